package com.dorrovik.game.audio.music;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class MusicFactory {

    /**
     * Empty means assets are opened by their plain path.
     */
    private static String sAssetBasePath = "";

    /**
     * For example "mfx/" and "" are accepted, while "mfx" throws.
     */
    public static void setAssetBasePath(final String pAssetBasePath) {
        // Paths are joined by plain concatenation, as in GfxFactory.
        if (pAssetBasePath.endsWith("/") || pAssetBasePath.length() == 0) {
            MusicFactory.sAssetBasePath = pAssetBasePath;
        } else {
            throw new IllegalStateException("pAssetBasePath must end with '/' or be length zero.");
        }
    }

    /**
     * Opens and prepares the asset synchronously and registers the new music with the manager.
     *
     * @throws IOException if the asset cannot be opened or prepared.
     */
    public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        // A path that cannot be opened throws IOException here, before the manager is touched.
        final AssetFileDescriptor assetFileDescriptor = pContext.getAssets().openFd(MusicFactory.sAssetBasePath + pAssetPath);
        // The player keeps its own copy of the descriptor.
        mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
        assetFileDescriptor.close();
        // prepare() blocks until the player is ready, so play() can start at once.
        mediaPlayer.prepare();

        final Music music = new Music(mediaPlayer);
        // Registration also sets the current master volume on the new track.
        pMusicManager.add(music);
        return music;
    }
}
