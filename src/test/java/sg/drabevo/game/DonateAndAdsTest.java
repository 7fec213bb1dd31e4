package sg.drabevo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import com.google.ads.AdView;
import java.util.List;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import sg.drabevo.game.utils.IabHelper;
import sg.drabevo.game.utils.IabResult;
import sg.drabevo.game.utils.Purchase;

public class DonateAndAdsTest extends LevelTestBase {
	/** Billing that answers paid (a test-only stand-in). */
	static class PaidHelper extends IabHelper {
		PaidHelper(Activity activity) {
			super(activity, "");
		}

		@Override
		public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
				OnIabPurchaseFinishedListener listener, String payload) {
			listener.onIabPurchaseFinished(new IabResult(true, "paid"), new Purchase(sku, "1", payload));
		}
	}

	/** Billing busy with another purchase (a test-only stand-in). */
	static class BusyHelper extends IabHelper {
		BusyHelper(Activity activity) {
			super(activity, "");
		}

		@Override
		public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
				OnIabPurchaseFinishedListener listener, String payload) {
			throw new IllegalStateException("another purchase is in progress");
		}
	}

	@Override
	protected void beforeLaunch() {
		// Level 1 of theme 1 won, so level 2 opens without a tutorial.
		StringBuilder progress = new StringBuilder("1,2,1,1|2,1,0,0|");
		for (int level = 3; level <= 15; level++) {
			progress.append(level).append(",0,0,0|");
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("DB_LEVEL", 0)
				.edit().putString("levels_1", progress.toString()).commit();
	}

	@Test
	public void adFreeOpensDonateAndAnUnpaidPurchaseShowsTheErrorAndCloses() {
		// The success menu's Ad free: level 2 won (target 60) in three pours.
		playLevel2();
		pour(0, 1);
		pour(1, 2);
		pour(2, 0);
		waitUntil("the success menu", () -> childScene() == field("mSuccessScene"));
		tap((Shape) field("btnDonateSquare"));
		waitUntil("the donate scene", () -> childScene() == field("mDonateScene"));
		tap(item(field("mDonateScene"), SampleGameApp.MENU_DONATE_199));
		waitUntil("the donate scene to close", () -> childScene() == null);
		assertEquals("Error, Please try again.", dialogTitle());
		assertFalse(new DatabaseManager(app).isAdFree());

		// The pause menu's Ad free; a purchase that can't start shows its toast and closes too.
		pause();
		tap((Shape) field("btnAdFree"));
		waitUntil("the donate scene", () -> childScene() == field("mDonateScene"));
		app.mHelper = new BusyHelper(app);
		tap(item(field("mDonateScene"), SampleGameApp.MENU_DONATE_499));
		waitUntil("the donate scene to close", () -> !((Scene) field("mScene")).hasChildScene());
		assertEquals("Error in IAP", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPaidPurchaseSavesAdFreeAndThanks() {
		app.mHelper = new PaidHelper(app);
		openDonateScene();
		tap(item(field("mDonateScene"), SampleGameApp.MENU_DONATE_999));
		waitUntil("the donate scene to close", () -> !((Scene) field("mScene")).hasChildScene());
		assertTrue(dialogTitle().startsWith("Thank for your contribution!"));
		assertTrue(new DatabaseManager(app).isAdFree());
	}

	@Test
	public void aGameShowsTheBannerUnlessAdFreeAndMenusHideIt() {
		AdView banner = app.findViewById(R.id.adView);
		playLevel2();
		waitUntil("the banner", () -> banner.getVisibility() == View.VISIBLE && banner.getLastRequest() != null);
		assertEquals(70, ((Sprite) field("SettingIcon")).getY(), 0);
		pause();
		assertEquals(View.INVISIBLE, banner.getVisibility());

		// Back to the level map, ad-free (as a purchase saves it), the level again.
		tap((Shape) field("levelMenuItem"));
		waitForScene("mLevelScene");
		new DatabaseManager(app).saveAdFree(true);
		playLevel2();
		assertEquals(10, ((Sprite) field("SettingIcon")).getY(), 0);
		// Pause and resume: the resume shows the banner again unless ad-free.
		pause();
		tap((Shape) field("resumeMenuItem"));
		waitUntil("the game", () -> !((Scene) field("mScene")).hasChildScene());
		assertEquals(View.INVISIBLE, banner.getVisibility());
	}

	/** From the main menu (through theme 1's map) or the map, starts level 2 of theme 1. */
	private void playLevel2() {
		if (scene().equals("mMainScene")) {
			openLevelMap(1);
		}
		List<LevelBottle> levels = field("lstLevelBottle_Theme1");
		tap(levels.get(1));
		waitForScene("mScene");
	}

	/** The settings icon opens the pause menu. */
	private void pause() {
		tap((Sprite) field("SettingIcon"));
		waitUntil("the pause menu", () -> ((Scene) field("mScene")).getChildScene() == field("mMenuScene"));
	}

	private void openDonateScene() {
		playLevel2();
		pause();
		tap((Shape) field("btnAdFree"));
		waitUntil("the donate scene", () -> ((Scene) field("mScene")).getChildScene() == field("mDonateScene"));
	}

	private String dialogTitle() {
		waitUntil("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}
}
