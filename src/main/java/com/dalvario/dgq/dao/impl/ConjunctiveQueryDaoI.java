/*
 * Opens the DBHelper database in its constructor and keeps it in a field. It defines no queries of
 * its own.
 */
package com.dalvario.dgq.dao.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvario.dgq.dbmanager.DBHelper;

public class ConjunctiveQueryDaoI {
	// 帮助类对象引用
	private DBHelper dbHelper;

	private SQLiteDatabase database;

	public ConjunctiveQueryDaoI(Context ctx) {
		try {
			if (dbHelper == null) {
				dbHelper = DBHelper.getInstance(ctx);
				database = dbHelper.getReadableDatabase();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
