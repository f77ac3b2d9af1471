/*
 * Mirror of LaserSprite: drawing is clipped to the rectangle set by updateBeam(). The top sprite
 * is placed on the bottom edge and the bottom sprite just above the top edge, both centred
 * horizontally.
 */
package com.dorrovik.xrck.model;

import android.graphics.RectF;

import com.dorrovik.game.engine.camera.Camera;
import com.dorrovik.game.engine.camera.CameraCanvas;
import com.dorrovik.game.entity.sprite.AnimatedCompositeSprite;
import com.dorrovik.game.gfx.ITiledGfx;

public class ReverseLaserSprite extends AnimatedCompositeSprite {

	private RectF mDisplayRect = new RectF();

	private AnimatedCompositeSprite mLaserTop;
	private AnimatedCompositeSprite mLaserBottom;

	public ReverseLaserSprite(float pX, float pY, ITiledGfx pTiledGfx) {
		super(pX, pY, pTiledGfx);
	}

	@Override
	protected void draw(CameraCanvas pCameraCanvas, Camera pCamera) {
		// save/restore scopes the clip to this draw. An empty rect before the first updateBeam
		// hides the beam.
		pCameraCanvas.save();
		pCameraCanvas.clipRect(mDisplayRect);
		super.draw(pCameraCanvas, pCamera);
		pCameraCanvas.restore();
	}

	public void updateBeam(float left, float top, float right, float bottom) {
		mDisplayRect.set(left, top, right, bottom);

		if (mLaserTop != null) {
			mLaserTop.setPosition((left + right) / 2, bottom);
		}

		if (mLaserBottom != null) {
			// The sprite's centre sits half its height above the top edge, pushed down by 20. For
			// example, top 100 and height 60 give y 90.
			mLaserBottom.setPosition((left + right) / 2, top - mLaserBottom.getHeight() / 2 + 20f);
		}
	}

	public void setLaserTop(AnimatedCompositeSprite pTopSprite) {
		mLaserTop = pTopSprite;
	}

	public void setLaserBottom(AnimatedCompositeSprite pBottomSprite) {
		mLaserBottom = pBottomSprite;
	}

}
