package com.dorrovik.game.entity;

/**
 * Called once for each direct child by {@link IEntity#callOnChildren(IEntityParameterCallable)}.
 */
public interface IEntityParameterCallable {
	/**
	 * May detach pEntity; Entity walks a snapshot of its children while calling this.
	 */
	public void call(final IEntity pEntity);
}
