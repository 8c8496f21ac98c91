/*
 * Creates and migrates the app's local SQLite database through the Android SQLiteOpenHelper
 * lifecycle. A fresh install gets five base tables and their seed rows in onCreate, then onCreate
 * runs the onUpgrade chain from version 0. An existing file with a lower stored version goes
 * straight into onUpgrade. The upgrade is a series of independent `if (oldVersion < n)` blocks
 * that all run in ascending order for any version below their threshold, so a version-1 file
 * passes through every block. Later blocks read and alter tables and columns that earlier blocks
 * create, so the blocks must stay in this order.
 */
package com.dalvario.app.dbmanager;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dalvario.app.base.VersionUtil;
import com.dalvario.common.utils.LogUtils;

/**
 * SqliteHelper
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Shared helper built lazily by getInstance; it holds whichever Context was passed on the
	 * first call.
	 */
	private static DBHelper instance;

	/**
	 * 获取SQLiteOpenHelper实例
	 * 
	 * @param context
	 *            上下文的引用
	 * @return 返回Helper对象
	 */
	public static synchronized DBHelper getInstance(Context context) {
		// getInstance is synchronized, so concurrent first calls build only one helper; later
		// calls ignore their context argument. The constructor stays public, so code that calls it
		// directly gets a separate helper.
		if (instance == null)
			instance = new DBHelper(context);
		return instance;
	}

	/**
	 * Passing null as the factory makes SQLiteOpenHelper use its default cursor factory.
	 */
	public DBHelper(Context context) {
		// The file name is dalvario.db and the schema version is 12. onUpgrade runs whenever the
		// stored version is lower than 12.
		super(context, "dalvario.db", null, 12);
	}

	/**
	 * Runs only when the database file has no stored schema version. It builds the oldest schema,
	 * then lets onUpgrade bring it to the current one, so new tables and columns belong in
	 * onUpgrade, not here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtils.i("onUpgrade Database", "Create DB");
		// An SQLException from any statement in this block is caught and discarded. The statements
		// after it, including the upgrade call, are then skipped and nothing is logged.
		try {
			// 向SQL中执行建表操作
			db.execSQL("CREATE TABLE IF NOT EXISTS ot_setting(_id INTEGER PRIMARY KEY AUTOINCREMENT, jbgz float,h_gz float,m_start_day TEXT,usr_set INTEGER,usr_init INTEGER,backup INTEGER)");
			// The WHERE NOT EXISTS guard seeds the single default settings row only when the table
			// is empty, so the statement can run again without adding duplicates. The defaults are
			// zero wages, start day '01' and usr_set 0, and block 2's UPDATE and type inserts rely
			// on usr_set 0.
			db.execSQL("Insert into ot_setting(usr_set,m_start_day,jbgz,h_gz,backup,usr_init) SELECT 0,'01',0,0,0,0 "
					+ "WHERE (NOT EXISTS(SELECT * FROM ot_setting))");

			// Holiday dates are the primary key, so each date appears at most once. Block 3 checks
			// this table to classify existing overtime rows as holiday overtime.
			db.execSQL("CREATE TABLE IF NOT EXISTS sys_holiday(h_date DATE PRIMARY KEY, ot_type float, remark TEXT)");

			db.execSQL("CREATE TABLE IF NOT EXISTS sys_user(usr_ID TEXT PRIMARY KEY, pwd TEXT,nikename TEXT,islogin INTEGER,active INTEGER,account_book TEXT,backup INTEGER,Need_update INTEGER,Sex TEXT)");
			// Seeds the Guest_User row only when sys_user is empty. SQLite column names are
			// case-insensitive, so need_update fills Need_update, and the integer 1 is stored as
			// text '1' in the TEXT account_book column.
			db.execSQL("Insert into sys_user(usr_ID,pwd,islogin,active,backup,account_book,need_update) SELECT 'Guest_User','',0,0,0,1,0 WHERE (NOT EXISTS(SELECT * FROM sys_user))");
			// ot_detail starts with only hour-based columns. Blocks 3 and 5 add the minute, type,
			// leave and account columns and back-fill them.
			db.execSQL("CREATE TABLE IF NOT EXISTS ot_detail(_id INTEGER PRIMARY KEY AUTOINCREMENT, ot_date DATE, ot_type float, ot_hour float,jbgz float,h_gz float,ot_month INTEGER,ot_week INTEGER,ot_year INTEGER,update_Date DATE,backup INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS sys_user_OP_Log(_id INTEGER PRIMARY KEY AUTOINCREMENT, op_function TEXT,op_enter_time DATE, op_exit_time DATE ,backup INTEGER)");

			// SQLiteOpenHelper writes the new version number only after onCreate returns, so a
			// fresh file still reads 0 here and the whole upgrade chain runs with oldVersion 0.
			if (db.getVersion() == 0) {
				onUpgrade(db, db.getVersion(), 12);
			}
		} catch (SQLException e) {
		}
	}

	/**
	 * Called by SQLiteOpenHelper with the stored and requested versions, and by onCreate with
	 * oldVersion 0. The framework already holds a transaction around this call, so each block's
	 * beginTransaction nests inside it. A nested block that ends without setTransactionSuccessful
	 * marks the outer transaction to roll back when the framework ends it. Only blocks for
	 * versions below 2, 3, 5, 6, 7, 8, 9 and 10 exist, so stored versions 10 and 11 pass through
	 * without any change.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The target version in this message is written out as 12. It does not use the newVersion
		// argument.
		LogUtils.i("onUpgrade Database", "Begin ... From ver [" + oldVersion
				+ "] to ver:[12]");
		// Introduces per-type overtime rates: a type table, a log of rate changes, the Login_type
		// user column and an alert message table.
		if (oldVersion < 2) {
			// Every statement in this block, including the cursor loop, commits or rolls back
			// together.
			db.beginTransaction();
			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS ot_type_setting_log(_id INTEGER PRIMARY KEY AUTOINCREMENT,GUID TEXT UNIQUE, type_id INTEGER,ot_type float, jbgz float,ot_h_gz float,change_from_date DATE,active INTEGER,backup INTEGER,update_date DATE)");
				db.execSQL("alter table sys_user add column Login_type TEXT ");
				db.execSQL("CREATE TABLE IF NOT EXISTS ot_type_setting(type_id INTEGER PRIMARY KEY,GUID TEXT UNIQUE,ot_type float, ot_h_gz float, item_name TEXT, add_date DATE, enable int,backup INTEGER,remark TEXT)");
				// Zeroes the base and hourly wage on settings rows the user never set up, so the
				// type rates computed next come out as 0 for those rows.
				db.execSQL("UPDATE ot_setting SET jbgz=0,h_gz=0,m_start_day='01' WHERE usr_set=0");
				// Inserts rate type 1 with multiplier 1.5. Its ot_h_gz is 1.5 times the hourly
				// wage read from ot_setting, so an hourly wage of 20 gives 30. At this point the
				// table holds the single seeded row. A random 32-character hex GUID is joined into
				// the SQL text. The item_name is the Chinese label for a working day.
				db.execSQL("Insert into ot_type_setting(type_id,GUID,ot_type,ot_h_gz,item_name,add_date,enable,backup) SELECT 1,'"
						+ VersionUtil.randomHexString(32)
						+ "',1.5,(SELECT 1.5*h_gz from ot_setting),'工作日',Date('now','localtime'),1,1");
				// Rate type 2 uses multiplier 2.0 and the rest-day label.
				db.execSQL("Insert into ot_type_setting(type_id,GUID,ot_type,ot_h_gz,item_name,add_date,enable,backup) SELECT 2,'"
						+ VersionUtil.randomHexString(32)
						+ "',2.0,(SELECT 2.0*h_gz from ot_setting),'休息日',Date('now','localtime'),1,1");
				// Rate type 3 uses multiplier 3.0 and the holiday label. Block 3 maps rows on
				// sys_holiday dates to this id.
				db.execSQL("Insert into ot_type_setting(type_id,GUID,ot_type,ot_h_gz,item_name,add_date,enable,backup) SELECT 3,'"
						+ VersionUtil.randomHexString(32)
						+ "',3.0,(SELECT 3.0*h_gz from ot_setting),'节日',Date('now','localtime'),1,1");
				// Turns each stored hourly wage into an overtime rate by multiplying it by that
				// row's ot_type, so ot_type 1.5 with h_gz 20 becomes h_gz 30. Every row is also
				// set to backup=2.
				db.execSQL("UPDATE ot_detail SET backup=2,h_gz=(ot_type*h_gz)");

				// Skipped when onCreate calls with oldVersion 0, so a fresh database gets no
				// rate-log rows here. Only databases upgrading from version 1 record their
				// existing rates.
				if (oldVersion > 0) {
					Cursor O_usr = db
							.rawQuery(
									"Select type_id from ot_type_setting "
											, null);

					// Runs once for each of the three type rows just inserted. The type_id is read
					// as a string and joined straight into the INSERT below.
					while (O_usr.moveToNext()) {
						String type_id = O_usr.getString(O_usr
								.getColumnIndex("type_id"));

						// Copies one type's multiplier and rate into the log with its own random
						// GUID, the first settings row's base wage, a fixed change_from_date,
						// active=1, backup=0 and the current local time.
						db.execSQL("insert into ot_type_setting_log(GUID,type_id,ot_type,ot_h_gz,jbgz,change_from_date,active,backup,update_date) select '"
								+ VersionUtil.randomHexString(32)
								+ "',type_id,ot_type,ot_h_gz,(select jbgz from ot_setting limit 1),'2014-01-01',1,0,datetime('now','localtime') from ot_type_setting where type_id="
								+ type_id);
					}
					// The cursor is closed only after the loop finishes normally. An exception
					// inside the loop jumps to the catch without reaching this line.
					O_usr.close();
				}
				// sys_alter_msg is created by this block and nothing else in this code reads or
				// writes it.
				db.execSQL("CREATE TABLE IF NOT EXISTS sys_alter_msg (_id INTEGER PRIMARY KEY AUTOINCREMENT,msg_id INTEGER,alter_group TEXT,item TEXT,App_Rev TEXT,Description TEXT, Date Date,reply_txt TEXT,reply_date Date,reply TEXT,readed TEXT)");
				db.setTransactionSuccessful();
				Log.i("onUpgrade DB", "Ver 2 Finished+++++++++++++");
			} catch (Exception e) {

			}
			// Any exception above is swallowed and setTransactionSuccessful is skipped, so this
			// endTransaction rolls the block back with nothing logged.
			db.endTransaction();
		}
		// Adds minute-based overtime, shift, remark and leave columns to ot_detail and back-fills
		// them. It also creates the monthly salary summary and the leave-type list. This block has
		// no try/catch, so an SQL error here leaves onUpgrade with the exception.
		if (oldVersion < 3) {
			// Fills the new columns on every existing row: ot_minute = ot_hour*60, so 2.5 hours
			// becomes 150. ot_type_id is 3 when the row's date appears in sys_holiday, otherwise 2
			// when strftime('%w') gives '0' or '6' (Sunday or Saturday), otherwise 1. Leave fields
			// start at zero or empty.
			String Save_sql = "UPDATE ot_detail SET backup=2,shift=0,remark='',leave_type_id=0,leave_mins=0,leave_remark='',leave_h_gz=0,ot_minute=(ot_hour*60),ot_type_id="
					+ "(CASE WHEN EXISTS(select * FROM sys_holiday WHERE h_date=ot_detail.ot_date) THEN 3 "
					+ "ELSE CASE WHEN strftime('%w',ot_detail.ot_date) in('0','6') THEN 2 ELSE 1 END "
					+ "END) ";
			// The ALTER statements must run before Save_sql, which assigns the columns they add.
			db.beginTransaction();
			db.execSQL("alter table sys_user_OP_Log add column remark TEXT ");
			db.execSQL("alter table ot_detail add column ot_minute INTEGER ");
			db.execSQL("alter table ot_detail add column shift INTEGER ");
			db.execSQL("alter table ot_detail add column remark TEXT ");
			db.execSQL("alter table ot_detail add column ot_type_id INTEGER ");
			db.execSQL("alter table ot_detail add column leave_type_id INTEGER ");
			db.execSQL("alter table ot_detail add column leave_mins INTEGER ");
			// leave_remark is declared INTEGER, but Save_sql stores '' in it. SQLite keeps that as
			// text because an empty string does not convert to a number.
			db.execSQL("alter table ot_detail add column leave_remark INTEGER ");
			db.execSQL("alter table ot_detail add column leave_h_gz float ");
			// Marks every ot_detail row backup=2, the same value block 2 used.
			db.execSQL(Save_sql);
			// The monthly summary starts with basic pay, overtime, social security, housing fund
			// and tax fields. Blocks 5, 6 and 7 add account, allowance and deduction columns, and
			// blocks 6 and 8 rewrite its rows.
			db.execSQL("CREATE TABLE IF NOT EXISTS monthly_salary_summary (GUID TEXT PRIMARY KEY,month TEXT,month_ot float,jbgz float,social_security float,Housing_Fund float,tax float,add_salary float,D_salary float,Update_Date DATE,backup INTEGER,auto_get_base INTEGER,auto_get_ot INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS att_type (GUID TEXT PRIMARY KEY,att_type_id INTEGER UNIQUE,type_desc TEXT,remark Text)");
			// Seeds leave type ids 1 to 5 with random GUIDs. att_type_id is UNIQUE, so running
			// these inserts a second time on the same table would fail.
			db.execSQL("Insert into att_type(GUID,att_type_id,type_desc,remark) SELECT '"
					+ VersionUtil.randomHexString(32) + "',1,'带薪休假',''");
			db.execSQL("Insert into att_type(GUID,att_type_id,type_desc,remark) SELECT '"
					+ VersionUtil.randomHexString(32) + "',2,'事假',''");
			db.execSQL("Insert into att_type(GUID,att_type_id,type_desc,remark) SELECT '"
					+ VersionUtil.randomHexString(32) + "',3,'病假',''");
			db.execSQL("Insert into att_type(GUID,att_type_id,type_desc,remark) SELECT '"
					+ VersionUtil.randomHexString(32) + "',4,'调休',''");
			db.execSQL("Insert into att_type(GUID,att_type_id,type_desc,remark) SELECT '"
					+ VersionUtil.randomHexString(32) + "',5,'其他',''");
			// Resets the names of the three rate types and clears their backup flag from the value
			// 1 set in block 2.
			db
					.execSQL("update ot_type_setting set backup=0,item_name='工作日' where type_id=1");
			db
					.execSQL("update ot_type_setting set backup=0,item_name='休息日' where type_id=2");
			db
					.execSQL("update ot_type_setting set backup=0,item_name='节日' where type_id=3");
			db.execSQL("update ot_type_setting_log set backup=0");
			// setTransactionSuccessful is reached only if every statement above succeeded, because
			// any failure has already thrown.
			db.setTransactionSuccessful();
			db.endTransaction();
			Log.i("onUpgrade DB", "Ver 3 Finished+++++++++++++");
		}
		// Introduces account books. Every existing row in the main tables is assigned to book '1',
		// id 0. A second settings row and three rate types (ids 4 to 6) are created for book '2'.
		if (oldVersion < 5) {
			db.beginTransaction();
			try {
				// monthly_standard is keyed by GUID and carries its own account_id. This code adds
				// no rows to it.
				db.execSQL("CREATE TABLE IF NOT EXISTS monthly_standard(GUID TEXT PRIMARY KEY,month TEXT,working_mins Integer,account_id INTEGER,backup Integer)");
				db.execSQL("alter table ot_detail add column account_book TEXT");
				db.execSQL("alter table ot_detail add column account_id INTEGER");

				db.execSQL("alter table ot_setting add column account_book TEXT");
				db.execSQL("alter table ot_setting add column account_id INTEGER");

				db.execSQL("alter table ot_type_setting add column account_book TEXT");
				db.execSQL("alter table ot_type_setting add column account_id INTEGER");

				db.execSQL("alter table ot_type_setting_log add column account_book TEXT");
				db.execSQL("alter table ot_type_setting_log add column account_id INTEGER");

				db.execSQL("alter table sys_user add column account_id INTEGER");

				db.execSQL("alter table monthly_salary_summary add column account_book TEXT");
				db.execSQL("alter table monthly_salary_summary add column account_id INTEGER");

				// Existing overtime rows are marked backup=2 in addition to being assigned to book
				// '1'.
				db
						.execSQL("update ot_detail set backup=2, account_book='1', account_id=0");
				db
						.execSQL("update ot_setting set backup=0, account_book='1', account_id=0");

				db
						.execSQL("update ot_type_setting set account_book='1', account_id=0");
				db
						.execSQL("update ot_type_setting_log set account_book='1', account_id=0");
				db
						.execSQL("update sys_user set account_book='1', account_id=0");

				// Adds a second settings row for book '2' with zero wages. It must come before the
				// type inserts below, whose subqueries read this row's h_gz.
				db
						.execSQL("insert into ot_setting(jbgz,h_gz,m_start_day,usr_set,usr_init,backup,account_book,account_id) values (0.0,0.0,'01',0,0,0,'2',0)");

				// Removes any existing rows with ids 4 to 6 so the inserts below cannot collide on
				// the type_id primary key.
				db.execSQL("delete from ot_type_setting where type_id in(4,5,6)");
				// Rate types 4 to 6 repeat the 1.5, 2.0 and 3.0 multipliers for book '2'. They
				// read only the book-'2' settings row, so the rate is 1.5 times its h_gz of 0.0,
				// giving 0.
				db
						.execSQL("insert into ot_type_setting (type_id,GUID,ot_type,ot_h_gz,item_name,add_date,enable,backup,account_book,account_id) values (4,'"
								+ VersionUtil.randomHexString(32)
								+ "',1.5,(SELECT 1.5*h_gz from ot_setting where account_book='2'),'工作日',Date('now','localtime'),1,1,'2',0)");
				db
						.execSQL("insert into ot_type_setting (type_id,GUID,ot_type,ot_h_gz,item_name,add_date,enable,backup,account_book,account_id) values (5,'"
								+ VersionUtil.randomHexString(32)
								+ "',2.0,(SELECT 2.0*h_gz from ot_setting where account_book='2'),'休息日',Date('now','localtime'),1,1,'2',0)");
				db
						.execSQL("insert into ot_type_setting (type_id,GUID,ot_type,ot_h_gz,item_name,add_date,enable,backup,account_book,account_id) values (6,'"
								+ VersionUtil.randomHexString(32)
								+ "',3.0,(SELECT 3.0*h_gz from ot_setting where account_book='2'),'节日',Date('now','localtime'),1,1,'2',0)");

				// Reached only if every statement succeeded. Otherwise the catch logs the
				// exception message and endTransaction rolls the block back.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				// e.getMessage() is used directly, and its toString() call requires the message to
				// be non-null.
				Log.e("onUpgrade DB", "Ver 5 upgade failed "
						+ e.getMessage().toString());
			}
			db.endTransaction();
			Log.i("onUpgrade DB", "Ver 5 Finished+++++++++++++");
		}

		// Expands monthly_salary_summary with allowance (sub_*) and deduction (ded_*) columns,
		// each with an is_checked flag. Existing rows then get default values through a single
		// UPDATE.
		if (oldVersion < 6) {
			db.beginTransaction();
			try {
				// ALTER TABLE ADD COLUMN leaves existing rows NULL in these columns until the
				// UPDATE at the end of this block fills them.
				db.execSQL("alter table monthly_salary_summary add column all_salary float");
				db.execSQL("alter table monthly_salary_summary add column auto_get_arrange integer");
				db.execSQL("alter table monthly_salary_summary add column arrange_mins integer");
				db.execSQL("alter table monthly_salary_summary add column arrange_type integer");
				db.execSQL("alter table monthly_salary_summary add column sub_day_shift float");
				db.execSQL("alter table monthly_salary_summary add column sub_day_shift_auto integer");
				db.execSQL("alter table monthly_salary_summary add column sub_day_shift_days integer");
				db.execSQL("alter table monthly_salary_summary add column sub_day_shift_yuan_day float");
				db.execSQL("alter table monthly_salary_summary add column sub_night_shift float");
				db.execSQL("alter table monthly_salary_summary add column sub_night_shift_auto integer");
				db.execSQL("alter table monthly_salary_summary add column sub_night_shift_days integer");
				db.execSQL("alter table monthly_salary_summary add column sub_night_shift_yuan_day float");
				db.execSQL("alter table monthly_salary_summary add column sub_middle_shift float");
				db.execSQL("alter table monthly_salary_summary add column sub_middle_shift_auto integer");
				db.execSQL("alter table monthly_salary_summary add column sub_middle_shift_days integer");
				db.execSQL("alter table monthly_salary_summary add column sub_middle_shift_yuan_day float");
				db.execSQL("alter table monthly_salary_summary add column sub_full_award float");
				db.execSQL("alter table monthly_salary_summary add column sub_post float");
				db.execSQL("alter table monthly_salary_summary add column sub_food float");
				db.execSQL("alter table monthly_salary_summary add column sub_living float");
				db.execSQL("alter table monthly_salary_summary add column sub_high_temper float");
				db.execSQL("alter table monthly_salary_summary add column sub_start float");
				db.execSQL("alter table monthly_salary_summary add column sub_environment float");
				db.execSQL("alter table monthly_salary_summary add column sub_traffic float");
				db.execSQL("alter table monthly_salary_summary add column sub_performance float");
				db.execSQL("alter table monthly_salary_summary add column sub_other float");
				db.execSQL("alter table monthly_salary_summary add column sub_day_shift_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column sub_night_shift_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column sub_middle_shift_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column sub_full_award_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column sub_post_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column sub_food_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column sub_living_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column sub_high_temper_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column sub_start_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column sub_environment_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column sub_traffic_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column sub_performance_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column sub_other_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column sub_item1 float");
				db.execSQL("alter table monthly_salary_summary add column sub_item2 float");
				db.execSQL("alter table monthly_salary_summary add column sub_item3 float");
				db.execSQL("alter table monthly_salary_summary add column sub_item4 float");
				db.execSQL("alter table monthly_salary_summary add column sub_item5 float");
				db.execSQL("alter table monthly_salary_summary add column sub_item1_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column sub_item2_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column sub_item3_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column sub_item4_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column sub_item5_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column ded_compassionate_leave float");
				db.execSQL("alter table monthly_salary_summary add column ded_compassionate_leave_auto integer");
				db.execSQL("alter table monthly_salary_summary add column ded_compassionate_leave_mins integer");
				db.execSQL("alter table monthly_salary_summary add column ded_compassionate_leave_yuan_hour float");
				db.execSQL("alter table monthly_salary_summary add column ded_compassionate_leave_percentage float");
				db.execSQL("alter table monthly_salary_summary add column ded_sick_leave float");
				db.execSQL("alter table monthly_salary_summary add column ded_sick_leave_auto integer");
				db.execSQL("alter table monthly_salary_summary add column ded_sick_leave_mins integer");
				db.execSQL("alter table monthly_salary_summary add column ded_sick_leave_yuan_hour float");
				db.execSQL("alter table monthly_salary_summary add column ded_sick_leave_percentage float");
				db.execSQL("alter table monthly_salary_summary add column ded_canteen float");
				db.execSQL("alter table monthly_salary_summary add column ded_water_electric float");
				db.execSQL("alter table monthly_salary_summary add column ded_accommodation float");
				db.execSQL("alter table monthly_salary_summary add column ded_other float");
				db.execSQL("alter table monthly_salary_summary add column ded_compassionate_leave_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column ded_sick_leave_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column ded_canteen_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column ded_water_electric_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column ded_accommodation_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column ded_other_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column ded_item1 float");
				db.execSQL("alter table monthly_salary_summary add column ded_item2 float");
				db.execSQL("alter table monthly_salary_summary add column ded_item3 float");
				db.execSQL("alter table monthly_salary_summary add column ded_item4 float");
				db.execSQL("alter table monthly_salary_summary add column ded_item5 float");
				db.execSQL("alter table monthly_salary_summary add column ded_item1_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column ded_item2_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column ded_item3_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column ded_item4_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column ded_item5_is_checked integer");
				db.execSQL("alter table monthly_salary_summary add column social_input_auto integer");
				db.execSQL("alter table monthly_salary_summary add column social_percentage float");
				db.execSQL("alter table monthly_salary_summary add column housing_input_auto integer");
				db.execSQL("alter table monthly_salary_summary add column housing_percentage float");

				// Lists the allowance items with display names per account book. Its item values
				// match the sub_* column names added above.
				db.execSQL("create table if not exists monthly_salary_summary_sub_item (GUID TEXT PRIMARY KEY, item TEXT, item_name TEXT, is_checked integer,month TEXT,item_value float,account_book TEXT,account_id integer)");
				// The five generic items sub_item1 to sub_item5 are seeded with is_checked 2. The
				// named allowances below use 0, and sub_other alone uses 1. The same 2/0/1 values
				// appear in the summary's *_is_checked defaults. month and item_value are left
				// NULL.
				db
						.execSQL("insert into monthly_salary_summary_sub_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','sub_item5','补贴项五',2,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_sub_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','sub_item4','补贴项四',2,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_sub_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','sub_item3','补贴项三',2,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_sub_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','sub_item2','补贴项二',2,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_sub_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','sub_item1','补贴项一',2,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_sub_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','sub_day_shift','白班补贴',0,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_sub_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','sub_night_shift','晚班补贴',0,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_sub_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','sub_middle_shift','中班补贴',0,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_sub_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','sub_full_award','全勤奖',0,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_sub_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','sub_post','岗位补贴',0,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_sub_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','sub_food','伙食补贴',0,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_sub_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','sub_living','生活补贴',0,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_sub_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','sub_high_temper','高温补贴',0,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_sub_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','sub_start','星级补贴',0,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_sub_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','sub_environment','环境补贴',0,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_sub_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','sub_traffic','交通补贴',0,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_sub_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','sub_performance','绩效补贴',0,'1',0)");
				// sub_other is the only allowance seeded with is_checked 1, matching
				// sub_other_is_checked=1 in the UPDATE below. That UPDATE also moves the old
				// add_salary amount into sub_other.
				db
						.execSQL("insert into monthly_salary_summary_sub_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','sub_other','其他补贴',1,'1',0)");

				// Same layout as the allowance table, but for deductions. Its item values match
				// the ded_* column names.
				db.execSQL("create table if not exists monthly_salary_summary_ded_item (GUID TEXT PRIMARY KEY, item TEXT, item_name TEXT, is_checked integer,month TEXT,item_value float,account_book TEXT,account_id integer)");
				// ded_item1 to ded_item5 are seeded with is_checked 2. The named deductions that
				// follow use 0, including ded_other.
				db
						.execSQL("insert into monthly_salary_summary_ded_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','ded_item5','扣款项五',2,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_ded_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','ded_item4','扣款项四',2,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_ded_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','ded_item3','扣款项三',2,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_ded_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','ded_item2','扣款项二',2,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_ded_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','ded_item1','扣款项一',2,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_ded_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','ded_compassionate_leave','事假',0,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_ded_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','ded_sick_leave','病假',0,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_ded_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','ded_canteen','食堂消费',0,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_ded_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','ded_water_electric','水电费',0,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_ded_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','ded_accommodation','住宿费',0,'1',0)");
				db
						.execSQL("insert into monthly_salary_summary_ded_item (GUID,item,item_name,is_checked,account_book,account_id) values ('"
								+ VersionUtil.randomHexString(32)
								+ "','ded_other','其它扣款',0,'1',0)");

				// Gives every existing summary row defaults for the new columns. The old lump sums
				// move into the "other" fields: sub_other takes add_salary, and ded_other takes
				// the absolute value of D_salary, so -150 becomes 150. Both leave percentages
				// start at 100, and the automatic flags start at 1.
				db
						.execSQL("update monthly_salary_summary set  all_salary=0.0,auto_get_arrange=1,arrange_mins=0,arrange_type=2, "
								+ "sub_day_shift=0.0,sub_day_shift_auto=1,sub_day_shift_days=0,sub_day_shift_yuan_day=0.0, "
								+ "sub_night_shift=0.0,sub_night_shift_auto=1,sub_night_shift_days=0,sub_night_shift_yuan_day=0.0, "
								+ "sub_middle_shift=0.0,sub_middle_shift_auto=1,sub_middle_shift_days=0,sub_middle_shift_yuan_day=0.0, "
								+ "sub_full_award=0.0,sub_post=0.0,sub_food=0.0, "
								+ "sub_living=0.0,sub_high_temper=0.0,sub_start=0.0,sub_environment=0.0,sub_traffic=0.0,sub_performance=0.0,sub_other=add_salary, "
								+ "sub_day_shift_is_checked=0,sub_night_shift_is_checked=0,sub_middle_shift_is_checked=0,sub_full_award_is_checked=0, "
								+ "sub_post_is_checked=0,sub_food_is_checked=0,sub_living_is_checked=0,sub_high_temper_is_checked=0,sub_start_is_checked=0, "
								+ "sub_environment_is_checked=0,sub_traffic_is_checked=0,sub_performance_is_checked=0,sub_other_is_checked=1, "
								+ "sub_item1=0.0,sub_item2=0.0,sub_item3=0.0,sub_item4=0.0,sub_item5=0.0, "
								+ "sub_item1_is_checked=2,sub_item2_is_checked=2,sub_item3_is_checked=2,sub_item4_is_checked=2,sub_item5_is_checked=2, "
								+ "ded_compassionate_leave=0.0,ded_compassionate_leave_auto=1,ded_compassionate_leave_mins=0,ded_compassionate_leave_yuan_hour=0.0,ded_compassionate_leave_percentage=100, "
								+ "ded_sick_leave=0.0,ded_sick_leave_auto=1,ded_sick_leave_mins=0,ded_sick_leave_yuan_hour=0.0,ded_sick_leave_percentage=100, "
								+ "ded_canteen=0.0,ded_water_electric=0.0,ded_accommodation=0.0,ded_other=abs(D_salary), "
								+ "ded_compassionate_leave_is_checked=0,ded_sick_leave_is_checked=0,ded_canteen_is_checked=0, "
								+ "ded_water_electric_is_checked=0,ded_accommodation_is_checked=0,ded_other_is_checked=1, "
								+ "ded_item1=0.0,ded_item2=0.0,ded_item3=0.0,ded_item4=0.0,ded_item5=0.0, "
								+ "ded_item1_is_checked=2,ded_item2_is_checked=2,ded_item3_is_checked=2,ded_item4_is_checked=2,ded_item5_is_checked=2, "
								+ "social_input_auto=1,social_percentage=0.0,housing_input_auto=1,housing_percentage=0.0");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("onUpgrade DB", "Ver 6 upgade failed "
						+ e.getMessage().toString());
			}
			db.endTransaction();
			Log.i("onUpgrade DB", "Ver 6 Finished+++++++++++++");
		}

		// Adds an income flag, overtime minutes to the summary, and backup flags to both item
		// tables. Each new column is zeroed right after it is added, so existing rows read 0
		// instead of NULL.
		if (oldVersion < 7) {
			db.beginTransaction();
			try {
				db
						.execSQL("alter table monthly_salary_summary add column auto_get_income integer");
				db.execSQL("update monthly_salary_summary set auto_get_income=0");

				db
						.execSQL("alter table monthly_salary_summary add column month_ot_mins integer");
				db
						.execSQL("update monthly_salary_summary set month_ot_mins=0");

				db
						.execSQL("alter table monthly_salary_summary_sub_item add column backup integer");
				db
						.execSQL("alter table monthly_salary_summary_ded_item add column backup integer");

				db.execSQL("update monthly_salary_summary_sub_item set backup=0");
				db.execSQL("update monthly_salary_summary_ded_item set backup=0");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("onUpgrade DB", "Ver 7 upgade failed "
						+ e.getMessage().toString());
			}
			db.endTransaction();
			Log.i("onUpgrade DB", "Ver 7 Finished+++++++++++++");
		}

		// Removes duplicate monthly summaries and moves the type 1 to 3 rate-log rows into book
		// '1'.
		if (oldVersion < 8) {
			db.beginTransaction();
			try {

				// The rows are grouped by both month and Update_Date, so max(Update_Date) equals
				// the group's own date. One rowid survives for each distinct (month, Update_Date)
				// pair. For example, two rows for the same month with the same Update_Date become
				// one row, while two rows for that month with different dates both stay.
				db
						.execSQL("delete from monthly_salary_summary where rowid not in(select rowid from (select rowid,month,max(Update_Date) from monthly_salary_summary group by month,Update_Date))");
				// Rate-log rows for types 1 to 3 are assigned to book '1' again with backup
				// cleared, whether or not block 5 already set their book.
				db
						.execSQL("update ot_type_setting_log set account_book='1',account_id=0,backup=0 where type_id in(1,2,3)");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("onUpgrade DB", "Ver 8 upgade failed "
						+ e.getMessage().toString());
			}
			db.endTransaction();
			Log.i("onUpgrade DB", "Ver 8 Finished+++++++++++++");
		}
		
		
		// Adds the wage-report table jll_wage and the user's location and employer columns.
		if(oldVersion<9){
			db.beginTransaction();
			try {
				// In jll_wage, text fields are NOT NULL with empty or '0' defaults, and both
				// backup flags default to 1, so rows inserted without those values still get a
				// value.
				db
				.execSQL("create table if not exists jll_wage (GUID text primary key,year integer,month integer,money text not null default '0',estimate text not null default '',citycode integer,city text not null default '', "
						+ "cid text not null default '',company text not null default '', position text not null default '',pid integer,image text not null default '',image_backup integer default 1,"
						+ "server_image_path text not null default '',backup integer default 1)");
				// citycode and pid have no default, so existing users read NULL for them. The text
				// columns added after them default to ''.
				db
				.execSQL("alter table sys_user add column citycode integer");
				db
				.execSQL("alter table sys_user add column city text default ''");
				db
				.execSQL("alter table sys_user add column cid text default ''");				
				db
				.execSQL("alter table sys_user add column company text default ''");
				db
				.execSQL("alter table sys_user add column position text default ''");
				db
				.execSQL("alter table sys_user add column address text default ''");
				db
				.execSQL("alter table sys_user add column pid integer");
				
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("onUpgrade DB", "Ver 9 upgade failed "
						+ e.getMessage().toString());
			}
			db.endTransaction();
			Log.i("onUpgrade DB", "Ver 9 Finished+++++++++++++");			
		}
		
		// Adds the jll_dgd_user_log table. It has the columns of sys_user_OP_Log plus message,
		// type and remark.
		if(oldVersion<10){
			db.beginTransaction();
			try {
				// CREATE TABLE IF NOT EXISTS lets this block run again without error when the
				// table is already present.
				db
				.execSQL("create table if not exists jll_dgd_user_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, op_function TEXT,op_enter_time DATE, op_exit_time DATE ,message TEXT,type TEXT,remark TEXT,backup INTEGER)");				
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("onUpgrade DB", "Ver 10 upgade failed "
						+ e.getMessage().toString());
			}
			db.endTransaction();
			Log.i("onUpgrade DB", "Ver 10 Finished+++++++++++++");			
		}
	}
}
