package com.dorrovik.game.input.touch.controller;

import com.dorrovik.game.input.touch.TouchEvent;

/**
 * Interface fuer alle Classen welche ein TouchEvent empfangen moechten.
 * 
 */
public interface ITouchEventCallback {
	/* ===========================================================
	 * Methods
	 * =========================================================== */
	/**
	 * Methode wird aufgerufen wenn ein Touch-Event statt findet.
	 * @param pTouchEvent
	 * @return boolean
	 */
	public boolean onTouchEvent(TouchEvent pTouchEvent);
}
