package com.dorrovik.xrck.controller.animation;

/**
 * Base for time-driven animations: callers feed the current time, and subclasses map normalized
 * time 0..1 to an x/y pair.
 */
public abstract class ActionAnimation {

	
	public interface ActionAnimationListener {
		/**
		 * onAnimationEnd() is triggered to notify the Listener
		 * that Animation is stoped. and will not deliver further values
		 */
		public void onAnimationEnd(ActionAnimation pActionAnimation);
		/**
		 * onAnimationStart() is triggered to notify the Listener
		 * that Animation is started.
		 */
		public void onAnimationStart(ActionAnimation pActionAnimation);
		
	}//End of : interface ActionAnimationListener
	
	//---------------------------------------------------
	// VARIABLES 
	//---------------------------------------------------
	long mStartTime = -1;
	long mDuration;
	protected ActionAnimationListener mListener;
	private boolean mStarted = false;
	private boolean mMore = true;
	
	//---------------------------------------------------
	// METHODS	
	//---------------------------------------------------
	/**
	 * computes the position for the given time
	 * 
	 * @param currentTime:
	 * 			 the current time; the first call sets the start time if none is set
	 * @param newPos:
	 *           the stored newPos
	 */
	public void getTransformation(long currentTime, float [] newPos){
		// The first call fixes the start time unless setStartTime was used; -1 means unset, so a
		// real start time of -1 would be overwritten.
		if(mStartTime == -1)
			mStartTime = currentTime;
		final long startOffset = mStartTime;
		final long duration = mDuration;
		float normalizedTime;
		if(0 != duration){
			normalizedTime = ((float)(currentTime - startOffset)) / (float)(duration);
		}else{
			// A zero duration jumps straight to the end once the start time is reached, which
			// avoids dividing by zero.
			normalizedTime = currentTime < startOffset ? 0.0f : 1.0f;
		}
		
		// Checked before clamping, so an overshoot still counts as expired; e.g. start 100,
		// duration 200, time 350 gives 1.25, which expires and applies 1.0.
		final boolean expired = normalizedTime >= 1.0f;
		
		normalizedTime = Math.max(Math.min(normalizedTime,1.0f), 0.0f);
		
		
		// After the clamp this always holds, so the start callback and applyTransformation run on
		// every call, including calls after the end.
		if(normalizedTime >= 0.0f&&normalizedTime <=1.0f){
			if(!mStarted){
				if(mListener != null){
					mListener.onAnimationStart(this);
				}
				mStarted = true;
			}
			
			applyTransformation(normalizedTime, newPos);
		}
		
		// mMore makes onAnimationEnd fire once only; later calls still apply the final position.
		if(expired && mMore){
			if(mListener != null){
				mListener.onAnimationEnd(this);
			}			
			mMore = false;
		}
	}
	
	/**
	 * detect if need over update
	 */
	 public boolean needMore(){
		return mMore;
	}
	
	/**
	 * set the duration of animating
	 */
	public void setDuration(long durationMs){
		mDuration = durationMs;
	}
	
	public void setListener(ActionAnimationListener listener){
		mListener = listener;
	}
	
	/**
	 * Takes effect only if called before the first getTransformation, or to move the reference
	 * point mid-run.
	 */
	public void setStartTime(long startTime){
		mStartTime = startTime;
	}
	
	public long getStartTime(){
		return mStartTime;
	}
	
	/**
	 * apply the ActionAnimation's tranform method
	 * 
	 * @param interpolatedTime
	 *           0.0f ---> 1.0f, 1 is the end of animation
	 * @param newPos
	 *            [0] --> newPos x value
	 *            [1] --> newPos y value
	 */
	abstract protected void applyTransformation(final float interpolatedTime, float [] newPos);
	
}//End of : class ActionAnimation
