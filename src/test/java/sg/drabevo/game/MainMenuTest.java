package sg.drabevo.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class MainMenuTest extends GameTestBase {
	@Test
	public void startShowsTheMainMenuWithItsWaterMoving() {
		Sprite drop = field("spriteInfo");
		assertTrue(drop.isVisible());
		// The menu's bottle holds water particles driven by its physics world.
		Scene main = field("mMainScene");
		Sprite bottle = null;
		for (int i = 0; i < main.getChildCount(); i++) {
			if (main.getChild(i).getChildCount() > 50) {
				bottle = (Sprite) main.getChild(i);
			}
		}
		Sprite water = (Sprite) bottle.getChild(10);
		float y = water.getY();
		float x = water.getX();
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
		assertSame(main, app.getEngine().getScene());
	}
}
