package com.dorrovik.game.ui;

import com.dorrovik.game.engine.Director;
import com.dorrovik.game.engine.options.DirectorOptions;
import com.dorrovik.game.entity.scene.Scene;

/**
 * Lifecycle hooks of a game. Order: options, then director, then resources, then scene, with pause
 * and resume repeated, and destruction last.
 */
public interface IGameInterface {
	/**
	 * 在资源加载之前调用，在该方法中，首先我们需要创建{@link DirectorOptions}对象，如果我们需要对游戏引擎进行配置，配置信息，声音、音乐等，
	 * 则在此中进行{@link DirectorOptions}对象的配置。
	 * 
	 * @return 一个{@link DirectorOptions}对象，它包含各种必需的属性。
	 */
	public abstract DirectorOptions onCreateDirectorOpts();

	/**
	 * 使用该方法创建{@link Director}。
	 * 
	 * @param {@link DirectorOptions}
	 * @return {@link Director}对象
	 */
	public abstract Director onCreateDirector(final DirectorOptions opt);

	/**
	 * 在创建{@link DirectorOptions}之后，引擎初始化之后，获得资源之前调用
	 */
	public abstract void onCreateResources();

	/**
	 * 在{onCreateResources}之后调用
	 * 
	 * @return {@link Scene}对象
	 */
	public abstract Scene onCreateScene();

	/**
	 * 创建游戏：加载资源，创建场景并注册到{@link Director}
	 */
	public abstract void onCreateGame();

	/**
	 * 暂停游戏
	 */
	public abstract void onPauseGame();

	/**
	 * 恢复游戏
	 */
	public abstract void onResumeGame();

	/**
	 * 当游戏结束的时候的时候释放该类中的所有资源
	 */
	public abstract void onDestroyResources() throws Exception;

	/**
	 * 游戏销毁之后调用
	 */
	public abstract void onGameDestroyed();

}
