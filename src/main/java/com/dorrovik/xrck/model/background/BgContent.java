/*
 * One drawn copy of a layer image, with offsets and flip.
 */
package com.dorrovik.xrck.model.background;

import com.dorrovik.game.gfx.IGfx;

public class BgContent {
	IGfx gfx;
	float offsetX;
	float offsetY;
	boolean isFlip;
}
