/*
 * Reads gun configuration from the database through DFNumericalDB's helper. Each lookup opens the
 * database and closes it again.
 */
package com.dorrovik.xrck.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorrovik.xrck.db.DFNumericalDB;
import com.dorrovik.xrck.db.GunListTable;

import java.util.ArrayList;

public class PlayerModel {

	private DFNumericalDB.DatabaseHelper mDBHelper;

	public PlayerModel(Context c) {
		mDBHelper = new DFNumericalDB.DatabaseHelper(c);
	}

	public GunListTable getGunList(final int id) {
		// 指定要检索的内容
		String[] projection = new String[] { "_id", "xml_name" };
		// 检索条件
		String selection = "_id=?";

		// 检索参数
		String[] selectionArgs = new String[] { String.valueOf(id) };

		// 取得数据库
		SQLiteDatabase db = mDBHelper.getWritableDatabase();

		// 执行检索，得到cursor
		Cursor cursor = db.query("gun_list", projection, selection, selectionArgs, null, null, null);

		// Only xml_name is copied into each result; _id is matched but not stored.
		ArrayList<GunListTable> results = new ArrayList<GunListTable>();
		while (cursor.moveToNext()) {
			GunListTable result = new GunListTable();
			result.setXmlName(cursor.getString(cursor.getColumnIndex("xml_name")));

			results.add(result);
		}

		// Extra matches are only logged, and the first row is returned. With no match,
		// results.get(0) throws IndexOutOfBoundsException.
		if (results.size() > 1) {
			Log.e("PlayerModel", "getGunList: models size is " + results.size() + " id:" + id);
		}

		cursor.close();
		db.close();

		return results.get(0);
	}

	/**
	 * A plain holder for a triple-attack kind, name and attack value; nothing in this file reads
	 * it.
	 */
	public static class TripleAttackModel {
		public int kind;
		public String name;
		public float atk;
	}
}
