// Stand-in for the game engine (AndEngine GLES1): only what this project calls; it draws nothing.
package org.anddev.andengine.opengl.font;

/** Nothing is rendered, so loading a font does nothing. */
public class FontManager {
	public void loadFont(final Font pFont) {
	}
}
