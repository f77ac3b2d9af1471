/*
 * Holds one bitmap decoded from an app asset and frees it on release; width and height read as 0
 * whenever no bitmap is held.
 */
package com.dorrovik.game.gfx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Gfx implements IGfx {

    protected Bitmap mBmp;

    @Override
    public int getWidth() {
        return (this.mBmp == null ? 0 : this.mBmp.getWidth());
    }

    @Override
    public int getHeight() {
        return (this.mBmp == null ? 0 : this.mBmp.getHeight());
    }

    @Override
    public Bitmap getBmp() {
        return this.mBmp;
    }

    @Override
    public IGfx create(final Context pContext, final String pAssetPath, final String pID) throws IOException {
        // The path is plain concatenation, so pAssetPath needs its trailing slash, as in "gfx/" +
        // "hero.png"; a missing asset makes open throw IOException.
        final InputStream is = pContext.getResources().getAssets().open(pAssetPath + pID);
        try {
            // When decoding fails, mBmp stays null, and getWidth/getHeight then report 0. Running
            // out of memory is thrown to the caller as an IOException.
            this.mBmp = BitmapFactory.decodeStream(is);
        } catch (final OutOfMemoryError oEx) {
            throw new IOException(oEx);
        } finally {
            // Runs on success and failure alike, so the stream is closed even when decoding
            // throws.
            is.close();
        }
        return this;
    }

    @Override
    public void release() {
        try {
            // Skipping a bitmap that is already recycled lets release run twice without error.
            if (this.mBmp != null && !this.mBmp.isRecycled()) {
                this.mBmp.recycle();
            }
        } catch (final Exception e) {
            System.out.println("Canvas: trying to use a recycled bitmap");
        } finally {
            // mBmp is cleared even when recycling throws, so getBmp returns null afterwards.
            this.mBmp = null;
        }
    }
}
