/*
 * Checks the level progress the app keeps in the "DB_LEVEL" shared preferences, one "levels_N"
 * string per theme, and the stars a won level tile lights. For tests whose name starts with
 * "anOldSave", beforeLaunch first writes an old single "levels" string, which those tests expect
 * carried into themes 1 and 2. Tile fields are read by reflection.
 */
package sg.drabevo.game;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import java.lang.reflect.Field;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.RuntimeEnvironment;

public class ProgressTest extends GameTestBase {
	/**
	 * Gives beforeLaunch the running test's name, so only the tests that want it get the old save.
	 */
	@Rule
	public TestName name = new TestName();

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("DB_LEVEL", 0);
	}

	@Override
	protected void beforeLaunch() {
		if (name.getMethodName().startsWith("anOldSave")) {
			// The old single list: 20 levels, all won but the first, old level k+1 in (10 + k) moves.
			StringBuilder old = new StringBuilder("1,0,0,0|");
			for (int k = 1; k < 20; k++) {
				// For k = 1 this appends "2,2,1,11|" and for k = 19 "20,2,1,29|", so each old
				// level's move count tells it apart in the carried-over strings.
				old.append(k + 1).append(",2,1,").append(10 + k).append('|');
			}
			prefs().edit().putString("levels", old.toString()).commit();
		}
	}

	/** A first start's progress: level 1 open, the rest locked. */
	private static String defaults(int levels) {
		StringBuilder s = new StringBuilder("1,1,0,0|");
		for (int level = 2; level <= levels; level++) {
			s.append(level).append(",0,0,0|");
		}
		return s.toString();
	}

	@Test
	public void firstStartWritesTheDefaultProgressOfTheFourThemes() {
		assertEquals(defaults(15), prefs().getString("levels_1", null));
		assertEquals(defaults(10), prefs().getString("levels_2", null));
		assertEquals(defaults(15), prefs().getString("levels_3", null));
		assertEquals(defaults(10), prefs().getString("levels_4", null));
	}

	@Test
	public void anOldSaveIsCarriedOverIntoThemes1And2() {
		// A first entry not won opens the theme's level 1.
		assertEquals("1,1,0,0|2,2,1,11|3,2,1,12|4,2,1,13|5,2,1,14|6,2,1,15|7,2,1,16|8,2,1,18|9,2,1,19|"
				+ "10,2,1,23|11,2,1,25|12,2,1,27|13,2,1,28|14,2,1,29|15,0,0,0", prefs().getString("levels_1", null));
		// Move counts name the old level: 17 was old level 8, now theme 2's level 1, while theme
		// 2's levels 7 to 10 stay locked.
		assertEquals("1,2,1,17|2,2,1,20|3,2,1,21|4,2,1,22|5,2,1,24|6,2,1,26|7,0,0,0|8,0,0,0|9,0,0,0|10,0,0,0",
				prefs().getString("levels_2", null));
		assertEquals(defaults(15), prefs().getString("levels_3", null));
		assertEquals(defaults(10), prefs().getString("levels_4", null));
	}

	@Test
	public void aWonLevelTileShowsThreeStarsBelowRatingStepsTwoBelowTwiceAndOneOtherwise() {
		// Both bounds are strict: 10 steps with RatingSteps 10 lights two stars, and 20 steps
		// lights one.
		assertEquals("111", stars(9));
		assertEquals("110", stars(10));
		assertEquals("100", stars(20));
	}

	/** The lit (1) and unlit (0) stars of a won level tile with RatingSteps 10. */
	private String stars(int steps) {
		LevelBottle tile = new LevelBottle(app, app.getEngine(), 1, 2, steps, 10, 0, 0, new TextureRegion(null, 0, 0, 80, 80));
		String s = "";
		for (int i = 1; i <= 3; i++) {
			// A star counts as lit only when its sprite holds the very same region object as
			// textureSmiley_ON.
			s += ((Sprite) get(tile, "spriteSmiley" + i)).getTextureRegion() == get(tile, "textureSmiley_ON") ? 1 : 0;
		}
		return s;
	}

	private static Field declared(Object target, String name) throws NoSuchFieldException {
		// getDeclaredField looks only at the tile's own class, not at fields it inherits.
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static Object get(Object target, String name) {
		try {
			return declared(target, name).get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
