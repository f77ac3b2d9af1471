/*
 * Holds the bodies of one simulation inside a fixed rectangle and steps them once per update. Each
 * update first moves every body and, when a listener is set, reports bodies none of whose work
 * areas overlaps the rectangle; it then tests each pair of bodies for overlapping work areas and
 * passes the contact point to the listener. Bodies come from a pool shared by all World instances
 * and go back into it when destroyed.
 */
package com.dorrovik.game.physics;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.dorrovik.game.engine.camera.Camera;
import com.dorrovik.game.engine.camera.CameraCanvas;
import com.dorrovik.game.engine.handler.IUpdateHandler;
import com.dorrovik.game.physics.body.Body;
import com.dorrovik.game.util.algorithm.CollisionChecker;
import com.dorrovik.game.util.pool.GenericPool;

import java.util.ArrayList;

/**
 * Both static fields are shared by every World: mPoint is overwritten by each detected collision,
 * and the listener receives only its x and y values.
 */
public class World implements IUpdateHandler {

	/* ===========================================================
	 * Constants
	 * =========================================================== */

	private static PointF mPoint = new PointF();
	
	/* ===========================================================
	 * Static Fields
	 * =========================================================== */
	
	private static final BodyPool BODY_POOL = new BodyPool(20, 10);

	/* ===========================================================
	 * Final Fields
	 * =========================================================== */

    private final ArrayList<Body> mBodies = new ArrayList<Body>();

	/* ===========================================================
	 * Other Fields
	 * =========================================================== */
    
    private IContactListener mContactListener;
    /**
     * World bounds, in the same space as body position plus work-area offsets; they are set only
     * by the constructor.
     */
    private float mLeft;
    private float mTop;
    private float mRight;
    private float mBottom;

	/* ===========================================================
	 * Constructors
	 * =========================================================== */

    public World(final float pLeft, final float pTop, final float pRight, final float pBottom){
        this.mLeft = pLeft;
        this.mTop = pTop;
        this.mRight = pRight;
        this.mBottom = pBottom;
    }
    
	/* ===========================================================
	 * Drawing
	 * =========================================================== */

	/***
	 * Zeichnet alles was die Physischen Engine zu tun hat
	 */
	@SuppressLint("WrongCall")
    public void draw(final CameraCanvas pCameraCanvas, final Camera pCamera){
        // The lint suppression covers this direct onDraw call; bodies are drawn from last to
        // first.
        for(int i = this.mBodies.size() - 1; i >= 0; i--){
        	this.mBodies.get(i).onDraw(pCameraCanvas, pCamera);
        }
    }

	
	/* ===========================================================
	 * Methods for/from SuperClass/Interfaces
	 * =========================================================== */

	@Override
	public void onUpdate(float pSecondsElapsed) {
        // The count is taken once, less the bodies the listener destroys, so bodies added by a
        // listener during the bounds pass are not checked until the next update.
        int bodyCount = this.mBodies.size();
        Body curbody;
        // Once the listener returns true from onCollision, this stays set for the rest of the
        // update, so every later inner loop ends at once and no more pairs are checked in this
        // call.
        boolean lbreak = false;
        boolean stop;

        // check for out of bounds
        for(int i = 0; i < bodyCount; i++){
            curbody = this.mBodies.get(i);
            
            // Update BodyMovement
            curbody.onUpdate(pSecondsElapsed);
            // Reset for each body and set once one work area overlaps the bounds; a body with no
            // work areas is therefore reported as out of bounds.
            stop = false;
            
            // Work-area rects are offsets from the body position; a body at (100, 50) with rect
            // (0, 0, 10, 10) is tested as (100, 50, 110, 60).
            for(int n = curbody.sizeWorkArea() - 1; n >= 0 && stop == false; n--){
            	// Benutzung des Kolllisionsbereichs
            	RectF rectf = curbody.getWorkArea(n).workRect;
            	// Die aktuellen Koordinaten wo man sich befindet
            	if(CollisionChecker.checkAxisAlignedRectangleCollision(curbody.getX() + rectf.left, curbody.getY() + rectf.top, curbody.getX() + rectf.right, curbody.getY() + rectf.bottom, this.mLeft, this.mTop, this.mRight, this.mBottom)){
            		// Still inside the world bounds
            		stop = true;
            	}
            }
            if(!stop && this.mContactListener != null){
                this.mContactListener.onOutOfBounds(curbody);
                // A body the listener destroyed has left the list, and the next one now stands at i.
                if(i >= this.mBodies.size() || this.mBodies.get(i) != curbody){
                    i--;
                    // Lowering bodyCount together with i keeps the loop from running past the
                    // shortened list.
                    bodyCount--;
                }
            }
        }

        // check collisions
        final ArrayList<Body> thebodies = this.mBodies;
        // Each unordered pair is tested once, the later body first; for three bodies the order is
        // (2,1), (2,0), (1,0).
        for(int i = thebodies.size() - 1; i >= 1; i--){
        	curbody = thebodies.get(i);
            // check collision
            for(int n = i - 1; n >= 0 && !lbreak; n--){
                // collides writes mPoint only when it returns true, so the listener always gets
                // the point of the pair it is told about.
                if(this.collides(curbody, thebodies.get(n), mPoint)){
                    if(this.mContactListener != null){
                        // call contact listener
                        lbreak = this.mContactListener.onCollision(curbody, thebodies.get(n), mPoint.x, mPoint.y);
                    }
                }
            }
        }
	}
	
	@Override
	public void reset() {
	}
	
	/* ===========================================================
	 * Methods
	 * =========================================================== */
	
	/**
	 * Erstelle einen RigenBody
	 * @return
	 */
	public Body createBody(){
        // The angle is set after taking the body from the pool, so new and reused bodies both
        // start at 270 degrees.
        final Body body = BODY_POOL.obtainPoolItem();
        body.setDegree(270f);
        this.mBodies.add(body);
        return body;
    }

	public int getBodyCount(){
        return this.mBodies.size();
    }

	public Body getBodyByIndex(int pIndex){
        return this.mBodies.get(pIndex);
    }

	public boolean destroyBody(Body pBody){
		// Only a body found in this world is recycled, so destroying it twice, or destroying a
		// body from elsewhere, returns false and leaves the pool untouched.
		boolean lRet = this.mBodies.remove(pBody);
		if(lRet){
			BODY_POOL.recyclePoolItem(pBody);
		}
        return lRet;
    }

	public void setContact(IContactListener listener){
        // Null is allowed: pairs are still tested, but neither out-of-bounds nor collision events
        // are reported.
        this.mContactListener = listener;
    }

	/* ===========================================================
	 * Private methods
	 * =========================================================== */
    
	/**
	 * Kollisionserkennung des uebergebenen Objektes gegen ein anderes Objekt.
	 * @param pBody
	 * @param pCollider
	 * @return
	 */
    private boolean collides(final Body pBody, final Body pCollider, final PointF pPoint){
    	// TODO Optimierung AABB soll auf die Position und den Degree reagieren
    	
    	int looper = pCollider.sizeWorkArea();
    	// Stops at the first overlapping pair of work areas; a body with no work areas never
    	// collides.
    	boolean lRet = false;
    	for(int i = pBody.sizeWorkArea() - 1; i >= 0 && !lRet; i--){
    		RectF rectf = pBody.getWorkArea(i).workRect;
    		for(int n = looper - 1; n >= 0 && !lRet; n--){
    			RectF rectfd = pCollider.getWorkArea(n).workRect;
    	    	if(CollisionChecker.checkAxisAlignedRectangleCollision(
    	    			pBody.getX() + rectf.left, pBody.getY() + rectf.top, pBody.getX() + rectf.right, pBody.getY() + rectf.bottom, 
    	    			pCollider.getX() + rectfd.left, pCollider.getY() + rectfd.top, pCollider.getX() + rectfd.right, pCollider.getY() + rectfd.bottom
    	    			) == true){
    	    		lRet = true;
    	    		// Only the first overlapping pair's point is written, into the caller's
    	    		// PointF.
    	    		CollisionChecker.computeAxisAlignedRectangleIntersectPoint(
        	    			pBody.getX() + rectf.left, pBody.getY() + rectf.top, pBody.getX() + rectf.right, pBody.getY() + rectf.bottom, 
        	    			pCollider.getX() + rectfd.left, pCollider.getY() + rectfd.top, pCollider.getX() + rectfd.right, pCollider.getY() + rectfd.bottom, 
        	    			pPoint);
    	    	}
        	}
    	}
    	return lRet;
    }
	
	/* ===========================================================
	 * Inner and Anonymous Classes
	 * =========================================================== */
    
    private static class BodyPool extends GenericPool<Body> {
    	
    	/**
    	 * Verwaltung der Objekte
    	 * @param pInitialSize
    	 * @param pGrow
    	 */
    	private BodyPool(final int pInitialSize, final int pGrow){
    		super(pInitialSize, pGrow);
    	}
    	
        @Override
        protected Body onAllocatePoolItem(){
            return new Body();
        }

        @Override
        protected void onHandleRecycleItem(Body pItem){
            // Runs Body.reset on each body passed back through recyclePoolItem.
            pItem.reset();
        }
    }
}
