/*
 * Keeps the state of a wing plane. While its move-out flag is set, each update raises it by 20
 * units and calls the listener once y is below -80. After that, the sprite and the current shape's
 * shadow are synced to the body. While not moving out, its position is set by the lead plane's
 * update.
 */
package com.dorrovik.xrck.model.userdata;

import com.dorrovik.game.engine.handler.IUpdateHandler;
import com.dorrovik.game.entity.shape.IShape;
import com.dorrovik.game.entity.sprite.Sprite;
import com.dorrovik.game.physics.body.Body;
import com.dorrovik.xrck.model.shape.PlaneShape;

import java.util.ArrayList;

public class WingPlaneUserData extends BaseUserData  implements IUpdateHandler {
	// 直线行进
	public static final int DIRECTION_STATIC = 0;
	public static final int DIRECTION_PVP_STATIC = 1;
	public static final int DIRECTION_PVP_REVERSE = 2;

	private boolean mMoveOutScreen; //僚机是否移出屏幕
	private OnWingPlaneMoveOutScreenListener mOnWingPlaneMoveOutScreenListener;
	private int mCurPlaneShapeIndex;
	
	// 僚机移动出屏幕
	public interface OnWingPlaneMoveOutScreenListener {
		void onWingPlaneOutScreen();
	}
	
	public IShape wingPlaneSprite;
	public Body wingPlane;
	public ArrayList<PlaneShape> planeShapes;

	public void onUpdate(float pSecondsElapsed) {
		if (mMoveOutScreen) {
			float x = wingPlane.getX();
			float y = wingPlane.getY();

			// This moves 20 units per update call, with no regard to elapsed time.
			wingPlane.setPosition(x, y - 20);
			
			// The listener is called on every update while y stays below -80, not just once.
			if (wingPlane.getY() < -80 && mOnWingPlaneMoveOutScreenListener != null) {
				mOnWingPlaneMoveOutScreenListener.onWingPlaneOutScreen();
			}
		}
		
		// 更新僚机位置
		updateWingPlanePosition(wingPlane.getX(), wingPlane.getY());
	}
	
	public void updateWingPlanePosition(float pPosX, float pPosY) {
		// The body is set first and the sprite copies it. The shadow uses the shape's offset and
		// the body's rotation.
		wingPlane.setPosition(pPosX, pPosY);
		wingPlaneSprite.setPosition(wingPlane.getX(), wingPlane.getY());
		
		// 更新阴影
		PlaneShape.Shadow shadow = planeShapes.get(mCurPlaneShapeIndex).shadow;
		if (shadow != null) {
			shadow.sprite.setPosition(wingPlane.getX() + shadow.offsetX, wingPlane.getY() + shadow.offsetY);
			shadow.sprite.setRotation(wingPlane.getDegree());
		}
	}

	public void setCurPlaneShapeIndex(int pIndex) {
		// The old and the new shape must both have a non-null shadow. A z of -1 keeps the shadow
		// behind the plane.
		Sprite sprite = planeShapes.get(mCurPlaneShapeIndex).shadow.sprite;
		wingPlaneSprite.detachChild(sprite);
        mCurPlaneShapeIndex = pIndex;
        sprite = planeShapes.get(mCurPlaneShapeIndex).shadow.sprite;
        wingPlaneSprite.attachChild(sprite);
        sprite.setZIndex(-1);
        wingPlaneSprite.sortChildren(false);
	}

	public PlaneShape getCurPlaneShape() {
		return planeShapes.get(mCurPlaneShapeIndex);
	}

	public void reset() {

	}
	
	public boolean isMoveOutScreen() {
		return mMoveOutScreen;
	}
	
	public void setMoveOutScreen(boolean pMoveOut) {
		mMoveOutScreen = pMoveOut;
	}
	
	public void setMoveOutScreenListener(OnWingPlaneMoveOutScreenListener pListener) {
		mOnWingPlaneMoveOutScreenListener = pListener;
	}
}
