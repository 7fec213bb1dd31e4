// Stand-in for the game engine's Box2D extension: only what this project calls, handing on to libGDX's Box2D.
package org.anddev.andengine.extension.physics.box2d.util;

import java.util.ArrayDeque;

import com.badlogic.gdx.math.Vector2;

/** Reuses Vector2s: obtain one, hand it back with recycle when done. */
public final class Vector2Pool {
	private static final ArrayDeque<Vector2> POOL = new ArrayDeque<Vector2>();

	private Vector2Pool() {
	}

	public static synchronized Vector2 obtain(final float pX, final float pY) {
		final Vector2 v = POOL.poll();
		return v == null ? new Vector2(pX, pY) : v.set(pX, pY);
	}

	public static synchronized void recycle(final Vector2 pVector) {
		POOL.push(pVector);
	}
}
