/*
 * Moves a point body each update by a speed and a heading in degrees, which an acceleration with
 * its own heading can change, and keeps rectangular work areas that turn with the body's angle.
 * onUpdate folds the acceleration into the velocity, moves x and y, rebuilds each area's rotated
 * rectangle from its unrotated one, and counts the frame. onDraw outlines those rectangles at the
 * current position, so it shows the state the last onUpdate left.
 */
package com.dorrovik.game.physics.body;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.FloatMath;

import com.dorrovik.game.engine.camera.Camera;
import com.dorrovik.game.engine.camera.CameraCanvas;
import com.dorrovik.game.engine.handler.IUpdateHandler;
import com.dorrovik.game.util.math.MathUtils;

import java.util.ArrayList;

public class Body implements IUpdateHandler {

	protected float x, y;

	protected float degree = 0;
	protected float velocity;// 速度
	protected float velocityDirection;// 方向
	protected float ACC;// 加速度
	protected float ACCDirection;// 加速度方向
	protected int mLife;// 该物体在场上存活的时间

	/**
	 * Rectangles are local to the body origin, and reset() clears this list, so a reused body
	 * needs its areas added again.
	 */
	protected final ArrayList<WorkArea> mWorkAreas = new ArrayList<WorkArea>();

	protected int mFrameCounter = 0;
	protected int mTag;
	protected Object mUserData;

	/**
	 * Scratch matrix shared by every Body; each use rebuilds it, so no rotation carries from one
	 * area or body to the next.
	 */
	private static Matrix MATRIX_TMP = new Matrix();

	public void addWorkArea(WorkArea pWorkArea) {
		mWorkAreas.add(pWorkArea);
	}

	public int sizeWorkArea() {
		return mWorkAreas.size();
	}

	public WorkArea getWorkArea(int position) {
		return mWorkAreas.get(position);
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {

		// Acceleration is added once per call as vectors: both are split into x and y parts,
		// summed, and turned back into speed and heading. Example: speed 2 at 0° plus ACC 1 at 90°
		// gives (2,1), so speed becomes about 2.236 and heading about 26.57°.
		if (ACC != 0) {// 计算加速度
			float velocityx = velocity * FloatMath.cos(MathUtils.degToRad(velocityDirection));
			float velocityy = velocity * FloatMath.sin(MathUtils.degToRad(velocityDirection));
			float accx = ACC * FloatMath.cos(MathUtils.degToRad(ACCDirection));
			float accy = ACC * FloatMath.sin(MathUtils.degToRad(ACCDirection));
			velocityx += accx;// 增加的量
			velocityy += accy;// 增加的量
			velocity = FloatMath.sqrt((float) (Math.pow(velocityx, 2) + Math.pow(velocityy, 2)));
			velocityDirection = MathUtils.radToDeg((float) Math.atan2(velocityy, velocityx));
		}

		// Position moves by the full velocity once per call along the heading, where 0° is +x and
		// 90° is +y.
		x += velocity * FloatMath.cos(MathUtils.degToRad(velocityDirection));
		y += velocity * FloatMath.sin(MathUtils.degToRad(velocityDirection));
		for (int i = mWorkAreas.size() - 1; i >= 0; i--) {
			WorkArea workArea = mWorkAreas.get(i);
			MATRIX_TMP.reset();
			// Rotates about the body origin by degree minus 270, so degree 270 leaves the area
			// unrotated; mapRect keeps the axis-aligned bounds. Example: degree 0 turns (0,0,10,2)
			// into (-2,0,0,10).
			MATRIX_TMP.setRotate(degree - 270f);
			MATRIX_TMP.mapRect(workArea.workRect, workArea.originalRect);
		}
		mFrameCounter++;
	}

	@Override
	public void reset() {
		x = 0;
		y = 0;
		velocity = 0;// 速度
		velocityDirection = 0;// 方向
		ACC = 0;// 加速度
		ACCDirection = 0;// 加速度方向
		degree = 0;
		mLife = 0;
		mFrameCounter = 0;
		mUserData = null;
		mWorkAreas.clear();
	}

	/**
	 * 设置该body的位置
	 * 
	 * @param pX
	 * @param pY
	 */
	public void setPosition(float pX, float pY) {
		x = pX;
		y = pY;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	/**
	 * 设置线性速度
	 * 
	 * @param velocity
	 * @param velocityDirection
	 */
	public void setVelocity(float velocity, float velocityDirection) {
		this.velocity = velocity;// 速度
		this.velocityDirection = velocityDirection;// 方向
	}

	public void setLinearVelocity(float velocity) {
		this.velocity = velocity;// 速度
	}

	public void setVelocityDirection(float velocityDirection) {
		this.velocityDirection = velocityDirection;// 方向
	}

	public float getLinearVelocity() {
		return velocity;
	}

	public float getVelocityDirection() {
		return velocityDirection;
	}

	/**
	 * 设置加速度
	 * 
	 * @param ACC
	 * @param ACCDirection
	 */
	public void setACC(float ACC, float ACCDirection) {
		this.ACC = ACC;// 加速度
		this.ACCDirection = ACCDirection;// 加速度方向
	}

	public void setLinearACC(float ACC) {
		this.ACC = ACC;// 加速度
	}

	public void setACCDirection(float ACCDirection) {
		this.ACCDirection = ACCDirection;// 加速度方向
	}

	public float getACC() {
		return ACC;
	}

	public float getACCDirection() {
		return ACCDirection;
	}

	/**
	 * 设置角度
	 * 
	 * @param degree
	 */
	public void setDegree(float degree) {
		this.degree = degree;
	}

	public float getDegree() {
		return degree;
	}

	public void setLife(int life) {
		mLife = life;
	}

	public int getFrameCount() {
		return mFrameCounter;
	}

	public int getTag() {
		return mTag;
	}

	public void setTag(int pTag) {
		this.mTag = pTag;
	}

	public Object getUserData() {
		return mUserData;
	}

	public void setUserData(Object pUserData) {
		this.mUserData = pUserData;
	}

	private static final RectF publicRect = new RectF();
	private static final Paint publicPaint = new Paint();

	public void onDraw(CameraCanvas pCanvas, Camera pCamera) {
		for (int i = mWorkAreas.size() - 1; i >= 0; i--) {
			// Work rectangles are relative to the body, so they are shifted by x and y before
			// drawing into the shared publicRect.
			publicRect.set(x + mWorkAreas.get(i).workRect.left, y + mWorkAreas.get(i).workRect.top, x + mWorkAreas.get(i).workRect.right, y + mWorkAreas.get(i).workRect.bottom);
			draw(pCanvas, publicRect);
		}
	}

	/**
	 * Outlines the rectangle with four lines in the shared default Paint.
	 */
	private static void draw(CameraCanvas pCanvas, RectF pRectF) {
		pCanvas.drawLine(pRectF.left, pRectF.top, pRectF.right, pRectF.top, publicPaint);
		pCanvas.drawLine(pRectF.right, pRectF.top, pRectF.right, pRectF.bottom, publicPaint);
		pCanvas.drawLine(pRectF.right, pRectF.bottom, pRectF.left, pRectF.bottom, publicPaint);
		pCanvas.drawLine(pRectF.left, pRectF.bottom, pRectF.left, pRectF.top, publicPaint);
	}

}
