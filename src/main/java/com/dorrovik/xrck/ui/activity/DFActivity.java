/*
 * Sets up a portrait game activity with a 480 by 800 camera and records how the real screen's
 * proportions differ from it. Its nested GameDoorController slides two door sprites over a scene
 * frame by frame. register attaches the doors and hooks the controller into the scene's updates.
 * startOpenDoor or startCloseDoor places the doors and restarts the frame count, onUpdate moves
 * them each frame, and the listener learns at frame 60 which way they went. unregister undoes
 * register.
 */
package com.dorrovik.xrck.ui.activity;

import android.os.Bundle;
import android.view.Display;

import com.dorrovik.game.engine.handler.IUpdateHandler;
import com.dorrovik.game.engine.options.DirectorOptions;
import com.dorrovik.game.entity.IEntity;
import com.dorrovik.game.entity.scene.Scene;
import com.dorrovik.game.entity.sprite.Sprite;
import com.dorrovik.game.gfx.IGfx;
import com.dorrovik.game.gfx.ITiledGfx;
import com.dorrovik.game.ui.activity.BaseGameActivity;
import com.dorrovik.xrck.util.Utilities;

/**
 * pve，框架界面
 */
public class DFActivity extends BaseGameActivity {
	/* 相机高宽 */
	protected static final int CAMERA_WIDTH = 480;
	protected static final int CAMERA_HEIGHT = 800;

	/* 屏幕宽度，高度 */
	int SCREENWIDTH = 0;
	int SCREENHEIGHT = 0;
	
	/* 游戏画面缩放比例，横向比例/纵向比例 */
	public static float RATIO_Y_TO_X = 0.0f;
	
	/**
	 * 闸门控制接口
	 */
	public static interface OnGameDoorListener {
		/**
		 * 闸门关闭，打开事件后事件
		 * @param pIsOpenDoor true,打开； false,关闭。
		 */
		public void onGameDoorOver(boolean pIsOpenDoor);
	}
	
	/**
	 * 游戏开始前，结束后，画面上下两半拉伸
	 */
	protected static class GameDoorController implements IUpdateHandler {
		/**
		 * Resting y of the upper and lower door when closed; opening starts here and closing ends
		 * here.
		 */
		private static final int DOOR_CLOSE_UP_POS_Y = 206;
		private static final int DOOR_CLOSE_DOWN_POS_Y = 597;
		
		/* 当前第几帧 */
		private int mFrameCount = 0;
		/* 是否正在运行 */
		private boolean mIsRunning;
		/* true,打开 false,关闭 */
		private boolean mIsOpenDoor;
		/* 图片部分 */
		final Sprite mGameDoorUp;
		final Sprite mGameDoorDown;
		
		/**
		 * May be null, in which case the end of an animation is not reported.
		 */
		private OnGameDoorListener mOnGameDoorListener;
		
		public GameDoorController(final Sprite pGameDoorUp,
								  final Sprite pGameDoorDown,
								  final OnGameDoorListener pOnGameDoorListener) {
			mGameDoorUp = pGameDoorUp;
			mGameDoorDown = pGameDoorDown;
			mOnGameDoorListener = pOnGameDoorListener;
		}
		
		@Override
		public void onUpdate(float pSecondsElapsed) {
			// Opening: frames 0-19 hold the doors shut, 20-27 move them apart from 206/597 to
			// 150/650, and 28-59 carry them off screen to -206/1006. Both doors reuse the upper
			// sprite's x.
			if (mIsRunning) {
				if (mIsOpenDoor) {
					if (mFrameCount>=20) {
						if (mFrameCount<28) {
							float current_pos_y = -1.0f;

							final float up_cur_x = mGameDoorUp.getX();
							current_pos_y = Utilities.percent(mFrameCount, 20, 27, DOOR_CLOSE_UP_POS_Y, 150);
							mGameDoorUp.setPosition(up_cur_x, current_pos_y);

							current_pos_y = Utilities.percent(mFrameCount, 20, 27, DOOR_CLOSE_DOWN_POS_Y, 650);
							mGameDoorDown.setPosition(up_cur_x, current_pos_y);
						} else if (mFrameCount<60) {
							float current_pos_y = -1.0f;

							final float up_cur_x = mGameDoorUp.getX();
							current_pos_y = Utilities.percent(mFrameCount, 28, 59, 150, -206);
							mGameDoorUp.setPosition(up_cur_x, current_pos_y);

							current_pos_y = Utilities.percent(mFrameCount, 28, 59, 650, 1006);
							mGameDoorDown.setPosition(up_cur_x, current_pos_y);
						}
					}
				} else {
					// Closing: frames 0-31 bring the doors in from -206/1006 to 150/650, and 31-39
					// settle them at 206/597. Frame 31 falls in the first range because that range
					// is tested first.
					if (mFrameCount<32) {
						float current_pos_y = -1.0f;
						
						final float up_cur_x = mGameDoorUp.getX();
						current_pos_y = Utilities.percent(mFrameCount, 0, 31, -206, 150);
						mGameDoorUp.setPosition(up_cur_x, current_pos_y);
						
						current_pos_y = Utilities.percent(mFrameCount, 0, 31, 1006, 650);
						mGameDoorDown.setPosition(up_cur_x, current_pos_y);
					} else if (mFrameCount<40) {
						float current_pos_y = -1.0f;

						final float up_cur_x = mGameDoorUp.getX();
						current_pos_y = Utilities.percent(mFrameCount, 31, 39, 150, DOOR_CLOSE_UP_POS_Y);
						mGameDoorUp.setPosition(up_cur_x, current_pos_y);

						current_pos_y = Utilities.percent(mFrameCount, 31, 39, 650, DOOR_CLOSE_DOWN_POS_Y);
						mGameDoorDown.setPosition(up_cur_x, current_pos_y);
					}
				}

				// Reached in both directions, so a close that stops moving at frame 39 is still
				// reported only at frame 60.
				if (mFrameCount==60) {
					mIsRunning = false;
					
					if (mOnGameDoorListener!=null) {
						mOnGameDoorListener.onGameDoorOver(mIsOpenDoor);
					}
				}
			}
			
			// Counts on every update, whether running or not; the start methods reset it to 0.
			mFrameCount++;
		}

		@Override
		public void reset() {
		}
		
		/**
		 * 注册，场景，后，资源会加载到场景上面
		 */
		public void register(final Scene pScene) {
			pScene.registerUpdateHandler(this);
			
			pScene.attachChild(mGameDoorUp);
			pScene.attachChild(mGameDoorDown);
			
			mGameDoorUp.setZIndex(9);
			mGameDoorDown.setZIndex(9);
			
			// Sorting after setting z-index 9 keeps the doors drawn above children with a lower
			// index.
			pScene.sortChildren(false);
		}
		
		/**
		 * 注销。释放资源。
		 */
		public void unregister() {
			// The scene is found through the upper door's parent, so this must follow register
			// while that sprite is still attached.
			IEntity scene = mGameDoorUp.getParent();
			scene.unregisterUpdateHandler(this);
			
			mGameDoorUp.detachSelf();
			mGameDoorDown.detachSelf();
		}
		
		/**
		 * 延迟n帧，后，开始打开闸门
		 */
		public void startOpenDoor() {
			mIsRunning = true;
			mIsOpenDoor = true;
			
			// Both doors start at the closed positions, centred at x 240, so frames 0-19 show them
			// shut.
			mGameDoorUp.setPosition(CAMERA_WIDTH/2, DOOR_CLOSE_UP_POS_Y);
			mGameDoorDown.setPosition(CAMERA_WIDTH/2, DOOR_CLOSE_DOWN_POS_Y);
			
			mFrameCount=0;
		}
		
		/**
		 * 开始关闭闸门
		 */
		public void startCloseDoor() {
			mIsRunning = true;
			mIsOpenDoor = false;
			
			// The doors start off screen, above the top of the 800-high camera and below its
			// bottom.
			mGameDoorUp.setPosition(CAMERA_WIDTH/2, -DOOR_CLOSE_UP_POS_Y);
			mGameDoorDown.setPosition(CAMERA_WIDTH/2, 1006);
			
			mFrameCount=0;
		}
	}
	
	/**
	 * 优化用，所有敌军都会需要，影响性能，这里做一个优化
	 */
	protected static class OptimizeStruct {
		public IGfx explosionHurtGfx;
		public ITiledGfx explosionDieTiledGfx;
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		final Display display = this.getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		SCREENWIDTH = screenWidth;
		SCREENHEIGHT = screenHeight;

		// Horizontal scale over vertical scale: for a 720 by 1280 screen, (720/480)/(1280/800) =
		// 1.5/1.6 = 0.9375. The field is static, so the latest onCreate sets it for every reader.
		RATIO_Y_TO_X = (SCREENWIDTH * 1.0f / CAMERA_WIDTH) / (SCREENHEIGHT * 1.0f / CAMERA_HEIGHT);
	}

	/**
	 * 创建屏幕设置
	 */
	@Override
	public DirectorOptions onCreateDirectorOpts() {
		return null;
	}

	/**
	 * 创建资源加载
	 */
	@Override
	public void onCreateResources() {
	}

	/**
	 * 创建主场景
	 */
	@Override
	public Scene onCreateScene() {
		return null;
	}
}
