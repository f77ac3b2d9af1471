package com.dorrovik.xrck.controller.base;

import com.dorrovik.xrck.util.MapInfo;

/**
 * 背景任务
 */
public class SceneTask extends Task{
    
	public SceneTaskKind kind;
	public String jointBmp; //拼接图片
	public String bmp;      //变换背景
	public boolean isFlip;   // 是否反转
	public float velocity;  // 移动速度
	public int resId;
	public MapInfo.FlotageEvent flotageEvent; // 漂浮效果
	public int endFrame;

	public SceneTask(SceneTaskKind kd,onTransactionListener l) {
		super(l);
		
		kind = kd;
	} 
	
	@Override
	public void init(int curFrame, int sFrame, int total, int iFrame) {
		super.init(curFrame, sFrame, total, iFrame);
		if (kind == SceneTaskKind.TASK_FLOTAGE) {
			// Converts the end time from ms to frames at 33 frames per second and measures it from
			// the task's start frame, e.g. endTime 3000 with startFrame 10 gives endFrame 109.
			endFrame = (int)(flotageEvent.endTime *  33.0f 
					/1000f) + startFrame;
		}
	}

	@Override
	public boolean isEnd(int curFrame) {
		// A flotage task ends on the earlier of its run count and endFrame.
		boolean end = super.isEnd(curFrame);
		if (kind == SceneTaskKind.TASK_FLOTAGE) {
			if (curFrame >= endFrame) end = true; 
		}
		
		return end;
	}
	
	public enum SceneTaskKind {
		TASK_BG_CHANGE,
		TASK_VELOCITY_CHANGE,
		TASK_FLOTAGE,
		TASK_SOUND_EFFECT,
	}
}
