package com.dorrovik.game.engine.handler;

/**
 * Runs once per update-thread tick. The director always passes 0 as the elapsed time, so
 * implementations count ticks rather than seconds.
 */
public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);

	/**
	 * Restores the starting state so the handler can be used again.
	 */
	public void reset();
}
