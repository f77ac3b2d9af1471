/*
 * Fills the whole camera canvas with one stored color on each draw; update and reset do nothing,
 * so the color stays as constructed.
 */
package com.dorrovik.game.entity.scene.background;

import android.graphics.Color;

import com.dorrovik.game.engine.camera.Camera;
import com.dorrovik.game.engine.camera.CameraCanvas;

public class Background implements IBackground {
	private int mColor;

	/**
	 * 默认颜色
	 */
	public Background() {
		this.mColor = Color.BLACK;
	}

	/**
	 * @param pColor
	 *            背景颜色
	 */
	public Background(final int pColor) {
		this.mColor = pColor;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {

	}

	@Override
	public void onDraw(final CameraCanvas pCameraCanvas, final Camera pCamera) {
		pCameraCanvas.drawColor(this.mColor);
	}

	@Override
	public void reset() {
	}
}
