/*
 * A pooled frame trigger. effectResult takes a frame counter and returns true when it lies in one
 * or both of two inclusive ranges, according to relation, and the interval and execution limits
 * allow it. obtain copies a template's settings into a pooled instance, and recycle returns it to
 * the pool, where reset clears settings and run-time counters.
 */
package com.dorrovik.xrck.model.event;

import com.dorrovik.game.util.pool.GenericPool;

public class FrameEvent {

	public final static String RELATION_OR = "1";
	public final static String RELATION_AND = "0";

	/**
	 * The pool starts with 20 events and grows by 10 when it runs out.
	 */
	private static final FrameEventPool FRAMEEVENT_POOL = new FrameEventPool(20, 10);

	private static class FrameEventPool extends GenericPool<FrameEvent> {
		FrameEventPool(int pInitialSize, int pGrowth) {
			super(pInitialSize, pGrowth);
		}

		@Override
		protected FrameEvent onAllocatePoolItem() {
			return new FrameEvent();
		}

		@Override
		protected void onHandleRecycleItem(FrameEvent pItem) {
			pItem.reset();
		}
	}

	public static FrameEvent obtain(FrameEvent pBgEvent) {
		FrameEvent event = FrameEvent.FRAMEEVENT_POOL.obtainPoolItem();
		// set copies only the configuration. The run-time counters keep the values reset gave them
		// when the item was recycled.
		event.set(pBgEvent);
		return event;
	}

	public void set(FrameEvent pBgEvent) {
		interval = pBgEvent.interval;
		delta = pBgEvent.delta;
		exeNums = pBgEvent.exeNums;
		scope1Lower = pBgEvent.scope1Lower;
		scope1Upper = pBgEvent.scope1Upper;
		relation = pBgEvent.relation;
		scope2Lower = pBgEvent.scope2Lower;
		scope2Upper = pBgEvent.scope2Upper;
		effectObject = pBgEvent.effectObject;
		effectMode = pBgEvent.effectMode;
		effectValue = pBgEvent.effectValue;
	}

	public void recycle() {
		FRAMEEVENT_POOL.recyclePoolItem(this);
	}

	public static void recycle(FrameEvent pBgEvent) {
		FRAMEEVENT_POOL.recyclePoolItem(pBgEvent);
	}

	public int effectObject = -1;
	public int effectMode = -1;
	public float effectValue = -1;
	public String relation = RELATION_OR;
	public int scope2Lower;
	public int scope2Upper;
	public int delta;
	public int interval;
	public int exeNumCounter;

	public int scope1Lower;
	public int scope1Upper;
	public int exeNums;

	public void reset() {
		delta = 0;
		interval = 0;
		exeNums = 0;
		scope1Lower = 0;
		scope1Upper = 0;
		relation = RELATION_OR;
		scope2Lower = 0;
		scope2Upper = 0;
		effectObject = -1;
		effectMode = -1;
		effectValue = -1;
		intervalFrameCounter = 0;
		exeNumCounter = 0;
		isStarted = false;
	}

	public int intervalFrameCounter = 0;
	public boolean isStarted = false;

	public boolean effectResult(int frameCounter) {
		boolean result = false;
		if (relation.equals(RELATION_OR)) {
			if ((frameCounter>=scope1Lower && frameCounter<=scope1Upper) 
					|| ( frameCounter>=scope2Lower && frameCounter<=scope2Upper)) {
				result = isNeedExe();
			}
		} else if (relation.equals(RELATION_AND)) {
			if ((frameCounter >= scope1Lower && frameCounter <= scope1Upper)
					&& (frameCounter >= scope2Lower && frameCounter <= scope2Upper)) {
				result = isNeedExe();
			}

		}

		// Once started, the counter advances on every call, even outside the ranges, wrapping at
		// interval. Example: interval 3 and delta 2 fire on the first in-range call, then interval
		// becomes 5, so the next firing comes 5 calls later. With interval and delta both 0 the
		// counter never wraps, so the event fires only once.
		if (isStarted) {
			intervalFrameCounter++;
			if (interval > 0) {
				intervalFrameCounter %= interval;
			}
		}
		
		return result;
	}
	
	private boolean isNeedExe() {
		boolean isExe = false;
		// exeNums 0 means unlimited executions.
		if (exeNums == 0 || exeNums > exeNumCounter) {
			if (!isStarted) {
				isStarted = true;
			}

			if (intervalFrameCounter == 0) {
				exeNumCounter++;
				interval = interval + delta;
				isExe = true;
			}
		}

		return isExe;
	}
}
