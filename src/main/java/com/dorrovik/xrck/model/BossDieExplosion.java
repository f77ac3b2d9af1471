/*
 * Plays a boss death as a sequence timed by counting updates. The main animated sprite carries a
 * pulsing halo behind it. It adds larger explosion bursts at update counts 10, 20 and 30, attaches
 * an expanding, fading ring at 30, and removes itself at 84. Each nested sprite keeps its own
 * counter from when it is first updated, and z indexes from -1 for the halo up to 4 for the ring
 * fix the draw order after each sortChildren call.
 */
package com.dorrovik.xrck.model;

import com.dorrovik.game.entity.sprite.AnimatedSprite;
import com.dorrovik.game.entity.sprite.Sprite;
import com.dorrovik.game.gfx.IGfx;
import com.dorrovik.game.gfx.ITiledGfx;
import com.dorrovik.xrck.util.Utilities;

/**
 * Boss 死亡爆炸特效
 * 
 */
public class BossDieExplosion extends AnimatedSprite implements AnimatedSprite.OnAnimationListener {
	/**
	 * Counts onManagedUpdate calls, not seconds, so every timing below follows the update rate.
	 */
	private int mFrameCounter = 0;
	private ExplosionRing mExplosionRing;

	public BossDieExplosion(final float pX, final float pY, ITiledGfx pTiledGfx,
			ExplosionHalo pExplosionHalo, ExplosionRing pExplosionRing) {
		super(pX, pY, pTiledGfx);
		
		// A negative z index keeps the halo drawn behind the bursts added later with z 1 to 3.
		pExplosionHalo.setZIndex(-1);
		this.attachChild(pExplosionHalo);
		
		this.sortChildren(false);
		this.setScale(1.6f);
		mExplosionRing = pExplosionRing;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(mFrameCounter == 10) {
			// Each burst reuses this sprite's tiled gfx, and its offset is taken from this
			// sprite's position at the moment it spawns.
			AnimatedSprite explosion = new AnimatedSprite(getX() + 70, getY() - 80, getTiledGfx());
			explosion.setScale(2.2f);
			explosion.setZIndex(1);
			explosion.startAnimation(2, false, null);
			this.attachChild(explosion);
			this.sortChildren(false);
		} else if(mFrameCounter == 20) {
			AnimatedSprite explosion = new AnimatedSprite(getX() - 90, getY() + 40, getTiledGfx());
			explosion.setScale(2);
			explosion.setZIndex(2);
			explosion.startAnimation(2, false, null);
			this.attachChild(explosion);
			this.sortChildren(false);
		} else if(mFrameCounter == 30) {
			AnimatedSprite explosion = new AnimatedSprite(getX(), getY() + 80, getTiledGfx());
			explosion.setScale(3.3f);
			explosion.setZIndex(3);
			explosion.startAnimation(3, false, null);
			this.attachChild(explosion);
			this.sortChildren(false);
			
			// The ring is centred where the third and largest burst appears, and with z 4 it is
			// drawn above every other child.
			mExplosionRing.setPosition(getX(), getY() + 80);
			mExplosionRing.setZIndex(4);
			this.attachChild(mExplosionRing);
			this.sortChildren(false);
		} else if(mFrameCounter == 84) {
			// At update 84 the whole effect removes itself from its parent.
			detachSelf();
		}
		
		mFrameCounter ++;
	}

	@Override
	public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
		
	}
	
	public static class ExplosionHalo extends Sprite {
		private int mFrameCount = 0;

		public ExplosionHalo(float pX, float pY, IGfx pGfx) {
			super(pX, pY, pGfx);
		}
		
		protected void onManagedUpdate(final float pSecondsElapsed) {
			super.onManagedUpdate(pSecondsElapsed);
			
			float alphaPercent = 0;
			if(mFrameCount < 10) {
				// fade in
				alphaPercent = Utilities.percent(mFrameCount, 0, 9, 0, 0.8f);
			} else if(mFrameCount < 20) {
				// fade out
				alphaPercent = Utilities.percent(mFrameCount, 10, 19, 0.8f, 0);
			}
				else if(mFrameCount < 30) {
				// fade in
				alphaPercent = Utilities.percent(mFrameCount, 20, 29, 0, 0.8f);
			}
				else if(mFrameCount < 40) {
				// fade out
				alphaPercent = Utilities.percent(mFrameCount, 30, 39, 0.8f, 0);
			}
				else if(mFrameCount < 50) {
				// fade in
				alphaPercent = Utilities.percent(mFrameCount, 40, 49, 0, 1.0f);
			} else if(mFrameCount < 68) {
				// fade out
				alphaPercent = Utilities.percent(mFrameCount, 50, 67, 1.0f, 0);
			}
			// Peaks of 0.8 and 1.0 give alpha 204 and 255. From count 68 on no branch matches, so
			// alphaPercent stays 0 and the halo is fully transparent.
			mDrawPaint.setAlpha((int) (255 * (alphaPercent)));
			mFrameCount ++;
		}
	}
	
	public static class ExplosionRing extends Sprite {
		private int mFrameCount = 0;

		public ExplosionRing(IGfx pGfx) {
			super(0, 0, pGfx);
			
		}
		
		protected void onManagedUpdate(final float pSecondsElapsed) {
			super.onManagedUpdate(pSecondsElapsed);
			
			// Across counts 0 to 48 percent is given an opacity range of 1 to 0 and a scale range
			// of 1 to 7; at count 49 the ring detaches itself.
			float alphaPercent = Utilities.percent(mFrameCount, 0, 48, 1.0f,  0);;
			mDrawPaint.setAlpha((int) (255 * (alphaPercent)));
			
			float scale = Utilities.percent(mFrameCount, 0, 48, 1.0f, 7.0f);
			this.setScale(scale);
			
			if(mFrameCount >=49) {
				// 播放完毕后移除
				detachSelf();
			}
			
			mFrameCount ++;
		}
	}
	
	public void startAnimation() {
		// Uses the same animation arguments as the bursts spawned at counts 10 and 20.
		startAnimation(2, false, null);
	}
		
}
