/*
 * Counts allocations in a pool of one-element int arrays, made with two items up front and a
 * growth of three, to check when the pool allocates and that recycling clears an item.
 */
package com.dorrovik.game;

import static org.junit.Assert.assertEquals;

import com.dorrovik.game.util.pool.GenericPool;

import org.junit.Test;

public class GenericPoolTest {

	private int mAllocated = 0;

	@Test
	public void allocatesUpFrontGrowsWhenEmptyAndResetsRecycledItems() {
		final GenericPool<int[]> pool = new GenericPool<int[]>(2, 3) {
			@Override
			protected int[] onAllocatePoolItem() {
				mAllocated++;
				return new int[1];
			}

			@Override
			protected void onHandleRecycleItem(final int[] pItem) {
				pItem[0] = 0;
			}
		};
		assertEquals(2, mAllocated);

		final int[] first = pool.obtainPoolItem();
		pool.obtainPoolItem();
		assertEquals(2, mAllocated);
		pool.obtainPoolItem();
		// The third obtain finds the pool empty and allocates three more, making five.
		assertEquals(5, mAllocated);

		first[0] = 7;
		pool.recyclePoolItem(first);
		assertEquals(0, first[0]);
		for (int i = 0; i < 3; i++) {
			pool.obtainPoolItem();
		}
		assertEquals(5, mAllocated);
	}
}
