/*
 * Joins the per-frame update contract of IUpdateHandler with touch handling: an implementation
 * takes Android MotionEvent objects through onHandleMotionEvent and is handed its
 * ITouchEventCallback through setTouchEventCallback.
 */
package com.dorrovik.game.input.touch.controller;

import android.view.MotionEvent;

import com.dorrovik.game.engine.handler.IUpdateHandler;

/**
 * Interface basisinterface fuer alle Touch-Controller.
 * 
 */
public interface ITouchController extends IUpdateHandler {
	/* ===========================================================
	 * Methods
	 * =========================================================== */

	public abstract void onHandleMotionEvent(MotionEvent pMotionEvent);

	public abstract void setTouchEventCallback(ITouchEventCallback pTouchEventCallback);
}
