/*
 * Stores per-beauty progress rows in the player_beauty table of DragonForceDB's database, and
 * queries find them by all_beauty_id rather than _id. DragonForceDB's helper calls onCreate and
 * onUpgrade. The other methods each open a fresh helper, run one insert, query or update, and
 * close. All values pass in and out as strings.
 */
package com.dorrovik.xrck.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PlayerBeautyTable {
    /* Database table */
    private static final String DB_TABLE_PLAYER_BEAUTY = "player_beauty";
    /* database column key index */
    private static final String KEY_PLAYERBEAUTY_ID = "_id";
    /**
     * Only _id is private; these four are public so callers can name them in the query and update
     * methods.
     */
    public static final String KEY_PLAYERBEAUTY_ALLBEAUTYID = "all_beauty_id";
    public static final String KEY_PLAYERBEAUTY_RECRUIT = "recruit";
    public static final String KEY_PLAYERBEAUTY_CURLEVEL = "cur_level";
    public static final String KEY_PLAYERBEAUTY_TIMES = "times";

    /**
     * Columns declared LONG get SQLite's NUMERIC affinity, so numeric strings passed in by
     * addPlayer and the updates are stored as numbers and read back in string form.
     */
    public static void onCreate(SQLiteDatabase _db) {
        String DB_CREATE_PLAYERBEAUTY = "CREATE TABLE IF NOT EXISTS "
                + DB_TABLE_PLAYER_BEAUTY + "(" + KEY_PLAYERBEAUTY_ID
                + " INTEGER PRIMARY KEY," + KEY_PLAYERBEAUTY_ALLBEAUTYID
                + " LONG," + KEY_PLAYERBEAUTY_RECRUIT + " LONG,"
                + KEY_PLAYERBEAUTY_CURLEVEL + " LONG,"
                + KEY_PLAYERBEAUTY_TIMES + " LONG)";
        _db.execSQL(DB_CREATE_PLAYERBEAUTY);
    }

    /**
     * Only drops the table; DragonForceDB recreates it afterwards.
     */
    public static void onUpgrade(SQLiteDatabase _db, int oldVersion,
            int newVersion) {
        _db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_PLAYER_BEAUTY);
    }

    /**
     * Expects at least four values, in the order all_beauty_id, recruit, cur_level, times; _id is
     * left to SQLite. all_beauty_id is not unique, so a second call for the same id adds another
     * row, and the queries then read the first one returned. A null array opens and closes the
     * database without inserting.
     */
    public static void addPlayer(Context context, String[] player_beauty) {

        DragonForceDB.DatabaseHelper dbOpenHelper = new DragonForceDB.DatabaseHelper(context);
        SQLiteDatabase database = dbOpenHelper.getWritableDatabase();

        if (player_beauty != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(KEY_PLAYERBEAUTY_ALLBEAUTYID, player_beauty[0]);
            contentValues.put(KEY_PLAYERBEAUTY_RECRUIT, player_beauty[1]);
            contentValues.put(KEY_PLAYERBEAUTY_CURLEVEL, player_beauty[2]);
            contentValues.put(KEY_PLAYERBEAUTY_TIMES, player_beauty[3]);
            database.insert(DB_TABLE_PLAYER_BEAUTY, null, contentValues);
        }
        database.close();

    }

    /*
     * Query one column of a player beauty row
     */
    public static String queryColumnInfo(Context context, String all_beauty_id,
            String KEY) {
        // Stays null when no row has that all_beauty_id.
        String result = null;
        DragonForceDB.DatabaseHelper dbOpenHelper = new DragonForceDB.DatabaseHelper(context);
        SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
        if (database != null) {
            Cursor cursor = database.query(DB_TABLE_PLAYER_BEAUTY,
                    new String[] { KEY }, " " + KEY_PLAYERBEAUTY_ALLBEAUTYID
                            + " =?", new String[] { all_beauty_id }, null,
                    null, null);
            if (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex(KEY));
            }
            cursor.close();
        }
        database.close();
        return result;
    }

    /**
     * Fills data by position from the first row with that all_beauty_id; data needs at least
     * columns.length slots and is left unchanged when nothing matches.
     */
    public static void queryNumerical(Context context, String[] columns,
            String all_beauty_id, String[] data) {

        DragonForceDB.DatabaseHelper dbOpenHelper = new DragonForceDB.DatabaseHelper(context);
        SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
        Cursor cursor = database.query(DB_TABLE_PLAYER_BEAUTY, columns,
                " " + KEY_PLAYERBEAUTY_ALLBEAUTYID + " =?",
                new String[] { all_beauty_id }, null, null, null);

        if (cursor.moveToNext()) {
            for (int i = 0; i < columns.length; i++) {
                data[i] = cursor.getString(cursor.getColumnIndex(columns[i])); 
            }
        }

        cursor.close();
        database.close();
    }

    /**
     * Sets KEY on every row with that all_beauty_id; when there is none, nothing changes and no
     * row is added.
     */
    public static void updateColumnInfo(Context context, String all_beauty_id,
            String KEY, String NewValue) {
        DragonForceDB.DatabaseHelper dbOpenHelper = new DragonForceDB.DatabaseHelper(context);
        SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
        ContentValues contentValue = new ContentValues();
        contentValue.put(KEY, NewValue);
        database.update(DB_TABLE_PLAYER_BEAUTY, contentValue,
                KEY_PLAYERBEAUTY_ALLBEAUTYID + "=?",
                new String[] { all_beauty_id });
        database.close();
    }

    public static void updateColumnInfos(Context context, String all_beauty_id,
            String[] KEYS, String[] NewValues) {
        DragonForceDB.DatabaseHelper dbOpenHelper = new DragonForceDB.DatabaseHelper(context);
        SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
        ContentValues contentValue = new ContentValues();
        // The loop runs to NewValues.length, so KEYS must be at least as long; extra KEYS are
        // ignored.
        for (int i = 0; i < NewValues.length; i++) {
            contentValue.put(KEYS[i], NewValues[i]);
        }
        database.update(DB_TABLE_PLAYER_BEAUTY, contentValue,
                KEY_PLAYERBEAUTY_ALLBEAUTYID + "=?",
                new String[] { all_beauty_id });
        database.close();
    }
}
