/*
 * Registry of loaded graphics by string key. onDestroy releases each graphic and empties the map,
 * after which the same keys can be added again.
 */
package com.dorrovik.game.gfx;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GfxManager {

    private final HashMap<String, IGfx> mBitmapMapped = new HashMap<String, IGfx>();

    public boolean hasMapped(final String pID) {
        return this.mBitmapMapped.containsKey(pID);
    }

    public void add(final String pID, final IGfx pGfx) throws IllegalStateException {
        // Duplicate keys throw instead of overwriting, so callers check hasMapped first, as
        // GfxFactory does.
        if (this.mBitmapMapped.containsKey(pID)) {
            throw new IllegalStateException("GfxManager has the key:" + pID);
        }
        // containsValue scans every entry; this keeps one graphic object from being registered
        // under two keys.
        if (this.mBitmapMapped.containsValue(pGfx)) {
            throw new IllegalStateException("GfxManager has the value, key:" + pID);
        }
        this.mBitmapMapped.put(pID, pGfx);
    }

    public IGfx get(final String pID) {
        // Returns null for an unknown key.
        return this.mBitmapMapped.get(pID);
    }

    public void onDestroy() {
        for (final Iterator<Map.Entry<String, IGfx>> iterator = this.mBitmapMapped.entrySet().iterator(); iterator.hasNext();) {
            final Map.Entry<String, IGfx> entry = iterator.next();
            final IGfx gfx = entry.getValue();
            gfx.release();
        }
        this.mBitmapMapped.clear();
    }
}
