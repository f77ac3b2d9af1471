/*
 * Frame-driven scheduler: after onStart, each unsuspended onUpdate walks the tasks from the end,
 * drops ended ones with onTransactionEnd, runs due ones, then advances the frame counter. Times in
 * ms become frames at 33 per second, e.g. 1000 ms gives 33 frames.
 */
package com.dorrovik.xrck.controller.base;

import com.dorrovik.game.engine.handler.IUpdateHandler;

import java.util.ArrayList;

// 维护所有的后台任务
public class TaskService implements IUpdateHandler {
	public static final int SUSPEND_LEVEL_INVALID = -1;
	public static final int SUSPEND_LEVEL_LOW = 1;
	public static final int SUSPEND_LEVEL_MID = 2;
	public static final int SUSPEND_LEVEL_HIGH = 3;

	private int mFrameCounter; // 帧计数器

	private int mAmountFrame; // 总共需要多少帧

	private ArrayList<Task> mTasks;

	private OnTaskServiceListener mListener;

	private boolean mIsStart; // 是否开始
	private boolean mIsSuspend;

	private int mSuspendLevel;

	public TaskService(OnTaskServiceListener listener) {
		mFrameCounter = 0;
		mAmountFrame = 0;
		mIsStart = false;
		mIsSuspend = false;
		mSuspendLevel = SUSPEND_LEVEL_INVALID;

		mListener = listener;
		mTasks = new ArrayList<Task>();
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (!mIsStart || mIsSuspend)
			return;

		// At mAmountFrame, onServiceEnd fires and tasks clear, yet the counter still advances
		// once; later updates return early. Without setTotalTime, mAmountFrame is 0, so this
		// happens on the first update.
		if (mFrameCounter == mAmountFrame) {
			if (mListener != null)
				mListener.onServiceEnd();
			if (mTasks.size() > 0)
				mTasks.clear();
		} else if (mFrameCounter > mAmountFrame)
			return;

		// Walking backwards lets remove(i) run without skipping entries.
		for (int i = mTasks.size() - 1; i >= 0; i--) {
			Task task = mTasks.get(i);
			if (task.isEnd(mFrameCounter)) {
				if (task.listener != null)
					task.listener.onTransactionEnd();
				mTasks.remove(i);
			} else if (task.canExe(mFrameCounter)) {
				if (task.isFirstExe() && task.listener != null) {
					task.listener.onTransactionStart();
				}
				if (task.listener != null)
					task.listener.onTransactionExe(task, task.exedCounter);
				task.next(mFrameCounter);
			}
		}

		mFrameCounter++;
	}

	public void onStart() {
		mIsStart = true;
	}
	
	/**
	 * Keeps the highest pending level: pausing at 1 then 3 keeps 3, so onResume(2) does nothing
	 * and onResume(3) resumes.
	 */
	public void onPause(int suspendLevel) {
		if (!mIsSuspend)
			mSuspendLevel = suspendLevel;
		else {
			if (mSuspendLevel < suspendLevel)
				mSuspendLevel = suspendLevel;
		}
		mIsSuspend = true;
	}
	
	public boolean isSuspend() {
		return mIsSuspend;
	}
	
	public void onResume(int suspendLevel) {
		if (mIsSuspend) {
			if (mSuspendLevel <= suspendLevel) {
				mIsSuspend = false;
				mSuspendLevel = SUSPEND_LEVEL_INVALID;
			}
		}
	}

	public boolean addTask(Task task, long startTime) {
		if (task == null)
			return false;

		int sFrame = (int) (startTime * 33.0f / 1000f);
		// One run with a one-frame interval; e.g. startTime 500 ms starts 16 frames after the
		// current one.
		task.init(mFrameCounter, sFrame, 1, 1);
		mTasks.add(task);
		return true;
	}

	public boolean addTask(Task task, long startTime, int total, long interval) {
		if (task == null)
			return false;

		int sFrame = (int) (startTime * 33.0f / 1000f);
		int iFrame = (int) (interval * 33.0f / 1000f);

		task.init(mFrameCounter, sFrame, total, iFrame);
		mTasks.add(task);

		return true;
	}

	public void removeTask(Task task) {
		mTasks.remove(task);
	}

	public void clear() {
		mTasks.clear();
	}

	@Override
	public void reset() {
	}

	public void setTotalTime(int totalTime) {
		mAmountFrame = (int) (totalTime * 33.0f / 1000f);
	}

	public interface OnTaskServiceListener {
		public void onServiceEnd(); // 服务结束
	}
}
