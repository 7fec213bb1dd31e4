// Stand-in for the game engine (AndEngine GLES1): only what this project calls; it draws nothing.
package org.anddev.andengine.util.modifier.ease;

public class EaseLinear {
	private static final EaseLinear INSTANCE = new EaseLinear();

	public static EaseLinear getInstance() {
		return INSTANCE;
	}

	/** Maps the share of the duration that has passed (0..1) to the share of the way done. */
	public float getPercentage(final float pPercentageElapsed) {
		return pPercentageElapsed;
	}
}
