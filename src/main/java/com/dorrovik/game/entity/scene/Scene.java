/*
 * Paints a background and then its child entities, and hands each touch first to registered touch
 * areas and then to one scene listener. onSceneTouchEvent walks mTouchAreas in registration order.
 * For each area that contains the point, it converts the point to that area's local coordinates
 * and stops at the first area whose onAreaTouched returns true. Only when no area consumes the
 * event does the scene listener get a turn. Updates tick the background before the superclass, and
 * drawing paints the background first so children land on top.
 */
package com.dorrovik.game.entity.scene;

import android.annotation.SuppressLint;

import com.dorrovik.game.engine.camera.Camera;
import com.dorrovik.game.engine.camera.CameraCanvas;
import com.dorrovik.game.entity.Entity;
import com.dorrovik.game.entity.scene.background.Background;
import com.dorrovik.game.entity.scene.background.IBackground;
import com.dorrovik.game.input.touch.TouchEvent;

import java.util.ArrayList;

@SuppressLint("WrongCall")
public class Scene extends Entity {
	
	// ===========================================================
	// Fields
	// ===========================================================
	/** 触摸区域 */
	private ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();

	/** 场景触摸监听器 */
	private IOnSceneTouchListener mOnSceneTouchListener;

	/**
	 * The default background is built from the int -1 and fills the canvas on every draw while
	 * enabled.
	 */
	private IBackground mBackground = new Background(-1);

	private boolean mBackgroundEnabled = true;
	
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
		
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		mBackground.onUpdate(pSecondsElapsed);

		// The background is advanced before the superclass advances the children.
		super.onManagedUpdate(pSecondsElapsed);
	}

	@Override
	protected void onManagedDraw(final CameraCanvas pCameraCanvas,
			final Camera pCamera) {
		// When disabled, the background is neither painted nor replaced; children are drawn
		// without it.
		if (this.mBackgroundEnabled) {
			this.mBackground.onDraw(pCameraCanvas, pCamera);
		}

		// Painting the background before super means every child draws over it.
		super.onManagedDraw(pCameraCanvas, pCamera);
	}
	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * 设置场景触摸监听事件
	 * 
	 * @param pOnSceneTouchListener
	 */
	public void setOnSceneTouchListener(
			final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	/**
	 * 获取场景触摸监听事件
	 */
	public IOnSceneTouchListener getOnSceneTouchListener() {
		return this.mOnSceneTouchListener;
	}

	/**
	 * 判断场景中是否含场景触摸监听
	 * 
	 * @return 返回true则 含有，否则 没有监听
	 */
	public boolean hasOnSceneTouchListener() {
		return this.mOnSceneTouchListener != null;
	}

	/**
	 * 触摸事件处理
	 * 
	 * @param pSceneTouchEvent
	 * @return 返回true为，事件已经被处理，否则为未处理
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		// The same scene-space point is used for every area's contains test and for its coordinate
		// conversion.
		final float sceneTouchEventX = pSceneTouchEvent.getX();// X坐标
		final float sceneTouchEventY = pSceneTouchEvent.getY();// Y坐标

		/* 首先交给物体区域进行判断 */
		ArrayList<ITouchArea> touchAreas = mTouchAreas;
		if (touchAreas != null) {
			final int touchAreaCount = touchAreas.size();
			// With no registered areas the loop is skipped and the event goes straight to the
			// scene listener.
			if (touchAreaCount > 0) {
				// Areas are tried in registration order, so where two areas overlap the one
				// registered first gets the event first and can consume it.
				for (int i = 0; i < touchAreaCount; i++) {
					ITouchArea touchArea = touchAreas.get(i);

					if (touchArea.contains(sceneTouchEventX, sceneTouchEventY)) { // 判断是否为触摸区域
						/* 触摸区域进行事件处理 */
						final Boolean handledTouchEvent = this
								.onAreaTouchEvent(pSceneTouchEvent,
										sceneTouchEventX, sceneTouchEventY,
										touchArea);
						// onAreaTouchEvent yields either TRUE or null, so null means the area
						// declined and the next area is tried.
						if (handledTouchEvent != null && handledTouchEvent) { // 区域触摸事件已经处理
							return true;
						}
					}
				}
			}
		}
		/* 场景监听进行事件处理 */
		if (mOnSceneTouchListener != null) {
			// The listener is reached only when no area consumed the event; its boolean result is
			// boxed and so is never null.
			final Boolean handledSceneTouchEvent = mOnSceneTouchListener
					.onSceneTouchEvent(this, pSceneTouchEvent);
			if (handledSceneTouchEvent != null && handledSceneTouchEvent) { // 场景触摸事件已经处理
				return true;
			}
		}
		// False covers every declined case, including no areas and no listener.
		return false;
	}

	/**
	 * 触摸区域事件处理,需要坐标转换
	 * 
	 * @param pSceneTouchEvent
	 * @param pSceneTouchEventX
	 * @param pSceneTouchEventY
	 * @param pTouchArea
	 * @return 返回true,表示事件已经完成，不再接着处理，否则返回为空，表示不处理,继续交给下一个触摸区域
	 */
	private Boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent,
			final float pSceneTouchEventX, final float pSceneTouchEventY,
			final ITouchArea pTouchArea) {
		/* 数据坐标转换(屏幕坐标转化为物体坐标) */
		final float[] touchAreaLocalCoordinates = pTouchArea
				.convertParentToLocalCoordinates(pSceneTouchEventX,pSceneTouchEventY);
		// The converted array must hold at least two values, x then y.
		final float touchAreaLocalX = touchAreaLocalCoordinates[0];
		final float touchAreaLocalY = touchAreaLocalCoordinates[1];

		final boolean handledSelf = pTouchArea.onAreaTouched(pSceneTouchEvent, touchAreaLocalX, touchAreaLocalY); // 区域已经处理该事件
		// A declined touch returns null rather than FALSE, and the caller treats both the same.
		return handledSelf ? Boolean.TRUE : null;
	}

	/**
	 * 注册触摸区域
	 * 
	 * @param pTouchArea
	 */
	public void registerTouchArea(final ITouchArea pTouchArea) {
		// Duplicates are not rejected; an area added twice is offered the same event twice if it
		// declines the first time.
		mTouchAreas.add(pTouchArea);
	}

	/**
	 * 反注册触摸区域
	 * 
	 * @param pTouchArea
	 * @return 如果该触摸区域在队列中并已删除，返回true
	 */
	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		// ArrayList.remove(Object) drops only the first equal entry, so an area registered twice
		// stays once.
		return mTouchAreas.remove(pTouchArea);
	}

	/**
	 * 清空触摸队列
	 */
	public void clearTouchAreas() {
		mTouchAreas.clear();
	}

	/**
	 * 获取触摸队列
	 */
	public ArrayList<ITouchArea> getTouchAreas() {
		// The live list is returned, so changes made through it alter dispatch directly.
		return this.mTouchAreas;
	}

	/**
	 * 获取背景
	 */
	public IBackground getBackground() {
		return this.mBackground;
	}

	/**
	 * 设置背景
	 * 
	 * @param pBackground
	 */
	public void setBackground(final IBackground pBackground) {
		// The background must not be null, because update and draw call it without a check.
		mBackground = pBackground;
	}

	/**
	 * 判断背景是否可用
	 */
	public boolean isBackgroundEnabled() {
		return this.mBackgroundEnabled;
	}

	/**
	 * 设置背景是否可用
	 */
	public void setBackgroundEnabled(final boolean pEnabled) {
		this.mBackgroundEnabled = pEnabled;
	}
}
