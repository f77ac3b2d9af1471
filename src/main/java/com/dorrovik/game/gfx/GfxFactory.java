/*
 * Loads graphics through a GfxManager cache keyed by the relative path. Each create method returns
 * the cached object when the key is mapped. Otherwise it builds a Gfx, TiledGfx or CompositeGfx,
 * loads it with a static base path as prefix, and registers it. The base paths are process-wide
 * static state, so they must be set before the first load they should affect. Cached entries keep
 * the base path that was in force when they were loaded.
 */
package com.dorrovik.game.gfx;

import android.content.Context;

import java.io.IOException;

public class GfxFactory {

    private static String sAssetBasePath = "";
    private static String sSDCardBasePath = "";

    public static void setAssetBasePath(final String pAssetBasePath) {
        // Accepts "" or a path ending in '/': "gfx/" passes and "gfx" throws. A null argument
        // fails at endsWith with a NullPointerException.
        if (pAssetBasePath.endsWith("/") || pAssetBasePath.length() == 0) {
            GfxFactory.sAssetBasePath = pAssetBasePath;
        } else {
            throw new IllegalStateException("pAssetBasePath must end with '/' or be lenght zero.");
        }
    }

    public static String getAssetBasePath() {
        return GfxFactory.sAssetBasePath;
    }

    public static void setSDCardBasePath(final String pSDCardBasePath) {
        // Same rule as for the asset base path.
        if (pSDCardBasePath.endsWith("/") || pSDCardBasePath.length() == 0) {
            GfxFactory.sSDCardBasePath = pSDCardBasePath;
        } else {
            throw new IllegalStateException("pSDCardBasePath must end with '/' or be length zero.");
        }
    }

    public static String getSDCardBasePath() {
        return GfxFactory.sSDCardBasePath;
    }

    public static IGfx createGfxFromAsset(final GfxManager pGfxManager, final Context pContext, final String pAssetPath) throws IOException {
        IGfx gfx;
        if (pGfxManager.hasMapped(pAssetPath)) {
            gfx = pGfxManager.get(pAssetPath);
        } else {
            gfx = new Gfx();
            // If create throws, add is never reached, so a failed load leaves nothing cached.
            gfx.create(pContext, GfxFactory.sAssetBasePath, pAssetPath);
            pGfxManager.add(pAssetPath, gfx);
        }

        return gfx;
    }

    public static IGfx createGfxFromSDCard(final GfxManager pGfxManager, final Context pContext, final String pSDCardPath) throws IOException {
        IGfx gfx;
        if (pGfxManager.hasMapped(pSDCardPath)) {
            gfx = pGfxManager.get(pSDCardPath);
        } else {
            gfx = new Gfx();
            // Loads through the same Gfx.create as assets, with the SD-card base path as prefix.
            gfx.create(pContext, GfxFactory.sSDCardBasePath, pSDCardPath);
            pGfxManager.add(pSDCardPath, gfx);
        }

        return gfx;
    }

    public static ITiledGfx createTiledGfxFromAsset(final GfxManager pGfxManager, final Context pContext, final String pAssetPath, final int pXCount, final int pYCount) throws IOException {
        ITiledGfx tiledGfx;
        if (pGfxManager.hasMapped(pAssetPath)) {
            // On a cache hit pXCount and pYCount are ignored. An entry first loaded as a plain Gfx
            // under this key makes the cast throw ClassCastException.
            tiledGfx = (ITiledGfx) pGfxManager.get(pAssetPath);
        } else {
            tiledGfx = new TiledGfx();
            tiledGfx.create(pContext, GfxFactory.sAssetBasePath, pAssetPath, pXCount, pYCount);
            pGfxManager.add(pAssetPath, tiledGfx);
        }

        return tiledGfx;
    }

    public static ITiledGfx createCompositeGfxFromAsset(final GfxManager pGfxManager, final Context pContext, final String pAssetPath, final int pXCount, final int pYCount) throws IOException {
        ITiledGfx tiledGfx;
        if (pGfxManager.hasMapped(pAssetPath)) {
            tiledGfx = (ITiledGfx) pGfxManager.get(pAssetPath);
        } else {
            // Shares one key space with the other methods, so asking for a composite under a key
            // already loaded as a TiledGfx returns that TiledGfx.
            tiledGfx = new CompositeGfx();
            tiledGfx.create(pContext, GfxFactory.sAssetBasePath, pAssetPath, pXCount, pYCount);
            pGfxManager.add(pAssetPath, tiledGfx);
        }

        return tiledGfx;
    }
}
