/*
 * Single-method callback that PlayChoose registers on its scrolling level map.
 */
package com.dorrovik.xrck.activity;

interface ComputeScrollListener {
	public void onComputeScroll();
}
