/*
 * Implements BaseResource with one SharedPreferences file, named after the app package and opened
 * in private mode. Each setting maps to a fixed key through small typed get/set helpers. Every
 * write goes through an editor and commit, so the value is on disk before the setter returns. The
 * daily counter is keyed by the day number itself, with CurData recording which day key is live,
 * so getDomeNum and setDomeNum both roll it over on the first call of a new day. The static
 * pay-type methods open the file directly and take no lock.
 */
package com.dorrovik.xrck.resource;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrovik.xrck.pay.Pay;

public class ShareResource implements BaseResource {

    private static final String shareYdKey = "yindaobaoji";
	private static final String actionTimeKey = "actionTime_system";
	private static final String actionCdKey = "actionTime_leave";
	private static final String CurData = "key_cur_data";
	private final static String KEY_PAY_PAYTYPE = "'key_pay_paytype";
	private static final String KEY_HAS_SOUND = "key_hassound";
    /**
     * A static default pay type kept in memory; it is separate from the ordinal stored under
     * KEY_PAY_PAYTYPE.
     */
    public static Pay.PayType payType = Pay.PayType.PAY_BY_WAPY;
    private static final String KEY_PAY_FIRST = "key_pay_first";
    private static final String KEY_PAY_OPEN = "key_pay_open";
    private static final String KEY_PAY_DOMENUM = "key_pay_domenum";
    public static int domeNumTot = 3;
    private final static String KEY_PAY_INSURANCENUM = "key_insuranceNum";
    private static final String KEY_FIRST_IN = "key_first_present";
    private final static String KEY_Need_Jiesuo = "key_need_jiesuo";
    long Data = 0;
    /**
     * Milliseconds in a day. Dividing System.currentTimeMillis() by this gives a day number
     * counted from the epoch in UTC, so the rollover below happens at UTC midnight, not local
     * midnight.
     */
    long day = 86400000; // 一天的毫秒数
    private static final String isWingLeave = "key_wing_leave";	// 是否出现过仅返回掉落界面
    private static final String isYDI = "key_yd_insurance";
    private static final String isDPay = "key_dPay";

	@Override
	public int getYindao(Context activity) {
		// The default of -1 lets callers tell a key that was never set apart from a stored 0.
		return getIntFromShare(activity, shareYdKey, -1);
	}

	@Override
	public void setYindao(Context activity, int num) {
		setIntFromShare(activity, shareYdKey, num);
	}

	@Override
	public void setActionCD(Context activity, int num) {
		setIntFromShare(activity, actionCdKey, num);
	}

	@Override
	public void setActionTime(Context activity, long num) {
		setLongFromShare(activity, actionTimeKey, num);
	}

	@Override
	public int getActionCD(Context activity) {
		return getIntFromShare(activity, actionCdKey, 0);
	}

	@Override
	public long getActionTime(Context activity) {
		return getLongFromShare(activity, actionTimeKey, 0);
	}

    @Override
    public int getStrengthenCD(Context activity) {
        return 0;
    }

    @Override
    public void setStrengthenCD(Context activity, int num) {
    }

    @Override
    public long getStrengthenTime(Context activity) {
        return 0;
    }

    @Override
    public void setStrengthenTime(Context activity, long num) {
    }

    @Override
    public int getDailyTag(Context activity) {
        return 0;
    }

    @Override
    public void setDailyTag(Context activity, int num) {
    }

    @Override
    public long getDailyTime(Context activity) {
        return 0;
    }

    @Override
    public void setDailyTime(Context activity, long num) {
    }

    @Override
    public boolean isPayFirst(Context activity) {
        return getBooleanFromShare(activity, KEY_PAY_FIRST, false);
    }

    @Override
    public void setPayFirst(Context activity, boolean isPayFirst) {
        setBooleanFromShare(activity, KEY_PAY_FIRST, isPayFirst);
    }

    @Override
    public int getGameYindao(Context activity) {
        return 0;
    }

    @Override
    public void setGameYindao(Context activity, int num) {
    }

    @Override
    public int getActionExchange(Context activity) {
        return 0;
    }

    @Override
    public void setActionExchange(Context activity, int num) {
    }

    @Override
    public int getCoinExchange(Context activity) {
        return 0;
    }

    @Override
    public void setCoinExchange(Context activity, int num) {
    }

    @Override
    public int getGemExchange(Context activity) {
        return 0;
    }

    @Override
    public void setGemExchange(Context activity, int num) {
    }

    @Override
    public boolean getLevelReward(Context activity, int num) {
        return false;
    }

    @Override
    public void setLevelReward(Context activity, int level, boolean reward) {
    }

    @Override
    public long getStartTime(Context activity) {
        return 0;
    }

    @Override
    public void setStartTime(Context activity, long time) {
    }
    @Override
    public long getPVPTime(Context activity) {
        return 0;
    }

    @Override
    public void setPVPTime(Context activity, long time) {
    }


    @Override
    public int getOffPVELeaveTime(Context activity) {
        return 0;
    }

    @Override
    public void setOffPVELeaveTime(Context activity, int time) {

    }

    @Override
    public int getOffPVELevel(Context activity) {
        return 0;
    }

    @Override
    public void setOffPVELevel(Context activity, int level) {

    }

    @Override
    public int getOffPVEBranch(Context activity) {
        return 0;
    }

    @Override
    public void setOffPVEBranch(Context activity, int branch) {

    }

    @Override
    public long getOffPVEDestroyTime(Context activity) {
        return 0;
    }

    @Override
    public void setOffPVEDestroyTime(Context activity, long num) {

    }

    @Override
    public int getOffPVEReward(Context activity) {
        return 0;
    }

    @Override
    public void setOffPVEReward(Context activity, boolean flag) {

    }


	/**
	 * These helpers are synchronized on this instance, so only calls made through the same
	 * ShareResource are serialized. The preferences object is fetched on each call rather than
	 * cached.
	 */
	private synchronized void setIntFromShare(Context activity, String key,
			int num) {
		SharedPreferences share = activity.getSharedPreferences(
				activity.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putInt(key, num);
		// commit writes synchronously, and its boolean result is not checked.
		editor.commit();
	}
	private synchronized void setLongFromShare(Context activity, String key,
			long num) {
		SharedPreferences share = activity.getSharedPreferences(
				activity.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putLong(key, num);
		editor.commit();
	}

	private synchronized long getLongFromShare(Context activity, String key,
			long num) {
		SharedPreferences share = activity.getSharedPreferences(
				activity.getPackageName(), Context.MODE_PRIVATE);
		return share.getLong(key, num);
	}

    private synchronized boolean getBooleanFromShare(Context activity, String key,
            boolean defValue) {
        SharedPreferences share = activity.getSharedPreferences(
                activity.getPackageName(), Context.MODE_PRIVATE);
        return share.getBoolean(key, defValue);
    }

    private synchronized void setBooleanFromShare(Context activity, String key,
            boolean value) {
        SharedPreferences share = activity.getSharedPreferences(
                activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

	private synchronized int getIntFromShare(Context activity, String key,
			int num) {
		SharedPreferences share = activity.getSharedPreferences(
				activity.getPackageName(), Context.MODE_PRIVATE);
		return share.getInt(key, num);
	}

	@Override
	public int getHasSound(Context activity) {

		// Sound defaults to 1 when the key has never been written.
		return getIntFromShare(activity, KEY_HAS_SOUND, 1);
	}

	@Override
	public void setHasSound(Context activity, int num) {

		setIntFromShare(activity, KEY_HAS_SOUND, num);
	}

    public static void setPayType(Context activity, int type) {
        // save it to SharedPreferences
        SharedPreferences share = activity.getSharedPreferences(
                activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putInt(KEY_PAY_PAYTYPE, type);
        editor.commit();
    }

    /**
     * Returns the stored type as an enum ordinal, defaulting to PAY_BY_INTER's ordinal when unset.
     * Because ordinals are stored, reordering Pay.PayType would change what saved values mean.
     */
    public static int getPayType(Context activity) {
        SharedPreferences share = activity.getSharedPreferences(
                activity.getPackageName(), Context.MODE_PRIVATE);
        int payType = share.getInt(KEY_PAY_PAYTYPE, Pay.PayType.PAY_BY_INTER
                .ordinal());
        return payType;
    }


    public void setIsYDI(Context activity, boolean type) {
        setBooleanFromShare(activity, isYDI, type);
    }

    /**
     * The isYDI, isWingLeave and isDPay flags each default to false until their setter stores a
     * value.
     */
    public boolean getIsYDI(Context activity) {
        return getBooleanFromShare(activity, isYDI, false);
    }

    public void setIsWingLeave(Context activity, boolean type) {
        setBooleanFromShare(activity, isWingLeave, type);
    }

    public boolean getIsWingLeave(Context activity) {
        return getBooleanFromShare(activity, isWingLeave, false);
    }


    public boolean getIsDPay(Context activity) {
        return getBooleanFromShare(activity, isDPay, false);
    }
    public void setIsDPay(Context activity, boolean type) {
    	setBooleanFromShare(activity, isDPay, type);
    }

    @Override
    public int getDomeNum(Context activity) {
        // Returns today's count. For example, at cur = 172800000 the day number is 2. If CurData
        // holds 1, key "1" is removed, "2" is set to 0, CurData becomes 2, and 0 is returned. On
        // the very first call CurData defaults to 0, so the same rollover runs and removes key
        // "0".
        int domeNum = 0;

        long dayData = getLongFromShare(activity, CurData, 0);
        long cur = System.currentTimeMillis();
        long curDay = cur / day;
        if (dayData != curDay) {
            // 隔天数据清零
            SharedPreferences sp = activity.getSharedPreferences(
                    activity.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putLong(CurData, curDay);
            // Only the previous day's key is removed, since CurData records only that one day. The
            // new day's key is written as 0 in the same commit.
            ed.remove(String.valueOf(dayData));
            ed.putInt(String.valueOf(curDay), 0);
            ed.commit();
        } else {
            domeNum = getIntFromShare(activity, String.valueOf(curDay), 0);
        }

        return domeNum;
    }


    /**
     * Uses the same rollover check as getDomeNum. On the call that detects a new day, the counter
     * is reset to 0 and num is not stored. num is written only when CurData already equals today,
     * for example after a getDomeNum call the same day.
     */
    @Override
    public void setDomeNum(Context activity, int num) {

        long dayData = getLongFromShare(activity, CurData, 0);
        long cur = System.currentTimeMillis();
        long curDay = cur / day;

        if (dayData != curDay) {
            // 隔天数据清零
            SharedPreferences sp = activity.getSharedPreferences(
                    activity.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putLong(CurData, curDay);
            ed.remove(String.valueOf(dayData));
            ed.putInt(String.valueOf(curDay), 0);
            ed.commit();
        } else {
            setIntFromShare(activity, String.valueOf(curDay), num);
        }
    }


    @Override
    public void setOpenGame(Context activity, boolean isOpen) {
        setBooleanFromShare(activity, KEY_PAY_OPEN, isOpen);
    }

    @Override
    public boolean getOpenGame(Context activity) {
        return getBooleanFromShare(activity, KEY_PAY_OPEN, false);
    }

    @Override
    public int getInsuranceNum(Context activity) {

        // The count defaults to 1 when nothing has been stored.
        return getIntFromShare(activity, KEY_PAY_INSURANCENUM, 1);
    }

    @Override
    public void setInsuranceNum(Context activity, int num) {

        setIntFromShare(activity, KEY_PAY_INSURANCENUM, num);
    }

    @Override
    public void setCanGetNewPresent(Context activity, boolean value) {

        setBooleanFromShare(activity, KEY_FIRST_IN, value);
    }

    @Override
    public boolean getCanGetNewPresent(Context activity) {

        // This flag and the one read by getNeedJiesuo default to true, so a fresh install reads
        // true until a setter stores false.
        return getBooleanFromShare(activity, KEY_FIRST_IN, true);
    }

    @Override
    public void setNeedJiesuo(Context activity, boolean value) {
    
        setBooleanFromShare(activity, KEY_Need_Jiesuo, value);
    }

    @Override
    public boolean getNeedJiesuo(Context activity) {

        return getBooleanFromShare(activity, KEY_Need_Jiesuo, true);
    }

}
