/*
 * Serves as the game's launch and main-menu screen: it prepares audio, user data and payment,
 * shows the menu with its animations, and routes menu clicks to the game, the shop, the sound
 * toggle and two purchase dialogs. When UserResource.init reports true, initTable wipes and
 * reseeds the database and preferences, and initPlayer then sets the starting plane, wingmen and
 * level, in that order. Flags shared with background threads (isUpdateStop, sleepOver,
 * isStopActivity, firstLoading) decide whether the game screen may open. Back is a two-press exit
 * driven by isExit and mHandler.
 */
package com.dorrovik.wyfb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorrovik.xrck.activity.PlayChoose;
import com.dorrovik.xrck.db.DragonForceDB;
import com.dorrovik.xrck.db.PlayerBeautyTable;
import com.dorrovik.xrck.db.PlayerGunTable;
import com.dorrovik.xrck.dialog.MyDialog;
import com.dorrovik.xrck.dialog.MyDialog.CallBack;
import com.dorrovik.xrck.pay.Pay;
import com.dorrovik.xrck.resource.GirlPlaneInfo;
import com.dorrovik.xrck.resource.UserResource;
import com.dorrovik.xrck.util.AudioUtil;
import com.dorrovik.xrck.util.StatUtil;

public class LogoActivity extends Activity implements OnClickListener {

	public DisplayMetrics dm;
	/**
	 * getDimension writes these on each startGame. They are static, so they can be read without a
	 * reference to this activity.
	 */
	public static int SCREEN_WIDTH=0;
	public static int SCREEN_HEIGHT=0;
	
	public static final String PREF_FIRST_ENTER = "first_enter";
	
	/**
	 * onDestroy sets this, and goGame and the thread in startActivityByFirstLoading check it, so
	 * neither opens the game screen once this activity is destroyed.
	 */
	private boolean isStopActivity = false;
	/**
	 * isUpdateStop and sleepOver both start true, so goGame passes its guard at once; startSleep
	 * only ever sets sleepOver to true, after 2000 ms.
	 */
	private boolean isUpdateStop = true;
	private boolean sleepOver = true;
	private Dialog dlg = null;
	
	/**
	 * Holds the most recently created instance; onCreate sets it and nothing here clears it.
	 */
	public static LogoActivity _instance = null;
	

	private boolean initData = false;

	/**
	 * The plane type that initPlayer gives the player.
	 */
	final int planeType = 2;
	
	protected void onStart() {
		super.onStart();
	}

	public float SCREEN_DENSITY = 0;
	private void getDimension() {
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
		SCREEN_DENSITY = dm.density;
	}

	/**
	 * Sets things up in this order: audio, then user data (reset when init reports true), then
	 * payment, then the menu view via startGame.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		_instance = this;
		AudioUtil.init(this);
		if(UserResource.getInstance().init(this)) {
			firstLoading = true;
			initTable(this);
			initPlayer();
		}
		Pay.initPay(this);
		startGame();
	}
	
	void init() {
	}

	private void initView() {
		findViewById(R.id.begin_game).setOnClickListener(this);
		findViewById(R.id.begin_game_shop).setOnClickListener(this);
		findViewById(R.id.begin_game_set).setOnClickListener(this);
		findViewById(R.id.btn_wyvip).setOnClickListener(this);
		findViewById(R.id.btn_wybb).setOnClickListener(this);
		if (UserResource.getInstance().getHasSound(this) == 1) {
			((ImageView) findViewById(R.id.begin_game_set)).setImageResource(R.drawable.game_set2);
		} else {
			((ImageView) findViewById(R.id.begin_game_set)).setImageResource(R.drawable.game_set1);
		}
	}

	private void startSleep() {
		new Thread() {
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				sleepOver = true;
			}
		}.start();

	}

	/**
	 * Returns the installed version name, or null when the package info cannot be read.
	 */
	private String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packInfo == null) {
			return null;
		} else {
			String version = packInfo.versionName;
			Log.d("getVersionName", "version: " + version);
			return version;
		}

	}

	
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.begin_game:
			goGame();
			playSound();
			break;
		case R.id.btn_wyvip:
			showWuyeVIP();
			break;
		case R.id.btn_wybb:
			showWuyeBB();
			break;
		case R.id.begin_game_shop:
			playSound();
			ShopActivity.startMainToShop(this);
			StatUtil.mainUIClick(this, 2);
			break;
		case R.id.begin_game_set:
			playSound();
			// Switches the stored sound setting between 1 and 0 and swaps the icon to match, using
			// the same mapping initView applies when the menu first appears (game_set2 when on,
			// game_set1 when off). Stat code 4 is recorded.
			if (UserResource.getInstance().getHasSound(this) == 1) {
				UserResource.getInstance().setHasSound(this, 0);
				((ImageView) findViewById(R.id.begin_game_set)).setImageResource(R.drawable.game_set1);
			} else {
				UserResource.getInstance().setHasSound(this, 1);
				((ImageView) findViewById(R.id.begin_game_set)).setImageResource(R.drawable.game_set2);
			}
			StatUtil.mainUIClick(this, 4);
			break;
		}

	}

	/**
	 * Builds the menu: inflates the layout, wires the buttons, records the screen size and starts
	 * the animations. It then repeats the UserResource init check, resetting the tables and player
	 * again when that reports true and clearing firstLoading otherwise.
	 */
	public void startGame() {
		setContentView(R.layout.main);
		initView();
		getDimension();
		startAnimation();
		if(UserResource.getInstance().init(this)) {
			firstLoading = true;
			initTable(this);
			initPlayer();
		} else {
			firstLoading = false;
		}
		
	}

	private void startAnimation() {
		// The background of begin_game_bg1 must be an AnimationDrawable, or the cast throws. It is
		// started only when not already running, while begin_game_bg2 gets a rotation animation.
		AnimationDrawable anim = (AnimationDrawable)findViewById(R.id.begin_game_bg1).getBackground();
		if(null != anim) {
			if(!anim.isRunning()) {
				anim.start();
			}
		}
		 Animation animRotate = AnimationUtils.loadAnimation(this,R.drawable.start_rotate);
		 findViewById(R.id.begin_game_bg2).startAnimation(animRotate);
		
	}

	private void checkShare() {
			if(UserResource.getInstance().init(this)) {
				firstLoading = true;
				initTable(this);
				initPlayer();
			} else {
				firstLoading = false;
			}
		closeDlg();
	}

	/**
	 * Cancels the given dialog and ignores a null one.
	 */
	private void stopDialog(Dialog dlg) {
		if (dlg == null) {
			return;
		}
		dlg.cancel();
	}

	private void startActivity() {
		Intent intent = new Intent(this, PlayChoose.class);
		startActivity(intent);
	}
	
	private void returnDialog() {
		

	}
	
	private boolean firstLoading = false;

	private void startActivityByFirstLoading() {
		new Thread() {
			public void run() {
				// Polls every 200 ms until both gates are true. Then, unless the activity was
				// destroyed in the meantime, it reinitialises when firstLoading is set and opens
				// PlayChoose before finishing this screen.
				while (!isUpdateStop || !sleepOver) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				if (!isStopActivity) {
					if(firstLoading) {
						initTable(LogoActivity.this);
						initPlayer();
					}
					startActivity();
					finish();
				}


			}
		}.start();
	}

	/**
	 * Opens PlayChoose only while both gates are true and the activity is still alive, then
	 * records stat code 1. This screen is not finished, so back returns to the menu.
	 */
	private synchronized void goGame() {
		if (!isUpdateStop || !sleepOver || isStopActivity) {
			return;
		}
		
		
			startActivity();
		StatUtil.mainUIClick(this, 1);

	}
	
	/**
	 * Expects the drink-girl list to hold quality-type-1 girls with image ids 0 and 1; these
	 * become the left and right wingmen and are marked as owned. If several girls match an id, the
	 * last one in the list wins. Finally, the current level is set to 1, 1.
	 */
	void initPlayer() {
		UserResource userInfo = UserResource.getInstance();
		userInfo.getMyPlay().setMyPlaneType(this, planeType);
		userInfo.initPlayerDB(this);
		
		
		GirlPlaneInfo leftGirl = null;
		GirlPlaneInfo rightGirl = null;
		for(GirlPlaneInfo girl : userInfo.getDrinkGirl()) {
			if(girl.getQuality() == GirlPlaneInfo.QUALITY_TYPE1) {
				if(girl.getImgId() == 0) {
					leftGirl = girl;
				} else if(girl.getImgId() == 1) {
					rightGirl = girl;
				}
			}
		}
		leftGirl.setbHas(LogoActivity.this, true, userInfo);
		rightGirl.setbHas(LogoActivity.this, true, userInfo);
		userInfo.getMyPlay().setlGirl(this, leftGirl, userInfo);
		userInfo.getMyPlay().setrGirl(this, rightGirl, userInfo);
		
		userInfo.setCurrentLevel(1, 1);
	}
	/**
	 * Must run before initPlayer. It deletes the database and clears the preferences named after
	 * the package, then seeds one gun row ("2","1") and two beauty rows that differ only in their
	 * first value, 21 and 26. The second row reuses the array by overwriting index 0 after the
	 * first insert.
	 */
	public void initTable(Context context) {
		Log.d("UserNameChoose", "initTable");
		DragonForceDB.delete(context);
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		// commit writes synchronously, so the preferences are already empty before the seeding
		// below runs.
		editor.commit();
		
		String[] player_gun = new String[] { String.valueOf(2), String.valueOf(1), };
		PlayerGunTable.addPlayer(context, player_gun);
		UserResource.getInstance().getLevel().init(context);
		
		String[] player_beauty = new String[] { String.valueOf(21), String.valueOf(true), String.valueOf(1), String.valueOf(1), };
		PlayerBeautyTable.addPlayer(context, player_beauty);
		player_beauty[0] = String.valueOf(26);
		PlayerBeautyTable.addPlayer(context, player_beauty);
		
		UserResource.getInstance().init();
	}


	protected void onResume() {
		StatUtil.umResume(this);
		super.onResume();
	}

	protected void onPause() {
		StatUtil.umPause(this);
		super.onPause();
	}
	/**
	 * synchronized, and it nulls dlg after dismissing it, so a repeated call, such as from
	 * checkShare and later onDestroy, does nothing the second time.
	 */
	private synchronized void closeDlg() {
		if(dlg != null) {
			dlg.dismiss();
			dlg = null;
		}
	}
	protected void onDestroy() {
		super.onDestroy();
		closeDlg();
		isStopActivity = true;
		// Mobile data is switched off only when App.openNet shows it was switched on earlier. The
		// flag is cleared first, so this runs once.
		if(App.openNet) {
			App.openNet = false;
			App.setMobileDataEnabled(this, false);
		}
	}
	
	/**
	 * Plays the select effect only when the stored sound setting is 1, the value the settings
	 * button switches on.
	 */
	public static void playSound() {
		if(UserResource.getInstance().getHasSound() == 1) {
			AudioUtil.playSound(R.raw.select_effect);
		}
	}
	public static void saveResource() {
	}
	

	/**
	 * Returns true when any network of any type is connected, not only Wi-Fi. A null manager or
	 * network list gives false.
	 */
	public static boolean isWiFiActive(Context inContext) {
	    Context context = inContext.getApplicationContext();
	    ConnectivityManager connectivity = (ConnectivityManager) context
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (connectivity != null) {
	        NetworkInfo[] info = connectivity.getAllNetworkInfo();
	        if (info != null) {
	            for (int i = 0; i < info.length; i++) {
	                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
	                    if( info[i].isConnected() ){
	                        return true;
	                    }
	                }
	            }
	        }
	    }
	    return false;
	}
	/**
	 * The back key is consumed here and sent to exit; every other key gets the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//双击退出函数
			exit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	boolean isExit;
	/**
	 * The first press sets isExit, shows a toast and posts a message that clears the flag 2000 ms
	 * later. A second press inside that window sends the user to the home screen and ends the
	 * process with System.exit(0).
	 */
	public void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			// 利用handler延迟发送更改状态信息
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			// 彻底退出
			 Intent intent = new Intent(Intent.ACTION_MAIN);
	         intent.addCategory(Intent.CATEGORY_HOME);
	         startActivity(intent);
			System.exit(0);
		}
	}

	/**
	 * Created on the thread that constructs the activity, so the delayed message from exit is
	 * handled there. Any message it receives resets isExit.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	
	public void showWuyeVIP(){
		System.out.println("crazy can get new present");
		MyDialog.OnWuyeVIP(this, new CallBack() {
			@Override
			public void callBack(boolean isOk, String result) {
				// On success, adds 250000 through setAddJinbNumb. When isOk is false, it records
				// payOpenGame with code 2. When isOk is true but the result is not "success",
				// nothing changes.
				if(isOk) {
					if(result.equals("success")) {
						UserResource.getInstance().setAddJinbNumb(LogoActivity.this, 250000);
					}
				} else {
					StatUtil.payOpenGame(LogoActivity.this, 2);
				}
			}
		});
	}
	
	public void showWuyeBB(){
		MyDialog.OnWuyeBB(this, new CallBack() {
			@Override
			public void callBack(boolean isOk, String result) {
				if(isOk) {
					// On success, adds 200000 and raises the stored insurance count by 50; for
					// example, 10 becomes 60. A refusal records the same payOpenGame code 2 as the
					// VIP dialog.
					if(result.equals("success")) {
						UserResource.getInstance().setAddJinbNumb(LogoActivity.this, 200000);
						final int _insureNum = UserResource.getInstance().getInsuranceNum(LogoActivity.this);
						UserResource.getInstance().setInsuranceNum(LogoActivity.this, _insureNum + 50);
					}
				} else {
					StatUtil.payOpenGame(LogoActivity.this, 2);
				}
			}
		});
	}
}
