/*
 * Plays a three-step dialogue as an update handler by counting frames. The three bubble sprites
 * share one background image and carry their portrait and text as children. onUpdate attaches them
 * to the stored scene one at a time, then tells the listener the dialogue is over.
 */
package com.dorrovik.xrck.ui.dialogue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.dorrovik.game.engine.handler.IUpdateHandler;
import com.dorrovik.game.entity.scene.Scene;
import com.dorrovik.game.entity.sprite.Sprite;
import com.dorrovik.game.gfx.GfxFactory;
import com.dorrovik.game.gfx.GfxManager;
import com.dorrovik.game.gfx.IGfx;

import java.io.IOException;

public class WingPlaneLeaveDialogue implements IUpdateHandler {
	
	public interface OnWingPlaneLeaveListener {
		public void onWingPlaneLeaveDialogueEnd();
	}
	
	/* 统计帧数 */
	private int mFrameCounter = 0;
	
	private Sprite mSpriteDialogue1;
	private Sprite mSpriteDialogue2;
	private Sprite mSpriteDialogue3;
	
	private Paint mPaint = new Paint();
	private OnWingPlaneLeaveListener mOnWingPlaneLeaveListener;
	private Scene mScene;
	
	/**
	 * Frame at which the dialogue ends, 70 frames after the third bubble appears.
	 */
	public final static int WINGPLANE_LEAVE_DIALOGUE_FRAME_NUM = 210;
	
	public WingPlaneLeaveDialogue(final Scene pScene, 
								  final GfxManager pGfxManager,
								  final Context pContext,
								  final OnWingPlaneLeaveListener pOnWingPlaneLeaveListener) {
		mOnWingPlaneLeaveListener = pOnWingPlaneLeaveListener;
		mPaint.setColor(Color.WHITE);
		mScene = pScene;
		
		// If an asset fails to load, the error is only printed and every sprite built after that
		// point stays null.
		try {
			IGfx sprite_dialogue_gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "guide_dialogue_bg.png");
			
			mSpriteDialogue1 = new Sprite(190, 100+116, sprite_dialogue_gfx);
			mSpriteDialogue2 = new Sprite(285, 120+220, sprite_dialogue_gfx);
			mSpriteDialogue3 = new Sprite(240, 240+240, sprite_dialogue_gfx);
			
			mSpriteDialogue1.setZIndex(9);
			mSpriteDialogue2.setZIndex(9);
			mSpriteDialogue3.setZIndex(9);
			
			IGfx headGfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "guide_dialogue_beauty_1.png");
			Sprite headSprite = new Sprite(15+50, 80+114, headGfx);
			mSpriteDialogue1.attachChild(headSprite);
			
			IGfx wordGfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "guide_dialogue_1.png");
			Sprite wordSprite = new Sprite(185+50, 116+100, wordGfx);
			mSpriteDialogue1.attachChild(wordSprite);

			// 第二句话
			headGfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "guide_dialogue_beauty_2.png");
			headSprite = new Sprite(20+390, 50+270, headGfx);
			mSpriteDialogue2.attachChild(headSprite);
			
			wordGfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "guide_dialogue_2.png");
			wordSprite = new Sprite(155+95, 140+200, wordGfx);
			mSpriteDialogue2.attachChild(wordSprite);

			// 第三句话
			wordGfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "guide_dialogue_3.png");
			wordSprite = new Sprite(240, 240+240, wordGfx);
			mSpriteDialogue3.attachChild(wordSprite);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onUpdate(float pSecondsElapsed) {
		// Incremented before the checks, so the first update sees 1.
		mFrameCounter++;
		
		// At frame 210 the third bubble is removed and the listener is notified; both happen only
		// when a listener was given.
		if (mFrameCounter == WINGPLANE_LEAVE_DIALOGUE_FRAME_NUM) {
			if (mOnWingPlaneLeaveListener!=null) {
				mScene.detachChild(mSpriteDialogue3);
				
				mOnWingPlaneLeaveListener.onWingPlaneLeaveDialogueEnd();
			}
		}
		
		// Bubble 1 shows for frames 10-69, bubble 2 for 70-139 and bubble 3 from 140 on. Each swap
		// re-sorts the scene so the z-index 9 bubbles draw above it.
		if (mFrameCounter==10) {
			mScene.attachChild(mSpriteDialogue1);
			mScene.sortChildren(false);
		} else if (mFrameCounter==70) {
			mScene.detachChild(mSpriteDialogue1);
			mScene.attachChild(mSpriteDialogue2);
			mScene.sortChildren(false);
		} else if (mFrameCounter==140) {
			mScene.detachChild(mSpriteDialogue2);
			mScene.attachChild(mSpriteDialogue3);
			mScene.sortChildren(false);
		}
	}

	@Override
	public void reset() {
	}
}
