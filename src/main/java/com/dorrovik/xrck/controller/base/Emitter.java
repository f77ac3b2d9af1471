/*
 * A pooled emitter that is loaded from an EmitterInfo, steered frame by frame by frame events, and
 * spawns bullets into the physics world and the scene. set copies the settings and obtains fresh
 * FrameEvent copies. transaction applies emitter events that are due to the cycle, angle and
 * scope, isFire gates the shots within each cycle, and fire builds a sprite, body, user data, work
 * area and connector for each bullet according to type and tag. obtain and recycle go through a
 * static pool whose recycle hook calls reset. Bullet images are cached by name in a static map
 * that all instances share.
 */
package com.dorrovik.xrck.controller.base;

import android.content.Context;
import android.util.Log;

import com.dorrovik.game.entity.scene.Scene;
import com.dorrovik.game.gfx.GfxFactory;
import com.dorrovik.game.gfx.GfxManager;
import com.dorrovik.game.gfx.IGfx;
import com.dorrovik.game.physics.PhysicsConnector;
import com.dorrovik.game.physics.PhysicsWorld;
import com.dorrovik.game.physics.body.Body;
import com.dorrovik.game.physics.body.WorkArea;
import com.dorrovik.game.util.math.MathUtils;
import com.dorrovik.game.util.pool.GenericPool;
import com.dorrovik.xrck.model.BulletSprite;
import com.dorrovik.xrck.model.event.FrameEvent;
import com.dorrovik.xrck.model.pool.WorkAreaPool;
import com.dorrovik.xrck.model.userdata.BltUserData;
import com.dorrovik.xrck.model.userdata.EnemyUserData;
import com.dorrovik.xrck.model.userdata.LeadPlaneUserData;
import com.dorrovik.xrck.util.EmitterInfo;
import com.dorrovik.xrck.util.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class Emitter extends BaseEmitter{
	
	//---------------------------------------------------
	// CONSTANTS
	//---------------------------------------------------
	public static final String BULLET_NORMAL = "0"; 
	/**
	 * fire compares fireBulletType with these strings using equals, so the type must be non-null
	 * before fire runs; any other value only logs.
	 */
	public static final String BULLET_DIRECTIONAL = "1";
	public static final String BULLET_TRACK = "2";
	//发射器对象池，避免过多的发射器被创建
	//--------------------------------		
	private static final EmitterPool EMITTER_POOL = new EmitterPool(10, 10);
	
	
	//---------------------------------------------------
	// VARIABLES 
	//---------------------------------------------------
	public int firePerRunInterval;//每次发射的循环数内，发射间隔
	/**
	 * Read by isFire as the number of shots in each cycle, where 0 and 1 both give one shot.
	 */
	public int fireRuns;//每次发射的循环数,0表示单次发射
	public String fireBulletType;//发射的子弹类型
	
	
	/**
	 * Used both as the key into the shared image cache and as the asset name that GfxFactory loads
	 * on a cache miss.
	 */
	public String bulletName;
	public int bulletValidFrame;
	public float bulletVelocity;
	public float bulletACC;
	public float bulletACCDirection;
	public float bulletDamage;
	public boolean bulletPersist;
	//下面只能是子弹事件
	public ArrayList<FrameEvent> bulletEvents;
	/**
	 * set stores emitter events in the reverse of their EmitterInfo order. reset recycles the
	 * entries of both lists and clears them but keeps the list objects.
	 */
	public ArrayList<FrameEvent> emitterEvents;		
	//子弹发送用到的图片
	private static HashMap<String, IGfx> mBltGfxHashMap = new HashMap<String, IGfx>();
	
	
	//---------------------------------------------------
	// METHODS	
	//---------------------------------------------------
	public void set(EmitterInfo emitterInfo, OnEmitterListener listener){
		// copy leaves x, y and bulletDamage as they are. Events are appended to any that are
		// already held, so set expects a newly allocated or reset emitter, which is what obtain
		// supplies.
		mListener = listener;
		//--x,y这里不拷贝
		//--------------------------------------		
		this.copy(emitterInfo);
		//--复制事件
		//--------------------------------------
		int emitSize = emitterInfo.emitterEvents.size();
		// Copies emitter events back to front, so emitterEvents holds them in reverse order;
		// transaction walks back to front, which restores the source order.
		for(int i = emitSize-1;i >= 0;i--){
			//从链表中找可用的事件
			FrameEvent fEvent = FrameEvent.obtain(emitterInfo.emitterEvents.get(i));
			// addEmitterEvent creates the list the first time it is needed.
			this.addEmitterEvent(fEvent);
		}
		//下面是子弹的属性
		int bltEventSize = emitterInfo.bulletEvents.size();
		for(int i = 0;i < bltEventSize;i++){
			// When the source has no bullet events and no list exists yet, bulletEvents stays
			// null, and fire then passes that null to deepCopyEvent.
			if(bulletEvents == null){
				bulletEvents = new ArrayList<FrameEvent>();
			}
			FrameEvent fEvent = FrameEvent.obtain(emitterInfo.bulletEvents.get(i));
			this.bulletEvents.add(fEvent);
		}
	}
	
	/**
	 * 进行逻辑转移
	 */
	@Override
	public void transaction(){
		//更新发射属性
		//---------------------------------------------------------------------
		if(emitterEvents == null || emitterEvents.size() == 0){
			return ;
		}
		// Every event whose effectResult is true for the current counter is applied. Objects and
		// modes not listed in the switch change nothing.
		for(int i = emitterEvents.size() - 1;i >= 0;i--){
			FrameEvent fEvent = emitterEvents.get(i);
			if(fEvent.effectResult(mFrameCounter)){
				//--发射器属性: 0 周期, 1 角度, 2 范围; 模式: 0 设置, 1 增加, 2 减少
				switch(fEvent.effectObject){
				case 0:
					if(fEvent.effectMode == 0){
						// Set mode casts to int, so a value of 12.7 gives 12. The compound += and
						// -= on the int also truncate: 5 + 2.5 becomes 7.
						this.fireCycle = (int)fEvent.effectValue;
					}else if(fEvent.effectMode == 1){
						this.fireCycle += fEvent.effectValue;
					}else if(fEvent.effectMode == 2){
						this.fireCycle -= fEvent.effectValue;
					}
					break;
				case 1:
					if(fEvent.effectMode == 0){
						this.fireAngle = (int)fEvent.effectValue;
					}else if(fEvent.effectMode == 1){
						this.fireAngle += fEvent.effectValue;
					}else if(fEvent.effectMode == 2){
						this.fireAngle -= fEvent.effectValue;
					}
					// After any change, both angle and scope are passed through
					// Utilities.clampAngle.
					this.fireAngle = Utilities.clampAngle(this.fireAngle);
					break;
				case 2:
					if(fEvent.effectMode == 0){
						this.fireScope = (int)fEvent.effectValue;
					}else if(fEvent.effectMode == 1){
						this.fireScope += fEvent.effectValue;
					}else if(fEvent.effectMode == 2){
						this.fireScope -= fEvent.effectValue;
					}
					this.fireScope = Utilities.clampAngle(this.fireScope);
					break;
				}
			}
			
		}
	}
	

	@Override
	public boolean isFire(){
		//增加时间控制
		//--------------------------------------------
		boolean tComp = false;
		// No shot is allowed while the flag is off or fireCycle is 0 or below. Example: initFrame
		// 10, fireCycle 20, fireRuns 3, firePerRunInterval 4. At counter 18 the elapsed count is
		// 8, the cycle base is 8/20*20 = 0, the offset is 8, 8/4 = 2 is below 3 and 8%4 = 0, so it
		// returns true.
		if(this.isFire && fireCycle > 0){
			// Integer division drops the remainder, which leaves the start of the current cycle
			// measured from initFrame.
			int frame =  (mFrameCounter - initFrame)/fireCycle*fireCycle;
			//减去整倍数的外层循环的影响 
			int inFrameInterval = (mFrameCounter - initFrame)-frame;
			//判断每次发射循环数
			// fireRuns 0 is a single shot, and a run interval of 0 counts as 1 frame.
			final int runInterval = Math.max(firePerRunInterval, 1);
			if(inFrameInterval / runInterval < Math.max(fireRuns, 1)){
				if(inFrameInterval%runInterval == 0){
					tComp = true;
				}
			}else{
				// At counter 22 in the example above, 12/4 = 3 is not below 3, so the flag goes
				// off. onMonitor turns it back on at the next cycle boundary, frame 30.
				this.isFire = false;
			}
		}
		return tComp;
	}
	
	/**
	 * 发射器发射子弹函数
	 * 根据发射器各项属性，进行发射物的创建
	 * @param pContext Context
	 * @param pPhysicsWorld 物理引擎
	 * @param pScene 场景
	 * @param pGfxManager 图片管理器
	 * @param beHitFighter 主角机体
	 * @param pTag 子弹的碰撞标签
	 */
	public void fire(Context pContext, PhysicsWorld pPhysicsWorld,
			Scene pScene, GfxManager pGfxManager, Body beHitFighter, int pTag){
		// The branch depends on the bullet type first and then on the collision tag. Tags that a
		// switch does not list create no bullet.
		if(this.fireBulletType.equals(BULLET_DIRECTIONAL)) {
			switch(pTag) {
			case 3:
			case 5:
				Log.e("Emitter", "Player fire directinal bullet, tag:"+pTag);
				break;
			case 7:
				// In this branch beHitFighter must carry LeadPlaneUserData, because of the cast.
				LeadPlaneUserData lPUserData = (LeadPlaneUserData) beHitFighter.getUserData();
				float degree;
				
				if(lPUserData.isAlive) {
					float deltaX = beHitFighter.getX() - x;
					float deltaY = beHitFighter.getY() - y;
					
					// atan only covers -90 to 90 degrees, so the quadrant is fixed afterwards.
					// Deltas of (-10, -10) give 45 + 180 = 225, (-10, 10) give -45 → 315 - 180 =
					// 135, and (10, -10) give 315. A zero deltaX with a positive deltaY yields 90.
					degree = MathUtils.radToDeg((float) Math.atan(deltaY/deltaX));
					while(degree < 0f) {
						degree += 360f;
					}
					
					if(deltaX < 0f && deltaY < 0f) {
						degree += 180;
					} else if(deltaX < 0f && deltaY > 0f) {
						degree -= 180;
					}
				} else {
					// When the lead plane is not alive, the bullet goes at a fixed 90 degrees.
					degree = 90;
				}
				
				IGfx bltGfx = getBltGfx(pContext, pGfxManager, bulletName);
				// The sprite and the body both start at the emitter's x and y, and the sprite's
				// rotation matches the aimed angle.
				BulletSprite bltSprite = BulletSprite.obtain(this.x, this.y, bltGfx);
				bltSprite.setRotation(degree);
				bltSprite.setZIndex(7);
				pScene.attachChild(bltSprite);
				//（引擎加入要基于视指针）
				//------------------------------------------
				Body bullet = pPhysicsWorld.createBody();
				bullet.setLife(bulletValidFrame);
				bullet.setPosition(this.x, this.y);
				bullet.setVelocity(this.bulletVelocity, degree);
				bullet.setACC(bulletACC, bulletACCDirection);
				// The body's facing is copied from its velocity direction so that it lines up with
				// its motion.
				bullet.setDegree(bullet.getVelocityDirection());
				bullet.setTag(pTag);
				BltUserData bltUserData = BltUserData.obtain(pGfxManager, pContext);
				bltUserData.damage = this.bulletDamage;
				bltUserData.isPersist = this.bulletPersist;
				bltUserData.fireBulletType = this.fireBulletType;
				bltUserData.bltSprite = bltSprite;
				bltUserData.bullet = bullet;
				// The user data keeps both the sprite and the body, hangs on the body, and is
				// registered as the sprite's update handler, so it runs on every sprite update.
				bullet.setUserData(bltUserData);
				
				
				bltSprite.registerUpdateHandler(bltUserData);
				// A box centred on the body that reaches half the image size each way, so a 16 by
				// 32 image gives (-8, -16) to (8, 16).
				WorkArea workArea = WorkAreaPool.obtain(
						-bltGfx.getWidth()/2, -bltGfx.getHeight()/2, 
						bltGfx.getWidth()/2, bltGfx.getHeight()/2); 
				bullet.addWorkArea(workArea);				
				// The connector ties the sprite to the body inside the physics world.
				PhysicsConnector pc = new PhysicsConnector(bltSprite, bullet);
				pPhysicsWorld.registerPhysicsConnector(pc);
			}
		} else if(this.fireBulletType.equals(BULLET_TRACK)) {
			Body nearEnemy;
			IGfx bltGfx;
			BulletSprite bltSprite;
			WorkArea workArea;
			PhysicsConnector pc;
			BltUserData bltUserData;
			Body bullet;
			
			switch(pTag) {
			case 3:
				Log.e("Emitter", "fire: player fire track bullet, tag:"+pTag);
				break;
			case 5:
				// The nearest enemy found on screen, or null when there is none.
				nearEnemy = findNearestEnemy(pPhysicsWorld, this.x, this.y);
				bltGfx = getBltGfx(pContext, pGfxManager, bulletName);
				bltSprite = BulletSprite.obtain(this.x, this.y, bltGfx);
				bltSprite.setZIndex(7);
				pScene.attachChild(bltSprite);
				bullet = pPhysicsWorld.createBody();
				bullet.setLife(bulletValidFrame);
				// A tracking bullet always starts at a fixed 270 degrees for tag 5 and 90 degrees
				// for tag 7. Its target is only recorded on the user data along with isTrack.
				bullet.setVelocity(this.bulletVelocity, 270f);
				bullet.setACC(bulletACC, bulletACCDirection);
				bullet.setPosition(this.x, this.y);
				bullet.setDegree(bullet.getVelocityDirection());//--记得设置body方向
				bullet.setTag(pTag);
				bltUserData = BltUserData.obtain(pGfxManager, pContext);
				bltUserData.damage = this.bulletDamage;
				bltUserData.isPersist = this.bulletPersist;
				bltUserData.fireBulletType = this.fireBulletType;
				bltUserData.isTrack = true;
				bltUserData.bltSprite = bltSprite;
				bltUserData.bullet = bullet;
				// When no enemy qualifies, the bullet is still created, with no enemy user data.
				if(nearEnemy == null) {
					bltUserData.enemyUserData = null;
				} else {
					bltUserData.enemyUserData = (EnemyUserData) nearEnemy.getUserData();
				}
				bullet.setUserData(bltUserData);
				
				bltSprite.registerUpdateHandler(bltUserData);
				workArea = WorkAreaPool.obtain(
						-bltGfx.getWidth()/2, -bltGfx.getHeight()/2, 
						bltGfx.getWidth()/2, bltGfx.getHeight()/2); 
				bullet.addWorkArea(workArea);				
				pc = new PhysicsConnector(bltSprite, bullet);
				pPhysicsWorld.registerPhysicsConnector(pc);
				break;
			case 7:
				LeadPlaneUserData lPUserData = (LeadPlaneUserData) beHitFighter.getUserData();
				bltGfx = getBltGfx(pContext, pGfxManager, bulletName);
				bltSprite = BulletSprite.obtain(this.x, this.y, bltGfx);
				bltSprite.setZIndex(7);
				pScene.attachChild(bltSprite);
				bullet = pPhysicsWorld.createBody();
				bullet.setLife(bulletValidFrame);
				bullet.setVelocity(this.bulletVelocity, 90f);
				bullet.setACC(bulletACC, bulletACCDirection);
				bullet.setPosition(this.x, this.y);
				bullet.setDegree(bullet.getVelocityDirection());
				bullet.setTag(pTag);
				bltUserData = BltUserData.obtain(pGfxManager, pContext);
				bltUserData.damage = this.bulletDamage;
				bltUserData.isPersist = this.bulletPersist;
				bltUserData.fireBulletType = this.fireBulletType;
				bltUserData.isTrack = true;
				bltUserData.bltSprite = bltSprite;
				bltUserData.bullet = bullet;
				// For tag 7 the target recorded is the lead plane's user data.
				bltUserData.leadPlaneUserData = lPUserData;
				bullet.setUserData(bltUserData);
				
				bltSprite.registerUpdateHandler(bltUserData);
				workArea = WorkAreaPool.obtain(
						-bltGfx.getWidth()/2, -bltGfx.getHeight()/2, 
						bltGfx.getWidth()/2, bltGfx.getHeight()/2); 
				bullet.addWorkArea(workArea);				
				pc = new PhysicsConnector(bltSprite, bullet);
				pPhysicsWorld.registerPhysicsConnector(pc);
				break;
			}
		} else if(this.fireBulletType.equals(BULLET_NORMAL)) {			
			// A single bullet flies exactly along fireAngle. Any other count is spread across
			// fireScope, and a count of 0 or less runs the loop zero times, so no bullet appears.
			if(fireNums == 1){
				IGfx bltGfx = getBltGfx(pContext, pGfxManager, bulletName);
				BulletSprite bltSprite = BulletSprite.obtain(x, y, bltGfx);
				bltSprite.setZIndex(7);
				pScene.attachChild(bltSprite);
				//（引擎加入要基于视指针）
				//------------------------------------------
				Body bullet = pPhysicsWorld.createBody();
				bullet.setLife(bulletValidFrame);
				bullet.setVelocity(this.bulletVelocity, this.fireAngle);
				bullet.setACC(bulletACC, bulletACCDirection);
				
				bullet.setPosition(this.x, this.y);
				bullet.setDegree(bullet.getVelocityDirection());
				bullet.setTag(pTag);
				BltUserData bltUserData = BltUserData.obtain(pGfxManager, pContext);

				bltUserData.damage = this.bulletDamage;
				bltUserData.isPersist = this.bulletPersist;
				bltUserData.fireBulletType = this.fireBulletType;
				bltUserData.bltSprite = bltSprite;
				bltUserData.bullet = bullet;
				//!!注意：这里拷贝子弹的事件进行生成子弹控制
				//--------------------------------------
				bltUserData.deepCopyEvent(bulletEvents);
				//------------------------------------------	
				bullet.setUserData(bltUserData);
				
				bltSprite.registerUpdateHandler(bltUserData);
				WorkArea workArea = WorkAreaPool.obtain(
						-bltGfx.getWidth()/2, -bltGfx.getHeight()/2, 
						bltGfx.getWidth()/2, bltGfx.getHeight()/2); 
				bullet.addWorkArea(workArea);				
				PhysicsConnector pc = new PhysicsConnector(bltSprite, bullet);
				pPhysicsWorld.registerPhysicsConnector(pc);
				
			} else {
				// Each bullet sits in the middle of an equal slice of the scope. With fireAngle
				// 90, fireScope 60 and fireNums 3, the interval is 20 and initAngle is 90 - 30 +
				// 10 = 70, which gives 70, 90 and 110.
				float interval = this.fireScope/this.fireNums;
				float initAngle = this.fireAngle - this.fireScope/2+interval/2;
				for (int i = 0; i < this.fireNums; i++) {
					IGfx bltGfx = getBltGfx(pContext, pGfxManager, bulletName);
					BulletSprite bltSprite = BulletSprite.obtain(x, y, bltGfx);
					bltSprite.setZIndex(7);
					pScene.attachChild(bltSprite);
					
					//向场景中加入子弹（引擎加入要基于视指针)
					Body bullet = pPhysicsWorld.createBody();
					bullet.setLife(bulletValidFrame);
					bullet.setVelocity(this.bulletVelocity,
							initAngle+(interval*i));
					bullet.setACC(bulletACC, bulletACCDirection);
					bullet.setPosition(this.x, this.y);
					bullet.setDegree(bullet.getVelocityDirection());
					bullet.setTag(pTag);
					BltUserData bltUserData = BltUserData.obtain(pGfxManager, pContext);
					bltUserData.damage = this.bulletDamage;
					bltUserData.isPersist = this.bulletPersist;
					bltUserData.fireBulletType = this.fireBulletType;
					bltUserData.bltSprite = bltSprite;
					bltUserData.bullet = bullet;
					//!!注意：这里拷贝子弹的事件进行生成子弹控制
					//--------------------------------------
					bltUserData.deepCopyEvent(bulletEvents);
					//------------------------------------------	
					bullet.setUserData(bltUserData);
					
					bltSprite.registerUpdateHandler(bltUserData);					
					WorkArea workArea = WorkAreaPool.obtain(
							-bltGfx.getWidth()/2, -bltGfx.getHeight()/2, 
							bltGfx.getWidth()/2, bltGfx.getHeight()/2); 
					bullet.addWorkArea(workArea);					
					PhysicsConnector pc = new PhysicsConnector(bltSprite, bullet);
					pPhysicsWorld.registerPhysicsConnector(pc);
				}	
			}
		} else {
			// Only logs: an unknown type creates nothing.
			Log.e("Emitter", "fire with wrong bullet type:"+this.fireBulletType+" tag:"+pTag);
		}
	}
	
	
	/**
	 * Always returns true.
	 */
	public boolean addEmitterEvent(FrameEvent emitterEvent){
		if(this.emitterEvents == null){
			this.emitterEvents = new ArrayList<FrameEvent>();
		}
		this.emitterEvents.add(emitterEvent);
		return true;
	}
	
	/**
	 * Hands out an emitter from the static pool, which starts with 10 and grows by 10.
	 */
	public static Emitter obtain(){
		return EMITTER_POOL.obtainPoolItem();
	}
	
	/**
	 * The pool's recycle hook runs reset, which returns the events to their pool, so this emitter
	 * must not be used after the call.
	 */
	public void recycle(){
		EMITTER_POOL.recyclePoolItem(this);
	}
	
	public static void recycle(final Emitter pEmitter){
		EMITTER_POOL.recyclePoolItem(pEmitter);
	}
	
	
	/**
	 * Copies only the firing and bullet settings; position, bulletDamage, the listener and the
	 * events are left as they were.
	 */
	public void copy(EmitterInfo iEmitter){
		this.offsetX = iEmitter.offsetX;
		this.offsetY = iEmitter.offsetY;
		this.initFrame = iEmitter.initFrame;
		this.totalFrame = iEmitter.totalFrame;
		this.fireNums = iEmitter.fireNums;
		this.fireCycle = iEmitter.fireCycle;
		this.fireAngle = iEmitter.fireAngle;
		this.fireScope = iEmitter.fireScope;
		this.fireRuns = iEmitter.fireRuns;
		this.firePerRunInterval = iEmitter.firePerRunInterval;
		this.fireBulletType = iEmitter.fireBulletType;
		this.bulletName = iEmitter.bulletName;
		this.bulletPersist = iEmitter.bulletPersist;
		this.bulletValidFrame = iEmitter.bulletValidFrame;
		this.bulletVelocity = iEmitter.bulletVelocity;
		this.bulletACC = iEmitter.bulletACC;
		this.bulletACCDirection = iEmitter.bulletACCDirection;
	}
	
	//该方法为了提高对象复用率
	@Override
	public void reset(){
		// super.reset clears the base fields and the listener first, and then this class's own
		// fields follow.
		super.reset();
		
		fireRuns = 0;
		firePerRunInterval = 0;
		fireBulletType = null;
		// Each event goes back through its own recycle before the list is cleared, and the list
		// object is kept for the next set.
		if(this.emitterEvents != null && this.emitterEvents.size() >0){
			for(int i =0,size = this.emitterEvents.size();i < size;i++){
				FrameEvent fEvent = this.emitterEvents.get(i);
				fEvent.recycle();
			}
			this.emitterEvents.clear();
		}
		
		bulletName = null;
		bulletValidFrame = 0;
		bulletVelocity = 0;
		bulletACC = 0;
		bulletACCDirection = 0;
		bulletDamage = 0;
		bulletPersist = false;
		if(bulletEvents != null){
			for(int i =0,size = bulletEvents.size();i < size;i++){
				FrameEvent fEvent = this.bulletEvents.get(i);
				fEvent.recycle();
			}
			bulletEvents.clear();
		}
	}
	
	/**
	 * 
	 * @param pPhysicsWorld
	 * @param pPosX
	 * 			the x position
	 * @param pPosY
	 * 			the y position
	 * @return
	 * 			the nearest enemy body on screen, or null
	 */
	private Body findNearestEnemy(PhysicsWorld pPhysicsWorld, float pPosX, float pPosY) {
		//遍历所有body（效率低）,寻找Enemy的body
		//--------------------------------
		int size = pPhysicsWorld.getBodyCount();
		// Every body is scanned from the last index down. A candidate must be an enemy fighter
		// that is not removed and lies strictly inside 0..480 by 0..800. The strict < keeps the
		// first one met when distances tie. From (100, 100), an enemy at (103, 104) at distance 5
		// beats one at (110, 100) at distance 10.
		float minDistance = Float.MAX_VALUE;
		Body tBody = null;
		
		Body body;
		
		for(int i=size-1; i>=0; i--){//尾部取值
			body=pPhysicsWorld.getBodyByIndex(i);
			if(body.getTag() == Utilities.TAG_ENEMY_FIGHTER){
				EnemyUserData enemyUD = (EnemyUserData) body.getUserData();
				if(enemyUD.isRemoved) {
					continue;
				}
				if(body.getX() > 0f && body.getX() < 480f && 
						body.getY() > 0f && body.getY() < 800f){
					float distance = (float) Math.sqrt(
							Math.pow(pPosX-body.getX(), 2)+Math.pow(pPosY-body.getY(), 2));	
					if(distance < minDistance){
						minDistance = distance;
						tBody = body;
					}
				}
			}
		}
		
		return tBody;
	}
	
	/**
	 * The image for each name is loaded once and then reused from the shared map. On an
	 * IOException the stack trace is printed and null is returned without being cached, so the
	 * next call tries to load it again.
	 */
	private static IGfx getBltGfx(Context pContext, GfxManager pGfxManager, String pBltName) {
		IGfx bltGfx = mBltGfxHashMap.get(pBltName);
		if(bltGfx == null) {
			try {
				bltGfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, pBltName);
				mBltGfxHashMap.put(pBltName, bltGfx);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return bltGfx;
	}
	
	/**
	 * Empties the shared image cache, so the next fire loads each image again from assets.
	 */
	public static void clearBltGfxInfo() {
		mBltGfxHashMap.clear();
	}
	
	//---------------------------------------------------
	// INTERNAL CLASS
	//---------------------------------------------------	
	private static class EmitterPool extends GenericPool<Emitter>{
		public EmitterPool(final int pInitialSize, final int pGrowth) {
			super(pInitialSize, pGrowth);
		}

		@Override
		protected Emitter onAllocatePoolItem() {
			return new Emitter();
		}
		
		@Override
		protected void onHandleRecycleItem(final Emitter pEmitter) {
			// Each recycled emitter is reset here, which clears its settings and recycles its
			// events before the pool reuses it.
			pEmitter.reset();
		}
	}//End of : class EmitterPool
}
