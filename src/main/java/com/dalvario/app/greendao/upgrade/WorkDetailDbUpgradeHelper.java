/*
 * Open helper that, after the parent's onUpgrade, adds an INTEGER shift column to xs_work_detail
 * when upgrading from any version below 2.
 */
package com.dalvario.app.greendao.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvario.app.gen.AppDaoMaster;

public class WorkDetailDbUpgradeHelper extends AppDaoMaster.OpenHelper {

	public WorkDetailDbUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
		// Rows that already exist get NULL in the new column.
		if (oldVersion < 2) {
			db.execSQL("ALTER TABLE xs_work_detail ADD COLUMN shift INTEGER");
		}
	}
}
