/*
 * Describes an enemy main gun: layer, damage, HP, defense, movement, acceleration, frame events,
 * blood events, hit shapes and a sprite reference. The copy constructor duplicates the movement
 * values and rebuilds each event and shape.
 */
package com.dorrovik.xrck.util;

import com.dorrovik.xrck.model.EnemySprite;
import com.dorrovik.xrck.model.event.BloodEvent;
import com.dorrovik.xrck.model.event.FrameEvent;
import com.dorrovik.xrck.model.shape.PlaneShape;
import com.dorrovik.xrck.model.userdata.EnemyUserData;

import java.util.ArrayList;

public class MainGunInfo {
	public int layer;//所在层次
	
 	public float damage;
	public int hp;
	public float velocity;
	public float velocityDirection;
	
	public int kind;
	public EnemyUserData.MovementKind movementKind;
	public float maxRotationAngle;
	
	public float ACC;
	public float ACCDirection;
	public ArrayList<FrameEvent> events = new ArrayList<FrameEvent>();
	public ArrayList<BloodEvent> bloodEvents = new ArrayList<BloodEvent>();
	
	public ArrayList<PlaneShape> planeShapes = new ArrayList<PlaneShape>();
	
	public int DEF;
	
	public EnemySprite enemySprite;
	
	public MainGunInfo() {
	}
	
	/**
	 * Copies kind, movement and acceleration directly; layer, damage, hp, DEF and enemySprite are
	 * not copied and stay at 0 or null.
	 */
	public MainGunInfo(MainGunInfo gun) {
		this();
		
		kind = gun.kind;
		movementKind = gun.movementKind;
		maxRotationAngle = gun.maxRotationAngle;
		velocity = gun.velocity;
		velocityDirection = gun.velocityDirection;
		ACC = gun.ACC;
		ACCDirection = gun.ACCDirection;
		
		FrameEvent frameInfoTemp;
		int numberFrameTemp = gun.events.size();
		// Each entry becomes a new object, through set, the BloodEvent copy constructor or
		// PlaneShape.copy, so the new gun's lists hold no element objects shared with the source
		// gun.
		for (int i = 0; i< numberFrameTemp; i++) {
			frameInfoTemp = new FrameEvent();
			frameInfoTemp.set(gun.events.get(i));
			events.add(frameInfoTemp);
		}
		
		BloodEvent bloodEvent;
		numberFrameTemp = gun.bloodEvents.size();
		for (int i = 0; i < numberFrameTemp; i++) {
			bloodEvent = new BloodEvent(gun.bloodEvents.get(i));
			bloodEvents.add(bloodEvent);
		}
		
		PlaneShape planeShape;
		numberFrameTemp = gun.planeShapes.size();
		for (int i = 0; i < numberFrameTemp; i++) {
			planeShape = new PlaneShape();
			planeShape.copy(gun.planeShapes.get(i));
			planeShapes.add(planeShape);
		}
	}
}
