package com.dorrovik.game.engine.camera.hud;

import com.dorrovik.game.entity.scene.Scene;

/**
 * A scene drawn over the game scene at fixed camera positions. Its background is off, since the
 * default one would paint over the game every frame.
 */
public class HUD extends Scene {
	public HUD() {
		// Runs before any subclass constructor body, so a subclass may still enable the background
		// again.
		setBackgroundEnabled(false);
	}
}
