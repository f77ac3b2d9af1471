package com.dorrovik.xrck.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.dorrovik.wyfb.R;

import java.io.IOException;
import java.util.HashMap;

/**
 * Static holder for one shared SoundPool and one looping UI background MediaPlayer; init must run
 * before any sound call does anything.
 */
public class AudioUtil {

	private static MediaPlayer mMediaBgUI;
	
	private static Context mContext;

	private static SoundPool mSoundPool;
	private static HashMap<Integer, Integer> mSoundPoolMap;
	private static float mSoundVolume = 1f;
	private static AudioManager mAudioMgr;

	public AudioUtil() {
	}

	public static void init(Context pContext) {
		// Keeps the given Context for as long as the process lives, so passing the application
		// context avoids holding on to an Activity.
		mContext = pContext;

		if (mAudioMgr == null) {
			mAudioMgr = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
		}
		
		// Creates the pool only once, so calling init again does not reload samples; after
		// releaseSound it is rebuilt on the next init.
		if (mSoundPool == null) {
			Log.v("AudioUtil", "init: load SoundPool.");
			mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
			mSoundPoolMap = new HashMap<Integer, Integer>();
			mSoundPoolMap.put(R.raw.select_effect, mSoundPool.load(mContext,
					R.raw.select_effect, 1));
		}
		// Runs on every init and replaces mMediaBgUI; initUIBg releases any earlier player first.
		initUIBg();
	}
	
	private static void initUIBg(){
		// If the asset cannot be opened, the error is only printed and mMediaBgUI stays as it was.
		// The descriptor is closed once the player has taken its data source.
		try (AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd(
					"mfx/bg_ui.ogg")) {
			releaseUIBg();
			mMediaBgUI = new MediaPlayer();
			if (mMediaBgUI != null) {
				mMediaBgUI.setDataSource(assetFileDescriptor
						.getFileDescriptor(), assetFileDescriptor
						.getStartOffset(), assetFileDescriptor
						.getLength());
				// Synchronous prepare blocks the calling thread until the ogg file is decoded
				// enough to play.
				mMediaBgUI.prepare();
				mMediaBgUI.setLooping(true);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only IDs registered in init play; anything else is logged. The pool plays at priority 1,
	 * with no loop and normal rate.
	 */
	public static void playSound(int resID) {
		if (mSoundPoolMap != null) {
			Integer id = mSoundPoolMap.get(resID);
			if (id != null) {
				mSoundPool.play(id, mSoundVolume, mSoundVolume, 1, 0, 1.0f);
			} else {
				Log.e("AudioUtil", "playerSound id is null! res id:" + resID);
			}
		}
	}

	public static void releaseSound() {
		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
		}

		if (mSoundPoolMap != null) {
			// The map is cleared but kept, so playSound logs "id is null" until init reloads it.
			mSoundPoolMap.clear();
		}
	}
	
	public static void setSoundVolume(float pVolume) {
		mSoundVolume = pVolume;
	}
	
	public static void playUIBg() {
		if (mMediaBgUI != null) {
			mMediaBgUI.start();
		} else {
			// If initUIBg fails to open the asset, mMediaBgUI is still null and the start call
			// throws.
			initUIBg();
			mMediaBgUI.start();
		}
	}
	
	public static void stopUIBg() {
		if (mMediaBgUI != null) {
			// After stop the player must be prepared again before start, so it is prepared here
			// for resumeUIBg.
			mMediaBgUI.stop();
			try {
				mMediaBgUI.prepare();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void resumeUIBg() {
		if (mMediaBgUI != null) {
			mMediaBgUI.start();
		}
	}

	public static void pauseUIBg() {
		if (mMediaBgUI != null) {
			mMediaBgUI.pause();
		}
	}

	public static void releaseUIBg() {
		if (mMediaBgUI != null) {
			mMediaBgUI.release();
			mMediaBgUI = null;
		}
	}
	
	/**
	 * True after releaseUIBg, or before the first successful init.
	 */
	public static boolean isReleaseUIBg() {
		return mMediaBgUI == null;
	}
	
	public static void setUIBgVolume(float pVolume) {
		if (mMediaBgUI != null) {
			mMediaBgUI.setVolume(pVolume, pVolume);
		}
	}
}
