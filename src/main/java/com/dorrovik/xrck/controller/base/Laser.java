/*
 * Drives one laser emitter frame by frame and builds the player's laser beam in the scene and
 * physics world. The constructor copies a LaserInfo and its frame events. Each onMonitor call
 * first applies due events to the fire cycle, angle and scope through transaction, then turns
 * firing on at initFrame, off after fireDuration frames, and reports the end at totalFrame.
 * firePlayerLaser assembles a scaled beam sprite with head and tail child sprites, gives it a
 * physics body with one work area, and links the two through a PhysicsConnector; name picks which
 * of three frame sets they load.
 */
package com.dorrovik.xrck.controller.base;

import android.content.Context;
import android.util.Log;

import com.dorrovik.game.entity.scene.Scene;
import com.dorrovik.game.entity.sprite.AnimatedCompositeSprite;
import com.dorrovik.game.gfx.GfxFactory;
import com.dorrovik.game.gfx.GfxManager;
import com.dorrovik.game.gfx.IGfx;
import com.dorrovik.game.gfx.ITiledGfx;
import com.dorrovik.game.physics.PhysicsConnector;
import com.dorrovik.game.physics.PhysicsWorld;
import com.dorrovik.game.physics.body.Body;
import com.dorrovik.game.physics.body.WorkArea;
import com.dorrovik.xrck.controller.base.EmitterMonitor.MonitorStatus;
import com.dorrovik.xrck.model.LaserSprite;
import com.dorrovik.xrck.model.event.FrameEvent;
import com.dorrovik.xrck.model.userdata.LaserUserData;
import com.dorrovik.xrck.model.userdata.LeadPlaneUserData;
import com.dorrovik.xrck.util.LaserInfo;
import com.dorrovik.xrck.util.Utilities;

import java.io.IOException;
import java.util.ArrayList;

public class Laser extends BaseEmitter {
	public float width;      // 宽度
	public float damage;     // 伤害
	/**
	 * Its value also picks the frame family in the three add...Content methods, so it must be
	 * non-null since each calls name.equals; a value other than the three listed adds no frames.
	 */
	public String name;      // 名称
	public int fireDuration; // 激光存在的时间
	/**
	 * Frames elapsed in the current burst; reset to 0 when firing stops.
	 */
	private int mFireDurationCounter;
	/**
	 * Frame events applied by transaction; stays null until addEvent is first called.
	 */
	ArrayList<FrameEvent> events;

	/**
	 * Settings and events come from the LaserInfo through copy; the listener receives
	 * onEmitterStart and onEmitterEnd from onMonitor.
	 */
	public Laser(Context ctx, LaserInfo laser, OnEmitterListener listener) {
		mFireDurationCounter = 0;
		mListener = listener;
		copy(laser);
	}

	@Override
	public MonitorStatus onMonitor() {
		// Stays MONITOR_EXE except in the two end branches. transaction runs before the frame
		// checks, so an event due on this frame already shapes this frame's settings. Example with
		// initFrame 10, totalFrame 100 and fireDuration 30: frame 10 sets isFire and calls
		// onEmitterStart, frames 11 to 40 raise the counter to 30 and frame 40 clears isFire, and
		// frame 100 calls onEmitterEnd and returns MONITOR_END.
		MonitorStatus res = MonitorStatus.MONITOR_EXE;
		// Only the branch below advances mFireDurationCounter, so a burst lasts fireDuration frames.
		transaction();

		if (mFrameCounter == initFrame) {// 开始
			// isFire is set true only here, so firing begins only on the frame equal to initFrame.
			isFire = true;
			if( mListener != null) mListener.onEmitterStart(this); 
		} else if (mFrameCounter < totalFrame) {
			if(isFire){
				mFireDurationCounter++;
				if(mFireDurationCounter >= fireDuration){
					isFire = false;
					mFireDurationCounter = 0;
				}
			}
		} else if (mFrameCounter == totalFrame) {// 结束
			if (mListener != null) mListener.onEmitterEnd(this);
			res = MonitorStatus.MONITOR_END;
		} else if(initFrame > totalFrame) {// initFrame > totalFrame
			res = MonitorStatus.MONITOR_END;
		}
		
		return res;
	}

	@Override
	public void transaction() {
		if (events != null) {
			for (int i = events.size() - 1; i >= 0; i--) {
				FrameEvent event = events.get(i);
				if (event.effectResult(mFrameCounter)) {
					// 对象: 0 发射周期, 1 发射角度, 2 发射范围; 模式: 0 赋值, 1 加, 2 减
					switch (event.effectObject) {
					case 0:
						if (event.effectMode == 0)
							fireCycle = (int) event.effectValue;
						else if (event.effectMode == 1)
							fireCycle += event.effectValue;
						else if (event.effectMode == 2)
							fireCycle -= event.effectValue;

						Log.v("emitter", "fireCycle:" + fireCycle);
						break;
					case 1:
						if (event.effectMode == 0)
							fireAngle = (int) event.effectValue;
						else if (event.effectMode == 1)
							fireAngle += event.effectValue;
						else if (event.effectMode == 2)
							fireAngle -= event.effectValue;

						// Angle and scope, unlike fireCycle, pass through Utilities.clampAngle
						// after every change.
						fireAngle = Utilities.clampAngle(fireAngle);
						break;
					case 2:
						if (event.effectMode == 0)
							fireScope = (int) event.effectValue;
						else if (event.effectMode == 1)
							fireScope += event.effectValue;
						else if (event.effectMode == 2)
							fireScope -= event.effectValue;

						fireScope = Utilities.clampAngle(fireScope);
						break;
					default:

						break;
					}
				}
			}
		}
	}

	@Override
	public boolean isFire() {
		return isFire;
	}
	
	public LaserUserData firePlayerLaser(PhysicsWorld pPhysicsWorld, Scene pScene, GfxManager pGfxManager, Context pContext, LeadPlaneUserData pLeadPlaneUserData){	    
    	 // 构造子弹图
         ITiledGfx laserGroupGfx = null;
         // The beam gfx comes from the laser_1 sheet, tiled with the arguments 10 and 1, whatever
         // name holds; its width sets scaleX below.
         try {
 			laserGroupGfx = GfxFactory.createCompositeGfxFromAsset(pGfxManager, pContext, "laser_1_01.png", 10, 1);
 		 } catch (IOException e) {
 			e.printStackTrace();
 		 }
         
		 // Horizontal scale makes the gfx width equal width, e.g. width 60 over a gfx width of 30
		 // gives 2; vertical scale is fixed at 2.
		 float scaleX = width / laserGroupGfx.getWidth();
		 float scaleY = 2.0f;
		 
		 // This position from the lead plane plus offsetX and offsetY is replaced at setPosition
		 // by x and a y centred on the scaled height.
		 LaserSprite laserSprite = new LaserSprite(pLeadPlaneUserData.leadPlane.getX() + offsetX, pLeadPlaneUserData.leadPlane.getY() + offsetY, laserGroupGfx);
		 try {
			addPlayerLaserContent(pGfxManager, pContext, laserSprite);
		 } catch (IOException e) {
	 		e.printStackTrace();
	 	 }
		 laserSprite.setScale(scaleX, scaleY);
		 // getScaledHeight is read after setScale, so it includes the factor 2; the body gets the
		 // same position below, so sprite and body start together.
		 laserSprite.setPosition(x, y - laserSprite.getScaledHeight() / 2);
	     laserSprite.setZIndex(6);
	     laserSprite.startAnimation(1, true, null);
	     
	     // 构造子弹头图片
	     ITiledGfx laserTopGfx = null;
	     try {
			laserTopGfx = GfxFactory.createCompositeGfxFromAsset(pGfxManager, pContext, "laser_1_t_01.png", 4, 1);
	     } catch (IOException e1) {
			e1.printStackTrace();
	     }
	     AnimatedCompositeSprite laserTopSprite = new AnimatedCompositeSprite(x, y, laserTopGfx);
	     try {
			addLaserTopContent(pGfxManager, pContext, laserTopSprite);
	     } catch (IOException e) {
			e.printStackTrace();
	     }
	     laserTopSprite.setZIndex(2);
	     laserTopSprite.startAnimation(1, true, null);
	     // Head and tail are attached as children and also stored on the LaserSprite through
	     // setLaserTop and setLaserBottom.
	     laserSprite.attachChild(laserTopSprite);
	     laserSprite.setLaserTop(laserTopSprite);
	     
	     // 构造子弹尾图片
	     ITiledGfx laserBottomGfx = null;
	     try {
	    	 laserBottomGfx = GfxFactory.createCompositeGfxFromAsset(pGfxManager, pContext, "laser_1_b_01.png", 3, 1);
	     } catch (IOException e1) {
	    	 e1.printStackTrace();
	     }
	     // The tail starts half a tile height below y, less 20; e.g. a tile height of 60 puts it
	     // at y + 10.
	     AnimatedCompositeSprite laserBottomSprite = new AnimatedCompositeSprite(x, y + laserBottomGfx.getTiledHeight() / 2 - 20, laserBottomGfx);
	     try {
	    	 addLaserBottomContent(pGfxManager, pContext, laserBottomSprite);
	     } catch (IOException e) {
	    	 e.printStackTrace();
	     }
	     laserBottomSprite.setZIndex(1);
	     laserBottomSprite.setScale(0.4f, 1.0f);
	     laserBottomSprite.startAnimation(1, true, null);
	     laserSprite.attachChild(laserBottomSprite);
	     laserSprite.setLaserBottom(laserBottomSprite);
	     // Sorting after both children are attached orders head (z 2) and tail (z 1) by z-index.
	     laserSprite.sortChildren(false);
	     
	     // 产生一个子弹刚体
	     Body laserBody = pPhysicsWorld.createBody();
	     laserBody.setPosition(x, y - laserSprite.getScaledHeight() / 2);
	     laserBody.setTag(Utilities.TAG_LEAD_PLAYER_LASER);
	     WorkArea flyBodyCenterArea = new WorkArea();
	     // The work area is centred on the body: half width to each side and half the scaled
	     // height above and below, e.g. width 60 and scaled height 400 give -30, -200, 30, 200.
	     flyBodyCenterArea.init(-width / 2, -laserSprite.getScaledHeight() / 2, width / 2, laserSprite.getScaledHeight() / 2);
	     laserBody.addWorkArea(flyBodyCenterArea);
	     
	     // 为子弹刚体设置信息
	     LaserUserData bulletBodyData = new LaserUserData();
	     bulletBodyData.length = 0;
	     bulletBodyData.laser = this;
	     bulletBodyData.laserSprite = laserSprite;
	     bulletBodyData.laserBody = laserBody;
	     laserBody.setUserData(bulletBodyData);
	     
	     pScene.attachChild(laserSprite);
	     pScene.sortChildren(false);
	     
	     // 将场景图与物理系统连接起来
	     PhysicsConnector physicsConnector = new PhysicsConnector(laserSprite, laserBody);
	     pPhysicsWorld.registerPhysicsConnector(physicsConnector);
	     
	     return bulletBodyData;
	}
	
	// 向角色子弹精灵添加子弹内容
	private void addPlayerLaserContent(GfxManager pGfxManager, Context pContext, AnimatedCompositeSprite pCompositeSprite) throws IOException{
		IGfx gfx;
		
		if(name.equals("laser_1_01.png")){
			gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_1_01.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_1_02.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_1_03.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_1_04.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_1_05.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_1_06.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_1_07.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_1_08.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_1_09.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_1_10.png");
		    pCompositeSprite.addGfx(gfx);
		}else if(name.equals("laser_2_01.png")){
			gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_2_01.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_2_02.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_2_03.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_2_04.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_2_05.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_2_06.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_2_07.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_2_08.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_2_09.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_2_10.png");
		    pCompositeSprite.addGfx(gfx);
		}else if(name.equals("laser_3_01.png")){
			gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_3_01.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_3_02.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_3_03.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_3_04.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_3_05.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_3_06.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_3_07.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_3_08.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_3_09.png");
		    pCompositeSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_3_10.png");
		    pCompositeSprite.addGfx(gfx);
		}
	}
	
	// 添加激光头内容
	private void addLaserTopContent(GfxManager pGfxManager, Context pContext, AnimatedCompositeSprite pTopSprite) throws IOException{
		IGfx gfx;
		
		if(name.equals("laser_1_01.png")){
			gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_1_t_01.png");
		    pTopSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_1_t_02.png");
		    pTopSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_1_t_03.png");
		    pTopSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_1_t_04.png");
		    pTopSprite.addGfx(gfx);
		}else if(name.equals("laser_2_01.png")){
			gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_2_t_01.png");
		    pTopSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_2_t_02.png");
		    pTopSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_2_t_03.png");
		    pTopSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_2_t_04.png");
		    pTopSprite.addGfx(gfx);
		}else if(name.equals("laser_3_01.png")){
			gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_3_t_01.png");
		    pTopSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_3_t_02.png");
		    pTopSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_3_t_03.png");
		    pTopSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_3_t_04.png");
		    pTopSprite.addGfx(gfx);
		}
	}
	
	// 添加激光尾内容
	private void addLaserBottomContent(GfxManager pGfxManager, Context pContext, AnimatedCompositeSprite pBottomSprite) throws IOException{
		IGfx gfx;
		
		if(name.equals("laser_1_01.png")){
			gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_1_b_01.png");
		    pBottomSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_1_b_02.png");
		    pBottomSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_1_b_03.png");
		    pBottomSprite.addGfx(gfx);
		}else if(name.equals("laser_2_01.png")){
			gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_2_b_01.png");
		    pBottomSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_2_b_02.png");
		    pBottomSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_2_b_03.png");
		    pBottomSprite.addGfx(gfx);
		}else if(name.equals("laser_3_01.png")){
			gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_3_b_01.png");
		    pBottomSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_3_b_02.png");
		    pBottomSprite.addGfx(gfx);
		    gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "laser_3_b_03.png");
		    pBottomSprite.addGfx(gfx);
		}
	}
	
	/**
	 * Appends in order; since transaction walks backwards, the last added event applies first on a
	 * shared frame.
	 */
	public void addEvent(FrameEvent event) {
		// The list is created lazily, so events stays null for lasers that never get an event, and
		// transaction skips it.
		if (events == null) {
			events = new ArrayList<FrameEvent>();
			Log.v("Laser", "addEvent new FrameEvent array 5");
		}
		
		events.add(event);
	}
	
	/**
	 * Copies timing, firing and size settings, then wraps each event info with FrameEvent.obtain
	 * and adds it through addEvent; eventInfos must be non-null, and an empty list leaves events
	 * null.
	 */
	private void copy(LaserInfo laser) {
		this.offsetX = laser.offsetX;
		this.offsetY = laser.offsetY;
		this.initFrame = laser.initFrame;
		this.totalFrame  = laser.totalFrame;
		this.fireNums  = laser.fireNums;
		this.fireCycle = laser.fireCycle;
		this.fireAngle = laser.fireAngle;
		this.fireScope = laser.fireScope;
		this.name = laser.name;
		this.fireDuration = laser.fireDuration;
		this.width = laser.width;
		for (int i = 0; i < laser.eventInfos.size(); i++) {
			addEvent(FrameEvent.obtain(laser.eventInfos.get(i)));
		}
	}

}
