/*
 * Laser settings: the base emitter fields plus name, width and fire duration. copy takes the base
 * fields, then these, sharing eventInfos by reference.
 */
package com.dorrovik.xrck.util;

import com.dorrovik.xrck.model.event.FrameEvent;

import java.util.ArrayList;

public class LaserInfo extends BaseEmitterInfo {
	public void copy(LaserInfo laser) {
		super.copy(laser);
		
		name = laser.name;
		fireDuration = laser.fireDuration;
		width = laser.width;
		eventInfos = laser.eventInfos;
	}
	
	public String name;
	
	public float width;//激光宽度
	public int fireDuration;//激光的发射时长
	
	public ArrayList<FrameEvent> eventInfos = new ArrayList<FrameEvent>();
}
