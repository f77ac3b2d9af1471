/*
 * A tiled graphic whose tile is the entire bitmap. Tile width and height are the bitmap's own, and
 * the frame count is mXCount alone; mYCount is only stored and reported.
 */
package com.dorrovik.game.gfx;

import android.content.Context;

import java.io.IOException;

public class CompositeGfx extends Gfx implements ITiledGfx {

    protected int mXCount;
    protected int mYCount;

    @Override
    public int getTiledWidth() {
        return this.mBmp.getWidth();
    }

    @Override
    public int getTiledHeight() {
        return this.mBmp.getHeight();
    }

    @Override
    public boolean hasNextTile(final int pCurIndex) {
        // True for indices 0 to mXCount-2, so with 4 frames index 3 is the last.
        return (pCurIndex < this.mXCount - 1);
    }

    @Override
    public int getXCount() {
        return this.mXCount;
    }

    @Override
    public int getYCount() {
        return this.mYCount;
    }

    @Override
    public int getTileCount() {
        return this.mXCount;
    }

    /**
     * Loads the bitmap first; the counts are stored only if loading does not throw.
     */
    public ITiledGfx create(final Context pContext, final String pAssetPath, final String pID, final int xCount, final int yCount) throws IOException {
        super.create(pContext, pAssetPath, pID);
        this.mXCount = xCount;
        this.mYCount = yCount;
        return this;
    }
}
