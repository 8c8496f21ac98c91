/*
 * Creates and migrates the app's SQLite database file "dgq.db", whose schema is at version 16.
 * getInstance hands out one shared helper built on the application context from BaseApp. On a
 * fresh install onCreate builds four base tables and then replays onUpgrade from version 0, so new
 * and upgraded installs end with the same schema; it also sets the "is_new_install" preference.
 * onUpgrade applies cumulative steps chosen by the old version, all inside one transaction.
 */
package com.dalvario.dgq.dbmanager;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvario.base.BaseApp;
import com.dalvario.dgq.util.PreferenceStore;

public class DBHelper extends SQLiteOpenHelper
{
	private static DBHelper instance;

	/**
	 * The file name and schema version are fixed here. Raising 16 makes SQLiteOpenHelper call
	 * onUpgrade on existing installs, and onCreate passes the same number to onUpgrade, so the two
	 * must change together.
	 */
	public DBHelper(Context context)
	{
		super(BaseApp.getAppContext(), "dgq.db", null, 16);
	}

	/**
	 * Synchronized so that concurrent first calls build only one helper; once it is built, the
	 * same instance is returned whatever context is passed.
	 */
	public synchronized static DBHelper getInstance(Context context)
	{
		if (null == instance)
		{
			instance = new DBHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		try
		{
			// The base tables and the replayed upgrade steps share this transaction. If any
			// statement throws, setTransactionSuccessful is skipped and endTransaction rolls back
			// the whole creation.
			db.beginTransaction();
			db.execSQL("CREATE TABLE IF NOT EXISTS jll_user_OP_Log(_id INTEGER PRIMARY KEY AUTOINCREMENT, opFunction TEXT," +
					"opDate INTEGER, opDateTime INTEGER,opHour INTEGER,opTimes INTEGER,lastDateTime INTEGER)");
			db.execSQL("create table jll_chat_msg(_id integer primary key autoincrement,uid integer not null default 0," +
					"myuid integer not null default 0,send_receive integer(10) not null default 0,mid text not null default ''," +
					"title text not null default '',adddate text not null default '',is_show_time integer not null default 0," +
					"msg text not null default '',msg_type integer(10) not null default 0,sn text not null default ''," +
					"thid integer(10) not null default 0,post_image text not null default '',post_content text not null default ''," +
					"send_status integer(10) default 0)");
			
			db.execSQL("create table jll_friends(_id integer primary key autoincrement,uid integer not null default 0,myuid integer not null default 0," +
					"nickname text not null default '',online integer not null default -1,sex integer not null default 0,read_status integer default 0," +
					"last_content text not null default '',last_time text not null default '',avatar text not null default '',feeling text not null default '')");

			db.execSQL("create table jll_number(_id integer primary key autoincrement,myuid integer not null default 0,type text not null default ''," +
						"number integer default 0)");
			
			// SQLiteOpenHelper stores the new version only after onCreate returns, so getVersion
			// reads 0 here. Every step from 2 to 16 then runs, adding the topic count, op log,
			// flow rate, message and hx_user tables and the later columns. The transaction that
			// onUpgrade begins nests inside the one opened above.
			if (db.getVersion() == 0)
			{
				onUpgrade(db, db.getVersion(), 16);
			}
			
			//用于标识是否是新安装
			PreferenceStore prefs=PreferenceStore.getInstance();
			prefs.put("is_new_install", true);
			db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
		}
		finally
		{
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		//数据库更新，按版本顺序执行，新版本只能追加在后面
		try
		{
			db.beginTransaction();
			// Each step is a separate if on oldVersion, not an else-if chain, so an install at
			// version 13 runs steps 14, 15 and 16 in that order. There is no catch here: an
			// exception propagates after endTransaction has rolled back every step.
			if (oldVersion < 2)
			{
				//创建话题计数表，记录帖子数量及是否显示提示
				db.execSQL("CREATE TABLE IF NOT EXISTS jll_topic_count (tid TEXT PRIMARY KEY, lastCount INTEGER,newCount INTEGER," +
						"showTxt INTEGER,lastDateTime DATE)");
			}
			if (oldVersion < 3)
			{
				//好友表新增，判断此人是否被禁用
				db.execSQL("alter table jll_friends add column disabled integer default 0 ");
				db.execSQL("update jll_friends set disabled = 0");
			}
			if (oldVersion < 4)
			{
				//好友表新增等级字段
				db.execSQL("alter table jll_friends add column rank integer default 0 ");
				
				//新增tid(话题id)
				db.execSQL("alter table jll_chat_msg add column tid integer(10) default 0 ");
				
				//增加联系人
				db.execSQL("create table jll_contacts(_id integer primary key autoincrement,name text not null default '',number text not null default '')");
			}
			if (oldVersion < 5)
			{
				//判断首次聊天
				db.execSQL("alter table jll_friends add column fristchat integer default 0 ");
			}
			if (oldVersion < 6)
			{
				//聊天输入大图
				db.execSQL("alter table jll_chat_msg add column bigimage text not null default '' ");
				//语音输入时间
				db.execSQL("alter table jll_chat_msg add column voicetime integer default 0 ");
			}
			if (oldVersion < 7)
			{
				db.execSQL("alter table jll_chat_msg add column appthid integer(10) default 0 ");
			}
			if (oldVersion < 8)
			{
				db.execSQL("CREATE TABLE IF NOT EXISTS sys_user_OP_Log(_id INTEGER PRIMARY KEY AUTOINCREMENT, op_function TEXT," +
						"op_enter_time DATE, op_exit_time DATE ,backup INTEGER, remark text)");
			}
			if (oldVersion < 9)
			{
				//置顶内容，除了tid本身外，其它内容在置顶时，预先将值存到本地
				db.execSQL("alter table jll_topic_count add column show_top integer default 0 ");
				db.execSQL("update jll_topic_count set show_top=0");
				//记录置顶时间
				db.execSQL("alter table jll_topic_count add column set_top_time DATE");
				//将置顶话题的信息结构化预存至本地
				//比如头像，标题，描述等信息
				db.execSQL("alter table jll_topic_count add column topic_info TEXT");
			}
			if (oldVersion < 10)
			{
				// 好友表新增is_waiter字段
				db.execSQL("alter table jll_friends add column is_waiter integer default 0 ");
				
			}
			if (oldVersion < 11)
			{
				// 好友表新增工作及职位字段
				db.execSQL("alter table jll_friends add column is_job integer default 0 ");
				db.execSQL("alter table jll_friends add column position integer default 0 ");
			}
			if (oldVersion < 12)
			{
				db.execSQL("CREATE TABLE IF NOT EXISTS flow_rate (tid TEXT PRIMARY KEY, out_flow TEXT,in_flow TEXT,create_time TEXT," +
						"device_id TEXT,model TEXT,app_version TEXT,system_version TEXT,channel TEXT,type INTEGER ," +
						"uid TEXT,api_path TEXT)");
			}
			if (oldVersion < 13)
			{
				db.execSQL("CREATE TABLE IF NOT EXISTS system_message (id TEXT PRIMARY KEY, uid TEXT,resluts TEXT)");
			}
			if (oldVersion < 14) {
				// 创建本地环信账号数据表
				db.execSQL("CREATE TABLE IF NOT EXISTS hx_user (id TEXT PRIMARY KEY, user_name TEXT,dgq_user TEXT)");
			}
			if (oldVersion < 15)
			{
				// 创建cdp消息表
				db.execSQL("CREATE TABLE IF NOT EXISTS cdp_message (id TEXT PRIMARY KEY, uid TEXT,resluts TEXT)");
			}
			if (oldVersion < 16)
			{
				// This step has its own catch. A SQLException is printed and the upgrade still
				// commits, keeping the earlier steps and any statements of this step that ran
				// before the failure.
				try{
					// 重建消息表，id改为自增整数主键
					db.execSQL("ALTER TABLE \"main\".\"system_message\" RENAME TO \"_system_message_old_20180705\"");
					
					db.execSQL("CREATE TABLE \"main\".\"system_message\" (\n" +
							"\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
							"\"uid\"  TEXT,\n" +
							"\"resluts\"  TEXT\n" +
							")");
					
					// Rows are copied with their existing id values, and the renamed old table is
					// left in place. With AUTOINCREMENT, later inserts get ids above the largest
					// copied id.
					db.execSQL("INSERT INTO \"main\".\"system_message\" (\"id\", \"uid\", \"resluts\") SELECT \"id\", \"uid\", \"resluts\" FROM \"_system_message_old_20180705\"");

					db.execSQL("ALTER TABLE \"main\".\"cdp_message\" RENAME TO \"_cdp_message_old_20180705\"");

					db.execSQL("CREATE TABLE \"main\".\"cdp_message\" (\n" +
							"\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
							"\"uid\"  TEXT,\n" +
							"\"resluts\"  TEXT\n" +
							")");

					db.execSQL("INSERT INTO \"main\".\"cdp_message\" (\"id\", \"uid\", \"resluts\") SELECT \"id\", \"uid\", \"resluts\" FROM \"_cdp_message_old_20180705\"");
				}catch (SQLException e){
					e.printStackTrace();
				}
			}
			db.setTransactionSuccessful();

		}
		finally
		{
			db.endTransaction();
		}
	}
}
