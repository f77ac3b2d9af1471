/*
 * Keeps the current level of each gun in the player_gun table of DragonForceDB's database, where
 * the gun id itself is the primary key. Rows are inserted once per gun, then read and updated one
 * column at a time by id, and each call opens and closes its own helper.
 */
package com.dorrovik.xrck.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PlayerGunTable {
    /* Database table */
    private static final String DB_TABLE_PLAYER_GUN = "player_gun";
    /* database column key index */
    private static final String KEY_GUN_ID = "_id";
    public static final String KEY_GUN_CURLEVEL = "cur_level";

    public static void onCreate(SQLiteDatabase _db) { 
        String DB_CREATE_PLAYERGUN = "CREATE TABLE IF NOT EXISTS "
                + DB_TABLE_PLAYER_GUN + "(" + KEY_GUN_ID
                + " INTEGER PRIMARY KEY," + KEY_GUN_CURLEVEL + " LONG)";
        _db.execSQL(DB_CREATE_PLAYERGUN);
    }

    public static void onUpgrade(SQLiteDatabase _db, int oldVersion,
            int newVersion) {
        _db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_PLAYER_GUN);
    }

    /**
     * Unlike the other player tables, the caller supplies _id in player_guns[0] and the level in
     * player_guns[1]. Inserting an id that already exists hits the primary key, and
     * SQLiteDatabase.insert then returns -1 instead of throwing. A null array skips opening the
     * database.
     */
    public static void addPlayer(Context context, String[] player_guns) {

        if (player_guns != null) {
            DragonForceDB.DatabaseHelper dbOpenHelper = new DragonForceDB.DatabaseHelper(
                    context);
            SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(KEY_GUN_ID, player_guns[0]);
            contentValues.put(KEY_GUN_CURLEVEL, player_guns[1]);
            database.insert(DB_TABLE_PLAYER_GUN, null, contentValues);
            database.close();
        }
    }

    /**
     * Takes KEY before _id, the reverse of updateColumnInfo; returns null when no row has that id.
     */
    public static String queryColumnInfo(Context context, String KEY,
            String _id) {
        String result = null;
        DragonForceDB.DatabaseHelper dbOpenHelper = new DragonForceDB.DatabaseHelper(context);
        SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
        if (database != null) {
            Cursor cursor = database.query(DB_TABLE_PLAYER_GUN,
                    new String[] { KEY }, KEY_GUN_ID + "=?",
                    new String[] { _id }, null, null, null);
            if (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex(KEY));
            }
            cursor.close();
        }
        database.close();
        return result;
    }

    /**
     * Updates at most one row since _id is the key; an unknown id changes nothing.
     */
    public static void updateColumnInfo(Context context, String _id,
            String KEY, String NewValue) {
        DragonForceDB.DatabaseHelper dbOpenHelper = new DragonForceDB.DatabaseHelper(context);
        SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
        ContentValues contentValue = new ContentValues();
        contentValue.put(KEY, NewValue);
        database.update(DB_TABLE_PLAYER_GUN, contentValue, KEY_GUN_ID + "=?",
                new String[] { _id });
        database.close();
    }
}
