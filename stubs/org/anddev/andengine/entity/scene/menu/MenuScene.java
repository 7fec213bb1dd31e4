// Stand-in for the game engine (AndEngine GLES1): only what this project calls; it draws nothing.
package org.anddev.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * A scene of menu items. A touch an item leaves unhandled is taken here; on UP it is a click for
 * the IOnMenuItemClickListener.
 */
public class MenuScene extends Scene {
	private final Camera mCamera;
	private final ArrayList<Shape> mMenuItems = new ArrayList<Shape>();
	private volatile IOnMenuItemClickListener mOnMenuItemClickListener;

	public MenuScene(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	public void addMenuItem(final IMenuItem pMenuItem) {
		final Shape item = (Shape) pMenuItem;
		this.mMenuItems.add(item);
		this.attachChild(item);
		this.registerTouchArea(item);
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pListener) {
		this.mOnMenuItemClickListener = pListener;
	}

	/** Centres each item across the camera and stacks them downward, centred as a block. */
	public void buildAnimations() {
		float height = 0;
		for (final Shape item : this.mMenuItems) {
			height += item.getHeight();
		}
		float y = (this.mCamera.getHeight() - height) / 2;
		for (final Shape item : this.mMenuItems) {
			item.setPosition((this.mCamera.getWidth() - item.getWidth()) / 2, y);
			y += item.getHeight();
		}
	}

	@Override
	protected boolean onAreaTouchUnhandled(final TouchEvent pSceneTouchEvent, final Shape pArea, final float pLocalX, final float pLocalY) {
		if (!(pArea instanceof IMenuItem)) {
			return false;
		}
		if (!pSceneTouchEvent.isActionUp()) {
			return true;
		}
		final IOnMenuItemClickListener listener = this.mOnMenuItemClickListener;
		return listener != null && listener.onMenuItemClicked(this, (IMenuItem) pArea, pLocalX, pLocalY);
	}

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}
}
