// Stand-in for the game engine's Box2D extension: only what this project calls, handing on to libGDX's Box2D.
package org.anddev.andengine.extension.physics.box2d;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.anddev.andengine.engine.handler.IUpdateHandler;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.World;

/** A Box2D world stepped as an update handler; its connectors then move their shapes from their bodies. */
public class PhysicsWorld implements IUpdateHandler {
	/** The scale the project uses: pixels / 32 = metres. */
	static final float PIXEL_TO_METER_RATIO = 32f;
	/** Longer frames are clamped, so a stall does not throw the bodies through the walls. */
	private static final float MAX_STEP = 1f / 30f;

	static {
		Box2D.init();
	}

	private final World mWorld;
	private final PhysicsConnectorManager mConnectors = new PhysicsConnectorManager();
	/** Bodies made through this world and not yet destroyed: libGDX frees a native body only once, and a second destroyBody of the same body frees freed memory. */
	private final Set<Body> mLiveBodies = Collections.newSetFromMap(new IdentityHashMap<Body, Boolean>());

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
		mWorld = new World(pGravity, pAllowSleep);
	}

	// Box2D is not thread-safe; the update thread steps while the project's code adds and removes bodies from others.
	@Override
	public synchronized void onUpdate(final float pSecondsElapsed) {
		if (pSecondsElapsed > 0) {
			mWorld.step(Math.min(pSecondsElapsed, MAX_STEP), 8, 3);
		}
		for (final PhysicsConnector connector : mConnectors.mList) {
			if (mLiveBodies.contains(connector.getBody())) {
				connector.onUpdate(pSecondsElapsed);
			}
		}
	}

	/** Called with this world's lock held (PhysicsFactory), which also covers the fixture it adds. */
	Body createBody(final BodyDef pBodyDef) {
		final Body body = mWorld.createBody(pBodyDef);
		mLiveBodies.add(body);
		return body;
	}

	/** A body destroyed already fails here, where the native library would crash. */
	public synchronized void destroyBody(final Body pBody) {
		if (!mLiveBodies.remove(pBody)) {
			throw new IllegalStateException("Body destroyed twice");
		}
		mWorld.destroyBody(pBody);
	}

	public synchronized void setGravity(final Vector2 pGravity) {
		mWorld.setGravity(pGravity);
	}

	public void registerPhysicsConnector(final PhysicsConnector pConnector) {
		mConnectors.mList.add(pConnector);
	}

	/** A null connector (a shape that had none) changes nothing. */
	public void unregisterPhysicsConnector(final PhysicsConnector pConnector) {
		mConnectors.mList.remove(pConnector);
	}

	public PhysicsConnectorManager getPhysicsConnectorManager() {
		return mConnectors;
	}
}
