package com.dorrovik.game.entity.scene;

import com.dorrovik.game.input.touch.TouchEvent;

/**
 * 触摸事件物体对象接口
 */
public interface ITouchArea {

	/**
	 * 判断事件点是否落在物体区域内
	 * 
	 * @param pX
	 *            事件点X坐标
	 * @param pY
	 *            事件点Y坐标
	 * @return <code>true</code> 如果事件点落在物体上,
	 *         否则 <code>false</code>.
	 */
	public boolean contains(final float pX, final float pY);

	/**
	 * 将父坐标转换为物体本地坐标
	 * 
	 * @param pX
	 * @param pY
	 * @return 本地坐标 <code>[x, y]</code>
	 */
	public float[] convertParentToLocalCoordinates(final float pX,
			final float pY);

	/**
	 *@param pSceneTouchEvent
	 * 触摸事件参数
	 * @param pTouchAreaLocalX
	 * 触摸区域的X坐标
	 * @param pTouchAreaLocalY
	 * 触摸区域的Y坐标
	 * @return <code>true</code> 如果此事件已消耗, <code>false</code> 如果需要关闭事件触发机制.
	 */
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY);
}
