/*
 * Pooled firing-flame effect built from a tiled gfx plus five flame images. obtain takes a sprite
 * from a static pool, places it at scale 1 rotated to 270 degrees and starts its animation with
 * the caller's listener. It then adds the five images starting from the shared FireFlameIndex and
 * advances that index, so consecutive flames begin on different images. Each update shrinks and
 * fades the sprite over ten frames. Detaching recycles it, and the pool's reset zeroes its frame
 * counter.
 */
package com.dorrovik.xrck.model;

import android.content.Context;

import com.dorrovik.game.engine.camera.Camera;
import com.dorrovik.game.engine.camera.CameraCanvas;
import com.dorrovik.game.entity.sprite.AnimatedCompositeSprite;
import com.dorrovik.game.gfx.GfxFactory;
import com.dorrovik.game.gfx.GfxManager;
import com.dorrovik.game.gfx.IGfx;
import com.dorrovik.game.gfx.ITiledGfx;
import com.dorrovik.game.util.pool.GenericPool;
import com.dorrovik.xrck.util.Utilities;

import java.io.IOException;

/**
 * 子弹开枪的火花效果
 * 
 *
 */
public class FireFlameSprite extends AnimatedCompositeSprite {


	public FireFlameSprite(final float pX, final float pY, final float pWidth, final float pHeight, ITiledGfx pTiledGfx) {
		super(pX, pY, pWidth, pHeight, pTiledGfx);	
	}
	
	public FireFlameSprite(final float pX, final float pY, ITiledGfx pTiledGfx) {
		super(pX, pY, pTiledGfx);	
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		// 渐变淡出
		float scale = Utilities.percent(mFrameCount, 0, 9, 1.0f, 0f);
		this.setScale(scale, scale);
		mDrawPaint.setAlpha((int) (255 * (scale)));
	
		mFrameCount ++;	
	}
	
	@Override
	public void onDetached() {
		// Removal from the scene is what returns this sprite to the pool.
		recycle();
	}
	
	public static FireFlameSprite obtain(GfxManager gfxManager, Context context, float posX, float posY, ITiledGfx tiledGfx, OnCompositeAnimationListener onAnimationListener) {
		FireFlameSprite fireFlameSprite = FIREFLAMESPRITE_POOL.obtainPoolItem();
		fireFlameSprite.setPosition(posX, posY);
		fireFlameSprite.setTiledGfx(tiledGfx);
		fireFlameSprite.setScale(1f);
		fireFlameSprite.setRotation(270f);
		fireFlameSprite.startAnimation(2, false, onAnimationListener);
		try {
			// If an image fails to load, the images added before it stay and the rest are left
			// out; the error is only printed.
			fireFlameSprite.addContent(gfxManager, context);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The index is advanced after addContent, so this flame used the old value. The first
		// obtain uses 0, the next ones 1, 2, 3 and 4, and then the index wraps back to 0.
		FireFlameIndex ++;
		FireFlameIndex = FireFlameIndex % 5;
		
		return fireFlameSprite;
	}	
	
	@Override
	public void reset() {
		super.reset();
		// The counter is zeroed after super.reset so pooled reuse restarts the shrink-and-fade.
		mFrameCount = 0;
	}

	// 火焰帧的起始序号，5帧火焰循环播放，每次从不同的帧开始
	private static int FireFlameIndex = 0;
	
	public static class FireFlameSpritePool extends GenericPool<FireFlameSprite> {
		FireFlameSpritePool(int pInitialSize, int pGrowth) {
			super(pInitialSize, pGrowth);
		}

		@Override
		protected FireFlameSprite onAllocatePoolItem() {
			// Placeholder items with zero size and no tiled gfx until obtain fills them in.
			return new FireFlameSprite(0, 0, 0, 0, null);
		}
		
		protected void onHandleRecycleItem(final FireFlameSprite pFireFlameSprite) {
			// Runs on every recycle, so a reused flame restarts its fade from count 0.
			pFireFlameSprite.reset();
		}
	}
	
	
	/**
	 * Constructed with an initial size of 10 and a growth of 1.
	 */
	private static final FireFlameSpritePool FIREFLAMESPRITE_POOL = new FireFlameSpritePool(10, 1);
	
	
	public void recycle() {
		FIREFLAMESPRITE_POOL.recyclePoolItem(this);
	}
	
	public static void recycle(FireFlameSprite fireFlameSprite) {
		FIREFLAMESPRITE_POOL.recyclePoolItem(fireFlameSprite);
	}
	
	// ===========================================================
	// Fields
	// ===========================================================
	private int mFrameCount = 0;

	@Override
	protected void draw(CameraCanvas pCameraCanvas, Camera pCamera) {
		super.draw(pCameraCanvas, pCamera);
	}
	
	/**
	 * Adds five flame images to this composite in an order set by FireFlameIndex and loads them
	 * from assets on each call. The modulo in obtain keeps the index in 0 to 4, so exactly one
	 * branch below runs.
	 */
	private void addContent(GfxManager gfxManager, Context context) throws IOException {
		IGfx f_f_01 = null;
		IGfx f_f_02 = null;
		IGfx f_f_03 = null;
		IGfx f_f_04 = null;
		IGfx f_f_05 = null;
		
		// Index 0 adds the images in file order 01 to 05. Each later index starts one image
		// further on and wraps; for example, index 2 adds 03, 04, 05, 01, 02. The local names mark
		// add order, not file number.
		if(FireFlameIndex == 0) {

			f_f_01 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_01.png");
			this.addGfx(f_f_01);
			
			f_f_02 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_02.png");
			this.addGfx(f_f_02);
			
			f_f_03 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_03.png");
			this.addGfx(f_f_03);
			
			f_f_04 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_04.png");
			this.addGfx(f_f_04);
			
			f_f_05 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_05.png");
			this.addGfx(f_f_05);
			
		}else if(FireFlameIndex == 1) {

			// Index 1 starts at f_f_02 and wraps to f_f_01 last.
			f_f_01 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_02.png");
			this.addGfx(f_f_01);
			
			f_f_02 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_03.png");
			this.addGfx(f_f_02);
			
			f_f_03 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_04.png");
			this.addGfx(f_f_03);
			
			f_f_04 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_05.png");
			this.addGfx(f_f_04);
			
			f_f_05 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_01.png");
			this.addGfx(f_f_05);
			

		}else if(FireFlameIndex == 2) {

			f_f_01 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_03.png");
			this.addGfx(f_f_01);
			
			f_f_02 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_04.png");
			this.addGfx(f_f_02);
			
			f_f_03 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_05.png");
			this.addGfx(f_f_03);
			
			f_f_04 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_01.png");
			this.addGfx(f_f_04);
			
			f_f_05 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_02.png");
			this.addGfx(f_f_05);
			
		} else if(FireFlameIndex == 3) {

			f_f_01 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_04.png");
			this.addGfx(f_f_01);
			
			f_f_02 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_05.png");
			this.addGfx(f_f_02);
			
			f_f_03 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_01.png");
			this.addGfx(f_f_03);
			
			f_f_04 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_02.png");
			this.addGfx(f_f_04);
			
			f_f_05 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_03.png");
			this.addGfx(f_f_05);
			
		}else if(FireFlameIndex == 4) {

			// Index 4 starts at the last image, f_f_05, and wraps to 01 through 04.
			f_f_01 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_05.png");
			this.addGfx(f_f_01);
			
			f_f_02 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_01.png");
			this.addGfx(f_f_02);
			
			f_f_03 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_02.png");
			this.addGfx(f_f_03);
			
			f_f_04 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_03.png");
			this.addGfx(f_f_04);
			
			f_f_05 = GfxFactory.createGfxFromAsset(gfxManager, context,
				    "f_f_04.png");
			this.addGfx(f_f_05);
		}
	}  
}
