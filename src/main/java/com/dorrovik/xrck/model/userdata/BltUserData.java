/*
 * Per-bullet data and per-update logic. onUpdate applies the bullet's frame events to its physics
 * body, which change speed, direction or acceleration when due. Homing bullets are then steered
 * toward their target and get fire-flame sprites attached. Instances come from a private pool:
 * obtain supplies the graphics manager and context, and recycle runs reset. bullet, and bltSprite
 * for homing bullets, must be set before onUpdate runs.
 */
package com.dorrovik.xrck.model.userdata;

import android.content.Context;

import com.dorrovik.game.engine.handler.IUpdateHandler;
import com.dorrovik.game.entity.IEntity;
import com.dorrovik.game.entity.shape.IShape;
import com.dorrovik.game.gfx.GfxManager;
import com.dorrovik.game.physics.body.Body;
import com.dorrovik.game.util.math.MathUtils;
import com.dorrovik.game.util.pool.GenericPool;
import com.dorrovik.xrck.model.BulletFireFlameSprite;
import com.dorrovik.xrck.model.event.FrameEvent;
import com.dorrovik.xrck.util.Utilities;

import java.util.ArrayList;

public class BltUserData extends BaseUserData implements IUpdateHandler {
	/** 子弹追踪的补正角度 */
	private static final float PLAYER_TRACK_BLT_ROTATE_OMEGA = 20;
	/**
	 * The largest turn, in degrees per trackPlayer call, for enemy bullets homing on the lead
	 * plane; the 20 above is the limit used by trackEnemy.
	 */
	private static final float ENEMY_TRACK_BLT_ROTATE_OMEGA = 5;
	/** 敌机子弹追踪的帧数 */
	private static final int ENEMY_TRACK_BLT_FRAME_NUM = 50;

	public static final int TAG_FIRE_FLAME = 1;
	/**
	 * Owned by this object: the events come from FrameEvent.obtain in deepCopyEvent and go back
	 * through recycle in reset.
	 */
	public ArrayList<FrameEvent> events;

	/**
	 * When set, setRemove refuses to mark this bullet removed.
	 */
	public boolean isPersist = false;
	public boolean isTrack = false;
	public String fireBulletType;
	public float damage;
	public LeadPlaneUserData leadPlaneUserData;//子弹追踪的主角UserData
	public EnemyUserData enemyUserData;
	public IShape bltSprite;
	public Body bullet;
	/**
	 * Counts the turns made by trackPlayer; after 50 of them an enemy bullet stops turning and
	 * flies straight.
	 */
	public int mTrackFrameCounter = 0;
	/**
	 * Counts homing updates; enemy bullets attach a flame only when it is even, so on every second
	 * update.
	 */
	private int mAddFireFlameFrame = 0;
	private GfxManager mGfxManager;
	private Context mContext;

	@Override
	public void onUpdate(float pSecondsElapsed) {
		float curValue;
		FrameEvent event;
		if (events != null && events.size() > 0) {
			// Runs from last to first, so if several due events replace the same value in one
			// frame, the one earliest in the list is applied last and wins.
			for (int i = events.size() - 1; i >= 0; i--) {
				event = events.get(i);
				if (event.effectResult(bullet.getFrameCount())) {
					// effectObject: 0 linear velocity, 1 velocity direction, 2 linear acceleration, 3 acceleration direction
					// effectMode: 0 replace, 1 add, 2 subtract
					switch (event.effectObject) {
						case 0:
							if (event.effectMode == 0) {
								bullet.setLinearVelocity(event.effectValue);
							} else if (event.effectMode == 1) {
								// An effectMode other than 0, 1 or 2 leaves the value unchanged.
								curValue = bullet.getLinearVelocity() + event.effectValue;
								bullet.setLinearVelocity(curValue);
							} else if (event.effectMode == 2) {
								curValue = bullet.getLinearVelocity() - event.effectValue;
								bullet.setLinearVelocity(curValue);
							}
							break;
						case 1:
							curValue = bullet.getVelocityDirection();
							if (event.effectMode == 0) {
								curValue = event.effectValue;
							} else if (event.effectMode == 1) {
								curValue += event.effectValue;
							} else if (event.effectMode == 2) {
								curValue -= event.effectValue;
							}
							// Keeps the direction in the 0..360 range, so for example 350 plus 20
							// becomes 10.
							curValue = MathUtils.clampAngle(curValue);
							bullet.setVelocityDirection(curValue);
							break;
						case 2:
							curValue = bullet.getACC();
							if (event.effectMode == 0) {
								curValue = event.effectValue;
							} else if (event.effectMode == 1) {
								curValue += event.effectValue;
							} else if (event.effectMode == 2) {
								curValue -= event.effectValue;
							}
							bullet.setLinearACC(curValue);
							break;
						case 3:
							curValue = bullet.getACCDirection();
							if (event.effectMode == 0) {
								// The cast drops the fraction, so 45.7 is set as 45.
								curValue = (int) event.effectValue;
							} else if (event.effectMode == 1) {
								curValue += event.effectValue;
							} else if (event.effectMode == 2) {
								curValue -= event.effectValue;
							}
							curValue = MathUtils.clampAngle(curValue);
							bullet.setACCDirection(curValue);
							break;
						default:
							break;
					}
				}
			}
		}
		if (isTrack) {
			// Enemy bullets home on the lead plane, while player and wing bullets home on enemies
			// and add a flame on every update.
			if (bullet.getTag() == Utilities.TAG_ENEMY_BULLET) {//auto track player
				trackPlayer();
				if (mAddFireFlameFrame % 2 == 0) {
					BulletFireFlameSprite bulletFireFlame = BulletFireFlameSprite.obtain(mGfxManager, mContext, bullet.getX(), bullet.getY(), bullet.getDegree

							());
					// The -1 z-index, followed by the sort, puts the flame ahead of any children
					// with a higher z-index.
					bulletFireFlame.setZIndex(-1);
					bulletFireFlame.setTag(TAG_FIRE_FLAME);
					bltSprite.attachChild(bulletFireFlame);
					bltSprite.sortChildren(false);
				}
			} else if (bullet.getTag() == Utilities.TAG_LEAD_PLANE_BULLET || bullet.getTag() == Utilities.TAG_WING_PLANE_BULLET) {// auto track enemy
				trackEnemy();
				BulletFireFlameSprite bulletFireFlame = BulletFireFlameSprite.obtain(mGfxManager, mContext, bullet.getX(), bullet.getY(), bullet.getDegree()

				);
				bulletFireFlame.setZIndex(-1);
				bulletFireFlame.setTag(TAG_FIRE_FLAME);
				bltSprite.attachChild(bulletFireFlame);
				bltSprite.sortChildren(false);
			}

			// Goes backwards because detachChild(i) shifts the later indices; only flames that
			// have stopped running are removed.
			for (int i = bltSprite.getChildCount() - 1; i >= 0; i--) {
				IEntity childSprite = bltSprite.getChildByIndex(i);
				if (childSprite.getTag() == TAG_FIRE_FLAME) {
					if (!((BulletFireFlameSprite) childSprite).isRunning()) {
						bltSprite.detachChild(i);
					}
				}
			}
			mAddFireFlameFrame++;//attach fire flame counter
		}

		// Runs for every bullet, so the drawn angle always follows the current velocity direction.
		bullet.setDegree(bullet.getVelocityDirection());
	}

	@Override
	public void reset() {
		// The pooled events are handed back, while the list itself is kept for reuse;
		// enemyUserData and fireBulletType are not cleared.
		if (events != null && events.size() > 0) {
			final int clen = events.size();
			for (int i = 0; i < clen; i++) {
				events.get(i).recycle();
			}
			events.clear();
		}
		damage = 0;
		isPersist = false;
		isTrack = false;
		bltSprite = null;
		bullet = null;
		isRemoved = false;
		leadPlaneUserData = null;
		mTrackFrameCounter = 0;
		mAddFireFlameFrame = 0;
		mGfxManager = null;
		mContext = null;
	}

	/**
	 * Every other field is already at its reset value, because the pool resets items when they are
	 * recycled.
	 */
	public static BltUserData obtain(final GfxManager pGfxManager, final Context pContext) {
		final BltUserData bltUserData = BLTUSERDATA_POOL.obtainPoolItem();
		bltUserData.mGfxManager = pGfxManager;
		bltUserData.mContext = pContext;
		return bltUserData;
	}

	/**
	 * This calls reset, so the object must not be used after it is recycled.
	 */
	public void recycle() {
		BLTUSERDATA_POOL.recyclePoolItem(this);
	}

	private static class BltUserDataPool extends GenericPool<BltUserData> {
		BltUserDataPool(int pInitialSize, int pGrowth) {
			super(pInitialSize, pGrowth);
		}

		@Override
		protected BltUserData onAllocatePoolItem() {
			return new BltUserData();
		}

		@Override
		protected void onHandleRecycleItem(BltUserData bltUserData) {
			bltUserData.reset();
		}
	}

	private static BltUserDataPool BLTUSERDATA_POOL = new BltUserDataPool(20, 10);

	/**
	 * Turns the bullet by at most 5 degrees toward the lead plane, but only while the lead plane
	 * is alive and for the first 50 calls. leadPlaneUserData must not be null.
	 */
	public void trackPlayer() {
		float curAngle;
		float wannaAngle;
		float deltaAngle;
		if (leadPlaneUserData.isAlive && mTrackFrameCounter < ENEMY_TRACK_BLT_FRAME_NUM) {
			float deltaX = leadPlaneUserData.leadPlane.getX() - bullet.getX();
			float deltaY = leadPlaneUserData.leadPlane.getY() - bullet.getY();
			// atan2 gives the direction from the bullet to the target, turned into degrees and
			// wrapped into 0..360.
			wannaAngle = MathUtils.clampAngle(MathUtils.radToDeg((float) Math.atan2(deltaY, deltaX)));
			deltaAngle = MathUtils.clampAngle(wannaAngle - bullet
					.getVelocityDirection());
			curAngle = bullet.getVelocityDirection();
			// deltaAngle is in 0..360; above 180 the shorter turn is clockwise. E.g. heading 10,
			// target 350: delta 340, so the bullet turns -5 to 5.
			if (deltaAngle > 180) {
				if (360 - deltaAngle > ENEMY_TRACK_BLT_ROTATE_OMEGA) {
					curAngle -= ENEMY_TRACK_BLT_ROTATE_OMEGA;
				} else {
					curAngle = wannaAngle;
				}
			} else {
				// For example, with heading 90 and target 100 the delta is 10, which is over 5, so
				// the new heading is 95; a delta of 3 snaps straight to the target.
				if (deltaAngle > ENEMY_TRACK_BLT_ROTATE_OMEGA) {
					curAngle += ENEMY_TRACK_BLT_ROTATE_OMEGA;
				} else {
					curAngle = wannaAngle;
				}
			}
			// The angle is not wrapped here, so a heading of 2 turned by -5 is stored as -3.
			bullet.setVelocityDirection(curAngle);
			mTrackFrameCounter++;
		}
	}

	/**
	 * Turns by at most 20 degrees per call, with no frame limit, and stops steering once the enemy
	 * is gone or marked removed. For example, heading 0 toward target 30 goes to 20, and on the
	 * next call snaps to 30.
	 */
	public void trackEnemy() {
		float curAngle;
		float wannaAngle;
		float deltaAngle;
		if (enemyUserData != null && !enemyUserData.isRemoved) {
			float deltaX = enemyUserData.enemy.getX() - bullet.getX();
			float deltaY = enemyUserData.enemy.getY() - bullet.getY();
			wannaAngle = MathUtils.clampAngle(MathUtils.radToDeg((float) Math.atan2(deltaY, deltaX)));
			deltaAngle = MathUtils.clampAngle(wannaAngle - bullet
					.getVelocityDirection());
			curAngle = bullet.getVelocityDirection();
			if (deltaAngle > 180) {
				if (360 - deltaAngle > PLAYER_TRACK_BLT_ROTATE_OMEGA) {
					curAngle -= PLAYER_TRACK_BLT_ROTATE_OMEGA;
				} else {
					curAngle = wannaAngle;
				}
			} else {
				if (deltaAngle > PLAYER_TRACK_BLT_ROTATE_OMEGA) {
					curAngle += PLAYER_TRACK_BLT_ROTATE_OMEGA;
				} else {
					curAngle = wannaAngle;
				}
			}
			bullet.setVelocityDirection(curAngle);
		}
	}

	/**
	 * Adds pooled copies to any events already held without clearing them first; a null or empty
	 * source does nothing and leaves events as it was.
	 */
	public void deepCopyEvent(ArrayList<FrameEvent> srcArrayList) {
		FrameEvent frameEvent;
		final int clen;
		if (srcArrayList != null) {
			clen = srcArrayList.size();
			for (int i = 0; i < clen; i++) {
				frameEvent = FrameEvent.obtain(srcArrayList.get(i));
				if (events == null) {
					events = new ArrayList<FrameEvent>();
				}
				events.add(frameEvent);
			}
		}
	}

	/**
	 * With isPersist set, setRemove(true) leaves isRemoved false, while setRemove(false) always
	 * clears the flag.
	 */
	public void setRemove(boolean removed) {
		if (removed && isPersist) {
			isRemoved = false;
		} else {
			isRemoved = removed;
		}
	}
}
