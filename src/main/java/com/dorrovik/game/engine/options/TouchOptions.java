package com.dorrovik.game.engine.options;

/**
 * Touch settings: single or multi-touch controller, and the pause the UI thread takes after each
 * MotionEvent.
 */
public class TouchOptions {
	/**
	 * False unless set.
	 */
	private boolean mNeedsMultiTouch;
	/**
	 * Always 0, since the field is final and has no setter.
	 */
	private final long mTouchEventIntervalMilliseconds = 0;

	public boolean needsMultiTouch() {
		return this.mNeedsMultiTouch;
	}

	public void setNeedsMultiTouch(final boolean pNeedsMultiTouch) {
		this.mNeedsMultiTouch = pNeedsMultiTouch;
	}

	public long getTouchEventIntervalMilliseconds() {
		return this.mTouchEventIntervalMilliseconds;
	}
}
