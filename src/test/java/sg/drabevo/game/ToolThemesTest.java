package sg.drabevo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;

/** Themes 2 (knife), 3 (tap) and 4 (burner), and the slicing and boiling rules. */
public class ToolThemesTest extends LevelTestBase {
	/** Main menu, Levels, the theme, level 1: waits for the tutorial that level shows. */
	private void openLevelOne(int theme, String tutorial) {
		openLevel(theme, 1);
		waitForScene(tutorial);
	}

	/** Pours bottle 1 onto 2 for the level's target: the success menu shows and the theme's level 2 opens. */
	private void pourToWin(int theme) {
		pour(0, 1);
		waitUntil("the success menu", () -> childScene() == field("mSuccessScene"));
		assertTrue(saved(theme), saved(theme).startsWith("1,2,1,1|2,1,0,0|"));
	}

	private Sprite first(String tools) {
		return this.<Sprite[]>field(tools)[0];
	}

	@Test
	public void knifeLevelOneTeachesTheKnifeAKnifeHalvesABottleOnceAndAPourWins() {
		openLevelOne(2, "mTutorialKnifeScene");
		Sprite step1 = field("spriteKnifeTutorialStep1");
		Sprite step2 = field("spriteKnifeTutorialStep2");
		tap((Shape) field("spriteTutorialNext"));
		assertTrue(step2.isVisible());
		assertFalse(step1.isVisible());
		tap((Shape) field("spriteTutorialPrevious"));
		assertTrue(step1.isVisible());
		assertFalse(step2.isVisible());
		playTutorial();

		Sprite knife = first("arrKnife");
		tap(knife);
		tap(bottle(1)); // 0 of 60 ml
		assertEquals(30, bottle(1).getMaxVolume(), 0);
		assertEquals("0 ml \n / 30 ml", label(1));
		assertFalse(knife.isVisible());
		// The used knife can't be picked again: a tap on its place, then on bottle 1, cuts nothing.
		tap(knife);
		tap(bottle(0));
		assertEquals(100, bottle(0).getMaxVolume(), 0);

		// Reset gives the knife back.
		tap((Shape) field("SettingIcon"));
		waitUntil("the pause menu", () -> childScene() == field("mMenuScene"));
		tap((Shape) field("resetMenuItem"));
		waitUntil("the game", () -> childScene() == null);
		assertEquals(60, bottle(1).getMaxVolume(), 0);
		tap(knife);
		tap(bottle(1));
		assertEquals(30, bottle(1).getMaxVolume(), 0);
		pourToWin(2); // 70|30
		// Leaving unloads the cut bottle, whose cut walls are gone already.
		tap((Shape) field("SuccesslevelMenuItem"));
		waitForScene("mLevelScene");
	}

	@Test
	public void aTapOnTheOtherKnifeOrBurnerPutsThePulsingOneDown() {
		String[][] themes = { { "2", "arrKnife" }, { "4", "arrGas" } };
		for (String[] t : themes) {
			app.getSharedPreferences("DB_LEVEL", 0).edit().putString("levels_" + t[0], "1,2,1,1|2,2,1,1|3,1,0,0|").commit();
			openLevel(Integer.parseInt(t[0]), 3); // two tools
			Sprite[] tools = field(t[1]);
			tap(tools[0]);
			awaitFrame();
			tap(tools[1]);
			SystemClock.sleep(100);
			awaitFrame();
			assertEquals(t[1], 1, tools[0].getScaleX(), 0);
			key(KeyEvent.KEYCODE_BACK);
			waitUntil("the pause menu", () -> childScene() == field("mMenuScene"));
			tap((Shape) field("quitMenuItem"));
			waitForScene("mMainScene");
		}
	}

	@Test
	public void tapLevelOneTeachesFreeFlowTheTapFillsABottleToItsMaximumAndAPourWins() {
		openLevelOne(3, "mTutorialFreeFlowScene");
		playTutorial();
		SpriteBottle b = bottle(0); // 0 of 50 ml
		Sprite tap = field("spriteTap");
		float x = b.getX() + 50, y = b.getY() + 70;
		float tx = tap.getX() + 50, ty = tap.getY() + 50;
		touch(MotionEvent.ACTION_DOWN, x, y);
		for (int step = 1; step <= 8; step++) {
			touch(MotionEvent.ACTION_MOVE, x + (tx - x) * step / 8, y + (ty - y) * step / 8);
			awaitFrame(); // the bottle follows the finger on the update thread
		}
		touch(MotionEvent.ACTION_MOVE, tx, ty);
		waitUntil("the tap to fill the bottle", () -> "50 ml \n / 50 ml".equals(label(0)));
		touch(MotionEvent.ACTION_UP, tx, ty);
		assertEquals(50, b.getCurrentVolume(), 0);
		waitUntil("the bottle back in place", () -> !(Boolean) field("isPouring") && b.getX() == b.getInitialLocation().x);
		pourToWin(3); // 20|30
	}

	@Test
	public void burnerLevelOneTeachesBoilingABurnerBoilsFiveMlAwayOnceAndAPourWins() {
		openLevelOne(4, "mTutorialBoilScene");
		playTutorial();
		Sprite burner = first("arrGas");
		tap(burner);
		tap(bottle(0)); // 60 of 60 ml
		assertEquals(55, bottle(0).getCurrentVolume(), 0);
		assertEquals("55 ml \n / 60 ml", label(0));
		assertFalse(burner.isVisible());
		// The used burner can't be picked again.
		tap(burner);
		tap(bottle(0));
		assertEquals(55, bottle(0).getCurrentVolume(), 0);
		pourToWin(4); // 15|40
	}

	@Test
	public void boilingOnAHolderNeverGoesBelowZeroAndAnEmptyBottleKeepsTheBurner() {
		openLevelOne(4, "mTutorialBoilScene");
		playTutorial();
		Sprite burner = first("arrGas");
		Sprite[] holders = field("arrBottleHolderSprite");
		tap(burner);
		tap(holders[1]); // bottle 2 is empty
		assertEquals(0, bottle(1).getCurrentVolume(), 0);
		assertTrue(burner.isVisible());

		bottle(0).SetCurrentVolume(3);
		tap(burner);
		tap(holders[0]);
		assertEquals(0, bottle(0).getCurrentVolume(), 0);
		assertEquals("0 ml \n / 60 ml", label(0));
		assertFalse(burner.isVisible());
	}
}
