/*
 * Binds one shape to one physics body so that the shape follows the body: each onUpdate reads the
 * body's position and angle and writes them onto the shape. Data flows only from body to shape, so
 * changes made to the shape directly are overwritten on the next update.
 */
package com.dorrovik.game.physics;

import com.dorrovik.game.engine.handler.IUpdateHandler;
import com.dorrovik.game.entity.shape.IAreaShape;
import com.dorrovik.game.entity.shape.IShape;
import com.dorrovik.game.physics.body.Body;

public class PhysicsConnector implements IUpdateHandler {

	/* ===========================================================
	 * Fields
	 * =========================================================== */

	protected final IShape mShape;
	protected final Body mBody;

	/* ===========================================================
	 * Constructors
	 * =========================================================== */

	public PhysicsConnector(final IAreaShape pAreaShape, final Body pBody) {
		// The area shape is stored as a plain IShape, and only position and rotation are set on it
		// afterwards.
		this.mShape = pAreaShape;
		this.mBody = pBody;
	}

	/* ===========================================================
	 * Methods for/from SuperClass/Interfaces
	 * =========================================================== */
	
	public void onUpdate(final float pSecondsElapsed) {
		final float x = this.mBody.getX();
		final float y = this.mBody.getY();

		this.mShape.setPosition(x, y);
		this.mShape.setRotation(this.mBody.getDegree());
	}
	
	public void reset() {
	}

	public IShape getShape() {
		return this.mShape;
	}
	
	public Body getBody() {
		return this.mBody;
	}
}
