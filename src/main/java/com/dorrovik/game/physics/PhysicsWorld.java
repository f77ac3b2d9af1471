/*
 * Wraps a bounded World together with the connector list that mirrors bodies onto shapes, and
 * serves as a single update and draw handler. Each update first moves bodies and runs the bounds
 * and collision checks, then copies the new body state onto the registered shapes. Bodies and
 * connectors are managed apart: creating or destroying a body leaves connectors alone, and
 * clearing connectors leaves bodies in the world.
 */
package com.dorrovik.game.physics;

import com.dorrovik.game.engine.camera.Camera;
import com.dorrovik.game.engine.camera.CameraCanvas;
import com.dorrovik.game.engine.handler.IDrawHandler;
import com.dorrovik.game.engine.handler.IUpdateHandler;
import com.dorrovik.game.physics.body.Body;

public class PhysicsWorld implements IUpdateHandler,
									 IDrawHandler {

	/* ===========================================================
	 * Fields
	 * =========================================================== */

	protected final World mWorld;
	
	protected final PhysicsConnectorManager mPhysicsConnectorManager = new PhysicsConnectorManager();

	/* ===========================================================
	 * Constructors
	 * =========================================================== */

	public PhysicsWorld(final float pLeft, final float pTop, final float pRight, final float pBottom) {
		// The four edges become the world's bounds; a body whose work areas all lie outside them
		// is reported to the contact listener, if one is set.
		this.mWorld = new World(pLeft, pTop, pRight, pBottom);
	}

	/* ===========================================================
	 * Getter & Setter
	 * =========================================================== */

	public PhysicsConnectorManager getPhysicsConnectorManager() {
		return this.mPhysicsConnectorManager;
	}

	public void clearPhysicsConnectors() {
		this.mPhysicsConnectorManager.clear();
	}

	public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		this.mPhysicsConnectorManager.add(pPhysicsConnector);
	}

	/**
	 * ArrayList.remove(Object) drops the first equal entry and returns false when there is none.
	 */
	public boolean unregisterPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		return this.mPhysicsConnectorManager.remove(pPhysicsConnector);
	}


	/* ===========================================================
	 * Methods for/from SuperClass/Interfaces
	 * =========================================================== */

	public void onUpdate(final float pSecondsElapsed) {
		this.mWorld.onUpdate(pSecondsElapsed);
		// Runs after the world step, so shapes show the positions reached in this update, not
		// those of the previous one.
		this.mPhysicsConnectorManager.onUpdate(pSecondsElapsed);
	}

	public void reset() {
		
	}
	
	@Override
	public void onDraw(final CameraCanvas pCameraCanvas, final Camera pCamera) {
		this.mWorld.draw(pCameraCanvas, pCamera);
	}

	/* ===========================================================
	 * Methods
	 * =========================================================== */

	public Body createBody() {
		return this.mWorld.createBody();
	}

	public int getBodyCount() {
		return this.mWorld.getBodyCount();
	}

	public Body getBodyByIndex(final int pIndex) {
		return this.mWorld.getBodyByIndex(pIndex);
	}

	public boolean destroyBody(final Body pBody) {
		return this.mWorld.destroyBody(pBody);
	}

	
	/**
	 * Beendet die Weltsimulation
	 */
	public void destroy() {
		// Walks from the end because destroyBody removes from the body list; with three bodies it
		// removes indices 2, 1 and 0, so no index shifts before it is used.
		for(int i = this.mWorld.getBodyCount() - 1; i >= 0; --i) {
			this.mWorld.destroyBody(this.mWorld.getBodyByIndex(i));
		}
		this.mPhysicsConnectorManager.clear();
	}

	public void setContactListener(final IContactListener pListener) {
		this.mWorld.setContact(pListener);
	}
}
