/*
 * Holds an emitter's position, firing pattern and frame window, and turns each onMonitor call into
 * listener callbacks plus a status for the caller. Subclasses supply transaction, which runs first
 * so it can adjust the fields, and isFire. onMonitor compares mFrameCounter with initFrame and
 * totalFrame to send the start, per-shot and end notifications. reset puts every field back to its
 * default and drops the listener so that an instance can be reused.
 */
package com.dorrovik.xrck.controller.base;

/**
 * Frame-driven emitter: the subclass's transaction runs first on every monitor call, and then the
 * frame window [initFrame, totalFrame] decides start, fire and end callbacks.
 */
public abstract class BaseEmitter {
	//---------------------------------------------------
	// VARIABLES 
	//---------------------------------------------------

	protected OnEmitterListener mListener;
	
	public float x;
	public float y;
	public float offsetX = 0;
	public float offsetY = 0;
	//任务开始帧
	public int initFrame = 0;
	//任务结束帧
	public int totalFrame = 0;
	//射击周期（帧间隔）0 表示单次发射
	public int fireCycle = 0;
	//发射数量
	public int fireNums = 0;
	//发射角度 0为水平，逆时针，n--->360
	public float fireAngle = 0;
	//射击范围（以发射角度为对称中心减半，加半）
	public float fireScope = 0;
	//发射器类型 self define
	public int kind = 0;
	//extra tag
	public Object tag = null;
	//是否要发射（可写入逻辑进行控制）主要为停火
	protected boolean isFire = false;
	//计数
	protected int mFrameCounter = 0;  // 受计数控制，初次运行有可能并没有达到initFrame，就已经超过
	/**
	 * Only onStart and onStop set this, and reset clears it; onMonitor never reads it.
	 */
	protected boolean isRunning = false;
	
	//---------------------------------------------------
	// PUBLIC METHODS	
	//---------------------------------------------------
	public void onStart(){
		isRunning = true;
	}

	public void onStop(){
		isRunning = false;
	}
	
	public boolean isRunning(){
		return isRunning;
	}
	
	public void setListener(OnEmitterListener listener){
		mListener = listener;
	}

	
	/**
	 * transaction runs before the frame checks, so changes that events make to fireCycle and the
	 * other fields apply on the same call. The result is MONITOR_END on the end frame, or on any
	 * frame outside the window when initFrame is not below totalFrame; in every other case it is
	 * MONITOR_EXE.
	 */
	public EmitterMonitor.MonitorStatus onMonitor(){
		EmitterMonitor.MonitorStatus status = EmitterMonitor.MonitorStatus.MONITOR_EXE;
		//先根据逻辑判断是否发射
		transaction();
		//根据帧来确定
		if(mFrameCounter == initFrame){
			isFire = true;
			if(mListener != null){
				mListener.onEmitterStart(this);
				mListener.onEmitterExe(this);
			}
		}else if(mFrameCounter > initFrame && mFrameCounter <totalFrame){
			//在周期内判断不隔帧发射
			if(fireCycle > 0){
				// With initFrame 10 and fireCycle 5, frames 15 and 20 set isFire. Nothing in this
				// class sets the flag back to false, so it stays true until a subclass clears it.
				if((mFrameCounter - initFrame)%fireCycle == 0){
					isFire = true;
				}
			}
			//在上一条件满足的基础上，进行停火判断
			if(isFire){
				if(mListener != null){
					mListener.onEmitterExe(this);
				}
			}
		}else if(mFrameCounter == totalFrame){
			//在结束帧时检测一次是否满足条件
			if(fireCycle > 0 && (mFrameCounter-initFrame)%fireCycle == 0){
				isFire = true;
			}
			if(isFire){
				if(mListener != null){
					mListener.onEmitterExe(this);
				}
			}			
			if(mListener != null){
				mListener.onEmitterEnd(this);
			}
			status = EmitterMonitor.MonitorStatus.MONITOR_END;
		}else{
			//防止错误导致无效的发射器永远不释放
			if(initFrame >= totalFrame){
				// For example, initFrame 5, totalFrame 3 and a counter of 0 miss every branch
				// above and end at once.
				status = EmitterMonitor.MonitorStatus.MONITOR_END; 
			}
		}
		return status;
	}
	
	/**
	 * Clears the listener along with every setting, so the next user has to set a new one.
	 */
	public void reset(){
		offsetX = 0;
		offsetY = 0;
		x = 0;
		y = 0;
		initFrame = 0; 
		totalFrame = 0;
		fireCycle = 0;
		fireNums = 0;
		fireAngle = 0;
		fireScope = 0;
		kind = 0;
		tag = null;
		isFire = false;
		mFrameCounter = 0;
		isRunning = false;
		mListener = null;
	}
	
	//---------------------------------------------------
	// ABSTRACT METHODS	
	//---------------------------------------------------
	/**
	 * 判断是否发射
	 */
	abstract public boolean isFire();
	
	/**
	 * 进行逻辑转移
	 */
	abstract public void transaction();
	
	//---------------------------------------------------
	// INTERNAL CLASS
	//---------------------------------------------------
	public interface OnEmitterListener{
		public void onEmitterStart(BaseEmitter emitter);
		public void onEmitterExe(BaseEmitter emitter);
		public void onEmitterEnd(BaseEmitter emitter);
	}
}
