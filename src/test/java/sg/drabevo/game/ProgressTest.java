package sg.drabevo.game;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.RuntimeEnvironment;

public class ProgressTest extends GameTestBase {
	@Rule
	public TestName name = new TestName();

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("DB_LEVEL", 0);
	}

	@Override
	protected void beforeLaunch() {
		if (name.getMethodName().startsWith("anOldSave")) {
			// The old single list: 20 levels, all won, old level k+1 in (10 + k) moves.
			StringBuilder old = new StringBuilder();
			for (int k = 0; k < 20; k++) {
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
		assertEquals("1,2,1,10|2,2,1,11|3,2,1,12|4,2,1,13|5,2,1,14|6,2,1,15|7,2,1,16|8,2,1,18|9,2,1,19|"
				+ "10,2,1,23|11,2,1,25|12,2,1,27|13,2,1,28|14,2,1,29|15,0,0,0", prefs().getString("levels_1", null));
		assertEquals("1,2,1,17|2,2,1,20|3,2,1,21|4,2,1,22|5,2,1,24|6,2,1,26|7,0,0,0|8,0,0,0|9,0,0,0|10,0,0,0",
				prefs().getString("levels_2", null));
		assertEquals(defaults(15), prefs().getString("levels_3", null));
		assertEquals(defaults(10), prefs().getString("levels_4", null));
	}

	// ---- rules ----

	/** What is saved after a win, from the first start's progress, with each theme's map open. */
	@Test
	public void aWinUnlocksTheNextLevelButNotPastTheLastNorAComingSoonLevel() {
		String[] themes = {"spriteThemeSunshine", "spriteThemeGarden", "spriteThemeWhat", "spriteThemeWhat2"};
		for (int theme = 1; theme <= 4; theme++) {
			openTheme(themes[theme - 1]);
			String saved = defaults(theme % 2 == 1 ? 15 : 10);
			String method = "GenerateLevel_Theme" + theme + "_String";
			List<LevelBottle> tiles = field("lstLevelBottle_Theme" + theme);
			assertEquals(saved.replace("1,1,0,0|2,0,0,0|", "1,2,1,1|2,1,0,0|"), call(app, method, 1, 1, 1));
			assertEquals(1, tiles.get(1).intLevelType);
			// Level 3 is the last of themes 2-4; the last of theme 1 is level 4, coming soon.
			int last = tiles.size();
			assertEquals(saved.replace("|" + last + ",0,0,0|", "|" + last + ",2,1,4|"), call(app, method, last, 1, 4));
			if (theme == 1) {
				assertEquals(saved.replace("|3,0,0,0|", "|3,2,1,5|"), call(app, method, 3, 1, 5));
				assertEquals(3, tiles.get(3).intLevelType);
			}
			key(KeyEvent.KEYCODE_BACK);
			waitForScene("mLevelSelectorScene");
		}
	}

	@Test
	public void manageLevelInfoRenumbersAndOpensTheFirstLevel() {
		assertEquals("1,1,0,0", call(app, "ManageLevelInfo", 1, "8,0,0,0"));
		assertEquals("1,1,1,12", call(app, "ManageLevelInfo", 1, "5,3,1,12"));
		assertEquals("1,2,1,12", call(app, "ManageLevelInfo", 1, "5,2,1,12"));
		assertEquals("4,3,1,12", call(app, "ManageLevelInfo", 4, "5,3,1,12"));
		assertEquals("4,0,0,0", call(app, "ManageLevelInfo", 4, "9,0,0,0"));
		assertEquals("", call(app, "TransferOldToNew", 3, new String[20]));
	}

	@Test
	public void aWonLevelTileShowsThreeStarsBelowRatingStepsTwoBelowTwiceAndOneOtherwise() {
		assertEquals("111", stars(9));
		assertEquals("110", stars(10));
		assertEquals("110", stars(19));
		assertEquals("100", stars(20));
	}

	/** The lit (1) and unlit (0) stars of a won level tile with RatingSteps 10. */
	private String stars(int steps) {
		LevelBottle tile = new LevelBottle(app, app.getEngine(), 1, 2, steps, 10, 0, 0, new TextureRegion(null, 0, 0, 80, 80));
		String s = "";
		for (int i = 1; i <= 3; i++) {
			s += ((Sprite) get(tile, "spriteSmiley" + i)).getTextureRegion() == get(tile, "textureSmiley_ON") ? 1 : 0;
		}
		return s;
	}

	/** From the main menu or the themes, opens a theme's level map. */
	private void openTheme(String themeSprite) {
		if (scene().equals("mMainScene")) {
			tap(DonateAndAdsTest.mainButton(field("mMainScene"), 1));
			waitForScene("mLevelSelectorScene");
		}
		Sprite theme = field(themeSprite);
		tap(theme.getX() + 30, theme.getY() + theme.getHeight() / 2);
		waitForScene("mLevelScene");
	}

	private static Object call(Object target, String method, Object... args) {
		try {
			for (Method m : target.getClass().getDeclaredMethods()) {
				if (m.getName().equals(method) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					return m.invoke(target, args);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("no method " + method);
	}

	private static Field declared(Object target, String name) throws NoSuchFieldException {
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
