/*
 * Runs the game loop and routes input. The update thread calls onTick over and over. While running
 * and not destroyed, each tick updates the touch controller, the update handlers, the camera and
 * the scene. It then locks the SurfaceHolder's canvas and draws the scene, the HUD and the draw
 * handlers through one shared CameraCanvas before posting the canvas. Touch input enters through
 * onTouch on the view's thread and goes to the touch controller, which has this Director
 * registered as its callback; onTouchEvent then offers each event to the HUD first and then to the
 * scene. onDestroy sets a flag that makes the next tick throw, which ends the thread, and then
 * joins it.
 */
package com.dorrovik.game.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.dorrovik.game.audio.music.MusicManager;
import com.dorrovik.game.audio.sound.SoundFactory;
import com.dorrovik.game.audio.sound.SoundManager;
import com.dorrovik.game.engine.camera.Camera;
import com.dorrovik.game.engine.camera.CameraCanvas;
import com.dorrovik.game.engine.handler.IDrawHandler;
import com.dorrovik.game.engine.handler.IUpdateHandler;
import com.dorrovik.game.engine.options.DirectorOptions;
import com.dorrovik.game.entity.scene.Scene;
import com.dorrovik.game.gfx.GfxManager;
import com.dorrovik.game.input.touch.TouchEvent;
import com.dorrovik.game.input.touch.controller.ITouchController;
import com.dorrovik.game.input.touch.controller.ITouchEventCallback;
import com.dorrovik.game.input.touch.controller.MultiTouchController;
import com.dorrovik.game.input.touch.controller.SingleTouchController;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 游戏渲染容器
 */
@SuppressLint("WrongCall")
public class Director implements SensorEventListener, View.OnTouchListener, ITouchEventCallback {
	/**
	 * Minimum length of one loop iteration, in milliseconds. It caps the loop at roughly 32 ticks
	 * per second.
	 */
	private static final int PER_FRAME_TAKE_TIMES = 30;

	/**
	 * A fair or unfair reentrant lock with a condition and a drawing flag. Waiters on
	 * mDrawingCondition are expected to check mDrawing.
	 */
	public static class DirectorLock extends ReentrantLock {
		private static final long serialVersionUID = 123456789L;

		final Condition mDrawingCondition = newCondition();
		final AtomicBoolean mDrawing = new AtomicBoolean(false);

		public DirectorLock(final boolean pFair) {
			super(pFair);
		}

		/**
		 * Clears the drawing flag and wakes every waiter. The caller must hold this lock, because
		 * signalAll on a ReentrantLock condition throws IllegalMonitorStateException otherwise.
		 */
		void notifyCanUpdate() {
			this.mDrawing.set(false);
			this.mDrawingCondition.signalAll();
		}
	}

	/**
	 * Loop thread that drives the Director. setDirector must be called before start, since run
	 * reads the Director at once; the Director's constructor does this.
	 */
	public static class UpdateThread extends Thread {
		private Director mDirector;

		public UpdateThread() {
			super(UpdateThread.class.getSimpleName());
		}

		public void setDirector(final Director pDirector) {
			this.mDirector = pDirector;
		}

		@Override
		public void run() {
			// Priority is taken from DirectorOptions, so it applies to this thread only and not to
			// the caller of start.
			android.os.Process.setThreadPriority(this.mDirector.getDirectorOptions().getUpdateThreadPriority());
			try {
				while (true) {
					final long start = System.currentTimeMillis();
					// The elapsed time is always passed as 0.0f, so handlers, camera and scene get
					// no time delta from this loop.
					this.mDirector.onTick(0.0f);
					// Yields until more than PER_FRAME_TAKE_TIMES ms have passed since the tick
					// began. For example, a 12 ms tick waits about 19 ms more, while a 40 ms tick
					// starts the next one at once.
					while (System.currentTimeMillis() - start <= PER_FRAME_TAKE_TIMES) {
						Thread.yield();

					}

				}
			} catch (final InterruptedException e) {
				// A DirectorDestroyedException thrown by onTick is an InterruptedException, so it
				// ends the loop here and the thread finishes.
				e.printStackTrace();
				interrupt();
			}
		}
	}

	/**
	 * Thrown by throwOnDestroyed. Because it extends InterruptedException, onTick's throws clause
	 * covers it and UpdateThread's catch handles it.
	 */
	public class DirectorDestroyedException extends InterruptedException {
		private static final long serialVersionUID = 1L;
	}

	private SurfaceHolder mSurfaceHolder;

	/**
	 * Volatile because onDestroy writes it on one thread while the update thread reads it in
	 * onTick.
	 */
	private volatile boolean mDestroyed;


	private final SoundManager mSoundManager;
	private final MusicManager mMusicManager;

	private Scene mScene;
	private final ArrayList<IUpdateHandler> mUpdateHandlers;
	private final ArrayList<IDrawHandler> mDrawHandlers;
	private Camera mCamera;

	private ITouchController mTouchController;

	/**
	 * 视图宽度
	 */
	private int mSurfaceWidth = 1;
	/**
	 * 视图高度
	 */
	private int mSurfaceHeight = 1;

	private DirectorOptions mDirectorOptions;
	/**
	 * When false, onTick skips update and draw but still checks for destruction, and onTouch
	 * rejects events.
	 */
	private boolean mRunning;

	private final GfxManager mGfxManager;
	/** 震动器 */
	private Vibrator mVibrator;

	private UpdateThread mUpdateThread;

	/**
	 * 暂停游戏前端控件
	 */
	private boolean isPauseGamePHUD = false;

	private CameraCanvas mCameraCanvas;

	public boolean isPauseGamePHUD() {
		return this.isPauseGamePHUD;
	}

	public void setPauseGamePHUD(final boolean isPauseGamePHUD) {

		this.isPauseGamePHUD = isPauseGamePHUD;
	}

	/**
	 * Thread.start may be called only once; a second call throws IllegalThreadStateException.
	 */
	public void startUpdateThread() {
		this.mUpdateThread.start();
	}

	public synchronized boolean isRunning() {
		return this.mRunning;
	}

	public synchronized void start() {
		if (!this.mRunning) {

			this.mRunning = true;
		}
	}

	public synchronized void stop() {
		if (this.mRunning) {

			this.mRunning = false;
		}
	}

	/**
	 * Sets up the sound factory, the camera-backed canvas wrapper, the update thread and the touch
	 * controller. The sound and music managers are left null unless the options ask for them,
	 * which makes their getters throw.
	 */
	public Director(final DirectorOptions pDirectorOptions) {
		SoundFactory.onCreate();

		this.mDirectorOptions = pDirectorOptions;
		this.mUpdateHandlers = new ArrayList<IUpdateHandler>();
		this.mDrawHandlers = new ArrayList<IDrawHandler>();

		this.mCamera = pDirectorOptions.getCamera();
		this.mCameraCanvas = new CameraCanvas(this.mCamera);
		this.mUpdateThread = new UpdateThread();
		this.mUpdateThread.setDirector(this);

		this.mGfxManager = new GfxManager();

		// Multi-touch options select MultiTouchController; otherwise SingleTouchController is
		// used. setTouchController also registers this Director as the controller's callback.
		if (this.mDirectorOptions.getTouchOptions().needsMultiTouch()) {
			setTouchController(new MultiTouchController());
		} else {
			setTouchController(new SingleTouchController());
		}

		if (this.mDirectorOptions.needsSound()) {
			this.mSoundManager = new SoundManager();
		} else {
			this.mSoundManager = null;
		}

		if (this.mDirectorOptions.needMusic()) {
			this.mMusicManager = new MusicManager();
		} else {
			this.mMusicManager = null;
		}
	}

	@SuppressLint("WrongCall")
	public void onTick(final float pSecondsElapsed) throws InterruptedException {
		if (this.mRunning) {
			Canvas canvas = null;
			try {
				// Destruction is checked before the update, before the draw and after the draw, so
				// a flag set mid-tick stops the loop at the next of these points.
				throwOnDestroyed();

				onUpdate(pSecondsElapsed);

				throwOnDestroyed();

				if (this.mSurfaceHolder != null) {
					// lockCanvas can return null, for example when the surface is not available
					// yet, and then nothing is drawn that tick.
					canvas = this.mSurfaceHolder.lockCanvas(null);
					// Drawing happens while holding the holder's monitor, so other code that
					// synchronizes on the same holder cannot run during onDraw.
					synchronized (this.mSurfaceHolder) {
						if (canvas != null) {
							this.mCameraCanvas.setCanvas(canvas);
							onDraw(this.mCameraCanvas); 

						}
					}
				}

				throwOnDestroyed();

			} finally {
				// Posting in finally releases the surface lock even when onDraw or the destroyed
				// check throws.
				if (canvas != null) {
					this.mSurfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		} else {
			// Even when stopped, the destroyed flag is still checked so the loop can end;
			// otherwise the thread keeps spinning at the frame interval.
			throwOnDestroyed();
		}
	}

	/** 更新逻辑 */
	public void onUpdate(final float pSecondsElapsed) {
		// The touch controller updates even while update handlers are paused.
		this.mTouchController.onUpdate(pSecondsElapsed);

		// Pausing skips only the update handlers; the camera and the scene below still update.
		if (!this.isPauseGamePHUD) {
			final ArrayList<IUpdateHandler> updateHandlers = this.mUpdateHandlers;
			final int updateHandlerCount = updateHandlers.size();
			// Iterates from the end with a count taken up front. A handler that removes itself
			// only shifts entries already visited, and a handler added during the loop first runs
			// on the next tick.
			for (int i = updateHandlerCount - 1; i >= 0; i--) {
				updateHandlers.get(i).onUpdate(pSecondsElapsed);
			}
		}

		/*
		 * Update the Camera.
		 */
		this.mCamera.onUpdate(pSecondsElapsed);
		// Reads the field once so the null check and the call use the same scene, even if
		// registerScene runs on another thread.
		final Scene scene = this.mScene;
		if (scene != null) {
			/*
			 * Update the Scene.
			 */
			scene.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * 绘制 Scene,HUD和DrawHandler
	 *
	 * @param pCameraCanvas
	 */
	public void onDraw(final CameraCanvas pCameraCanvas) {
		// There is no null check here, so a scene must be registered before the surface yields a
		// canvas.
		this.mScene.onDraw(pCameraCanvas, this.mCamera);

		// The HUD is drawn after the scene so it appears on top.
		this.mCamera.onDrawHUD(pCameraCanvas, this.mCamera);

		final ArrayList<IDrawHandler> drawHandlers = this.mDrawHandlers;
		final int drawHandlerCount = drawHandlers.size();
		// Draw handlers run in registration order after the HUD, so later handlers draw over
		// earlier ones.
		for (int i = 0; i < drawHandlerCount; i++) {
			drawHandlers.get(i).onDraw(pCameraCanvas, this.mCamera);
		}
	}

	public void onDestroy() {
		// The flag is set first so the update thread stops at its next check, letting join return.
		this.mDestroyed = true;
		this.mGfxManager.onDestroy();
		try {
			// Join returns at once if the thread was never started. It would wait forever if
			// onDestroy ran on the update thread itself.
			this.mUpdateThread.join();
		} catch (final InterruptedException e) {
			e.printStackTrace();
			this.mUpdateThread.interrupt();
		}
	}

	public void setSurfaceSize(final int pWidth, final int pHeight) {
		this.mSurfaceWidth = pWidth;
		this.mSurfaceHeight = pHeight;

		onUpdateCameraSurface();
	}

	protected void onUpdateCameraSurface() {
		// The camera's surface always starts at origin 0,0 and spans the full surface size.
		this.mCamera.setSurfaceSize(0, 0, this.mSurfaceWidth, this.mSurfaceHeight);
	}

	public int getSurfaceWidth() {
		return this.mSurfaceWidth;
	}

	public int getSurfaceHeight() {
		return this.mSurfaceHeight;
	}

	public void registerScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		this.mUpdateHandlers.clear();
	}

	public void registerDrawHandler(final IDrawHandler pDrawHandler) {
		this.mDrawHandlers.add(pDrawHandler);
	}

	public void unregisterDrawHandler(final IDrawHandler pDrawHandler) {
		this.mDrawHandlers.remove(pDrawHandler);
	}

	public void clearDrawHandlers() {
		this.mDrawHandlers.clear();
	}

	public void setSurfaceHolder(final SurfaceHolder pSurfaceHolder) {
		this.mSurfaceHolder = pSurfaceHolder;
	}

	@Override
	public void onSensorChanged(final SensorEvent event) {
	}

	@Override
	public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
	}

	/**触屏获取*/
	@Override
	public boolean onTouch(final View pView, final MotionEvent pSurfaceMotionEvent) {
		if (this.mRunning) {
			// The controller receives the raw MotionEvent and later calls back onTouchEvent with
			// TouchEvent objects.
			this.mTouchController.onHandleMotionEvent(pSurfaceMotionEvent);

			try {
				// Sleeps on the calling thread after each event to throttle how often motion
				// events arrive.
				Thread.sleep(this.mDirectorOptions.getTouchOptions().getTouchEventIntervalMilliseconds());
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 触屏事件传递, 先判断 hud 中有没有捕捉事件，让 hud 可以截取掉 scene 事件
	 *
	 * @param pSurfaceTouchEvent
	 * @return
	 */
	@Override
	public boolean onTouchEvent(final TouchEvent pSurfaceTouchEvent) {
		boolean handled = false;

		final Scene scene = this.mScene;
		final Camera camera = this.mCamera;

		// The event is converted in place, so the HUD and the scene both see scene coordinates.
		convertSurfaceToSceneTouchEvent(camera, pSurfaceTouchEvent);
		// The HUD gets the first chance; if it consumes the event, the scene never sees it.
		if (onTouchHUD(camera, pSurfaceTouchEvent)) {


			handled = true;
		} else if (onTouchScene(scene, pSurfaceTouchEvent)) {


			handled = true;
		}

		return handled;
	}

	protected boolean onTouchScene(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		if (pScene != null) {
			return pScene.onSceneTouchEvent(pSceneTouchEvent);
		} else {
			return false;
		}
	}

	protected boolean onTouchHUD(final Camera pCamera, final TouchEvent pSceneTouchEvent) {
		if (pCamera.hasHUD()) {
			return pCamera.getHUD().onSceneTouchEvent(pSceneTouchEvent);
		} else {
			return false;
		}
	}

	public ITouchController getTouchController() {
		return this.mTouchController;
	}

	public void setTouchController(final ITouchController pTouchController) {
		this.mTouchController = pTouchController;
		// Each new controller is pointed back at this Director so its events reach onTouchEvent.
		this.mTouchController.setTouchEventCallback(this);
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public DirectorOptions getDirectorOptions() {
		return this.mDirectorOptions;
	}


	/**
	 * 获得游戏声音管理器
	 *
	 * @return {@link SoundManager}
	 * @throws IllegalStateException
	 */
	public SoundManager getSoundManager() throws IllegalStateException {
		// The manager is null when DirectorOptions did not enable sound at construction, and it
		// cannot be enabled later.
		if (this.mSoundManager == null) {
			throw new IllegalStateException("To enable the SoundManager, check the DirectorOptions!");
		} else {
			return this.mSoundManager;
		}
	}

	/**
	 * 获得游戏音乐管理器
	 *
	 * @return {@link MusicManager}
	 */
	public MusicManager getMusicManager() throws IllegalStateException {
		if (this.mMusicManager == null) {
			throw new IllegalStateException("To enable the MusicManager, check the DirectorOptions!");
		} else {
			return this.mMusicManager;
		}
	}

	public GfxManager getGfxManager() {
		return this.mGfxManager;
	}

	private void throwOnDestroyed() throws DirectorDestroyedException {
		// Called from onTick. The exception ends UpdateThread's loop through its
		// InterruptedException catch.
		if (this.mDestroyed) {
			throw new DirectorDestroyedException();
		}
	}

	protected void convertSurfaceToSceneTouchEvent(final Camera pCamera, final TouchEvent pSurfaceTouchEvent) {
		pCamera.convertSurfaceToSceneTouchEvent(pSurfaceTouchEvent);
	}

	/**
	 * Enables Vibration for interaction.<br>
	 * 这需要开启一个Vibration权限,否则将违反安全权限!
	 * <pre class="prettyprint">&lgt;uses-permission android:name=&quot;android.permission.VIBRATE&quot;&lgt;</pre>
	 *
	 * @param pContext
	 * @return if the Vibrator Service is available.
	 */
	public boolean enableVibrator(final Context pContext) {
		// Returns false when the system provides no vibrator service.
		this.mVibrator = (Vibrator) pContext.getSystemService(Context.VIBRATOR_SERVICE);
		return this.mVibrator != null;
	}

	/**
	 * Vibrates the device for a given duration.<br>
	 * Needs the <code>&lgt;uses-permission android:name="android.permission.VIBRATE" &#47;&lgt;</code> in your <code>AndroidManifest.xml</code>!
	 *
	 * @param pMilliseconds the duration in milliseconds.
	 */
	public void vibrate(final long pMilliseconds) throws IllegalStateException {
		// enableVibrator must have succeeded first; otherwise this throws.
		if (this.mVibrator == null) {
			throw new IllegalStateException("You need to enable the Vibrator before you can use it!");
		} else {
			this.mVibrator.vibrate(pMilliseconds);
		}
	}
}
