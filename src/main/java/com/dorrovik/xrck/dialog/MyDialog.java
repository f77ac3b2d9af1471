/*
 * Builds and shows the game's modal dialogs and records round results. Every dialog uses the
 * R.style.dialog theme and blocks the Back key, either through stopBackKey or an identical inline
 * key listener. Purchase prompts send their confirm button to initSendMsg, which hands a pay code
 * and the caller's CallBack to Pay.pay. Decline buttons report callBack(false, ...) directly.
 * Result bookkeeping reads and writes the UserResource singleton: pve_game_total unlocks the next
 * main gate and keeps the best score for the current level and branch, and game_BestScore does the
 * score step on its own. Button handlers close their dialog before invoking any callback.
 */
package com.dorrovik.xrck.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrovik.wyfb.LogoActivity;
import com.dorrovik.wyfb.R;
import com.dorrovik.wyfb.ShopActivity;
import com.dorrovik.xrck.pay.Pay;
import com.dorrovik.xrck.resource.GameLevel;
import com.dorrovik.xrck.resource.UserResource;

import java.util.Map;

public class MyDialog {
	
	// 引导对话框，触摸事件交给回调
	public static Dialog LeadI(Context context,onTouchMy onTouchListen){
		// Shows the lead_ins layout at once and returns the same Dialog so the caller can dismiss
		// it later. No buttons are made visible here.
		Dialog dlg = new Dialog(context, R.style.dialog);
		dlg.setContentView(R.layout.lead_ins);
		dlg.setCancelable(true);
		dlg.show();
		// stopBackKey is attached after show(). The listener is only consulted when a key event
		// arrives, so this order still blocks Back.
		stopBackKey(dlg);
		RelativeLayout layout =(RelativeLayout)dlg.getWindow().findViewById(R.id.in_show);
		layout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 // The callback may be null, in which case touches are ignored. Returning false
				 // below leaves the event unconsumed, so the layout's own touch handling still
				 // runs.
				 if(onTouchListen!=null){
					 onTouchListen.onTouch(event);
				 }
				return false;
			}
		});
		return dlg;
	}

	// 更新翅膀
	public static void LeadAddWing(Context context, CallBack callback) {
		// Reuses lead_ins with the d_yd_wing text and only the confirm button shown. The method
		// returns no handle, so the caller cannot dismiss the dialog itself; confirming closes it.
		final Dialog dlg = new Dialog(context, R.style.dialog);
		dlg.setContentView(R.layout.lead_ins);
		dlg.setCancelable(true);
		dlg.show();
		stopBackKey(dlg);
		Window window = dlg.getWindow();
		// 更改文字内容
		TextView text_1 = (TextView) window.findViewById(R.id.text_d);
		text_1.setText(R.string.d_yd_wing);
		ImageButton btnYes = (ImageButton) window.findViewById(R.id.sibmit);
		btnYes.setVisibility(View.VISIBLE);
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				LogoActivity.playSound();
				if (callback != null) {
					// The result string is null here rather than the empty string the decline
					// buttons use, so a callback shared with other dialogs should not dereference
					// result.
					callback.callBack(true, null);
				}
			}
		});
	}
    
	/**
	 * Restart prompt on lead_ins with the dialog_restart_1 text. The confirm button is restyled
	 * with dialog_pve_restart_select and pulses with scale_anim; it starts a purchase with pay
	 * code "003". The decline button reports callBack(false, null).
	 */
	public static void sendMsg(Context context,CallBack callback){
		final Dialog dlg=new Dialog(context,R.style.dialog);
		dlg.setContentView(R.layout.lead_ins);
		dlg.setCancelable(true);
		dlg.show();
		Window window = dlg.getWindow();
		stopBackKey(dlg);
		TextView text1 = (TextView)window.findViewById(R.id.text_d);
		ImageButton btnYes = (ImageButton)window.findViewById(R.id.sibmit);
		btnYes.setVisibility(View.VISIBLE);
		btnYes.setImageResource(R.drawable.dialog_pve_restart_select);
		ImageButton btnNo=(ImageButton)window.findViewById(R.id.dialog_btn_no);
		btnNo.setVisibility(View.VISIBLE);
		
		// startAnimation runs the scale animation at once. The other dialogs attach it with
		// setAnimation before show(), which starts it when the button is first drawn.
		Animation animation=AnimationUtils.loadAnimation(context, R.drawable.scale_anim);
		btnYes.startAnimation(animation);
		
		text1.setText(context.getResources().getString(R.string.dialog_restart_1));
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogoActivity.playSound();
				dlg.cancel();
				// The purchase outcome reaches callback through Pay.pay, not from this dialog.
				// cancel() above also fires the dialog's cancel listener, if one is set, which
				// dismiss() would not.
				initSendMsg(context, callback, "003");
			}
		});
		
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogoActivity.playSound();
				dlg.cancel();
				// This decline button calls callback without a null check, so callers of sendMsg
				// must pass a non-null CallBack.
				callback.callBack(false, null);
			}
		});
		
		
	}
	
	/**
	 * 自定义dialog，显示加载框
	 */
	public static Dialog showDialog(Context context,String textStr){
		
		// Builds the loading dialog but does not show it. The caller must call show() and later
		// dismiss it.
		Dialog dlg = new Dialog(context, R.style.dialog);
		dlg.setContentView(R.layout.loadingdialog);
		
		dlg.setCancelable(true);
		Window window = dlg.getWindow();
		TextView  text=(TextView)window.findViewById(R.id.text);
		
		// A null textStr hides the label with INVISIBLE rather than GONE, so the label still takes
		// up its space in the layout.
		if(textStr != null){
			text.setText(textStr);
		} else {
			text.setVisibility(View.INVISIBLE);
		}
		stopBackKey(dlg);
		return dlg;
	}
	
	/**
	 * 闯关最高分记录
	 * @param context
	 * @param score
	 */
	 public static void game_BestScore(Context context,int score) {
		// Best scores are keyed by the player's current level and branch. This call therefore has
		// to run before those values are moved on to another round.
		UserResource info = UserResource.getInstance();
		int clevel = info.getCurrentLevel();
		int cbranch = info.getCurrentBranch();
		
		try {

			// Two-step lookup, first by level and then by branch. If either step yields null, the
			// NullPointerException below is caught and logged, and no score is saved.
			GameLevel gamescore = info.getGameLevel().get(clevel).get(cbranch);

			int oldIntegral = gamescore.getBest_score();
			// Only a strictly greater score is saved. With a stored best of 500, a score of 480 or
			// 500 leaves it unchanged, while 620 is written through setBest_score.
			if (score > oldIntegral) {
				gamescore.setBest_score(context, score);
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}
	 
	 /**
	  * Result record for one PvE round. The constructor fills progress, insurance, energy, mark
	  * and rank. The tallies and rewards are set afterwards through setters. Fields are
	  * package-private so this class reads them directly, as pve_resource_total does with coin and
	  * mark.
	  */
	 public static class PveRes{
		 
		 public PveRes(int progress, int insurance, int mostInsur,int energy, int mostEnergy, int mark,int mostMark, int totalMark,int rank){
			 
			 this.progress=progress;
			 this.insurance=insurance;
			 this.mostInsur=mostInsur;
			 this.energy=energy;
			 this.mostEnergy=mostEnergy;
			 this.mark=mark;
			 this.mostMark=mostMark;
			 this.totalMark=totalMark;
			 this.rank=rank;
		 }
		 
		 public void setGetShot(int getShot){
			 this.getShot=getShot;
		 }
		 
		 public void setRunAway(int run){
			 this.runAway=run;
		 }
		 
		 public void setHurt(int hurt){
			 this.hurt=hurt;
		 }
		 
		 public void setKill(int kill){
			 this.kill=kill;
		 }
		 
		 public void setContinueKill(int kill){
			 this.continuekill=kill;
		 }
		 
		 public void setHeti(boolean heti){
			 this.heti=heti;
		 }
		 
		 public void setExp(int exp){
			 this.exp=exp;
		 }
		 
		 public void setCoin(int coin){
			this.coin=coin;
		 }
		 
		 public void setGem(int gem){
			 this.gem=gem;
		 }
		 
		 public void setYuanbao(int yuanbao){
			 this.yuanbao=yuanbao;
		 }
		 
		 public void setReputation(int reputation){
			 this.reputation=reputation;
		 }
		 
		 int getShot;
		 int runAway;
		 int hurt;
		 int continuekill;
		 int kill;
		 boolean heti;
		 int progress;
		 int insurance;
		 int mostInsur;
		 int energy;
		 int mostEnergy;
		 int mark;
		 int mostMark;
		 int totalMark;
		 int rank;
		 boolean star1;
		 boolean star2;
		 boolean star3;
		 int exp;
		 int coin;
		 int gem;
		 int yuanbao;
		 int reputation;
	 }
	 
	 /**
	  * Reward record for one PvP match. The constructor fills every field, and the package-private
	  * fields are read directly.
	  */
	 public static class PVPResource{
		 public PVPResource(int coin,int exp,int reputation,int gem,int rank,boolean win){
			 this.coin=coin;
			 this.exp=exp;
             this.reputation=reputation;
             this.gem=gem;
             this.rank=rank;
             this.win=win;
		 }
		  int coin;
		  int exp;
		  int reputation;
		  int gem;
		  boolean win;
		  int rank; //排名增加数目
	 }
	 
     /**
      * Applies a finished PvE round to the saved profile in three steps. It unlocks the next main
      * gate, stores the coin value and keeps the best score.
      */
     private static void pve_resource_total(Context context,PveRes res,GameTotal total){
		 //获取闯关信息				
		 UserResource info = UserResource.getInstance();
		 int clevel=info.getCurrentLevel();
		 int cbranch=info.getCurrentBranch();
		
		 int level=info.getMainGate();
		 info.getSmallGate();
		
		 //关卡解锁
		  if(level==clevel&&info.getLevel().mLevel>level){
			  info.setMainGate(context,level+1);
		  }
		
	    // res.coin is passed as given. No current count is read or added here, unlike the top-up
	    // handlers in OnChongzhi.
	    info.setJinbNumb(context, res.coin);
		
		 try{
			
		 // Uses the same lookup and strictly-greater rule as game_BestScore, with res.mark as the
		 // score. A null lookup skips only this step; the gate and coins are already saved by
		 // then.
		 GameLevel gamescore = info.getGameLevel().get(clevel).get(cbranch);
			
		 int integral =res.mark;

		 int oldIntegral = gamescore.getBest_score();
			
		 if(integral>oldIntegral){
		     gamescore.setBest_score(context, integral);
		 }
		 
		 }catch (NullPointerException e) {
		     e.printStackTrace();
		 }
		
	}
     
     /**
      * Public entry for round bookkeeping. No results view is passed, so the GameTotal argument is
      * null.
      */
     public static void pve_game_total(Context context,PveRes res){
    	 pve_resource_total(context, res, null);
     }
     
  /**
   * Pause dialog. Continue reports callBack(true, "fail") and return reports callBack(false,
   * "fail"), so callers must tell the two choices apart by isOk alone.
   */
  public static void pve_stopGame(Context context,final CallBack callback){
	  final Dialog dlg=new Dialog(context,R.style.dialog);
	  dlg.setContentView(R.layout.dialog_pve_stop);
	  dlg.setCancelable(true);
	  dlg.show();
	  
	  Window window=dlg.getWindow();
	  stopBackKey(dlg);
	  ImageButton continuebtn=(ImageButton)window.findViewById(R.id.continuebtn);
	  ImageButton returnbtn=(ImageButton)window.findViewById(R.id.returnbtn);
	  
	  continuebtn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			LogoActivity.playSound();
			// The cancel sits inside the null check. With a null callback, clicks play the sound
			// but the dialog stays open.
			if(callback!=null){
				dlg.cancel();
				callback.callBack(true,"fail");
			}
		}
	});
	  
      returnbtn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			LogoActivity.playSound();
			if(callback!=null){
				dlg.cancel();
				callback.callBack(false,"fail");
			}
		}
	});
  }
   
   
   /**
    * Callback for a round's end menu. It takes one of the three codes below.
    */
   public interface PveCallBack{
	   //回调函数，参数
	   public static final int RETURN=0;
	   public static final int NEXT=1;
	   public static final int AGAIN=2;
	   
	   void callBack(int num);
   }

     /**
      * Groups the views of a results panel: stat labels, three stars each with an animated copy,
      * and a back button.
      */
     static class GameTotal{
		 TextView title;
		 TextView text_bomb;
		 TextView text_kill;
		 TextView text_hurt;
		 TextView text_away;
		 TextView text_coin;
		 TextView text_inter;
		 
		 ImageView star_1;
		 ImageView star_2;
		 ImageView star_3;
		 ImageView star_1_anim;
		 ImageView star_2_anim;
		 ImageView star_3_anim;
		
		 ImageButton btn_back;
		 
	 }
	 
     /**
      * Every purchase prompt in this class ends in this call. It always selects
      * Pay.PayType.PAY_BY_MM and passes callback through unchanged, so the purchase result reaches
      * the caller from Pay.pay.
      */
     public static void initSendMsg(final Context context,final CallBack callback,final String payCode){
    	 Pay.pay(context, callback,payCode,Pay.PayType.PAY_BY_MM);
	 }
	 
    //中断游戏
	 public static void OnOpenGame(final Context context,final CallBack pListener){
		 // Unlike the lead_ins dialogs, this one wires every view before the single show() at the
		 // end.
		 final Dialog dialog=new Dialog(context,R.style.dialog);
		 final UserResource userInfo =UserResource.getInstance();
		 dialog.setContentView(R.layout.dialog_insurance_recharge);
		 dialog.setCancelable(true);
		 dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		 
		 @Override
		 public boolean onKey(DialogInterface dialog, int keyCode,
		 KeyEvent event) {
		 return keyCode==KeyEvent.KEYCODE_BACK;
		 }
		});
		
		Window window = dialog.getWindow();
		TextView text_1=(TextView)window.findViewById(R.id.text_1);
			
		TextPaint textpaint = text_1.getPaint();
		// Fake bold thickens the strokes through the paint itself, so it applies whatever typeface
		// the layout sets.
		textpaint.setFakeBoldText(true);
		
		// The remaining count is the total minus getDomeNum. With domeNumTot 10 and getDomeNum 3,
		// the OpenGame text shows 7. At 10 or above, the difference is zero or negative, and
		// OpenGame1 shows the total of 10 instead.
		int dome=UserResource.domeNumTot-userInfo.getDomeNum(context);
		if(dome<=0){
			text_1.setText(context.getString(R.string.OpenGame1, UserResource.domeNumTot));
		}else{
			text_1.setText(context.getString(R.string.OpenGame, dome));
		}
		ImageButton btnYes = (ImageButton)dialog.getWindow().findViewById(R.id.dialog_openYes);
		btnYes.setOnClickListener(new View.OnClickListener() {
		 
			 @Override
			 public void onClick(View v) {
				 LogoActivity.playSound();
				 dialog.dismiss();
				 // Confirming starts a purchase with pay code "001". The outcome goes to pListener
				 // through Pay.pay.
				 initSendMsg(context, pListener, "001");
			 }
		});
		Animation animation=AnimationUtils.loadAnimation(context, R.drawable.scale_anim);
		btnYes.setAnimation(animation);
		
		ImageButton btnNo = (ImageButton)dialog.getWindow().findViewById(R.id.dialog_cz_no);
		btnNo.setOnClickListener(new View.OnClickListener() {
		 
			 @Override
			 public void onClick(View v) {
				 LogoActivity.playSound();
				 dialog.dismiss();
				 if(pListener!=null){
					 pListener.callBack(false,"");
				 }
			 }
		});
		
		// The open_next button behaves exactly like the decline button: it closes the dialog and
		// reports callBack(false, "").
		final ImageButton nextSay = (ImageButton)dialog.getWindow().findViewById(R.id.open_next);
		nextSay.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	LogoActivity.playSound();
		    	
		    	dialog.dismiss();
		    	if(pListener!=null){
					 pListener.callBack(false,"");
				}
		    }
		});
		dialog.show();
	}
    
	//关卡礼包
    public static void OnNewPresent(Context context,final CallBack pListener){
   		 // Same shape as OnOpenGame but without the count text. Confirm buys with pay code "001",
   		 // the same code OnOpenGame uses, and decline reports callBack(false, "").
   		 final Dialog dialog=new Dialog(context,R.style.dialog);
   		 UserResource.getInstance();
   		 dialog.setContentView(R.layout.dialog_new_present);
   		 dialog.setCancelable(true);
		 dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		 
		 @Override
		 public boolean onKey(DialogInterface dialog, int keyCode,
		 KeyEvent event) {
			 return keyCode==KeyEvent.KEYCODE_BACK;
		 }
		});
		
		ImageButton btnYes = (ImageButton)dialog.getWindow().findViewById(R.id.dialog_openYes);
		btnYes.setOnClickListener(new View.OnClickListener() {
		 
			 @Override
			 public void onClick(View v) {
				 LogoActivity.playSound();
				 dialog.dismiss();
				 initSendMsg(context, pListener, "001");
			 }
		});
		
		Animation animation=AnimationUtils.loadAnimation(context, R.drawable.scale_anim);
		btnYes.setAnimation(animation);
		
		ImageButton btnNo = (ImageButton)dialog.getWindow().findViewById(R.id.dialog_cz_no);
		btnNo.setOnClickListener(new View.OnClickListener() {
		 
			 @Override
			 public void onClick(View v) {
				 LogoActivity.playSound();
				 dialog.dismiss();
				 if(pListener!=null){
					 pListener.callBack(false,"");
				 }
			 }
		});
	
		dialog.show();
		
	}
    
  //消耗品礼包
    public static void OnWuyeVIP(Context context,final CallBack pListener){
   		 // Same confirm and decline pattern on the dialog_wuye_vip layout, buying with pay code
   		 // "020".
   		 final Dialog dialog=new Dialog(context,R.style.dialog);
   		 UserResource.getInstance();
   		 dialog.setContentView(R.layout.dialog_wuye_vip);
   		 dialog.setCancelable(true);
		 dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		 
		 @Override
		 public boolean onKey(DialogInterface dialog, int keyCode,
		 KeyEvent event) {
			 return keyCode==KeyEvent.KEYCODE_BACK;
		 }
		});
		
		ImageButton btnYes = (ImageButton)dialog.getWindow().findViewById(R.id.dialog_openYes);
		btnYes.setOnClickListener(new View.OnClickListener() {
		 
			 @Override
			 public void onClick(View v) {
				 LogoActivity.playSound();
				 dialog.dismiss();
				 initSendMsg(context, pListener, "020");
			 }
		});
		
		Animation animation=AnimationUtils.loadAnimation(context, R.drawable.scale_anim);
		btnYes.setAnimation(animation);
		
		ImageButton btnNo = (ImageButton)dialog.getWindow().findViewById(R.id.dialog_cz_no);
		btnNo.setOnClickListener(new View.OnClickListener() {
		 
			 @Override
			 public void onClick(View v) {
				 LogoActivity.playSound();
				 dialog.dismiss();
				 if(pListener!=null){
					 pListener.callBack(false,"");
				 }
			 }
		});
	
		dialog.show();
		
	}
    
  //战斗机礼包
    public static void OnWuyeBB(Context context,final CallBack pListener){
   		 // Same confirm and decline pattern on dialog_wuye_bb, buying with pay code "021".
   		 final Dialog dialog=new Dialog(context,R.style.dialog);
   		 UserResource.getInstance();
   		 dialog.setContentView(R.layout.dialog_wuye_bb);
   		 dialog.setCancelable(true);
		 dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		 
		 @Override
		 public boolean onKey(DialogInterface dialog, int keyCode,
		 KeyEvent event) {
			 return keyCode==KeyEvent.KEYCODE_BACK;
		 }
		});
		
		ImageButton btnYes = (ImageButton)dialog.getWindow().findViewById(R.id.dialog_openYes);
		btnYes.setOnClickListener(new View.OnClickListener() {
		 
			 @Override
			 public void onClick(View v) {
				 LogoActivity.playSound();
				 dialog.dismiss();
				 initSendMsg(context, pListener, "021");
			 }
		});
		
		Animation animation=AnimationUtils.loadAnimation(context, R.drawable.scale_anim);
		btnYes.setAnimation(animation);
		
		ImageButton btnNo = (ImageButton)dialog.getWindow().findViewById(R.id.dialog_cz_no);
		btnNo.setOnClickListener(new View.OnClickListener() {
		 
			 @Override
			 public void onClick(View v) {
				 LogoActivity.playSound();
				 dialog.dismiss();
				 if(pListener!=null){
					 pListener.callBack(false,"");
				 }
			 }
		});
	
		dialog.show();
		
	}
    
    
    
	//导弹解锁
    public static void OnJiesuo(Context context,final CallBack pListener){
    	// Same confirm and decline pattern on dialog_jiesuo, buying with pay code "007".
    	final Dialog dialog=new Dialog(context,R.style.dialog);
    	UserResource.getInstance();
    	dialog.setContentView(R.layout.dialog_jiesuo);
    	dialog.setCancelable(true);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		 
		 @Override
		 public boolean onKey(DialogInterface dialog, int keyCode,
		 KeyEvent event) {
			 return keyCode==KeyEvent.KEYCODE_BACK;
		 }
		});
		
		ImageButton btnYes = (ImageButton)dialog.getWindow().findViewById(R.id.dialog_openYes);
		btnYes.setOnClickListener(new View.OnClickListener() {
		 
			 @Override
			 public void onClick(View v) {
				 LogoActivity.playSound();
				 dialog.dismiss();
				 initSendMsg(context, pListener, "007");
			 }
		});
		
		Animation animation=AnimationUtils.loadAnimation(context, R.drawable.scale_anim);
		btnYes.setAnimation(animation);
		
		ImageButton btnNo = (ImageButton)dialog.getWindow().findViewById(R.id.dialog_cz_no);
		btnNo.setOnClickListener(new View.OnClickListener() {
		 
			 @Override
			 public void onClick(View v) {
				 LogoActivity.playSound();
				 dialog.dismiss();
				 if(pListener!=null){
					 pListener.callBack(false,"");
				 }
			 }
		});
	
		dialog.show();
		
	}
    
  //充值
    public static void OnChongzhi(final Context context){
   		 // Top-up menu with four purchase buttons. It builds its own callbacks, so the caller
   		 // receives no result.
   		 final Dialog dialog=new Dialog(context,R.style.dialog);
   		 UserResource.getInstance();
   		 dialog.setContentView(R.layout.dialog_chongzhi);
   		 dialog.setCancelable(true);
		 dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		 
		 @Override
		 public boolean onKey(DialogInterface dialog, int keyCode,
		 KeyEvent event) {
			 return keyCode==KeyEvent.KEYCODE_BACK;
		 }
		});
		
		ImageButton btn_1 = (ImageButton)dialog.getWindow().findViewById(R.id.dialog_cz_p1);
		btn_1.setOnClickListener(new View.OnClickListener() {
		 
			 @Override
			 public void onClick(View v) {
				 LogoActivity.playSound();
				 dialog.dismiss();
				 initSendMsg(context, new CallBack() {
					
					@Override
					public void callBack(boolean isOk, String result) {
						// Coins are added only when the purchase reports isOk and the exact result
						// "success". With 30000 coins held, this first option leaves 150000. Any
						// other outcome changes nothing.
						if(isOk){
							if(result.equals("success")){
								int num=UserResource.getInstance().getJinbNumb();
					    		UserResource.getInstance().setJinbNumb(context, 120000+num);
					    		// Refreshes the coin count shown on the shop screen through its
					    		// static instance.
					    		ShopActivity._instance.setCoinNum();
							}
						}
					}
				}, "011");
			 }
		});
		
		ImageButton btn_2 = (ImageButton)dialog.getWindow().findViewById(R.id.dialog_cz_p2);
		btn_2.setOnClickListener(new View.OnClickListener() {
		 
			 @Override
			 public void onClick(View v) {
				 LogoActivity.playSound();
				 dialog.dismiss();
				 initSendMsg(context, new CallBack() {
						
						@Override
						public void callBack(boolean isOk, String result) {
							if(isOk){
								if(result.equals("success")){
									int num=UserResource.getInstance().getJinbNumb();
						    		// The second option adds 140000 coins on success. It reads the
						    		// current count and writes the sum, the same way as the first
						    		// option.
						    		UserResource.getInstance().setJinbNumb(context, 140000+num);
						    		ShopActivity._instance.setCoinNum();
								}
							}
						}
					}, "012");
			 }
		});
		
		ImageButton btn_3 = (ImageButton)dialog.getWindow().findViewById(R.id.dialog_cz_p3);
		btn_3.setOnClickListener(new View.OnClickListener() {
		 
			 @Override
			 public void onClick(View v) {
				 LogoActivity.playSound();
				 dialog.dismiss();
				 initSendMsg(context, new CallBack() {
						
						@Override
						public void callBack(boolean isOk, String result) {
							if(isOk){
								if(result.equals("success")){
									int num=UserResource.getInstance().getJinbNumb();
						    		// The third option adds 180000 coins on success.
						    		UserResource.getInstance().setJinbNumb(context, 180000+num);
						    		ShopActivity._instance.setCoinNum();
								}
							}
						}
					}, "013");
			 }
		});
		
		ImageButton btn_4 = (ImageButton)dialog.getWindow().findViewById(R.id.dialog_cz_p4);
		btn_4.setOnClickListener(new View.OnClickListener() {
		 
			 @Override
			 public void onClick(View v) {
				 LogoActivity.playSound();
				 dialog.dismiss();
				 initSendMsg(context, new CallBack() {
						
						@Override
						public void callBack(boolean isOk, String result) {
							if(isOk){
								if(result.equals("success")){
									int num=UserResource.getInstance().getJinbNumb();
						    		// The fourth option adds 500000 coins on success. With 30000
						    		// held, the total becomes 530000.
						    		UserResource.getInstance().setJinbNumb(context, 500000+num);
						    		ShopActivity._instance.setCoinNum();
								}
							}
						}
					}, "014");
			 }
		});
		
		ImageButton btnNo = (ImageButton)dialog.getWindow().findViewById(R.id.dialog_cz_no);
		btnNo.setOnClickListener(new View.OnClickListener() {
		 
			 @Override
			 public void onClick(View v) {
				 LogoActivity.playSound();
				 // Closing the menu reports nothing, since this method takes no callback.
				 dialog.dismiss();
				
			 }
		});
	
		dialog.show();
		
	}
	/**
	 * 是否需要打开炮台保险
	 * @param pContext
	 * @param callback
	 */
	public static void onPayInsurance(Context pContext,CallBack callback){
		// Reuses lead_ins with the dialog_insurance text. Confirm buys with pay code "002" and
		// decline reports callBack(false, ""). The inline key listener behaves the same as
		// stopBackKey.
		final Dialog dialog=new Dialog(pContext,R.style.dialog);
		dialog.setContentView(R.layout.lead_ins);
		dialog.setCancelable(true);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			 
			 @Override
			 public boolean onKey(DialogInterface dialog, int keyCode,
			 KeyEvent event) {
				 return keyCode==KeyEvent.KEYCODE_BACK;
			 }
			});
		Window window = dialog.getWindow();
		TextView text_1=(TextView)window.findViewById(R.id.text_d);
		text_1.setText(R.string.dialog_insurance);
		ImageButton btnYes = (ImageButton)window.findViewById(R.id.sibmit);
		btnYes.setVisibility(View.VISIBLE);
		btnYes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogoActivity.playSound();
				dialog.dismiss();
				initSendMsg(pContext, callback, "002");
			}
		});
		//按钮缩放动画
		Animation animation=AnimationUtils.loadAnimation(pContext, R.drawable.scale_anim);
		btnYes.setAnimation(animation);
		//no
		ImageButton btnNo = (ImageButton)window.findViewById(R.id.dialog_btn_no);
		btnNo.setVisibility(View.VISIBLE);
		btnNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogoActivity.playSound();
				dialog.dismiss();
				if(callback!=null){
					callback.callBack(false, "");
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * 金币不够
	 */
	public static void onPayCoin(Context pContext,CallBack callBack){
		// Coin-shortage prompt on lead_ins. Confirm buys with pay code "004" and decline reports
		// callBack(false, "").
		Dialog dialog=new Dialog(pContext,R.style.dialog);
		dialog.setContentView(R.layout.lead_ins);
		Window window=dialog.getWindow();
		
		TextView Text=(TextView)window.findViewById(R.id.text_d);
		Text.setText(R.string.coin_lack);
		
		dialog.setCancelable(true);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			 
			 @Override
			 public boolean onKey(DialogInterface dialog, int keyCode,
			 KeyEvent event) {
				 return keyCode==KeyEvent.KEYCODE_BACK;
			 }
			});
		ImageButton btnYes = (ImageButton)window.findViewById(R.id.sibmit);
		btnYes.setVisibility(View.VISIBLE);
		btnYes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogoActivity.playSound();
				dialog.dismiss();
				initSendMsg(pContext, callBack, "004");
			}
		});
		
		Animation animation=AnimationUtils.loadAnimation(pContext, R.drawable.scale_anim);
		btnYes.setAnimation(animation);
		
		ImageButton btnNo = (ImageButton)window.findViewById(R.id.dialog_btn_no);
		btnNo.setVisibility(View.VISIBLE);
		btnNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogoActivity.playSound();
				dialog.dismiss();
				if(callBack!=null){
					callBack.callBack(false, "");
				}
			}
		});
		dialog.show();
	
	}
	
	//结果回调
	public interface CallBack{
		/**
		 * isOk carries the outcome. In this class, result is compared with "success" after
		 * purchases in OnChongzhi, is "fail" from the pause dialog, "" from most declines, and
		 * null from LeadAddWing and sendMsg.
		 */
		void callBack(boolean isOk,String result);
	}

    
    public interface  onTouchMy{
    	/**
    	 * Receives each raw MotionEvent delivered to LeadI's layout.
    	 */
    	void onTouch(MotionEvent event);
    }

	/**
	 * Returning true for KEYCODE_BACK consumes both its down and up events. As a result, the
	 * dialog's default cancel-on-Back never runs, even though these dialogs are
	 * setCancelable(true). Every other key returns false and is handled normally.
	 */
	public static void stopBackKey(Dialog view){
		view.setOnKeyListener(new DialogInterface.OnKeyListener() {
			 
			 @Override
			 public boolean onKey(DialogInterface dialog, int keyCode,
			 KeyEvent event) {
				 return keyCode==KeyEvent.KEYCODE_BACK;
			 }
		});
	}
}
