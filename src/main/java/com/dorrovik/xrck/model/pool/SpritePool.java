/*
 * Keeps one shared static pool of Sprite objects. obtain places a pooled sprite at a position,
 * sets its graphics and gives it the same size as those graphics with a rotation of 270. recycle
 * resets the sprite and returns it to the pool.
 */
package com.dorrovik.xrck.model.pool;

import com.dorrovik.game.entity.sprite.Sprite;
import com.dorrovik.game.gfx.IGfx;
import com.dorrovik.game.util.pool.GenericPool;

public class SpritePool extends GenericPool<Sprite> {
	private static SpritePool SPRITE_POOL = new SpritePool(10, 5);

	private SpritePool(int pInitialSize, int pGrowth) {
		super(pInitialSize, pGrowth);
	}

	@Override
	protected Sprite onAllocatePoolItem() {
		return new Sprite(0, 0, 0, 0, null);
	}

	@Override
	protected void onHandleRecycleItem(final Sprite sprite) {
		sprite.reset();
	}

	public static Sprite obtain(final float posX, final float posY, final IGfx pGfx) {
		final Sprite sprite = SpritePool.SPRITE_POOL.obtainPoolItem();
		sprite.setPosition(posX, posY);
		sprite.setGfx(pGfx);

		// The size comes from pGfx, so a null pGfx throws here.
		sprite.setWidth(pGfx.getWidth());
		sprite.setHeight(pGfx.getHeight());

		sprite.setRotation(270);

		return sprite;
	}

	public static void recycle(final Sprite pSprite) {
		SpritePool.SPRITE_POOL.recyclePoolItem(pSprite);
	}
}
