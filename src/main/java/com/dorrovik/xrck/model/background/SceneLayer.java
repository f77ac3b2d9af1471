/*
 * Per-layer scroll state read and written by GameBackground: image, flip parity, position,
 * velocity and the copies drawn.
 */
package com.dorrovik.xrck.model.background;

import com.dorrovik.game.gfx.IGfx;

import java.util.ArrayList;

public class SceneLayer {
    public IGfx curGfx = null;
    public boolean curGfxIsFlip = false;
    public float posX = 0.0f;
    public float posY = 0.0f;
    public float velocity = 0.0f;
    public ArrayList<BgContent> bgContents;
}
