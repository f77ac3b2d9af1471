/*
 * Keeps one shared static pool of AnimatedSprite objects. Callers take a sprite from obtain, which
 * places it at the given position with the given tiled graphics and a rotation of 270. They hand
 * it back through recycle, and the pool's recycle hook resets the sprite so it can be used again.
 */
package com.dorrovik.xrck.model.pool;

import com.dorrovik.game.entity.sprite.AnimatedSprite;
import com.dorrovik.game.gfx.ITiledGfx;
import com.dorrovik.game.util.pool.GenericPool;

public class AnimatedSpritePool extends GenericPool<AnimatedSprite> {
	private static AnimatedSpritePool ANIMATEDSPRITE_POOL = new AnimatedSpritePool(5, 5);

	private AnimatedSpritePool(int pInitialSize, int pGrowth) {
		super(pInitialSize, pGrowth);
	}

	@Override
	protected AnimatedSprite onAllocatePoolItem() {
		// Blank sprite with no graphics; obtain sets position and graphics every time it hands one
		// out.
		return new AnimatedSprite(0, 0, 0, 0, null);
	}

	@Override
	protected void onHandleRecycleItem(final AnimatedSprite pItem) {
		pItem.reset();
	}

	public static AnimatedSprite obtain(final float pX, final float pY, final ITiledGfx pTiledGfx) {
		final AnimatedSprite animatedSprite = ANIMATEDSPRITE_POOL.obtainPoolItem();
		animatedSprite.setPosition(pX, pY);
		animatedSprite.setTiledGfx(pTiledGfx);

		animatedSprite.setRotation(270);

		return animatedSprite;
	}

	public static void recycle(final AnimatedSprite pAnimatedSprite) {
		ANIMATEDSPRITE_POOL.recyclePoolItem(pAnimatedSprite);
	}
}
