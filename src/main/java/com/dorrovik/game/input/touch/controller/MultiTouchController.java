package com.dorrovik.game.input.touch.controller;

import android.view.MotionEvent;

import com.dorrovik.game.input.touch.TouchEvent;

/**
 * Follows every pointer, each under its own stable pointer ID. A secondary pointer going down or
 * up is reported as ACTION_DOWN or ACTION_UP of that pointer; MOVE and CANCEL give one event per
 * pointer. Queueing and delivery are those of {@link SingleTouchController}.
 */
public class MultiTouchController extends SingleTouchController {

	@Override
	public void onHandleMotionEvent(final MotionEvent pMotionEvent) {
		final int action = pMotionEvent.getActionMasked();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// getActionIndex names the pointer that went down; the other pointers get no
				// event.
				queuePointer(pMotionEvent, pMotionEvent.getActionIndex(), MotionEvent.ACTION_DOWN);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// The lifted pointer is still present in this MotionEvent, so its last position is
				// reported.
				queuePointer(pMotionEvent, pMotionEvent.getActionIndex(), MotionEvent.ACTION_UP);
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_CANCEL:
				// One MOVE can carry several pointers; each gets its own event with the same
				// action.
				for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
					queuePointer(pMotionEvent, i, action);
				}
				break;
			// Any other action, such as hover, is dropped.
			default:
				break;
		}
	}

	private void queuePointer(final MotionEvent pMotionEvent, final int pPointerIndex, final int pAction) {
		// Coordinates are read by pointer index, while the pointer ID is what stays stable across
		// events.
		queueTouchEvent(new TouchEvent(pMotionEvent.getX(pPointerIndex), pMotionEvent.getY(pPointerIndex), pAction,
				pMotionEvent.getPointerId(pPointerIndex)));
	}
}
