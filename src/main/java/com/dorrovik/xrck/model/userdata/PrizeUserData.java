/*
 * Creates falling prize pickups and makes them home in on the lead plane. Each factory loads an
 * image asset into a pooled sprite, creates a physics body that falls at PRIZE_FALL_VELOCITY with
 * a work area the size of the image, links the two with a PhysicsConnector and registers the prize
 * as the sprite's update handler. On each update while the lead plane is alive, a prize within 250
 * units starts tracking it. From then on, its velocity and acceleration point at the plane.
 */
package com.dorrovik.xrck.model.userdata;

import android.content.Context;

import com.dorrovik.game.engine.handler.IUpdateHandler;
import com.dorrovik.game.entity.scene.Scene;
import com.dorrovik.game.entity.shape.IShape;
import com.dorrovik.game.entity.sprite.Sprite;
import com.dorrovik.game.gfx.GfxFactory;
import com.dorrovik.game.gfx.GfxManager;
import com.dorrovik.game.gfx.IGfx;
import com.dorrovik.game.physics.PhysicsConnector;
import com.dorrovik.game.physics.PhysicsWorld;
import com.dorrovik.game.physics.body.Body;
import com.dorrovik.game.physics.body.WorkArea;
import com.dorrovik.game.util.math.MathUtils;
import com.dorrovik.xrck.model.pool.SpritePool;
import com.dorrovik.xrck.model.pool.WorkAreaPool;
import com.dorrovik.xrck.util.Utilities;

import java.io.IOException;

public class PrizeUserData extends BaseUserData implements IUpdateHandler {
	public static final float PRIZE_FALL_VELOCITY = 3.5f;
	public static final float PRIZE_CYCLE_VELOCITY = 2.5f;
	public static final float PRIZE_ACC = 2f;

	public float cameraWidth;
	/**
	 * This latches: once tracking starts it never stops, even if the plane moves away or dies.
	 */
	private boolean mStartTrack = false;
	
	public enum PrizeKind{
		COIN,
		GEM,
		YUANBAO,
		INSURANCE,
		WEAPON,
		SCORE
	};
	
	public PrizeKind kind;
	public float cameraHeight;
	/**
	 * Coin, gem and yuanbao prizes take the caller's value. Insurance and weapon prizes always use
	 * 1.
	 */
	public int value;
	public LeadPlaneUserData leadPlaneUserData;
	public IShape prizeSprite;
	public Body prize;

	public void onUpdate(float pSecondsElapsed) {
		if (leadPlaneUserData.isAlive) {
			// 计算与主机的距离及角度
			Body body = leadPlaneUserData.leadPlane;
			float diffX = body.getX() - prize.getX();
			float diffY = body.getY() - prize.getY();
			if (!mStartTrack) {
				// Example: a gap of (150,200) gives a distance of 250. Because the test is <=,
				// tracking starts at that distance.
				float factor = (float) Math.sqrt(Math.pow(diffX, 2) + Math.pow(diffY, 2));
				if (factor <= 250) {
					mStartTrack = true;
				}
			}
			if (mStartTrack) { //追踪
				// atan2 of plane minus prize points from the prize to the plane. It is recomputed
				// on every update, so the prize follows a moving plane and accelerates by
				// PRIZE_ACC toward it.
				float angle = (float) Math.atan2(diffY, diffX);
				float degree = MathUtils.radToDeg(angle);
				prize.setVelocityDirection(degree);
				prize.setACCDirection(degree);
				prize.setLinearACC(PRIZE_ACC);
			}
		}
	}

	public void reset() {
	}

	public static PrizeUserData createCoin(Context pContext, GfxManager pGfxManager,
			PhysicsWorld pPhysicsWorld, Scene pGameScene,
			float pX, float pY,
			float pCameraWidth, float pCameraHeight, int pValue,
			LeadPlaneUserData pLeadPlaneUserData) throws IOException {
		return createStaticPrize(pContext, pGfxManager, pPhysicsWorld, pGameScene, pX,
				pY, pCameraWidth, pCameraHeight, pValue, pLeadPlaneUserData,
				"prize_coin.png", PrizeKind.COIN);
	}

	public static PrizeUserData createGem(Context pContext, GfxManager pGfxManager,
			PhysicsWorld pPhysicsWorld, Scene pGameScene,float pX, float pY,
			float pCameraWidth, float pCameraHeight, int pValue,
			LeadPlaneUserData pLeadPlaneUserData) throws IOException {
		return createStaticPrize(pContext, pGfxManager, pPhysicsWorld, pGameScene, pX,
				pY, pCameraWidth, pCameraHeight, pValue, pLeadPlaneUserData,
				"prize_gem.png", PrizeKind.GEM);
	}

	public static PrizeUserData createYuanbao(Context pContext,
			GfxManager pGfxManager, PhysicsWorld pPhysicsWorld, Scene pGameScene, float pX, float pY,
			float pCameraWidth, float pCameraHeight, int pValue,
			LeadPlaneUserData pLeadPlaneUserData) throws IOException {
		return createStaticPrize(pContext, pGfxManager, pPhysicsWorld, pGameScene, pX,
				pY, pCameraWidth, pCameraHeight, pValue, pLeadPlaneUserData,
				"prize_yuanbao.png", PrizeKind.YUANBAO);
	}

	public static PrizeUserData createInsurance(Context pContext, GfxManager pGfxManager,
			PhysicsWorld pPhysicsWorld, Scene pGameScene, float pX, float pY,
			float pCameraWidth, float pCameraHeight,
			LeadPlaneUserData pLeadPlaneUserData) throws IOException {
		return createStaticPrize(pContext, pGfxManager, pPhysicsWorld, pGameScene, pX,
				pY, pCameraWidth, pCameraHeight, 1, pLeadPlaneUserData,
				"prize_insurance.png", PrizeKind.INSURANCE);
	}

	public static PrizeUserData createWeapon(Context pContext, GfxManager pGfxManager,
			PhysicsWorld pPhysicsWorld, Scene pGameScene, float pX, float pY,
			float pCameraWidth, float pCameraHeight,
			LeadPlaneUserData pLeadPlaneUserData) throws IOException {
		return createStaticPrize(pContext, pGfxManager, pPhysicsWorld, pGameScene, pX,
				pY, pCameraWidth, pCameraHeight, 1, pLeadPlaneUserData,
				"prize_weapon.png", PrizeKind.WEAPON);
	}

	private static PrizeUserData createStaticPrize(Context pContext, GfxManager pGfxManager,
			PhysicsWorld pPhysicsWorld, Scene pGameScene,float pX, float pY,
			float pCameraWidth, float pCameraHeight, int pValue,
			LeadPlaneUserData pLeadPlaneUserData, String pAssetName,
			PrizeKind pPrizeKind) throws IOException {
		// If loading the asset throws IOException, nothing has been created yet, and the exception
		// reaches the caller.
		IGfx gfx = GfxFactory.createGfxFromAsset(pGfxManager, pContext, pAssetName);
		Sprite sprite = SpritePool.obtain(pX, pY, gfx);
		// Sorting the scene after the attach below makes this z index take effect.
		sprite.setZIndex(6);
		Body body = pPhysicsWorld.createBody();
		body.setPosition(pX, pY);
		// Sets speed 3.5 in direction 90 degrees. The prize keeps this path until onUpdate starts
		// tracking.
		body.setVelocity(PrizeUserData.PRIZE_FALL_VELOCITY, 90f);
		body.setTag(Utilities.TAG_PRIZE);
		// The work area is a box centred on the body, half the image size to each side.
		WorkArea workArea = WorkAreaPool.obtain(-gfx.getWidth()/2, -gfx.getHeight()/2, gfx.getWidth()/2, gfx.getHeight()/2);
		body.addWorkArea(workArea);
		PrizeUserData prizeUserData = new PrizeUserData();
		prizeUserData.prizeSprite = sprite;
		prizeUserData.prize = body;
		prizeUserData.kind = pPrizeKind;
		prizeUserData.value = pValue;
		prizeUserData.cameraWidth = pCameraWidth;
		prizeUserData.cameraHeight = pCameraHeight;
		prizeUserData.leadPlaneUserData = pLeadPlaneUserData;
		// Registering the prize on the sprite makes onUpdate run with it. Storing it on the body
		// lets the prize data be found from the body.
		sprite.registerUpdateHandler(prizeUserData);
		body.setUserData(prizeUserData);
		
		pGameScene.attachChild(sprite);
		pGameScene.sortChildren(false);
		// The connector ties the sprite to the body, so the sprite follows the body's motion.
		PhysicsConnector connector = new PhysicsConnector(sprite, body);
		pPhysicsWorld.registerPhysicsConnector(connector);
		return prizeUserData;
	}
}
