/*
 * Stores one counter per type and myuid pair in jll_number. An existing pair has its value
 * replaced, and a new pair is inserted.
 */
package com.dalvario.dgq.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvario.base.BaseApp;
import com.dalvario.dgq.dao.NumberDao;
import com.dalvario.dgq.dbmanager.DBHelper;

public class RecordNumberDaoI implements NumberDao {

	// 帮助类对象引用
	private DBHelper dbHelper;

	private SQLiteDatabase database;

	public RecordNumberDaoI(Context ctx) {
		try {

			if (dbHelper == null) {
				// Opens the database through the application context from BaseApp, not the ctx
				// argument.
				dbHelper = DBHelper.getInstance(BaseApp.getAppContext());
				database = dbHelper.getReadableDatabase();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateNumber(String type, int myuid, int number) {
		// String.valueOf maps a null type to the text "null", so a null type is bound as that
		// string, not as SQL NULL.
		String typeArg = String.valueOf(type);
		String sqlUpdate = "update jll_number set number=" + number + " where type=? and myuid=" + myuid;
		String sql = "select number from jll_number where type=? and myuid=" + myuid;
		String sqlInsert = "insert into jll_number(myuid,type,number) values(" + myuid + ",?," + number + ")";
		// The same typeArg is bound in the lookup and in whichever write follows, so both address
		// the same row. number is overwritten, not added to.
		Cursor cursor = database.rawQuery(sql, new String[] { typeArg });
		if (cursor.getCount() > 0) {
			database.execSQL(sqlUpdate, new Object[] { typeArg });
		} else {
			database.execSQL(sqlInsert, new Object[] { typeArg });
		}
		cursor.close();

	}
}
