/*
 * Records user actions in the jll_dgd_user_log table and hands the unsent ones to an uploader.
 * saveLog inserts a row for each click, edit, scroll or page entry, and on pause it closes the
 * latest row of the same function. queryUnbackedLogs reads rows with backup=0 as string maps, and
 * after a successful upload deleteUnbackedLogs takes that same list back to remove those rows. The
 * single instance holds one writable database from DBHelper.
 */
package com.dalvario.app.dbmanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvario.base.BaseApp;
import com.dalvario.dgq.util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserLogManager {
	Context context = BaseApp.getAppContext();// 获取应用程序Context
	private SQLiteDatabase database = DBHelper.getInstance(context)
			.getWritableDatabase();
	private final PreferenceStore prefs;
	static UserLogManager instance;

	private UserLogManager() {
		prefs = PreferenceStore.getInstance();
	}

	public static UserLogManager getInstance() {
		if (instance == null)
			instance = new UserLogManager();
		return instance;
	}

	public void saveLog(String op, String message, String remark, OP_type oPtype) {
		// A null or empty function name writes nothing.
		if (op == null || op.equals(""))
			return;
		// Values are spliced into SQL string literals, so each single quote is doubled: O'Neil
		// becomes O''Neil and stays one literal.
		op = op.replace("'", "''");
		if (remark == null) {
			remark = "";
		} else {
			remark = remark.replace("'", "''");
		}
		if (message == null) {
			message = "";
		} else {
			message = message.replace("'", "''");
		}
		String type = oPtype.toString();
		try {
			String sql = "";
			switch (oPtype){
				// Falls through to the insert and is stored with type "page" instead of the enum
				// name. Enter and exit time both start as now.
				case onResume:
					type = "page";
					// 页面进入也记为一条新日志，继续执行插入
				case onClick:
				case onEdit:
				case onScroll:
					sql = "INSERT INTO jll_dgd_user_log(op_function,op_enter_time,op_exit_time,message,remark,type,backup) values ('"
							+ op
							+ "',datetime('now','localtime'),datetime('now','localtime'),'"
							+ message + "','" + remark + "','" + type + "',0)";
					break;
				case onPause:
					// Only the row with the highest _id for this function gets the new exit time,
					// and backup goes back to 0 so the row is uploaded again.
					sql = "UPDATE jll_dgd_user_log set op_exit_time = datetime('now','localtime'),backup=0 " +
							"where op_function='" + op + "' and _id= (select MAX(_ID) from jll_dgd_user_log where  op_function='" + op + "') ";
					break;
				// Any other type leaves sql empty. Exceptions from execSQL are printed and
				// ignored.
				default:break;
			}
			database.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取日志信息
	public List<Map<String, Object>> queryUnbackedLogs() {
		try {
			int uid = prefs.get("dgduserid", 0);
			// The stored user id, default 0, is selected as a constant uid column on every row.
			String sql = "SELECT " + uid
					+ " as uid,op_function,op_enter_time,op_exit_time,message,remark,type,backup from jll_dgd_user_log where backup=0";
			Cursor c = database.rawQuery(sql, null);
			if (c.getCount() == 0) {
				c.close();
				// Returns null, not an empty list, when nothing is pending.
				return null;
			}
			List<Map<String, Object>> result = cursorToList(c);
			c.close();
			return result;
		} catch (Exception e) {
			// On failure the caller still gets a list: one map whose only key is "错误", holding the
			// exception message.
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			Map<String, Object> itemsMap = new HashMap<String, Object>();
			itemsMap.put("错误", e.getMessage());
			list.add(itemsMap);
			return list;
		}
	}

	public List<Map<String, Object>> cursorToList(Cursor cursor) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			// 往每行数据中增加每列的数据
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				String ColumnName = cursor.getColumnName(i);
				// Every column is read as text, uid included. SQL NULL and the text "null" in any
				// case both become "".
				String value = cursor.getString(cursor
						.getColumnIndex(ColumnName));
				if (value == null)
					value = "";
				if (value.equalsIgnoreCase("null"))
					value = "";
				map.put(ColumnName, value);
			}
			result.add(map);
		}
		return result;
	}

	/**
	 * Deletes the rows of a successful upload of queryUnbackedLogs: those still equal to an
	 * uploaded row, so logs written or closed while the upload was in flight stay for the next one.
	 */
	public void deleteUnbackedLogs(List<Map<String, Object>> logs) {
		try {
			// The first delete that throws ends the loop, and the rows of later entries stay.
			for (Map<String, Object> log : logs) {
				String sql = "delete from jll_dgd_user_log where backup=0 and op_function=? and op_enter_time=? and op_exit_time=? and message=? and remark=? and type=?";
				database.execSQL(sql, new Object[]{log.get("op_function"), log.get("op_enter_time"), log.get("op_exit_time"),
						log.get("message"), log.get("remark"), log.get("type")});
			}
		} catch (Exception e) {
		}
	}
}
