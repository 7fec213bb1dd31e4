/*
 * Persists level progress strings, the ad-free flag and the sound setting in one private
 * SharedPreferences file. Each save method puts one key on the shared editor and commits it
 * synchronously, returning whether the write reached storage. Each getter reads straight from the
 * preferences, so a value can be read back as soon as its save returns true.
 */
package sg.drabevo.game;

import android.content.Context;
import android.content.SharedPreferences;

public class DatabaseManager 
{
	private static final String DB_NAME = "DB_LEVEL";
	private static final String LEVEL_THEME1_INFO = "levels_1";
	private static final String LEVEL_THEME2_INFO = "levels_2";
	private static final String LEVEL_THEME3_INFO = "levels_3";
	private static final String LEVEL_THEME4_INFO = "levels_4";
	private static final String LEVEL_INFO = "levels";
	private static final String AD_FREE ="AdFree";
	private static final String SOUND_SETTING ="Settings";
	
	/**
	 * Opened once in the constructor; every getter reads from this one file.
	 */
	private SharedPreferences mDB;
	/**
	 * One editor is reused by every save method, and each put is followed at once by commit, so no
	 * write stays pending between calls.
	 */
	private SharedPreferences.Editor mDBEditor;

	public DatabaseManager(Context context) {
		mDB = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		mDBEditor = mDB.edit();
	}
	
	public boolean saveLevelTheme1_Info(String pLevel) {
		mDBEditor.putString(LEVEL_THEME1_INFO, pLevel);
		return mDBEditor.commit();
	}
	public String GetLevelTheme1_Info(){
		// A key that was never saved yields the four-letter text "null" rather than a Java null,
		// here and in the other level getters, so callers must compare against that string.
		return mDB.getString(LEVEL_THEME1_INFO, "null");
	}
	
	public boolean saveLevelTheme2_Info(String pLevel) {
		mDBEditor.putString(LEVEL_THEME2_INFO, pLevel);
		return mDBEditor.commit();
	}
	public String GetLevelTheme2_Info(){
		return mDB.getString(LEVEL_THEME2_INFO, "null");
	}
	
	public boolean saveLevelTheme3_Info(String pLevel) {
		mDBEditor.putString(LEVEL_THEME3_INFO, pLevel);
		return mDBEditor.commit();
	}
	public String GetLevelTheme3_Info(){
		return mDB.getString(LEVEL_THEME3_INFO, "null");
	}
	
	public boolean saveLevelTheme4_Info(String pLevel) {
		mDBEditor.putString(LEVEL_THEME4_INFO, pLevel);
		return mDBEditor.commit();
	}
	public String GetLevelTheme4_Info(){
		return mDB.getString(LEVEL_THEME4_INFO, "null");
	}
	
	public boolean saveLevelInfo(String pLevel) {
		mDBEditor.putString(LEVEL_INFO, pLevel);
		return mDBEditor.commit();
	}
	
	public String GetLevelInfo(){
		return mDB.getString(LEVEL_INFO, "null");
	}	
	
	
	//AdFree
	public boolean saveAdFree(boolean AdFree) {
		mDBEditor.putBoolean(AD_FREE, AdFree);
		return mDBEditor.commit();
	}
	
	public boolean isAdFree()
    {
    	return mDB.getBoolean(AD_FREE, false);
    }
	
	
	//Sound Setting
	public boolean saveSoundSetting(boolean SoundON) {
		mDBEditor.putBoolean(SOUND_SETTING, SoundON);
		return mDBEditor.commit();
	}
	
	public boolean GetSoundSetting()
    {
    	// Defaults to false, so sound reads as off until a value has been saved.
    	return mDB.getBoolean(SOUND_SETTING, false);
    }
}
