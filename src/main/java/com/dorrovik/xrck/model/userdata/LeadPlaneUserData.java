/*
 * Keeps the state of the player's lead plane and drives it on each update. onUpdate moves the body
 * along the current ActionAnimation in auto mode, makes the current shape's shadow and both wing
 * planes follow the body, counts down the invincibility window and keeps the insurance cover in
 * line with its flag, then updates the lasers. drag moves the body by touch deltas in manual mode,
 * clamped to the bounds it is given, and follows a single pointer. The entry and game-over
 * animations chain, each end listener starting the next through startAnimation; without the
 * dialogue the entry ends in startProtected, which switches to manual flight.
 */
package com.dorrovik.xrck.model.userdata;

import android.content.Context;
import android.view.MotionEvent;

import com.dorrovik.game.engine.handler.IUpdateHandler;
import com.dorrovik.game.entity.sprite.Sprite;
import com.dorrovik.game.gfx.GfxManager;
import com.dorrovik.game.gfx.ITiledGfx;
import com.dorrovik.game.input.touch.TouchEvent;
import com.dorrovik.game.physics.body.Body;
import com.dorrovik.xrck.controller.animation.ActionAnimation;
import com.dorrovik.xrck.controller.animation.ActionAnimation.ActionAnimationListener;
import com.dorrovik.xrck.controller.animation.TranslateActionAnimation;
import com.dorrovik.xrck.model.FireFlameSprite;
import com.dorrovik.xrck.model.LeadPlaneSprite;
import com.dorrovik.xrck.model.TrippleAttack;
import com.dorrovik.xrck.model.shape.PlaneShape;
import com.dorrovik.xrck.util.Utilities;

import java.util.ArrayList;

public class LeadPlaneUserData extends BaseUserData implements IUpdateHandler {
	public static final int DIRECTION_STATIC = 0;
	// 保护的逻辑帧数
	private static final int PROTECTED_FRAME_NUM = 99 /* 3*33 */;

	// 飞行模式
	public enum FlightMode {
		FLIGHT_MODE_STATIC,
		FLIGHT_MODE_AUTO,
		FLIGHT_MODE_MANUAL,
		FLIGHT_MODE_INVALID
	};
	/**
	 * Starts as INVALID, so onUpdate moves nothing until a mode is set. drag only begins dragging
	 * in MANUAL, and startProtected switches to MANUAL.
	 */
	public FlightMode flightMode = FlightMode.FLIGHT_MODE_INVALID;

	// 被动攻击
	public static final int HURT_BY_BULLET = 1;
	public static final int HURT_BY_ENEMY = 2;
	public static final int HURT_BY_LASER = 3;

	// 火焰精灵的tag
	public static final int TAG_FIRE_FLAME = 1;

	public int originalHp;
	public Body leadPlane;
	public int curPlaneShapeIndex = 0; //当前机型索引
	public ArrayList<PlaneShape> planeShapes; //机型数组
	
	public LeadPlaneSprite leadPlaneSprite;
	
	public int mainGun; //主炮装备
	public int hp; //耐久值
	public int armour; //穿甲值
	public int DEF; //防御值
	public boolean isAlive; //活着否
	public WingPlaneUserData leftWingPlaneUserData;
	public WingPlaneUserData rightWingPlaneUserData;
	public TrippleAttack trippleAttack;
	
	private boolean mIsDragging; //拖动中
	private float mTouchPosX; //点击位置
	private float mTouchPosY;
	
	private boolean mIsInInsurance = false; //处于补给状态
	private boolean mIsInProtected = false; //处于无敌状态
	private int mProtectedFrameCounter = 0; //无敌持续时间
	private boolean mIsAutoInsurance = false; //电磁屏开关状态
	
	protected float[] mPosTemp = new float[2];	//对象当前位置
	protected ActionAnimation mCurrentAnimation; //当前动画效果
	
	private OnLeadPlaneProtectedListener mOnLeadPlaneProtectedListener;
	
	/**
	 * -1 means no pointer owns the drag. drag claims the first pointer it sees and ignores the
	 * others until a release or cancel while dragging frees it again.
	 */
	private int mDragPointerID = -1; //屏幕触点索引
	
	public interface OnLeadPlaneProtectedListener{
		void onStopProtected();
	}
	
	public void onUpdate(float pSecondsElapsed) {
		// 自动飞行模式时，自动生成轨迹并移动
		switch (flightMode) {
		case FLIGHT_MODE_AUTO:
			// Position comes from wall-clock time rather than pSecondsElapsed. needMore stops the
			// plane from being moved once the animation is finished.
			if(null != mCurrentAnimation && mCurrentAnimation.needMore()) {
				mCurrentAnimation.getTransformation(System.currentTimeMillis(),
						mPosTemp);//适用于单一线性轨迹运动
				leadPlane.setPosition(mPosTemp[0], mPosTemp[1]);
			}
			break;
		case FLIGHT_MODE_MANUAL:
			
			break;
		case FLIGHT_MODE_INVALID:
			break;
		case FLIGHT_MODE_STATIC:
		default:
			break;
		}
		
		// 更新阴影
		if (this.isAlive) { //活着的话
			// The shadow follows only a live plane. planeShapes must be set and the current index
			// valid, or getCurPlaneShape throws.
			PlaneShape.Shadow shadow = getCurPlaneShape().shadow; //当前型号阴影
			if (shadow != null) { //阴影跟随主机
				shadow.sprite.setPosition(leadPlane.getX() + shadow.offsetX,
						leadPlane.getY() + shadow.offsetY); //设定阴影偏移
				shadow.sprite.setRotation(leadPlane.getDegree()); //设定阴影旋转
			}
		}
		
		// 无敌保护处理
		if (mIsInProtected) {
			mProtectedFrameCounter++; //计数器累加
			// stopProtected clears mIsInProtected, so the counter stops growing after this point.
			if (mProtectedFrameCounter == PROTECTED_FRAME_NUM) {
				stopProtected(); //无敌时间到，停止保护
			}
		}
		
		// With the flag on and no protection, startInsurance runs on every update but only starts
		// a cover that is stopped. With the flag on during protection, neither branch runs, so the
		// cover keeps its state. With the flag off, the cover is stopped on every update.
		if ((mIsAutoInsurance) && (!mIsInProtected)) { //自动滤屏打开，非无敌状态
			startInsurance(); //保护罩打开，更新图像
		}else if(!mIsAutoInsurance){ //自动滤屏关闭，停止保护罩，更新图像
			stopInsurance();
		}
		
		// Wing planes sit 47 units to each side and 15 units off in y. Once one is moving out, the
		// lead plane stops placing it, so the wing plane's own onUpdate can fly it away.
		if (leftWingPlaneUserData != null && !leftWingPlaneUserData.isMoveOutScreen()) {
			leftWingPlaneUserData.wingPlane.setPosition(leadPlane.getX() + getLeftWingPlaneXOffset(), leadPlane.getY() + 15);
		}
		
		if (rightWingPlaneUserData != null && !rightWingPlaneUserData.isMoveOutScreen()) {
			rightWingPlaneUserData.wingPlane.setPosition(leadPlane.getX() + getRightWingPlaneXOffset(), leadPlane.getY() + 15);
		}
		
		// Walking from the end means that if an entry is removed during its own update, the next
		// one is not skipped.
		for (int i = lpLaserUserDatas.size() - 1; i >= 0; i--) {
			LaserUserData laserUserData = lpLaserUserDatas.get(i);
			laserUserData.onUpdate(pSecondsElapsed);
		}
	}

	public void reset() {
	}


	public ArrayList<LaserUserData> lpLaserUserDatas = new ArrayList<LaserUserData>();

	
	public LeadPlaneUserData(OnLeadPlaneProtectedListener pOnLeadPlaneProtectedListener) {
		mOnLeadPlaneProtectedListener = pOnLeadPlaneProtectedListener;
	}
	
	/**
	 * Always returns true, so the event counts as handled. Example: events from pointer 0 start
	 * and run the drag, while events from pointer 1 return at once until pointer 0 is released.
	 */
	public boolean drag(TouchEvent pSceneTouchEvent, float pTouchX, float pTouchY, int pLeft, int pTop, int pRight, int pBottom) {
		if (mDragPointerID == -1) {
			mDragPointerID = pSceneTouchEvent.getPointerID();
			
			mTouchPosX = pTouchX;
			mTouchPosY = pTouchY;
		}else if (mDragPointerID != pSceneTouchEvent.getPointerID()) {
			return true;
		}
		
		// Dragging begins only in manual mode. Once it is set, it lasts until release or cancel,
		// even if the mode changes.
		if (flightMode == FlightMode.FLIGHT_MODE_MANUAL && !mIsDragging) {
			mIsDragging = true;
		}
		
		// Touching the plane while dragging ends invincibility early, which also fires the
		// listener.
		if (mIsDragging && isProtected()) {
			stopProtected();
		}
		
		switch (pSceneTouchEvent.getAction()) {
		case MotionEvent.ACTION_DOWN: // 按下
			mTouchPosX = pTouchX;
			mTouchPosY = pTouchY;
			break;
		case MotionEvent.ACTION_MOVE: // 移动
			// Worked example: last touch (100,200), new touch (110,195), so the plane moves by
			// (+10,-5). The stored point is updated on every move, even when not dragging.
			float diffX = pTouchX - mTouchPosX;
			float diffY = pTouchY - mTouchPosY;
			mTouchPosX = pTouchX;
			mTouchPosY = pTouchY;
			if (mIsDragging) {
				float posX = leadPlane.getX() + 1f * diffX;
				float posY = leadPlane.getY() + 1f * diffY;
				// The clamp keeps the whole sprite inside the bounds. Example: pLeft 0 and sprite
				// width 60 give a minimum x of 30.
				posX = Utilities.clampf(posX, pLeft + leadPlaneSprite.getWidth() / 2, pRight - leadPlaneSprite.getWidth() / 2);
				posY = Utilities.clampf(posY, pTop + leadPlaneSprite.getHeight() / 2, pBottom - leadPlaneSprite.getHeight() / 2);
				leadPlane.setPosition(posX, posY);
			}
			break;
		case MotionEvent.ACTION_UP: // 抬起
			// A release ends the drag and frees the pointer for the next touch.
			if (mIsDragging) {
				mIsDragging = false;
				mTouchPosX = pTouchX;
				mTouchPosY = pTouchY;
				mDragPointerID = -1;
			}
			break;
		case MotionEvent.ACTION_CANCEL: // 取消
			if (mIsDragging) {
				mIsDragging = false;
				mDragPointerID = -1;
			}
			break;
		default:
			break;
		}
		return true;
	}
	
	/**
	 * The old shadow is detached before the index changes. The old and the new shape must both
	 * have a non-null shadow. A z of -2 puts the shadow behind the flames, which use -1.
	 */
	public void setCurPlaneShape(int index){ //设定机型
		Sprite sprite = planeShapes.get(curPlaneShapeIndex).shadow.sprite;
		leadPlaneSprite.detachChild(sprite); //删除阴影
		curPlaneShapeIndex = index; //换机型
        sprite = planeShapes.get(curPlaneShapeIndex).shadow.sprite;
        leadPlaneSprite.attachChild(sprite); //附加新阴影
        sprite.setZIndex(-2);
        leadPlaneSprite.sortChildren(false); //排序
	}
	
	public PlaneShape getCurPlaneShape() {
		return planeShapes.get(curPlaneShapeIndex);
	}
	
	//添加火焰
	public void addFireFlames(GfxManager pGfxManager, Context pContext) {
		// Each flame is placed at the body's current position plus its offset. Null entries are
		// skipped.
		int size = getCurPlaneShape().fireFlames.size();
		for (int i = 0; i < size; i++) {
			PlaneShape.FireFlame fireFlame = getCurPlaneShape().fireFlames.get(i);
			if (fireFlame != null) {
				addFireFlame(pGfxManager, pContext, leadPlane.getX() + fireFlame.offsetX, leadPlane.getY() + fireFlame.offsetY, fireFlame.tiledGfx);
			}
		}
	}
	
	private void addFireFlame(GfxManager pGfxManager, Context pContext, float pPosX, float pPosY, ITiledGfx pTiledGfx) {
		// The tag marks the sprite as a fire flame among the sprite's children. Sorting after
		// setting the z index makes the new order take effect.
		FireFlameSprite fireFlameSprite = FireFlameSprite.obtain(pGfxManager, pContext, pPosX, pPosY, pTiledGfx, leadPlaneSprite);
		fireFlameSprite.setTag(TAG_FIRE_FLAME);
		leadPlaneSprite.attachChild(fireFlameSprite);
        fireFlameSprite.setZIndex(-1);
        leadPlaneSprite.sortChildren(false);
	}
	
	public void beHurt(int pHurtKind, int pArmour, float pHurt) { //关乎消耗
		// Defence gives a fraction that grows toward 1, and armour is taken off first. Example:
		// DEF 1250 gives 1250/5000 = 0.25, and pHurt 100 with armour 20 gives 80 × 0.75 = 60.
		// Because hp is an int, the compound assignment truncates, so hp 100 minus 60.5 becomes
		// 39. A hit that comes to zero or less still costs 1 hp.
		float damage = (float) DEF / (DEF + 3750);
		float hurt = (pHurt - pArmour) * (1f - damage);
		if (hurt > 0) {
			hp -= hurt;
		}else{
			hp--;
		}
	}
	
	public void setDrag(boolean pIsDragging){
		mIsDragging = pIsDragging;
	}
	
	public void setIsAutoInsurance(Boolean pIsAutoInsurance){
		// The Boolean is unboxed for the comparison, so null throws a NullPointerException.
		if(pIsAutoInsurance != mIsAutoInsurance){
			mIsAutoInsurance = pIsAutoInsurance;
		}
	}
	
	//保护罩
	public void startInsurance(){
		// This also turns the auto flag on, so onUpdate keeps the cover on afterwards. The check
		// on the sprite avoids restarting a cover that is already running.
		mIsAutoInsurance = true;
		if(leadPlaneSprite.getInsuranceIsStop()){
			leadPlaneSprite.startInsuranceCover();
		}
	}
	
	public void stopInsurance(){
		// Clearing the flag means onUpdate keeps the cover off from now on.
		mIsAutoInsurance = false;
		if(leadPlaneSprite.getInsuranceIsStop() == false){
			leadPlaneSprite.stopInsuranceCover();
		}
	}
	
	//无敌
	public void startProtected() {
		// Resets the counter, drops any animation and forces manual flight, so the plane stops
		// moving by itself and can be dragged. Protection lasts PROTECTED_FRAME_NUM updates unless
		// a drag ends it first.
		mIsInProtected = true;
		mProtectedFrameCounter = 0; //计数器
		removeAnimation(); //消除动画效果
		flightMode = FlightMode.FLIGHT_MODE_MANUAL; //手动
		leadPlaneSprite.startProtectionCover();
	}
	
	public boolean isProtected() {
		return mIsInProtected;
	}
	
	public void stopProtected() {
		// The guard makes repeated calls harmless, so the listener fires only once per protection
		// period.
		if (mIsInProtected) {
			mIsInProtected = false;
			leadPlaneSprite.stopProtectionCover();
			if (mOnLeadPlaneProtectedListener != null) {
				mOnLeadPlaneProtectedListener.onStopProtected();
			}
		}
	}
	
	public void setInInsurance(boolean pIsInInsurance){
		// This flag is separate from the cover and from mIsAutoInsurance. onUpdate never reads it.
		mIsInInsurance = pIsInInsurance;
	}
	
	public boolean isInInsurance(){
		return mIsInInsurance;
	}
	
	public float getLeftWingPlaneXOffset() {
		return -47;
	}
	
	public float getRightWingPlaneXOffset() {
		return +47;
	}
	
	public void startAnimation(ActionAnimation pAnimation) {
		// The animation only plays in onUpdate while flightMode is AUTO.
		mCurrentAnimation = pAnimation;
	}
	
	public void removeAnimation() {
		mCurrentAnimation = null;
	}
	
	public ActionAnimation getActionAnimation() {
	    return mCurrentAnimation;
	}
	
	//出场方式
    public ActionAnimation onPlayerFighterActionAnimation(final boolean pShowWingPlaneLeaveDialogue, final ActionAnimationListener pActionAnimationListener) {
		// Arguments are from x, to x, from y, to y, so the entry runs y 800→600 in 650 ms and then
		// onBack runs y 600→650 in 350 ms. The caller must pass the result to startAnimation for
		// it to play.
		ActionAnimation am = new TranslateActionAnimation(240, 240, 800, 600);
		
		/*** listener ***/
		am.setListener(new ActionAnimationListener() {

			@Override
			public void onAnimationStart(ActionAnimation pAnimation) {}

			@Override
			public void onAnimationEnd(ActionAnimation pAnimation) {
				// 播放返回动画
				startAnimation(onBack(pShowWingPlaneLeaveDialogue, pActionAnimationListener));
			}
		});

		am.setDuration(650);
		return am;
	}
	
	private ActionAnimation onBack(final boolean pShowWingPlaneLeaveDialogue, final ActionAnimationListener pActionAnimationListener) {
		ActionAnimation am = new TranslateActionAnimation(240, 240, 600, 650);
		
		/*** listener ***/
		if (pShowWingPlaneLeaveDialogue) { //显示对话
			// When the dialogue is shown, the caller's listener replaces startProtected, so
			// protection is not started here.
			am.setListener(pActionAnimationListener);
		}else{
			am.setListener(new ActionAnimationListener() {

				@Override
				public void onAnimationStart(ActionAnimation pAnimation) {}

				@Override
				public void onAnimationEnd(ActionAnimation pAnimation) {
					startProtected();
				}
			});
		}

		am.setDuration(350);
		return am;
	}
	
	public ActionAnimation onGameOverLeave(final ActionAnimationListener pListener) {
		/*** 游戏画面停顿 ***/
		float x = leadPlane.getX();
		float y = leadPlane.getY();
		// Holds the plane at its current position for 500 ms, then flies it off toward y = -50.
		ActionAnimation am = new TranslateActionAnimation(x, x, y, y);

		/*** listener ***/
		am.setListener(new ActionAnimationListener() {

			@Override
			public void onAnimationStart(ActionAnimation pAnimation) {}

			@Override
			public void onAnimationEnd(ActionAnimation pAnimation) {
				startAnimation(onLeadPlaneLeave(pListener));  //播放飞出屏幕动画
			}
		});

		am.setDuration(500);
		return am;
	}
	
	private ActionAnimation onLeadPlaneLeave(final ActionAnimationListener pListener) {
		float x = leadPlane.getX();
		float y = leadPlane.getY();
		// Time is the distance to y = -50 at 18 × 33 = 594 units per second. Example: y 400 gives
		// 450 / 594 × 1000 ≈ 757 ms after the cast to long.
		long duration = (long) ((y + 50) / 18f / 33 * 1000);	// 计算到飞出屏幕的时间
		ActionAnimation am = new TranslateActionAnimation(x, x, y, -50);

		/*** listener ***/
		am.setListener(pListener);

		am.setDuration(duration);
		return am;
	}
}
