/*
 * Wraps an Android Canvas and maps scene coordinates to surface pixels through a Camera before
 * drawing. Bitmap draws shift by the camera's minimum corner and then scale by its scale factors.
 * Lines, text, arcs and clips convert their points with convertAxisAlignedSceneToSurface. A canvas
 * must be set before any draw call; Director sets a fresh one each frame. The static scratch
 * Matrix and RectF are shared by all instances, so draw calls are meant to come from one thread at
 * a time.
 */
package com.dorrovik.game.engine.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class CameraCanvas {
	private static final RectF PAINT_RECTF_TMP = new RectF();
	/**
	 * Shared scratch matrix reused by every position-based bitmap draw, which avoids allocating a
	 * Matrix per draw.
	 */
	private static Matrix MATRIX = new Matrix();
	private final Camera mCamera;
	private Canvas mCanvas;

	public CameraCanvas(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	public CameraCanvas(final Camera pCamera, final Canvas pCanvas) {
		this.mCamera = pCamera;
		this.mCanvas = pCanvas;
	}

	public void setCanvas(final Canvas pCanvas) {
		this.mCanvas = pCanvas;
	}

	public void drawColor(final int pColor) {
		this.mCanvas.drawColor(pColor);
	}

	public void drawBitmap(final Bitmap pBitmap, final Matrix pMatrix, final Paint pPaint) {
		if (pBitmap != null) {

			final float scaleX = this.mCamera.getScaleX();
			final float scaleY = this.mCamera.getScaleY();

			// The caller's matrix is modified. Scene x 150 with camera xMin 100 and scaleX 2 lands
			// at (150 − 100) × 2 = 100 px. Passing the same matrix again without a reset applies
			// the camera transform twice.
			pMatrix.postTranslate(-this.mCamera.getXMin(), -this.mCamera.getYMin());
			pMatrix.postScale(scaleX, scaleY);

			this.mCanvas.drawBitmap(pBitmap, pMatrix, pPaint);
		}

	}

	public void drawBitmap(final Bitmap pBitmap, final float pX, final float pY, final Paint pPaint) {
		if (pBitmap != null) {
			// Reset first so the previous draw's transform does not accumulate into this one.
			MATRIX.reset();
			MATRIX.postTranslate(pX, pY);
			drawBitmap(pBitmap, MATRIX, pPaint);
		}

	}


	public void drawLine(final float pFromX, final float pFromY, final float pToX, final float pToY, final Paint pPaint) {
		final Camera camera = this.mCamera;

		// Only the endpoints are converted; the Paint's stroke width is not scaled by the camera.
		float[] cameraSurfaceFrom = camera.convertAxisAlignedSceneToSurface(pFromX, pFromY);
        float fromX = cameraSurfaceFrom[0];
        float fromY = cameraSurfaceFrom[1];
        
        float[] cameraSurfaceTo = camera.convertAxisAlignedSceneToSurface(pToX, pToY);

        float toX = cameraSurfaceTo[0];
        float toY = cameraSurfaceTo[1];

        mCanvas.drawLine(fromX, fromY, toX, toY, pPaint);

	}
        
	public void drawText(final String pText, final float pX, final float pY, final Paint pPaint) {
		final Camera camera = this.mCamera;

        // Only the anchor point is converted, so the text size stays in surface pixels whatever
        // the camera scale.
        float[] cameraSurface = camera.convertAxisAlignedSceneToSurface(pX, pY);

        float x = cameraSurface[0];
        float y = cameraSurface[1];

        this.mCanvas.drawText(pText, x, y, pPaint);
	}
	
	public void drawArc(final RectF pRect, final float pStartAngle, final float pSweepAngle,
			final boolean pUseCenter, final Paint pPaint) {
		final Camera camera = this.mCamera;

        // The rectangle's corners are converted, while the start and sweep angles are passed
        // through unchanged.
        float[] cameraSurfaceLT = camera.convertAxisAlignedSceneToSurface(pRect.left, pRect.top);
        PAINT_RECTF_TMP.left = cameraSurfaceLT[0];
        PAINT_RECTF_TMP.top = cameraSurfaceLT[1];

        float[] cameraSurfaceRB = camera.convertAxisAlignedSceneToSurface(pRect.right, pRect.bottom);
        PAINT_RECTF_TMP.right = cameraSurfaceRB[0];
        PAINT_RECTF_TMP.bottom = cameraSurfaceRB[1];

        this.mCanvas.drawArc(PAINT_RECTF_TMP, pStartAngle, pSweepAngle, pUseCenter, pPaint);
	}

	public int save() {

	   return 	this.mCanvas.save();
	}
	
	public boolean clipRect(final RectF pRect) {
		final Camera camera = this.mCamera;

        float[] cameraSurfaceLT = camera.convertAxisAlignedSceneToSurface(pRect.left, pRect.top);
        PAINT_RECTF_TMP.left = cameraSurfaceLT[0];
        PAINT_RECTF_TMP.top = cameraSurfaceLT[1];

        float[] cameraSurfaceRB = camera.convertAxisAlignedSceneToSurface(pRect.right, pRect.bottom);
        PAINT_RECTF_TMP.right = cameraSurfaceRB[0];
        PAINT_RECTF_TMP.bottom = cameraSurfaceRB[1];
        
    	 // Returns the Canvas result, which is true when the resulting clip is not empty; pair it
    	 // with save and restore to undo the clip.
    	 return this.mCanvas.clipRect(PAINT_RECTF_TMP);
	}
	
	public void restore() {

		 this.mCanvas.restore();
	}

	public void rotate(float degrees, float px, float py ) {
		// The pivot is used as given, in surface pixels, without camera conversion.
		this.mCanvas.rotate(degrees, px, py);
	}

}
