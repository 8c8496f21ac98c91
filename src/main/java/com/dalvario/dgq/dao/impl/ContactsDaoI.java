/*
 * Bulk-saves contacts into jll_contacts inside one transaction and skips any name and number pair
 * that is already stored.
 */
package com.dalvario.dgq.dao.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvario.dgq.dao.ContactsDao;
import com.dalvario.dgq.dbmanager.DBHelper;

import java.util.List;
import java.util.Map;

public class ContactsDaoI implements ContactsDao {
	// 帮助类对象引用
	private DBHelper dbHelper;

	private SQLiteDatabase database;

	public ContactsDaoI(Context ctx) {
		try {
			if (dbHelper == null) {
				dbHelper = DBHelper.getInstance(ctx);
				database = dbHelper.getReadableDatabase();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void save(List<Map<String, Object>> list) {
		try {
			// setTransactionSuccessful is reached only if the whole loop completes. If any insert
			// throws, endTransaction in finally rolls back the entire batch.
			database.beginTransaction();
			int len = list.size();
			for (int i = 0; i < len; i++) {
				// String.valueOf turns a missing key into the text "null", and that text is then
				// stored.
				String nickname = String.valueOf(list.get(i).get("nickname"));
				String mobile = String.valueOf(list.get(i).get("mobile"));
				// The insert selects its values only when no identical name and number row exists.
				// Duplicates repeated within the list are therefore stored only once.
				String sql = "insert into jll_contacts(name,number) select ?,? where "
						+ "(not exists(select * from jll_contacts where " + "name=? and number=?));";
				database.execSQL(sql, new Object[] { nickname, mobile, nickname, mobile });
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}
}
