/*
 * Gives a touchable shape width, height and scaled-size accessors, and lets callers resize one
 * axis or both.
 */
package com.dorrovik.game.entity.shape;

public interface IAreaShape extends IShape {
	public float getWidth();

	public float getHeight();

	public float getScaledWidth();

	public float getScaledHeight();

	public void setWidth(final float pWidth);

	public void setHeight(final float pHeight);

	public void setSize(final float pWidth, final float pHeight);
}
