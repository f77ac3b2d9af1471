/*
 * Holds shared emitter settings: fire offset, frame timing, and each group's bullet count, angle
 * and scope. copy overwrites every one of these fields with another instance's values.
 */
package com.dorrovik.xrck.util;

public class BaseEmitterInfo {
	
	public float offsetX, offsetY;//发射位置
	
	public int initFrame;
	public int totalFrame;
	public int fireCycle;
	
	public int fireNums;//每组的子弹数量
	public float fireAngle;//每组的子弹间射击夹角角度
	public float fireScope;//射击范围
		
	public void copy(BaseEmitterInfo baseEmitter) {
		offsetX = baseEmitter.offsetX;
		offsetY = baseEmitter.offsetY;
		
		initFrame = baseEmitter.initFrame;
		totalFrame = baseEmitter.totalFrame;
		fireCycle = baseEmitter.fireCycle;
		
		fireNums = baseEmitter.fireNums;
		fireAngle = baseEmitter.fireAngle;
		fireScope = baseEmitter.fireScope;
	}
}
