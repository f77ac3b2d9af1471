/*
 * Task holding a placement point, x and y gaps, an alignment type and a main-gun list that starts
 * empty.
 */
package com.dorrovik.xrck.controller.base;

import com.dorrovik.xrck.util.MainGunInfo;

import java.util.ArrayList;

/**
 * 步骤状时的动作
 */
public class PlaneTask extends Task{
    
	public float x;
	public float y;
	public float gapX;
	public float gapY;
	public String alignType;
	public ArrayList<MainGunInfo> mainGuns;
	
	public PlaneTask(onTransactionListener l) {
		super(l);
		
		mainGuns = new ArrayList<MainGunInfo>();
	}		
}
