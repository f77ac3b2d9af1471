/*
 * Declares one getter and setter pair per value of game and player state, such as the
 * first-payment flag, offline PVE progress, strengthen and action cooldowns, exchange counters,
 * guide steps, sound, daily tags and the PVP time. Every accessor takes a Context, so an
 * implementation can reach Android app storage when reading or writing. The interface holds no
 * state and sets no call order; each value is independent.
 */
package com.dorrovik.xrck.resource;

import android.content.Context;

public interface BaseResource {

	boolean isPayFirst(Context context);

	void setPayFirst(Context context, boolean flag);

	boolean getCanGetNewPresent(Context context);

	void setCanGetNewPresent(Context context, boolean flag);

	int getOffPVEReward(Context context);

	/**
	 * The setter takes a boolean while the getter returns an int, so the implementation decides
	 * how the flag maps to the stored number.
	 */
	void setOffPVEReward(Context context, boolean flag);

	int getOffPVEBranch(Context context);

	void setOffPVEBranch(Context context, int branch);

	int getOffPVELevel(Context context);

	void setOffPVELevel(Context context, int level);

	/**
	 * Timestamps such as this one are typed long, while the matching cooldowns and counters use
	 * int.
	 */
	long getOffPVEDestroyTime(Context context);

	void setOffPVEDestroyTime(Context context, long time);

	int getOffPVELeaveTime(Context context);

	void setOffPVELeaveTime(Context context, int time);

	long getStrengthenTime(Context context);

	void setStrengthenTime(Context context, long time);

	int getStrengthenCD(Context context);

	void setStrengthenCD(Context context, int cd);

	long getActionTime(Context context);

	void setActionTime(Context context, long time);

	int getActionCD(Context context);

	void setActionCD(Context context, int cd);

	int getActionExchange(Context context);

	void setActionExchange(Context context, int num);

	int getCoinExchange(Context context);

	void setCoinExchange(Context context, int num);

	int getGemExchange(Context context);

	void setGemExchange(Context context, int num);

	int getDomeNum(Context context);

	void setDomeNum(Context context, int num);

	int getInsuranceNum(Context context);

	void setInsuranceNum(Context context, int num);

	/**
	 * Guide progress is an int step rather than a flag; getGameYindao keeps a separate counter of
	 * the same kind.
	 */
	int getYindao(Context context);

	void setYindao(Context context, int yindaoTemp);

	int getGameYindao(Context context);

	void setGameYindao(Context context, int yindaoTemp);

	long getStartTime(Context context);

	void setStartTime(Context context, long startTime);

	boolean getNeedJiesuo(Context context);

	void setNeedJiesuo(Context context, boolean needJiesuo);

	int getHasSound(Context context);

	void setHasSound(Context context, int temp);

	/**
	 * Unlike the other accessors, this pair is keyed by level, so one implementation holds a
	 * reward flag for each level.
	 */
	boolean getLevelReward(Context context, int level);

	void setLevelReward(Context context, int level, boolean reward);

	boolean getOpenGame(Context context);

	void setOpenGame(Context context, boolean openGame);

	int getDailyTag(Context context);

	void setDailyTag(Context context, int dailyTime);

	long getDailyTime(Context context);

	void setDailyTime(Context context, long dailyTime);

	long getPVPTime(Context context);

	void setPVPTime(Context context, long time);

}
