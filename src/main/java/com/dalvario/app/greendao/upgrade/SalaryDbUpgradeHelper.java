/*
 * Open helper that, on a schema upgrade, first runs the parent's onUpgrade and then applies
 * cumulative version-gated SQL. That SQL adds the allsalary column and normalises the backup
 * markers.
 */
package com.dalvario.app.greendao.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvario.app.gen.AppDaoMaster;

public class SalaryDbUpgradeHelper extends AppDaoMaster.OpenHelper {

	public SalaryDbUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
		// The checks are independent and cumulative. Upgrading from version 3 runs both blocks,
		// from 4 only the second, and from 5 or later neither.
		if (oldVersion < 4) {
			db.execSQL("ALTER TABLE monthly_salary_summary ADD COLUMN allsalary TEXT");
		}
		if (oldVersion < 5) {
			// These two tables are only reset; no -1 rows are deleted from them first.
			String sql = "UPDATE attendance_cycle set backup = 0";
			db.execSQL(sql);
			String ssrSql = "UPDATE salary_setting_row set backup = 0";
			db.execSQL(ssrSql);
			// Each remaining table deletes its -1 rows before resetting the marker to 0. In the
			// reverse order, those rows would be reset to 0 and kept.
			String OtDetailDelSql = "delete from  ot_detail where backup = '-1'";
			db.execSQL(OtDetailDelSql);
			String OsDetailSql = "UPDATE ot_detail set backup = '0'";
			db.execSQL(OsDetailSql);
			String mssSql = "UPDATE monthly_salary_summary set backup = 0";
			db.execSQL(mssSql);
			String mieiDelSql = "delete from  monthly_income_expenditure_summary where back_up_mark = '-1'";
			db.execSQL(mieiDelSql);
			String mieSql = "UPDATE monthly_income_expenditure_summary set back_up_mark = 0";
			db.execSQL(mieSql);
			String mieciDelSql = "delete from  month_income_expenditure_custom_item where back_up_mark = '-1'";
			db.execSQL(mieciDelSql);
			String mieciSql = "UPDATE month_income_expenditure_custom_item set back_up_mark = 0";
			db.execSQL(mieciSql);
			String wDaySql = "delete from  workingday where backup = '-1'";
			db.execSQL(wDaySql);
			String wDSql = "UPDATE workingday set backup = 0";
			db.execSQL(wDSql);
		}
	}
}
