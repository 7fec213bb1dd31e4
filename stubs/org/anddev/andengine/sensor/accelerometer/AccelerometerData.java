// Stand-in for the game engine (AndEngine GLES1): only what this project calls; it draws nothing.
package org.anddev.andengine.sensor.accelerometer;

/** One accelerometer reading; the project reads none of its values, so none are kept. */
public class AccelerometerData {
}
