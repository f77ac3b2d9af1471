/*
 * Holds one task's reward, text, state and progress, and keeps its state in the app's shared
 * preferences. The inner Reward getters return base amounts, multiplied by the player's grade plus
 * one for daily tasks. setTask records a state value in memory and on disk, and getTask and
 * getState read it back from memory only. setProgress uses the task id to choose where progress is
 * stored: a counter for the PVE daily tasks, or a done flag for the others.
 */
package com.dorrovik.xrck.resource;

import android.content.Context;
import android.content.SharedPreferences;

public class TastResource {
	private final String isreward="reward";
	private final String part1="_part1";
	private final String part2="_part2";
	/**
	 * Prefix for the preference key that setTask builds as TASKKEY + id + isreward, so id 3 gives
	 * "task_key_3reward".
	 */
	private final String TASKKEY="task_key_";
	private String key;
	private String key_reward;//完成奖励
	private String content;
	private String rewardShow;
	/**
	 * Also returned by getRewardInter; its getters read the outer task's type.
	 */
	public Reward reward;
	public String title;
	public String scrp;
	public int id;
	private int level;
	private int theTask;
	private int forwardTask;
	private int reGet;
	private int priority;
	private int type;
	private taskContent task;
	 public static final int TASK_NO_FORWARD = -1;
	 /**
	  * Task ids compared against id in setProgress to choose how progress is stored.
	  */
	 public static final int TASK_PVE_5_DAILY = 0;
	 public static final int TASK_PVE_10_DAILY = 1;
	 public static final int TASK_PVE_20_DAILY = 2;
	 public static final int TASK_PVE_30_DAILY = 3;
	 public static final int TASK_ENERGY_DAILY = 4;
	 public static final int TASK_GUN_DAILY = 5;
	 public static final int TASK_PVE_PASS_FIRST_BIG_LEVEL = 6;
	 public static final int TASK_PVE_PASS_SECOND_BIG_LEVEL = 7;
	 public static final int TASK_PVE_PASS_THIRD_BIG_LEVEL = 8;
	 public static final String DB_TABLE_MISSILE = "missile";
	 public static final String KEY_MISSILE_ID = "_id";
	 public static final String KEY_MISSILE_NAME = "name";
	 public static final String KEY_MISSILE_INFO = "info";
	 public static final String KEY_MISSILE_KIND = "kind";
	 public static final String KEY_MISSILE_REMARK = "remark";
	 public static final String KEY_MISSILE_PREMISSILEID = "pre_missile_id";
	 public static final String KEY_MISSILE_PLAYERLEVEL = "player_level";
	 public static final String KEY_MISSILE_REPUTATION = "reputation";
	 public static final String KEY_MISSILE_EXP = "exp";
	 public static final String KEY_MISSILE_COIN = "coin";
	 public static final String KEY_MISSILE_GEM = "gem";
	 public static final String KEY_MISSILE_YUANBAO = "yuanbao";
	 public static final String KEY_MISSILE_PRIORITY = "priority";
	/**
	 * Values held in type; of these, only TYPE_Daily changes how Reward amounts are computed.
	 */
	public interface Type{
		int TYPE_1=1;//主线任务
		int TYPE_2=2;//支线任务
		int TYPE_3=3;//成就任务
		int TYPE_Daily=4;//daily任务
	}
	/**
	 * State values held in theTask and saved by setTask; the two getters return the value held in
	 * memory.
	 */
	public interface TastTag{
		int NOT_GET=0;//未领取 
		int NOT_FINISH=1;//完成未知
		int FINISHED=2;//完成未领取
		int REWARD=3;//领取奖励
	}
	/**
	 * Inner (non-static) class, so each getter reads the enclosing task's type at call time.
	 */
	public class Reward {
		int coin;
		int exp;
		int gem;
		int yuanbao;
		int reputation;
		public int getCoin() {
			// Daily amounts scale with grade: coin 10 at user grade 2 gives 10*(2+1) = 30, and
			// grade 0 gives the base 10.
			if(type==Type.TYPE_Daily)
				return coin*(UserResource.getInstance().getMyPlay().getUserGrade()+1);
			else
				return coin;
		}
		public int getGem() {
			if(type==Type.TYPE_Daily)
				return gem*(UserResource.getInstance().getMyPlay().getUserGrade()+1);
			else
			return gem;
		}
		public int getYuanbao() {
			if(type==Type.TYPE_Daily)
				return yuanbao*(UserResource.getInstance().getMyPlay().getUserGrade()+1);
			else
			return yuanbao;
		}
		public int getReputation() {
			if(type==Type.TYPE_Daily)
				return reputation*(UserResource.getInstance().getMyPlay().getUserGrade()+1);
			else
			return reputation;
		}
		public int getExp() {
			if(type==Type.TYPE_Daily)
				return exp*(UserResource.getInstance().getMyPlay().getUserGrade()+1);
			else
			return exp;
		}
		
	}
	/**
	 * Progress holder: task3 counts passed PVE levels for the four PVE daily ids, and task1 marks
	 * completion for the other ids.
	 */
	public class taskContent{
		int task3;
		boolean task1=false;
		boolean task2=true;
		int taskMax;
		public void setTask3(int task){
			task3=task;
		}
		public int getTask3(){
			return task3;
		}
		public int getTaskMax(){
			return taskMax;
		}
	}
	public Reward getRewardInter(){
		return reward;
	}
	public String getContent(){
		return content;
	}
	public String getReward(){
		
		return rewardShow;
	}
	/**
	 * Stores the state under this task's key_reward in the app-package preferences; commit writes
	 * synchronously, so callers on the UI thread wait for the disk write.
	 */
	public void setTask(Context context,int tag){
		theTask=tag;
		// The key is rebuilt from id on every call, so id must be set before the state is saved.
		key_reward=TASKKEY+id+isreward;
		SharedPreferences share=context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor ed=share.edit();
		ed.putInt(key_reward,theTask);
		ed.commit();
	}
	public int getTask(){
		
		return theTask;
	}
	/**
	 * Same value as getTask, so both names read the in-memory state.
	 */
	public int getState(){
		return getTask();
	}
	public int getId(){
		return id;
	}
	private void setProgress(int progress){
		// Ids not listed in any case leave the progress unchanged.
		switch(id){
		case TASK_PVE_5_DAILY:
		case TASK_PVE_10_DAILY:
		case TASK_PVE_20_DAILY:
		case TASK_PVE_30_DAILY:
			//每日在PVE模式下通过关卡
			task.task3=progress;
			break;
		case TASK_ENERGY_DAILY:
		case TASK_GUN_DAILY:
		case TASK_PVE_PASS_THIRD_BIG_LEVEL:
		case TASK_PVE_PASS_SECOND_BIG_LEVEL:
		case TASK_PVE_PASS_FIRST_BIG_LEVEL:
			// Any nonzero progress, including negative values, marks the task done; only 0 clears
			// the flag.
			if(progress==0)task.task1=false;
			else task.task1=true;
			break;
		}
	}
	public int getType() {
		return type;
	}

}
