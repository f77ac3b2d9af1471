/*
 * Draws a beam clipped to a rectangle set by updateBeam(). That same call places the optional end
 * sprites at the beam's horizontal centre: the top sprite on the top edge and the bottom sprite
 * just below the bottom edge.
 */
package com.dorrovik.xrck.model;

import android.graphics.RectF;

import com.dorrovik.game.engine.camera.Camera;
import com.dorrovik.game.engine.camera.CameraCanvas;
import com.dorrovik.game.entity.sprite.AnimatedCompositeSprite;
import com.dorrovik.game.gfx.ITiledGfx;

public class LaserSprite extends AnimatedCompositeSprite {

	private RectF mDisplayRect = new RectF();

	private AnimatedCompositeSprite mLaserTop;
	private AnimatedCompositeSprite mLaserBottom;

	public LaserSprite(float pX, float pY, ITiledGfx pTiledGfx) {
		super(pX, pY, pTiledGfx);
	}

	@Override
	protected void draw(CameraCanvas pCameraCanvas, Camera pCamera) {
		// save/restore keeps the clip from affecting later drawing. Before the first updateBeam
		// the rect is empty, so nothing is drawn.
		pCameraCanvas.save();
		pCameraCanvas.clipRect(mDisplayRect);
		super.draw(pCameraCanvas, pCamera);
		pCameraCanvas.restore();
	}

	public void updateBeam(float left, float top, float right, float bottom) {
		mDisplayRect.set(left, top, right, bottom);

		if (mLaserTop != null) {
			mLaserTop.setPosition((left + right) / 2, top);
		}

		if (mLaserBottom != null) {
			// The bottom sprite's centre sits half its height below the bottom edge, pulled back
			// by 20. For example, bottom 500 and height 60 give y 510.
			mLaserBottom.setPosition((left + right) / 2, bottom + mLaserBottom.getHeight() / 2 - 20f);
		}
	}

	public void setLaserTop(AnimatedCompositeSprite pTopSprite) {
		mLaserTop = pTopSprite;
	}

	public void setLaserBottom(AnimatedCompositeSprite pBottomSprite) {
		mLaserBottom = pBottomSprite;
	}

}
