package sg.drabevo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.KeyEvent;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Test;

public class RandomGameTest extends LevelTestBase {
	private static final String[] DIFFICULTIES = { "spriteDifficult_easy", "spriteDifficult_medium", "spriteDifficult_hard", "spriteDifficult_extremelyhard" };

	private void openRandom() {
		tap(mainButton(0));
		waitForScene("mDifficultyScene");
	}

	/** Random, then a difficulty (0 easy to 3 extremely hard); returns the template drawn, known by its bottles' maxima. */
	private RandomLevel start(int difficulty) {
		// A difficulty queues the loading scene, then the game, on the update thread.
		openRandom();
		tap((Sprite) field(DIFFICULTIES[difficulty]));
		awaitFrame(); // the loading scene queued by the button has been shown by now
		waitUntil("the game, not the loading scene queued before it", () -> "mScene".equals(scene()));
		String maxima = "";
		for (SpriteBottle bottle : (SpriteBottle[]) field("arrSpriteBottleObject")) {
			maxima += (maxima.isEmpty() ? "" : "|") + (int) bottle.getMaxVolume();
		}
		for (RandomLevel template : this.<List<RandomLevel>>field("lstRandomLevel")) {
			if (template.Max.equals(maxima)) {
				return template;
			}
		}
		throw new AssertionError("no template " + maxima);
	}

	private void waitForMenu(String menu) {
		waitUntil(menu, () -> childScene() == field(menu));
	}

	private void closeMenu(String menu, int id) {
		tap(item(field(menu), id));
		waitUntil("the menu to close", () -> childScene() == null);
	}

	/** Easy's target is won by pouring 1 onto 2, then 2 onto 3, in every template. */
	private void winEasy() {
		pour(0, 1);
		pour(1, 2);
		waitForMenu("mRandomGameSuccessScene");
	}

	/** Ad free on the menu shown opens the donate scene; an unpaid purchase closes it. */
	private void adFreeUnpaid(String menu) {
		tap(item(field(menu), SampleGameApp.MENU_ADFREE_MAINMENU));
		waitForMenu("mDonateScene");
		closeMenu("mDonateScene", SampleGameApp.MENU_DONATE_199);
	}

	@Test
	public void randomOffersDifficultiesEachPlaysATemplateWithItsTargetAndItsOwnMenus() {
		openRandom();
		key(KeyEvent.KEYCODE_BACK);
		waitForScene("mMainScene");

		RandomLevel drawn = start(0);
		assertEquals(drawn.EasyTarget, (int) field("intTargetedVolume"));
		assertEquals("Target: " + drawn.EasyTarget + " ml", this.<ChangeableText>field("txtTargetVolume").getText());
		int max = (int) bottle(0).getMaxVolume();
		pour(0, 1);
		float poured = bottle(0).getCurrentVolume();
		key(KeyEvent.KEYCODE_MENU);
		waitForMenu("mRandomGamePauseScene");
		closeMenu("mRandomGamePauseScene", SampleGameApp.MENU_RANDOMGAME_PAUSE_RESUME);
		assertEquals(poured, bottle(0).getCurrentVolume(), 0);
		key(KeyEvent.KEYCODE_MENU);
		waitForMenu("mRandomGamePauseScene");
		closeMenu("mRandomGamePauseScene", SampleGameApp.MENU_RANDOMGAME_PAUSE_RESET);
		assertEquals(max, bottle(0).getCurrentVolume(), 0);

		winEasy();
		closeMenu("mRandomGameSuccessScene", SampleGameApp.MENU_RANDOMGAME_REPLAY);
		assertEquals(max, bottle(0).getCurrentVolume(), 0);
		assertEquals(0, bottle(1).getCurrentVolume(), 0);
		winEasy();
		adFreeUnpaid("mRandomGameSuccessScene");
		key(KeyEvent.KEYCODE_MENU);
		waitForMenu("mRandomGamePauseScene");
		adFreeUnpaid("mRandomGamePauseScene");
		key(KeyEvent.KEYCODE_MENU);
		waitForMenu("mRandomGamePauseScene");
		closeMenu("mRandomGamePauseScene", SampleGameApp.MENU_RANDOMGAME_PAUSE_RESET);
		winEasy();
		tap(item(field("mRandomGameSuccessScene"), SampleGameApp.MENU_RANDOMGAME_MAINMENU));
		waitForScene("mMainScene");

		// Each other difficulty plays its own target of the template drawn; none is drawn without one.
		for (int difficulty = 1; difficulty < 4; difficulty++) {
			drawn = start(difficulty);
			int target = new int[] { drawn.MediumTarget, drawn.HardTarget, drawn.ExtremelyHardTarget }[difficulty - 1];
			assertNotEquals(-1, target);
			assertEquals(DIFFICULTIES[difficulty], target, (int) field("intTargetedVolume"));
			key(KeyEvent.KEYCODE_MENU);
			waitForMenu("mRandomGamePauseScene");
			tap(item(field("mRandomGamePauseScene"), SampleGameApp.MENU_RANDOMGAME_PAUSE_MAINMENU));
			waitForScene("mMainScene");
		}
	}

	@Test
	public void aDifficultyDrawsFromTheWholeTemplateList() {
		openRandom();
		// Leave only the file's last template: it must still be drawn.
		List<RandomLevel> templates = field("lstRandomLevel");
		RandomLevel last = templates.get(templates.size() - 1);
		templates.retainAll(List.of(last));
		// An update thread busy until the button is done: its loading scene still comes before the game.
		CompletableFuture<Void> busy = new CompletableFuture<>();
		app.runOnUpdateThread(busy::join);
		tap((Sprite) field("spriteDifficult_easy"));
		busy.complete(null);
		awaitFrame();
		assertEquals("mScene", scene());
		assertEquals(last.EasyTarget, (int) field("intTargetedVolume"));
		assertEquals(last.Max.split("\\|")[0], String.valueOf((int) bottle(0).getMaxVolume()));
	}
}
