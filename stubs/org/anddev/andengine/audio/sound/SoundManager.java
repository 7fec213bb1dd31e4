// Stand-in for the game engine's sound support: only what this project and the engine stand-in call. It plays nothing.
package org.anddev.andengine.audio.sound;

/** The engine's owner of its sounds; the engine stand-in makes one. */
public class SoundManager {
	public SoundManager() {
	}
}
