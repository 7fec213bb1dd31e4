/*
 * Exercises the main menu of the launched game: the moving water in its bottle, the about dialog,
 * the sound toggle and its persistence across a relaunch, the store and Facebook buttons, and the
 * exit question with its menu buttons. Each test finds scenes and sprites through field, drives
 * them with touches and keys, and waits on the engine before checking child scenes, tile indexes,
 * saved settings or started intents.
 */
package sg.drabevo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.junit.Test;

public class MainMenuTest extends GameTestBase {
	@Test
	public void startShowsTheMainMenuWithItsWaterMoving() {
		// The launch has waited for the main menu; its bottle holds water particles driven by its physics world.
		Scene main = field("mMainScene");
		Sprite bottle = null;
		for (int i = 0; i < main.getChildCount(); i++) {
			// The bottle is taken to be the last child that has more than 50 children of its own;
			// its child 10 is then used as one water particle.
			if (main.getChild(i).getChildCount() > 50) {
				bottle = (Sprite) main.getChild(i);
			}
		}
		Sprite water = (Sprite) bottle.getChild(10);
		float y = water.getY();
		float x = water.getX();
		// Passes once that particle has moved on either axis with no input given, which shows the
		// physics world steps on its own; otherwise waitUntil fails at its timeout.
		waitUntil("the water to move", () -> water.getX() != x || water.getY() != y);
	}

	@Test
	public void infoIconOpensTheAboutDialogAndATapOrBackClosesIt() {
		Scene main = field("mMainScene");
		Scene about = field("mAboutScene");
		tap((Sprite) field("spriteInfo"));
		waitUntil("the about dialog", () -> main.getChildScene() == about);
		tap(400, 240);
		waitUntil("the about dialog to close", () -> !main.hasChildScene());

		tap((Sprite) field("spriteInfo"));
		waitUntil("the about dialog", () -> main.getChildScene() == about);
		key(KeyEvent.KEYCODE_BACK);
		waitUntil("the about dialog to close", () -> !main.hasChildScene());
		// Back closes only the dialog; the engine must still show the main scene rather than leave
		// it.
		assertSame(main, app.getEngine().getScene());
	}

	@Test
	public void soundButtonTogglesItsTileAndTheSavedSettingShowsAtTheNextStart() {
		TiledSprite sound = field("spriteSound");
		// Tile 1 is the off look and tile 0 the on look; each tap flips both the tile and the
		// value DatabaseManager reads back.
		assertEquals(1, sound.getCurrentTileIndex()); // off before anything is saved
		tap(sound);
		assertEquals(0, sound.getCurrentTileIndex());
		assertTrue(new DatabaseManager(app).GetSoundSetting());

		// close then launch builds a new activity within the same test, so the tile shown
		// afterwards can only come from the saved setting.
		close();
		launch();
		TiledSprite shown = field("spriteSound");
		assertEquals(0, shown.getCurrentTileIndex());
		tap(shown);
		assertEquals(1, shown.getCurrentTileIndex());
		assertFalse(new DatabaseManager(app).GetSoundSetting());
	}

	@Test
	public void marketAndFacebookButtonsOpenTheirPage() {
		assertEquals("market.android.com", pageOpenedByButtonAt(700, 370, field("mTiled_MarketSetting")));
		assertEquals("www.facebook.com", pageOpenedByButtonAt(710, 290, field("mTiled_FacebookSetting")));
	}

	/**
	 * Taps the middle of a button whose top-left corner is given in camera units, sized by its
	 * tile region, and returns the host of the VIEW intent the activity started; a tap that starts
	 * nothing fails the assertion.
	 */
	private String pageOpenedByButtonAt(float x, float y, TiledTextureRegion region) {
		tap(x + region.getTileWidth() / 2f, y + region.getTileHeight() / 2f);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no page opened", intent);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getData().getHost();
	}

	@Test
	public void backAsksToConfirmTheExitCancelClosesTheQuestionAndYesEnds() {
		Scene main = field("mMainScene");
		MenuScene confirm = field("mConfirmExitScene");
		key(KeyEvent.KEYCODE_BACK);
		waitUntil("the exit question", () -> main.getChildScene() == confirm);
		tap(item(confirm, SampleGameApp.MENU_CONFIRMEXIT_CANCEL));
		waitUntil("the question to close", () -> !main.hasChildScene());
		assertFalse(app.isFinishing());

		key(KeyEvent.KEYCODE_BACK);
		waitUntil("the exit question", () -> main.getChildScene() == confirm);
		tap(item(confirm, SampleGameApp.MENU_CONFIRMEXIT_OK));
		assertTrue(app.isFinishing());
	}

	/** TiledSpriteMenuButton, in the exit question: pressed on down, a drag off cancels, only a pressed release clicks. */
	@Test
	public void menuButtonShowsThePressAndClicksOnlyWhenReleasedWhilePressed() {
		Scene main = field("mMainScene");
		MenuScene confirm = field("mConfirmExitScene");
		key(KeyEvent.KEYCODE_BACK);
		waitUntil("the exit question", () -> main.getChildScene() == confirm);
		TiledSprite cancel = (TiledSprite) item(confirm, SampleGameApp.MENU_CONFIRMEXIT_CANCEL);
		float x = cancel.getX() + cancel.getWidth() / 2, y = cancel.getY() + cancel.getHeight() / 2;

		// Down shows the pressed tile 1, moving 5 px past the right edge brings back tile 0, and
		// releasing back over the button must not click: after one engine frame the question is
		// still shown.
		touch(MotionEvent.ACTION_DOWN, x, y);
		assertEquals(1, cancel.getCurrentTileIndex());
		touch(MotionEvent.ACTION_MOVE, cancel.getX() + cancel.getWidth() + 5, y);
		assertEquals(0, cancel.getCurrentTileIndex());
		touch(MotionEvent.ACTION_UP, x, y);
		awaitFrame();
		assertSame(confirm, main.getChildScene());
		assertEquals(0, cancel.getCurrentTileIndex());
	}
}
