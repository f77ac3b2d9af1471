/*
 * Draws the PVE heads-up display over the camera. It shows a title bar with the coin count and
 * best score, a flickering main-gun damage number while the player is alive, and a boss HP bar
 * when switched on. The constructor loads every image from assets. The setters hand in the input,
 * output and player data that draw and onManagedUpdate read, and startShowBossHpBar or
 * stopShowBossHpBar switch the bar.
 */
package com.dorrovik.xrck.ui.hud;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dorrovik.game.engine.camera.Camera;
import com.dorrovik.game.engine.camera.CameraCanvas;
import com.dorrovik.game.engine.camera.hud.HUD;
import com.dorrovik.game.gfx.Gfx;
import com.dorrovik.game.gfx.GfxFactory;
import com.dorrovik.game.gfx.GfxManager;
import com.dorrovik.game.gfx.IGfx;
import com.dorrovik.game.util.math.MathUtils;
import com.dorrovik.wyfb.R;
import com.dorrovik.xrck.model.userdata.EnemyUserData;
import com.dorrovik.xrck.model.userdata.LeadPlaneUserData;
import com.dorrovik.xrck.ui.activity.PVEActivity;
import com.dorrovik.xrck.ui.parcelable.PVEParcelable;

import java.io.IOException;

/**
 * pve hud 管理器，管理界面上的显示，动态更新界面内容
 * 
 * render 显示
 *
 */
public class PVEHUD extends HUD {
	/**
	 * 游戏输出数据
	 */
	private PVEActivity.PVEOutput mPVEOutput;

	/**
	 * 玩家数据
	 */
	private LeadPlaneUserData mLeadPlaneUserData;
	/**
	 * boss数据
	 */
	private EnemyUserData mBossUserData;
	/**
	 * 开始输入数据
	 */
	private PVEParcelable mPVEInput;
	/**
	 * 画笔
	 */
	private Paint mTxtPaint = new Paint();
	private Rect mTxtRect = new Rect();
	/**
	 * 标题栏背景图
	 */
	private IGfx mTitleBottom = null;
	/**
	 * 金币，最高分图标
	 */
	private IGfx mTitleCoin = null;
	private IGfx mTitleBestScore = null;
	/**
	 * 主炮伤害显示数值的变化间隔，控制变量
	 */
	private int mMainGunChangeCount = 0;
	/**
	 * Starts at -1 so the very first update picks a value at once.
	 */
	private int mMainGunChangeNum = -1;
	
	private int mMainGunNum = 0;
	/**
	 * 伤害数值图片
	 */
	private IGfx mGfxHurt = null;
	private IGfx mGfxBottom = null;
	private IGfx[] mGfxNums = null;
	
	private IGfx mHPBarBossBg = null;
	private IGfx mHPBarBossContent = null;
	private boolean mNeedShowBossHP = false;

	/**
	 * 加载界面显示所需的图片资源
	 */
	public PVEHUD(final Context pContext, final GfxManager pGfxManager) {
		mTxtPaint.setColor(Color.WHITE);
		int txtSize = pContext.getResources().getDimensionPixelSize(R.dimen.controller_txt_size);
		mTxtPaint.setTextSize(txtSize);

		try {
			mTitleBottom = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "title_bottom.png");
			mTitleCoin = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "prize_coin.png");
			mTitleBestScore = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "title_score.png");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		try {
			// Ten images, num_0 to num_9, indexed by digit.
			mGfxNums = new Gfx[10];
			for (int i = 0; i < mGfxNums.length; i++) {
				mGfxNums[i] = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "num_"+i+".png"); 
			}
			mGfxHurt = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "num_hurt.png");
			mGfxBottom = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "num_bottom.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			mHPBarBossBg = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "hp_bar_boss_bg.png");
			mHPBarBossContent = GfxFactory.createGfxFromAsset(pGfxManager, pContext, "hp_bar_boss_ct.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// Every 5 to 40 frames, with the interval chosen at random each time, the shown damage
		// jumps to a random value within 20 of the player's main gun. This reads
		// mLeadPlaneUserData without a null check, so setLeadPlaneUserData must be called before
		// the first update.
		if (mMainGunChangeCount>mMainGunChangeNum) {
			mMainGunNum = MathUtils.random(mLeadPlaneUserData.mainGun-20, mLeadPlaneUserData.mainGun+20);
			mMainGunChangeNum = MathUtils.random(5, 40);
			mMainGunChangeCount = 0;
		}
		mMainGunChangeCount++;
	}

	@Override
	protected void draw(final CameraCanvas pCameraCanvas, Camera pCamera) {
		pCameraCanvas.drawBitmap(mTitleBottom.getBmp(), 0, 0, null);
		pCameraCanvas.drawBitmap(mTitleCoin.getBmp(), 40, 3, null);
		pCameraCanvas.drawBitmap(mTitleBestScore.getBmp(), 330, 3, null);
		
		// Text is centred under its icon at x = icon x + icon width/2 - text width/2. For example,
		// a coin icon 80 wide and text 30 wide gives 40 + 40 - 15 = 65. The best score also needs
		// setPVEParcelable to have been called.
		if (mPVEOutput!=null) {
			String output_txt = ""+mPVEOutput.coin;
			mTxtPaint.getTextBounds(output_txt, 0, output_txt.length(), mTxtRect);
			pCameraCanvas.drawText(output_txt, 40+(mTitleCoin.getWidth()/2-mTxtRect.width()/2), 43, mTxtPaint);
			
			output_txt = ""+mPVEInput.bestScore;
			mTxtPaint.getTextBounds(output_txt, 0, output_txt.length(), mTxtRect);
			pCameraCanvas.drawText(output_txt, 330+(mTitleBestScore.getWidth()/2-mTxtRect.width()/2), 43, mTxtPaint);
		}
		
		if (mLeadPlaneUserData!=null) {
			// 主炮伤害数值，玩家存活时显示
			if (mLeadPlaneUserData.isAlive) {
				pCameraCanvas.drawBitmap(mGfxBottom.getBmp(), 300.0f, 125.0f, null);
				pCameraCanvas.drawBitmap(mGfxHurt.getBmp(), 435.0f, 135.0f, null);
				
				int drawNum = 0;
				int step_num = 0;
				
				int main_gun_num = mMainGunNum;
				// Counts digits; a value of 0 or below gives 0 digits and draws nothing.
				while (main_gun_num>0) {
					main_gun_num /= 10;
					step_num++;
				}
				
				// 从个位开始，从右向左逐位绘制
				main_gun_num = mMainGunNum;
				float draw_startx = 435-mGfxNums[0].getWidth();
				float draw_starty = 135.0f;
				// Digits are drawn right to left, ending at x 435 where the hurt icon starts. For
				// 347, the 7 is drawn one digit width left of 435, the 4 two widths left and the 3
				// three widths left. Every digit is spaced by num_0's width.
				for (int i = step_num-1; i>=0; i--) {
					drawNum = main_gun_num % 10;
					main_gun_num /= 10;
					pCameraCanvas.drawBitmap(mGfxNums[drawNum].getBmp(), draw_startx-mGfxNums[0].getWidth()*(step_num-i-1), draw_starty, null);
				}
			}
		}
		
		if (mNeedShowBossHP) {
			pCameraCanvas.drawBitmap(mHPBarBossBg.getBmp(), 5.0f, 56f, null);
			
			// Scale factor of 402 at full HP, falling in proportion: 50 HP out of 200 gives 100.5.
			float bar_scale_x = 402.0f*mBossUserData.hp/mBossUserData.originalHp;

			final Matrix matrix = getDrawMatrix();
			// The matrix from getDrawMatrix is reused, so it is reset first. Scaling comes before
			// the move to (60, 56) so the translation itself is not scaled.
			matrix.reset();
			matrix.postScale(bar_scale_x, 1.0f);
			matrix.postTranslate(60f, 56f);
			
			pCameraCanvas.drawBitmap(mHPBarBossContent.getBmp(), matrix, null);
		}
	}
	
	public void startShowBossHpBar(final EnemyUserData pBossUserData) {
		mNeedShowBossHP = true;
		mBossUserData = pBossUserData;
	}
	
	/**
	 * Only clears the flag; the boss data stays referenced until the next start.
	 */
	public void stopShowBossHpBar() {
		mNeedShowBossHP = false;
	}

	/**
	 * 设置游戏输入数据
	 * @param pPVEInput
	 */
	public void setPVEParcelable(final PVEParcelable pPVEInput) {
		mPVEInput = pPVEInput;
	}

	/**
	 * 设置游戏输出数据
	 * @param pPVEOutput
	 */
	public void setPVEOutput(PVEActivity.PVEOutput pPVEOutput) {
		mPVEOutput = pPVEOutput;
	}
	
	public void setLeadPlaneUserData(final LeadPlaneUserData pLeader) {
		mLeadPlaneUserData = pLeader;
	}
	
}
