// Stand-in for the game engine's sound support: only what this project calls. It plays nothing (there is no audio device).
package org.anddev.andengine.audio.sound;

/** A sound loaded from an asset that SoundFactory found. */
public class Sound {
	/** Plays nothing: this stand-in has no audio output. */
	public void play() {
	}

	public void setVolume(final float pVolume) {
	}
}
