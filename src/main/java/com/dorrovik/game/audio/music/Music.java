/*
 * Wraps one prepared MediaPlayer and forwards each call to it; MusicFactory builds it, and
 * MusicManager sets its volume and finally releases it.
 */
package com.dorrovik.game.audio.music;

import android.media.MediaPlayer;

/**
 * A prepared MediaPlayer. After stop() it is not played again.
 */
public class Music {
	private final MediaPlayer mMediaPlayer;

	Music(final MediaPlayer pMediaPlayer) {
		this.mMediaPlayer = pMediaPlayer;
	}

	public void play() {
		this.mMediaPlayer.start();
	}

	/**
	 * Same call as play(): start() continues from where pause() left off.
	 */
	public void resume() {
		this.mMediaPlayer.start();
	}

	public void pause() {
		this.mMediaPlayer.pause();
	}

	public void stop() {
		this.mMediaPlayer.stop();
	}

	public void setLooping(final boolean pLooping) {
		this.mMediaPlayer.setLooping(pLooping);
	}

	void setVolume(final float pVolume) {
		this.mMediaPlayer.setVolume(pVolume, pVolume);
	}

	void release() {
		this.mMediaPlayer.release();
	}
}
