package com.dorrovik.game.physics;

import com.dorrovik.game.physics.body.Body;

/**
 * Darstellung des Vertrages ueber Kollisionen herauszufinden
 * 
 */
public interface IContactListener {

	/**
	 * Collision-Happend
	 * @param pBodyA
	 * @param pBodyB
	 * @param pX
	 * @param pY
	 * @return
	 */
	public boolean onCollision(final Body pBodyA, final Body pBodyB, final float pX, final float pY);
	
	/**
	 * Movement out of Borders
	 * @param pBody
	 */
	public void onOutOfBounds(final Body pBody);
}
