/*
 * Plays levels through pours, burner and knife taps and the pause and success menus, then checks
 * bottle volumes, volume labels, the move counter, saved progress strings and which scene or child
 * scene shows. Helpers read state reflectively, set writes a private game field directly, and
 * saveProgress stores a theme's progress before a level is opened. Child scenes are compared by
 * identity with a named field, or with null when no menu should show.
 */
package sg.drabevo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import java.lang.reflect.Field;
import java.util.List;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class PlayTest extends LevelTestBase {
	private String moves() {
		return ((ChangeableText) field("txtStepTaken")).getText();
	}

	private String volumes() {
		StringBuilder s = new StringBuilder();
		for (SpriteBottle bottle : (SpriteBottle[]) field("arrSpriteBottleObject")) {
			// Each volume is cut to an int and bottles are joined left to right with '|', so
			// bottles holding 50 and 0 read "50|0".
			s.append(s.length() > 0 ? "|" : "").append((int) bottle.getCurrentVolume());
		}
		return s.toString();
	}

	/**
	 * Lets a test put the running game straight into a state that play would take many moves to
	 * reach.
	 */
	private void set(String name, Object value) {
		try {
			Field f = SampleGameApp.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(app, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private void saveProgress(String key, String progress) {
		app.getSharedPreferences("DB_LEVEL", 0).edit().putString(key, progress).commit();
	}

	/**
	 * A null name waits until no menu shows over the game; any other name waits until that field's
	 * scene is the child.
	 */
	private void awaitChild(String name) {
		waitUntil(name, () -> childScene() == (name == null ? null : field(name)));
	}

	private void tapAndAwaitChild(String item, String child) {
		tap((Shape) field(item));
		awaitChild(child);
	}

	@Test
	public void level1ShowsTheTutorialThenAPourWinsSavesAndOpensLevel2() {
		openLevel(1, 1);
		assertEquals("mTutorialScene", scene());
		Shape step1 = field("spriteTutorialStep1"), step2 = field("spriteTutorialStep2");
		tap((Shape) field("spriteTutorialNext"));
		assertFalse(step1.isVisible());
		assertTrue(step2.isVisible());
		tap((Shape) field("spriteTutorialPrevious"));
		assertTrue(step1.isVisible());
		assertFalse(step2.isVisible());
		playTutorial();

		// Level 1's first bottle starts at 50 of 50; pouring into the second, whose room is 30,
		// leaves 20 behind.
		assertEquals("50 ml \n / 50 ml", label(0));
		pour(0, 1);
		assertEquals("20 ml \n / 50 ml", label(0));
		assertEquals("30 ml \n / 30 ml", label(1));
		assertEquals("Moved: 1", moves());
		awaitChild("mSuccessScene");
		// Only the prefix covering levels 1 to 3 is checked; entries past level 3 are left
		// unchecked.
		assertTrue(saved(1), saved(1).startsWith("1,2,1,1|2,1,0,0|3,0,0,0|"));
		assertEquals(1, ((List<LevelBottle>) field("lstLevelBottle_Theme1")).get(1).intLevelType);
	}

	@Test
	public void pauseMenuResetsResumesAndLeavesForTheLevelMapOrTheMainMenu() {
		saveProgress("levels_1", "1,2,1,1|2,1,0,0|3,0,0,0|4,0,0,0|");
		openLevel(1, 2);
		pour(0, 1);
		assertEquals("30|70|0", volumes());
		tapAndAwaitChild("SettingIcon", "mMenuScene");
		// Reset closes the menu and brings back the starting volumes, labels and counter, undoing
		// the 30|70|0 pour above.
		tapAndAwaitChild("resetMenuItem", null);
		assertEquals("100|0|0", volumes());
		assertEquals("100 ml \n / 100 ml", label(0));
		assertEquals("0 ml \n / 70 ml", label(1));
		assertEquals("Moved: 0", moves());

		key(KeyEvent.KEYCODE_MENU);
		awaitChild("mMenuScene");
		tapAndAwaitChild("resumeMenuItem", null);
		assertEquals("mScene", scene());

		key(KeyEvent.KEYCODE_BACK);
		awaitChild("mMenuScene");
		tap((Shape) field("levelMenuItem"));
		waitForScene("mLevelScene");

		tapLevel(1, 2);
		key(KeyEvent.KEYCODE_BACK);
		awaitChild("mMenuScene");
		tap((Shape) field("quitMenuItem"));
		waitForScene("mMainScene");
	}

	@Test
	public void successMenuReplaysShowsTheLevelMapOrTheNextLevel() {
		openLevel(1, 1);
		playTutorial();
		pour(0, 1);
		awaitChild("mSuccessScene");
		tapAndAwaitChild("SuccessReplayMenuItem", null);
		assertEquals("50|0", volumes());
		assertEquals("Moved: 0", moves());

		pour(0, 1);
		awaitChild("mSuccessScene");
		tap((Shape) field("SuccesslevelMenuItem"));
		waitForScene("mLevelScene");

		tapLevel(1, 1);
		playTutorial();
		pour(0, 1);
		awaitChild("mSuccessScene");
		tap((Shape) field("SuccessnextMenuItem"));
		// The wait is on the current-level field reaching 2, since the scene name is mScene both
		// before and after Next.
		waitUntil("level 2", () -> (Integer) field("m_intCurrentLevel") == 2 && "mScene".equals(scene()));
		assertNull(childScene());
		assertEquals("100|0|0", volumes());
	}

	@Test
	public void nextBeforeAComingSoonLevelShowsThatSceneAndAfterTheLastLevelTheMap() {
		saveProgress("levels_1", "1,2,1,1|2,2,1,3|3,1,0,0|4,0,0,0|");
		openLevel(1, 3);
		int[][] pours = { { 0, 1 }, { 1, 2 }, { 2, 0 }, { 1, 2 }, { 0, 1 }, { 1, 2 } };
		for (int[] p : pours) {
			pour(p[0], p[1]);
		}
		awaitChild("mSuccessScene");
		// Won in 6 moves; the coming-soon level after it stays locked.
		assertEquals("1,2,1,1|2,2,1,3|3,2,1,6|4,0,0,0|", saved(1));
		tap((Shape) field("SuccessnextMenuItem"));
		waitForScene("mComingSoonScene");
		// Child 2 of the coming-soon scene is tapped as its button, which must lead back to the
		// main menu.
		tap((Shape) ((Scene) field("mComingSoonScene")).getChild(2));
		waitForScene("mMainScene");

		saveProgress("levels_4", "1,2,1,1|2,2,1,2|3,1,0,0|");
		openLevel(4, 3);
		// Only this level's bottles are on the game scene: the left level was unloaded.
		Scene game = field("mScene");
		int bottles = 0;
		for (int i = 0; i < game.getChildCount(); i++) {
			bottles += game.getChild(i) instanceof SpriteBottle ? 1 : 0;
		}
		assertEquals(3, bottles);
		pour(0, 1);
		pour(1, 2);
		// Each burner is picked and then the third bottle tapped, so heat goes to that bottle once
		// per burner before the volumes are checked at 20|20|40.
		for (Shape burner : (Shape[]) field("arrGas")) {
			tap(burner);
			tap(((SpriteBottle[]) field("arrSpriteBottleObject"))[2]);
		}
		assertEquals("20|20|40", volumes());
		pour(2, 0);
		awaitChild("mSuccessScene");
		assertEquals("1,2,1,1|2,2,1,2|3,2,1,3|", saved(4)); // the last level: nothing past it
		tap((Shape) field("SuccessnextMenuItem"));
		waitForScene("mLevelScene");
	}

	@Test
	public void aLeftLevelsHoldersAndAPickedBurnerDoNotReachTheNextLevel() {
		saveProgress("levels_1", "1,2,1,1|2,1,0,0|3,0,0,0|4,0,0,0|");
		openLevel(1, 2);
		// The centre of level 2's third holder is kept in camera units, to be tapped later in a
		// level that has only two bottles.
		Shape third = ((Shape[]) field("arrBottleHolderSprite"))[2];
		float x = third.getX() + third.getWidth() / 2, y = third.getY() + third.getHeight() / 2;
		tapAndAwaitChild("SettingIcon", "mMenuScene");
		tap((Shape) field("quitMenuItem"));
		waitForScene("mMainScene");

		// Two bottles here: a burner then a tap where the left level's third holder stood.
		openLevel(4, 1);
		playTutorial();
		Shape burner = ((Shape[]) field("arrGas"))[0];
		tap(burner);
		tap(x, y);
		assertEquals("60|0", volumes());
		tap(burner); // picked again, and left picked
		tapAndAwaitChild("SettingIcon", "mMenuScene");
		tap((Shape) field("quitMenuItem"));
		waitForScene("mMainScene");

		// The burner picked there boils nothing here: the drag pours.
		openLevel(1, 1);
		playTutorial();
		pour(0, 1);
		// 20|30 is the plain pour result of level 1, showing that the burner left picked in theme
		// 4 does not turn the drag into a boil.
		assertEquals("20|30", volumes());
	}

	@Test
	public void afterNextFromAKnifeOrABurnerLevelResetStillWorks() {
		// Each row gives the theme, the tool array to tap first, the bottle index to tap after it,
		// and the volumes level 2 of that theme must reset to.
		String[][] themes = { { "2", "arrKnife", "1", "120|0|0" }, { "4", "arrGas", "0", "80|0|0" } };
		for (String[] t : themes) {
			openLevel(Integer.parseInt(t[0]), 1);
			playTutorial();
			tap(((Shape[]) field(t[1]))[0]);
			tap(((SpriteBottle[]) field("arrSpriteBottleObject"))[Integer.parseInt(t[2])]);
			pour(0, 1);
			awaitChild("mSuccessScene");
			tap((Shape) field("SuccessnextMenuItem"));
			waitUntil("level 2", () -> (Integer) field("m_intCurrentLevel") == 2 && childScene() == null);
			pour(0, 1);
			tapAndAwaitChild("SettingIcon", "mMenuScene");
			tapAndAwaitChild("resetMenuItem", null);
			assertEquals(t[3], volumes());
			assertEquals("Moved: 0", moves());
			key(KeyEvent.KEYCODE_BACK);
			awaitChild("mMenuScene");
			tap((Shape) field("quitMenuItem"));
			waitForScene("mMainScene");
		}
	}

	@Test
	public void aPourMovesAsMuchAsFitsAndNothingFromAnEmptyBottleOrIntoAFullOne() {
		saveProgress("levels_1", "1,2,1,1|2,1,0,0|3,0,0,0|4,0,0,0|");
		openLevel(1, 2);
		// A pour from an empty bottle changes nothing and does not count as a move.
		pour(1, 2);
		assertEquals("100|0|0", volumes());
		assertEquals("Moved: 0", moves());
		pour(0, 1); // 100 into room for 70: the target fills, 30 stays
		assertEquals("30|70|0", volumes());
		// Nothing moves into a full bottle and the counter stays at 1, so only pours that move
		// water are counted.
		pour(0, 1); // into a full bottle
		assertEquals("30|70|0", volumes());
		assertEquals("Moved: 1", moves());
		pour(1, 2);
		pour(2, 0); // 30 into room for 70: all of it goes, the holder empties
		assertEquals("60|40|0", volumes());
		assertEquals("Moved: 3", moves());
	}

	@Test
	public void successMenuGivesThreeStarsUnderRatingStepsTwoUnderTwiceThatOneFromThere() {
		openLevel(1, 1); // RatingSteps 2
		playTutorial();
		int[][] movesAndStars = { { 1, 3 }, { 2, 2 }, { 4, 1 } };
		for (int[] c : movesAndStars) {
			set("intCurrentMoveCount", c[0] - 1);
			pour(0, 1);
			awaitChild("mSuccessScene");
			assertSame("stars for " + c[0] + " moves", field("mStar" + c[1] + "_TextureRegion"),
					((Sprite) field("spriteStar")).getTextureRegion());
			tapAndAwaitChild("SuccessReplayMenuItem", null);
		}
	}
}
