/*
 * Collects a snapshot of the player's state for a PVE level from UserResource: level and branch,
 * coins, scene map, best score, main plane stats, wing planes, the special attack taken from the
 * insurance id, prizes and audio flags. It then carries that snapshot between Android components
 * as a Parcelable. The public constructor fills the fields once. writeToParcel writes them in a
 * fixed order, and CREATOR rebuilds the object through the private constructor, which reads them
 * back in that same order. Any new field must be written and read at the same position in both, or
 * every later value shifts.
 */
package com.dorrovik.xrck.ui.parcelable;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.dorrovik.xrck.resource.GameLevel;
import com.dorrovik.xrck.resource.GirlPlaneInfo;
import com.dorrovik.xrck.resource.UserResource;

/**
 * PVE关卡所需的数据，通过Parcel传递
 */
public class PVEParcelable implements Parcelable {
	/** 当前关卡 */
	public int level;
	/** 当前的分支 */
	public int branch;
	/** 玩家的金币数量 */
	public int coin;
	/** 场景的地图文件 */
	public String sceneXml = "";
	/** 关卡最高分 */
	public int bestScore;
	
	/** 主炮机XML文件 */
	public String playerXml = "";
	/** 主炮机的HP */
	public int playerHP;
	/** 主炮机的DEF */
	public int playerArmour;
	/** 主炮机的Atk */
	public int playerATK;
	/** 主炮机子弹的威力 */
	public float playerEmitterATK;
	/** 魅惑子弹的威力 */
	public float strengthEmitterATK;
	/** 普通子弹吸收技能*/
	public int playerAbsorb;
	
	/** 左侧少女机XML文件 */
	public String leftWingPlaneXml = "";
	/** 左侧少女机的子弹威力 */
	public float leftWingPlaneEmitterATK;
	
	/** 右侧少女机XML文件 */
	public String rightWingPlaneXml = "";
	/** 右侧少女机的子弹威力 */
	public float rightWingPlaneEmitterATK;
	
	/** 是否要显示僚机引导的Dialogue */
	public int showWingPlaneLeaveDialogue;
	
	/** 必杀类型，0-不存在，1~9 取自主炮机的保险ID */
	public int tripleAttackKind = 0;
	/** 威力 */
	public float tripleAttackEmitterATK;
	/** BOSS框显示标志，默认为0 */
	public int showBossBox = 0;
	
	/** 关卡胜利后的金币数量 */
	public int prizeCoinNum;
	/** 关卡胜利后的蓝钻数量 */
	public int prizeGemNum;
	
	/** 是否要播放音乐, 0-不播放，1--播放(默认) */
	public int hasMusic = 1;
	/** 是否要播放音效, 0-不播放，1--播放(默认)*/
	public int hasSound = 1;

	/**
	 * Reads everything from pUserInfo once, so later changes to pUserInfo are not seen here. The
	 * getMyPlay() and getMyPlane() chains are used without null checks; only the two wing planes
	 * are treated as optional.
	 */
	public PVEParcelable(Context pContext, UserResource pUserInfo) {
		int level = pUserInfo.getCurrentLevel();
		int branch = pUserInfo.getCurrentBranch();
		Log.d("PVEParcelable", "cur level:" + level + " branch:" + branch);
		
		this.level = level;
		this.branch = branch;
		coin = pUserInfo.getJinbNumb();
		
		sceneXml = pUserInfo.getLevelXml(pContext);
		
		GameLevel gameLevel;
		// Each of the three lookups is checked for null before the next one. If the collection,
		// the level entry or the branch entry is missing, bestScore falls back to 0.
		if(pUserInfo.getGameLevel() != null &&
				pUserInfo.getGameLevel().get(level) != null &&
				pUserInfo.getGameLevel().get(level).get(branch) != null){
			gameLevel = pUserInfo.getGameLevel().get(level).get(branch);
			bestScore = gameLevel.getBest_score();
		}
		else{
			bestScore = 0;
		}
	
		playerXml = pUserInfo.getMyPlay().getMyPlane().getGunXml();
		playerHP = pUserInfo.getMyPlay().getTotalLife();
		playerArmour = pUserInfo.getMyPlay().getTotalDef();
		playerATK = pUserInfo.getMyPlay().getMyPlane().getGongji();
		playerEmitterATK = pUserInfo.getMyPlay().getMyPlane().getEmitter_atk();
		// A fixed value, not read from pUserInfo.
		strengthEmitterATK = 100.f;
		
		Log.i("PVEParcelable", "Player info:");
		Log.i("PVEParcelable", "xml:" + playerXml + " hp:" + playerHP + " armour:" + 
				playerArmour + " atk:" + playerATK + " emitterAtk:" + playerEmitterATK +
				" strengthEmitterAtk:" + strengthEmitterATK);
		
		playerAbsorb=pUserInfo.getMyPlay().getAbsorb();
		Log.i("PVEParcelable", "absorb:"+playerAbsorb);
		
		// A missing wing plane leaves its XML as "" and its emitter attack at 0, and those values
		// are what get parcelled.
		GirlPlaneInfo leftGirl = pUserInfo.getMyPlay().getlGirl();
		GirlPlaneInfo rightGirl = pUserInfo.getMyPlay().getrGirl();
		if(leftGirl != null){	
			leftWingPlaneXml = leftGirl.getGunXml();
			leftWingPlaneEmitterATK  = leftGirl.getEmitter_atk();
			Log.i("PVEParcelable", "leftGirl: xml(" + leftWingPlaneXml + ") emitterAtk(" + 
					leftWingPlaneEmitterATK + ")");
		}
		if(rightGirl != null){
			rightWingPlaneXml = rightGirl.getGunXml();
			rightWingPlaneEmitterATK  = rightGirl.getEmitter_atk();
			Log.i("PVEParcelable", "rightGirl: xml(" + rightWingPlaneXml + ") emitterAtk(" + 
					rightWingPlaneEmitterATK + ")");
		}
		
		// Stored as int 1 or 0 rather than boolean so it is parcelled with writeInt.
		if(pUserInfo.getIsGameYindao()){
			showWingPlaneLeaveDialogue = 1;
		}else{
			showWingPlaneLeaveDialogue = 0;
		}
		
		// Only ids 1 through 9 are carried over unchanged: id 4 gives tripleAttackKind 4, while
		// any other id, such as 0 or 12, leaves the field at its initial 0. The attack power below
		// is copied whatever the id.
		int insuranceId = pUserInfo.getMyPlay().getMyPlane().getInsuranceId();
		if(insuranceId == 1){
			tripleAttackKind = 1;
		}else if(insuranceId == 2){
			tripleAttackKind = 2;
		}else if(insuranceId == 3){
			tripleAttackKind = 3;
		}else if(insuranceId == 4){
			tripleAttackKind = 4;
		}else if(insuranceId == 5){
			tripleAttackKind = 5;
		}else if(insuranceId == 6){
			tripleAttackKind = 6;
		}else if(insuranceId == 7){
			tripleAttackKind = 7;
		}else if(insuranceId == 8){
			tripleAttackKind = 8;
		}else if(insuranceId == 9){
			tripleAttackKind = 9;
		}
		tripleAttackEmitterATK = pUserInfo.getMyPlay().getMyPlane().getInsurance_hurt();
		
		// Prize amounts and the audio flags are fixed here. showBossBox is never set by this
		// constructor, so it keeps its default 0.
		prizeCoinNum = 4000;
		prizeGemNum = 1000;

		hasMusic = 1;
		hasSound = 1;
	}

	/**
	 * Used only by CREATOR. A Parcel has no field names, so a mismatch in order or type here
	 * silently shifts every later value.
	 */
	private PVEParcelable(Parcel in) {
		level = in.readInt();
		branch = in.readInt();
		coin = in.readInt();
		sceneXml = in.readString();
		bestScore = in.readInt();
		
		playerXml = in.readString();
		playerHP = in.readInt();
		playerArmour = in.readInt();
		playerATK = in.readInt();
		playerEmitterATK = in.readFloat();
		strengthEmitterATK = in.readFloat();
		playerAbsorb = in.readInt();
		
		leftWingPlaneXml = in.readString();
		leftWingPlaneEmitterATK = in.readFloat();
		
		rightWingPlaneXml = in.readString();
		rightWingPlaneEmitterATK = in.readFloat();
		
		showWingPlaneLeaveDialogue = in.readInt();
		
		tripleAttackKind = in.readInt();
		tripleAttackEmitterATK = in.readFloat();
		
		showBossBox = in.readInt();
		prizeCoinNum = in.readInt();
		prizeGemNum = in.readInt();
		
		hasMusic = in.readInt();
		hasSound = in.readInt();
	}

	/**
	 * 0 means the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(level);
		dest.writeInt(branch);
		dest.writeInt(coin);
		dest.writeString(sceneXml);
		dest.writeInt(bestScore);
		
		dest.writeString(playerXml);
		dest.writeInt(playerHP);
		dest.writeInt(playerArmour);
		dest.writeInt(playerATK);
		dest.writeFloat(playerEmitterATK);
		dest.writeFloat(strengthEmitterATK);
		dest.writeInt(playerAbsorb);
		
		dest.writeString(leftWingPlaneXml);
		dest.writeFloat(leftWingPlaneEmitterATK);
		
		dest.writeString(rightWingPlaneXml);
		dest.writeFloat(rightWingPlaneEmitterATK);
		
		dest.writeInt(showWingPlaneLeaveDialogue);
		
		dest.writeInt(tripleAttackKind);
		dest.writeFloat(tripleAttackEmitterATK);
		
		dest.writeInt(showBossBox);
		dest.writeInt(prizeCoinNum);
		dest.writeInt(prizeGemNum);
		
		dest.writeInt(hasMusic);
		dest.writeInt(hasSound);
	}
		
	/**
	 * Android looks up this static field by the name CREATOR to rebuild instances; newArray only
	 * allocates an empty array.
	 */
	public static final Parcelable.Creator<PVEParcelable> CREATOR = new Parcelable.Creator<PVEParcelable>() {
		@Override
		public PVEParcelable[] newArray(int size) {
			return new PVEParcelable[size];
		}

		@Override
		public PVEParcelable createFromParcel(Parcel source) {
			return new PVEParcelable(source);
		}
	};
}
