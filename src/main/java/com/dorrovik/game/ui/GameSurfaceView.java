/*
 * Sets up a focusable SurfaceView with an RGB_565 surface that keeps the screen on, and listens to
 * its own holder. Surface creation and resizing go to an optional ISurfaceListener. A resize also
 * passes the new size to the Director, which receives touch events too.
 */
package com.dorrovik.game.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorrovik.game.engine.Director;

public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private Director mDirector;
	private SurfaceHolder mSurfaceHolder;

	private ISurfaceListener mSurfaceListener;

	public GameSurfaceView(Context context) {
		super(context);
		init(context);
	}

	public GameSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);        
	}

	private void init(Context context) {
		mSurfaceHolder = getHolder();// 用来控制surface的类
		mSurfaceHolder.addCallback(this);// 注册回调处理
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
		mSurfaceHolder.setFormat(PixelFormat.RGB_565);
		setKeepScreenOn(true);
		setFocusable(true);// 使该View可以获得焦点
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mSurfaceListener != null)
			mSurfaceListener.surfaceCreated(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// mDirector is used without a null check, so setDirector must be called before the surface
		// is first sized; the director gets the size before the listener hears of it.
		mDirector.setSurfaceSize(width, height);
		if (mSurfaceListener != null)
			mSurfaceListener.surfaceChanged(holder, format, width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void setSurfaceListener(ISurfaceListener surfaceListener) {
		this.mSurfaceListener = surfaceListener;
	}

	/**
	 * @param pDirector
	 *            the mDirector to set
	 */
	public void setDirector(Director pDirector) {
		this.mDirector = pDirector;
		// The director becomes the view's touch listener, so replacing it also moves touch
		// handling.
		this.setOnTouchListener(mDirector);
	}

	/**
	 * 双击回调类
	 */
	public interface OnDoubleClickListener {
		/**
		 * 返回双击的Event
		 * 
		 * @param event
		 */
		public void onDoubleTap(MotionEvent event);
	}
}
