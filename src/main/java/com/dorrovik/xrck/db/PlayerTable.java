/*
 * Keeps the player's profile and settings in the player table of DragonForceDB's database, one row
 * per _id. DragonForceDB's helper calls onCreate and onUpgrade. Every other method opens a fresh
 * helper, runs one insert, query or update and closes, with all values passed as strings. Rows are
 * found by the integer id, which each lookup turns into a string argument.
 */
package com.dorrovik.xrck.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PlayerTable {

    /* Database table */
    private static final String DB_TABLE_PLAYER = "player";
    /* database column key index */
    public static final String KEY_ID = "_id";
    public static final String KEY_PLAYER_NAME = "name";
    public static final String KEY_PLAYER_ICON = "icon";
    public static final String KEY_PLAYER_COIN = "coin";
    public static final String KEY_PLAYER_LEVEL = "level";
    public static final String KEY_PLAYER_GUNID = "play_gun_id";
    public static final String KEY_PLAYER_WINGLEFTID = "wing_left_id";
    public static final String KEY_PLAYER_WINGRIGHTID = "wing_right_id";
    public static final String KEY_PLAYER_INSURANCEID = "insurance_id";
    public static final String KEY_PLAYER_LEVELVALUE = "level_value";
    public static final String KEY_PLAYER_BRANCHVALUE = "branch_value";
    public static final String KEY_PLAYER_SOUND = "sound";

    /**
     * Lists the eleven data columns in table order without _id, so it can be passed to
     * queryColumnInfos to read a whole row.
     */
    public static final String[] KEY_ARRAY = new String[] { KEY_PLAYER_NAME,
            KEY_PLAYER_ICON, KEY_PLAYER_COIN, KEY_PLAYER_LEVEL,
            KEY_PLAYER_GUNID, KEY_PLAYER_WINGLEFTID, KEY_PLAYER_WINGRIGHTID,
            KEY_PLAYER_INSURANCEID, KEY_PLAYER_LEVELVALUE,
            KEY_PLAYER_BRANCHVALUE, KEY_PLAYER_SOUND};

    public static void onCreate(SQLiteDatabase _db) {
        // name is TEXT; the other data columns are declared LONG and so get SQLite's NUMERIC
        // affinity, which turns numeric strings into stored numbers.
        String DB_CREATE_PLAYER = "CREATE TABLE IF NOT EXISTS "
                + DB_TABLE_PLAYER + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_PLAYER_NAME + " TEXT," + KEY_PLAYER_ICON + " LONG,"
                + KEY_PLAYER_COIN + " LONG," + KEY_PLAYER_LEVEL + " LONG,"
                + KEY_PLAYER_GUNID + " LONG," + KEY_PLAYER_WINGLEFTID
                + " LONG," + KEY_PLAYER_WINGRIGHTID + " LONG,"
                + KEY_PLAYER_INSURANCEID + " LONG,"
                + KEY_PLAYER_LEVELVALUE + " LONG,"
                + KEY_PLAYER_BRANCHVALUE + " LONG," + KEY_PLAYER_SOUND + " LONG)";

        _db.execSQL(DB_CREATE_PLAYER);
    }

    public static void onUpgrade(SQLiteDatabase _db, int oldVersion,
            int newVersion) {
        _db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_PLAYER);
    }

    /**
     * Expects ten values and writes no insurance_id, which stays NULL. From index 7 on, player is
     * one position behind KEY_ARRAY: player[7] goes to level_value, which is KEY_ARRAY[8]. _id is
     * not supplied, and the row id that insert returns is discarded. A null array opens and closes
     * the database without inserting.
     */
    public static void addPlayer(Context context, String[] player) {

        DragonForceDB.DatabaseHelper dbOpenHelper = new DragonForceDB.DatabaseHelper(context);
        SQLiteDatabase database = dbOpenHelper.getWritableDatabase();

        if (player != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(KEY_PLAYER_NAME, player[0]);
            contentValues.put(KEY_PLAYER_ICON, player[1]);
            contentValues.put(KEY_PLAYER_COIN, player[2]);
            contentValues.put(KEY_PLAYER_LEVEL, player[3]);
            contentValues.put(KEY_PLAYER_GUNID, player[4]);
            contentValues.put(KEY_PLAYER_WINGLEFTID, player[5]);
            contentValues.put(KEY_PLAYER_WINGRIGHTID, player[6]);
            contentValues.put(KEY_PLAYER_LEVELVALUE, player[7]);
            contentValues.put(KEY_PLAYER_BRANCHVALUE, player[8]);
            contentValues.put(KEY_PLAYER_SOUND, player[9]);
            database.insert(DB_TABLE_PLAYER, null, contentValues);
        }
        database.close();

    }

    /**
     * Reads KEY from the row with this id; returns null when there is no such row.
     */
    public static String queryColumnInfo(Context context, int id, String KEY) {
        String result = null;
        DragonForceDB.DatabaseHelper dbOpenHelper = new DragonForceDB.DatabaseHelper(context);
        SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
        if (database != null) {
            Cursor cursor = database.query(DB_TABLE_PLAYER,
                    new String[] { KEY }, " " + KEY_ID + "=?",
                    new String[] { String.valueOf(id) }, null, null, null);
            if (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex(KEY));
            }
            cursor.close();
        }
        database.close();
        return result;
    }
    
    /**
     * Fills results by position with the values of retColumns from the matching row; results needs
     * at least retColumns.length slots and keeps its old contents when no row matches.
     */
    public static void queryColumnInfos(Context context, int id, String[] retColumns, String[] results) {
    	DragonForceDB.DatabaseHelper dbOpenHelper = new DragonForceDB.DatabaseHelper(context);
        SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
        if (database != null) {
        	Cursor cursor = database.query(DB_TABLE_PLAYER, retColumns, " "+KEY_ID+" =?",
					new String[] { String.valueOf(id) }, null, null, null);

			if (cursor.moveToNext()) {
				for (int i = 0; i < retColumns.length; i++) {
					results[i] = cursor.getString(cursor
							.getColumnIndex(retColumns[i]));
				}
			}

			cursor.close();
			database.close();
		}
	}

    /**
     * Sets KEY on the row with this id; an unknown id changes nothing and inserts nothing.
     */
    public static void updateColumnInfo(Context context, int id, String KEY,
            String NewValue) {
        DragonForceDB.DatabaseHelper dbOpenHelper = new DragonForceDB.DatabaseHelper(context);
        SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
        ContentValues contentValue = new ContentValues();
        contentValue.put(KEY, NewValue);
        database.update(DB_TABLE_PLAYER, contentValue, KEY_ID + "=?",
                new String[] { String.valueOf(id) });
        database.close();
    }

    public static void updateColumnInfos(Context context, int id, String[] KEYS,
            String[] NewValues) {
        DragonForceDB.DatabaseHelper dbOpenHelper = new DragonForceDB.DatabaseHelper(context);
        SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
        ContentValues contentValue = new ContentValues();
        // Runs to NewValues.length, so KEYS needs at least that many entries; a column named twice
        // keeps the later value.
        for (int i = 0; i < NewValues.length; i++) {
            contentValue.put(KEYS[i], NewValues[i]);
        }
        database.update(DB_TABLE_PLAYER, contentValue, KEY_ID + "=?",
                new String[] { String.valueOf(id) });
        database.close();
    }
}
