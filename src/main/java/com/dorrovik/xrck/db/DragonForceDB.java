/*
 * Opens the app-written player database that the player, gun and beauty table classes share; its
 * helper builds their tables on first open, and delete removes the file so the next open starts
 * with empty tables.
 */
package com.dorrovik.xrck.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;

public class DragonForceDB {
    private static final String TAG = "DragonForceDB";
    private static final String DB_NAME = "dragonforcedb.db";
    private static final int DB_VERSION = 1;

    public static void delete(Context context) {
        File db = context.getDatabasePath(DB_NAME);
        if (db.exists()) {
            db.delete();
        }
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onUpgrade(SQLiteDatabase _db, int oldVersion,
                int newVersion) {
            Log.v(TAG, "DatabaseHelper onUpgrade");
            PlayerTable.onUpgrade(_db, oldVersion, newVersion);
            PlayerGunTable.onUpgrade(_db, oldVersion, newVersion);
            PlayerBeautyTable.onUpgrade(_db, oldVersion, newVersion);

            // The tables are dropped first because their CREATE TABLE IF NOT EXISTS statements
            // would otherwise keep the old tables; stored rows are lost on every upgrade.
            onCreate(_db);
        }

        @Override
        public void onCreate(SQLiteDatabase _db) {
            Log.v(TAG, "DatabaseHelper onCreate");
            PlayerTable.onCreate(_db);
            PlayerGunTable.onCreate(_db);
            PlayerBeautyTable.onCreate(_db);
        }
    }
}
