/*
 * Runs a game in an Activity by tying a Director to the Android lifecycle and to the
 * GameSurfaceView's surface. onCreate builds the director and starts its update thread, but leaves
 * the game paused. The first surface creation loads resources, builds and registers the scene, and
 * starts the director. A later surface creation or a regained window focus restarts it if paused.
 * onPause releases the wake lock, stops a running game and mutes sound. onDestroy then destroys
 * the director, frees its audio and clears the created flag, in that order.
 */
package com.dorrovik.game.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.SurfaceHolder;

import com.dorrovik.game.audio.music.MusicManager;
import com.dorrovik.game.audio.sound.SoundManager;
import com.dorrovik.game.engine.Director;
import com.dorrovik.game.engine.options.DirectorOptions;
import com.dorrovik.game.entity.scene.Scene;
import com.dorrovik.game.gfx.GfxManager;
import com.dorrovik.game.ui.GameSurfaceView;
import com.dorrovik.game.ui.IGameInterface;
import com.dorrovik.game.ui.ISurfaceListener;
import com.dorrovik.wyfb.R;
import com.dorrovik.xrck.util.AudioUtil;

public abstract class BaseGameActivity extends Activity implements IGameInterface, ISurfaceListener {

	private Director mDirector;
	protected GameSurfaceView mGameSurfaceView;

	private PowerManager.WakeLock mWakeLock;

	private boolean mGameCreated;

	private boolean mGamePaused;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Starting paused sends surface creation and focus gain down the resume path; the director
		// is not started until onResumeGame.
		mGamePaused = true;
		mDirector = this.onCreateDirector(this.onCreateDirectorOpts());// 加载Director
		mDirector.startUpdateThread();
	}

	@Override
	public synchronized Director onCreateDirector(final DirectorOptions pOptions) {
		return new Director(pOptions);
	}

	/** 创建主要游戏逻辑类似于游戏的scene或者menu */
	@Override
	public synchronized void onCreateGame() {
		this.onCreateResources();
		Scene mainScene = this.onCreateScene();
		mDirector.registerScene(mainScene);

		this.mGameCreated = true;
	}

	/**
	 * Subclasses call this after setting a layout that contains R.id.view_scene; before that, no
	 * surface events reach this activity.
	 */
	protected void onSetContentView() {// 设置主界面
		mGameSurfaceView = (GameSurfaceView) findViewById(R.id.view_scene);
		mGameSurfaceView.setDirector(mDirector);
		mGameSurfaceView.setSurfaceListener(this);
	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		// The holder is handed over on every creation, because each destroyed surface is followed
		// by a new one.
		mDirector.setSurfaceHolder(holder);
		/** 首次创建游戏，否则恢复暂停的游戏 */
		if (this.mGameCreated) {
			if (this.mGamePaused && this.mGameCreated) {
				this.onResumeGame();
			}
		} else {
			this.mGameCreated = true;
			this.onCreateGame();
			this.onResumeGame();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void onWindowFocusChanged(final boolean pHasWindowFocus) {
		super.onWindowFocusChanged(pHasWindowFocus);

		if (pHasWindowFocus && this.mGamePaused && mGameCreated) {
			this.onResumeGame();
		}
	}

	@Override
	protected synchronized void onResume() {
		super.onResume();
		// A new wake lock is created and held on each resume and released in onPause.
		this.acquireWakeLock();
	}

	@Override
	public synchronized void onResumeGame() {
		if (mDirector != null) {
			mDirector.start();
		}
		this.mGamePaused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.releaseWakeLock();
		// Only a running game is stopped, so the director is not stopped twice.
		if (!this.mGamePaused) {
			this.onPauseGame();
		}
		/** 静音 */
		AudioUtil.setSoundVolume(0f);
	}

	@Override
	public synchronized void onPauseGame() {
		this.mGamePaused = true;
		mDirector.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mDirector stays set until the end, because onDestroyResources still reads its options
		// and managers after the director is destroyed.
		mDirector.onDestroy();
		try {
			this.onDestroyResources();
		} catch (Exception e) {
			// A release failure is only logged, so onGameDestroyed still clears the created flag.
			e.printStackTrace();
		}

		this.onGameDestroyed();
		mDirector = null;
	}

	@Override
	public void onDestroyResources() throws Exception {
		// 释放音乐资源
		if (mDirector.getDirectorOptions().needMusic()) {
			this.getMusicManager().releaseAll();
		}
		// 释放声音资源
		if (mDirector.getDirectorOptions().needsSound()) {
			this.getSoundManager().releaseAll();
		}
	}

	@Override
	public synchronized void onGameDestroyed() {
		this.mGameCreated = false;
	}

	public Director getDirector() {
		return mDirector;
	}

	public boolean isGamePaused() {
		return this.mGamePaused;
	}

	public boolean isGameRunning() {
		return !this.mGamePaused;
	}

	public SoundManager getSoundManager() {
		return this.mDirector.getSoundManager();
	}

	public MusicManager getMusicManager() {
		return this.mDirector.getMusicManager();
	}

	public GfxManager getGfxManager() {
		return this.mDirector.getGfxManager();
	}

	private void acquireWakeLock() {
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// Keeps the screen bright while held; ON_AFTER_RELEASE restarts the screen-off timer when
		// the lock is released.
		this.mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "BaseGameActivity");
		this.mWakeLock.acquire();
	}

	private void releaseWakeLock() {
		// Releasing an unheld reference-counted lock throws, and mWakeLock is null until the first
		// resume.
		if (this.mWakeLock != null && this.mWakeLock.isHeld()) {
			this.mWakeLock.release();
		}
	}

	protected void enableVibrator() {
		mDirector.enableVibrator(this);
	}
}
