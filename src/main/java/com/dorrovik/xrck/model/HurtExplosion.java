/*
 * Plays a short pooled burst effect frame by frame. obtain() takes a sprite from a shared static
 * pool and marks it as the outer ring, and each update sets its alpha and scale from a frame
 * counter. At frame index 4 an outer ring takes a smaller inner ring from the same pool and adds
 * it to its own parent. Any ring detaches and returns itself to the pool once the counter reaches
 * 10. Recycling goes through the pool's handler, which calls reset(), so the counter and the ring
 * flag start fresh on the next obtain.
 */
package com.dorrovik.xrck.model;

import com.dorrovik.game.entity.IEntity;
import com.dorrovik.game.entity.sprite.Sprite;
import com.dorrovik.game.gfx.IGfx;
import com.dorrovik.game.util.pool.GenericPool;
import com.dorrovik.xrck.ui.activity.DFActivity;
import com.dorrovik.xrck.util.Utilities;

public class HurtExplosion extends Sprite {

	/**
	 * One pool is shared by every instance; it starts with 10 items and grows by 5.
	 */
	private static HurtExplosionPool HURT_EXPLOSION_POOL = new HurtExplosionPool(10, 5);

	private int mFrameCount = 0;

	private boolean mIsOuterRing = false;

	public HurtExplosion(float pX, float pY, float pWidth, float pHeight, IGfx pGfx) {
		super(pX, pY, pWidth, pHeight, pGfx);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// Inner rings are created with the flag false, so only outer rings spawn another ring.
		// Z-index 7 plus sortChildren places the new ring in its parent's draw order. The scale
		// set here is overwritten on the inner ring's own first update.
		if (mIsOuterRing && mFrameCount == 4) {
			HurtExplosion insideExplosion = HurtExplosion.HURT_EXPLOSION_POOL.obtainPoolItem();
			insideExplosion.setPosition(this.getX(), this.getY());
			insideExplosion.setGfx(getGfx());
			insideExplosion.setWidth(this.getWidth());
			insideExplosion.setHeight(this.getHeight());
			insideExplosion.setRotation(270);
			insideExplosion.setScale(0.7f, DFActivity.RATIO_Y_TO_X * 0.7f);
			insideExplosion.mIsOuterRing = false;
			insideExplosion.setZIndex(7);

			IEntity parent = this.getParent();
			parent.attachChild(insideExplosion);
			parent.sortChildren(false);
		}

		// Detach and recycle end this update, so a recycled item starts again from frame 0.
		if (mFrameCount >= 10) {
			detachSelf();
			this.recycle();
			return;
		}

		int alpha = 0;
		float scale = 0f;
		// Frames 0-2 call Utilities.percent over 0..2 with alpha ends 0.36..1 and scale ends
		// 0..0.4. Frames 3-7 use 3..7 with alpha ends 1..0 and scale ends 0.4..1.2. Frames 8 and 9
		// keep alpha 0 and scale 0.
		if (mFrameCount < 3) {
			// enlarge
			alpha = (int) (255 * Utilities.percent(mFrameCount, 0, 2, 0.36f, 1f));
			scale = Utilities.percent(mFrameCount, 0, 2, 0, 0.4f);
		} else if (mFrameCount >= 3 && mFrameCount < 8) {
			alpha = (int) (255 * Utilities.percent(mFrameCount, 3, 7, 1.f, 0f));
			scale = Utilities.percent(mFrameCount, 3, 7, 0.4f, 1.2f);
		}
		setAlpha(alpha);
		// The inner ring uses 70% of the outer scale, so an outer 0.4 gives an inner 0.28. The y
		// scale is also multiplied by RATIO_Y_TO_X.
		if (!mIsOuterRing) {
			scale = scale * 0.7f;
		}
		setScale(scale, DFActivity.RATIO_Y_TO_X * scale);

		mFrameCount++;
	}

	@Override
	public void reset() {
		super.reset();
		mFrameCount = 0;
		mIsOuterRing = false;
	}

	public static HurtExplosion obtain(float posX, float posY, IGfx pGfx) {
		final HurtExplosion hurtExplosion = HurtExplosion.HURT_EXPLOSION_POOL.obtainPoolItem();
		hurtExplosion.setPosition(posX, posY);
		hurtExplosion.setGfx(pGfx);
		hurtExplosion.setWidth(pGfx.getWidth());
		hurtExplosion.setHeight(pGfx.getHeight());
		hurtExplosion.setAlpha(91);
		hurtExplosion.setRotation(270);
		hurtExplosion.mIsOuterRing = true;

		return hurtExplosion;
	}

	public void recycle() {
		HurtExplosion.HURT_EXPLOSION_POOL.recyclePoolItem(this);
	}

	private static class HurtExplosionPool extends GenericPool<HurtExplosion> {

		public HurtExplosionPool(int pInitialSize, int pGrowth) {
			super(pInitialSize, pGrowth);
		}

		/**
		 * Pool items start with zero size and no graphics; obtain() and the spawn step set both
		 * before use.
		 */
		@Override
		protected HurtExplosion onAllocatePoolItem() {
			return new HurtExplosion(0, 0, 0, 0, null);
		}

		@Override
		protected void onHandleRecycleItem(final HurtExplosion pItem) {
			super.onHandleRecycleItem(pItem);
			pItem.reset();
		}
	}
}
