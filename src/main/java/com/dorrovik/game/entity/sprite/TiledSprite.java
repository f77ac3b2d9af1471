/*
 * Draws one cell of a tile-sheet bitmap as a sprite. draw first builds a display rectangle the
 * size of one scaled tile, centred on the sprite position. It then builds a matrix that can mirror
 * the whole sheet, scales it, and shifts it so the chosen cell lands on that rectangle. Clipping
 * to the rectangle hides every other cell. The current cell is a row-by-row index into the grid of
 * the ITiledGfx, set directly or advanced by nextTile.
 */
package com.dorrovik.game.entity.sprite;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.dorrovik.game.engine.camera.Camera;
import com.dorrovik.game.engine.camera.CameraCanvas;
import com.dorrovik.game.gfx.ITiledGfx;

/**
 * TiledSprite.
 * 
 */
public class TiledSprite extends Sprite {

    /**
     * The screen area of one tile, recomputed on every draw and used as the clip; the same RectF
     * is reused across frames.
     */
    private RectF mDisplayRect; // 显示窗口

    private ITiledGfx mTiledGfx;
    private int mCurrentTileIndex;

    public TiledSprite(float pX, float pY, float pWidth, float pHeight, ITiledGfx pTiledGfx) {
        super(pX, pY, pWidth, pHeight, pTiledGfx);
        this.mCurrentTileIndex = 0;
        this.mTiledGfx = pTiledGfx;
        this.mDisplayRect = new RectF();
    }

    /**
     * 构建一个TiledSprite
     * 
     * @param pX
     * @param pY
     * @param pTiledGfx
     */
    public TiledSprite(float pX, float pY, ITiledGfx pTiledGfx) {
        // Sizes the sprite to a single tile, so pTiledGfx must be non-null here.
        this(pX, pY, pTiledGfx.getTiledWidth(), pTiledGfx.getTiledHeight(), pTiledGfx);
    }

    @Override
    protected void draw(CameraCanvas pCameraCanvas, Camera pCamera) {
        // Centred on (x, y): a 16x16 tile at scale 2 with x=100, y=50 gives left 84, top 34, right
        // 116, bottom 66.
        this.mDisplayRect.set(this.x - (this.mTiledGfx.getTiledWidth() * this.mScaleX) / 2f,
                this.y - (this.mTiledGfx.getTiledHeight() * this.mScaleY) / 2f, this.x
                        + (this.mTiledGfx.getTiledWidth() * this.mScaleX) / 2f, this.y
                        + (this.mTiledGfx.getTiledHeight() * this.mScaleY) / 2f);

        final Matrix tmpMatrix = this.getDrawMatrix();

        // The matrix comes back from getDrawMatrix with earlier transforms, so it is cleared
        // before the new ones are posted.
        tmpMatrix.reset();

        float posX = 0f, posY = 0f;
        /*
         * 缩放
         */
        if (this.mFlippedHorizontal && this.mFlippedVertical) { // 如果同时翻转X和Y要先变形后平移
            tmpMatrix.postScale(1, -1);
            tmpMatrix.postScale(-1, 1);
            // Mirroring maps a coordinate c to -c, and translating by the sheet size brings it
            // back into 0..size; these sizes come from mGfx, the graphic handed to the superclass,
            // not from mTiledGfx.
            posX = this.mGfx.getWidth();
            posY = this.mGfx.getHeight();
            tmpMatrix.postTranslate(posX, posY);
        } else if (this.mFlippedVertical) {
            tmpMatrix.postScale(1, -1);
            posX = 0;
            posY = this.mGfx.getHeight();
            tmpMatrix.postTranslate(posX, posY);

        } else if (this.mFlippedHorizontal) {
            tmpMatrix.postScale(-1, 1);
            posX = this.mGfx.getWidth();
            posY = 0;
            tmpMatrix.postTranslate(posX, posY);
        }
        /*
         * tile
         */
        int xIndex = this.mCurrentTileIndex % this.mTiledGfx.getXCount();
        // Row-major order: with 4 columns, index 5 is column 1, row 1.
        int yIndex = this.mCurrentTileIndex / this.mTiledGfx.getXCount();
        // A flip mirrors the whole sheet, so the tile's column (or row) is mirrored with it: with 4
        // columns, column 2 then stands at column 1.
        if (this.mFlippedHorizontal) {
            xIndex = this.mTiledGfx.getXCount() - 1 - xIndex;
        }
        if (this.mFlippedVertical) {
            yIndex = this.mTiledGfx.getYCount() - 1 - yIndex;
        }

        /*
         * 缩放
         */
        tmpMatrix.postScale(this.getScaleX(), this.getScaleY());
        /*
         * tile平移
         */
        tmpMatrix.postTranslate(this.mDisplayRect.left - (this.mTiledGfx.getTiledWidth()) * xIndex * this.mScaleX, this.mDisplayRect.top
                - (this.mTiledGfx.getTiledHeight()) * yIndex * this.mScaleY);

        /*
         * 画 注意变换
         */
        pCameraCanvas.save();
        // Continuing the example, index 5 shifts the scaled sheet to (84-32, 34-32) = (52, 2), so
        // cell (1, 1) starts at the rectangle's corner and the clip keeps only that cell.
        pCameraCanvas.clipRect(this.mDisplayRect);
        pCameraCanvas.drawBitmap(this.mTiledGfx.getBmp(), tmpMatrix, this.mDrawPaint);
        // Restoring undoes the clip, so later drawing on this canvas is not confined to this tile.
        pCameraCanvas.restore();
    }

    public int getCurrentTileIndex() {
        return this.mCurrentTileIndex;
    }

    public void setCurrentTileIndex(int pCurrentTileIndex) {
        this.mCurrentTileIndex = pCurrentTileIndex;
    }

    /**
     * Advances while the graphic reports a successor; past the last index it becomes INVALID_TILED
     * rather than wrapping, so on a 2x2 TiledGfx index 3 moves to INVALID_TILED.
     */
    public void nextTile() {
        if (this.mTiledGfx.hasNextTile(this.mCurrentTileIndex)) {
            this.mCurrentTileIndex++;
        } else {
            this.mCurrentTileIndex = ITiledGfx.INVALID_TILED; // invalid
        }
    }

    public int getTileCount() {
        return this.mTiledGfx.getTileCount();
    }

    /**
     * Replaces only mTiledGfx; the superclass graphic used for the flip offsets stays as it was.
     */
    public void setTiledGfx(ITiledGfx pTiledGfx) {
        this.mTiledGfx = pTiledGfx;
    }

    public ITiledGfx getTiledGfx() {
        return this.mTiledGfx;
    }
    
    @Override
    public void reset() {
        super.reset();
        // With the graphic gone, draw and getTileCount need setTiledGfx to be called before they
        // are used again.
        this.mTiledGfx = null;
        this.mDisplayRect.set(0, 0, 0, 0);
        this.mCurrentTileIndex = 0;
    }
}
