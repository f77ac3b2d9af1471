/*
 * Keeps a list of bullet emitters and lasers, each tied to an owning Body, and drives them once
 * per engine update. The add methods build the units from info lists, place each one at the
 * owner's position plus its own offset, start it, and append it to the list. On each onUpdate,
 * every running unit gets onMonitor and a frame tick; it is then either moved to follow the
 * owner's position and rotation or removed. Removal returns pooled Emitter instances through
 * Emitter.recycle, while lasers are simply dropped from the list.
 */
package com.dorrovik.xrck.controller.base;

import android.content.Context;
import android.graphics.Matrix;
import android.util.Log;

import com.dorrovik.game.engine.handler.IUpdateHandler;
import com.dorrovik.game.physics.body.Body;
import com.dorrovik.xrck.util.BaseEmitterInfo;
import com.dorrovik.xrck.util.EmitterInfo;
import com.dorrovik.xrck.util.LaserInfo;
import com.dorrovik.xrck.util.Utilities;

import java.util.ArrayList;

public class EmitterMonitor implements IUpdateHandler {
	/**
	 * Stored in each unit's kind field: add sets 1 for pooled bullet emitters and 2 for lasers.
	 */
	public static final int EMITTER_BULLET = 1;
	public static final int EMITTER_LASER = 2;
	/**
	 * onMonitor returns one of these each frame; onUpdate removes the unit on MONITOR_END and
	 * repositions it for any other value.
	 */
	enum MonitorStatus {
		MONITOR_EXE, // 正常执行中
		MONITOR_END,  // 监控结束
	}
	private BaseEmitter.OnEmitterListener mEmitterListener = null;
	private ArrayList<BaseEmitter> mMonitorUnits = null;
	/**
	 * Static scratch buffers shared by all instances; onUpdate overwrites them for each unit, so
	 * they hold nothing between calls.
	 */
	private final static float[] publicPosition = new float[2];
	private final static Matrix publicMatrix = new Matrix();
	public EmitterMonitor(final BaseEmitter.OnEmitterListener listener){
		mEmitterListener = listener;
		mMonitorUnits = new ArrayList<BaseEmitter>();
	}
	
	@Override
	public void reset() {
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		synchronized(this){
			BaseEmitter p = null;
			// Walks backward so that removing the current unit only shifts entries already
			// visited, and no unit is skipped.
			for (int i = mMonitorUnits.size() - 1; i >= 0; i--) {
				p = mMonitorUnits.get(i);
				// Units that are not running get no onMonitor call, no frame tick and no
				// repositioning.
				if(p.isRunning) {
					MonitorStatus result = p.onMonitor();
					p.mFrameCounter ++;
					
					switch(result) {
					default: 
	                    // The tag must be a Body, the same object add stored as the owner.
	                    Body baseData = ((Body) p.tag); 
	                    // 需要根据自身的tag得出其父身体有没有发生偏转
	                    publicPosition[0] = p.offsetX;
	                    publicPosition[1] = p.offsetY;
	                    publicMatrix.reset(); // 每次用前需要重置一下
	                    // The offset is rotated by the owner's degree minus 270, so at 270 it is
	                    // added unchanged; at 360 the matrix turns 90 degrees and an offset of
	                    // (10, 0) becomes (0, 10).
	                    publicMatrix.setRotate(baseData.getDegree() - 270);
	                    publicMatrix.mapPoints(publicPosition);
	                    p.x = baseData.getX() + publicPosition[0];  p.y = baseData.getY() + publicPosition[1];
						break;
		            case MONITOR_END: 
		            	// Removing the current index is safe here because of the backward walk.
		            	this.remove(p);
		            	break;
					}
				}
			}
		}
	}
	
    public void destroy() {
    	synchronized(this) {
			BaseEmitter p = null;
			for(int i = mMonitorUnits.size() - 1; i >= 0; i--) {
				p = mMonitorUnits.get(i);
				// Only pooled Emitter instances go back through Emitter.recycle; lasers are just
				// taken off the list.
				if(mMonitorUnits.remove(p) && p instanceof Emitter) Emitter.recycle((Emitter)p);
			}
    	}
    }
    
    /**
     * Walks the info list from its end, so units are appended in reverse list order; pTag must be
     * a Body, because its position sets each unit's start point and onUpdate casts it the same
     * way.
     */
    public void add(Context pContext, Object pTag, ArrayList<BaseEmitterInfo> baseEmitterInfos, float pBulletDamage) {
    	if(baseEmitterInfos != null) {
			for (int i = baseEmitterInfos.size() - 1; i >= 0; i--) {
				BaseEmitterInfo p = baseEmitterInfos.get(i);
				if(p instanceof EmitterInfo) {
					Emitter emitter = Emitter.obtain();
					emitter.set((EmitterInfo) p, mEmitterListener);
					emitter.bulletDamage = pBulletDamage;
	                // The start point is the owner's position plus the unrotated offset; the first
	                // onUpdate then applies the rotation.
	                emitter.x = ((Body) pTag).getX() + emitter.offsetX; emitter.y = ((Body) pTag).getY() + emitter.offsetY;
	                emitter.tag = pTag; // 需要塞一个所属人进去
	                emitter.kind = EMITTER_BULLET;
	                emitter.onStart();
	                mMonitorUnits.add(emitter);
				} else if(p instanceof LaserInfo) {
					// 这里需要判断是否外挂在玩家身上
					Body tag = (Body) pTag;
					Laser emitter = null;
					// A laser is only created when the owner's tag is the player lead plane or the
					// rival lead plane; any other owner is logged and gets no laser.
					if(tag.getTag() == Utilities.TAG_PLAYER_LEAD_PLANE) {
						Log.v("EmitterMonitor", "add player Laser");
						emitter = new Laser(pContext, (LaserInfo) p, mEmitterListener);
						emitter.damage = pBulletDamage;
		                emitter.x = ((Body) pTag).getX() + emitter.offsetX; 
		                emitter.y = ((Body) pTag).getY() + emitter.offsetY;
		                emitter.tag = pTag; // 需要塞一个所属人进去
		                emitter.kind = EMITTER_LASER;
		                emitter.onStart();
		                mMonitorUnits.add(emitter);
					} else if(tag.getTag() == Utilities.TAG_RIVAL_LEAD_PLANE) {
						Log.v("EmitterMonitor", "add rival lead plane's laser!");
						emitter = new Laser(pContext, (LaserInfo) p, mEmitterListener);
						emitter.damage = pBulletDamage;
		                emitter.x = ((Body) pTag).getX() + emitter.offsetX; 
		                emitter.y = ((Body) pTag).getY() + emitter.offsetY;
		                emitter.tag = pTag; // 需要塞一个所属人进去
		                emitter.kind = EMITTER_LASER;
		                emitter.onStart();
		                mMonitorUnits.add(emitter);
					} else {
						Log.e("EmitterMonitor", "add: laser is NOT player or rival lead plane! tag:" + tag.getTag());
					}
				}
			}
    	}
	}
    
    /**
     * Same as the other add but leaves bulletDamage untouched, and it skips LaserInfo entries
     * entirely.
     */
    public void add(Context pContext, Object pTag, ArrayList<BaseEmitterInfo> pEmitterInfoList) {
    	if(pEmitterInfoList != null) {
			for (int i = pEmitterInfoList.size() - 1; i >= 0; i--) {
				BaseEmitterInfo p = pEmitterInfoList.get(i);
				if(p instanceof EmitterInfo) {
					Emitter emitter = Emitter.obtain();
					emitter.set((EmitterInfo) p, mEmitterListener);
	                emitter.x = ((Body) pTag).getX() + emitter.offsetX; emitter.y = ((Body) pTag).getY() + emitter.offsetY;
	                emitter.tag = pTag; // 需要塞一个所属人进去
	                emitter.kind = EMITTER_BULLET;
	                emitter.onStart();
	                mMonitorUnits.add(emitter);
	            }
			}
    	}
    }
    
	public int size(){
		return mMonitorUnits.size();
	}
	public BaseEmitter get(int pIndex){return mMonitorUnits.get(pIndex);};
	
	private void remove(BaseEmitter emitter) {
		// Recycles only if the unit was really in the list, so a unit that was already removed is
		// never recycled twice.
		if(mMonitorUnits.remove(emitter) && emitter instanceof Emitter) Emitter.recycle((Emitter)emitter);
    }
	
	/**
	 * Drops every unit without calling Emitter.recycle and without taking the lock that the other
	 * methods hold.
	 */
	public void removeAll() {
        mMonitorUnits.clear();
    }
	
	public void removeByTag(final Object pTag){
		synchronized(this){
			BaseEmitter p = null;
			for(int i = mMonitorUnits.size() - 1; i >= 0; i--){
				p = mMonitorUnits.get(i);
				// Tags are compared by identity, so only units added with this exact owner object
				// match.
				if(p.tag == pTag) remove(p);
			}
		}
	}
	
	/**
	 * 用原tag停止
	 * 
	 * @param pTag
	 */
	public void pauseByTag(final Object pTag){
		synchronized(this){
			synchronized (this) {
				for(int i = mMonitorUnits.size() - 1; i >= 0; i--){
					// Matching units are only stopped and stay listed; resumeByTag restarts them
					// through onStart.
					if(mMonitorUnits.get(i).tag == pTag) { mMonitorUnits.get(i).onStop(); }
				}
			}
		}
	}
	
	/**
	 * 用原tag重启
	 * @param pTag
	 */
	public void resumeByTag(final Object pTag){
		synchronized(this){
			synchronized (this) {
				for(int i = mMonitorUnits.size() - 1; i >= 0; i--){
					if(mMonitorUnits.get(i).tag == pTag) { mMonitorUnits.get(i).onStart(); }
				}
			}
		}
	}

}
