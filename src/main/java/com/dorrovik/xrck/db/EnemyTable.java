/*
 * Names the columns of the enemy table and carries one row's values in a plain bean, with a get
 * and set pair per column; it does no database access itself. Drop values come in five groups
 * (coin, extra coin, gem, extra gem, yuanbao), each with a float rate and an int count and value.
 */
package com.dorrovik.xrck.db;

public class EnemyTable {

    /* database column index */
    public static final String KEY_ID = "_id";
    public static final String KEY_KIND = "kind";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_BRANCH = "branch";
    public static final String KEY_DEF = "def";
    public static final String KEY_HP = "hp";
    public static final String KEY_EXP = "exp";
    public static final String KEY_DAMAGE = "damage";
    /**
     * Each drop group has three columns, rate, num and value, whose field types differ: the rate
     * is float and the other two are int.
     */
    public static final String KEY_COIN_RATE = "coin_rate";
    public static final String KEY_COIN_NUM = "coin_num";
    public static final String KEY_COIN_VALUE = "coin_value";
    public static final String KEY_COIN_EXTRA_RATE = "coin_extra_rate";
    public static final String KEY_COIN_EXTRA_NUM = "coin_extra_num";
    public static final String KEY_COIN_EXTRA_VALUE = "coin_extra_value";
    public static final String KEY_GEM_RATE = "gem_rate";
    public static final String KEY_GEM_NUM = "gem_num";
    public static final String KEY_GEM_VALUE = "gem_value";
    public static final String KEY_GEM_EXTRA_RATE = "gem_extra_rate";
    public static final String KEY_GEM_EXTRA_NUM = "gem_extra_num";
    public static final String KEY_GEM_EXTRA_VALUE = "gem_extra_value";
    public static final String KEY_YUANBAO_RATE = "yuanbao_rate";
    public static final String KEY_YUANBAO_NUM = "yuanbao_num";
    public static final String KEY_YUANBAO_VALUE = "yuanbao_value";
    /**
     * These column strings use the shorter miss_ prefix, so lookups must go through the constants
     * rather than the constant names; the bean fields are missRate and missId.
     */
    public static final String KEY_MISSILE_RATE = "miss_rate";
    public static final String KEY_MISSILE_ID = "miss_id";
    /* database table name*/
    public static final String TABLE_NAME = "enemy";

    /**
     * Fields start at 0 or 0.0 and stay so until set; nothing ties them to a row, so a partly
     * filled bean looks like real zero values.
     */
    private int id;
    private int kind;
    private int level;
    private int branch;
    private int def;
    private int hp;
    private int exp;
    /**
     * Damage is the one float among the combat stats; def, hp and exp are int.
     */
    private float damage;
    private float coinRate;
    private int coinNum;
    private int coinValue;
    private float coinExtraRate;
    private int coinExtraNum;
    private int coinExtraValue;
    private float gemRate;
    private int gemNum;
    private int gemValue;
    private float gemExtraRate;
    private int gemExtraNum;
    private int gemExtraValue;
    private float yuanbaoRate;
    private int yuanbaoNum;
    private int yuanbaoValue;
    private float missRate;
    private int missId;

    /**
     * The accessors are bare field reads and writes with no range or sign checks; any int or float
     * is accepted as given.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getBranch() {
        return branch;
    }

    public void setBranch(int branch) {
        this.branch = branch;
    }

    public int getDef() {
        return def;
    }

    public void setDef(int def) {
        this.def = def;
    }

    public int getHp() {
        return hp;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public float getDamage() {
        return damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    /**
     * The rate setters store any float, negatives and values above 1 included, with no clamping.
     */
    public float getCoinRate() {
        return coinRate;
    }

    public void setCoinRate(float coinRate) {
        this.coinRate = coinRate;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public int getCoinValue() {
        return coinValue;
    }

    public void setCoinValue(int coinValue) {
        this.coinValue = coinValue;
    }

    public float getCoinExtraRate() {
        return coinExtraRate;
    }

    public void setCoinExtraRate(float coinExtraRate) {
        this.coinExtraRate = coinExtraRate;
    }

    public int getCoinExtraNum() {
        return coinExtraNum;
    }

    public void setCoinExtraNum(int coinExtraNum) {
        this.coinExtraNum = coinExtraNum;
    }

    public int getCoinExtraValue() {
        return coinExtraValue;
    }

    public void setCoinExtraValue(int coinExtraValue) {
        this.coinExtraValue = coinExtraValue;
    }

    /**
     * Gem accessors mirror the coin ones: float rate, int count and int value.
     */
    public float getGemRate() {
        return gemRate;
    }

    public void setGemRate(float gemRate) {
        this.gemRate = gemRate;
    }

    public int getGemNum() {
        return gemNum;
    }

    public void setGemNum(int gemNum) {
        this.gemNum = gemNum;
    }

    public int getGemValue() {
        return gemValue;
    }

    public void setGemValue(int gemValue) {
        this.gemValue = gemValue;
    }

    public float getGemExtraRate() {
        return gemExtraRate;
    }

    public void setGemExtraRate(float gemExtraRate) {
        this.gemExtraRate = gemExtraRate;
    }

    public int getGemExtraNum() {
        return gemExtraNum;
    }

    public void setGemExtraNum(int gemExtraNum) {
        this.gemExtraNum = gemExtraNum;
    }

    public int getGemExtraValue() {
        return gemExtraValue;
    }

    public void setGemExtraValue(int gemExtraValue) {
        this.gemExtraValue = gemExtraValue;
    }

    /**
     * Yuanbao has no extra group, unlike coin and gem.
     */
    public float getYuanbaoRate() {
        return yuanbaoRate;
    }

    public void setYuanbaoRate(float yuanbaoRate) {
        this.yuanbaoRate = yuanbaoRate;
    }

    public int getYuanbaoNum() {
        return yuanbaoNum;
    }

    public void setYuanbaoNum(int yuanbaoNum) {
        this.yuanbaoNum = yuanbaoNum;
    }

    public int getYuanbaoValue() {
        return yuanbaoValue;
    }

    public void setYuanbaoValue(int yuanbaoValue) {
        this.yuanbaoValue = yuanbaoValue;
    }

    public float getMissRate() {
        return missRate;
    }

    public void setMissRate(float missRate) {
        this.missRate = missRate;
    }

    public int getMissId() {
        return missId;
    }

    public void setMissId(int missId) {
        this.missId = missId;
    }
}
