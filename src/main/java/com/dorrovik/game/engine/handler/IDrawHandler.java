package com.dorrovik.game.engine.handler;

import com.dorrovik.game.engine.camera.Camera;
import com.dorrovik.game.engine.camera.CameraCanvas;

/**
 * Draws onto the camera canvas on the update thread, after the update of the same tick.
 */
public interface IDrawHandler {
	/**
	 * pCamera supplies the offset and scale that map scene coordinates onto pCameraCanvas.
	 */
	public void onDraw(final CameraCanvas pCameraCanvas, final Camera pCamera);
}
