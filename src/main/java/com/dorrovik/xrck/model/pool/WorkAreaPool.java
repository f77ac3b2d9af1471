/*
 * Keeps one shared static pool of WorkArea objects. obtain initialises a pooled area from left,
 * top, right and bottom bounds. recycle resets the area and returns it to the pool.
 */
package com.dorrovik.xrck.model.pool;

import com.dorrovik.game.physics.body.WorkArea;
import com.dorrovik.game.util.pool.GenericPool;

public class WorkAreaPool extends GenericPool<WorkArea> {
	private static WorkAreaPool WORKAREA_POOL = new WorkAreaPool(10, 10);

	private WorkAreaPool(int pInitialSize, int pGrowth) {
		super(pInitialSize, pGrowth);
	}

	@Override
	protected WorkArea onAllocatePoolItem() {
		return new WorkArea();
	}

	@Override
	protected void onHandleRecycleItem(final WorkArea workArea) {
		workArea.reset();
	}

	public static WorkArea obtain(final float left, final float top, final float right, final float bottom) {
		final WorkArea workArea = WORKAREA_POOL.obtainPoolItem();
		// Every field that init sets is overwritten here, so nothing left from the area's last use
		// survives in them.
		workArea.init(left, top, right, bottom);
		return workArea;
	}

	public static void recycle(final WorkArea pWorkArea) {
		WORKAREA_POOL.recyclePoolItem(pWorkArea);
	}
}
