package com.dorrovik.game.entity.sprite;

import com.dorrovik.game.engine.camera.Camera;
import com.dorrovik.game.engine.camera.CameraCanvas;
import com.dorrovik.game.gfx.ITiledGfx;

/**
 * A composite sprite that steps to the next graphic once every mFrameDurationEach update ticks, and
 * draws nothing while stopped.
 */
public class AnimatedCompositeSprite extends CompositeSprite {
	// ===========================================================
	// Fields
	// ===========================================================
	/**
	 * 跑一次的矩形区域帧，
	 */
	private int mFrameDurationEach;
	/** 图片显示的计数 */
	private int mFrameDurationCount = 1;
	/**
	 * False until startAnimation, so a new sprite is invisible until it is started.
	 */
	private boolean mAnimationRunning;
	private boolean mIsLoop;
	private OnCompositeAnimationListener mOnCompositeAnimationListener;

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
	public AnimatedCompositeSprite(final float pX, final float pY,
			final ITiledGfx pTiledGfx) {
		this(pX, pY, pTiledGfx.getTiledWidth(), pTiledGfx.getTiledHeight(), pTiledGfx);
	}

	public AnimatedCompositeSprite(final float pX, final float pY,
			final float pWidth, final float pHeight,final ITiledGfx pTiledGfx) {
		super(pX, pY, pWidth, pHeight, pTiledGfx);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// The parent update runs first, so children and modifiers are updated even when the
		// animation is stopped.
		super.onManagedUpdate(pSecondsElapsed);
		if (this.mAnimationRunning) {
			// The count runs from 1 up to mFrameDurationEach. With 3, the tile advances on every
			// third update.
			if (this.mFrameDurationCount < this.mFrameDurationEach) {
				this.mFrameDurationCount++;
			} else {
				this.mFrameDurationCount = 1;
				this.nextTile();
				// nextTile sets -1 after the last tile. When not looping, the index stays -1 until
				// it is set again.
				if (getCurrentTileIndex() == ITiledGfx.INVALID_TILED) {// 等于-1，表示为尾部，动画结束
					if (mIsLoop) {// 循环为true 回到起点位置
						this.setCurrentTileIndex(0);
					} else {
						// The animation is stopped before the listener is called, so the listener
						// can restart it.
						this.stopAnimation();
						if (mOnCompositeAnimationListener != null) {
							this.mOnCompositeAnimationListener.onCompositeAnimationFinished(this);
						}
					}
				}
			}
		}
	}

	@Override
	protected void draw(CameraCanvas pCameraCanvas, Camera pCamera) {
		// Drawing is skipped while stopped, so a finished non-looping animation disappears.
		if (this.mAnimationRunning) {
			super.draw(pCameraCanvas, pCamera);
		}
	}

	/**
	 * 初始化动画
	 * 
	 * @param pFrameDurationEach
	 *            画一次精灵的跑动需要的区域帧
	 * @param isLoop
	 *            为true表示动画循环，否则跑一次后结束
	 * @param pOnCompositeAnimationListener
	 *            动画结束的监听
	 */
	public void startAnimation(final int pFrameDurationEach, final boolean isLoop,
			final OnCompositeAnimationListener pOnCompositeAnimationListener) {
		// The counter is not reset here, so the first step comes after whatever count remains from
		// an earlier run.
		this.mAnimationRunning = true;
		this.mFrameDurationEach = pFrameDurationEach;
		this.mIsLoop = isLoop;
		this.mOnCompositeAnimationListener = pOnCompositeAnimationListener;
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	public void setLoop(final boolean pIsLoop) {
		this.mIsLoop = pIsLoop;
	}

	@Override
	public void reset() {
		super.reset();
		this.mAnimationRunning = false;
		this.mIsLoop = false;
		// After reset the tile advances on every update until startAnimation sets a new duration.
		this.mFrameDurationEach = 1;
		this.mFrameDurationCount = 1;
	}

	public interface OnCompositeAnimationListener {

		/**
		 * 动画完成回调
		 * 
		 * @param pTiledSprite
		 */
		public void onCompositeAnimationFinished(
				final AnimatedCompositeSprite pTiledSprite);
	}
}
