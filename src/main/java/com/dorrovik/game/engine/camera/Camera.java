/*
 * Maps between scene coordinates and surface pixels for one fixed scene rectangle, and passes
 * update and draw on to an optional HUD. The scale factors are computed on each call from the last
 * size given to setSurfaceSize. Touch conversion also subtracts the surface offset stored there.
 */
package com.dorrovik.game.engine.camera;

import com.dorrovik.game.engine.camera.hud.HUD;
import com.dorrovik.game.input.touch.TouchEvent;

/**
 * Shows the scene rectangle (xMin, yMin, width, height) stretched over the whole surface; X and Y
 * are scaled independently.
 */
public class Camera {
	// ===========================================================
	// Fields
	// ===========================================================

	private final float mXMin;
	private final float mYMin;
	private final float mWidth;
	private final float mHeight;

	private int mSurfaceX;
	private int mSurfaceY;
	/**
	 * Starting at 1 keeps both scales nonzero before setSurfaceSize runs, so the touch conversion
	 * never divides by zero.
	 */
	private int mSurfaceWidth = 1;
	private int mSurfaceHeight = 1;

	private HUD mHUD;

	/** Shared result of convertAxisAlignedSceneToSurface; read it at once. */
	private final float[] mSurfaceCoordinates = new float[2];

	// ===========================================================
	// Constructors
	// ===========================================================

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mXMin = pX;
		this.mYMin = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public float getXMin() {
		return this.mXMin;
	}

	public float getYMin() {
		return this.mYMin;
	}

	public float getScaleX() {
		// Surface pixels per scene unit: for example, an 800-pixel surface over a width of 400
		// gives 2.
		return this.mSurfaceWidth / this.mWidth;
	}

	public float getScaleY() {
		return this.mSurfaceHeight / this.mHeight;
	}

	public void setSurfaceSize(final int pSurfaceX, final int pSurfaceY, final int pSurfaceWidth, final int pSurfaceHeight) {
		this.mSurfaceX = pSurfaceX;
		this.mSurfaceY = pSurfaceY;
		this.mSurfaceWidth = pSurfaceWidth;
		this.mSurfaceHeight = pSurfaceHeight;
	}

	public boolean hasHUD() {
		return this.mHUD != null;
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	/**
	 * Null removes the HUD.
	 */
	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void onUpdate(final float pSecondsElapsed) {
		// The HUD is read into a local once, so a HUD replaced between the check and the call is
		// not seen as null.
		final HUD hud = this.mHUD;
		if (hud != null) {
			hud.onUpdate(pSecondsElapsed);
		}
	}

	public void onDrawHUD(final CameraCanvas pCameraCanvas, final Camera pCamera) {
		final HUD hud = this.mHUD;
		if (hud != null) {
			hud.onDraw(pCameraCanvas, pCamera);
		}
	}

	/**
	 * Same mapping as CameraCanvas.drawBitmap: shift by the minimum corner, then scale.
	 */
	public float[] convertAxisAlignedSceneToSurface(final float pSceneX, final float pSceneY) {
		// With xMin 100 and scale 2, scene x 150 maps to (150 - 100) * 2 = 100.
		this.mSurfaceCoordinates[0] = (pSceneX - this.mXMin) * getScaleX();
		this.mSurfaceCoordinates[1] = (pSceneY - this.mYMin) * getScaleY();
		return this.mSurfaceCoordinates;
	}

	/**
	 * Rewrites the event's coordinates in place from surface to scene units.
	 */
	public void convertSurfaceToSceneTouchEvent(final TouchEvent pSurfaceTouchEvent) {
		// Inverse of the scene-to-surface mapping, with the surface offset removed first: with
		// xMin 100, surface x 0 and scale 2, touch x 100 gives 100 + 100 / 2 = 150.
		final float sceneX = this.mXMin + (pSurfaceTouchEvent.getX() - this.mSurfaceX) / getScaleX();
		final float sceneY = this.mYMin + (pSurfaceTouchEvent.getY() - this.mSurfaceY) / getScaleY();
		pSurfaceTouchEvent.set(sceneX, sceneY);
	}
}
