/*
 * Builds a sheet of three single-colour tiles in memory and checks that a tiled sprite draws only
 * its current tile, also when flipped, and that a button's touch area is the size of one tile.
 */
package com.dorrovik.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.dorrovik.game.engine.camera.Camera;
import com.dorrovik.game.engine.camera.CameraCanvas;
import com.dorrovik.game.entity.sprite.ButtonSprite;
import com.dorrovik.game.entity.sprite.TiledSprite;
import com.dorrovik.game.gfx.TiledGfx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Tiled graphics: a sprite or a button shows and takes the size of one tile of its sheet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpriteTest {

	private static final int[] TILE_COLOURS = {Color.RED, Color.GREEN, Color.BLUE};

	/** A sheet of three 10 by 10 tiles in a row: red, green, blue. */
	private static TiledGfx sheet() {
		final Bitmap bitmap = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < TILE_COLOURS.length; i++) {
			for (int x = i * 10; x < i * 10 + 10; x++) {
				for (int y = 0; y < 10; y++) {
					bitmap.setPixel(x, y, TILE_COLOURS[i]);
				}
			}
		}
		// The sheet's fields are set from an instance initializer, with three tiles across and one
		// down on the 30 by 10 bitmap.
		return new TiledGfx() {
			{
				mBmp = bitmap;
				mXCount = 3;
				mYCount = 1;
			}
		};
	}

	@Test
	public void flippedTiledSpriteStillShowsItsCurrentTile() {
		final Bitmap screen = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		// The camera and the surface are both 10 by 10, so scene pixels and screen pixels match
		// one to one.
		final Camera camera = new Camera(0, 0, 10, 10);
		camera.setSurfaceSize(0, 0, 10, 10);
		// The pixel at (5, 5) is read after each draw. Since each tile has one colour, that pixel
		// shows which tile was drawn.
		final TiledSprite sprite = new TiledSprite(5, 5, sheet());
		sprite.setFlippedHorizontal(true);
		for (int tile = 0; tile < TILE_COLOURS.length; tile++) {
			sprite.setCurrentTileIndex(tile);
			sprite.onDraw(new CameraCanvas(camera, new Canvas(screen)), camera);
			assertEquals(TILE_COLOURS[tile], screen.getPixel(5, 5));
		}
	}

	@Test
	public void buttonFromATiledSheetIsPressedOnlyWithinOneTile() {
		// One 10 by 10 tile centred on (100, 200) reaches 5 to each side, so x 110 is outside it,
		// while the whole 30-wide sheet would have covered that point.
		final ButtonSprite button = new ButtonSprite(100, 200, sheet());
		assertTrue(button.contains(104, 204));
		assertFalse(button.contains(110, 200));
	}
}
