// Stand-in for the game engine's Box2D extension: only what this project calls, handing on to libGDX's Box2D.
package org.anddev.andengine.extension.physics.box2d;

import org.anddev.andengine.entity.shape.Shape;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/** Keeps a shape's centre (and, where asked, its angle) on a body; its PhysicsWorld runs it after each step. */
public class PhysicsConnector {
	private final Shape mShape;
	private final Body mBody;
	private final boolean mUpdatePosition;
	private final boolean mUpdateRotation;

	public PhysicsConnector(final Shape pShape, final Body pBody, final boolean pUpdatePosition, final boolean pUpdateRotation) {
		mShape = pShape;
		mBody = pBody;
		mUpdatePosition = pUpdatePosition;
		mUpdateRotation = pUpdateRotation;
	}

	public Shape getShape() {
		return mShape;
	}

	public Body getBody() {
		return mBody;
	}

	public void onUpdate(final float pSecondsElapsed) {
		if (mUpdatePosition) {
			// The shape scales about its centre, so its unscaled half size leads from the centre to its top-left.
			final Vector2 p = mBody.getPosition();
			mShape.setPosition(p.x * PhysicsWorld.PIXEL_TO_METER_RATIO - mShape.getWidth() * 0.5f,
					p.y * PhysicsWorld.PIXEL_TO_METER_RATIO - mShape.getHeight() * 0.5f);
		}
		if (mUpdateRotation) {
			mShape.setRotation((float) Math.toDegrees(mBody.getAngle()));
		}
	}
}
