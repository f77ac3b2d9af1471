package com.dorrovik.game.audio.sound;

import com.dorrovik.game.audio.sound.exception.SoundReleasedException;

/**
 * A sample loaded into the manager's SoundPool. Loading is asynchronous, so a play() before it
 * has finished is silent.
 */
public class Sound {
	private final SoundManager mSoundManager;
	private final int mSoundID;
	/**
	 * Set only by release(), and never cleared.
	 */
	private boolean mReleased = false;

	Sound(final SoundManager pSoundManager, final int pSoundID) {
		this.mSoundManager = pSoundManager;
		this.mSoundID = pSoundID;
	}

	/**
	 * Plays once at the master volume.
	 *
	 * @throws SoundReleasedException after the manager released its sounds.
	 */
	public void play() throws SoundReleasedException {
		if (this.mReleased) {
			throw new SoundReleasedException();
		}
		// Read on every play, so a new master volume applies from the next play.
		final float volume = this.mSoundManager.getMasterVolume();
		// Priority 1, loop 0 (play once), rate 1.0 (normal speed).
		this.mSoundManager.getSoundPool().play(this.mSoundID, volume, volume, 1, 0, 1.0f);
	}

	void release() {
		this.mSoundManager.getSoundPool().unload(this.mSoundID);
		this.mReleased = true;
	}
}
