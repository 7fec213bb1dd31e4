// Stand-in for the game engine's update handler interface: only what this project's code and the
// other stand-ins call. It is not the engine itself.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);
}
