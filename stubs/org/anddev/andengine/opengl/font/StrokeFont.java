// Stand-in for the game engine (AndEngine GLES1): only what this project calls; it draws nothing.
package org.anddev.andengine.opengl.font;

public class StrokeFont extends Font {
	public StrokeFont(final float pSize) {
		super(pSize);
	}
}
