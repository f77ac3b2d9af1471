/*
 * A plane sprite that owns two rotating shield covers and removes its flame children. Each update
 * moves both covers to the plane's x and y+10. Each start call attaches its cover as a child when
 * the cover has no parent, then resets the cover's counters. Each stop call begins the cover's
 * exit, after which the cover detaches itself. Flame children tagged TAG_FIRE_FLAME are removed
 * when their composite animation finishes or when the plane itself is detached.
 */
package com.dorrovik.xrck.model;

import com.dorrovik.game.entity.IEntity;
import com.dorrovik.game.entity.sprite.AnimatedCompositeSprite;
import com.dorrovik.game.entity.sprite.Sprite;
import com.dorrovik.game.gfx.IGfx;
import com.dorrovik.xrck.model.userdata.LeadPlaneUserData;
import com.dorrovik.xrck.util.Utilities;

public class LeadPlaneSprite extends Sprite implements AnimatedCompositeSprite.OnCompositeAnimationListener {

	private ProtectionCover mProtectionCover;
	private InsuranceCover mInsuranceCover;

	public LeadPlaneSprite(float pX, float pY, IGfx pGfx) {
		super(pX, pY, pGfx);
	}

	@Override
	public void onCompositeAnimationFinished(AnimatedCompositeSprite pCompositeSprite) {
		// Only flame children are removed; other finished composite animations stay attached.
		if (pCompositeSprite.getTag() == LeadPlaneUserData.TAG_FIRE_FLAME) {
			detachChild(pCompositeSprite);
		}
	}

	@Override
	public void onDetached() {
		// Walks backwards so that removing a child does not shift the indexes still to be visited.
		for (int i = mChildren.size() - 1; i >= 0; i--) {
			IEntity child = mChildren.get(i);
			if (child.getTag() == LeadPlaneUserData.TAG_FIRE_FLAME) {
				detachChild(child);
			}
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (mProtectionCover != null) {
			mProtectionCover.setPosition(getX(), getY() + 10);
		}

		if (mInsuranceCover != null) {
			mInsuranceCover.setPosition(getX(), getY() + 10);
		}
	}

	/**
	 * Reads the insurance cover's mIsStop. Its constructor sets the flag, so this returns true
	 * until startInsuranceCover() runs. setInsuranceCover() must be called first.
	 */
	public boolean getInsuranceIsStop() {
		return mInsuranceCover.mIsStop;
	}

	public void setInsuranceCover(InsuranceCover pInsuranceCover) {
		mInsuranceCover = pInsuranceCover;
	}

	public void startInsuranceCover() {
		if (mInsuranceCover != null) {
			// A stopped cover detaches itself, so a restart has to attach it again.
			if (mInsuranceCover.getParent() == null) {
				attachChild(mInsuranceCover);
			}
			mInsuranceCover.start();
		}
	}

	public void stopInsuranceCover() {
		if (mInsuranceCover != null) {
			mInsuranceCover.stop();
		}
	}

	public void setProtectionCover(ProtectionCover pProtectionCover) {
		mProtectionCover = pProtectionCover;
	}

	public void startProtectionCover() {
		if (mProtectionCover != null) {
			if (mProtectionCover.getParent() == null) {
				attachChild(mProtectionCover);
			}
			mProtectionCover.start();
		}
	}

	public void stopProtectionCover() {
		if (mProtectionCover != null) {
			mProtectionCover.stop();
		}
	}

	/**
	 * Three stacked layers share position and alpha: this sprite, a medial child and an outer
	 * child. They turn by +3.3, -2.2 and +1.1 degrees per update, so the rings counter-rotate. The
	 * cover fades in over its first five updates. After stop(), it toggles visibility at stop
	 * frames 0, 3, 6 and 9, fades out over frames 15-19 and detaches at 20.
	 */
	public static class ProtectionCover extends Sprite {

		Sprite mMedialSprite, mOuterSprite;

		int mFrameCounter = 0;
		int mStopFrameCounter = 0;
		boolean mIsStop = false;

		public ProtectionCover(IGfx pInnerGfx, IGfx pMedialGfx, IGfx pOuterGfx) {
			super(0, 0, pInnerGfx);

			mMedialSprite = new Sprite(0, 0, pMedialGfx);
			this.attachChild(mMedialSprite);

			mOuterSprite = new Sprite(0, 0, pOuterGfx);
			this.attachChild(mOuterSprite);

		}

		@Override
		protected void onManagedUpdate(float pSecondsElapsed) {
			super.onManagedUpdate(pSecondsElapsed);
			// Frames 0-4 call Utilities.percent over 0..4 with ends 0..1; frame 5 pins alpha at
			// 255.
			if (mFrameCounter < 5) {
				// alpha
				int alpha = (int) (255 * Utilities.percent(mFrameCounter, 0, 4, 0f, 1f));
				this.setAlpha(alpha);
			} else if (mFrameCounter == 5) {
				this.setAlpha(255);
			}

			if (mIsStop) {
				if (mStopFrameCounter == 0) {
					setVisible(false);
				} else if (mStopFrameCounter == 3) {
					setVisible(true);
				} else if (mStopFrameCounter == 6) {
					setVisible(false);
				} else if (mStopFrameCounter == 9) {
					setVisible(true);
				} else if (mStopFrameCounter == 14) {
					// nothing
				} else if (mStopFrameCounter < 20) {
					float alpha = Utilities.percent(mStopFrameCounter, 15, 19, 255f, 0f);
					setAlpha((int) alpha);
				} else {
					detachSelf();
				}

				mStopFrameCounter++;
			}

			float degree = getRotation();
			setRotation(degree + 3.3f);

			degree = mMedialSprite.getRotation();
			mMedialSprite.setRotation(degree - 2.2f);

			degree = mOuterSprite.getRotation();
			mOuterSprite.setRotation(degree + 1.1f);

			mFrameCounter++;
		}

		@Override
		public void setPosition(float pX, float pY) {
			super.setPosition(pX, pY);
			mMedialSprite.setPosition(pX, pY);
			mOuterSprite.setPosition(pX, pY);
		}

		@Override
		public void onDetached() {
			super.onDetached();
			// Only this layer's rotation is reset; the child layers keep their angles.
			setRotation(0);
		}

		@Override
		public void setAlpha(int pAlpha) {
			super.setAlpha(pAlpha);
			mMedialSprite.setAlpha(pAlpha);
			mOuterSprite.setAlpha(pAlpha);
		}

		/**
		 * Clears the stop state, so a reattached cover fades in again from frame 0.
		 */
		public void start() {
			mFrameCounter = 0;
			mIsStop = false;
			mStopFrameCounter = 0;
		}

		public void stop() {
			mIsStop = true;
			mStopFrameCounter = 0;
		}

	}

	/**
	 * Uses the same three layers without the exit sequence. It begins stopped, so it detaches on
	 * its first update until start() clears the flag. After stop(), it detaches on the next update
	 * with no blink or fade.
	 */
	public static class InsuranceCover extends ProtectionCover {

		public InsuranceCover(IGfx pInnerGfx, IGfx pMedialGfx, IGfx pOuterGfx) {
			super(pInnerGfx, pMedialGfx, pOuterGfx);

			mIsStop = true;

		}

		@Override
		protected void onManagedUpdate(float pSecondsElapsed) {

			if (mFrameCounter < 5) {
				// alpha
				int alpha = (int) (255 * Utilities.percent(mFrameCounter, 0, 4, 0f, 1f));
				this.setAlpha(alpha);
			} else if (mFrameCounter == 5) {
				this.setAlpha(255);
			}

			if (mIsStop) {
				detachSelf();
			}

			float degree = getRotation();
			setRotation(degree + 3.3f);

			degree = mMedialSprite.getRotation();
			mMedialSprite.setRotation(degree - 2.2f);

			degree = mOuterSprite.getRotation();
			mOuterSprite.setRotation(degree + 1.1f);

			mFrameCounter++;
		}
	}

}
