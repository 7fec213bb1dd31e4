package sg.drabevo.game;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import java.util.List;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Test;

public class RandomGameTest extends LevelTestBase {
	private void startEasy() {
		// A difficulty queues the loading scene on the update thread, then shows the game after
		// 100 ms; the queue must be idle (a left game unloads there) or the loading scene wins.
		awaitFrame();
		tap(400, 185); // Random, in the middle of the main menu
		waitForScene("mDifficultyScene");
		tap((Sprite) field("spriteDifficult_easy"));
		awaitFrame(); // the loading scene queued by the button has been shown by now
		waitUntil("the game, not the loading scene queued before it", () -> "mScene".equals(scene()));
	}

	private void waitForMenu(MenuScene menu) {
		Scene game = field("mScene");
		waitUntil("the menu", () -> game.getChildScene() == menu);
	}

	private void tapItem(MenuScene menu, int id) {
		for (int i = 0; i < menu.getChildCount(); i++) {
			IEntity item = menu.getChild(i);
			if (item instanceof IMenuItem && ((IMenuItem) item).getID() == id) {
				tap((Shape) item);
			}
		}
	}

	private void closeMenu(MenuScene menu, int id) {
		tapItem(menu, id);
		Scene game = field("mScene");
		waitUntil("the menu to close", () -> !game.hasChildScene());
	}

	@Test
	public void randomOffersDifficultiesAndEasyPlaysATemplateWithItsOwnMenus() {
		tap(400, 185);
		waitForScene("mDifficultyScene");
		key(KeyEvent.KEYCODE_BACK);
		waitForScene("mMainScene");

		startEasy();
		// The template drawn is known by its first bottle; each has its own easy target.
		int max = (int) bottle(0).getMaxVolume();
		int target = max == 80 ? 20 : max == 100 ? 40 : max == 120 ? 20 : 50;
		assertEquals(target, (int) field("intTargetedVolume"));
		assertEquals("Target: " + target + " ml", this.<ChangeableText>field("txtTargetVolume").getText());

		MenuScene pause = field("mRandomGamePauseScene");
		MenuScene success = field("mRandomGameSuccessScene");
		pour(0, 1);
		float poured = bottle(0).getCurrentVolume();
		key(KeyEvent.KEYCODE_MENU);
		waitForMenu(pause);
		closeMenu(pause, 15); // Resume
		assertEquals(poured, bottle(0).getCurrentVolume(), 0);
		key(KeyEvent.KEYCODE_MENU);
		waitForMenu(pause);
		closeMenu(pause, 14); // Reset
		assertEquals(max, bottle(0).getCurrentVolume(), 0);

		// Every template's easy target is won by pouring 1 onto 2, then 2 onto 3.
		pour(0, 1);
		pour(1, 2);
		waitForMenu(success);
		closeMenu(success, 12); // Replay
		assertEquals(max, bottle(0).getCurrentVolume(), 0);
		assertEquals(0, bottle(1).getCurrentVolume(), 0);
		pour(0, 1);
		pour(1, 2);
		waitForMenu(success);
		tapItem(success, 13); // Main menu
		waitForScene("mMainScene");

		startEasy();
		key(KeyEvent.KEYCODE_MENU);
		waitForMenu(pause);
		tapItem(pause, 16); // Main menu
		waitForScene("mMainScene");
	}

	@Test
	public void aDifficultyDrawsFromTheWholeTemplateList() {
		tap(400, 185);
		waitForScene("mDifficultyScene");
		// Leave only the file's last template: it must still be drawn.
		List<RandomLevel> templates = field("lstRandomLevel");
		RandomLevel last = templates.get(templates.size() - 1);
		templates.retainAll(List.of(last));
		tap((Sprite) field("spriteDifficult_easy"));
		waitUntil("the game", () -> "mScene".equals(scene()));
		assertEquals(last.EasyTarget, (int) field("intTargetedVolume"));
		assertEquals(last.Max.split("\\|")[0], String.valueOf((int) bottle(0).getMaxVolume()));
	}
}
