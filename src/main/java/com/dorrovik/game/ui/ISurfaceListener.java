/*
 * Receives the surface creation and size-change events that GameSurfaceView forwards.
 */
package com.dorrovik.game.ui;

import android.view.SurfaceHolder;

public interface ISurfaceListener {

	public abstract void surfaceCreated(SurfaceHolder holder);

	public abstract void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

}
