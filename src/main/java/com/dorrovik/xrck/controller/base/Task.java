/*
 * Schedules a repeating job by frame: init sets the first due frame, canExe tells when it is due,
 * next counts a run and sets the following due frame, and isEnd reports when runs reach the total.
 * TaskService drives these calls once per frame.
 */
package com.dorrovik.xrck.controller.base;

public class Task {
    public static final int INFINITELY = -1; // 无限时间
    protected onTransactionListener listener;	
    /**
     * 任务开始的帧
     */
    public int startFrame;
    
    /**
     * 任务执行的总次数，如果是无限的，则为 INFINITELY
     */
    public int exeTotalNum;
    /**
     * 任务每次执行的间隔帧数
     */
    public int exeIntervalFrame;
    /**
     * 记录下任务已执行的次数 
     */
    public int exedCounter;
        
    public Task(onTransactionListener l) {
    	listener = l;
    	startFrame = 0;
    	exeTotalNum = 0;
    	exeIntervalFrame = 0;
    	exedCounter = 0;
    }
    
    public void init(int curFrame, int sFrame, int total, int iFrame) {
    	startFrame = curFrame + sFrame;
    	exeTotalNum = total;
    	exeIntervalFrame = iFrame;
    	exedCounter = 0;
    }
    
    /**
     * 任务是否可以执行了
     * @param curFrame 帧数
     * @return true可以执行
     */
    public boolean canExe(int curFrame){
    	return startFrame <= curFrame;
    }
    
    public boolean isFirstExe() {
    	return exedCounter == 0;
    }
    /**
     * 更新下一次执行该任务的帧数
     * @param curFrame 当前帧数
     */
    public void next(int curFrame){
    	exedCounter++;
    	// The next due frame counts from this run's frame, e.g. interval 33 run at frame 50 gives
    	// 83.
    	startFrame = exeIntervalFrame + curFrame;
    }    
    
    /**
     * INFINITELY never ends; a total of 0 ends before any run, since TaskService checks isEnd
     * before canExe.
     */
    public boolean isEnd(int curFrame) {
    	return exeTotalNum != INFINITELY 
    		&& exeTotalNum <= exedCounter;
    }
    
    public interface onTransactionListener{
    	public void onTransactionStart();
    	public void onTransactionExe(Task task, int counter);
    	public void onTransactionEnd();    	    
    }
}
