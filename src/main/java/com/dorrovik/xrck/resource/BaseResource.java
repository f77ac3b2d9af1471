package com.dorrovik.xrck.resource;

import android.content.Context;

/**
 * Contract for per-player persisted flags, counters and timestamps, each read and written through
 * a Context. Times are passed as long values and cooldowns and counts as int.
 */
public interface BaseResource {

	boolean isPayFirst(Context mContext);

	void setPayFirst(Context mContext, boolean flag);

	/**
	 * Reports whether the new-player gift can still be claimed. The setter with the same name
	 * writes this flag.
	 */
	boolean getCanGetNewPresent(Context mContext);

	void setCanGetNewPresent(Context mContext, boolean flag);

	int getOffPVEReward(Context mContext);

	void setOffPVEReward(Context mContext, boolean flag);

	int getOffPVEBranch(Context mContext);

	void setOffPVEBranch(Context mContext, int branch);

	int getOffPVELevel(Context mContext);

	void setOffPVELevel(Context mContext, int level);

	long getOffPVEDestoryTime(Context mContext);

	void setOffPVEDestoryTime(Context mContext, long time);

	int getOffPVELeaveTime(Context mContext);

	void setOffPVELeaveTime(Context context, int time);

	long getStrengthenTime(Context mContext);

	void setStrengthenTime(Context mContext, long time);

	int getStrengthenCD(Context mContext);

	void setStrengthenCD(Context mContext, int cd);

	long getActionTime(Context mContext);

	void setActionTime(Context mContext, long time);

	int getActionCD(Context mContext);

	void setActionCD(Context mContext, int cd);

	int getActionExchange(Context mContext);

	void setActionExChange(Context mContext, int num);

	int getCoinExchange(Context mContext);

	void setCoinExchange(Context mContext, int num);

	int getGemExchange(Context mContext);

	void setGemExchange(Context mContext, int num);

	int getDomeNum(Context mContext);

	void setDomeNum(Context mContext, int num);

	int getInsuranceNum(Context mContext);

	void setInsuranceNum(Context mContext, int num);

	/**
	 * Guide-progress step. It is stored as an int so that several stages can be told apart.
	 */
	int getYindao(Context context);

	void setYindao(Context context, int yindaoTemp);

	int getGameYindao(Context context);

	void setGameYindao(Context context, int yindaoTemp);

	long getStartTime(Context context);

	void setStartTime(Context context, long startTime);

	boolean getNeedJiesuo(Context context);

	void setNeedJiesuo(Context context, boolean needJiesuo);

	int getHasSound(Context mContext);

	void setHasSound(Context mContext, int temp);

	/**
	 * The reward-claimed flag is kept separately for each level number.
	 */
	boolean getLevelReward(Context mContext, int level);

	void setLevelReward(Context mContext, int level, boolean reward);

	boolean getOpenGame(Context mContext);

	void setOpenGame(Context mContext, boolean openGame);

	int getDailyTag(Context mContext);

	void setDailyTag(Context mContext, int dailyTime);

	long getDailyTime(Context mContext);

	void setDailyTime(Context mContext, long dailyTime);

	long getPVPTime(Context mContext);

	void setPVPTime(Context mContext, long time);

}
