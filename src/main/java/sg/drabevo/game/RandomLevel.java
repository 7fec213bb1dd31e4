/*
 * Data holder for one generated level's bottle and knife counts and difficulty targets, with
 * LevelNumber defaulting to -1.
 */
package sg.drabevo.game;

public class RandomLevel
{
	public String Max;
	public String Current;
	
	public int KnifeCount = 0;
	public int BottleCount = 0;
	public int EasyTarget = 0;
	public int MediumTarget = 0;
	public int HardTarget = 0;
	public int ExtremelyHardTarget = 0;
	
	public int LevelNumber = -1;
}
