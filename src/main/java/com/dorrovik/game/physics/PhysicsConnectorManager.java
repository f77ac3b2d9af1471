/*
 * Keeps the registered connectors as an ArrayList and updates all of them in one call, from the
 * last to the first. Lookups by shape compare references, not equals, and search from the end, so
 * if one shape was registered twice the later connector wins; a miss returns null.
 */
package com.dorrovik.game.physics;

import com.dorrovik.game.engine.handler.IUpdateHandler;
import com.dorrovik.game.entity.shape.IShape;
import com.dorrovik.game.physics.body.Body;

import java.util.ArrayList;

public class PhysicsConnectorManager extends ArrayList<PhysicsConnector> implements IUpdateHandler {

	/* ===========================================================
	 * Constants
	 * =========================================================== */

	private static final long serialVersionUID = 6079411716231972860L;

	/* ===========================================================
	 * Constructors
	 * =========================================================== */

	PhysicsConnectorManager() {
	}

	/* ===========================================================
	 * Methods for/from SuperClass/Interfaces
	 * =========================================================== */

	public void onUpdate(final float pSecondsElapsed) {
		for(int i = this.size() - 1; i >= 0; i--) {
			this.get(i).onUpdate(pSecondsElapsed);
		}
	}

	public void reset() {

	}

	/* ===========================================================
	 * Methods
	 * =========================================================== */

	public Body findBodyByShape(final IShape pShape) {
		for(int i = this.size() - 1; i >= 0; i--) {
			final PhysicsConnector physicsConnector = this.get(i);
			// Identity check: a different shape object that equals pShape does not match.
			if(physicsConnector.mShape == pShape) {
				return physicsConnector.mBody;
			}
		}
		// Also reached at once when the list is empty.
		return null;
	}

	/**
	 * Same search as findBodyByShape, but returns the connector, for example to pass to
	 * unregisterPhysicsConnector.
	 */
	public PhysicsConnector findPhysicsConnectorByShape(final IShape pShape) {
		for(int i = this.size() - 1; i >= 0; i--) {
			final PhysicsConnector physicsConnector = this.get(i);
			if(physicsConnector.mShape == pShape) {
				return physicsConnector;
			}
		}
		return null;
	}
}
