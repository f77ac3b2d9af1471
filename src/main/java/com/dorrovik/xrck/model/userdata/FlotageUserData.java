/*
 * Moves a floating sprite along y by velocity on each update, with posX and posY as its centre. It
 * removes the sprite once its scaled bounds no longer touch the camera rectangle widened by 100 on
 * every side. The sprite goes back to SpritePool only when the scene actually detached it, so a
 * sprite already removed is not recycled a second time.
 */
package com.dorrovik.xrck.model.userdata;

import com.dorrovik.game.engine.handler.IUpdateHandler;
import com.dorrovik.game.entity.scene.Scene;
import com.dorrovik.game.entity.sprite.Sprite;
import com.dorrovik.game.util.algorithm.CollisionChecker;
import com.dorrovik.xrck.model.background.GameBackground;
import com.dorrovik.xrck.model.pool.SpritePool;

public class FlotageUserData extends BaseUserData implements IUpdateHandler {

    public Sprite flotageSprite;

    public float posX;

    public float posY;

    public float velocity;

    public GameBackground background;

    public float cameraWidth;

    public float cameraHeight;

    public Scene scene;

    @Override
    public void onUpdate(float pSecondsElapsed) {

        posY += velocity;

        flotageSprite.setPosition(posX, posY);

        if (!CollisionChecker.checkAxisAlignedRectangleCollision(
                posX - flotageSprite.getScaledWidth() / 2, posY - flotageSprite.getScaledHeight() / 2,
                posX + flotageSprite.getScaledWidth() / 2, posY + flotageSprite.getScaledHeight()
                        / 2, -100, -100, cameraWidth + 100, cameraHeight + 100)) {

            if (scene.detachChild(flotageSprite)) {

                SpritePool.recycle(flotageSprite);

            }
        }
    }

    @Override
    public void reset() {
    }

}
