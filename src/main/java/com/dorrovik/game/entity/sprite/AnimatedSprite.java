package com.dorrovik.game.entity.sprite;

import com.dorrovik.game.engine.camera.Camera;
import com.dorrovik.game.engine.camera.CameraCanvas;
import com.dorrovik.game.gfx.ITiledGfx;

/**
 * 动画精灵
 */
public class AnimatedSprite extends TiledSprite {
	/**
	 * 跑一次的矩形区域帧，
	 */
	private int mFrameDurationEach;
	/** 图片显示的计数 */
	private int mFrameDurationCount = 1;
	/**
	 * False until startAnimation, and draw shows nothing while this is false.
	 */
	private boolean mAnimationRunning;
	private boolean mIsLoop;
	private OnAnimationListener mOnAnimationListener;

	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * Default with Width and Height from the texture region
	 * 
	 * @param pX
	 * @param pY
	 * @param pTiledGfx
	 */
	public AnimatedSprite(final float pX, final float pY,
			final ITiledGfx pTiledGfx) {
		this(pX, pY, pTiledGfx.getTiledWidth(), pTiledGfx.getTiledHeight(),
				pTiledGfx);
	}

	/**
	 * @param pX
	 *            X坐标
	 * @param pY
	 *            Y坐标
	 * @param pWidth
	 *            Width宽
	 * @param pHeight
	 *            Height长
	 * @param pTiledGfx
	 *            图片
	 */
	public AnimatedSprite(final float pX, final float pY, final float pWidth,
			final float pHeight, final ITiledGfx pTiledGfx) {
		super(pX, pY, pWidth, pHeight, pTiledGfx);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// The parent update runs every tick, and the frame counter only moves while the animation
		// runs.
		super.onManagedUpdate(pSecondsElapsed);
		if (this.mAnimationRunning) {
			// Updates are counted, not seconds, so the frame rate depends on the update rate. With
			// a value of 4, the tile changes every fourth update.
			if (this.mFrameDurationCount < this.mFrameDurationEach) {
				this.mFrameDurationCount++;
			} else {
				// The count resets to 1 rather than 0, so every cycle lasts exactly
				// mFrameDurationEach updates.
				this.mFrameDurationCount = 1;
				this.nextTile();
				// -1 means nextTile went past the last tile.
				if (getCurrentTileIndex() == ITiledGfx.INVALID_TILED) {//尾部动画部结束
					if (mIsLoop) {// 循环为true 回到起点位置
						// When looping, the animation wraps to the first tile without calling the
						// listener.
						this.setCurrentTileIndex(0);
					} else {
						// The animation stops before the callback, so calling startAnimation
						// inside onAnimationFinished takes effect.
						this.stopAnimation();
						if (mOnAnimationListener != null) {
							this.mOnAnimationListener.onAnimationFinished(this);
						}
					}

				}
			}
		}
	}

	@Override
	protected void draw(CameraCanvas pCameraCanvas, Camera pCamera) {
		// A stopped animation is not drawn at all, not even frozen on its last tile.
		if (this.mAnimationRunning) {
			super.draw(pCameraCanvas, pCamera);
		}
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================
	/**
	 * 设置循环播放
	 * 
	 * @param pLoop
	 */
	public void setLoop(final boolean pLoop) {
		mIsLoop = pLoop;
	}

	public boolean getLoop() {
		return mIsLoop;
	}

	public boolean isAnimationRunning() {
		return mAnimationRunning;
	}

	/**
	 * 初始化动画
	 * 
	 * @param pFrameDurationEach
	 *            画一次精灵的跑动需要的区域帧
	 * @param isLoop
	 *            为true表示动画循环，否则跑一次后结束
	 * @param pOnAnimationListener
	 *            动画结束的监听
	 */
	public void startAnimation(final int pFrameDurationEach, final boolean isLoop,
			final OnAnimationListener pOnAnimationListener) {
		// The frame counter and tile index are left as they are, so restarting continues from the
		// current position.
		this.mAnimationRunning = true;
		this.mFrameDurationEach = pFrameDurationEach;
		this.mIsLoop = isLoop;
		this.mOnAnimationListener = pOnAnimationListener;
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	// ===========================================================
	// Methods from SuperClass/Interfaces
	// ===========================================================
	@Override
	public void reset() {
		super.reset();
		this.mAnimationRunning = false;
		this.mIsLoop = false;
		this.mFrameDurationEach = 1;
		this.mFrameDurationCount = 1;
		// Unlike AnimatedCompositeSprite, reset also drops the listener.
		this.mOnAnimationListener = null;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	public interface OnAnimationListener {

		/**
		 * 动画完成回调
		 * 
		 * @param pTiledSprite
		 */
		public void onAnimationFinished(final AnimatedSprite pTiledSprite);
	}
}
