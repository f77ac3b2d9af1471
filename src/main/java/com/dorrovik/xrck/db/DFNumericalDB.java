/*
 * Installs a prebuilt SQLite database shipped as a raw resource into the app's database folder and
 * reads values from it. A version number kept in shared preferences gates the copy. When that
 * number differs from DB_VERSION, the file is deleted and the new number saved, and a missing file
 * is then copied from the resource. DatabaseHelper runs this extraction in its constructor, so
 * each query method builds a helper, opens, queries and closes on every call, and the copy step is
 * checked again each time. The helper's create and upgrade hooks are empty, so every table comes
 * from the copied file.
 */
package com.dorrovik.xrck.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dorrovik.wyfb.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DFNumericalDB {
    private static final String TAG = "DFNumericalDB";

    private static final String DB_NAME = "numerical.db";          // 数据库的名字 
    /**
     * Used both as the helper's schema version and as the stored copy marker; raising it makes the
     * next extractDatabase call delete the file and copy it again.
     */
    private static final int DB_VERSION = 2;

    /* database table */
    public static final String TAB_LEVEL = "level";
    /**
     * Column names in the level table of the copied file; the table name and the level column
     * share the same string.
     */
    public static final String TAB_LEVEL_INDEX = "_id";
    public static final String TAB_LEVEL_LEVEL = "level";
    public static final String TAB_LEVEL_BRANCH = "branch";
    public static final String TAB_LEVEL_XML = "xml";

    /* version preference key */
    public static final String PREF_NUMERICALDB_VERSION = "festivalDbVersion";

    /**
     * Returns true when the database file exists on return, either copied now or already present.
     * Returns false when the folder cannot be made or the copy throws; a partly written copy is
     * then deleted, so the next call copies again.
     */
    public static boolean extractDatabase(Context context) {
        File db = context.getDatabasePath(DB_NAME);     
        SharedPreferences share = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_WORLD_READABLE);    
        // A fresh install reads the default 0, which differs from DB_VERSION 2, so the marker is
        // written even though there is no file to delete.
        int version = share.getInt(PREF_NUMERICALDB_VERSION, 0);       
        if (version != DB_VERSION) {        
            if (db.exists()) {                
                db.delete();            
            }   

            // The marker is saved before copying; a failed copy leaves no file, so the next call
            // skips this branch and simply copies again.
            SharedPreferences.Editor editor = share.edit();
            editor.putInt(PREF_NUMERICALDB_VERSION, DB_VERSION);
            editor.commit();

        }     

        if (!db.exists()) {          
            File directory = db.getParentFile();
            // The mkdirs result is ignored; the exists check below decides whether copying can go
            // ahead.
            directory.mkdirs();
            if (directory.exists()) {
                try (BufferedOutputStream bos = new BufferedOutputStream(
                            new FileOutputStream(db));
                    InputStream in = context.getResources().openRawResource(
                            R.raw.numbericdb)) {
                    byte[] buf = new byte[1024 * 8];
                    while (true) {    
                        int length = in.read(buf);    
                        if (-1 == length) {         
                            break;       
                        }  
                        bos.write(buf, 0, length);      
                    }
                    // Both streams are closed on every path, before the catch below runs.
                    return true;       
                } catch (IOException e) {        
                    Log.e(TAG, "Can not copy db.", e);
                    db.delete();
                }     
            } else {
                Log.e(TAG, "Can not make db directory.");
            }   
        } else {     
            // A file already present at the current version is kept as it is, with no check of its
            // contents.
            return true;       
        }                       
        return false;  
    }

    /**
     * Copies the first matching row's values for columns into data by position, as strings; data
     * must be at least columns.length long, and with no match it is left unchanged.
     */
    public static void queryNumerical(Context context, String table,
            String[] columns, String constraint, String[] constraintArgs,
			String[] data) {

        DatabaseHelper dbOpenHelper = new DatabaseHelper(
                context);
        SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
        Cursor cursor = database.query(table, columns, constraint,
				constraintArgs, null, null, null);

        if (cursor.moveToNext()) {
            for (int i = 0; i < columns.length; i++) {
                data[i] = cursor.getString(cursor.getColumnIndex(columns[i])); 
            }

        }
        cursor.close();
        database.close();

    }
    
    /**
     * Returns the largest integer in column over all matching rows, starting from 0: values 3, 7,
     * 5 give 7, while no rows or only negative values give 0.
     */
    public static int queryMaxNumerical(Context context, String table, String column, String constraint, String[] constraintArgs) {
    	

        DatabaseHelper dbOpenHelper = new DatabaseHelper(context);
        SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
        Cursor cursor = database.query(table, new String[]{column}, constraint,
				constraintArgs, null, null, null);

        int result = 0;
        while (cursor.moveToNext()) {
        	int tmp = cursor.getInt(cursor.getColumnIndex(column));
        	if (tmp > result) {
            result = tmp;
        	}
        }
        cursor.close();
        database.close();
    	
    	return result;
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            // extractDatabase runs after super() but before any open call, so the file is in place
            // when getWritableDatabase opens it; without it, no empty database is opened.
            super(context, DB_NAME, null, DB_VERSION);
            if (!extractDatabase(context)) {
                throw new SQLiteException("Can not extract " + DB_NAME);
            }
        }

        /**
         * With both hooks empty, a version mismatch inside the copied file only makes
         * SQLiteOpenHelper store DB_VERSION in it; no table is touched.
         */
        @Override
        public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
        }

        @Override
        public void onCreate(SQLiteDatabase _db) {
        }     

    }

}
