/*
 * Pooled muzzle-flash sprite placed just behind a bullet's firing point. obtain takes an instance
 * from a static pool, loads its image, moves it 10 units back against the firing direction, and
 * sets scale 0.5 and the rotation. Each update then shrinks and fades it over FIRE_FLAME_FRAME_NUM
 * frames. Detaching returns it to the pool, where reset zeroes the frame counter so the next
 * obtain plays the fade from the start.
 */
package com.dorrovik.xrck.model;

import android.content.Context;
import android.util.FloatMath;

import com.dorrovik.game.entity.sprite.Sprite;
import com.dorrovik.game.gfx.GfxFactory;
import com.dorrovik.game.gfx.GfxManager;
import com.dorrovik.game.gfx.IGfx;
import com.dorrovik.game.util.math.MathUtils;
import com.dorrovik.game.util.pool.GenericPool;
import com.dorrovik.xrck.util.Utilities;

import java.io.IOException;

/**
 * 子弹开枪的火花效果，用以点缀
 * 
 *
 */
public final class BulletFireFlameSprite extends Sprite {
	// ===========================================================
	// Constants
	// ===========================================================
	private static final int FIRE_FLAME_FRAME_NUM = 8;

	// ===========================================================
	// Constructors
	// ===========================================================
	private BulletFireFlameSprite(final float pX, final float pY, final float pWidth, final float pHeight, final IGfx pGfx) {
		super(pX, pY, pWidth, pHeight, pGfx);	
	}
	
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		// 特效播放，淡出，同时缩小
		float scale = Utilities.percent(mFrameCount, 0, FIRE_FLAME_FRAME_NUM, 0.5f, 0.15f);
		this.setScale(scale, scale);
		
		float alphaPercent = Utilities.percent(mFrameCount, 0, FIRE_FLAME_FRAME_NUM, 1f, 0f);
		// After the int cast, alphaPercent 1 gives alpha 255 and 0.5 gives 127.
		mDrawPaint.setAlpha((int) (255 * (alphaPercent)));
		mFrameCount ++;
	}
	
	@Override
	public void onDetached() {
		// Removal from the scene alone hands the sprite back to the pool for reuse.
		recycle(this);
	}
	
	// ===========================================================
	// Methods
	// ===========================================================
	public static BulletFireFlameSprite obtain(GfxManager pGfxManager, Context pContext, float pPosX, float pPosY, float pRotation) {
		// 构造Gfx对象
		IGfx fireFlameIGfx = null;
		try {
			// The image is loaded again on every obtain; if loading throws, the sprite keeps a
			// null gfx.
			fireFlameIGfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "f_f_blt.png");
		} catch (IOException e) {
			e.printStackTrace();
		}		
		
		// 构造火花对象，使用静态对象池
		BulletFireFlameSprite bulletFireFlameSprite = BULLETFIREFLAMESPRITE_POOL.obtainPoolItem();
		// The position moves 10 units back along the rotation. At rotation 0 x drops by 10, and at
		// 90 y drops by 10.
		float posX = pPosX - FloatMath.cos(MathUtils.degToRad(pRotation)) * 10f;
		float posY = pPosY - FloatMath.sin(MathUtils.degToRad(pRotation)) * 10f;
		bulletFireFlameSprite.setGfx(fireFlameIGfx);
		bulletFireFlameSprite.setPosition(posX, posY);
		bulletFireFlameSprite.setScale(0.5f, 0.5f);
		bulletFireFlameSprite.setRotation(pRotation);

		return bulletFireFlameSprite;
	}
	
	public void recycle() {
		BULLETFIREFLAMESPRITE_POOL.recyclePoolItem(this);
	}
	
	public static void recycle(BulletFireFlameSprite pBulletFireFlameSprite) {
		BULLETFIREFLAMESPRITE_POOL.recyclePoolItem(pBulletFireFlameSprite);
	}

	@Override
	public void reset() {
		super.reset();
		// The counter is zeroed after super.reset so a reused sprite restarts its fade.
		mFrameCount = 0;
	}
	
	public boolean isRunning() {
		return mFrameCount < FIRE_FLAME_FRAME_NUM;
	}
	
	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
	private static BulletFireFlameSpritePool BULLETFIREFLAMESPRITE_POOL = new BulletFireFlameSpritePool(20, 5);
	private static class BulletFireFlameSpritePool extends GenericPool<BulletFireFlameSprite> {
		public BulletFireFlameSpritePool(int pInitialSize, int pGrowth) {
			super(pInitialSize, pGrowth);
		}

		@Override
		protected BulletFireFlameSprite onAllocatePoolItem() {
			// Pool items start with zero size and no gfx; obtain supplies gfx, position, scale and
			// rotation.
			return new BulletFireFlameSprite(0, 0, 0, 0, null);
		}
		
		protected void onHandleRecycleItem(final BulletFireFlameSprite pBullet) {
			// Runs on every recycle and zeroes mFrameCount through the reset override above.
			pBullet.reset();
		}
	}
	
	// ===========================================================
	// Fields
	// ===========================================================
	private int mFrameCount = 0;
}
