/*
 * Extends IGfx with a grid of tiles: counts per row and column, tile size, tile count, and a test
 * of whether an index has a successor.
 */
package com.dorrovik.game.gfx;

import android.content.Context;

import java.io.IOException;

public interface ITiledGfx extends IGfx {
    /**
     * The value TiledSprite.nextTile stores once the last tile has been passed.
     */
    int INVALID_TILED = 0xFFFFFFFF;

    boolean hasNextTile(int pCurIndex);

    int getXCount();

    int getYCount();

    int getTiledWidth();

    int getTiledHeight();

    int getTileCount();

    ITiledGfx create(Context pContext, String pAssetPath, String pID, final int pXCount, final int pYCount) throws IOException;
}
