/*
 * Decides, frame by frame, whether an effect fires. A unit passes its frame count to effectResult,
 * which checks one or two frame windows, a cap on how many times it may fire, and an interval
 * phase. From the first time the windows match, the phase counter advances on every call, even
 * outside the windows.
 */
package com.dorrovik.xrck.controller.base;

import com.dorrovik.xrck.util.FrameEventInfo;

public class FrameEvent {
	/** 条件符号 */
	public static final String RELATION_AND = "0";
	/**
	 * effectResult compares relation with equals; any other string makes it always return false.
	 */
	public static final String RELATION_OR = "1";
	/** 间隔 */
	public int interval = 0;
	/** 间隔变量 */
	public int delta = 0;
	/** 执行数量  */
	public int exeNums = 0;
	/** 间隔的第一帧界限  */
	public int scope1Lower = 0;
	public int scope1Upper = 0;
	/** 是否同时满足 */
	public String relation = RELATION_OR;
	/** 间隔的第二帧界限  */
	public int scope2Lower = 0;
	public int scope2Upper = 0;
	/** 效果作用于谁 */
	public int effectObject = -1;
	/** 效果的作用方式 */
	public int effectMode = -1;
	/** 效果的作用值  */
	public float effectValue = -1;
	
	/** 间隔帧计数 */
	public int intervalFrameCounter = 0;
	/** 执行过了多少次 */
	public int exeNumCounter = 0;
	/** 是否开始了 */
	public boolean isStarted = false;

	public FrameEvent(){}
	
	public FrameEvent(FrameEventInfo pFrameEventInfo){
		this.interval = pFrameEventInfo.interval;
		this.delta = pFrameEventInfo.delta;
		this.exeNums = pFrameEventInfo.exeNums;
		this.scope1Lower = pFrameEventInfo.scope1Lower;
		this.scope1Upper = pFrameEventInfo.scope1Upper;
		this.relation = pFrameEventInfo.relation;
		this.scope2Lower = pFrameEventInfo.scope2Lower;
		this.scope2Upper = pFrameEventInfo.scope2Upper;
		this.effectObject = pFrameEventInfo.effectObject;
		this.effectMode = pFrameEventInfo.effectMode;
		this.effectValue = pFrameEventInfo.effectValue;
	}
	
	/**
	 * 重置所有参数
	 */
	public void reset(){
		this.interval = 0;
		this.delta = 0;
		this.exeNums = 0;
		this.scope1Lower = 0;
		this.scope1Upper = 0;
		this.relation = RELATION_OR;
		this.scope2Lower = 0;
		this.scope2Upper = 0;
		this.effectObject = -1;
		this.effectMode = -1;
		this.effectValue = -1;
		this.intervalFrameCounter = 0;
		this.exeNumCounter = 0;
		this.isStarted = false;
	}
	
	/**
	 * Copies the configuration only; intervalFrameCounter, exeNumCounter and isStarted keep their
	 * current values.
	 */
	public void reset(FrameEventInfo pFrameEventInfo){
		this.interval = pFrameEventInfo.interval;
		this.delta = pFrameEventInfo.delta;
		this.exeNums = pFrameEventInfo.exeNums;
		this.scope1Lower = pFrameEventInfo.scope1Lower;
		this.scope1Upper = pFrameEventInfo.scope1Upper;
		this.relation = pFrameEventInfo.relation;
		this.scope2Lower = pFrameEventInfo.scope2Lower;
		this.scope2Upper = pFrameEventInfo.scope2Upper;
		this.effectObject = pFrameEventInfo.effectObject;
		this.effectMode = pFrameEventInfo.effectMode;
		this.effectValue = pFrameEventInfo.effectValue;
	}
	
    /**
     * Window check first, then the counter tick, so a call that fires leaves the phase at 1 for
     * the next frame.
     */
    public boolean effectResult(final int pFrameCounter) {
    	boolean result = false;

    	if(this.relation.equals(RELATION_OR)) {
    		// With OR, the count only has to fall in either window; for windows 0..10 and 20..30,
    		// frame 15 never fires.
    		if(pFrameCounter >= this.scope1Lower && pFrameCounter <= this.scope1Upper 
    		|| pFrameCounter >= this.scope2Lower && pFrameCounter <= this.scope2Upper) {
    			result = isNeedExe();
    		}
    	} else if(this.relation.equals(RELATION_AND)) {
    		// With AND, the count must lie where the two windows overlap.
    		if(pFrameCounter >= this.scope1Lower && pFrameCounter <= this.scope1Upper 
    		&& pFrameCounter >= this.scope2Lower && pFrameCounter <= this.scope2Upper) {
    			result = isNeedExe();
    		}
    	}

		if(this.isStarted) {
			this.intervalFrameCounter ++;
			// While interval stays 0 the counter never wraps back to 0, so the event fires just
			// once.
			if(this.interval > 0) this.intervalFrameCounter %= this.interval;
		}
		
    	return result;
    }
    
    /**
     * 判断是否已经执行了足够的次数，以及够不够频率间隔，再更新属性
     * 
     * @return
     */
    private boolean isNeedExe() {
		// An exeNums of 0 means there is no cap on how many times it fires.
		if((this.exeNums == 0 || this.exeNums > this.exeNumCounter)){
			if(!this.isStarted){
				this.isStarted = true;
			}
			// For interval 2 and delta 1, it fires at frame 0 and the interval becomes 3; the
			// counter then reads 1, 2 and 0, so the next firing is at frame 3, then at frame 7.
			if(this.intervalFrameCounter == 0) {
				this.exeNumCounter ++;
				this.interval += this.delta;
				return true;
			} 
		}
		return false;
	}

}
