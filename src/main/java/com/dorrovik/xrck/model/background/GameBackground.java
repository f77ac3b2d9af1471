/*
 * Draws a vertically scrolling background with horizontal parallax, using one image per scene
 * layer from MapInfo. init loads each layer's image and velocity. start, which must follow init,
 * places two copies per layer; the second sits one camera height above and is mirrored. onUpdate
 * moves a copy that has scrolled past the bottom back to the top with the opposite flip. The x
 * position follows the lead plane while it is alive, or glides to a target over 20 frames after
 * startReset. onDraw advances posY by velocity, so scroll speed is per drawn frame.
 */
package com.dorrovik.xrck.model.background;

import android.content.Context;
import android.graphics.Matrix;

import com.dorrovik.game.engine.camera.Camera;
import com.dorrovik.game.engine.camera.CameraCanvas;
import com.dorrovik.game.entity.scene.background.Background;
import com.dorrovik.game.gfx.GfxFactory;
import com.dorrovik.game.gfx.GfxManager;
import com.dorrovik.xrck.model.userdata.LeadPlaneUserData;
import com.dorrovik.xrck.util.MapInfo;

import java.io.IOException;
import java.util.ArrayList;

public class GameBackground extends Background {
	private static final int BG_RESET_FRAME_NUM = 20; // 调整背景恢复正常的动画的帧数
	/**
	 * A single matrix shared by all instances and rebuilt for every bitmap drawn.
	 */
	private static Matrix MATRIX_TMP = new Matrix();
	private SceneLayer[] mSceneLayer;
	private float mResetDeltaX = 0;
	private int mResetFrameCounter = 0;
	private boolean mResetPosX = false;
	private float mPosX = 0;
	private float mCameraWidth = 0;
	private float mCameraHeight = 0;
	private LeadPlaneUserData mLeadPlaneUserData;

	public GameBackground(float pCameraWidth, float pCameraHeight,
			LeadPlaneUserData pLeadPlaneUserData) {
		mCameraWidth = pCameraWidth;
		mCameraHeight = pCameraHeight;
		mLeadPlaneUserData = pLeadPlaneUserData;
	}

	public void init(Context pContext, MapInfo pMapInfo, GfxManager pGfxManager) {
		int size = pMapInfo.sceneEvents.size();
		mSceneLayer = new SceneLayer[size];
		for (int i = 0; i < size; i++) {
			mSceneLayer[i] = new SceneLayer();
			try {
				mSceneLayer[i].curGfx = GfxFactory.createGfxFromAsset(
						pGfxManager, pContext, pMapInfo.sceneEvents.get(i).bmp);
			} catch (IOException e) {
				e.printStackTrace();
			}
			mSceneLayer[i].curGfxIsFlip = false;
			mSceneLayer[i].velocity = pMapInfo.sceneEvents.get(i).velocity;
			mSceneLayer[i].posY = 0;
			// Centers the image on the camera; a 600-wide image on a 480 camera gives -60.
			mSceneLayer[i].posX = -(mSceneLayer[i].curGfx.getWidth() - mCameraWidth) / 2.0f;
			mSceneLayer[i].bgContents = new ArrayList<BgContent>();
		}
	}

	public void start(float posX) {
		mPosX = posX;
		int size = mSceneLayer.length;
		for (int i = 0; i < size; i++) {
			SceneLayer sceneLayer = mSceneLayer[i];
			BgContent bgContent = new BgContent();
			bgContent.gfx =  sceneLayer.curGfx;
			bgContent.offsetX = getOffsetX(sceneLayer.posX,sceneLayer.curGfx.getWidth());
			bgContent.offsetY = 0;
			bgContent.isFlip = false;
			sceneLayer.curGfxIsFlip = bgContent.isFlip;
			sceneLayer.bgContents.add(bgContent);

			bgContent = new BgContent();
			bgContent.gfx = mSceneLayer[i].curGfx;
			bgContent.offsetX = getOffsetX(sceneLayer.posX,sceneLayer.curGfx.getWidth());
			bgContent.offsetY = -mCameraHeight;
			// The upper copy takes the opposite flip, so neighbouring copies mirror each other at
			// their seam.
			bgContent.isFlip = !sceneLayer.curGfxIsFlip;
			sceneLayer.curGfxIsFlip = bgContent.isFlip;
			sceneLayer.bgContents.add(bgContent);
		}
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		int index = 0;
		int size = mSceneLayer.length;
		for (index = 0; index < size; index++) {
			SceneLayer sceneLayer = mSceneLayer[index];
			// Recycling starts once the layer has scrolled more than one screen. Example with
			// camera height 800 and posY 802: the copy at offset 0 is below the screen and is
			// removed, and the copy at -800 gets offset 0, so it stays in place after posY returns
			// to 0.
			if (sceneLayer.posY > mCameraHeight) {
				BgContent bgContent = null;
				for (int i = sceneLayer.bgContents.size() - 1; i >= 0; i--) {
					BgContent bgContent2 = sceneLayer.bgContents.get(i);
					if (bgContent2.offsetY + sceneLayer.posY > mCameraHeight) {
						bgContent = sceneLayer.bgContents.remove(i);
					} else {
						bgContent2.offsetY += mCameraHeight;
					}
				}
				
				if (bgContent == null) {
					bgContent = new BgContent();
				}
				bgContent.gfx = sceneLayer.curGfx;
				// Placeholder only; the offsetX loop later in this same update overwrites it.
				bgContent.offsetX = 0;
				bgContent.offsetY = -mCameraHeight;
				bgContent.isFlip = !sceneLayer.curGfxIsFlip;
				sceneLayer.bgContents.add(bgContent);
				sceneLayer.curGfxIsFlip = bgContent.isFlip;
				sceneLayer.posY = 0;
			}
		}

		// While the plane is dead both tracking and any running glide pause, so mPosX stays fixed.
		if (mLeadPlaneUserData.isAlive) {
			if (mResetPosX) {
				adjustReset();
			}else{
				mPosX = mLeadPlaneUserData.leadPlane.getX();
			}
		}

		for (index = 0; index < size; index++) {
			SceneLayer sceneLayer = mSceneLayer[index];
			sceneLayer.posX = mPosX;
			float offsetX = getOffsetX(sceneLayer.posX, sceneLayer.curGfx.getWidth());
			for (int i=sceneLayer.bgContents.size()-1; i>=0; i--) {
				sceneLayer.bgContents.get(i).offsetX = offsetX;
			}
		}
	}

	@Override
	public void onDraw(CameraCanvas pCameraCanvas, Camera pCamera) {
		super.onDraw(pCameraCanvas, pCamera);

		int size = mSceneLayer.length;
		for (int i = 0; i < size; i++) {
			SceneLayer sceneLayer = mSceneLayer[i];
			for (int j= sceneLayer.bgContents.size()-1; j >=0; j--) {
				BgContent bgContent = sceneLayer.bgContents.get(j);
				MATRIX_TMP.reset();
				if (bgContent.isFlip) {
					// Mirrors the image vertically, then shifts it down by the camera height so it
					// covers the same band.
					MATRIX_TMP.postScale(1,-1);
					MATRIX_TMP.postTranslate(0,mCameraHeight);
				}
				
				MATRIX_TMP.postTranslate(mPosX+bgContent.offsetX,sceneLayer.posY+bgContent.offsetY);
				pCameraCanvas.drawBitmap(bgContent.gfx.getBmp(), MATRIX_TMP, null);
			}
			// Scrolling advances here, after the layer is drawn.
			sceneLayer.posY += sceneLayer.velocity;
		}
	}
	
	public float getOffsetX(float posX,float gfxWidth) {
		// The drawn x is posX plus this offset, so posX * (1 - width / cameraWidth). A 960-wide
		// image on a 480 camera at posX 100 draws at -100, moving against the plane.
		return -posX * gfxWidth/mCameraWidth;
	}

	public void startReset(float posX) {
		// Ignored while a glide is running or when already at the target.
		if (mResetPosX) {
			return;
		}

		if (mPosX == posX) {
			return;
		}

		// For example, going from 100 to 200 steps 5 per frame for 20 frames.
		mResetDeltaX = (posX - mPosX) / BG_RESET_FRAME_NUM;
		mResetPosX = true;
	}

	private void adjustReset() {
		if (!mResetPosX) {
			return;
		}

		// After 20 steps mPosX has reached the target, give or take float rounding, and the 21st
		// call ends the glide.
		if (mResetFrameCounter >= BG_RESET_FRAME_NUM) {
			mResetPosX = false;
			mResetFrameCounter = 0;
			mResetDeltaX = 0;
		} else {
			mPosX += mResetDeltaX;
			mResetFrameCounter++;
		}
	}
}
