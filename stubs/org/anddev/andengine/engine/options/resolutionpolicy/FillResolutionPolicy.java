// Stand-in for the game engine (AndEngine GLES1): only what this project calls; it draws nothing.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
