// Stand-in for the game engine's Box2D extension: only what this project calls, handing on to libGDX's Box2D.
package org.anddev.andengine.extension.physics.box2d;

import org.anddev.andengine.entity.shape.Shape;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

/** Bodies made from a shape: placed at its centre (pixels / 32 = metres), turned by its rotation, sized by its scaled size. */
public final class PhysicsFactory {
	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
		final FixtureDef def = new FixtureDef();
		def.density = pDensity;
		def.restitution = pElasticity;
		def.friction = pFriction;
		return def;
	}

	public static Body createBoxBody(final PhysicsWorld pWorld, final Shape pShape, final BodyType pType, final FixtureDef pFixtureDef) {
		final PolygonShape box = new PolygonShape();
		box.setAsBox(pShape.getWidthScaled() * 0.5f / PhysicsWorld.PIXEL_TO_METER_RATIO, pShape.getHeightScaled() * 0.5f / PhysicsWorld.PIXEL_TO_METER_RATIO);
		return createBody(pWorld, pShape, pType, pFixtureDef, box);
	}

	public static Body createCircleBody(final PhysicsWorld pWorld, final Shape pShape, final BodyType pType, final FixtureDef pFixtureDef) {
		final CircleShape circle = new CircleShape();
		circle.setRadius(pShape.getWidthScaled() * 0.5f / PhysicsWorld.PIXEL_TO_METER_RATIO);
		return createBody(pWorld, pShape, pType, pFixtureDef, circle);
	}

	/** @param pVertices in metres, relative to the shape's centre. */
	public static Body createPolygonBody(final PhysicsWorld pWorld, final Shape pShape, final Vector2[] pVertices, final BodyType pType, final FixtureDef pFixtureDef) {
		final PolygonShape polygon = new PolygonShape();
		polygon.set(pVertices);
		return createBody(pWorld, pShape, pType, pFixtureDef, polygon);
	}

	private static Body createBody(final PhysicsWorld pWorld, final Shape pShape, final BodyType pType, final FixtureDef pFixtureDef,
			final com.badlogic.gdx.physics.box2d.Shape pB2Shape) {
		final BodyDef def = new BodyDef();
		def.type = pType;
		def.position.set((pShape.getX() + pShape.getWidth() * 0.5f) / PhysicsWorld.PIXEL_TO_METER_RATIO,
				(pShape.getY() + pShape.getHeight() * 0.5f) / PhysicsWorld.PIXEL_TO_METER_RATIO);
		def.angle = (float) Math.toRadians(pShape.getRotation());
		final Body body;
		// Held against a step on another thread; Box2D copies the shape lent to the fixture def.
		synchronized (pWorld) {
			body = pWorld.createBody(def);
			pFixtureDef.shape = pB2Shape;
			body.createFixture(pFixtureDef);
			pFixtureDef.shape = null;
		}
		pB2Shape.dispose();
		return body;
	}
}
