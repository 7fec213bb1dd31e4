/*
 * Drives the themes scene and a theme's level map with real touches and keys on the launched game,
 * and checks which sprites sit on which scene by identity. The first test checks that all four
 * theme icons are attached and visible, that a sideways drag moves every icon the same distance
 * without opening a theme, and that theme 1's saved progress sets how many tiles the map shows and
 * each tile's type. The second checks that the map's back button and the Back key both return to
 * the themes scene.
 */
package sg.drabevo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import java.util.List;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.junit.Test;

public class LevelSelectTest extends GameTestBase {
	@Test
	public void levelsShowsTheFourThemesThatScrollBackLeavesAndATapOpensTheLevelMap() {
		openThemes();
		Scene themes = field("mLevelSelectorScene");
		float[] x = new float[4];
		for (int i = 0; i < 4; i++) {
			Sprite theme = field(THEME_ICONS[i]);
			assertTrue(THEME_ICONS[i], isChild(themes, theme) && theme.isVisible());
			x[i] = theme.getX();
		}
		Sprite second = field(THEME_ICONS[1]);
		// A 200 px leftward drag that starts to the right of the second icon's left edge; the
		// assertions below expect every icon to shift by exactly that distance, within 0.01.
		drag(second.getX() + 100, 250, second.getX() - 100, 250);
		for (int i = 0; i < 4; i++) {
			assertEquals(THEME_ICONS[i], x[i] - 200, ((Sprite) field(THEME_ICONS[i])).getX(), 0.01f);
		}
		assertEquals("mLevelSelectorScene", scene()); // a drag opens no theme
		key(KeyEvent.KEYCODE_BACK);
		waitForScene("mMainScene");

		// Theme 1's map: one tile per level of its file, each in the state its saved progress gives.
		new DatabaseManager(app).saveLevelTheme1_Info("1,2,1,1|2,1,0,0|3,0,0,0|4,0,0,0|");
		openThemes();
		tap((Sprite) field("spriteThemeClassic"));
		waitForScene("mLevelScene");
		List<LevelBottle> tiles = field("lstLevelBottle_Theme1");
		assertEquals(4, tiles.size());
		int[] types = {2, 1, 0, 3}; // passed, open, locked, coming soon (Unlocked="0" in the file)
		for (int i = 0; i < 4; i++) {
			assertEquals("level " + (i + 1), types[i], tiles.get(i).intLevelType);
			assertTrue(isChild(field("mLevelScene"), tiles.get(i)));
		}
		assertEquals(1, tiles.get(0).intStep);
	}

	@Test
	public void theLevelMapsBackButtonOrBackReturnsToTheThemes() {
		openThemes();
		tap((Sprite) field("spriteThemeSlice"));
		waitForScene("mLevelScene");
		TiledTextureRegion back = field("mTiled_LevelBackButton"); // the back button stands at (10, 100)
		tap(10 + back.getTileWidth() / 2f, 100 + back.getTileHeight() / 2f);
		waitForScene("mLevelSelectorScene");
		assertTrue(isChild(field("mLevelSelectorScene"), field("spriteThemeSlice")));

		tap((Sprite) field("spriteThemeSlice"));
		waitForScene("mLevelScene");
		key(KeyEvent.KEYCODE_BACK);
		waitForScene("mLevelSelectorScene");
		assertTrue(isChild(field("mLevelSelectorScene"), field("spriteThemeSlice")));
	}

	/** Taps the main menu's Levels button. */
	private void openThemes() {
		tap(mainButton(1));
		waitForScene("mLevelSelectorScene");
	}

	/**
	 * Looks only at the scene's direct children and compares by reference, so a sprite nested
	 * inside another entity counts as absent.
	 */
	private static boolean isChild(Scene scene, Object child) {
		for (int i = 0; i < scene.getChildCount(); i++) {
			if (scene.getChild(i) == child) {
				return true;
			}
		}
		return false;
	}
}
