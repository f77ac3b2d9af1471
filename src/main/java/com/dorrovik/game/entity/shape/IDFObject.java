/*
 * Describes an entity with velocity and acceleration, each set as a magnitude plus a direction. It
 * also carries damage and defense values, a rectangle collision test against another such object,
 * a bounds test against a camera rectangle, and a frame-expiry check.
 */
package com.dorrovik.game.entity.shape;

import android.graphics.PointF;
import android.graphics.RectF;

import com.dorrovik.game.entity.IEntity;

/**
 * 要攻击的物体，具有生命值，攻击力，速度和方向，碰撞关系
 */
public interface IDFObject extends IEntity {

	public float getVelocity();

	/**
	 * Magnitude and direction are always set together, though each has its own getter.
	 */
	public void setVelocity(float velocity, float direction);

	public float getVelocityDirection();

	public float getACC();

	public void setACC(float acc, float accDirect);

	public float getACCDirection();

	public float getDamage();

	public void setDamage(float damage);

	public int getDEF();

	public void setDEF(int def);

	/**
	 * 判断两个物体碰撞(矩形是否碰撞)
	 * 
	 * @param pDFObject
	 *            要判断的物体
	 * @param out
	 *            [输出] 如果不为空， 碰撞结果写入out
	 * @return 如果两个物体的矩形区域有碰撞 ,返回为true
	 */
	public boolean collidesWith(IDFObject pDFObject,PointF out);

	public boolean isInBounds(RectF pCamInBounds);

	public boolean isFrameExpire();
}
