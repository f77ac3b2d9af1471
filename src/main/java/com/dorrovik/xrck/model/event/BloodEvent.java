/*
 * Plain data for one event of kind SHAPE, ADD_PLAIN or DROP_PRIZE: a percent, a shape index, and
 * placement fields for added planes.
 */
package com.dorrovik.xrck.model.event;

public class BloodEvent {
	public enum BloodEventKind {
		SHAPE, ADD_PLAIN, DROP_PRIZE,
	};

	public BloodEvent(BloodEventKind eventKind) {
		kind = eventKind;
	}

	/**
	 * Copies every field, so the new event can be changed without affecting the source.
	 */
	public BloodEvent(BloodEvent from) {
		kind = from.kind;
		percent = from.percent;
		shapeIndex = from.shapeIndex;
		plainFileName = from.plainFileName;
		plainNum = from.plainNum;
		plainPosX = from.plainPosX;
		plainPosY = from.plainPosY;
		plainGapX = from.plainGapX;
		plainGapY = from.plainGapY;
	}
	public  BloodEventKind kind;
	
	// Variables For BLOOD and SHAPE
	public  int percent;
	public  int shapeIndex;
	// Common Variables for ADD_PLAIN
	public String plainFileName;
	public int plainNum;
	public float plainPosX;
	public float plainPosY;
	public float plainGapX;
	public float plainGapY;
}
