// Stand-in for the game engine (AndEngine GLES1): only what this project calls; it draws nothing.
package org.anddev.andengine.engine.camera;

/** Never moved by this project, so it behaves as a plain Camera. */
public class SmoothCamera extends Camera {
	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
	}
}
