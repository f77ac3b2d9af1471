/*
 * Level-select screen: a scrolling map of 18 level buttons, 10 path views and 10 stage markers,
 * drawn from the unlocked level count that UserResource.getMainGate() returns. onCreate binds
 * every view once into a ViewHold, sets up Pay and may show the new-player present dialog. Each
 * onResume redraws all buttons and paths from the current gate. It then jumps the map to the
 * bottom and installs a one-shot scroll listener that smooth-scrolls to the current level and
 * starts its highlight animation. Tapping an unlocked button packs the user state into a
 * PVEParcelable and starts PVEActivity.
 */
package com.dorrovik.xrck.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrovik.wyfb.LogoActivity;
import com.dorrovik.wyfb.R;
import com.dorrovik.xrck.dialog.MyDialog;
import com.dorrovik.xrck.pay.Pay;
import com.dorrovik.xrck.resource.UserResource;
import com.dorrovik.xrck.ui.activity.PVEActivity;
import com.dorrovik.xrck.ui.parcelable.PVEParcelable;
import com.dorrovik.xrck.util.AudioUtil;
import com.dorrovik.xrck.util.StatUtil;

public class PlayChoose extends Activity {


	/**
	 * Level button containers; array index i stands for level i+1, and the click handler and
	 * setView both rely on this order.
	 */
	private int[] pveId = new int[] {R.id.startPvE_Numb_1, R.id.startPvE_Numb_2,
			R.id.startPvE_Numb_3, R.id.startPvE_Numb_4, R.id.startPvE_Numb_5,
			R.id.startPvE_Numb_6, R.id.startPvE_Numb_7, R.id.startPvE_Numb_8,
			R.id.startPvE_Numb_9, R.id.startPvE_Numb_10,
			R.id.startPvE_Numb_11, R.id.startPvE_Numb_12,
			R.id.startPvE_Numb_13, R.id.startPvE_Numb_14,
			R.id.startPvE_Numb_15, R.id.startPvE_Numb_16,
			R.id.startPvE_Numb_17, R.id.startPvE_Numb_18};

	/**
	 * Path views between levels; path i is lit once the gate is past level i+1.
	 */
	private int[] wayId = new int[] { R.id.startPvE_way_1, R.id.startPvE_way_2,
			R.id.startPvE_way_3, R.id.startPvE_way_4, R.id.startPvE_way_5,
			R.id.startPvE_way_6, R.id.startPvE_way_7, R.id.startPvE_way_8,
			R.id.startPvE_way_9, R.id.startPvE_way_10
			};

	/**
	 * Current-stage markers, which exist only for the first 10 levels, so every use guards with
	 * i<10.
	 */
	private int[] pve_state_Id = new int[] { R.id.pve_state_1, R.id.pve_state_2,
			R.id.pve_state_3, R.id.pve_state_4, R.id.pve_state_5,
			R.id.pve_state_6, R.id.pve_state_7, R.id.pve_state_8,
			R.id.pve_state_9, R.id.pve_state_10 };

	/**
	 * Index 0 is the unlocked button background and index 1 the locked one.
	 */
	private int[] pveImgId = new int[] {R.drawable.stage_select, R.drawable.stage_dis};

	/**
	 * Digit images ordered 1..9 then 0, so index gate-1 gives digit gate for gates 1 to 9, and
	 * index 9 is the zero.
	 */
	private int[] numNormalImgId = new int[] {R.drawable.score_1, R.drawable.score_2, R.drawable.score_3,
			R.drawable.score_4, R.drawable.score_5, R.drawable.score_6, R.drawable.score_7, R.drawable.score_8,
			R.drawable.score_9, R.drawable.score_0};

	private int[] numSelImgId = new int[] {R.drawable.s_1, R.drawable.s_2, R.drawable.s_3,
			R.drawable.s_4, R.drawable.s_5, R.drawable.s_6, R.drawable.s_7, R.drawable.s_8,
			R.drawable.s_9, R.drawable.s_0};

	private ViewHold holder;

	private UserResource userInfo;

	public float SCREEN_DENSITY = 0;
	/**
	 * Static, so the last measured screen size is shared by every instance; scrollAnim reads
	 * SCREEN_HEIGHT.
	 */
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;

	public DisplayMetrics dm;

	public static String key_gate = "grade";

	/**
	 * A null context starts nothing.
	 */
	public static void startMe(Context context){

		if (context != null) {
			Intent playChoose = new Intent(context, PlayChoose.class);
			context.startActivity(playChoose);
		}
	}


	/**
	 * Finds the tapped button's index by id, then opens the level only if level i+1 is unlocked
	 * (i+1 <= gate); a locked tap logs and returns.
	 */
	private View.OnClickListener pveButtonOnclick = new View.OnClickListener() {

		public void onClick(View v) {

			int id = v.getId();

			int gate = userInfo.getMainGate();

			for (int i = 0; i < pveId.length; i++) {
				if (pveId[i] == id) {
					if (i+1<=gate) {
						initPveView(i);
						LogoActivity.playSound();
					}else
					{
						System.out.println("crazy id > gate gate:"+gate);
						return;
					}
					break;
				}
			}

		}
	};


	private void getDimension() {

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
		SCREEN_DENSITY = dm.density;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_layout);
		userInfo=UserResource.getInstance();
		getDimension();
		initView();
		Pay.initPay(this);
		// The present is offered only while its flag is set, and success clears it so it is
		// granted once.
		if (userInfo.getCanGetNewPresent(this)) {
			System.out.println("crazy can get new present");

			MyDialog.OnNewPresent(this, new MyDialog.CallBack() {

				public void callBack(boolean isOk, String result) {
					if (isOk) {

					if (result.equals("success")) {
						// Passes 500 to setAddJinbNumb only when the dialog reports both isOk and
						// the result "success".
						userInfo.setAddJinbNumb(PlayChoose.this, 500);
						userInfo.setCanGetNewPresent(PlayChoose.this, false);
					}
					}
					else {

						// Any non-ok result logs stat code 2.
						StatUtil.payOpenGame(PlayChoose.this, 2);
					}
				}
			});
		}else {
			System.out.println("crazy can not get new present");
		}
	}

	/**
	 * Buttons and paths are looked up inside the map layout; stage markers come from the activity
	 * view and only the first 10 slots are filled.
	 */
	private void initView() {
		holder = new ViewHold();

		holder.pLayout = (PlayChooseMap)this.findViewById(R.id.map_layout);

		holder.PveButton = new Level_btn[pveId.length];
		holder.pveStageView = new ImageView[pve_state_Id.length];
		holder.pveSmallView = new WayView[wayId.length];
		for (int i = 0; i < pveId.length; i++) {
			holder.PveButton[i] = new Level_btn((RelativeLayout) holder.pLayout
					.findViewById(pveId[i]));
			if(i<10)
			{
				holder.pveStageView[i] = (ImageView) this.findViewById(pve_state_Id[i]);
			}
			// Every button gets the shared click listener, which decides from its id whether the
			// level may open.
			holder.PveButton[i].pLayout.setOnClickListener(pveButtonOnclick);
		}

		holder.pveSmallView = new WayView[wayId.length];
		for (int i = 0; i < wayId.length; i++) {
			holder.pveSmallView[i] = new WayView((RelativeLayout) holder.pLayout
					.findViewById(wayId[i]));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setView(holder);

		// Background music resumes only if it has not been released and the sound setting equals
		// 1; onPause checks the same two conditions.
		if (!AudioUtil.isReleaseUIBg()&&UserResource.getInstance().getHasSound()==1) {
			AudioUtil.playUIBg();
		}

		StatUtil.umResume(this);

		// The 100 ms delay gives the map time to be laid out, so getHeight returns its real size
		// before the instant jump to the bottom.
		holder.pLayout.postDelayed(new Runnable() {
			public void run() {

				holder.pLayout.InstantScrollBy(0, holder.pLayout.getHeight());

				holder.pLayout.setComputeScrollListener(new ComputeScrollListener() {

					public void onComputeScroll() {
						System.out.println("ok");
						// The listener removes itself first, so scrollAnim runs only once for each
						// resume.
						holder.pLayout.setComputeScrollListener(null);
						holder.pLayout.setDuration(3000);
						scrollAnim();
					}
				});
			}
		}, 100);

	}

	@Override
	protected void onPause() {
		super.onPause();

		if (!AudioUtil.isReleaseUIBg()&&UserResource.getInstance().getHasSound()==1) {
			AudioUtil.pauseUIBg();
		}

		StatUtil.umPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Caches view references so setView and scrollAnim never repeat findViewById.
	 */
	class ViewHold {
		PlayChooseMap pLayout;
		Level_btn[] PveButton;
		WayView[] pveSmallView;
		ImageView[] pveStageView;
	}

	enum GateState {
		HAS_PLAYED, PLAYING, NO_PLAY
	}

	class Level_btn {
		RelativeLayout pLayout;
		ImageView bgView;
		RelativeLayout numLayout;

		ImageView tensView;
		ImageView onesView;
		ImageView numSingular;
		ImageView hGateView;

		public Level_btn(RelativeLayout layout) {
			pLayout = layout;
			init();
		}

		void init() {
			bgView = (ImageView) pLayout.findViewById(R.id.startPvE_Numb);
			numLayout = (RelativeLayout) pLayout.findViewById(R.id.numlay);
			tensView= (ImageView) pLayout.findViewById(R.id.num10_1);
			onesView= (ImageView) pLayout.findViewById(R.id.num10_0);
			numSingular= (ImageView) pLayout.findViewById(R.id.NumSingular);
			hGateView = (ImageView)pLayout.findViewById(R.id.HGate);

			// Shows the pressed state on bgView during DOWN and MOVE and clears it on any other
			// action, such as UP or CANCEL.
			pLayout.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN
							|| MotionEvent.ACTION_MOVE == event.getAction()) {
						bgView.setPressed(true);
					} else {
						bgView.setPressed(false);
					}
					// Returning false leaves the event unconsumed, so the container's click
					// listener still fires.
					return false;
				}
			});
		}

		/**
		 * gate is this button's level number (1-based) and gateH the highest unlocked level;
		 * locked buttons get the locked background and no digits.
		 */
		public void show(int gate, int gateH) {

			if(gate<10) {


				numLayout.setVisibility(View.INVISIBLE);
				if (gate > gateH) {
					numSingular.setVisibility(View.INVISIBLE);
					bgView.setBackgroundResource(pveImgId[1]);
				}else{

					numSingular.setVisibility(View.VISIBLE);

					// The unlocked current level uses the highlighted digit set and earlier levels
					// the normal set; for example gate 3 with gateH 3 uses numSelImgId[2].
					numSingular.setImageResource((gate==gateH?numSelImgId[gate-1]:numNormalImgId[gate-1]));
					bgView.setBackgroundResource(pveImgId[0]);
				}
			}else{
				numSingular.setVisibility(View.INVISIBLE);

				// For gate 10 or above, only level 10 can show digits: numSelImgId[0] is the tens
				// "1" and index 9 the "0". Levels 11 to 18 always fall to the locked branch.
				if(gate<=gateH &&gate <= 10)
				{

					numLayout.setVisibility(View.VISIBLE);
					onesView.setBackgroundResource((gate==gateH?numSelImgId[9]:numNormalImgId[9]));
					tensView.setBackgroundResource((gate==gateH?numSelImgId[0]:numNormalImgId[0]));
					bgView.setBackgroundResource(pveImgId[0]);
				}else{
					bgView.setBackgroundResource(pveImgId[1]);
					numLayout.setVisibility(View.INVISIBLE);
				}
}
				// The highlight frame is shown only on the current level, and only for levels up
				// to 10.
				if(gate==gateH && gate <= 10)//当前选中的
				{

					hGateView.setVisibility(View.VISIBLE);
				}else{
					hGateView.setVisibility(View.INVISIBLE);
				}
		}
	}

	/**
	 * Wraps the five segment images of one path so they always switch between the lit and unlit
	 * drawables together.
	 */
	class WayView {
		RelativeLayout pLayout;

		final int[] imageId = { R.id.pve_1, R.id.pve_2, R.id.pve_3, R.id.pve_4, R.id.pve_5 };

		ImageView[] pve_way = new ImageView[imageId.length];

		public WayView(RelativeLayout layout) {
			pLayout = layout;
			init();
		}

		void init() {
			for (int i = 0; i < imageId.length; i++) {
				pve_way[i] = (ImageView) pLayout.findViewById(imageId[i]);
			}
		}

		public void showLight() {
			for (int i = 0; i < imageId.length; i++) {
				pve_way[i].setBackgroundResource(R.drawable.stage_path_1);
			}
		}

		public void showNoLight() {
			for (int i = 0; i < imageId.length; i++) {
				pve_way[i].setBackgroundResource(R.drawable.stage_path_2);
			}
		}
	}

	/**
	 * Redraws every button from the current gate and shows the stage marker only at index gate-1,
	 * within the first 10 levels.
	 */
	private void setView(ViewHold holder) {

		int gate = userInfo.getMainGate();
		System.out.println("crazy setView: gate:"+gate);

		for (int i = 0; i < pveId.length; i++) {


			holder.PveButton[i].show(i+1,gate);
			if (gate==i+1&&i<10) {
				holder.pveStageView[i].setVisibility(View.VISIBLE);
			}
			else {
				if(i<10)
				{
				holder.pveStageView[i].setVisibility(View.INVISIBLE);
				}
			}

		}

		for (int i = 0; i < wayId.length; i++) {
			// For example, gate 3 lights paths 0 and 1 (3 > 1, 3 > 2) and leaves paths 2 to 9
			// dark.
			if (gate <= i+1) {
				holder.pveSmallView[i].showNoLight();
			} else {
				holder.pveSmallView[i].showLight();
			}
		}

	}

	/**
	 * Indexes PveButton[gate-1], so the gate must be between 1 and 18. Its position comes from
	 * getLocationOnScreen after the instant jump has been applied.
	 */
	void scrollAnim()
	{
		int gate = userInfo.getMainGate();
		int  curBtnW=holder.PveButton[gate-1].pLayout.getWidth();
		int  curBtnH=holder.PveButton[gate-1].pLayout.getHeight();
		int curBtnx,curBtny;
		int[] posi;
		 posi=new int[2];
		holder.PveButton[gate-1].pLayout.getLocationOnScreen(posi);
		curBtnx=posi[0];
		curBtny=posi[1];
		// scroll so the current level button ends up centred vertically
		holder.pLayout.smoothScrollBy(0,curBtny+curBtnH/2-SCREEN_HEIGHT/2);
		holder.PveButton[gate-1].hGateView.setBackgroundResource(R.drawable.level_btn_anim);

		// The cast needs level_btn_anim to be an AnimationDrawable, and the isRunning check avoids
		// restarting a running animation.
		AnimationDrawable anim = (AnimationDrawable) holder.PveButton[gate-1].hGateView.getBackground();
		if (!anim.isRunning())
			anim.start();
	}

	/**
	 * levelIndex is 0-based and the level passed on is 1-based; the level data is loaded before
	 * the parcel is built, so PVEActivity gets it filled in.
	 */
	private void initPveView(int levelIndex) {
		int level = levelIndex + 1;
		int gate = userInfo.getMainGate();
		int diamond = userInfo.getDomeNum(this);
		userInfo.setCurrentLevel(level,1);
		// getGameLevel returning null means the level data is not loaded yet, so init(this) loads
		// it first.
		if (userInfo.getGameLevel() == null) {
			userInfo.init(this);
		}
		PVEParcelable par= new PVEParcelable(this,UserResource.getInstance());
		Intent intent=new Intent(this,PVEActivity.class);

		intent.putExtra("PVE", par);
		this.startActivity(intent);
	}


	/**
	 * Same dialog as initCannotGameDialog, but both text lines are replaced with "not opened yet"
	 * and "to be continued".
	 */
	private void initCannotGameDialog1() {
		final Dialog dlg = new Dialog(this, R.style.dialog);
		dlg.setContentView(R.layout.pve_dialog);
		dlg.show();
		Window window = dlg.getWindow();
		RelativeLayout close=(RelativeLayout)window.findViewById(R.id.closeDialog);
		TextView cannot=(TextView)window.findViewById(R.id.dialogtext1);
		cannot.setText("还未开启");
		TextView waitfor=(TextView)window.findViewById(R.id.dialogtext2);
		waitfor.setText("待续...");
		close.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}


	/**
	 * Shows the pve_dialog layout with its default texts; the close area cancels the dialog.
	 */
	private void initCannotGameDialog() {
		final Dialog dlg = new Dialog(this, R.style.dialog);
		dlg.setContentView(R.layout.pve_dialog);
		dlg.show();
		Window window = dlg.getWindow();
		RelativeLayout close=(RelativeLayout)window.findViewById(R.id.closeDialog);
		close.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}


	/**
	 * Success clears the flag through setNeedJiesuo(false); any non-ok result logs stat code 2.
	 */
	public void jiesuoFiveStage()
	{
		System.out.println("crazy jiesuoFiveStage");


		MyDialog.OnJiesuo(PlayChoose.this, new MyDialog.CallBack() {

			public void callBack(boolean isOk, String result) {
				if (isOk) {
					if (result.equals("success")) {
						userInfo.setNeedJiesuo(PlayChoose.this, false);
					}
				}
				else
				{
					StatUtil.payOpenGame(PlayChoose.this, 2);
				}
			}
		});

	}


	/**
	 * Logs stat code 1 before showing the dialog and code 5 on success.
	 */
	private void initOpenGame() {
		StatUtil.payOpenGame(this, 1);
		MyDialog.OnOpenGame(PlayChoose.this, new MyDialog.CallBack() {

			public void callBack(boolean isOk, String result) {
				if (isOk) {

					if (result.equals("success")) {
						StatUtil.payOpenGame(PlayChoose.this, 5);
						// Reads, adds 10 and writes back, so the insurance count grows by 10 on
						// each successful purchase. The purchase also sets the open-game and
						// IsDPay flags and passes 1000 to setAddJinbNumb.
						int insuranceNum=userInfo.getInsuranceNum(PlayChoose.this);
						insuranceNum=insuranceNum+10;
						userInfo.setInsuranceNum(PlayChoose.this, insuranceNum);
						userInfo.setOpenGame(PlayChoose.this, true);
						userInfo.setAddJinbNumb(PlayChoose.this, 1000);
						UserResource.getInstance().setIsDPay(PlayChoose.this, true);
					}
				}
				else
				{
					StatUtil.payOpenGame(PlayChoose.this, 2);
				}
			}
		});
	}
	}
