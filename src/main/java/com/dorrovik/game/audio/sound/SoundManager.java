package com.dorrovik.game.audio.sound;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;

/**
 * Owns the SoundPool all sounds are loaded into, and the master volume they play at.
 */
public class SoundManager {
	/**
	 * At most this many streams play at the same time.
	 */
	private static final int MAX_SIMULTANEOUS_STREAMS = 10;

	/**
	 * The last argument is the sample-rate converter quality; 0 is the default.
	 */
	private final SoundPool mSoundPool = new SoundPool(MAX_SIMULTANEOUS_STREAMS, AudioManager.STREAM_MUSIC, 0);
	private final ArrayList<Sound> mSounds = new ArrayList<Sound>();
	/**
	 * volatile: it may be set on one thread and read on whichever thread calls play().
	 */
	private volatile float mMasterVolume = 1.0f;

	SoundPool getSoundPool() {
		return this.mSoundPool;
	}

	void add(final Sound pSound) {
		this.mSounds.add(pSound);
	}

	float getMasterVolume() {
		return this.mMasterVolume;
	}

	/**
	 * Takes effect from the next play() on.
	 */
	public void setMasterVolume(final float pMasterVolume) {
		this.mMasterVolume = pMasterVolume;
	}

	/**
	 * Unloads every sound and releases the pool; the sounds throw on play() afterwards.
	 */
	public void releaseAll() {
		// Each sound is unloaded and flagged before the pool is released, so a later play()
		// throws.
		for (final Sound sound : this.mSounds) {
			sound.release();
		}
		this.mSounds.clear();
		this.mSoundPool.release();
	}
}
