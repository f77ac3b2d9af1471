/*
 * Shared game constants. Every interface field is implicitly public static final, so fields
 * written without those modifiers are constants too, and implementing classes can use them
 * unqualified.
 */
package com.dorrovik.xrck.resource;

public interface MyResource {
	public  boolean UPLOADING = true;
	public static final boolean PLAYALONE = false;
	public static final boolean CODETEST = false;
	public  static final int PAY_CD = 10;
	public static final int unitCoin = 10000;
	public static final int money = 10;
	public static final String NAME_UID = "name";
	public static final String PASSWORD_UID = "loading_pass";
	public static final String ID_UID = "loading_id";
	String HOLDER = "holder";	
	public String uploadTag = "uploading";
	public String channel_id = "";
	
	// 游戏配置
	public  int girlDrinkToGirl = 20000;
	public String actionTime = "action";
	public String girlTime = "girls";
	public int XINGDONG_NUMB = 5;
	int drinkAdd = 5; 
	int actionNeed = 10;
	/**
	 * 24*3600*1000 = 86,400,000 milliseconds, one day, which still fits in an int.
	 */
	public  int actionupdateTime = 24*3600*1000;
	/**
	 * 1*3600*1000 = 3,600,000 milliseconds.
	 */
	public  int girlupdateTime = 1*3600*1000; // 一小时为单位
	public  int girlRefreshTimer = 1; // 分钟单位
	/**
	 * 10*3600*1000 = 36,000,000 milliseconds.
	 */
	public int dailyNotifyTime = 10*3600*1000;
	/**
	 * 30*60 = 1800, with no factor of 1000, unlike the millisecond values above.
	 */
	public int leaveActionTime = 30*60;
	public String FIRST = "is_First";	
	int drinkEquil = 10;
	public final static String DATA = "2013-08-23";
	public  String appCode = "0";	
	public int mainPlane = 3;
	public int girlDrinkToMe = 2000;	
	public int girlUpdate = 50;
	/**
	 * Alpha values use the 0 to 255 scale, so 76 is roughly 30% opacity and 255 fully opaque.
	 */
	public int imgAlpha = 76;
	public int imgNormalAlpha = 255;
	/**
	 * The four thresholds rise in order: 30, 60, 80, 94.
	 */
	public float girl_update_type1 = 30;
	public float girl_update_type2 = 60;
	public float girl_update_type3 = 80;
	public float girl_update_type4 = 94;
	// 学习数据
	public  int MAXLEVEL = 30;
	// 按键cd时间
	public int CID = 1;
	public int CD = 240;
	
	// 付费点
	public  int girlHeti = 20;
	public String YD_TAG ="yingdaotag";
	public String YD_ITAG = "yingdaoitag";
	public int pve_restart = 20;
	public int energyAdd = 45;
	public String model = "";
	public int pvpAddNeed = 50;
	// 购买活动
	
	public String PVP_PLAY_RES = "pvp_res";

	public int drink_clear = 50;
	
	//金币
	public int yuanbao = 20;	
	public int EnergyToIntegral = 1000;

	// 提高精致
	public int overStrengthen = 20;
	public int overStrengthenMax = 3;
	public static final int MaxStrengthenCd = 3600;
	public static final int insuranceToIntegral = 100000;
	
	//武器升级
	public int gunTypeAtkAdd_1 = 300;
	public int gunTypeAtkAdd_2 = 330;
	public int gunTypeAtkAdd_3 = 360;
	public int gunTypeAtk_1 = 2100;
	public int gunTypeAtk_2 = 2200;
	public int gunTypeAtk_3 = 2400;	
}
