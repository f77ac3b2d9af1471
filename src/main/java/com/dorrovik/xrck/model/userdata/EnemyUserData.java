/*
 * Drives one enemy body on each update. Frame-triggered events change its motion values, and
 * health thresholds use up blood events. adjustPostural then turns its heading according to
 * movementKind, and the current plane shape's shadow follows the body. Scripted events write
 * rotationAngle, which the MOVE_WITH_SELF branch turns toward by at most maxRotationAngle per
 * call. Health falls through beHurt and is read back as a percentage of originalHp. Shapes and
 * blood events come in through the deepCopy methods, so planeShapes must be filled before onUpdate
 * or setCurPlaneShape runs.
 */
package com.dorrovik.xrck.model.userdata;

import com.dorrovik.game.engine.handler.IUpdateHandler;
import com.dorrovik.game.entity.sprite.Sprite;
import com.dorrovik.game.physics.body.Body;
import com.dorrovik.game.util.math.MathUtils;
import com.dorrovik.xrck.model.EnemySprite;
import com.dorrovik.xrck.model.event.BloodEvent;
import com.dorrovik.xrck.model.event.FrameEvent;
import com.dorrovik.xrck.model.shape.PlaneShape;
import com.dorrovik.xrck.util.Utilities;

import java.util.ArrayList;

public class EnemyUserData extends BaseUserData implements IUpdateHandler {
    // ===========================================================
    // Constants
    // ===========================================================

    public static final int ENEMY_SMALL = 0;

    public static final int ENEMY_MID = 1;

    public static final int ENEMY_BOSS_1 = 2;

    public static final int ENEMY_BOSS_2 = 3;

    /**
     * Number of updates a protected ENEMY_BOSS_2 stays protected: the counter must exceed this, so
     * protection ends on the update that brings it to 100.
     */
    public static final int BOSS_PROTECTED_FRAME_NUM = 99;

    /**
     * Selects which branch of adjustPostural sets the body's heading.
     */
    public enum MovementKind {
        MOVE_WITH_VELOCITY,

        MOVE_WITH_SELF,

        MOVE_FOLLOW_OTHERS,
    };

    // ===========================================================
    // Fields
    // ===========================================================

    public EnemySprite enemySprite;

    /**
     * Physics body whose frame count, velocity, acceleration and heading the events and
     * adjustPostural read and write.
     */
    public Body enemy;

    public float damage;

    /**
     * Current health, lowered by beHurt and compared with originalHp to get the percentage that
     * triggers blood events.
     */
    public int hp;

    public int originalHp;

    /**
     * Target heading in degrees for MOVE_WITH_SELF, written by effect object 4 events; the body
     * only turns toward it step by step.
     */
    public float rotationAngle;

    /**
     * Largest heading change per adjustPostural call; with MOVE_WITH_VELOCITY or
     * MOVE_FOLLOW_OTHERS a value of zero or less snaps straight to the target.
     */
    public float maxRotationAngle;

    public MovementKind movementKind;

    /**
     * Lead plane tracked in MOVE_FOLLOW_OTHERS; it must be set whenever that movement kind is
     * used.
     */
    public LeadPlaneUserData leadPlaneUserData;

    /**
     * One of the ENEMY_ constants; only ENEMY_BOSS_2 uses the timed protection in onUpdate.
     */
    public int kind;

    /**
     * Scripted motion changes, checked against the body's frame count on every update; this class
     * does not remove them after they fire.
     */
    public ArrayList<FrameEvent> events;

    /**
     * Health thresholds, each removed once the health percentage drops to or below it.
     */
    public ArrayList<BloodEvent> bloodEvents;

    public ArrayList<PlaneShape> planeShapes;

    /**
     * Index into planeShapes of the shape whose shadow is shown; it must stay a valid index.
     */
    private int mCurPlaneShapeIndex = 0;

    private boolean mIsProtected = false;

    private int mProtectedCount = 0;

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public void onUpdate(float pSecondsElapsed) {

        // Timed protection: each update while a second boss is protected adds one to the count.
        if (kind == ENEMY_BOSS_2 && mIsProtected) {

            mProtectedCount++;

            if (mProtectedCount > BOSS_PROTECTED_FRAME_NUM) {

                mIsProtected = false;
            }
        }

        float velocity;

        FrameEvent event;

        int size;

        if (events != null && events.size() > 0) {

            size = events.size() - 1;

            // Walks from last to first. When several events fire in the same frame, the ones
            // earlier in the list are applied last, so with set mode the earliest such event's
            // value is the one that remains.
            for (int i = size; i >= 0; i--) {

                event = events.get(i);

                // effectResult decides from the body's frame count whether the event acts in this
                // update.
                if (event.effectResult(enemy.getFrameCount())) {

                    // effect modes: 0 = set, 1 = add, 2 = subtract
                    switch (event.effectObject) {

                        // Object 0 changes the linear speed.
                        case 0:

                            velocity = enemy.getLinearVelocity();

                            if (event.effectMode == 0) {
                                velocity = event.effectValue;
                            } else if (event.effectMode == 1) {
                                velocity += event.effectValue;
                            } else if (event.effectMode == 2) {
                                velocity -= event.effectValue;
                            }

                            enemy.setLinearVelocity(velocity);
                            break;

                        // Object 1 changes the velocity direction, which is clamped back into an
                        // angle range after adding or subtracting.
                        case 1:

                            velocity = enemy.getVelocityDirection();

                            if (event.effectMode == 0) {
                                velocity = (int) event.effectValue;
                            } else if (event.effectMode == 1) {
                                velocity += event.effectValue;
                            } else if (event.effectMode == 2) {
                                velocity -= event.effectValue;
                            }

                            velocity = MathUtils.clampAngle(velocity);

                            enemy.setVelocityDirection(velocity);
                            break;

                        // Object 2 changes the acceleration magnitude.
                        case 2:

                            velocity = enemy.getACC();

                            if (event.effectMode == 0) {
                                velocity = event.effectValue;
                            } else if (event.effectMode == 1) {
                                velocity += event.effectValue;
                            } else if (event.effectMode == 2) {
                                velocity -= event.effectValue;
                            }

                            enemy.setLinearACC(velocity);
                            break;

                        // Object 3 changes the acceleration direction, clamped the same way as
                        // object 1.
                        case 3:

                            velocity = enemy.getACCDirection();

                            if (event.effectMode == 0) {
                                velocity = (int) event.effectValue;
                            } else if (event.effectMode == 1) {
                                velocity += event.effectValue;
                            } else if (event.effectMode == 2) {
                                velocity -= event.effectValue;
                            }

                            velocity = MathUtils.clampAngle(velocity);

                            enemy.setACCDirection(velocity);
                            break;

                        // Object 4 only sets the target rotationAngle. For add and subtract the
                        // offset is applied to the body's current heading, not to the old target,
                        // and adjustPostural then turns toward the result.
                        case 4:

                            if (event.effectMode == 0) {
                                rotationAngle = event.effectValue;
                            } else if (event.effectMode == 1) {
                                rotationAngle = enemy.getDegree() + event.effectValue;
                            } else if (event.effectMode == 2) {
                                rotationAngle = enemy.getDegree() - event.effectValue;
                            }

                            rotationAngle = MathUtils.clampAngle(rotationAngle);

                            break;
                    }

                }
            }
        }

        int percent;

        BloodEvent bloodEvent;

        if (bloodEvents != null && bloodEvents.size() > 0) {

            // Integer percentage of remaining health, truncated: hp 30 of originalHp 120 gives
            // 3000 / 120 = 25, which triggers a blood event at 50 but not one at 20.
            percent = hp * 100 / originalHp;

            size = bloodEvents.size() - 1;

            // Walks backwards so that removing index i does not shift the entries still to be
            // visited.
            for (int i = size; i >= 0; i--) {

                bloodEvent = bloodEvents.get(i);

                if (percent <= bloodEvent.percent) {
                    // Every kind falls to default, which drops the event so it never fires again.
                    switch (bloodEvent.kind) {

                        default:
                            bloodEvents.remove(i);
                            break;
                    }
                }
            }
        }

        // The heading is settled before the shadow copies it below.
        adjustPostural();

        // Keeps the current shape's shadow at a fixed offset from the body and at the same
        // rotation.
        PlaneShape.Shadow shadow = planeShapes.get(mCurPlaneShapeIndex).shadow;

        if (shadow != null) {

            shadow.sprite.setPosition(enemy.getX() + shadow.offsetX, enemy.getY() + shadow.offsetY);

            shadow.sprite.setRotation(enemy.getDegree());
        }
    }

    @Override
    public void reset() {

    }

    // ===========================================================
    // Methods
    // ===========================================================

    public void adjustPostural() {

        float direction;
        float needRotationDirection;
        float delta;

        // Sets the body's degree according to movementKind; every limited turn goes the shorter
        // way round, by at most maxRotationAngle.
        switch (movementKind) {

            case MOVE_WITH_VELOCITY:

                if (maxRotationAngle <= 0) {

                    enemy.setDegree(enemy.getVelocityDirection());

                } else {

                    // Example: heading 10, velocity direction 100 and max 5 give a delta of 90.
                    // That is at most 180 and more than 5, so the heading becomes 15. A delta
                    // above 180, such as 300, means the shorter turn is 60 the other way, so the
                    // heading is reduced instead.
                    delta = MathUtils
                            .clampAngle(enemy.getVelocityDirection() - enemy.getDegree());

                    if (delta <= 180) {

                        if (delta > maxRotationAngle) {

                            direction = enemy.getDegree() + maxRotationAngle;

                        } else {

                            direction = enemy.getVelocityDirection();
                        }

                    } else {

                        if (360 - delta > maxRotationAngle) {

                            direction = enemy.getDegree() - maxRotationAngle;

                        } else {

                            direction = enemy.getVelocityDirection();
                        }
                    }

                    // Adding or subtracting maxRotationAngle can leave the angle range, so the
                    // result is clamped again.
                    direction = MathUtils.clampAngle(direction);

                    enemy.setDegree(direction);
                }

                break;

            case MOVE_WITH_SELF:

                delta = MathUtils.clampAngle(rotationAngle - enemy.getDegree());

                // Already on target: the heading is left as it is.
                if (delta == 0) {

                    direction = enemy.getDegree();

                } else {

                    if (delta > 180) {

                        if (360 - delta > maxRotationAngle) {

                            direction = enemy.getDegree() - maxRotationAngle;

                        } else {

                            direction = rotationAngle;
                        }

                    } else {
                        if (delta > maxRotationAngle) {

                            direction = enemy.getDegree() + maxRotationAngle;

                        } else {

                            direction = rotationAngle;
                        }

                    }
                }

                enemy.setDegree(direction);
                break;

            case MOVE_FOLLOW_OTHERS:

                // When the lead plane is not alive, the heading is left unchanged.
                if (leadPlaneUserData.isAlive) {

                    float widthSub = leadPlaneUserData.leadPlane.getX() - enemy.getX();
                    float heightSub = leadPlaneUserData.leadPlane.getY() - enemy.getY();

                    // Angle from this body to the lead plane in degrees, from atan2 of the y and x
                    // differences.
                    direction = MathUtils.clampAngle(MathUtils.radToDeg((float) Math.atan2(
                            heightSub, widthSub)));

                    if (maxRotationAngle <= 0) {

                        needRotationDirection = direction;

                    } else {

                        // Same shorter-way limited turn as MOVE_WITH_VELOCITY, aimed at the lead
                        // plane.
                        float crtangle = Utilities.clampAngle(direction - enemy.getDegree());

                        if (crtangle > 180) {

                            if (360 - crtangle > maxRotationAngle) {
                                needRotationDirection = enemy.getDegree() - maxRotationAngle;
                            } else {
                                needRotationDirection = direction;
                            }

                        } else {

                            if (crtangle > maxRotationAngle) {
                                needRotationDirection = enemy.getDegree() + maxRotationAngle;
                            } else {
                                needRotationDirection = direction;
                            }
                        }
                    }

                    enemy.setDegree(needRotationDirection);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Damage of zero or less is ignored. The result is truncated to int: hp 10 and damage 2.5 give
     * (int) 7.5 = 7. hp is not floored at zero here.
     */
    public void beHurt(float damage) {

        if (damage <= 0) {

            return;
        }

        hp = (int) (hp - damage);
    }

    /**
     * Replaces planeShapes with new PlaneShape objects filled by copy, and reuses the list if it
     * already exists. pShapes must not be null. The current shape index is not changed, so it must
     * still be valid for the new list.
     */
    public void deepCopyShape(ArrayList<PlaneShape> pShapes) {

        PlaneShape planeShape;

        if (planeShapes == null) {

            planeShapes = new ArrayList<PlaneShape>();

        } else {

            planeShapes.clear();
        }

        for (int i = 0; i < pShapes.size(); i++) {

            planeShape = new PlaneShape();

            planeShape.copy(pShapes.get(i));

            planeShapes.add(planeShape);
        }
    }

    /**
     * Unlike deepCopyShape, a null or empty source returns early and leaves any existing blood
     * events in place. Otherwise the list is refilled with events built from each source event
     * through the BloodEvent constructor.
     */
    public void deepCopyBloodEvent(ArrayList<BloodEvent> events) {
        if (events == null || events.size() == 0) {

            return;
        }

        if (bloodEvents == null) {

            bloodEvents = new ArrayList<BloodEvent>();

        } else {

            bloodEvents.clear();
        }

        BloodEvent bloodEvent;

        for (int i = 0; i < events.size(); i++) {

            bloodEvent = new BloodEvent(events.get(i));

            bloodEvents.add(bloodEvent);
        }
    }

    /**
     * Moves the shadow from the old shape to the new one. The old shadow sprite is detached from
     * enemySprite, and the new one gets z-index -1 and is attached. The children are then
     * re-sorted, so the new shadow is ordered before children with a higher z-index. Both the old
     * and the new index must be valid.
     */
    public void setCurPlaneShape(int index) {

        if (planeShapes.get(mCurPlaneShapeIndex).shadow != null) {

            Sprite shadowSprite = planeShapes.get(mCurPlaneShapeIndex).shadow.sprite;

            enemySprite.detachChild(shadowSprite);
        }

        mCurPlaneShapeIndex = index;

        if (planeShapes.get(mCurPlaneShapeIndex).shadow != null) {

            Sprite shadowSprite = planeShapes.get(mCurPlaneShapeIndex).shadow.sprite;

            shadowSprite.setZIndex(-1);

            enemySprite.attachChild(shadowSprite);

            enemySprite.sortChildren(false);
        }
    }

    public PlaneShape getCurPlaneShape() {

        return planeShapes.get(mCurPlaneShapeIndex);
    }

    /**
     * Turns protection on or off; only ENEMY_BOSS_2 times it out in onUpdate.
     */
    public void setProtected(boolean pIsProtected) {

        mIsProtected = pIsProtected;
    }

    public boolean isProtected() {

        return mIsProtected;
    }
}
