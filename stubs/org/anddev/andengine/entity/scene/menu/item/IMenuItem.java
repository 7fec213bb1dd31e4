// Stand-in for the game engine (AndEngine GLES1): only what this project calls; it draws nothing.
package org.anddev.andengine.entity.scene.menu.item;

/** Implemented by shapes (SpriteMenuItem, AnimatedSpriteMenuItem). */
public interface IMenuItem {
	int getID();
}
