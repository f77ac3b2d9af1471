package com.dorrovik.game.input.touch;

import android.view.MotionEvent;

/**
 * One pointer of a MotionEvent, copied out of it: the framework recycles the MotionEvent after
 * the UI thread handled it, while this event is consumed later on the update thread. The action is
 * a masked MotionEvent.ACTION_* value (DOWN, UP, MOVE or CANCEL).
 */
public class TouchEvent {
	// ===========================================================
	// Fields
	// ===========================================================

	private float mX;
	/**
	 * Not final: the camera rewrites x and y from surface to scene units in place.
	 */
	private float mY;
	/**
	 * Pointer down and up arrive here already turned into ACTION_DOWN and ACTION_UP by
	 * MultiTouchController.
	 */
	private final int mAction;
	/**
	 * Stays the same for one finger across a gesture, unlike the pointer index; always 0 from
	 * SingleTouchController.
	 */
	private final int mPointerID;

	// ===========================================================
	// Constructors
	// ===========================================================

	public TouchEvent(final float pX, final float pY, final int pAction, final int pPointerID) {
		this.mX = pX;
		this.mY = pY;
		this.mAction = pAction;
		this.mPointerID = pPointerID;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	/**
	 * Used by the camera to convert the event in place.
	 */
	public void set(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public int getAction() {
		return this.mAction;
	}

	public int getPointerID() {
		return this.mPointerID;
	}

	/**
	 * MOVE has no helper; compare getAction() with MotionEvent.ACTION_MOVE.
	 */
	public boolean isActionDown() {
		return this.mAction == MotionEvent.ACTION_DOWN;
	}

	public boolean isActionUp() {
		return this.mAction == MotionEvent.ACTION_UP;
	}

	public boolean isActionCancel() {
		return this.mAction == MotionEvent.ACTION_CANCEL;
	}
}
