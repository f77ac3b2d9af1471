package com.dorrovik.game.util.pool;

import java.util.ArrayList;

/**
 * Keeps recycled items for reuse. pInitialSize items are allocated up front, pGrowth more whenever
 * the pool runs empty. Recycling does not check for duplicates: callers make sure an item enters
 * the pool once.
 */
public abstract class GenericPool<T> {
	// ===========================================================
	// Fields
	// ===========================================================

	private final ArrayList<T> mAvailableItems;
	private final int mGrowth;

	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * Calls onAllocatePoolItem pInitialSize times, before the subclass constructor has run.
	 */
	public GenericPool(final int pInitialSize, final int pGrowth) {
		// A negative pInitialSize throws here, before anything is allocated.
		this.mAvailableItems = new ArrayList<T>(pInitialSize);
		this.mGrowth = pGrowth;
		allocatePoolItems(pInitialSize);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	protected abstract T onAllocatePoolItem();

	/**
	 * Called for each item given back, before it is stored.
	 */
	protected void onHandleRecycleItem(final T pItem) {
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public synchronized T obtainPoolItem() {
		// mGrowth must be at least 1; with zero or less nothing is added and the removal below
		// throws IndexOutOfBoundsException.
		if (this.mAvailableItems.isEmpty()) {
			allocatePoolItems(this.mGrowth);
		}
		// Takes from the end, so the item recycled last comes back first and no elements shift.
		return this.mAvailableItems.remove(this.mAvailableItems.size() - 1);
	}

	public synchronized void recyclePoolItem(final T pItem) {
		// The hook runs under the pool lock, so no other thread can obtain the item before it is
		// reset.
		onHandleRecycleItem(pItem);
		this.mAvailableItems.add(pItem);
	}

	private void allocatePoolItems(final int pCount) {
		for (int i = 0; i < pCount; i++) {
			this.mAvailableItems.add(onAllocatePoolItem());
		}
	}
}
