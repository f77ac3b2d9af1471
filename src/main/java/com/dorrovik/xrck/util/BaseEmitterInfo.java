package com.dorrovik.xrck.util;

/**
 * Shared firing layout that both bullet and laser emitters copy.
 */
public class BaseEmitterInfo {
	
	public float offsetX, offsetY;//发射位置
	
	public int initFrame;
	public int totalFrame;
	public int fireCycle;
	
	public int fireNums;//每组的子弹数量
	public float fireAngle;//每组的子弹间射击夹角角度
	public float fireScope;//射击范围
		
	/**
	 * Copies values only; it keeps no reference to the source.
	 */
	public void copy(BaseEmitterInfo baseEmiitter) {
		offsetX = baseEmiitter.offsetX;
		offsetY = baseEmiitter.offsetY;
		
		initFrame = baseEmiitter.initFrame;
		totalFrame = baseEmiitter.totalFrame;
		fireCycle = baseEmiitter.fireCycle;
		
		fireNums = baseEmiitter.fireNums;
		fireAngle = baseEmiitter.fireAngle;
		fireScope = baseEmiitter.fireScope;
	}
}
