// Stand-in for the game engine (AndEngine GLES1): only what this project calls; it draws nothing.
package org.anddev.andengine.entity.scene;

import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * The root of an entity tree. A child scene shows over it: it gets touches first and, with modal
 * update, the parent's own entities and handlers stop updating while it shows.
 */
public class Scene extends Entity {
	private final CopyOnWriteArrayList<Shape> mTouchAreas = new CopyOnWriteArrayList<Shape>();
	private volatile IOnSceneTouchListener mOnSceneTouchListener;
	private volatile boolean mTouchAreaBindingEnabled;
	private volatile Shape mBoundTouchArea;
	private volatile Scene mParentScene;
	private volatile Scene mChildScene;
	private volatile boolean mChildSceneModalUpdate;
	private volatile boolean mChildSceneModalTouch;

	/** Nothing is drawn, so the background is not kept. */
	public void setBackground(final ColorBackground pBackground) {
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pListener) {
		this.mOnSceneTouchListener = pListener;
	}

	public void setTouchAreaBindingEnabled(final boolean pEnabled) {
		this.mTouchAreaBindingEnabled = pEnabled;
	}

	public void registerTouchArea(final Shape pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final Shape pTouchArea) {
		if (this.mBoundTouchArea == pTouchArea) {
			this.mBoundTouchArea = null;
		}
		return this.mTouchAreas.remove(pTouchArea);
	}

	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		final Scene old = this.mChildScene;
		if (old != null && old != pChildScene) {
			old.mParentScene = null;
		}
		pChildScene.mParentScene = this;
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
		this.mChildScene = pChildScene;
	}

	public boolean hasChildScene() {
		return this.mChildScene != null;
	}

	public Scene getChildScene() {
		return this.mChildScene;
	}

	public void clearChildScene() {
		final Scene child = this.mChildScene;
		if (child != null) {
			child.mParentScene = null;
			this.mChildScene = null;
		}
	}

	/** Closes this scene where it shows as a child scene (and its own child); else changes nothing. */
	public void back() {
		this.clearChildScene();
		final Scene parent = this.mParentScene;
		if (parent != null && parent.mChildScene == this) {
			parent.clearChildScene();
		}
		this.mParentScene = null;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		final Scene child = this.mChildScene;
		if (child == null || !this.mChildSceneModalUpdate) {
			super.onUpdate(pSecondsElapsed);
		}
		if (child != null) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * The child scene first; then the touch areas, first registered first, that hold the point,
	 * hidden or not (or, with binding, the area that took the DOWN); then the scene touch listener.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene child = this.mChildScene;
		if (child != null && (child.onSceneTouchEvent(pSceneTouchEvent) || this.mChildSceneModalTouch)) {
			return true;
		}
		final int action = pSceneTouchEvent.getAction();
		final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		final Shape bound = this.mBoundTouchArea;
		if (action != TouchEvent.ACTION_MOVE) {
			this.mBoundTouchArea = null;
		}
		if (this.mTouchAreaBindingEnabled && bound != null && action != TouchEvent.ACTION_DOWN) {
			if (this.dispatchAreaTouch(pSceneTouchEvent, bound)) {
				return true;
			}
		} else {
			for (final Shape area : this.mTouchAreas) {
				if (area.contains(x, y) && this.dispatchAreaTouch(pSceneTouchEvent, area)) {
					if (this.mTouchAreaBindingEnabled && action == TouchEvent.ACTION_DOWN) {
						this.mBoundTouchArea = area;
					}
					return true;
				}
			}
		}
		final IOnSceneTouchListener listener = this.mOnSceneTouchListener;
		return listener != null && listener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private boolean dispatchAreaTouch(final TouchEvent pSceneTouchEvent, final Shape pArea) {
		final float[] local = pArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return pArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]) || this.onAreaTouchUnhandled(pSceneTouchEvent, pArea, local[0], local[1]);
	}

	/** The scene's own area-touch listener, for a touch the area left unhandled. */
	protected boolean onAreaTouchUnhandled(final TouchEvent pSceneTouchEvent, final Shape pArea, final float pLocalX, final float pLocalY) {
		return false;
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}
}
