package sg.drabevo.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The one launch every job test shares: SampleGameApp started under Robolectric as Android
 * starts it and run to the main menu, with input given as a player gives it (touches on the
 * render view, keys) and waits on the engine's update thread and the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	private static final long TIMEOUT_MILLIS = 20000;
	/** The four themes' icons on the themes scene, theme 1 first. */
	protected static final String[] THEME_ICONS = { "spriteThemeClassic", "spriteThemeSlice", "spriteThemeFreeFlow", "spriteThemeBoil" };

	protected ActivityController<SampleGameApp> controller;
	protected SampleGameApp app;

	/** Runs before the activity is built (to write SharedPreferences a start reads). */
	protected void beforeLaunch() {
	}

	@Before
	public void launch() {
		beforeLaunch();
		controller = Robolectric.buildActivity(SampleGameApp.class).setup();
		app = controller.get();
		waitForScene("mMainScene");
	}

	@After
	public void close() {
		if (!app.isFinishing()) {
			controller.pause().stop();
		}
	}

	/** Runs the main looper and lets the engine run until the condition holds. */
	protected void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("Timed out waiting for " + what);
			}
			SystemClock.sleep(10);
		}
	}

	/** Waits until the engine has run everything queued on its update thread so far. */
	protected void awaitFrame() {
		CountDownLatch ran = new CountDownLatch(1);
		app.runOnUpdateThread(ran::countDown);
		waitUntil("an engine frame", () -> ran.getCount() == 0);
	}

	protected String scene() {
		try {
			return Launch.sceneName(app);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	protected void waitForScene(String name) {
		waitUntil("scene " + name, () -> name.equals(scene()));
	}

	/** A field of SampleGameApp, whatever its access. */
	@SuppressWarnings("unchecked")
	protected <T> T field(String name) {
		try {
			Field f = SampleGameApp.class.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(app);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A touch on the render view at a point of the 800x480 camera, turned into screen pixels. */
	protected void touch(int action, float x, float y) {
		View view = app.findViewById(R.id.xmllayoutexample_rendersurfaceview);
		float sx = view.getWidth() > 0 ? x * view.getWidth() / 800f : x;
		float sy = view.getHeight() > 0 ? y * view.getHeight() / 480f : y;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, sx, sy, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the middle of a shape that sits directly on its scene. */
	protected void tap(Shape shape) {
		tap(shape.getX() + shape.getWidth() / 2, shape.getY() + shape.getHeight() / 2);
	}

	protected void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int step = 1; step <= 5; step++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * step / 5, y1 + (y2 - y1) * step / 5);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	/** The main menu's Random (row 0) or Levels (row 1) button, stacked 10 px apart from y = 140. */
	protected Shape mainButton(int row) {
		Scene main = field("mMainScene");
		float y = 140;
		Shape button = null;
		for (int r = 0; r <= row; r++, y += button.getHeight() + 10) {
			button = null;
			for (int i = 0; i < main.getChildCount(); i++) {
				if (main.getChild(i) instanceof TiledSprite && main.getChild(i).getY() == y) {
					button = (Shape) main.getChild(i);
				}
			}
		}
		return button;
	}

	/** The menu's item with this id. */
	protected static Shape item(Scene menu, int id) {
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (menu.getChild(i) instanceof IMenuItem && ((IMenuItem) menu.getChild(i)).getID() == id) {
				return (Shape) menu.getChild(i);
			}
		}
		throw new AssertionError("no menu item " + id);
	}

	protected void key(int keyCode) {
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}
}
