/*
 * Moves a point in a straight line from a start (x, y) to an end (x, y):
 * ActionAnimation.getTransformation turns the clock into a fraction clamped to [0, 1] and hands it
 * to applyTransformation, which writes the new x and y into the caller's array of at least two
 * slots.
 */
package com.dorrovik.xrck.controller.animation;

public class TranslateActionAnimation extends ActionAnimation{

	//---------------------------------------------------
	// VARIABLES 
	//---------------------------------------------------
	private float mFromXValue;
	private float mToXValue;
	private float mFromYValue;
	private float mToYValue;
	
	//---------------------------------------------------
	// CONSTRUCTORS
	//---------------------------------------------------
	public TranslateActionAnimation(final float fromXValue, final float toXValue,
			final float fromYValue, final float toYValue){
		mFromXValue = fromXValue;
		mToXValue = toXValue;
		mFromYValue = fromYValue;
		mToYValue = toYValue;
	}
	
	//---------------------------------------------------
	// METHODS FROM SUPERCLASS
	//---------------------------------------------------
	@Override
	protected void applyTransformation(float interpolatedTime, float[] newPos){
		newPos[0] = mFromXValue;
		newPos[1] = mFromYValue;
		// An axis whose start equals its end keeps the start value; otherwise, going from 10 to 30
		// at fraction 0.25 gives 10 + 20 * 0.25 = 15.
		if(mFromXValue != mToXValue)
			newPos[0] = mFromXValue + ((mToXValue - mFromXValue)*interpolatedTime);
		if(mFromYValue != mToYValue)
			newPos[1] = mFromYValue + ((mToYValue - mFromYValue)*interpolatedTime);
	}
	
}//End of : class TranslateActionAnimation
