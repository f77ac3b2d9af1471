package com.dorrovik.game.input.touch.controller;

import android.view.MotionEvent;

import com.dorrovik.game.input.touch.TouchEvent;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queues TouchEvents built on the UI thread and hands them to the callback on the update thread,
 * in arrival order. Only the first pointer is followed: one event per MotionEvent, pointer ID 0,
 * and secondary pointers going down or up are ignored.
 */
public class SingleTouchController implements ITouchController {
	// ===========================================================
	// Fields
	// ===========================================================

	private final ConcurrentLinkedQueue<TouchEvent> mTouchEvents = new ConcurrentLinkedQueue<TouchEvent>();
	/**
	 * Must be set before the first onUpdate that finds a queued event.
	 */
	private ITouchEventCallback mTouchEventCallback;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void setTouchEventCallback(final ITouchEventCallback pTouchEventCallback) {
		this.mTouchEventCallback = pTouchEventCallback;
	}

	@Override
	public void onHandleMotionEvent(final MotionEvent pMotionEvent) {
		final int action = pMotionEvent.getActionMasked();
		// Secondary pointers are ignored; MOVE still reports only the position of the pointer at
		// index 0.
		if (action != MotionEvent.ACTION_POINTER_DOWN && action != MotionEvent.ACTION_POINTER_UP) {
			// Pointer ID is always 0, whatever the real ID of the first pointer.
			queueTouchEvent(new TouchEvent(pMotionEvent.getX(), pMotionEvent.getY(), action, 0));
		}
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		TouchEvent touchEvent;
		// poll() removes each event once; events queued during this loop are delivered in the same
		// pass.
		while ((touchEvent = this.mTouchEvents.poll()) != null) {
			this.mTouchEventCallback.onTouchEvent(touchEvent);
		}
	}

	@Override
	public void reset() {
		// Drops events not yet delivered.
		this.mTouchEvents.clear();
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * Thread-safe; the event is delivered on the next onUpdate.
	 */
	protected void queueTouchEvent(final TouchEvent pTouchEvent) {
		this.mTouchEvents.add(pTouchEvent);
	}
}
