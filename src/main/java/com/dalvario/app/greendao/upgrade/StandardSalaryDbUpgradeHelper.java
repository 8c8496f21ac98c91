/*
 * Open helper for a database that also holds a monthly_standard table. After the parent's
 * onUpgrade, it adds the allsalary column when upgrading from below version 2 and resets backup
 * markers when upgrading from below version 5.
 */
package com.dalvario.app.greendao.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvario.app.gen.AppDaoMaster;

public class StandardSalaryDbUpgradeHelper extends AppDaoMaster.OpenHelper {

	public StandardSalaryDbUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
		// The threshold here is 2, so an upgrade from version 3 or 4 skips the ALTER and runs only
		// the version-5 block.
		if (oldVersion < 2) {
			db.execSQL("ALTER TABLE monthly_salary_summary ADD COLUMN allsalary TEXT");
		}
		if (oldVersion < 5) {
			String sql = "UPDATE attendance_cycle set backup = 0";
			db.execSQL(sql);
			String ssrSql = "UPDATE salary_setting_row set backup = 0";
			db.execSQL(ssrSql);
			// Deletes -1 rows before each reset, so rows marked -1 are dropped rather than revived
			// as 0.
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
			// monthly_standard only gets the reset, with no delete of -1 rows beforehand.
			String msSql = "UPDATE monthly_standard set backup = 0";
			db.execSQL(msSql);
		}
	}

}
