/*
 * Plain sprite for enemies, built from a position and a single gfx.
 */
package com.dorrovik.xrck.model;

import com.dorrovik.game.entity.sprite.Sprite;
import com.dorrovik.game.gfx.IGfx;

/**
 * Enemy Sprite
 */
public class EnemySprite extends Sprite {
	public EnemySprite(float pX, float pY, IGfx gfx) {
		super(pX, pY, gfx);
	}
}
