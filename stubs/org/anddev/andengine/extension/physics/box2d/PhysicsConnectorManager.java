// Stand-in for the game engine's Box2D extension: only what this project calls, handing on to libGDX's Box2D.
package org.anddev.andengine.extension.physics.box2d;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.entity.shape.Shape;

/** The connectors of one PhysicsWorld; copy-on-write, as they are added and removed from several threads. */
public class PhysicsConnectorManager {
	final List<PhysicsConnector> mList = new CopyOnWriteArrayList<PhysicsConnector>();

	PhysicsConnectorManager() {
	}

	/** @return the connector whose shape is pShape, or null where it has none. */
	public PhysicsConnector findPhysicsConnectorByShape(final Shape pShape) {
		for (final PhysicsConnector connector : mList) {
			if (connector.getShape() == pShape) {
				return connector;
			}
		}
		return null;
	}
}
