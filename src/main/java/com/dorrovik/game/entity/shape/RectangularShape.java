/*
 * Stores an unscaled width and height for an entity and answers point hit tests by passing itself
 * to CollisionChecker. The setters only store new values. Scaled size and drawing come from
 * subclasses, because this abstract class leaves the IAreaShape getScaledWidth and getScaledHeight
 * methods undefined.
 */
package com.dorrovik.game.entity.shape;

import com.dorrovik.game.entity.Entity;
import com.dorrovik.game.util.algorithm.CollisionChecker;

public abstract class RectangularShape extends Entity implements IAreaShape {
	protected float mWidth;
	protected float mHeight;

	public RectangularShape(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	/**
	 * 设置高度
	 */
	public void setHeight(final float pHeight) {
		this.mHeight = pHeight;
	}

	/**
	 * 设置宽度
	 * 
	 * @param pWidth
	 */
	public void setWidth(final float pWidth) {
		this.mWidth = pWidth;
	}

	/**
	 * 设置长宽
	 * 
	 * @param pWidth
	 *            宽度
	 * @param pHeight
	 *            高度
	 */
	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	/**
	 * 判断点是否落在该物件上
	 */
	public boolean contains(final float pX, final float pY) {
		// Scene calls this with parent-space coordinates before offering the touch; ButtonSprite
		// narrows it to visible sprites.
		return CollisionChecker.contains(this, pX, pY);
	}
}
