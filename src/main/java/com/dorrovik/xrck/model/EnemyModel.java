/*
 * Reads enemy stats from the numerical database. getKindInfo queries the "enemy" table for rows
 * matching one level and branch. It copies each row's combat stats and its coin, gem, yuanbao and
 * miss settings into an EnemyTable, logs a summary per row and returns the rows as a list. The
 * database is obtained and closed inside each call.
 */
package com.dorrovik.xrck.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorrovik.xrck.db.DFNumericalDB;
import com.dorrovik.xrck.db.EnemyTable;

import java.util.ArrayList;

/**
 * enemy 数值表查询
 */
public class EnemyModel {
	
	/**
	 * Created once per model and reused by every query; each query asks it for a database and
	 * closes that database afterwards.
	 */
	private DFNumericalDB.DatabaseHelper mDBHelper;
	
	public EnemyModel(Context c) {
		mDBHelper = new DFNumericalDB.DatabaseHelper(c);
	}
	
	/**
	 * 根据关卡与分支查询所有敌机数值
	 * @param level
	 * @param branch
	 * @return
	 */
	public ArrayList<EnemyTable> getKindInfo(int level, int branch) {
		// Every column read below through getColumnIndex is listed here, so the names must match
		// the table's columns.
		String[] projection = 
				{	
				"_id", 
				"kind", 
				"level", 
				"branch",
				"def",
				"exp",
				"damage",
				"hp",

				"coin_rate",
				"coin_num",
				"coin_value",
				"coin_extra_rate",
				"coin_extra_num",
				"coin_extra_value",
				
				"gem_rate",
				"gem_num",
				"gem_value",
				"gem_extra_rate",
				"gem_extra_num",
				"gem_extra_value",
				
				"yuanbao_rate",
				"yuanbao_num",
				"yuanbao_value",
				"miss_rate",
				"miss_id"
				};
		
		// 查询特定的关卡（level)与分支（branch）
		String selection = "level=? AND branch=?";
		// Numbers are bound as strings to the two ? placeholders; for example, level 3 and branch
		// 1 become "3" and "1".
		String[] selectionArgs = {String.valueOf(level), String.valueOf(branch)};
		
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		Cursor cursor = db.query("enemy", projection, selection, selectionArgs, null, null, null);
		ArrayList<EnemyTable> enemyModels = new ArrayList<EnemyTable>();
		// The cursor starts before the first row, so the loop covers every match. With no match
		// the body never runs and an empty list is returned.
		while(cursor.moveToNext()) {
			EnemyTable enemyModel = new EnemyTable();
			enemyModel.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			enemyModel.setKind(cursor.getInt(cursor.getColumnIndex("kind")));
			enemyModel.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
			enemyModel.setBranch(cursor.getInt(cursor.getColumnIndex("branch")));
			enemyModel.setDef(cursor.getInt(cursor.getColumnIndex("def")));
			enemyModel.setExp(cursor.getInt(cursor.getColumnIndex("exp")));
			// damage and the rate columns are read as floats, and the other values as ints.
			enemyModel.setDamage(cursor.getFloat(cursor.getColumnIndex("damage")));
			enemyModel.setHp(cursor.getInt(cursor.getColumnIndex("hp")));
			
			enemyModel.setCoinRate(cursor.getFloat(cursor.getColumnIndex("coin_rate")));
			enemyModel.setCoinNum(cursor.getInt(cursor.getColumnIndex("coin_num")));
			enemyModel.setCoinValue(cursor.getInt(cursor.getColumnIndex("coin_value")));
			enemyModel.setCoinExtraRate(cursor.getFloat(cursor.getColumnIndex("coin_extra_rate")));
			enemyModel.setCoinExtraNum(cursor.getInt(cursor.getColumnIndex("coin_extra_num")));
			enemyModel.setCoinExtraValue(cursor.getInt(cursor.getColumnIndex("coin_extra_value")));
			
			enemyModel.setGemRate(cursor.getFloat(cursor.getColumnIndex("gem_rate")));
			enemyModel.setGemNum(cursor.getInt(cursor.getColumnIndex("gem_num")));
			enemyModel.setGemValue(cursor.getInt(cursor.getColumnIndex("gem_value")));
			enemyModel.setGemExtraRate(cursor.getFloat(cursor.getColumnIndex("gem_extra_rate")));
			enemyModel.setGemExtraNum(cursor.getInt(cursor.getColumnIndex("gem_extra_num")));
			enemyModel.setGemExtraValue(cursor.getInt(cursor.getColumnIndex("gem_extra_value")));
			
			enemyModel.setYuanbaoRate(cursor.getFloat(cursor.getColumnIndex("yuanbao_rate")));
			enemyModel.setYuanbaoNum(cursor.getInt(cursor.getColumnIndex("yuanbao_num")));
			enemyModel.setYuanbaoValue(cursor.getInt(cursor.getColumnIndex("yuanbao_value")));
			enemyModel.setMissRate(cursor.getFloat(cursor.getColumnIndex("miss_rate")));
			enemyModel.setMissId(cursor.getInt(cursor.getColumnIndex("miss_id")));
			
			enemyModels.add(enemyModel);
			Log.i("EnemyModel", "kind:" + enemyModel.getKind() +
					" exp:" + enemyModel.getExp() +
					" hp:" + enemyModel.getHp() + 
					" damage:" + enemyModel.getDamage());
		}
		
		// The cursor is closed before the database it came from.
		cursor.close();
		db.close();
		
		return enemyModels;
	}
}
