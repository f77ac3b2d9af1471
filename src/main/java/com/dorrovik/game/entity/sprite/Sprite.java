/*
 * Draws a rectangular shape as one bitmap through a transform matrix built each frame. The steps
 * run in a fixed order: optional flips, local scale, rotation about the scaled center, then a
 * translation that puts that center at the entity's x and y. Rotation is stored with a 270 offset,
 * and draw subtracts it, so a new sprite draws unrotated. Scaled size comes from the graphic's
 * size times the scale, not from the stored width and height. Touches are declined, so Scene
 * passes them on.
 */
package com.dorrovik.game.entity.sprite;

import android.graphics.Matrix;

import com.dorrovik.game.engine.camera.Camera;
import com.dorrovik.game.engine.camera.CameraCanvas;
import com.dorrovik.game.entity.shape.RectangularShape;
import com.dorrovik.game.gfx.IGfx;
import com.dorrovik.game.input.touch.TouchEvent;

public class Sprite extends RectangularShape {
	
	// ===========================================================
	// Fields
	// ===========================================================
	protected IGfx mGfx;
	/** Y翻转 */
	protected boolean mFlippedVertical = false;
	/** X翻转 */
	protected boolean mFlippedHorizontal = false;

	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * @param pX
	 *            X坐标
	 * @param pY
	 *            Y坐标
	 * @param pWidth
	 *            Width宽
	 * @param pHeight
	 *            Height长
	 * @param pGfx
	 *            图片
	 */
	public Sprite(float pX, float pY, float pWidth, float pHeight, IGfx pGfx) {
		super(pX, pY, pWidth, pHeight);
		// Draw rotates by mRotation minus 270, so this baseline means no rotation; setting 360
		// gives a 90 degree turn.
		this.mRotation = 270.f;
		this.mGfx = pGfx;
	}

	public Sprite(float pX, float pY, IGfx pGfx) {
		// Width and height are taken from the graphic's own size.
		this(pX, pY, pGfx.getWidth(), pGfx.getHeight(), pGfx);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Plain sprites decline every touch, so Scene moves on to the next area or to its
		// listener.
		return false;
	}

	public void setGfx(final IGfx pGfx) {
		this.mGfx = pGfx;
	}

	public IGfx getGfx() {
		return this.mGfx;
	}

	public boolean isFlippedHorizontal() {
		return this.mFlippedHorizontal;
	}

	public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
		this.mFlippedHorizontal = pFlippedHorizontal;
	}

	public boolean isFlippedVertical() {
		return this.mFlippedVertical;
	}

	public void setFlippedVertical(final boolean pFlippedVertical) {
		this.mFlippedVertical = pFlippedVertical;
	}

	/**
	 * @param pFlippedHorizontal 为true 水平翻转显示图片，否则 正常显示图片，
	 * @param pFlippedVertical 为true 垂直翻转显示图片，否则 正常显示图片
	 */
	public void setFlipped(final boolean pFlippedHorizontal, final boolean pFlippedVertical) {
		this.mFlippedHorizontal = pFlippedHorizontal;
		this.mFlippedVertical = pFlippedVertical;
	}

	protected void draw(CameraCanvas pCameraCanvas, Camera pCamera) {
		Matrix tmpMatrix = getDrawMatrix();
		// The matrix is cleared so that only this frame's transforms apply, whatever it held
		// before.
		tmpMatrix.reset();
		float instantX, instantY; 
		final IGfx gfx = mGfx;
		// Both flips together mirror x and y, then shift by the full size to return the image to
		// its box. For example, with a 64 by 32 graphic the corner (0,0) maps to (0,0), then to
		// (64,32).
		if (mFlippedHorizontal && mFlippedVertical) {
			/* 翻转图片 */
			tmpMatrix.postScale(1.f,-1);
			tmpMatrix.postScale(-1, 1.f);
			instantX = gfx.getWidth();//mGfx.getWidth(),mGfx.getHeight()图片的大小
			instantY = gfx.getHeight();
			tmpMatrix.postTranslate(instantX, instantY);
		} else if (mFlippedVertical) {
			// A vertical flip maps y to height minus y; the shift keeps the image in place.
			tmpMatrix.postScale(1.f,-1.f);
			instantX = 0.f;
			instantY = gfx.getHeight();
			tmpMatrix.postTranslate(instantX, instantY);
		} else if (mFlippedHorizontal) {
			tmpMatrix.postScale(-1.f,1.f);
			instantX = gfx.getWidth();
			instantY = 0;
			tmpMatrix.postTranslate(instantX, instantY);
		}
		/* local scale */
		tmpMatrix.postScale(getScaleX(), getScaleY());
		// The pivot is the center of the scaled image, so rotation turns the sprite in place.
		tmpMatrix.postRotate(mRotation - 270, gfx.getWidth() * mScaleX / 2,
				gfx.getHeight() * mScaleY / 2);
		// x and y mark the sprite's center. For example, with x of 100, a width of 64 and a scale
		// of 1, the left edge is at 68.
		instantX = x - gfx.getWidth() * mScaleX / 2;
		instantY = y - gfx.getHeight() * mScaleY / 2;
		tmpMatrix.postTranslate(instantX, instantY);
		pCameraCanvas.drawBitmap(gfx.getBmp(), tmpMatrix, mDrawPaint);
	}

	@Override
	public float getScaledWidth() {
		// This needs a graphic; after reset mGfx is null until setGfx is called.
		return mGfx.getWidth() * mScaleX;
	}

	@Override
	public float getScaledHeight() {
		return mGfx.getHeight() * mScaleY;
	}

	@Override
	public void reset() {
		super.reset();
		// Reset drops the graphic, so setGfx must run before the next draw or size query.
		mGfx = null;
		mFlippedHorizontal = false;
		mFlippedVertical = false;
	}
}
