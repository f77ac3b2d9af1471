package com.dorrovik.game.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public class SoundFactory {

    /**
     * Empty means assets are opened by their plain path.
     */
    private static String sAssetBasePath = "";

    /**
     * Resets the asset base path; the Director calls it when it is created.
     */
    public static void onCreate() {
        // The field is static, so without this a base path set for an earlier Director would carry
        // over.
        SoundFactory.sAssetBasePath = "";
    }

    /**
     * For example "sfx/" and "" are accepted, while "sfx" throws.
     */
    public static void setAssetBasePath(final String pAssetBasePath) {
        // Paths are joined by plain concatenation, as in GfxFactory.
        if (pAssetBasePath.endsWith("/") || pAssetBasePath.length() == 0) {
            SoundFactory.sAssetBasePath = pAssetBasePath;
        } else {
            throw new IllegalStateException("pAssetBasePath must end with '/' or be length zero.");
        }
    }

    /**
     * Starts loading the asset into the manager's SoundPool and registers the new sound with it.
     *
     * @throws IOException if the asset cannot be opened.
     */
    public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
        // A path that cannot be opened throws IOException here, before anything is loaded or
        // registered.
        final AssetFileDescriptor assetFileDescriptor = pContext.getAssets().openFd(SoundFactory.sAssetBasePath + pAssetPath);
        // The pool keeps its own copy of the descriptor.
        final int soundID = pSoundManager.getSoundPool().load(assetFileDescriptor, 1);
        assetFileDescriptor.close();

        final Sound sound = new Sound(pSoundManager, soundID);
        // Registered so that releaseAll unloads it and makes its play() throw.
        pSoundManager.add(sound);
        return sound;
    }
}
