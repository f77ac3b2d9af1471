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
	protected ArrayList<IGfx> mGfxs;
	protected int mCurrentTileIndex = 0;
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
		// mGfxs must hold a graphic for the current index before drawing. It is null until
		// addGfx is called, and index -1 fails.
		mGfx = mGfxs.get(mCurrentTileIndex);
		super.draw(pCameraCanvas, pCamera);
	}
	@Override
	public void reset() {
		super.reset();
		// Reset drops the tiled graphic and the added graphics, so both must be supplied again
		// before nextTile or draw.
		mTiledGfx = null;
		if (mGfxs != null) {
			mGfxs.clear();
		}
		mCurrentTileIndex = 0;
	}

	public int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pCurrentTileIndex) {
		this.mCurrentTileIndex = pCurrentTileIndex;
	}

	public void nextTile() {
		// The end check uses mTiledGfx's tile count, not mGfxs' size, so the two must match.
		if (this.mTiledGfx.hasNextTile(this.mCurrentTileIndex)) {
			this.mCurrentTileIndex++;
		} else {
			// -1 marks the end. Animated subclasses check for it right after calling this.
			mCurrentTileIndex = ITiledGfx.INVALID_TILED;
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
		if (mGfxs == null) {
			this.mGfxs = new ArrayList<IGfx>();
		}
		this.mGfxs.add(pGfx);
	}
}
