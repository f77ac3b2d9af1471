/*
 * Loads one game level's settings from the numeric database table "level", matched by level and
 * branch, and loads its best score from the app's SharedPreferences under a "level-branch" key.
 * The best score, or a score passed in, maps to a star rating through five ascending score
 * thresholds. Each star selects a multiplier that scales the base coin, gem, exp and yuanbao
 * rewards. Offline rewards always use the fixed lowest multiplier. Rankings are random numbers
 * drawn from a band chosen by star.
 */
package com.dorrovik.xrck.resource;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrovik.xrck.db.DFNumericalDB;

import java.util.Random;

public class GameLevel {

	/**
	 * The table name and column keys that init queries.
	 */
	public static final String DB_TABLE_LEVEL = "level";

	public static final String KEY_LEVEL_ID = "_id";
	public static final String KEY_LEVEL_LEVEL = "level";
	public static final String KEY_LEVEL_BRANCH = "branch";
	public static final String KEY_LEVEL_NAME = "name";
	public static final String KEY_LEVEL_EXP = "exp";
	public static final String KEY_LEVEL_BOSSNAME = "boss_name";
	public static final String KEY_LEVEL_THREESTAR = "three_star";
	public static final String KEY_LEVEL_YUANBAO = "yuanbao";
	public static final String KEY_LEVEL_COIN = "coin";
	public static final String KEY_LEVEL_GEM = "gem";
	public static final String KEY_LEVEL_RECOMMENDEDFORCEINDEX = "recommended_forceIndex";// 推荐战斗力
	public static final String KEY_LEVEL_RECOMMENDATK = "recommend_atk";// 推荐攻击力
	public static final String KEY_LEVEL_RECOMMENDHP = "recommend_hp";// 推荐血量
	public static final String KEY_LEVEL_RECOMMENDWPATK = "recommend_wp_atk";// 推荐武器攻击力
	public static final String KEY_LEVEL_ONESTAR = "one_star";// 单星评价
	public static final String KEY_LEVEL_TWOSTAR = "two_star";// 双星评价
	public static final String KEY_LEVEL_FOURSTAR = "four_star";
	public static final String KEY_LEVEL_FIVESTAR = "five_star";
	public static final String KEY_LEVEL_XML = "xml";
	public static final String KEY_LEVEL_BESTSCORE = "best_score";

	/**
	 * DEFAULTSTAR is used only for a score of exactly 0, STAR1 for any nonzero score below
	 * one_star, and STAR6 for a score at or above five_star.
	 */
	public static final int DEFAULTSTAR = 0;
	public static final int STAR1 = 1;
	public static final int STAR2 = 2;
	public static final int STAR3 = 3;
	public static final int STAR4 = 4;
	public static final int STAR5 = 5;
	public static final int STAR6 = 6;

	/**
	 * Pairs a level with a branch. Together they pick the database row and form the preferences
	 * key.
	 */
	static class Branch {
		private int level;
		private int branch;

		public Branch(int level, int branch) {
			this.level = level;
			this.branch = branch;
		}

		public int getLevel() {
			return level;
		}

		public int getBranch() {
			return branch;
		}
	}

	private int id;
	private int imageId;
	private Branch level;
	private String name;
	private int coin;
	private int exp;
	private String boss;
	private int three_star;
	private int gem;
	private int recommended_forceIndex;
	private int recommend_atk;
	private int recommend_hp;
	private int recommend_wp_atk;
	private int yuanbao;
	private int one_star;
	private int two_star;
	private int four_star;// 四星分数
	private int five_star;// 五星分数
	private String xml;// 地图，敌人关联文件

	private int best_score;
	/**
	 * Built in init as "level-branch", for example "3-2" for level 3, branch 2. Both constructors
	 * run init, so setBest_score always has a key.
	 */
	private String shareKey;

	public GameLevel(Context context, int level, int branch) {
		this.level = new Branch(level, branch);
		init(context);
	}

	/**
	 * The given score replaces the stored best score only in memory. Nothing is written until
	 * setBest_score is called.
	 */
	public GameLevel(Context context, int level, int branch, int score) {
		this.level = new Branch(level, branch);
		init(context);
		best_score = score;
	}

	/**
	 * The indices into results must match the order of retColumns. Reordering one array without
	 * the other puts values into the wrong fields.
	 */
	private void init(Context context) {
		String[] retColumns = new String[] { KEY_LEVEL_XML, KEY_LEVEL_ONESTAR, KEY_LEVEL_TWOSTAR,
				KEY_LEVEL_THREESTAR, KEY_LEVEL_FOURSTAR, KEY_LEVEL_ID, KEY_LEVEL_FIVESTAR, KEY_LEVEL_COIN,
				KEY_LEVEL_GEM, KEY_LEVEL_EXP, KEY_LEVEL_YUANBAO, KEY_LEVEL_RECOMMENDATK, KEY_LEVEL_RECOMMENDHP,
				KEY_LEVEL_RECOMMENDWPATK, KEY_LEVEL_NAME, KEY_LEVEL_BOSSNAME,
				KEY_LEVEL_RECOMMENDEDFORCEINDEX };

		String selection = KEY_LEVEL_LEVEL + "=? AND " + KEY_LEVEL_BRANCH + "=?";
		String[] selectionArgs = new String[] { String.valueOf(level.level), String.valueOf(level.branch) };

		// A numeric field stays 0 when its entry is null or empty. Non-numeric text makes
		// Integer.valueOf throw NumberFormatException.
		String[] results = new String[retColumns.length];
		DFNumericalDB.queryNumerical(context, DB_TABLE_LEVEL, retColumns, selection, selectionArgs, results);

		// Text columns (xml, name and boss) are copied without the null or empty check used for
		// the numeric ones.
		xml = results[0];

		if (results[1] != null && !results[1].equals("")) {
			one_star = Integer.valueOf(results[1]);
		}
		if (results[2] != null && !results[2].equals("")) {
			two_star = Integer.valueOf(results[2]);
		}
		if (results[3] != null && !results[3].equals("")) {
			three_star = Integer.valueOf(results[3]);
		}
		if (results[4] != null && !results[4].equals("")) {
			four_star = Integer.valueOf(results[4]);
		}
		if (results[5] != null && !results[5].equals("")) {
			id = Integer.valueOf(results[5]);
		}
		if (results[6] != null && !results[6].equals("")) {
			five_star = Integer.valueOf(results[6]);
		}
		if (results[7] != null && !results[7].equals("")) {
			coin = Integer.valueOf(results[7]);
		}
		if (results[8] != null && !results[8].equals("")) {
			gem = Integer.valueOf(results[8]);
		}
		if (results[9] != null && !results[9].equals("")) {
			exp = Integer.valueOf(results[9]);
		}
		if (results[10] != null && !results[10].equals("")) {
			yuanbao = Integer.valueOf(results[10]);
		}
		if (results[11] != null && !results[11].equals("")) {
			recommend_atk = Integer.valueOf(results[11]);
		}
		if (results[12] != null && !results[12].equals("")) {
			recommend_hp = Integer.valueOf(results[12]);
		}
		if (results[13] != null && !results[13].equals("")) {
			recommend_wp_atk = Integer.valueOf(results[13]);
		}
		name = results[14];
		boss = results[15];
		if (results[16] != null && !results[16].equals("")) {
			recommended_forceIndex = Integer.valueOf(results[16]);
		}

		// Reads the preferences file named after the package, defaulting to 0 when this level has
		// no saved score.
		SharedPreferences share = context.getSharedPreferences(context.getPackageName(), Context.MODE_WORLD_READABLE);
		shareKey = new StringBuilder(String.valueOf(level.level)).append("-").append(level.branch).toString();
		best_score = share.getInt(shareKey, 0);

	}

	public int getBest_score() {
		return best_score;
	}

	/**
	 * Updates the field and writes the value synchronously with commit under the same key that
	 * init reads.
	 */
	public void setBest_score(Context context, int best_score) {
		this.best_score = best_score;
		SharedPreferences share = context.getSharedPreferences(context.getPackageName(), Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor edit = share.edit();
		edit.putInt(shareKey, best_score);
		edit.commit();
	}

	/**
	 * Takes the multiplier from the star of the stored best score: 0.6 for DEFAULTSTAR and STAR1,
	 * rising to 1.2 for STAR6.
	 */
	private float getReward() {
		float temp = 0.6f;
		switch (getstar()) {
		case STAR2:
			temp = 0.7f;
			break;
		case STAR3:
			temp = 0.8f;
			break;
		case STAR4:
			temp = 0.9f;
			break;
		case STAR5:
			temp = 1.0f;
			break;
		case STAR6:
			temp = 1.2f;
			break;
		default:
			break;
		}
		return temp;
	}

	/**
	 * Uses the same table as the private overload, but for a given score, for example one not yet
	 * saved.
	 */
	public float getReward(int score) {
		float temp = 0.6f;
		switch (getstar(score)) {
		case STAR2:
			temp = 0.7f;
			break;
		case STAR3:
			temp = 0.8f;
			break;
		case STAR4:
			temp = 0.9f;
			break;
		case STAR5:
			temp = 1.0f;
			break;
		case STAR6:
			temp = 1.2f;
			break;
		default:
			break;
		}
		return temp;
	}

	/**
	 * The random generator is seeded with the current time, so two calls in the same millisecond
	 * return the same value. The bands overlap. For example, STAR3 gives 30 + 20 * rand, which is
	 * 30 to 49 because rand is below 1, and STAR4 gives 45 to 74.
	 */
	public int getRanking(int star) {
		Random ran = new Random(System.currentTimeMillis());
		float rand = ran.nextFloat();
		int temp;
		switch (star) {
		case STAR1:
			temp = (int) (20 * rand);
			break;
		case STAR2:
			temp = (int) (10 + 30 * rand);
			break;
		case STAR3:
			temp = (int) (30 + 20 * rand);
			break;
		case STAR4:
			temp = (int) (45 + 30 * rand);
			break;
		case STAR5:
			temp = (int) (70 + 15 * rand);
			break;
		case STAR6:
			temp = (int) (80 + 20 * rand);
			break;
		default:
			temp = (int) (10 * rand);
			break;
		}
		return temp;
	}

	/**
	 * The base value times the multiplier, truncated. For example, base coin 100 with a best-score
	 * star of STAR3 gives (int)(0.8 * 100) = 80.
	 */
	public int getCoin() {
		return (int) (getReward() * coin);
	}

	public int getGem() {
		return (int) (getReward() * gem);
	}

	public int getExp() {
		return (int) (getReward() * exp);
	}

	public int getYuanbao() {
		return (int) (getReward() * yuanbao);
	}

	/**
	 * These overloads rate the passed score instead of best_score.
	 */
	public int getCoin(int score) {
		return (int) (getReward(score) * coin);
	}

	public int getGem(int score) {
		return (int) (getReward(score) * gem);
	}

	public int getExp(int score) {
		return (int) (getReward(score) * exp);
	}

	public int getYuanbao(int score) {
		return (int) (getReward(score) * yuanbao);
	}

	/**
	 * A flat 0.6 that ignores the star, equal to the lowest multiplier.
	 */
	public int getOfflineCoin() {
		return (int) (0.6 * coin);
	}

	public int getOfflineGem() {
		return (int) (0.6 * gem);
	}

	public int getOfflineExp() {
		return (int) (0.6 * exp);
	}

	public int getOfflineYuanbao() {
		return (int) (0.6 * yuanbao);
	}

	public int getId() {
		return id;
	}

	public Branch getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public String getBoss() {
		return boss;
	}

	public int getRecommended_forceIndex() {
		return recommended_forceIndex;
	}

	public int getOne_star() {
		return one_star;
	}

	public int getTwo_star() {
		return two_star;
	}

	public int getThree_star() {
		return three_star;
	}

	public int getFour_star() {
		return four_star;
	}

	public int getFive_star() {
		return five_star;
	}

	public String getXml() {
		return xml;
	}

	public int getRecommendAtk() {
		return recommend_atk;
	}

	public int getRecommendHP() {
		return recommend_hp;
	}

	public int getRecommendWPAtk() {
		return recommend_wp_atk;
	}

	/**
	 * With thresholds 100, 200, 300, 400 and 500: a score of 0 gives DEFAULTSTAR, 50 gives STAR1,
	 * 250 gives STAR3, and 600 gives STAR6. If the thresholds do not rise, a score at or above
	 * one_star can fit no band and stays STAR1.
	 */
	public int getstar(int integral) {
		int star = STAR1;
		if (integral == 0) {
			star = DEFAULTSTAR;
		} else if (integral >= getOne_star()) {

			if (integral >= getOne_star() && integral < getTwo_star()) {
				star = STAR2;
			} else if (integral >= getTwo_star() && integral < getThree_star()) {
				star = STAR3;
			} else if (integral >= getThree_star() && integral < getFour_star()) {
				star = STAR4;
			} else if (integral >= getFour_star() && integral < getFive_star()) {
				star = STAR5;
			} else if (integral >= getFour_star() && integral < getFive_star()) {
				star = STAR5;
			} else if (integral >= getFive_star()) {
				star = STAR6;
			}
		}
		return star;
	}

	/**
	 * Rates the best score held in memory, which comes either from preferences or from the
	 * four-argument constructor.
	 */
	public int getstar() {
		return getstar(this.best_score);
	}
}
