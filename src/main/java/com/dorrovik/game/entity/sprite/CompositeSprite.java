package com.dorrovik.game.entity.sprite;

import com.dorrovik.game.engine.camera.Camera;
import com.dorrovik.game.engine.camera.CameraCanvas;
import com.dorrovik.game.gfx.IGfx;
import com.dorrovik.game.gfx.ITiledGfx;

import java.util.ArrayList;

/**
 * Draws one of the graphics added with addGfx, chosen by the current tile index. Tile stepping is
 * driven by mTiledGfx.
 */
public class CompositeSprite extends Sprite {
	protected ArrayList<IGfx> mGfices;
	protected int mCurrentTileInex = 0;
	protected ITiledGfx mTiledGfx;
	public CompositeSprite(float pX, float pY, float pWidth, float pHeight,
			ITiledGfx pTiledGfx) {
		super(pX, pY, pWidth, pHeight, pTiledGfx);
		this.mTiledGfx = pTiledGfx;
	}

	public CompositeSprite(float pX, float pY, ITiledGfx pTiledGfx) {
		this(pX, pY, pTiledGfx.getTiledWidth(), pTiledGfx.getTiledHeight(),pTiledGfx);
	}

	@Override
	protected void draw(CameraCanvas pCameraCanvas, Camera pCamera) {
		// mGfices must hold a graphic for the current index before drawing. It is null until
		// addGfx is called, and index -1 fails.
		mGfx = mGfices.get(mCurrentTileInex);
		super.draw(pCameraCanvas, pCamera);
	}
	@Override
	public void reset() {
		super.reset();
		// Reset drops the tiled graphic and the added graphics, so both must be supplied again
		// before nextTile or draw.
		mTiledGfx = null;
		if (mGfices != null) {
			mGfices.clear();
		}
		mCurrentTileInex = 0;
	}

	public int getCurrentTileIndex() {
		return this.mCurrentTileInex;
	}

	public void setCurrentTileIndex(final int pCurrentTileIndex) {
		this.mCurrentTileInex = pCurrentTileIndex;
	}

	public void nextTile() {
		// The end check uses mTiledGfx's tile count, not mGfices' size, so the two must match.
		if (this.mTiledGfx.hasNextTile(this.mCurrentTileInex)) {
			this.mCurrentTileInex++;
		} else {
			// -1 marks the end. Animated subclasses check for it right after calling this.
			mCurrentTileInex = -1;
		}
	}
	public void setTiledGfx(final ITiledGfx pTiledGfx) {
		this.mTiledGfx = pTiledGfx;
	}
	public ITiledGfx getTiledGfx() {
		return this.mTiledGfx;
	}
	public void addGfx(final IGfx pGfx) {
		// The list is created on first add.
		if (mGfices == null) {
			this.mGfices = new ArrayList<IGfx>();
		}
		this.mGfices.add(pGfx);
	}
}
