package sg.drabevo.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import java.util.List;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.text.ChangeableText;

/** The walk a player takes from the main menu into a level, and a pour, for the level tests. */
public abstract class LevelTestBase extends GameTestBase {
	/** From the main menu: Levels, then the theme's icon (1..4), to its level map. */
	protected void openLevelMap(int theme) {
		tap(mainButton(1));
		waitForScene("mLevelSelectorScene");
		Shape icon = field(THEME_ICONS[theme - 1]);
		// The fourth icon runs past the right edge: tap its visible part.
		tap(Math.min(icon.getX() + icon.getWidth() / 2, 790), icon.getY() + icon.getHeight() / 2);
		waitForScene("mLevelScene");
	}

	/** Taps a level's tile on the open level map of the theme and waits until the level shows. */
	protected void tapLevel(int theme, int level) {
		List<LevelBottle> tiles = field("lstLevelBottle_Theme" + theme);
		tap(tiles.get(level - 1));
		waitUntil("level " + level + " to show", () -> !scene().startsWith("mLoading") && !"mLevelScene".equals(scene()));
	}

	/** From the main menu to the level (theme 1..4, level from 1); level 1 shows its tutorial. */
	protected void openLevel(int theme, int level) {
		openLevelMap(theme);
		tapLevel(theme, level);
	}

	/**
	 * Drags bottle {@code from} (0-based, left to right) up, across and down onto bottle
	 * {@code to}, holds it there until the game has decided on the pour, releases it and waits
	 * until the pour has ended.
	 */
	protected void pour(int from, int to) {
		SpriteBottle[] bottles = field("arrSpriteBottleObject");
		SpriteBottle holder = bottles[from], target = bottles[to];
		float x = holder.getX() + holder.getWidth() / 2, y = holder.getY() + holder.getHeight() / 2;
		float tx = target.getX() + target.getWidth() / 2, ty = target.getY() + target.getHeight() / 2;
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Above the other bottles, so it meets only the target; the bottle follows a frame later
		// and the overlap is checked at each move.
		float[][] path = { { x, y - 200 }, { tx, ty - 200 }, { tx, ty }, { tx, ty } };
		for (float[] p : path) {
			touch(MotionEvent.ACTION_MOVE, p[0], p[1]);
			awaitFrame();
		}
		// Held on the target: the game's pour thread ("MagentoBackground") waits 300 ms, then
		// posts its check (pour or not) to the main looper, which one more idle runs.
		waitUntil("the pour thread", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "MagentoBackground".equals(t.getName())));
		shadowOf(Looper.getMainLooper()).idle();
		touch(MotionEvent.ACTION_UP, tx, ty);
		waitUntil("the pour to end", () -> !(Boolean) field("isPouring") && holder.getX() == holder.getInitialLocation().x);
	}

	/** A bottle of the game, 0-based from the left. */
	protected SpriteBottle bottle(int i) {
		return this.<SpriteBottle[]>field("arrSpriteBottleObject")[i];
	}

	/** Bottle i's volume label, "current ml \n / max ml". */
	protected String label(int i) {
		return this.<ChangeableText[]>field("arrChangeableText_CurrentVolume")[i].getText();
	}

	/** The theme's saved progress. */
	protected String saved(int theme) {
		return app.getSharedPreferences("DB_LEVEL", 0).getString("levels_" + theme, "");
	}

	/** The tutorial's Play, to the game. */
	protected void playTutorial() {
		tap((Shape) field("spriteTutorialPlay"));
		waitForScene("mScene");
	}

	/** The menu shown over the game (pause or success), or null. */
	protected Scene childScene() {
		return ((Scene) field("mScene")).getChildScene();
	}
}
