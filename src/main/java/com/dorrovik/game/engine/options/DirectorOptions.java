/*
 * Holds the settings the engine reads at start-up: the camera fixed at construction, one mutable
 * TouchOptions instance, two audio flags and the update-thread priority. Only the flags have
 * setters, and touch settings change through the returned TouchOptions.
 */
package com.dorrovik.game.engine.options;

import android.os.Process;

import com.dorrovik.game.engine.camera.Camera;

/**
 * Engine configuration handed to the Director: camera, touch, sound and music, update-thread
 * priority.
 */
public class DirectorOptions {
	// ===========================================================
	// Fields
	// ===========================================================

	private final Camera mCamera;
	/**
	 * Created once and never replaced, so edits made through getTouchOptions() are the ones read
	 * later.
	 */
	private final TouchOptions mTouchOptions = new TouchOptions();
	private boolean mNeedsSound;
	private boolean mNeedsMusic;
	/**
	 * Fixed at the platform default priority with no setter, so every instance reports the same
	 * value.
	 */
	private final int mUpdateThreadPriority = Process.THREAD_PRIORITY_DEFAULT;

	// ===========================================================
	// Constructors
	// ===========================================================

	public DirectorOptions(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public Camera getCamera() {
		return this.mCamera;
	}

	public TouchOptions getTouchOptions() {
		return this.mTouchOptions;
	}

	public boolean needsSound() {
		return this.mNeedsSound;
	}

	public void setNeedsSound(final boolean pNeedsSound) {
		this.mNeedsSound = pNeedsSound;
	}

	public boolean needMusic() {
		return this.mNeedsMusic;
	}

	public void setNeedMusic(final boolean pNeedsMusic) {
		this.mNeedsMusic = pNeedsMusic;
	}

	public int getUpdateThreadPriority() {
		return this.mUpdateThreadPriority;
	}
}
