package com.dorrovik.xrck.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * The level map: a frame whose content may be taller than itself and scrolls vertically. It jumps
 * with InstantScrollBy, glides with smoothScrollBy over the duration last set, and calls its
 * ComputeScrollListener on every compute-scroll pass.
 */
public class PlayChooseMap extends FrameLayout {

	private final Scroller mScroller;
	private int mDuration = 250;
	private ComputeScrollListener mComputeScrollListener;

	public PlayChooseMap(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		// The content keeps its own height, as in a ScrollView.
		super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed,
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightUsed);
	}

	/** Scrolls at once, kept within the content; only the vertical part is used. */
	public void InstantScrollBy(int dx, int dy) {
		// Stops any glide in progress; otherwise the next computeScroll would move back to the
		// glide's position and undo the jump.
		mScroller.forceFinished(true);
		scrollTo(getScrollX(), clampScrollY(getScrollY() + dy));
	}

	/** Scrolls over the duration last set, kept within the content; only the vertical part is used. */
	public void smoothScrollBy(int dx, int dy) {
		int y = getScrollY();
		// The distance comes from the clamped target, so the glide ends inside the content.
		// Example: content 1000 high, view 400, max 600; from 500 with dy 300 the glide covers
		// 100.
		mScroller.startScroll(getScrollX(), y, 0, clampScrollY(y + dy) - y, mDuration);
		invalidate();
	}

	public void setDuration(int duration) {
		mDuration = duration;
	}

	public void setComputeScrollListener(ComputeScrollListener listener) {
		mComputeScrollListener = listener;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Asks for another frame so computeScroll runs again until the scroller finishes.
			postInvalidate();
		}
		// Runs on every pass, also when no scroll is in progress.
		if (mComputeScrollListener != null) {
			mComputeScrollListener.onComputeScroll();
		}
	}

	private int clampScrollY(int y) {
		// With no child, or content shorter than the view, max is 0 and the map cannot scroll.
		int max = getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getHeight() - getHeight());
		return Math.max(0, Math.min(y, max));
	}
}
