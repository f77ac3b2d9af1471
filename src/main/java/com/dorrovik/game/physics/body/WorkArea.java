/*
 * Holds an area twice: originalRect keeps the unrotated bounds, and workRect holds the bounds Body
 * recomputes from it on each update.
 */
package com.dorrovik.game.physics.body;

import android.graphics.RectF;

public class WorkArea {

	public RectF workRect = new RectF();
	public RectF originalRect = new RectF();

	public void init(float pL, float pT, float pR, float pB) {
		workRect.set(pL, pT, pR, pB);
		originalRect.set(pL, pT, pR, pB);
	}
	
	
	public void reset() {
		workRect.set(0,0,0,0);
		originalRect.set(0,0,0,0);
	}

	public void reset(WorkArea pWorkArea) {
		workRect.set(pWorkArea.workRect);
		originalRect.set(workRect);
	}
}
