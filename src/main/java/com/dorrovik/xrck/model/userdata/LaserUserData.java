/*
 * Keeps a laser body and sprite at the laser point and grows the beam upward by a fixed step on
 * each update. registerCollision records each touched body with its y. onUpdate then picks the
 * recorded hit with the largest y, cuts the beam there and reports that body and the laser's
 * damage to the listener. Finally it clears the hits, so they must be recorded again before every
 * update.
 */
package com.dorrovik.xrck.model.userdata;

import com.dorrovik.game.physics.body.Body;
import com.dorrovik.xrck.controller.base.Laser;
import com.dorrovik.xrck.model.LaserSprite;

import java.util.ArrayList;

public class LaserUserData extends BaseUserData {
    // ===========================================================
    // Constants
    // ===========================================================

    /**
     * 激光贴图向上移动的速度
     */

    private static final int LASER_MOVE_UP_VELOCITY = 40;

    // ===========================================================
    // Fields
    // ===========================================================

    public Laser laser;

    public LaserSprite laserSprite;

    public Body laserBody;

    /**
     * Beam length measured upward from laser.y; reset sets it back to 0.
     */
    public float length = 0;

    /**
     * Parallel lists holding the y and the body of each hit recorded since the last update, at
     * matching indexes.
     */
    public ArrayList<Float> laserCollisionPosYs = new ArrayList<Float>();

    public ArrayList<Body> laserCollisionBodies = new ArrayList<Body>();

    private OnLaserHurtListener mOnLaserHurtListener;

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    public void onUpdate(float pSecondsElapsed) {

        // The body sits half the sprite's scaled height above the laser point, and the sprite is
        // placed on the body.
        laserBody.setPosition(laser.x, laser.y - laserSprite.getScaledHeight() / 2);

        laserSprite.setPosition(laserBody.getX(), laserBody.getY());

        length += LASER_MOVE_UP_VELOCITY;

        int needHurtIndex = -1;

        // Starting at -100 means hits at or above y -100 are never chosen, and with no hits the
        // beam is capped where it reaches y -100.
        float needHurtMaxY = -100;

        for (int i = laserCollisionPosYs.size() - 1; i >= 0; i--) {

            if (laserCollisionPosYs.get(i) > needHurtMaxY) {

                needHurtMaxY = laserCollisionPosYs.get(i);

                needHurtIndex = i;
            }
        }

        // Example: laser.y 800, length 760 after growth, and hits at y 300 and 500. The largest is
        // 500, and 800 - 760 = 40 is not above 500, so length becomes 300 and the body at 500 is
        // hurt. The beam stops at the lowest hit, the one nearest the laser.
        if (laser.y - length > needHurtMaxY) {

        } else {

            length = laser.y - needHurtMaxY;

            if (mOnLaserHurtListener != null && needHurtIndex != -1) {

                mOnLaserHurtListener.onLaserHurt(laserCollisionBodies.get(needHurtIndex),
                        laser.damage);
            }

        }

        // The beam is drawn as a band 400 wide, from laser.y up to its tip.
        laserSprite.updateBeam(laser.x - 200, laser.y - length, laser.x + 200, laser.y);

        laserCollisionPosYs.clear();

        laserCollisionBodies.clear();
    }

    public void reset() {

        length = 0;

        laser = null;

        laserSprite = null;

        laserBody = null;

        laserCollisionPosYs.clear();

        laserCollisionBodies.clear();

        mOnLaserHurtListener = null;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public void registerCollision(Body pCollideEnemy, float posY) {

        laserCollisionPosYs.add(posY);

        laserCollisionBodies.add(pCollideEnemy);
    }

    public void setLaserHurtListener(OnLaserHurtListener pOnLaserHurtListener) {

        mOnLaserHurtListener = pOnLaserHurtListener;
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    public interface OnLaserHurtListener {

        public abstract void onLaserHurt(Body pBody, float pDamage);
    }

}
