/*
 * Holds one recruitable character's stats together with the player's progress for it, built from
 * two stores: the per-player columns recruit, cur_level and times through PlayerBeautyTable, and
 * the static all_beauty, beauty_level, beauty_teach and gun_list tables through DFNumericalDB. The
 * constructor loads player progress first, because the level and teach lookups are keyed by the
 * loaded grade and times. Setters that take a Context write one player column back at once, while
 * the plain setters only change memory. getPlane turns the gun_list xml name into a drawable
 * bitmap.
 */
package com.dorrovik.xrck.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dorrovik.xrck.db.DFNumericalDB;
import com.dorrovik.xrck.db.PlayerBeautyTable;
import com.dorrovik.xrck.model.Attacker;

import java.io.IOException;
import java.io.InputStream;

public  class GirlPlaneInfo   
{
	public int getId() {
		return id;
	}
	/**
	 * LEVEL1 to LEVEL6 are zero-based indices 0 to 5, and MAX is their count, six.
	 */
	public static final int LEVEL1 = 0;
	public static final int LEVEL2 = 1;
	public static final int LEVEL3 = 2;
	public static final int LEVEL4 = 3;
	public  static final int LEVEL5 = 4;
	public  static final int LEVEL6 = 5;
	public  static final int MAX = 6;
	/**
	 * Quality types are one-based, 1 to 5, unlike the LEVEL indices above.
	 */
	public  static final int QUALITY_TYPE1 = 1;	// 品质
	public  static final int QUALITY_TYPE2 = 2;
	public  static final int QUALITY_TYPE3 = 3;
	public  static final int QUALITY_TYPE4 = 4;
	public  static final int QUALITY_TYPE5 = 5;
	public int LEARNMAX = 30; 
	private int heti = 20;
	public int fangyu;
	public int nengliang;
	private boolean bHas;
	private boolean bFire;
	public int id;
	private  int gun_list_id;
	public  int grade;
	public int times;
	private String chengzd;
	public String XinGdescript;
	public String JiaSdescript;
	public String zhupao;
	public String name;
	public String fusion_info;
	
	private String xmlName;
	public  int quality;
	private  int imgId;
	private  int learnMoney;
	/**
	 * Inner oldLevel instance bound to this object, so its getters read this object's current
	 * fangyu and nengliang.
	 */
	private oldLevel isAddLevel;
	private int drinkSize;
	// 附加属性
	private int gongji;
	private int emitter_atk;
	public int attack_kind;	// 点属性
	/**
	 * Starts as ten times the constructor's raw index and is replaced by the all_beauty gift
	 * column when that column is non-empty.
	 */
	private int gift; // 游戏币
	private float decline_rate;
	private float win_rate;
	public static final int mFirstCharge = 25;
	public static final String  DB_TABLE_ALLBEAUTY = "all_beauty";
	public static final String  DB_TABLE_GUNLIST = "gun_list";
	public static final String  DB_TABLE_BEAUTYTEACH = "beauty_teach";
	public static final String  DB_TABLE_BEAUTYLEVEL = "beauty_level";
	
	// AllBeauty table
	public static final String KEY_ALLBEAUTY_ID = "_id";	
	public static final String KEY_ALLBEAUTY_NAME = "name";
	public static final String KEY_ALLBEAUTY_ICON = "icon";	
	public static final String KEY_ALLBEAUTY_INFO = "info";	
	public static final String KEY_ALLBEAUTY_CHARACTER = "character";		
	public static final String KEY_ALLBEAUTY_SKILLED = "skilled";	
	public static final String KEY_ALLBEAUTY_MATURITY = "maturity";
	public static final String KEY_ALLBEAUTY_ATTACKKIND = "attack_kind";		
	public static final String KEY_ALLBEAUTY_QUALITY = "quality";	
	public static final String KEY_ALLBEAUTY_FUSIONINFO = "fusion_info";
	public static final String KEY_ALLBEAUTY_INTIMACYFULL = "intimacy_full";		
	public static final String KEY_ALLBEAUTY_WINRATE = "win_rate";	
	public static final String KEY_ALLBEAUTY_DECLINERATE = "decline_rate";
	public static final String KEY_ALLBEAUTY_GIFT = "gift";		
	
	public static final String KEY_BEAUTYTEACH_ALLBEAUTYID = "all_beauty_id";
	public static final String KEY_BEAUTYTEACH_LEVEL = "level";
	public static final String KEY_BEAUTYTEACH_ATK = "atk";	
	public static final String KEY_BEAUTYTEACH_EMITTERATK = "emitter_atk";
	public static final String KEY_BEAUTYTEACH_PRICE = "price";
	
	public static final String KEY_BEAUTYLEVEL_ALLBEAUTYID = "all_beauty_id";
	public static final String KEY_BEAUTYLEVEL_LEVEL = "level";
	public static final String KEY_BEAUTYLEVEL_HP = "hp";
	public static final String KEY_BEAUTYLEVEL_ARMOUR = "armour";	
	public static final String KEY_BEAUTYLEVEL_GUNLISTID = "gun_list_id";
	public static final String KEY_BEAUTYLEVEL_PVPGUNLISTID = "pvp_gun_list_id";
	public static final String KEY_BEAUTYLEVEL_NEEDEXP = "need_exp";
	
	/**
	 * Six prices indexed by imgId in getNeedMoney.
	 */
	private static final int []updateMoney = {10,20,40,70,150,200};
	
	public GirlPlaneInfo(Context context,int id) {
		super();
		// Callers pass a zero-based index and the stored id is one-based, matching the _id and
		// all_beauty_id keys; for example, index 2 loads the rows for id 3.
		this.id = id+1;
		this.imgId = 0;
		this.gun_list_id = 1;
		this.grade = 1;
		this.zhupao = "擀面杖";
		setbFire(false);
		this.win_rate = 0.4f;
		this.decline_rate = 0.02f;
		bHas  = false;
		// Uses the raw index, not this.id, so index 2 gives 20 before the database can override
		// it.
		setNeedMoney(10*id);
		this.times = 1;
		isAddLevel = new oldLevel();
		// Must run last, because it overwrites the defaults set above with any stored values.
		init(context);
	}
	private void updateDB(Context context)
	{
		// Writes all three player columns in one call, in the same column order that init reads
		// them.
		String pos = String.valueOf(this.id);
		String []columns = {"recruit","cur_level","times"};
		String [] values = new String[3];
		
		values[0] = String.valueOf(bHas);
		values[1] = String.valueOf(grade);
		values[2] = String.valueOf(times);
		PlayerBeautyTable.updateColumnInfos(context, pos, columns, values);
	}
	private void init(Context context)
	{
		String pos = String.valueOf(this.id);
		String []columns = {"recruit","cur_level","times"};
		String [] values = new String[columns.length];
		
		// Fills values in column order; entries stay null when nothing is stored, so the defaults
		// grade 1, times 1 and bHas false remain.
		PlayerBeautyTable.queryNumerical(context,columns, pos, values);
		if(values[0]!=null)
			bHas = Boolean.valueOf(values[0]);
		if(values[1]!=null)
			grade = Integer.valueOf(values[1]);
		if(values[2]!=null)
			times = Integer.valueOf(values[2]);		
			// These three loads run whatever the null checks above found; getFromLevel and
			// getFromLearnLevel depend on the grade and times just loaded.
			getFromAllBeauty(context);
			getFromLevel(context);
			getFromLearnLevel(context);
	}	
	
	private void getFromLevel(Context context)
	{
		// 存入基本信息
		String []columns = {KEY_BEAUTYLEVEL_HP,KEY_BEAUTYLEVEL_ARMOUR,KEY_BEAUTYLEVEL_GUNLISTID};
		// The row is picked by character id and current grade, and only construction runs this
		// query, so a later grade change does not refresh nengliang, fangyu or gun_list_id.
		String whereClause = KEY_BEAUTYLEVEL_ALLBEAUTYID+"=? AND "+KEY_BEAUTYLEVEL_LEVEL+"=?";
		String [] selectionArgs = new String[]{String.valueOf(id),String.valueOf(grade)};
		String [] values = new String[columns.length];
		
		DFNumericalDB.queryNumerical(context, DB_TABLE_BEAUTYLEVEL, columns, whereClause, selectionArgs, values);
		// The hp column goes into nengliang and armour into fangyu; a null or empty value keeps
		// the previous field value.
		if(values[0]!=null&&!values[0].equals(""))
			nengliang = Integer.valueOf(values[0]);
		if(values[1]!=null&&!values[1].equals(""))
			fangyu = Integer.valueOf(values[1]);
		if(values[2]!=null&&!values[2].equals(""))
			gun_list_id = Integer.valueOf(values[2]);
		// Runs after gun_list_id is set so the xml name matches this level's gun; with no level
		// row, the default gun_list_id 1 is used.
		getGunXml(context);
	}
	
	private void getFromAllBeauty(Context context)
	{
		// 存入基本信息
		String []columns = {KEY_ALLBEAUTY_NAME,KEY_ALLBEAUTY_ICON,KEY_ALLBEAUTY_CHARACTER,
				KEY_ALLBEAUTY_INFO,KEY_ALLBEAUTY_SKILLED,KEY_ALLBEAUTY_MATURITY,
				KEY_ALLBEAUTY_ATTACKKIND,KEY_ALLBEAUTY_QUALITY,KEY_ALLBEAUTY_FUSIONINFO,KEY_ALLBEAUTY_INTIMACYFULL
				,KEY_ALLBEAUTY_WINRATE,KEY_ALLBEAUTY_DECLINERATE,KEY_ALLBEAUTY_GIFT};
		String whereClause = KEY_ALLBEAUTY_ID+"=?";
		String [] selectionArgs = new String[]{String.valueOf(id)};
		String [] values = new String[columns.length];
	
		DFNumericalDB.queryNumerical(context, DB_TABLE_ALLBEAUTY, columns, whereClause, selectionArgs, values);
		// Text columns are copied as they are, even when null, while numeric ones only overwrite
		// when non-empty, keeping defaults such as win_rate 0.4 and decline_rate 0.02.
		this.name = values[0];
		if(values[1]!=null&&!values[1].equals(""))
			imgId = Integer.valueOf(values[1]);
		this.XinGdescript = values[2];
		this.JiaSdescript = values[3];
		this.zhupao = values[4];
		this.chengzd = values[5];
		if(values[6]!=null&&!values[6].equals(""))
			attack_kind = Integer.valueOf(values[6]);
		if(values[7]!=null&&!values[7].equals(""))
			quality = Integer.valueOf(values[7]);
		this.fusion_info = values[8];
		if(values[9]!=null&&!values[9].equals(""))
			drinkSize = Integer.valueOf(values[9]);
		if(values[10]!=null&&!values[10].equals(""))
			win_rate = Float.valueOf(values[10]);
		if(values[11]!=null&&!values[11].equals(""))
			decline_rate = Float.valueOf(values[11]);
		if(values[12]!=null&&!values[12].equals(""))
			gift = Integer.valueOf(values[12]);
		
	}
	private void getFromLearnLevel(Context context)
	{
		String []columns = {KEY_BEAUTYTEACH_EMITTERATK,KEY_BEAUTYTEACH_PRICE,KEY_BEAUTYTEACH_ATK};
		String whereClause = KEY_BEAUTYTEACH_ALLBEAUTYID+"=? AND "+KEY_BEAUTYTEACH_LEVEL+"=?";
		// The teach row is keyed by times rather than grade, so learning progress and character
		// level are tracked apart.
		String [] selectionArgs = new String[]{String.valueOf(id),String.valueOf(times)};
		String [] values = new String[columns.length];
		
		DFNumericalDB.queryNumerical(context, DB_TABLE_BEAUTYTEACH, columns, whereClause, selectionArgs, values);
		Log.i("level : getFromLearnLevel", ""+times+":"+values[0]);
		if(values[0]!=null&&!values[0].equals(""))
			setEmitter_atk(Integer.valueOf(values[0]));
		if(values[1]!=null&&!values[1].equals(""))
			this.learnMoney = Integer.valueOf(values[1]);
		if(values[2]!=null&&!values[2].equals(""))
			gongji = Integer.valueOf(values[2]);
		
	}	
	
	/**
	 * Lets a caller price a learn level without building an instance; returns 0 when the row is
	 * missing or its price is empty, for example past the last learn level.
	 */
	public static int getLearnMoney(Context context,int id,int times)
	{
		int rValue = 0;
		String []columns = {KEY_BEAUTYTEACH_PRICE};
		String whereClause = KEY_BEAUTYTEACH_ALLBEAUTYID+"=? AND "+KEY_BEAUTYTEACH_LEVEL+"=?";
		String [] selectionArgs = new String[]{String.valueOf(id),String.valueOf(times)};
		String [] values = new String[columns.length];
		
		DFNumericalDB.queryNumerical(context, DB_TABLE_BEAUTYTEACH, columns, whereClause, selectionArgs, values);
		if(values[0]!=null&&!values[0].equals(""))
			rValue = Integer.valueOf(values[0]);
		return rValue;
	}
	/**
	 * Indexes updateMoney by imgId, so imgId must be 0 to 5. For example, imgId 2 gives 40, and an
	 * icon value of 6 or more throws ArrayIndexOutOfBoundsException.
	 */
	public int getNeedMoney()
	{
		return updateMoney[imgId];
	}
	private void setNeedMoney(int money)
	{
		this.gift = money;
	}
	public oldLevel getIsGradeAdd() {
		return isAddLevel;
	}
	public boolean isGradeAdd() {
		// Reads the flag without clearing it, unlike oldLevel.isAddLevel().
		return isAddLevel.isAddLevel;
	}
	public int getLearnMoney() {
		return learnMoney;
	}
	
	/**
	 * The morra getters and setters map onto decline_rate (index) and win_rate (morra).
	 */
	public float getMorraIndex() {
		return decline_rate;
	}
	public int getQuality()
	{
		return this.quality;
	}
	public void setMorraIndex(float morraIndex) {
		this.decline_rate = morraIndex;
	}
	public float getMorra() {
		return this.win_rate;
	}
	public void setMorra(float morra) {
		this.win_rate = morra;
	}	
	public boolean isbHas() {
		return bHas;
	}
	/**
	 * Persists recruit as the string "true" or "false", which init parses back with
	 * Boolean.valueOf.
	 */
	public void setbHas(Context context,boolean bHas,UserResource userResource) {
		this.bHas = bHas;
		String pos = String.valueOf(this.id);
		PlayerBeautyTable.updateColumnInfo(context, pos, "recruit", String.valueOf(this.bHas));
	}
	public int getGun_list_id() {
		return gun_list_id;
	}
	public void getGunXml(Context context)
	{
		int gun_list = getGun_list_id();
		String []columns = {"xml_name"};
		String whereClause = "_id=?";
		String [] selectionArgs = new String[]{String.valueOf(gun_list)};
		String [] values = new String[columns.length];
		
		DFNumericalDB.queryNumerical(context, DB_TABLE_GUNLIST, columns, whereClause, selectionArgs, values);
		// Stays null when no gun_list row matches.
		xmlName = values[0];
	}
	public String getGunXml()
	{
		return this.xmlName;
	}
	public boolean isbFire() {
		return bFire;
	}
	public void setbFire(boolean bFire) {
		this.bFire = bFire;
	}
	public int getEmitter_atk() {
		return emitter_atk;
	}
	private void setEmitter_atk(int emitter_atk) {
		this.emitter_atk = emitter_atk;
	}
	public int getAttack_kind() {
		return attack_kind;
	}
	public void setAttack_kind(int attack_kind) {
		this.attack_kind = attack_kind;
	}
	public String getZhupao() {
		return zhupao;
	}
	public void setZhupao(String zhupao) {
		this.zhupao = zhupao;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setChengzd(String chengzd) {
		this.chengzd = chengzd;
	}
	public void setGun_list_id(int gun_list_id) {
		this.gun_list_id = gun_list_id;
	}

	/**
	 * Persists times but does not repeat the teach lookup, so emitter_atk, learnMoney and gongji
	 * keep the values loaded at construction.
	 */
	public void setTimes(Context context,int times) {
		this.times = times;
		String pos = String.valueOf(this.id);
		PlayerBeautyTable.updateColumnInfo(context, pos, "times", String.valueOf(this.times));
	}
	public void setGrade(int grade)
	{
		this.grade = grade;
	}
	public  int getGrade() {
		return this.grade;
	}
	/**
	 * Memory only; the next construction reloads the stored value.
	 */
	public void setTimes(int times) {
		this.times = times;
	}	
	public int getTimes() {
		return times;
	}
	/**
	 * Persists cur_level but, like setTimes, does not reload the level row's stats.
	 */
	public void setGrade(Context context,int grade)
	{
		this.grade = grade;
		String pos = String.valueOf(this.id);
		PlayerBeautyTable.updateColumnInfo(context, pos, "cur_level", String.valueOf(this.grade));
	}	
	
	public String getChengzd() {
		return chengzd;
	}
	private void setbHas(boolean bHas) {
		this.bHas = bHas;
	}
	public void setbHas(Context context,boolean bHas)
	{
		this.bHas = bHas;
		String pos = String.valueOf(this.id);
		PlayerBeautyTable.updateColumnInfo(context, pos, "recruit", String.valueOf(this.bHas));
	}
	public int getHeti() {
		return heti;
	}
	public void setHeti(int heti) {
		this.heti = heti;
	}
	public int getAtk() {
		return gongji;
	}
	public int getImgId()
	{
		return imgId;
	}
	
	/**
	 * Clears the fire flag and persists recruit as false.
	 */
	public void reduction(Context context,UserResource userResource)
	{
		setbFire(false);
		setbHas(context,false,userResource);
	}	
	  public int getDrinkSize()
	  {
		  return this.drinkSize;
	  }
		/**
		 * Keeps baseline armour and energy; the getters return the gain since the baseline, e.g.
		 * fangyu 120 with oldarmor 100 gives 20. After init the baselines are 0, so the getters
		 * return the full current values.
		 */
		public class oldLevel
		{
			boolean isAddLevel;
			int oldarmor;
			int oldenergy;
			
			public void init()
			{
				this.isAddLevel = false;
				this.oldarmor = 0;
				this.oldenergy = 0;
				
			}
			
			public int getArmor()
			{
				int rArmor = 0;
				rArmor = fangyu - oldarmor;
				
				return rArmor;
			}
			public int getEnergy()
			{
				int rEnergy = 0;
				rEnergy = nengliang - oldenergy;
				return rEnergy;
			}
			// returns the flag once, then clears it
			public  boolean isAddLevel()
			{
				boolean isRet = false;
				isRet =isAddLevel;
				isAddLevel = false;
				return isRet;
			}			

		}
		public Bitmap getPlane(Context context) {

			
			return getPlane(context, this.getGunXml());
		}
		
		private Bitmap getPlane(Context context,String xmlName)
		{
			Bitmap bMp = null;
			
			String imgName = Attacker.getAttackerBmpName(context, xmlName, true, false);

			// Drops the extension, e.g. "plane_a.png" becomes "plane_a", because getIdentifier
			// takes names without one; the name must contain a dot.
			imgName = String.valueOf(imgName.toCharArray(), 0,
					imgName.lastIndexOf("."));
			Log.d("getPlane", "girl plane name " + imgName +"\n xml "+xmlName);
			// getIdentifier returns 0 when no drawable of that name exists in the app package.
			int resId = context.getResources().getIdentifier(imgName, "drawable",
					context.getApplicationInfo().packageName);
			// try-with-resources closes the stream; decodeStream returns null for undecodable
			// data, so callers can receive null.
			try (InputStream is = context.getResources().openRawResource(resId)) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Requests a full pixel decode instead of bounds only.
				opts.inJustDecodeBounds = false;
				bMp = BitmapFactory.decodeStream(is, null, opts);
			} catch (IOException e) {
				e.printStackTrace();
			}

			return bMp;
		}	
	
}
