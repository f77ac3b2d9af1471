/*
 * Pooled bullet sprite. obtain takes an instance from a static pool, sets its position and gfx,
 * sizes it to the gfx and rotates it to 270 degrees. recycle hands it back, and the pool resets
 * it. Detaching only removes its children, so returning a bullet to the pool needs an explicit
 * recycle call.
 */
package com.dorrovik.xrck.model;

import com.dorrovik.game.entity.sprite.Sprite;
import com.dorrovik.game.gfx.IGfx;
import com.dorrovik.game.util.pool.GenericPool;

public final class BulletSprite extends Sprite {
	// ===========================================================
	// Constructors
	// ===========================================================
	public BulletSprite(final float pX, final float pY, final float pWidth, final float pHeight, final IGfx pGfx) {
		super(pX, pY, pWidth, pHeight, pGfx);	
	}
	
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================	
	@Override
	public void onDetached() {
		detachChildren();
	}
			
	public static BulletSprite obtain(float posX, float posY, final IGfx pGfx) {
		BulletSprite bulletSprite = BULLETSPRITE_POOL.obtainPoolItem();
		bulletSprite.setPosition(posX, posY);
		bulletSprite.setGfx(pGfx);
		// pGfx must not be null, because its width and height are read here; the sprite takes the
		// image's size.
		bulletSprite.setWidth(pGfx.getWidth());
		bulletSprite.setHeight(pGfx.getHeight());
		bulletSprite.setRotation(270);
		
		return bulletSprite;
	}
	
	public static void recycle(BulletSprite pItem) {
		BULLETSPRITE_POOL.recyclePoolItem(pItem);
	}
	
	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
	private static BulletSpritePool BULLETSPRITE_POOL = new BulletSpritePool(20, 5);
	
	private static class BulletSpritePool extends GenericPool<BulletSprite> {

		private BulletSpritePool(int pInitialSize, int pGrowth) {
			super(pInitialSize, pGrowth);
		}

		@Override
		protected BulletSprite onAllocatePoolItem() {
			// Placeholder items with zero size and no gfx until obtain fills them in.
			return new BulletSprite(0, 0, 0, 0, null);
		}
		
		protected void onHandleRecycleItem(final BulletSprite pItem) {
			// Every recycled bullet is reset before it can be handed out again.
			pItem.reset();
		}
	}
}
