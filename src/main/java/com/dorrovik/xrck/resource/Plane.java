/*
 * Loads the stats of one gun kind at one level from the all_guns table, plus the gun's gun_list
 * xml name, and writes level changes back to PlayerGunTable. The first constructor reads the
 * stored cur_level for the kind and looks up the all_guns row by attack_kind and level. The second
 * looks up a row by its _id and takes the kind and level from that row. Both paths end in the
 * private getGunXml, which needs gun_list_id to be set first. Level changes store the new level
 * and then rerun initFromLevel, so every derived field follows the level.
 */
package com.dorrovik.xrck.resource;

import android.content.Context;

import com.dorrovik.xrck.db.DFNumericalDB;
import com.dorrovik.xrck.db.PlayerGunTable;

public class Plane {

	/**
	 * ADDR is both the starting addrNum and what getAddr returns, so addrNum can change through
	 * setAddrNum while getAddr stays 1.
	 */
	private final int ADDR = 1;

	private int imageId;// 图片ID
	private String info;// 介绍信息
	public static final int GUNTYPE_1 = 1;
	public static final int GUNTYPE_2 = 2;
	public static final int GUNTYPE_3 = 3;

	private int baoxianNum;// 拥有的保险数量
	private int liaojiNum;// 拥有的辽机数量
	private int addrNum; // 拥有的收件地址数量
	private int zhupaoGrade;// 主炮的等级
	private int planeId;// 你的飞机 id
	private int planetagId; // 你的装备ID
	private int firePlaneID; // 敌人飞机id
	private boolean isbuy; // 是否购买了飞机
	private String zhupaoName; // 主炮的名字
	private int gongji; // 当前的攻击
	private int shesu; // 当前的射速
	private int price; // 当前级别主炮的价格
	/**
	 * TYPE is the attack_kind value in the level-based all_guns queries and the row key passed to
	 * PlayerGunTable, so changing it changes which stored level is read and written.
	 */
	private int TYPE; // 主炮的种类 //1 2 3
	private String insuranceName; // 保险的名字
	private float emitter_atk; // 补偿值

	// 主炮的ID
	private int all_guns_id;


	private int gun_list_id;
	private String xmlName;
	private int pvp_gun_list_id;
	private int insurance_id;
	private int insurance_hurt;

	public final String DB_TABLE_INSURANCE = "insurance";
	public final String KEY_INSURANCE_ID = "_id";
	public final String KEY_INSURANCE_NAME = "name";

	public static final String DB_TABLE_ALL_GUNS = "all_guns";
	public static final String KEY_ALLGUNS_INDEX = "_id";
	public static final String KEY_ALLGUNS_NAME = "name";
	public static final String KEY_ALLGUNS_GUNLISTINDEX = "gun_list_id";
	public static final String KEY_ALLGUNS_INSURANCENUM = "insurance_num";
	public static final String KEY_ALLGUNS_EMITTERATK = "emitter_atk";
	public static final String KEY_ALLGUNS_PRICE= "price";
	public static final String KEY_ALLGUNS_LEVEL = "level";
	public static final String KEY_ALLGUNS_ATK = "atk";
	public static final String KEY_ALLGUNS_INFO = "info";
	public static final String KEY_ALLGUNS_SHOOTSPEED = "shoot_speed";
	public static final String KEY_ALLGUNS_ICON = "icon";
	public static final String KEY_ALLGUNS_ATTACKKIND = "attack_kind";
	public static final String KEY_ALLGUNS_PVPGUNLISTINDEX = "pvp_gun_list_id";
	public static final String KEY_ALLGUNS_INSURANCEID = "insurance_id";
	public static final String KEY_ALLGUNS_INSURANCEHURT = "insurance_hurt";


	/**
	 * Sets the default info text, then init reads the saved level. If no level was saved, the
	 * grade stays 0, so isbuy is false and the level-0 row is queried.
	 */
	public Plane(Context activity, int planeId) {
		TYPE = planeId;
		setYingqName("强大的攻击力"); // 默认攻击力
		liaojiNum = 2;
		addrNum = ADDR;
		init(activity);
	}

	/**
	 * Here type is an all_guns _id, not a gun kind. setAll_guns_id loads that row, which sets TYPE
	 * from its attack_kind column. Only after that are planeId and planetagId copied from TYPE, so
	 * these lines must stay after the load.
	 */
	public Plane(Context activity,int type, boolean t) {
		setYingqName("强大的攻击力"); // 默认攻击力
		liaojiNum = 2;
		addrNum = ADDR;

		setAll_guns_id(activity,type);
		planeId = TYPE;
		planetagId = TYPE;
	}


	public int getGun_list_id() {
		return gun_list_id;
	}

	/**
	 * Resolves xmlName from the gun_list row whose _id is gun_list_id, so callers must assign
	 * gun_list_id before calling; while it is still 0, the lookup uses _id 0.
	 */
	private void getGunXml(Context activity){

		int gunIndex = getGun_list_id();
		//conn database and get information;
		String[] projectionGun = { "xml_name"};
		String selectionGun = "_id=?";
		String[] selectionArgsGun = { String.valueOf(gunIndex)};

		String[] items = new String[projectionGun.length];
		DFNumericalDB.queryNumerical(activity, "gun_list", projectionGun, selectionGun,
				selectionArgsGun, items);



		xmlName = items[0];

	}

	/**
	 * Returns the price in the all_guns row for the given kind and level, or 0 when the slot comes
	 * back null or empty, for example when no row matches. A non-numeric value makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	public static int getMoneyByLevel(Context context,int attackKind,int level){
		String[] projection = { KEY_ALLGUNS_PRICE};
		String selection = KEY_ALLGUNS_ATTACKKIND + "=? " + "AND " + KEY_ALLGUNS_LEVEL + "=?";
		String[] selectionArgs = { String.valueOf(attackKind),String.valueOf(level)};

		String[] items = new String[projection.length];
		DFNumericalDB.queryNumerical(context, DB_TABLE_ALL_GUNS, projection, selection, selectionArgs, items);
		int money=0;
		if(items[0] == null || items[0].equals("")){
			money =0;
		}else{
			money = Integer.valueOf(items[0]);
		}
		return money;
	}

	/**
	 * A static two-step lookup that touches no Plane: it first reads the gun_list_id of the row
	 * for the kind and level, then reads the xml_name of that gun_list row. A missing first result
	 * falls back to 0, so the second query looks for gun_list _id 0, and whatever is left in the
	 * slot is returned, possibly null.
	 */
	public static String getGunXml(Context context,int attackKind,int level){
		int gunListIndex = 0;

		String[] projection = { KEY_ALLGUNS_GUNLISTINDEX};
		String selection = KEY_ALLGUNS_ATTACKKIND + "=? " + "AND " + KEY_ALLGUNS_LEVEL + "=?";
		String[] selectionArgs = { String.valueOf(attackKind),String.valueOf(level)};

		String[] items = new String[projection.length];
		DFNumericalDB.queryNumerical(context, DB_TABLE_ALL_GUNS, projection, selection, selectionArgs, items);

		if(items[0] == null || items[0].equals("")){
			gunListIndex = 0;
		}else{
			gunListIndex = Integer.valueOf(items[0]);
		}

		String[] projectionGun = { "xml_name"};
		String selectionGun = "_id=?";
		String[] selectionArgsGun = { String.valueOf(gunListIndex)};

		String[] itemsGun = new String[projectionGun.length];
		DFNumericalDB.queryNumerical(context, "gun_list", projectionGun, selectionGun,
				selectionArgsGun, itemsGun);

		return itemsGun[0];
	}

	public String getGunXml(){
		return xmlName;
	}


	/**
	 * planeId and planetagId copy TYPE before the query, so they are set even when no level is
	 * stored. The empty branch keeps zhupaoGrade unchanged when PlayerGunTable has nothing for
	 * this kind.
	 */
	private void init(Context activity) {
		planeId = TYPE;
		planetagId = TYPE;
		//得到等级
		//conn database and get information;
		String zhGrade = PlayerGunTable.queryColumnInfo(
				activity, "cur_level", String.valueOf(TYPE));

		System.out.println("TYPE="+TYPE+" zhupaoGrade= "+zhupaoGrade);
		if(zhGrade == null || zhGrade.equals("")){
			;
		}else{
			zhupaoGrade = Integer.valueOf(zhGrade);
			System.out.println("TYPE="+TYPE+" zhupaoGrade= "+zhupaoGrade);
		}

		initFromLevel(activity);
	}

	/**
	 * The index order here puts level at 6 and attack_kind at 10, while initFromLevel puts _id at
	 * 6 and has no attack_kind, so the branch lists cannot be copied between the two methods. A
	 * null or empty slot leaves its field as it was. isbuy is then derived from the level just
	 * read, and getGunXml runs last because it needs gun_list_id.
	 */
	private void initFromAll_guns_id(Context activity){
		//conn database and get information;
		String[] projection = { KEY_ALLGUNS_ICON, KEY_ALLGUNS_NAME, KEY_ALLGUNS_GUNLISTINDEX,
				KEY_ALLGUNS_INSURANCENUM ,KEY_ALLGUNS_EMITTERATK,KEY_ALLGUNS_PRICE,
				KEY_ALLGUNS_LEVEL ,KEY_ALLGUNS_ATK,KEY_ALLGUNS_INFO,
				KEY_ALLGUNS_SHOOTSPEED, KEY_ALLGUNS_ATTACKKIND, KEY_ALLGUNS_PVPGUNLISTINDEX,
				KEY_ALLGUNS_INSURANCEID, KEY_ALLGUNS_INSURANCEHURT, };
		String selection = KEY_ALLGUNS_INDEX + "=?";
		String[] selectionArgs = { String.valueOf(all_guns_id)};

		String[] items = new String[projection.length];
		DFNumericalDB.queryNumerical(activity, DB_TABLE_ALL_GUNS, projection, selection, selectionArgs, items);

		if(items[0] == null || items[0].equals("")){
			;
		}else{
		}
		if(items[1] == null || items[1].equals("")){
			;
		}else{
			zhupaoName = items[1];
		}
		if(items[2] == null || items[2].equals("")){
			;
		}else{
			gun_list_id = Integer.valueOf(items[2]);
		}
		if(items[3] == null || items[3].equals("")){
			;
		}else{
			baoxianNum = Integer.valueOf(items[3]);
		}
		if(items[4] == null || items[4].equals("")){
			;
		}else{
			setEmitter_atk(Float.valueOf(items[4]));
		}
		if(items[5] == null || items[5].equals("")){
			;
		}else{
			price = Integer.valueOf(items[5]);
		}
		if(items[6] == null || items[6].equals("")){
			;
		}else{
			zhupaoGrade = Integer.valueOf(items[6]);
		}
		if(items[7] == null || items[7].equals("")){
			;
		}else{
			gongji = Integer.valueOf(items[7]);
		}
		// Unlike the other columns, info is assigned without the empty check, so whatever is at
		// index 8 replaces the default text set in the constructor.
		info = items[8];

		if(items[9] == null || items[9].equals("")){
			;
		}else{
			shesu = Integer.valueOf(items[9]);
		}
		if(items[10] == null || items[10].equals("")){
			;
		}else{
			TYPE = Integer.valueOf(items[10]);
		}
		if(items[11] == null || items[11].equals("")){
			;
		}else{
			pvp_gun_list_id = Integer.valueOf(items[11]);
		}
		if(items[12] == null || items[12].equals("")){
			;
		}else{
			insurance_id = Integer.valueOf(items[12]);
		}
		if(items[13] == null || items[13].equals("")){
			;
		}else{
			insurance_hurt = Integer.valueOf(items[13]);
		}

		if (zhupaoGrade == 0) {
			isbuy = false;
		} else {
			isbuy = true;
		}

		getGunXml(activity);
	}

	/**
	 * isbuy is decided from zhupaoGrade before the query, so any level above 0 marks the gun as
	 * bought even if no all_guns row matches. The row's _id is saved into all_guns_id, so both
	 * lookup paths agree on the row.
	 */
	private void initFromLevel(Context activity) {
		if (zhupaoGrade == 0) {
			isbuy = false;
		} else {
			isbuy = true;
		}

		//conn database and get information;
		String[] projection = { KEY_ALLGUNS_ICON, KEY_ALLGUNS_NAME, KEY_ALLGUNS_GUNLISTINDEX,
				KEY_ALLGUNS_INSURANCENUM ,KEY_ALLGUNS_EMITTERATK,KEY_ALLGUNS_PRICE,
				KEY_ALLGUNS_INDEX ,KEY_ALLGUNS_ATK,KEY_ALLGUNS_INFO,
				KEY_ALLGUNS_SHOOTSPEED, KEY_ALLGUNS_PVPGUNLISTINDEX,
				KEY_ALLGUNS_INSURANCEID, KEY_ALLGUNS_INSURANCEHURT,};
		String selection = KEY_ALLGUNS_ATTACKKIND + "=? " + "AND "
				+ KEY_ALLGUNS_LEVEL + "=?";
		String[] selectionArgs = { String.valueOf(TYPE)
				, String.valueOf(zhupaoGrade)};

		String[] items = new String[projection.length];
		DFNumericalDB.queryNumerical(activity, DB_TABLE_ALL_GUNS, projection, selection, selectionArgs, items);

		if(items[0] == null || items[0].equals("")){
			;
		}else{
		}
		if(items[1] == null || items[1].equals("")){
			;
		}else{
			zhupaoName = items[1];
		}
		if(items[2] == null || items[2].equals("")){
			;
		}else{
			gun_list_id = Integer.valueOf(items[2]);
		}
		if(items[3] == null || items[3].equals("")){
			;
		}else{
			baoxianNum = Integer.valueOf(items[3]);
		}
		if(items[4] == null || items[4].equals("")){
			;
		}else{
			setEmitter_atk(Float.valueOf(items[4]));
		}
		if(items[5] == null || items[5].equals("")){
			;
		}else{
			price = Integer.valueOf(items[5]);
		}
		if(items[6] == null || items[6].equals("")){
			;
		}else{
			all_guns_id = Integer.valueOf(items[6]);
		}
		if(items[7] == null || items[7].equals("")){
			;
		}else{
			gongji = Integer.valueOf(items[7]);
		}
		info = items[8];
		if(items[9] == null || items[9].equals("")){
			;
		}else{
			shesu = Integer.valueOf(items[9]);
		}

		if(items[10] == null || items[10].equals("")){
			;
		}else{
			pvp_gun_list_id = Integer.valueOf(items[10]);
		}
		if(items[11] == null || items[11].equals("")){
			;
		}else{
			insurance_id = Integer.valueOf(items[11]);
		}
		if(items[12] == null || items[12].equals("")){
			;
		}else{
			insurance_hurt = Integer.valueOf(items[12]);
		}

		getGunXml(activity);

	}

	public int getInsuranceId() {
		return insurance_id;
	}

	public int getInsurance_hurt() {
		return insurance_hurt;
	}

	/**
	 * Raises the level by 5 only while the result stays below the cap. With MAINGUN at 30, a grade
	 * of 20 passes (20 < 25) and becomes 25, while a grade of 25 fails and returns false with
	 * nothing changed. On success the new level is stored under TYPE and every stat reloads. The
	 * coin check is separate, in isAddZpGrade.
	 */
	public boolean addZpGrade(Context activity, UserResource ur) {
		boolean bret = false;

		if (zhupaoGrade < ur.getLevel().MAINGUN - 5) {
			zhupaoGrade = zhupaoGrade + 5;

			PlayerGunTable.updateColumnInfo(activity,String.valueOf(TYPE), "cur_level",
					String.valueOf(zhupaoGrade));
			initFromLevel(activity);
			System.out.println("type="+TYPE+" zhupaoGrade="+zhupaoGrade);
			bret = true;
		}

		return bret;
	}

	/**
	 * Returns true when price, taken from the currently loaded row, is at most the coin count.
	 * Equal amounts pass: a price of 500 with 500 coins returns true.
	 */
	public boolean isAddZpGrade(UserResource ur) {
		if (getZhupaoNextNeedMoney() <= ur.getJinbNumb()) {
			return true;
		}

		return false;
	}

	public int getZhupaoNextNeedMoney() {
			return price;
	}

	public String getZhupaoName() {
		return zhupaoName;
	}

	public void setZhupaoName(String zhupaoName) {
		this.zhupaoName = zhupaoName;
	}

	public int getGongji() {
		return gongji;
	}

	/**
	 * Returns the attack gain of the next level: the atk of row (TYPE, zhupaoGrade + 1) minus the
	 * current gongji, for example 55 - 40 = 15. When no next row exists, it returns 0.
	 */
	public int getAddGongji(Context activity) {
		int nAtk  = 0;

		String[] projection = { KEY_ALLGUNS_ATK};
		String selection = KEY_ALLGUNS_ATTACKKIND + "=? " + "AND " + KEY_ALLGUNS_LEVEL + "=?";
		String[] selectionArgs = { String.valueOf(TYPE),String.valueOf(zhupaoGrade + 1)};

		String[] items = new String[projection.length];
		DFNumericalDB.queryNumerical(activity, DB_TABLE_ALL_GUNS, projection, selection, selectionArgs, items);

		if(items[0] == null || items[0].equals("")){
			;
		}else{
			nAtk= Integer.valueOf(items[0]) - gongji;
		}


		return nAtk;
	}

	public void setGongji(int gongji) {
		this.gongji = gongji;
	}

	public int getBuy_money() {
		return price;
	}

	public String getYingqName() {
		return info;
	}

	public void setYingqName(String yingqName) {
		this.info = yingqName;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public int getBaoxianNum() {
		return baoxianNum;
	}

	public void setBaoxianNum(int baoxianNum) {
		this.baoxianNum = baoxianNum;
	}

	public int getLiaojiNum() {
		return liaojiNum;
	}

	public void setLiaojiNum(int liaojiNum) {
		this.liaojiNum = liaojiNum;
	}

	public int getPlaneId() {
		return planeId;
	}

	public void setPlaneId(int planeId) {
		this.planeId = planeId;
	}

	/**
	 * @param firePlaneID
	 *            the firePlaneID to set
	 */
	public void setFirePlaneID(int firePlaneID) {
		this.firePlaneID = firePlaneID;
	}

	public int getAddrNum() {
		return addrNum;
	}

	public int getAddr() {
		return ADDR;
	}

	public void setAddrNum(int addrNum) {
		this.addrNum = addrNum;
	}

	public boolean isIsbuy() {
		return isbuy;
	}

	/**
	 * Besides setting the flag, this raises the level by exactly one and stores it. The reload in
	 * initFromLevel then recomputes isbuy from the new level, so after the level goes from 0 to 1
	 * the flag is true whatever the argument was.
	 */
	public void setIsbuy(Context context,boolean isbuy) {
		this.isbuy = isbuy;

		setZhupaoGrade(context, zhupaoGrade + 1);

	}

	public void setIsbuy(boolean isbuy) {
		this.isbuy = isbuy;
	}

	public int getZhupaoGrade() {
		return zhupaoGrade;
	}

	/**
	 * Stores the level under TYPE so a later Plane built from this kind reads it back, then
	 * reloads every stat for the new level. The reload uses the field, not the stored value.
	 */
	public void setZhupaoGrade(Context activity, int zhupaoGrade) {
		this.zhupaoGrade = zhupaoGrade;

		PlayerGunTable.updateColumnInfo(activity,String.valueOf(TYPE), "cur_level",
				String.valueOf(zhupaoGrade));

		initFromLevel(activity);
	}

	public int getTYPE() {
		return TYPE;
	}

	/**
	 * Changes only the key; the loaded stats stay those of the old kind until a level setter
	 * triggers initFromLevel.
	 */
	public void setTYPE(int type) {
		TYPE = type;
	}

	public Float getEmitter_atk() {
		return emitter_atk;
	}

	public void setEmitter_atk(float emitter_atk) {
		this.emitter_atk = emitter_atk;
	}

	public int getShesu() {
		return shesu;
	}

	public void setShesu(int shesu) {
		this.shesu = shesu;
	}

	public int getPlanetagId() {
		return planetagId;
	}

	public void setPlanetagId(int planetagId) {
		this.planetagId = planetagId;
	}

	public int getAll_guns_id() {
		return all_guns_id;
	}

	private void setAll_guns_id(Context activity,int all_guns_id) {
		this.all_guns_id = all_guns_id;
		initFromAll_guns_id(activity);
	}

	public int getPvp_gun_list_id() {
		return pvp_gun_list_id;
	}

}
