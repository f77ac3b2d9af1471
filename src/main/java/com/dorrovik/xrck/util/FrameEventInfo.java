package com.dorrovik.xrck.util;

/**
 * Plain data holder for one frame event's two value ranges and its effect settings.
 */
public class FrameEventInfo {
	public String relation;
	public int scope1Lower, scope1Upper;//第一个变动范围
	public int scope2Lower, scope2Upper;//第二个变动范围
	
	public int effectObject;//作用对象
	public int effectMode;//作用模式
	public float effectValue;//影响度
	public int delta;
	public int interval;//间隔

	public int exeNums;//执行次数
}
