/*
 * A timed triple-attack effect. createTrippleAttack() builds the sprite for a nonzero kind, and
 * start() attaches it to a scene and begins its animation. Each update then advances a frame
 * counter. While running, the effect adds five more animated sprites as children, one each at
 * frames 3, 6, 9, 12 and 15. At frame 33 it detaches itself and calls the listener. The GfxManager
 * and Context given at creation are kept because each child loads its graphics from the asset when
 * it is spawned.
 */
package com.dorrovik.xrck.model;

import android.content.Context;

import com.dorrovik.game.entity.scene.Scene;
import com.dorrovik.game.entity.sprite.AnimatedSprite;
import com.dorrovik.game.gfx.GfxFactory;
import com.dorrovik.game.gfx.GfxManager;
import com.dorrovik.game.gfx.ITiledGfx;

import java.io.IOException;

public class TrippleAttack extends AnimatedSprite {

	public static final int LIUXINGXUANWO = 1;
	public static final int SHENYUTIANJIANG = 2;
	public static final int LIEFENGXUANWO = 3;
	public static final int LIUXINGYUNLUO = 4;
	public static final int LIZIGUANGYA = 5;
	public static final int YANLONGNUHOU = 6;
	public static final int RUOHUASANHUA = 7;
	public static final int FUYOUGUANGHUAN = 8;
	public static final int DIANCIFENGBAO = 9;

	/**
	 * The number of updates from start() until the effect detaches itself; isRunning() is true
	 * while the counter is below it.
	 */
	private static final int TRIPPLE_ATTACK_DURATION_FRAME_NUM = 33;

	private int mKind = 0;
	private Context mContext;
	private GfxManager mGfxManager;
	/**
	 * MAX_VALUE keeps isRunning() false until start() sets the counter to 0.
	 */
	private int mFrameCounter = Integer.MAX_VALUE;
	private OnTrippleAttackListener mOnTrippleAttackListener;

	public TrippleAttack(float pX, float pY, ITiledGfx pTiledGfx) {
		super(pX, pY, pTiledGfx);
	}

	public static TrippleAttack createTrippleAttack(GfxManager pGfxManager, Context pContext, int pTrippleAttackKind) {

		TrippleAttack trippleAttack = null;
		ITiledGfx trippleAttackGfx;

		// Kind 0 means no attack and returns null. Every other kind loads the same asset, cut into
		// a 4 by 2 tile grid, and places the sprite at (240, 300) at scale 1.5.
		if (pTrippleAttackKind == 0) {
			return trippleAttack;
		}

		try {
			// select clip and create tiled-graphics
			trippleAttackGfx = GfxFactory.createTiledGfxFromAsset(pGfxManager, pContext, "t_atk_lxyl.png", 4, 2);

			trippleAttack = new TrippleAttack(240, 300, trippleAttackGfx);
			trippleAttack.setScale(1.5f);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Kept for the child graphics loads in onManagedUpdate.
		trippleAttack.mGfxManager = pGfxManager;
		trippleAttack.mContext = pContext;
		trippleAttack.mKind = pTrippleAttackKind;

		return trippleAttack;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		try {
			// Each spawn loads a new tiled graphic and attaches a child at scale 1.5 at a fixed
			// position. An IOException is printed and skips that spawn, but the counter still
			// advances.
			if (mFrameCounter == 3) {
				ITiledGfx trippleAttackGfx = GfxFactory.createTiledGfxFromAsset(mGfxManager, mContext, "t_atk_lxyl.png",
						4, 2);

				AnimatedSprite trippleAttackSprite = new AnimatedSprite(220, 90, trippleAttackGfx);
				trippleAttackSprite.setScale(1.5f);
				trippleAttackSprite.startAnimation(2, false, null);
				this.attachChild(trippleAttackSprite);
			} else if (mFrameCounter == 6) {
				ITiledGfx trippleAttackGfx = GfxFactory.createTiledGfxFromAsset(mGfxManager, mContext, "t_atk_lxyl.png",
						4, 2);

				AnimatedSprite trippleAttackSprite = new AnimatedSprite(300, 180, trippleAttackGfx);
				trippleAttackSprite.setScale(1.5f);
				trippleAttackSprite.startAnimation(2, false, null);
				this.attachChild(trippleAttackSprite);
			} else if (mFrameCounter == 9) {
				ITiledGfx trippleAttackGfx = GfxFactory.createTiledGfxFromAsset(mGfxManager, mContext, "t_atk_lxyl.png",
						4, 2);

				AnimatedSprite trippleAttackSprite = new AnimatedSprite(200, 220, trippleAttackGfx);
				trippleAttackSprite.setScale(1.5f);
				trippleAttackSprite.startAnimation(2, false, null);
				this.attachChild(trippleAttackSprite);
			} else if (mFrameCounter == 12) {
				ITiledGfx trippleAttackGfx = GfxFactory.createTiledGfxFromAsset(mGfxManager, mContext, "t_atk_lxyl.png",
						4, 2);

				AnimatedSprite trippleAttackSprite = new AnimatedSprite(150, 100, trippleAttackGfx);
				trippleAttackSprite.setScale(1.5f);
				trippleAttackSprite.startAnimation(2, false, null);
				this.attachChild(trippleAttackSprite);
			} else if (mFrameCounter == 15) {
				ITiledGfx trippleAttackGfx = GfxFactory.createTiledGfxFromAsset(mGfxManager, mContext, "t_atk_lxyl.png",
						4, 2);

				AnimatedSprite trippleAttackSprite = new AnimatedSprite(300, 150, trippleAttackGfx);
				trippleAttackSprite.setScale(1.5f);
				trippleAttackSprite.startAnimation(2, false, null);
				this.attachChild(trippleAttackSprite);
			} else if (mFrameCounter == 15) {
				ITiledGfx trippleAttackGfx = GfxFactory.createTiledGfxFromAsset(mGfxManager, mContext, "t_atk_lxyl.png",
						4, 2);

				AnimatedSprite trippleAttackSprite = new AnimatedSprite(360, 60, trippleAttackGfx);
				trippleAttackSprite.setScale(1.5f);
				trippleAttackSprite.startAnimation(2, false, null);
				this.attachChild(trippleAttackSprite);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (mFrameCounter == TRIPPLE_ATTACK_DURATION_FRAME_NUM) {

			int kind = mKind;

			// Detaching happens before the callback, so the listener sees the effect already
			// removed. The counter keeps counting past 33, so isRunning() stays false.
			detachSelf();

			if (mOnTrippleAttackListener != null) {
				mOnTrippleAttackListener.onTrippleAttackOver();
			}
		}
		mFrameCounter++;
	}

	public void start(Scene pScene) {

		// Does nothing while the effect is attached, so a running attack cannot be restarted.
		// Z-index 8 and sortChildren set its draw order within the scene.
		if (this.getParent() == null) {
			this.setZIndex(8);
			setCurrentTileIndex(0);
			pScene.attachChild(this);
			pScene.sortChildren(false);

			super.startAnimation(2, false, null);

			mFrameCounter = 0;
		}
	}

	public boolean isRunning() {
		return mFrameCounter < TRIPPLE_ATTACK_DURATION_FRAME_NUM;
	}

	public void setListener(OnTrippleAttackListener pOnTrippleAttackListener) {
		mOnTrippleAttackListener = pOnTrippleAttackListener;
	}

	/**
	 * Called once per run, when the counter reaches the duration and the effect has detached.
	 */
	public interface OnTrippleAttackListener {
		void onTrippleAttackOver();
	}
}
