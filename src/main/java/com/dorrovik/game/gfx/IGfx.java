/*
 * Contract for a loadable bitmap graphic: create loads it from a base path plus id and returns
 * itself, and release frees it.
 */
package com.dorrovik.game.gfx;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;

public interface IGfx {
    int getWidth();

    int getHeight();

    Bitmap getBmp();

    IGfx create(Context pContext, String pAssetPath, String pID) throws IOException;

    void release();
}
