/*
 * Shows a shop screen where the player upgrades a main gun and a left and right wing gun, either
 * one step at a time for coins or all the way to the top through a dialog callback. onCreate calls
 * initView, which loads the shared UserResource, wires the six upgrade buttons and the back
 * button, and then has initPlane set each gun's animation, price text and star row. Each click
 * handler changes UserResource, redraws its row through setAmView, setLwView or setRwView, and
 * onClick then rereads the coin count. The static type, set by the two start methods, decides
 * whether the back key returns a result.
 */
package com.dorrovik.wyfb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrovik.xrck.dialog.MyDialog;
import com.dorrovik.xrck.resource.UserResource;
import com.dorrovik.xrck.ui.activity.PVEActivity;
import com.dorrovik.xrck.util.AudioUtil;
import com.dorrovik.xrck.util.StatUtil;

public class ShopActivity extends Activity implements View.OnClickListener {
	UserResource userResource;
	Toast toast;
	TextView coinNumView;
	/**
	 * Coin count cached by setCoinNum; the coin upgrade handlers compare prices against it, so it
	 * must be refreshed after each change, which onClick does.
	 */
	int jinbNumb;
	private ImageView[] planes;
	private ImageView[] myPlaneView;
	private ImageView[] planeBg;
	private ImageView[] bombs;
	private TextView[] textViews;
	private int[] planeID = { R.id.type1_plane, R.id.type2_plane,
			R.id.type3_plane };
	private int[] bombID = { R.id.bomb1, R.id.bomb2, R.id.bomb3 };
	/**
	 * Main gun animations picked by amIndex() - 1; when amIndex returns 0 the callers use the last
	 * entry instead, so 0 and 5 both end on index 4.
	 */
	private int[] bombAnimID = { R.drawable.gun_anim_3_1,
			R.drawable.gun_anim_3_2, R.drawable.gun_anim_3_2,
			R.drawable.gun_anim_3_3, R.drawable.gun_anim_3_3 };
	/**
	 * Five star views for the main gun row; the wing rows below have three each.
	 */
	private int[] statAm = { R.id.star_1_1, R.id.star_1_2, R.id.star_1_3,
			R.id.star_1_4, R.id.star_1_5, };
	/**
	 * Wing animations: initPlane gives entry 0 to bombs[1] and entry 1 to bombs[2].
	 */
	private int[] bombGAnimID = { R.drawable.l_anim, R.drawable.r_anim };
	private int[] statLw = { R.id.star_2_1, R.id.star_2_2, R.id.star_2_3 };
	private int[] statrw = { R.id.star_3_1, R.id.star_3_2, R.id.star_3_3 };
	/**
	 * The first three are the buy-to-max buttons and the last three the single-step upgrade
	 * buttons; the setXxView methods hide entries 0 to 2 once a gun is at its top level.
	 */
	private final int[] imgBtn = { R.id.imgBtn1, R.id.imgBtn2, R.id.imgBtn3,
			R.id.qhBtn1, R.id.qhBtn2, R.id.qhBtn3, };
	private int[] imgId = { R.id.myView_1, R.id.myView_2, R.id.myView_3 };
	private int[] imgBg = { R.id.myView_1_1, R.id.myView_2_1, R.id.myView_3_1 };
	private int[] textId = { R.id.needCoin_1, R.id.needCoin_2, R.id.needCoin_3 };

	/**
	 * Set in onCreate and passed as the Context when saving the coin count.
	 */
	public static ShopActivity _instance;
	/**
	 * Static, so it is shared by every instance and holds whichever start method ran last; onKeyUp
	 * reads it.
	 */
	private static int type = 0;
	private static final int MAIN = 0;
	private static final int PVE = 1;

	/**
	 * Starts a view's frame animation later from the view's message queue rather than at once,
	 * since the views are set up during onCreate.
	 */
	private class RunAnim implements Runnable {
		private View view;

		public RunAnim(View view) {
			this.view = view;
		}

		public void run() {
			((AnimationDrawable) view.getBackground()).start();
		}
	}

	public static void startMainToShop(Context context) {
		Intent intent = new Intent(context, ShopActivity.class);
		type = MAIN;
		context.startActivity(intent);
	}

	/**
	 * Starts with request code 1 so the calling PVEActivity can receive the result that onKeyUp
	 * sets.
	 */
	public static void startPveToShop(PVEActivity activity) {
		Intent intent = new Intent(activity, ShopActivity.class);
		type = PVE;
		activity.startActivityForResult(intent, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before initView, because later coin saves go through _instance.
		_instance = this;
		setContentView(R.layout.shop_layout);
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Music is resumed only if it has not been released and the sound setting equals 1;
		// onPause checks the same two things.
		if (!AudioUtil.isReleaseUIBg()) {
			if (UserResource.getInstance().getHasSound(this) == 1) {
				AudioUtil.playUIBg();
			}
		}
		StatUtil.umResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!AudioUtil.isReleaseUIBg()) {
			if (UserResource.getInstance().getHasSound(this) == 1) {
				AudioUtil.pauseUIBg();
			}
		}
		StatUtil.umPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initPlane() {// 飞机类型
		bombs = new ImageView[bombID.length];
		textViews = new TextView[textId.length];
		// Starts at 1 because slot 0, the main gun, uses a grade-based animation set below; slot 1
		// gets bombGAnimID[0] and slot 2 gets bombGAnimID[1].
		for (int i = 1; i < planeID.length; i++) {
			bombs[i] = (ImageView) findViewById(bombID[i]);
			bombs[i].setBackgroundResource(bombGAnimID[i - 1]);
			bombs[i].post(new RunAnim(bombs[i]));
			textViews[i] = (TextView) findViewById(textId[i]);

		}
		bombs[0] = (ImageView) findViewById(bombID[0]);// 主炮靠特殊处理
		// A grade of 25 or more makes amIndex return 0, and 0 - 1 = -1 selects entry 4.
		bombs[0].setBackgroundResource(bombAnimID[amIndex() - 1 == -1 ? 4
				: amIndex() - 1]);
		bombs[0].post(new RunAnim(bombs[0]));
		textViews[0] = (TextView) findViewById(textId[0]);
		setLwView();
		setAmView();
		setRwView();
	}

	void setAmView() {// 刷新主炮
		// amNeedCoin returns -1 at the top level, and the row then shows the max-level text and
		// hides its buy controls.
		if (amNeedCoin() != -1) {
			textViews[0].setText("金币：" + amNeedCoin());
		} else {
			textViews[0].setText("已最强");
			textViews[0].setCompoundDrawables(null, null, null, null);
			findViewById(imgBtn[0]).setVisibility(View.INVISIBLE);
			findViewById(R.id.yjsjzj).setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < statAm.length; i++) {//亮灯
			// Index 0 lights all five stars. Otherwise the first amIndex - 1 are lit, for example
			// index 3 lights stars 0 and 1.
			if (amIndex() == 0) {
				findViewById(statAm[i]).setBackgroundResource(
						R.drawable.pve_star2);
			} else if (i < amIndex()-1) {
				findViewById(statAm[i]).setBackgroundResource(
						R.drawable.pve_star2);
			} else {
				findViewById(statAm[i]).setBackgroundResource(
						R.drawable.pve_star1);
			}
		}
	}

	void setLwView() {// 刷新左炮
		if (lwNeedCoin() != -1) {
			textViews[1].setText("金币：" + lwNeedCoin());
		} else {
			textViews[1].setText("已最强");
			textViews[1].setCompoundDrawables(null, null, null, null);
			findViewById(imgBtn[1]).setVisibility(View.INVISIBLE);
			findViewById(R.id.yjsjleft).setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < statLw.length; i++) {//亮灯
			// lwStatNum gives the lit count. Index 22 gives 1, so only the first star is lit, and
			// 24 lights all three.
			if (i < lwStatNum()) {
				findViewById(statLw[i]).setBackgroundResource(
						R.drawable.pve_star2);
			} else {
				findViewById(statLw[i]).setBackgroundResource(
						R.drawable.pve_star1);
			}
		}
	}

	void setRwView() {// 刷新右炮
		if (rwNeedCoin() != -1) {
			textViews[2].setText("金币：" + rwNeedCoin());
		} else {
			textViews[2].setText("已最强");
			textViews[2].setCompoundDrawables(null, null, null, null);
			findViewById(imgBtn[2]).setVisibility(View.INVISIBLE);
			findViewById(R.id.yjsjright).setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < statrw.length; i++) {//亮灯
			if (i < rwStatNum()) {
				findViewById(statrw[i]).setBackgroundResource(
						R.drawable.pve_star2);
			} else {
				findViewById(statrw[i]).setBackgroundResource(
						R.drawable.pve_star1);
			}
		}
	}

	int amIndex() { //主炮下标
		// Stays 5 when no branch matches, which happens for grades 20 to 24.
		int index = 5;
		// Bands of five grades: grade 7 falls below 10, so the index is 2.
		if (userResource.getMyPlay().getMyPlane().getZhupaoGrade() < 5) {
			index = 1;
		} else if (userResource.getMyPlay().getMyPlane().getZhupaoGrade() < 10) {
			index = 2;
		} else if (userResource.getMyPlay().getMyPlane().getZhupaoGrade() < 15) {
			index = 3;
		} else if (userResource.getMyPlay().getMyPlane().getZhupaoGrade() < 20) {
			index = 4;
		} else if (userResource.getMyPlay().getMyPlane().getZhupaoGrade() >= 25) {
			index = 0;
		}
		return index;
	}
	private void initView() {
		userResource = UserResource.getInstance();
		// Player data is loaded only when no plane exists yet; initPlane reads gun grades right
		// after this, so this must come first.
		if (userResource.getMyPlay().getMyPlane() == null) {
			userResource.init(this);
		}
		coinNumView = (TextView) findViewById(R.id.coinNum);
		// coinNumView has to be assigned before this call, which writes into it.
		setCoinNum();
		myPlaneView = new ImageView[imgId.length];
		planeBg = new ImageView[imgBg.length];
		//加号
		for (int i = 0; i < imgId.length; i++) {
			myPlaneView[i] = (ImageView) findViewById(imgId[i]);
			planeBg[i] = (ImageView) findViewById(imgBg[i]);
			findViewById(imgBtn[i]).setOnClickListener(this);
		}
		//强化
		findViewById(imgBtn[3]).setOnClickListener(this);
		findViewById(imgBtn[4]).setOnClickListener(this);
		findViewById(imgBtn[5]).setOnClickListener(this);
		initPlane();
		findViewById(R.id.back_main).setOnClickListener(this);
	}

	public void setCoinNum() {
		// Reread from UserResource so the cached count matches what the upgrade handlers saved.
		this.jinbNumb = userResource.getJinbNumb();
		coinNumView.getPaint().setFakeBoldText(true); // 加入此句就可以加粗
		coinNumView.setText(getString(R.string.coinNum,
				userResource.getJinbNumb()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_main:
			finish();
			break;
		case R.id.qhBtn1:// 左
			leftQianghuaClick();
			break;
		case R.id.qhBtn2:// 主炮
			amQianghuaClick();
			break;
		case R.id.qhBtn3:// 右
			rightQianghuaClick();
			break;
		case R.id.imgBtn2:// 左
			leftClick();
			break;
		case R.id.imgBtn1:// 主炮
			amClick();
			break;
		case R.id.imgBtn3:// 右
			rightClick();
			break;
		default:
			break;
		}
		// Runs after every click, including back, so jinbNumb holds the saved total before the
		// next purchase check.
		setCoinNum();
	}

	int amNeedCoin() {
		// The main gun is at its top level once its grade reaches the level's MAINGUN - 5; the
		// price comes from the need_coin table via amIndex() - 1.
		if (userResource.getMyPlay().getMyPlane().getZhupaoGrade() < userResource.getLevel().MAINGUN - 5) {
			return UserResource.need_coin[amIndex() - 1];
		} else
			return -1;
	}

	void amQianghuaClick() {
		// Called before the level check, so it runs even when the gun is already at its top level.
		StatUtil.payStrGame(this, 1, 1);
		if (userResource.getMyPlay().getMyPlane().getZhupaoGrade() < userResource.getLevel().MAINGUN - 5) {
			// The price is taken before the upgrade, so it is the cost of the current level.
			int num = amNeedCoin();
			if (jinbNumb < num) {
				Toast.makeText(this, "金币不够", Toast.LENGTH_LONG).show();
				MyDialog.OnChongzhi(this);
			} else {
				// The grade rises first so that the new amIndex picks the next animation. The
				// running one is stopped before its background is replaced.
				userResource.getMyPlay().getMyPlane().addZpGrade(this, userResource);
				AnimationDrawable admateral;
				admateral = (AnimationDrawable) bombs[0].getBackground();
				if (admateral != null && admateral.isRunning()) {
					admateral.stop();
				}
				bombs[0].setBackgroundResource(bombAnimID[amIndex() - 1 == -1 ? 4
						: amIndex() - 1]);
				bombs[0].post(new RunAnim(bombs[0]));
				// Deducts the price taken before the upgrade from the cached count.
				userResource.setJinbNumb(_instance, jinbNumb - num);
				setAmView();
				Toast.makeText(this, "主机强化成功", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "已经最强", Toast.LENGTH_LONG).show();
		}
	}

	void amClick() {//购买按钮
		StatUtil.payStrGame(this, 1, 1);
		if (userResource.getMyPlay().getMyPlane().getZhupaoGrade() < userResource.getLevel().MAINGUN - 5) {
			// Nothing changes unless the dialog answers isOk with the result "success"; "005" is
			// the request code for this gun.
			MyDialog.initSendMsg(this, new MyDialog.CallBack() {
				@Override
				public void callBack(boolean isOk, String result) {
					if (isOk) {
						if(result.equals("success")){
						amClickAll();
						}
					}

				}

			}, "005");
		} else {
			Toast.makeText(this, "已经最强", Toast.LENGTH_LONG).show();
		}
	}
	//购买
	public void amClickAll() {
		while (userResource.getMyPlay().getMyPlane().getZhupaoGrade() < userResource.getLevel().MAINGUN - 5) {
			userResource.getMyPlay().getMyPlane().addZpGrade(this, userResource);
			AnimationDrawable admateral;
			admateral = (AnimationDrawable) bombs[0].getBackground();
			if (admateral != null && admateral.isRunning()) {
				admateral.stop();
			}
			bombs[0].setBackgroundResource(bombAnimID[amIndex() - 1 == -1 ? 4
					: amIndex() - 1]);
			bombs[0].post(new RunAnim(bombs[0]));
			setAmView();
		}

	}

	int lwNeedCoin() {
		if (userResource.getWing_left_index() < 24)
			return UserResource.need_w_coin[userResource.getWing_left_index() - 21];//numbers: 24 - 21 = 3 
		else
			return -1;
	}

	int lwStatNum() {//亮灯方法
		return userResource.getWing_left_index() - 21;//numbers : 24 - 21 = 3
	}

	int rwStatNum() {
		// The right wing index starts at 26, so 27 lights one star and 29 lights all three.
		return userResource.getWing_right_index() - 26;
	}

	void leftQianghuaClick() {//左炮强化
		StatUtil.payStrGame(this, 2, 1);
		if (userResource.getWing_left_index() < 24) {//numbers: 24
			int num = lwNeedCoin();
			if (jinbNumb < num) {//不够金币
				Toast.makeText(this, "金币不够", Toast.LENGTH_LONG).show();
				MyDialog.OnChongzhi(this);
			} else {//强化成功
				// Coins are saved before the index rises; the price was read at the old index.
				userResource.setJinbNumb(_instance, jinbNumb - num);
				userResource.addWing_left_index(this);
				setLwView();
				Toast.makeText(this, "左僚机强化成功  ", Toast.LENGTH_SHORT).show();
			}
		} else {//已经最高级
			Toast.makeText(this, "左僚机 已经最强 "+userResource.getWing_left_index(),
					Toast.LENGTH_SHORT).show();
		}
	}

	void leftClick() {
		StatUtil.payStrGame(this, 2, 1);
		if (userResource.getWing_left_index() < 24) {

			MyDialog.initSendMsg(this, new MyDialog.CallBack() {
				@Override
				public void callBack(boolean isOk, String result) {
					if (isOk) {
						if(result.equals("success")){
							// Steps to index 24 with no coin charge, showing a toast and redrawing
							// the row after each step.
							while (userResource.getWing_left_index() < 24) {
								userResource.addWing_left_index(ShopActivity.this);
								setLwView();
								Toast.makeText(ShopActivity.this,
										"左僚机强化成功  ", Toast.LENGTH_SHORT).show();
							}
						}

					}

				}

			}, "004");
		} else {
			Toast.makeText(this, "左僚机 已经最强 "+userResource.getWing_left_index(),
					Toast.LENGTH_SHORT).show();
		}
	}

	int rwNeedCoin() {
		if (userResource.getWing_right_index() < 29)
			return UserResource.need_w_coin[userResource.getWing_right_index() - 26];
		else
			return -1;
	}

	void rightQianghuaClick() {
		StatUtil.payStrGame(this, 3, 1);
		if (userResource.getWing_right_index() < 29) {
			int num = rwNeedCoin();
			if (jinbNumb < num) {
				Toast.makeText(this, "金币不够", Toast.LENGTH_LONG).show();
				MyDialog.OnChongzhi(this);
			} else {
				userResource.setJinbNumb(_instance, jinbNumb - num);
				userResource.addWing_right_index(this);
				setRwView();
				Toast.makeText(this, "右僚机强化成功  ", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "右僚机 已经最强 "+userResource.getWing_right_index(),
					Toast.LENGTH_SHORT).show();
		}
	}

	void rightClick() {
		StatUtil.payStrGame(this, 3, 1);
		if (userResource.getWing_right_index() < 29) {
			MyDialog.initSendMsg(this, new MyDialog.CallBack() {
				@Override
				public void callBack(boolean isOk, String result) {
					if (isOk) {
						if(result.equals("success")){
							// Same as the left wing but up to index 29, after the dialog sent with
							// "006" reports success.
							while (userResource.getWing_right_index() < 29) {
								userResource.addWing_right_index(ShopActivity.this);
								setRwView();
								Toast.makeText(ShopActivity.this,
										"右僚机强化成功  ", Toast.LENGTH_SHORT).show();
							}
						}

					}

				}

			}, "006");
		} else {
			Toast.makeText(this, "右僚机 已经最强 "+userResource.getWing_right_index(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		// Only the first back press is handled here, not key repeats. The back_main button
		// finishes in both modes without setting a result.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (type == MAIN) {
				finish();
			} else if (type == PVE) {
				Intent intent = new Intent();
				// Result code PVE, which is 1, tells the calling PVEActivity that the shop was
				// closed.
				setResult(PVE, intent);
				finish();
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}
}
