/*
 * Turns a tiled composite sprite into a button with three states, each mapped to a tile index.
 * onAreaTouched runs a press-then-release cycle and calls the click listener only on an up event
 * that arrives while the button is pressed and the point is still inside. Constructors accept
 * graphics with one to three tiles and start in NORMAL; a state whose tile is missing shows tile
 * 0. Every touch returns true, so a Scene stops dispatching at this button.
 */
package com.dorrovik.game.entity.sprite;

import com.dorrovik.game.gfx.ITiledGfx;
import com.dorrovik.game.input.touch.TouchEvent;

public class ButtonSprite extends CompositeSprite {
	
	// ===========================================================
	// Fields
	// ===========================================================

	private boolean mEnabled = true; // 是否启用
	
	/**
	 * Only 1, 2 or 3 tiles are accepted, and changeState uses this count to clamp state tile
	 * indexes.
	 */
	private final int mStateCount; // ITiledGfx的图块数量

	/**
	 * Starts null, so the constructor's change to NORMAL always takes effect and sets the tile.
	 */
	private State mState;

	private OnClickListener mOnClickListener; // 点击设置事件监听

	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * @param pX
	 * @param pY
	 * @param pTiledGfx
	 *            有NORMAL, PRESSED, DISABLED三种图片状态
	 */
	public ButtonSprite(final float pX, final float pY, final float pWidth,
			final float pHeight, final ITiledGfx pTiledGfx,final OnClickListener pClickListener) {
		super(pX, pY, pWidth, pHeight, pTiledGfx);

		this.mStateCount = pTiledGfx.getTileCount();
		this.mOnClickListener = pClickListener;
			// For example, with 2 tiles NORMAL shows tile 0, PRESSED shows tile 1 and DISABLED
			// falls back to tile 0; 0 tiles or 4 or more throw.
			switch (this.mStateCount) {
			case 1:
			case 2:
			case 3:
				this.changeState(State.NORMAL);
				break;
			default:
				throw new IllegalArgumentException("The supplied "
						+ ITiledGfx.class.getSimpleName()
						+ " has an unexpected amount of states: '"
						+ this.mStateCount + "'.");
			}

	}
	/**
	 * @param pX
	 * @param pY
	 * @param pTiledGfx
	 * 包含三种点击状态的ITiledGfx
	 */
	public ButtonSprite(final float pX, final float pY,
			final ITiledGfx pTiledGfx) {
		// These constructors take the size of one tile, as other tiled sprites do.
		this(pX, pY, pTiledGfx.getTiledWidth(), pTiledGfx.getTiledHeight(), pTiledGfx);
	}
	
	/**
	 * @param pX
	 * @param pY
	 * @param pTiledGfx
	 * @param pClickListener
	 */
	public ButtonSprite(final float pX, final float pY, 
			final ITiledGfx pTiledGfx, final OnClickListener pClickListener) {
		this(pX, pY, pTiledGfx.getTiledWidth(), pTiledGfx.getTiledHeight(), pTiledGfx,pClickListener);
	}
	/**
	 * @param pX
	 * @param pY
	 * @param pWidth
	 * @param pHeight
	 * @param pTiledGfx
	 */
	public ButtonSprite(final float pX, final float pY, final float pWidth,
			final float pHeight, final ITiledGfx pTiledGfx) {
		this(pX, pY, pWidth, pHeight, pTiledGfx, null);
	}

	public boolean isEnabled() {
		return this.mEnabled;
	}

	public void setEnabled(final boolean pEnabled) {
		this.mEnabled = pEnabled;
		// Enabling only moves a DISABLED button back to NORMAL; any other state is left as it is.
		if (this.mEnabled && this.mState == State.DISABLED) {
			this.changeState(State.NORMAL);
		} else if (!this.mEnabled) {
			this.changeState(State.DISABLED);
		}
	}

	public boolean isPressed() {
		return this.mState == State.PRESSED;
	}

	/**
	 * @return 获取按钮状态mState
	 */
	public State getState() {
		return this.mState;
	}
	public void setOnClickListener(final OnClickListener pOnClickListener) {
		this.mOnClickListener = pOnClickListener;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// A disabled button still consumes the touch, but it only shows the DISABLED tile.
		if (!this.isEnabled()) {
			this.changeState(State.DISABLED);
		} else if (pSceneTouchEvent.isActionDown()) {
			this.changeState(State.PRESSED);
		} else if (pSceneTouchEvent.isActionCancel()
				|| !this.contains(pSceneTouchEvent.getX(),
						pSceneTouchEvent.getY())) {
			this.changeState(State.NORMAL);
		} else if (pSceneTouchEvent.isActionUp()) {
			// An up event without an earlier down on this button fires no click. For example, down
			// gives PRESSED, then up inside gives NORMAL followed by onClick.
			if (this.mState == State.PRESSED) {
				// The state is reset before the listener runs, so isPressed is already false
				// inside onClick.
				this.changeState(State.NORMAL);
				if (this.mOnClickListener != null) {
					this.mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		}
		return true;
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		// An invisible button never contains a point, so Scene never offers it a touch.
		return !this.isVisible() ? false : super.contains(pX, pY);
	}

	private void changeState(final State pState) {
		// Repeating the current state changes nothing, not even the tile index.
		if (pState != this.mState) {
			this.mState = pState;
			final int stateTiledIndex = this.mState.getTiledIndex();
			// For example, DISABLED asks for tile 2; with only 2 tiles that index is out of range,
			// so tile 0 is shown.
			if (stateTiledIndex >= this.mStateCount) {
				this.setCurrentTileIndex(0);
			} else {
				this.setCurrentTileIndex(stateTiledIndex);
			}
		}
	}

	//按钮点击状态,一般为正常，按压，禁用
	public enum State {
		/**
		 * Each state's tile index is its position in the tiled graphic.
		 */
		NORMAL(0), PRESSED(1), DISABLED(2);
		private final int mTiledIndex;
		State(final int pTiledIndex) {
			mTiledIndex = pTiledIndex;
		}
		public int getTiledIndex() {
			return this.mTiledIndex;
		}
	}

	public interface OnClickListener {
		public void onClick(final ButtonSprite pButtonSprite,
				final float pTouchAreaLocalX, final float pTouchAreaLocalY);
	}

}
