package com.dorrovik.game.entity.scene;

import com.dorrovik.game.input.touch.TouchEvent;

/**
 * 场景触摸监听主要设置接收处理场景中所有事件点(没有接受场景中任意对象)。 首先回调监听的是精灵。
 */
public interface IOnSceneTouchListener {

	/**
	 * @param pScene
	 *            添加触摸监听的场景对象
	 * @param pSceneTouchEvent
	 *            被触发的触摸事件
	 * @return <code>true</code> 如果此事件已消耗, <code>false</code> 如果需要关闭事件触发机制.
	 */
	public boolean onSceneTouchEvent(final Scene pScene,
			final TouchEvent pSceneTouchEvent);
}
