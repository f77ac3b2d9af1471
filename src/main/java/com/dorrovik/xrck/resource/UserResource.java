/*
 * A singleton keeps one player's profile, coins, progress indices and equipped wing girls in
 * memory, and copies changes to the player table through PlayerTable. Loading goes through
 * init(Context). It resets the defaults, reads the stored row for _id into the fields and, when a
 * row exists, rebuilds the level stats, the plane, the level map and the girl list from the
 * numeric tables through DFNumericalDB. When no row exists, initPlayerDB builds one and inserts
 * it. Setters that take a Context write their column at once, while overloads without one change
 * memory only. getColumns, init(Context) and getResDB share one column order.
 */
package com.dorrovik.xrck.resource;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dorrovik.xrck.db.DFNumericalDB;
import com.dorrovik.xrck.db.PlayerTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends ShareResource, whose sound setting is wrapped by the getHasSound and setHasSound
 * overrides below.
 */
public class UserResource extends ShareResource {

    /*************资源定义**********************************************/
    public static final String DB_TABLE_LEVEL = "level";
    /**
     * Columns of the "level" table: getLevelXml reads xml by level and branch, and Level.init
     * takes the maximum of the level column.
     */
    public static final String KEY_LEVEL_ID = "_id";
    public static final String KEY_LEVEL_XML = "xml";
    public static final String KEY_LEVEL_LEVEL = "level";
    public static final String KEY_LEVEL_BRANCH = "branch";
    public static final String KEY_LEVEL_BOSSNAME = "boss_name";
    public static final String KEY_LEVEL_DROPBITMASK = "drop_bitMask";
    public static final String KEY_LEVEL_NAME="name";
    public static final String KEY_LEVEL_RECOMMENDED="recommended_forceIndex";
    /**
     * Preference key for the direct-loading flag, kept in the preferences file named after the
     * package.
     */
    private static final String KEY_LOADING = "key_loading";
    public static final int PVP_NUM = 10;
    public final static int need_coin[] = {10000, 15000, 200000, 400000, 800000};
    public final static int need_w_coin[] = {60000, 120000, 300000};
    public final static int open_jinbi = 1000;
    public final static int open_insur = 10;
    public final static int coin_pay = 10000;
    public final static int insur_pay = 10;
    /**
     * Marks an empty wing slot in the wing indices and in the wing_left_id and wing_right_id
     * columns; initGirl also treats 0 as empty.
     */
    public static final int NULLID = -1;
    /**
     * Preference key for the long stored by setPVPTimer and read back by getPVPTimer.
     */
    public static final String PVP_DAILY_TIME = "pvp_daily_time";

    public static final int STATE_CENTER = 1;
    public static final int STATE_LEFT = 0;
    public static final int STATE_RIGHT = 2;

    /**
     * Non-static inner class, so getArmor and getEnergy read myPlay of the enclosing singleton and
     * report gains against the saved baselines.
     */
    public class oldLevel {
        boolean isAddLevel;
        int oldarmor;
        int oldenergy;

        public void init() {
            isAddLevel = false;
            oldarmor = 0;
            oldenergy = 0;
        }


        /**
         * After init, oldarmor is 0, so this returns the full current def.
         */
        public int getArmor() {
            return myPlay.getDef() - oldarmor;
        }

        /**
         * Returns the gain relative to the saved value: current life minus oldenergy.
         */
        public int getEnergy() {
            return myPlay.getLife() - oldenergy;
        }

        /**
         * Read-and-clear: the first call returns the flag and resets it, so a second call returns
         * false until the flag is set again.
         */
        public boolean isAddLevel() {
            boolean rs = isAddLevel;
            isAddLevel = false;
            return rs;
        }
    }

    /**
     * Name and score pair. The marks array holds three of these, indexed by NO1, NO2 and NO3 (0,
     * 1, 2).
     */
    public class GameBestMark {
        final public static int NO1 = 0;
        final public static int NO2 = NO1 + 1;
        final public static int NO3 = NO2 + 1;
        int mark;
        String name;

        public void setMark(String key, int mark) {
            this.name = key;
            this.mark = mark;
        }

        public String getName() {
            return name;
        }

        public int getMark() {
            return mark;
        }

    }

    /**
     * Limits read from the numeric database; the MAINGUN and GIRLNUM defaults hold only until init
     * runs.
     */
    public class Level {
        public int MAINGUN = 30;
        public int GIRLNUM = 10;
        public int mLevel;
        public int[] branch;

        /**
         * GIRLNUM becomes the maximum _id of all_beauty, MAINGUN the maximum level of all_guns
         * with attack_kind 1, and mLevel the maximum level of the level table.
         */
        public void init(Context context) {

            String[] attack_cat = {String.valueOf(1)};
            GIRLNUM = DFNumericalDB.queryMaxNumerical(context,
                    "all_beauty",
                    "_id", null, null);
            MAINGUN = DFNumericalDB.queryMaxNumerical(context,
                    "all_guns",
                    "level", "attack_kind"
                            + "=?", attack_cat);
            mLevel = DFNumericalDB.queryMaxNumerical(context,
                    KEY_LEVEL_LEVEL, KEY_LEVEL_LEVEL, null,
                    null);
            // Each level gets one branch, so with mLevel 5 the array is {1,1,1,1,1} and
            // initGameLevel builds one GameLevel per level; an mLevel of 0 gives an empty array
            // and no levels.
            branch = new int[mLevel];
            for (int i = 0; i < mLevel; i++) {
                branch[i] = 1;
            }
            for (int i = 0; i < branch.length; i++) {
                Log.i("Level init", "level : " + (i + 1) + " branch: " + branch[i]);
            }

        }
    }

    /**
     * Static nested class, so it cannot reach the singleton by itself; setlGirl and setrGirl
     * therefore take the UserResource as a parameter. Combat stats come from the all_level row
     * chosen by userGrade in initLevel.
     */
    public static class PlayerRes {

        /**
         * Table and columns that initLevel reads for the row whose _id equals userGrade.
         */
        public static final String DB_TABLE_ALLLEVEL = "all_level";
        public static final String KEY_ALLLEVEL_ID = "_id";
        public static final String KEY_ALLLEVEL_DEF = "def";
        public static final String KEY_ALLLEVEL_NEEDEXP = "need_exp";
        public static final String KEY_ALLLEVEL_ABSORB = "absorb";
        public static final String KEY_ALLLEVEL_HP = "hp";
        /*
         * 用户名称
		 */
        private String userName;

        private int userGrade;

        private int experNumbGrade;

        private int def;

        private int life;

        private int absorb;

        private Plane myPlane; // 我的飞机

        private GirlPlaneInfo rGirl; //当前游戏右侧的飞机

        private GirlPlaneInfo lGirl; //当前游戏左侧的飞机

        /**
         * Defaults hold until initLevel and init(Context) replace them; experNumbGrade is replaced
         * by need_exp when that column is non-empty.
         */
        public PlayerRes(int id) {
            this._id = id;
            this.userGrade = 1;
            this.myPlaneType = 1;
            this.experNumbGrade = 200;
        }

        public void setId(int id) {
            _id = id;
        }

        public int getUserGrade() {
            return this.userGrade;
        }

        public int getAbsorb() {
            return absorb;
        }

        /**
         * Memory only; the Context overload below also writes the "level" column.
         */
        public void setUserGrade(int userGrade) {
            this.userGrade = userGrade;
        }

        public void setUserGrade(Context context, int userGrade) {
            this.userGrade = userGrade;
            PlayerTable.updateColumnInfo(context, this._id, "level", String.valueOf(this.userGrade));
        }

        public String getUserName() {
            return this.userName;
        }

        public void setUserName(String username) {
            this.userName = username;
        }

        public void setUserName(Context context, String userName) {
            this.userName = userName;
            PlayerTable.updateColumnInfo(context, this._id, "name", userName);
        }

        private int myPlaneType;

        private int userImageId; // 玩家头像id
        /**
         * Row key for every PlayerTable write from this object; set_id keeps it equal to
         * UserResource._id.
         */
        private int _id;// 数据库中查询的索引

        public void setUserImageId(int userImageId) {
            this.userImageId = userImageId;

        }

        public int getPlayerImgId() {
            return this.userImageId;
        }

        /**
         * Sums def, life and the plane's getGongji, then adds getAtk, fangyu and nengliang of each
         * equipped girl. A null slot adds nothing. For example, def 10, life 100, gongji 50 and
         * one girl with 5, 3 and 2 give 170. myPlane must already be set, as initPlane does.
         */
        public int getZhangliNumb() {
            int zhanli = getTotalDef() + getTotalLife() + getMyPlane().getGongji();
            GirlPlaneInfo leftGirl = getlGirl();
            GirlPlaneInfo rightGirl = getrGirl();
            if (leftGirl != null) {
                zhanli += leftGirl.getAtk() + leftGirl.fangyu + leftGirl.nengliang;
            }
            if (rightGirl != null) {
                zhanli += rightGirl.getAtk() + rightGirl.fangyu + rightGirl.nengliang;
            }

            return zhanli;
        }

        private void setZhangli() {
        }

        public Plane getMyPlane() {

            return this.myPlane;
        }

        /**
         * Also writes the plane's type to play_gun_id through setMyPlaneType.
         */
        public void setMyPlane(Context context, Plane currentPlane) {
            this.myPlane = currentPlane;
            setMyPlaneType(context, currentPlane.getTYPE());
        }

        public GirlPlaneInfo getrGirl() {
            return rGirl;
        }

        /**
         * The outer class's private setter stores the girl's id in wing_right_id, or NULLID when
         * the slot is cleared, and an equipped girl is switched to firing.
         */
        public void setrGirl(Context context, GirlPlaneInfo rGirl, UserResource instance) {
            this.rGirl = rGirl;
            if (rGirl != null) {
                instance.setWing_right_index(context, rGirl.id);
                rGirl.setbFire(true);
            }else{
                instance.setWing_right_index(context, NULLID);
            }
        }

        public GirlPlaneInfo getlGirl() {
            return lGirl;
        }

        /**
         * Same as setrGirl, for the left slot and wing_left_id.
         */
        public void setlGirl(Context context, GirlPlaneInfo lGirl, UserResource instance) {
            this.lGirl = lGirl;
            if (lGirl != null) {
                instance.setWing_left_index(context, lGirl.id);
                lGirl.setbFire(true);
            }else{
                instance.setWing_left_index(context, NULLID);
            }
        }

        public int getMyPlaneType() {
            return myPlaneType;
        }

        /**
         * Writes play_gun_id; the overload without a Context changes memory only.
         */
        public void setMyPlaneType(Context context, int type) {
            myPlaneType = type;
            PlayerTable.updateColumnInfo(context, this._id, "play_gun_id", String.valueOf(myPlaneType));
        }

        public int getLife() {
            return life;
        }

        public void setLife(int life) {
            this.life = life;
        }

        public int getDef() {
            return def;
        }

        /**
         * Returns getLife unchanged; getZhangliNumb adds life through this method.
         */
        public int getTotalLife() {

            return getLife();
        }

        public void setDef(int def) {
            this.def = def;
        }

        /**
         * Returns getDef unchanged; getZhangliNumb adds defence through this method.
         */
        public int getTotalDef() {
            return getDef();
        }

        public void setMyPlaneType(int myPlaneType) {
            this.myPlaneType = myPlaneType;
        }

        /**
         * need_exp of the current grade after initLevel, otherwise the constructor's 200.
         */
        public int getExperNumbGrade() {
            return this.experNumbGrade;
        }
    }

    /**
     * Row key of the stored player, 1 by default; set_id also updates myPlay so both objects write
     * to the same row.
     */
    private int _id = 1;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
        this.myPlay.setId(_id);
    }

    /**
     * Level number to branch number to GameLevel, both keys starting at 1; stays null until
     * initPlane runs initGameLevel.
     */
    Map<Integer, Map<Integer, GameLevel>> gameLevel;

    public Map<Integer, Map<Integer, GameLevel>> getGameLevel() {
        return gameLevel;
    }

    /**
     * Stored in wing_left_id and wing_right_id; NULLID or 0 means the slot is empty.
     */
    private int wing_left_index;
    private int wing_right_index;

    /**
     * Memory only; the private Context overloads below also write the column and are reached from
     * PlayerRes.setlGirl and setrGirl.
     */
    public void setWing_right_index(int wing_right_index) {
        this.wing_right_index = wing_right_index;
    }

    public void setWing_left_index(int wing_left_index) {
        this.wing_left_index = wing_left_index;
    }

    public int getWing_right_index() {
        return wing_right_index;
    }

    public int getWing_left_index() {
        return wing_left_index;
    }

    private void setWing_right_index(Context context, int wing_right_index) {
        this.wing_right_index = wing_right_index;
        PlayerTable.updateColumnInfo(context, _id, "wing_right_id", String.valueOf(wing_right_index));

    }

    private void setWing_left_index(Context context, int wing_left_index) {
        this.wing_left_index = wing_left_index;
        PlayerTable.updateColumnInfo(context, _id, "wing_left_id", String.valueOf(wing_left_index));
    }

    /**
     * Below 29, this equips drinkGirl.get(wing_right_index) and then rewrites the whole row
     * through initFromLoading, where getResDB resets wing_right_index from the equipped girl's id.
     */
    public void addWing_right_index(Context context) {
        if (wing_right_index < 29) {
            myPlay.rGirl = drinkGirl.get(wing_right_index);
            myPlay.rGirl.setbFire(true);
            initFromLoading(context);
        }


    }

    /**
     * Same as addWing_right_index for the left slot, with a bound of 24.
     */
    public void addWing_left_index(Context context) {
        if (wing_left_index < 24) {
            myPlay.lGirl = drinkGirl.get(wing_left_index);
            myPlay.lGirl.setbFire(true);
            initFromLoading(context);
        }
    }

    private static UserResource _instance;

    /**
     * The instance is created on the first call and reused after that.
     */
    public static UserResource getInstance() {
        if (_instance == null) {
            _instance = new UserResource();
        }
        return _instance;
    }

    private final String YUANBAOTOCOIN = "yuanbaoToCoin";
    private final String YUANBAOTOGEM = "yuanbaoToGem";
    private final String YUANBAOTOACTION = "yuanbaoToAction";

    /**
     * myPlay is created with the default _id 1 so its row key matches. Level stays empty until
     * init(Context) or initPlayerDB calls level.init.
     */
    private UserResource() {
        myPlay = new PlayerRes(_id);
        level = new Level();
        initResource();
    }

    private void initResource() {
        init();
    }

    /**
     * jinbNumb, mainGate and smallGate are stored as coin, level_value and branch_value;
     * currentLevel and currentBranch live only in memory and select the row in getLevelXml.
     */
    private int jinbNumb;
    private int currentLevel;
    private int currentBranch;
    private int mainGate;
    private int smallGate;
    private PlayerRes myPlay;
    private Level level;
    /**
     * Built by initGirl with GIRLNUM entries, where entry i is constructed with i.
     */
    private List<GirlPlaneInfo> drinkGirl;
    private Context mContext;

    /**
     * Read from the "sound" column, and set to 1 when a loaded row has that column null.
     */
    private int soundFlag;

    /**
     * A cache kept apart from soundFlag; the Context overloads keep it in step with ShareResource.
     */
    public int hasSound = 1;

    public int getHasSound() {
        return hasSound;
    }

    /**
     * Refreshes the cache from the superclass before returning it.
     */
    @Override
    public int getHasSound(Context context) {
        return hasSound = super.getHasSound(context);
    }

    @Override
    public void setHasSound(Context context, int _on) {
        hasSound = _on;
        super.setHasSound(context, hasSound);
    }


    private String serviceId;
    private String servicePass;

    public int getYuanbaoToActionMax() {
        return 5;
    }

    public int getYuanbaoToGemMax() {
        return 10;
    }

    public int getYuanbaoToCoinMax() {
        return 10;
    }

    /**
     * Valid indexes are 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
     */
    public GameBestMark getGameBestmark(int index) {
        return marks[index];
    }


    /**
     * The new mark is not put into marks.
     */
    public GameBestMark getGameBestMarkInstance() {
        return new GameBestMark();
    }

    private GameBestMark[] marks;

    /**
     * The order matters here. level.init fills mLevel, branch and GIRLNUM, which initPlane relies
     * on through initGameLevel and initGirl. The row is built from memory only after the plane and
     * girls exist, so the wing ids can be taken from them.
     */
    public void initPlayerDB(Context context) {
        level.init(context);
        initLevel(context);
        initPlane(context);
        PlayerTable.addPlayer(context, getResDB(true));
    }

    /**
     * Writes the current in-memory state over the existing row for _id, using the same column
     * order as getColumns.
     */
    public void initFromLoading(Context context) {
        String[] keys = getColumns();

        String[] value = getResDB(false);
        PlayerTable.updateColumnInfos(context, _id, keys, value);
    }

    private String[] getColumns() {
        return new String[]{"name", "icon", "coin", "level", "play_gun_id", "wing_left_id", "wing_right_id", "level_value", "branch_value", "_id", "sound"};
    }

    /**
     * Resets the counters and gates to 1 and replaces isGradeAdd and marks with fresh objects.
     * myPlay, the wing indices and the database are left as they are.
     */
    public void init() {
        jinbNumb = 0;
        currentLevel = 1;
        currentBranch = 1;
        mainGate = 1;
        smallGate = 1;
        isGradeAdd = new oldLevel();
        marks = new GameBestMark[3];
        for (int i = 0; i < marks.length; i++) {
            marks[i] = new GameBestMark();
        }
    }


    /**
     * commit writes the preference synchronously before returning.
     */
    public void setPVPTimer(SharedPreferences.Editor share, long currentTimer) {
        share.putLong(PVP_DAILY_TIME, currentTimer);
        share.commit();
    }

    /**
     * Returns 0 when no timer has been stored.
     */
    public long getPVPTimer(SharedPreferences share) {
        return share.getLong(PVP_DAILY_TIME, 0L);
    }


    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Reads the "action" key, which is 0 when absent.
     */
    public long getLogoTime(SharedPreferences share) {
        return share.getLong("action", 0L);
    }

    /**
     * Returns true when no stored player row was found, meaning the caller has to create one (see
     * initPlayerDB), and false when the row was loaded. Each values[i] lines up with
     * getColumns()[i], so the two must keep the same order. Null columns leave the defaults from
     * initResource in place.
     */
    public boolean init(Context context) {
        boolean flag = true;
        initResource();
        String[] keys = getColumns();
        String[] values = new String[keys.length];
        // The query fills values in place. Integer.valueOf below throws NumberFormatException on
        // non-numeric text.
        PlayerTable.queryColumnInfos(context, _id, keys, values);
        if (values[0] != null)
            myPlay.userName = values[0];
        if (values[1] != null)
            myPlay.userImageId = Integer.valueOf(values[1]);
        if (values[2] != null)
            jinbNumb = Integer.valueOf(values[2]);
        if (values[3] != null)
            myPlay.userGrade = Integer.valueOf(values[3]);
        if (values[4] != null) {
            myPlay.myPlaneType = Integer.valueOf(values[4]);
            System.out.println("myPlaneType=" + myPlay.myPlaneType);
        }
        if (values[5] != null)
            wing_left_index = Integer.valueOf(values[5]);
        if (values[6] != null)
            wing_right_index = Integer.valueOf(values[6]);
        if (values[7] != null)
            mainGate = Integer.valueOf(values[7]);
        if (values[8] != null)
            smallGate = Integer.valueOf(values[8]);
        // The _id column alone decides whether a row exists, even though the columns above may
        // already have been copied.
        if (values[9] == null) {
            Log.e("error", "重新创建数据");
        } else {
            flag = false;
            _id = Integer.valueOf(values[9]);
            // Same order as initPlayerDB, but with the values just read, so initLevel uses the
            // stored grade and initGirl equips the stored wings.
            level.init(context);
            initLevel(context);
            initPlane(context);
            if (values[10] != null) { //是否关闭音频
                soundFlag = Integer.valueOf(values[10]);
            } else {
                soundFlag = 1;
            }
        }

        return flag;

    }

    /**
     * Looks up all_level with "_id=?" bound to userGrade; for grade 3 the argument is "3". A null
     * or empty column leaves its field unchanged.
     */
    private void initLevel(Context context) {
        String[] struc = {PlayerRes.KEY_ALLLEVEL_DEF, PlayerRes.KEY_ALLLEVEL_NEEDEXP, PlayerRes.KEY_ALLLEVEL_ABSORB, PlayerRes.KEY_ALLLEVEL_HP};
        String[] cat = {PlayerRes.KEY_ALLLEVEL_ID, "="};
        String[] value = {String.valueOf(myPlay.userGrade)};
        String[] allLevel = new String[struc.length];
        DFNumericalDB.queryNumerical(context,
                PlayerRes.DB_TABLE_ALLLEVEL, struc, cat[0] + cat[1] + "?", value, allLevel);
        if (allLevel[0] != null && !allLevel[0].equals(""))
            myPlay.def = Integer.valueOf(allLevel[0]);
        if (allLevel[1] != null && !allLevel[1].equals(""))
            myPlay.experNumbGrade = Integer.valueOf(allLevel[1]);
        if (allLevel[2] != null && !allLevel[2].equals(""))
            myPlay.absorb = Integer.valueOf(allLevel[2]);
        if (allLevel[3] != null && !allLevel[3].equals(""))
            myPlay.life = Integer.valueOf(allLevel[3]);

    }

    /**
     * The context is not used; returns System.currentTimeMillis().
     */
    public static long getCurrentTimer(Context context) {
        return System.currentTimeMillis();
    }

    /**
     * Brings the wing indices back in line with the equipped girls before building the row: -1
     * when no girl is equipped, otherwise the girl's id. The values follow getColumns order up to
     * "_id". The parameter is not read.
     */
    private String[] getResDB(boolean param) {
        if (myPlay.lGirl == null) {
            wing_left_index = NULLID;
        } else {
            wing_left_index = myPlay.lGirl.id;
        }
        if (myPlay.rGirl == null) {
            wing_right_index = NULLID;
        } else {
            wing_right_index = myPlay.rGirl.id;
        }

        String[] rs = new String[]{myPlay.userName, Integer.toString(myPlay.userImageId), Integer.toString(jinbNumb),
                Integer.toString(myPlay.userGrade), Integer.toString(myPlay.getMyPlaneType()),

                Integer.toString(wing_left_index), Integer.toString(wing_right_index), Integer.toString(mainGate),
                Integer.toString(smallGate), Integer.toString(_id)};

        return rs;
    }

    /**
     * initGirl must come after the wing indices are loaded, because it equips girls from them.
     */
    private void initPlane(Context context) {
        myPlay.myPlane = new Plane(context, myPlay.myPlaneType);
        myPlay.myPlane.setIsbuy(true);
        initGameLevel(context);
        initGirl(context);
        myPlay.setZhangli();
    }

    /**
     * Needs level.init first so branch has mLevel entries. With mLevel 2 and branch {1,1}, the map
     * becomes {1:{1:GameLevel(1,1)}, 2:{1:GameLevel(2,1)}}.
     */
    private void initGameLevel(Context context) {
        gameLevel = new HashMap<Integer, Map<Integer, GameLevel>>();
        for (int i = 0; i < level.mLevel; i++) {
            int _level = i + 1;
            Map<Integer, GameLevel> levels = new HashMap<Integer, GameLevel>();

            for (int j = 0; j < level.branch[i]; j++) {
                int _branch = j + 1;
                levels.put(_branch, new GameLevel(context, _level, _branch));
            }

            gameLevel.put(_level, levels);
        }
    }

    /**
     * Both numbers start at 1. A missing level makes the outer get return null, so the chained
     * call throws NullPointerException; a missing branch returns null.
     */
    public GameLevel getGameLevel(int levelNum, int branchNum) {
        return gameLevel.get(levelNum).get(branchNum);
    }

    /**
     * A stored wing index of -1 (NULLID) or 0 means the slot is empty. Any other value selects the
     * list entry at index minus one; for example, a stored 3 picks drinkGirl.get(2). An equipped
     * girl is switched to firing.
     */
    private void initGirl(Context context) {
        drinkGirl = new ArrayList<GirlPlaneInfo>();
        int len = level.GIRLNUM;
        for (int i = 0; i < len; i++) {
            drinkGirl.add(new GirlPlaneInfo(context, i));
        }
        if (wing_left_index != NULLID && wing_left_index != 0) {
            myPlay.lGirl = drinkGirl.get(wing_left_index - 1);
            myPlay.lGirl.setbFire(true);
        } else {
            myPlay.lGirl = null;
        }
        if (wing_right_index != NULLID && wing_right_index != 0) {
            myPlay.rGirl = drinkGirl.get(wing_right_index - 1);
            myPlay.rGirl.setbFire(true);
        } else {
            myPlay.rGirl = null;
        }
    }

    /**
     * Selects xml where level equals currentLevel and branch equals currentBranch, and returns
     * what the query put in result[0], which stays null if it writes nothing.
     */
    public String getLevelXml(Context context) {
        String[] cats = {KEY_LEVEL_LEVEL, KEY_LEVEL_BRANCH};
        String[] vals = {String.valueOf(this.currentLevel), String.valueOf(this.currentBranch)};
        String[] result = new String[1];
        DFNumericalDB.queryNumerical(context,
                DB_TABLE_LEVEL, new String[]{KEY_LEVEL_XML}, cats[0] + "=?" + " AND " + cats[1] + "=?", vals, result);
        return result[0];
    }

    public int getJinbNumb() {
        return jinbNumb;
    }

    /**
     * Also writes the "coin" column; the overload without a Context changes memory only.
     */
    public void setJinbNumb(Context context, int jinbNumb) {
        this.jinbNumb = jinbNumb;
        PlayerTable.updateColumnInfo(context, this._id, "coin", String.valueOf(this.jinbNumb));
    }

    public int getSoundFlag() {
        return soundFlag;
    }

    public void setSoundFlag(Context context, int soundFlag) {
        this.soundFlag = soundFlag;
        PlayerTable.updateColumnInfo(context, this._id, "sound", String.valueOf(this.soundFlag));
    }

    /**
     * Adds a delta, so a negative value subtracts. With 500 coins, adding 200 writes "700". An int
     * overflow wraps around.
     */
    public void setAddJinbNumb(Context context, int jinbNumb) {
        this.jinbNumb += jinbNumb;
        PlayerTable.updateColumnInfo(context, this._id, "coin", String.valueOf(this.jinbNumb));
    }

    /**
     * Memory only; savePassword writes these values to preferences.
     */
    public void setService(String phoneNumb, String pw) {
        this.serviceId = phoneNumb;
        this.servicePass = pw;
    }

    /**
     * Stored under loading_id and loading_pass in the package-named preferences; the static
     * getters read them back as null when absent.
     */
    public void savePassword(Context context) {
        SharedPreferences share = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString("loading_id", this.serviceId);
        edit.putString("loading_pass", this.servicePass);
        edit.commit();
    }


    public String getServiceId() {
        return serviceId;
    }

    public String getServicePass() {
        return servicePass;
    }

    public static String getServiceId(SharedPreferences share) {
        return share.getString("loading_id", null);
    }

    public static String getServicePass(SharedPreferences share) {
        return share.getString("loading_pass", null);
    }

    /**
     * Flag in the same package-named preferences; IsLoadingDirectly returns false until it is set.
     */
    public static void setIsLoadingDirectly(Context context, boolean isLoadingDirectly) {
        SharedPreferences.Editor share = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        share.putBoolean(KEY_LOADING, isLoadingDirectly);
        share.commit();
    }

    public static boolean IsLoadingDirectly(Context context) {
        SharedPreferences share = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return share.getBoolean(KEY_LOADING, false);
    }

    public List<GirlPlaneInfo> getDrinkGirl() {
        return drinkGirl;
    }

    public PlayerRes getMyPlay() {
        return myPlay;
    }

    public int getMainGate() {
        return mainGate;
    }

    /**
     * Also resets smallGate to 1 and writes it, so moving from main 3, small 4 to main 4 leaves
     * main 4, small 1. The overload without a Context keeps smallGate.
     */
    public void setMainGate(Context context, int mainGate) {
        this.mainGate = mainGate;
        PlayerTable.updateColumnInfo(context, this._id, "level_value", String.valueOf(mainGate));
        setSmallGate(context, 1);
    }

    public void setSmallGate(Context context, int smallGate) {
        this.smallGate = smallGate;
        PlayerTable.updateColumnInfo(context, this._id, "branch_value", String.valueOf(smallGate));
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public int getCurrentBranch() {
        return currentBranch;
    }

    /**
     * Memory only; getLevelXml uses this pair to choose the level row.
     */
    public void setCurrentLevel(int currentLevel, int currentBranch) {
        this.currentLevel = currentLevel;
        this.currentBranch = currentBranch;
    }

    public int getSmallGate() {
        return smallGate;
    }

    public void setJinbNumb(int jinbNumb) {
        this.jinbNumb = jinbNumb;
    }

    public void setMainGate(int mainGate) {
        this.mainGate = mainGate;
    }

    public Level getLevel() {
        return level;
    }

    /**
     * Read-and-clear, like oldLevel.isAddLevel().
     */
    public boolean isExpAdd() {
        boolean rs = isExpAdd;
        isExpAdd = false;
        return rs;
    }

    /**
     * Reads the field directly, so unlike oldLevel.isAddLevel() it does not clear the flag.
     */
    public boolean isLevelAdd() {
        return isGradeAdd.isAddLevel;
    }

    public oldLevel getIsGradeAdd() {
        return isGradeAdd;
    }

    private oldLevel isGradeAdd;
    private boolean gradeAdd = false;
    private boolean isExpAdd = false;

    /**
     * Kept in memory only and never written to the table.
     */
    private boolean mIsGameYindao = false;

    public void setIsGameYindao(boolean flag) {
        mIsGameYindao = flag;
    }

    public boolean getIsGameYindao() {
        return mIsGameYindao;
    }
}
