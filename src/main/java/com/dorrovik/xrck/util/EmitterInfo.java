/*
 * Adds firing rounds, the gap between rounds, bullet type, bullet motion and two frame-event lists
 * to the base emitter settings. copy copies the base fields first, then these.
 */
package com.dorrovik.xrck.util;

import com.dorrovik.xrck.model.event.FrameEvent;

import java.util.ArrayList;

public class EmitterInfo extends BaseEmitterInfo {
	public void copy(EmitterInfo emitter) {
		super.copy(emitter);
		
		fireRuns = emitter.fireRuns;
		firePerRunInterval = emitter.firePerRunInterval;
		fireBulletType = emitter.fireBulletType;
		// Both event lists are assigned by reference, so after copy the two objects share the same
		// ArrayList and a change through one shows in the other.
		emitterEvents = emitter.emitterEvents;
				
		bulletName = emitter.bulletName;
		bulletValidFrame = emitter.bulletValidFrame;
		bulletVelocity = emitter.bulletVelocity;			
		bulletACC = emitter.bulletACC;
		bulletACCDirection = emitter.bulletACCDirection;
		bulletPersist = emitter.bulletPersist;
		bulletEvents = emitter.bulletEvents;
	}

	public String fireBulletType;
	
	public int fireRuns;//射击轮次
	public int firePerRunInterval;//每轮之间的间隔帧数
	public ArrayList<FrameEvent> emitterEvents = new ArrayList<FrameEvent>();
	
	//子弹的属性
	public String bulletName;
	public int bulletValidFrame;
	public float bulletVelocity;
	public float bulletACC;
	public float bulletACCDirection;
	public boolean bulletPersist;
	public ArrayList<FrameEvent> bulletEvents = new ArrayList<FrameEvent>();
}
