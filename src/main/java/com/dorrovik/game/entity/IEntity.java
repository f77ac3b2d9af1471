package com.dorrovik.game.entity;

import com.dorrovik.game.engine.handler.IDrawHandler;
import com.dorrovik.game.engine.handler.IUpdateHandler;

/**
 * A node of the scene graph. Positions are absolute scene coordinates: a parent does not move its
 * children. Children with a negative z-index are drawn behind their parent.
 */
public interface IEntity extends IUpdateHandler, IDrawHandler {

	public float getX();

	public float getY();

	public void setPosition(final float pX, final float pY);

	/**
	 * Degrees, as in Entity.
	 */
	public void setRotation(final float pRotation);

	public void setVisible(final boolean pVisible);

	public int getZIndex();

	public int getTag();

	public IEntity getParent();

	/**
	 * Entity's attachChild and detachChild keep this in step; calling it alone changes no child
	 * list.
	 */
	public void setParent(final IEntity pEntity);

	public int getChildCount();

	public IEntity getChildByIndex(final int pIndex);

	public void attachChild(final IEntity pEntity);

	public boolean detachChild(final IEntity pEntity);

	public IEntity detachChild(final int pIndex);

	/**
	 * Entity sorts at once when pImmediate, otherwise just before the next draw.
	 */
	public void sortChildren(final boolean pImmediate);

	/**
	 * Runs after this entity has been removed from its parent; its parent is already null.
	 */
	public void onDetached();

	/**
	 * A handler may call this on itself from inside its own onUpdate.
	 */
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler);
}
