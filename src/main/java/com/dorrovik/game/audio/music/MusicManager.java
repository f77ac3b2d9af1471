package com.dorrovik.game.audio.music;

import java.util.ArrayList;

/**
 * Holds every music track, so the master volume and the final release reach all of them.
 */
public class MusicManager {
	private final ArrayList<Music> mMusics = new ArrayList<Music>();
	private float mMasterVolume = 1.0f;

	/**
	 * A new track starts at the current master volume, not at full volume.
	 */
	synchronized void add(final Music pMusic) {
		pMusic.setVolume(this.mMasterVolume);
		this.mMusics.add(pMusic);
	}

	/**
	 * Applies at once to every track.
	 */
	public synchronized void setMasterVolume(final float pMasterVolume) {
		this.mMasterVolume = pMasterVolume;
		for (final Music music : this.mMusics) {
			music.setVolume(pMasterVolume);
		}
	}

	/**
	 * Released tracks are dropped; tracks created later are added to the emptied list as usual.
	 */
	public synchronized void releaseAll() {
		for (final Music music : this.mMusics) {
			music.release();
		}
		this.mMusics.clear();
	}
}
