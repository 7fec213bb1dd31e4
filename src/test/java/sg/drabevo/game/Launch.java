package sg.drabevo.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.lang.reflect.Field;
import org.anddev.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test of a job: launches SampleGameApp under Robolectric as Android would
 * (create, start, resume, visible), lets the engine run past the splash and prints the scene shown.
 * Run it with: mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		SampleGameApp app = Robolectric.buildActivity(SampleGameApp.class).setup().get();
		String shown = sceneName(app);
		long end = System.currentTimeMillis() + 15000;
		while (!"mMainScene".equals(shown) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			shown = sceneName(app);
		}
		System.out.println("Scene shown: " + shown);
	}

	/** The name of SampleGameApp's scene field that holds the scene the engine shows. */
	static String sceneName(SampleGameApp app) throws IllegalAccessException {
		Scene scene = app.getEngine().getScene();
		for (Field f : SampleGameApp.class.getDeclaredFields()) {
			if (Scene.class.isAssignableFrom(f.getType())) {
				f.setAccessible(true);
				if (f.get(app) == scene) {
					return f.getName();
				}
			}
		}
		return String.valueOf(scene);
	}
}
