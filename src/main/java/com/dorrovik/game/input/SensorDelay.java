/*
 * Enumerates four delay levels, each with a fixed integer that getDelay returns; the values fall
 * from 3 for NORMAL to 0 for FASTEST, so a lower number marks a faster level.
 */
package com.dorrovik.game.input;

public enum SensorDelay {
	/* ===========================================================
	 * Final Fields
	 * =========================================================== */

	NORMAL(3), //
	UI(2), //
	GAME(1), //
	FASTEST(0);

	/* ===========================================================
	 * Fields
	 * =========================================================== */

	private final int mDelay;

	/* ===========================================================
	 * Constructors
	 * =========================================================== */

	private SensorDelay(final int pDelay) {
		this.mDelay = pDelay;
	}

	/* ===========================================================
	 * Getter & Setter
	 * =========================================================== */

    public int getDelay() {
		// Returns the integer given in the constant's declaration, for example 2 for UI.
		return this.mDelay;
	}
}
