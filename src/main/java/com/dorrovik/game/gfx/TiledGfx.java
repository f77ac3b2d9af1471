/*
 * Splits one bitmap into an even grid of mXCount columns by mYCount rows, with tiles numbered row
 * by row from 0 to mXCount*mYCount-1.
 */
package com.dorrovik.game.gfx;

import android.content.Context;

import java.io.IOException;

public class TiledGfx extends Gfx implements ITiledGfx {
    protected int mXCount;
    protected int mYCount;

    @Override
    public int getTiledWidth() {
        // Integer division: a 100-pixel-wide bitmap with 3 columns gives 33-pixel tiles, and the
        // last pixel column is never shown. Counts of zero make this throw ArithmeticException
        // once a bitmap is loaded.
        return (this.mBmp != null ? this.mBmp.getWidth() / this.mXCount : 0);
    }

    @Override
    public int getTiledHeight() {
        return (this.mBmp != null ? this.mBmp.getHeight() / this.mYCount : 0);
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
    public boolean hasNextTile(final int pCurIndex) {
        // With a 2x3 grid, indices 0 to 4 have a successor and 5 is the last.
        return (pCurIndex < this.mXCount * this.mYCount - 1);
    }
    
    @Override
    public int getTileCount() {
        return (this.mXCount * this.mYCount);
    }

    public ITiledGfx create(final Context pContext, final String pAssetPath, final String pID, final int pXCount, final int pYCount) throws IOException {
        // The counts are stored only after the bitmap loads without throwing.
        super.create(pContext, pAssetPath, pID);
        this.mXCount = pXCount;
        this.mYCount = pYCount;
        return this;
    }

}
