/*
 * Reads and writes the SQLite database opened through DBHelper. It covers topic post counters,
 * pinned topics, user operation logs, traffic records and saved system or cdp messages. Topic
 * counters are mirrored in BaseApp's in-memory data table under a key prefix plus the topic id.
 * getTopicNewPostInfo answers from that cache and reads the table only when the cached count is
 * missing or has changed. The topic methods run their statements in a transaction, print any
 * exception and return their default value.
 */
package com.dalvario.dgq.dbmanager;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dalvario.base.BaseApp;
import com.dalvario.dgq.entity.JjbTopicEntity;
import com.dalvario.dgq.entity.TopicLocalDBInfo;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.message.MessageEntity;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 本地数据
 * 
 */
public class LocalDataManager {
	private DBHelper dbHelper;
	private static LocalDataManager me = null;
	/**
	 * Opened once in the constructor and also used for writes. SQLiteOpenHelper returns a writable
	 * database from getReadableDatabase unless the file can only be opened read-only.
	 */
	private SQLiteDatabase db;
	private BaseApp app;
	private PreferenceStore prefs;
	private LocalDataManager(Context ac) {
		try {
			app=BaseApp.getInstance();
			if (dbHelper == null) {
				dbHelper = DBHelper.getInstance(app.getApplicationContext());
				db = dbHelper.getReadableDatabase();
			}
			prefs=PreferenceStore.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first call builds the shared instance; later calls return it and ignore the argument.
	 */
	public static LocalDataManager getInstance(Context c) {
		if (me == null)
			me = new LocalDataManager(c);
		return me;
	}

	//获得帖子信息
	public TopicLocalDBInfo getTopicNewPostInfo(int tid, int number) {
		// Takes number as the topic's current post count and returns how many posts were added
		// since the topic was last cleared, plus its pin flag. The "topicTID" cache entry holds
		// the number last passed in, so a repeated number returns the cached result without
		// querying the table.
		TopicLocalDBInfo msgInfo = new TopicLocalDBInfo();
		try {
			db.beginTransaction();
			
			//从缓存中读取数据		
			Object lastCount = app.getDataTable("topicTID"+tid, false);
			Object tidNewPost = app.getDataTable("topicTIDNewPost"+tid, false);
			Object tidShowTop = app.getDataTable("topicShowTop"+tid, false);
			if (lastCount!=null) {
				int lastCountInt=(Integer)lastCount;
				int showTopCountInt=0;
				if (tidShowTop!=null) {
					showTopCountInt=(Integer)tidShowTop;
				}
				if (lastCountInt==number) {
					if (tidNewPost!=null) {
						msgInfo.newPostCount=(Integer)tidNewPost;
						msgInfo.showTop=showTopCountInt;
						return msgInfo;
					}
				}
				
			}
			
			//缓存未命中或者被改变时
			String strSQL = "select * from jll_topic_count where tid='" + tid + "'";
			Cursor cursor = db.rawQuery(strSQL, null);
			int lastCount2 = 0;
			int newPostCount = 0;
			boolean hasData=false;
			int showTopCount=0;
			// Example: the row has lastCount 10 and number is 13, so newPostCount is 3. The cache
			// now holds 13 and 3, and the update below sets newCount to 13 and showTxt to 1
			// because 10 < 13. A number below lastCount gives 0, not a negative count.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				lastCount2 = cursor.getInt(cursor.getColumnIndex("lastCount"));
				showTopCount=cursor.getInt(cursor.getColumnIndex("show_top"));
				newPostCount = number - lastCount2;
				if (newPostCount < 0) {
					newPostCount = 0;
				}
				
				//将数据更新到手机中
				app.setDataTable("topicTID"+tid,number);
				app.setDataTable("topicTIDNewPost"+tid,newPostCount);
				app.setDataTable("topicShowTop"+tid,showTopCount);
				hasData=true;
			}
			msgInfo.newPostCount =newPostCount;
			msgInfo.showTop=showTopCount;
			if (hasData) {
				if (newPostCount == 0)
				{
					// The cursor is closed before returning; the finally block still ends the
					// transaction without committing.
					cursor.close();
					return msgInfo;
				}
				else {
					strSQL ="update jll_topic_count set showTxt=(case when lastCount<"+number+" then 1 else 0 end),"+
					"newCount= " + number + ","+
					"lastDateTime=strftime('%s','now','localtime') where tid='" + tid + "'";
				}
			}
			else
			{
				// A topic seen for the first time stores number as both lastCount and newCount. It
				// reports 0 new posts now and counts from there on later calls; nothing is cached
				// for it yet.
				strSQL = "INSERT INTO jll_topic_count(tid,lastCount,newCount," +
						"showTxt,show_top,lastDateTime) values ('" + tid + "'," + number + "," + number + ",0,0," +
						"strftime('%s','now','localtime'))";
			}
			cursor.close();
			db.execSQL(strSQL);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return msgInfo;
	}

	//清除帖子留言提示
	public int  clearTopicNewPost(int topicId) {
		// Topic id 0 is ignored. Otherwise the cached counts are dropped, so the next
		// getTopicNewPostInfo rereads the row. Setting lastCount to newCount makes that read
		// report 0 new posts for the last number seen. The result is always 0.
		if (topicId==0) {
			return 0;
		}
		try {
			db.beginTransaction();
			
			app.remvoeDataTable("topicTID"+topicId);
			app.remvoeDataTable("topicTIDNewPost"+topicId);
			String strSQL="update jll_topic_count set showTxt=0,"+"lastCount = newCount,"+
			"lastDateTime=strftime('%s','now','localtime') where tid='" + topicId + "'";
			
			db.execSQL(strSQL);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return 0;
	}
	//清除全部帖子计数
	public int clearTopicCounts()
	{
		try {
			db.beginTransaction();
			String strSQL="delete from jll_topic_count";
			db.execSQL(strSQL);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return 0;
	}
	
	//置顶显示
	public void setTopicShowTop(int topicId,String topicInfo)
	{
		// Single quotes are doubled so that topicInfo fits inside the SQL string literal. Only an
		// existing row for the topic is updated; the cache flag is set to 1 once the statement has
		// run.
		if (topicInfo!=null) {
			topicInfo=topicInfo.replace("'", "''");
		}
		this.db.beginTransaction();
		String strSQL="update jll_topic_count set show_top=1,topic_info='"+topicInfo+"',set_top_time=strftime('%s','now','localtime') where tid='"+topicId+"'";
		try {
			db.execSQL(strSQL);
			app.setDataTable("topicShowTop"+topicId,1);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
	//取消显示
	public void cancelTopicShowTop(int topicId)
	{
		this.db.beginTransaction();
		// Keeps topic_info, clears the pin flag and records the time of the change. Removing the
		// cached flag makes cache hits in getTopicNewPostInfo report 0.
		String strSQL="update jll_topic_count set show_top=0,set_top_time=strftime('%s','now','localtime') where tid='"+topicId+"'";
		try {
			db.execSQL(strSQL);
			app.remvoeDataTable("topicShowTop"+topicId);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}

	//保存操作点击记录
	public void insertOpLog(String opFunction,OpType opType){
			//获取当前时间，并更新到数据库中
			saveOpLog(opFunction,"",opType);
		
	}
	//保存操作记录
	public void saveOpLog(String opFunction,String remark,OpType opType)
	{
		// Calls without a function name are dropped. Quotes in the function name and the remark
		// are doubled before both go into SQL literals; times are stored as Unix seconds.
		if (opFunction==null||opFunction.equals(""))
		{
			return ;
		}
		String strSQL="";
		if (remark==null)
		{
			remark="";
		}else
		{
			remark=remark.replace("'", "''");
		}
		opFunction=opFunction.replace("'", "''");
		int dateTime=(int)(System.currentTimeMillis()/1000);
		try {
			// onResume opens a row with backup -1. onPause closes the newest open row of the same
			// function by setting its exit time and backup to 0. onClick writes an already closed
			// row whose enter and exit times are equal. An onPause with no matching open row
			// updates nothing.
			switch (opType) {
			case onResume:
				// Function "001" is recorded on resume at most once a day: the date of its last
				// record is kept in preferences and compared with today's date.
				if (opFunction.equalsIgnoreCase("001")) {//首页点击记录,一天只保存一次
					String todayDate=DateUtils.todayDate();
					String lastDate=prefs.get("MainFragmentPageBakDate","");
					if (lastDate.equalsIgnoreCase(todayDate)) {
						return;
					}
					//更新本地记录时间
					prefs.put("MainFragmentPageBakDate", todayDate);
				}
				strSQL="INSERT INTO sys_user_OP_Log(op_function,op_enter_time,op_exit_time,remark,backup) values " +
				"('"+opFunction+"',"+dateTime+","+dateTime+",'"+remark+"',-1)";
				break;
			case onPause:
				strSQL="UPDATE sys_user_OP_Log set op_exit_time = "+dateTime+",backup=0 "+
				"where op_function='"+opFunction+"' and _id= (select MAX(_ID) from sys_user_OP_Log where backup =-1 " +
				"and  op_function='"+opFunction+"') ";
				break;
			case onClick:
				strSQL="INSERT INTO sys_user_OP_Log(op_function,op_enter_time,op_exit_time,remark,backup) values " +
				"('"+opFunction+"',"+dateTime+","+dateTime+",'"+remark+"',0)";
				break;

			default:
				break;
			}
			this.db.execSQL(strSQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	//get top items
	public List<JjbTopicEntity> getShowTopTopics()
	{
		// Returns null when no topic is pinned. Otherwise it returns pinned topics built from the
		// JSON in topic_info; rows with empty topic_info are skipped, so the list can be empty. On
		// an exception, the topics read so far are returned.
		List<JjbTopicEntity> tbList=new ArrayList<JjbTopicEntity>();
		try {
			String sql="SELECT tid,topic_info,set_top_time from jll_topic_count where show_top=1";
			
			Cursor cursor=this.db.rawQuery(sql, null);
			if (cursor.getCount()==0)
			{
				cursor.close();
				return null;
			}
			
			while (cursor.moveToNext()) {
				JjbTopicEntity topic=new JjbTopicEntity();
				topic.tid=cursor.getInt(cursor.getColumnIndex("tid"));
				
				String topicStrInfo=cursor.getString(cursor.getColumnIndex("topic_info"));
				if (topicStrInfo!=null&&!topicStrInfo.equalsIgnoreCase("")) {
					// optInt and optString give 0 or an empty string for keys missing from
					// topic_info.
					JSONObject jsonObject=new JSONObject(topicStrInfo);
					topic.towntalkInfo.tuid=jsonObject.optInt("uid");
					topic.towntalkInfo.tid=cursor.getInt(cursor.getColumnIndex("tid"));
					topic.towntalkInfo.towntalk=jsonObject.optString("towntalk");
					topic.towntalkInfo.fullIcon=jsonObject.optString("fullIcon");
					topic.towntalkInfo.Ttype=jsonObject.optInt("Ttype");
					topic.towntalkInfo.desc=jsonObject.optString("desc");
					topic.mark=jsonObject.optInt("mark");
					topic.showTop=1;
					//只有置顶的才返回
					tbList.add(topic);
				}
				
			}
			cursor.close();
		} catch (Exception e) {
		}
		return tbList;
	}
	
	//保存流量
	public void saveFlowRate(String outflow,String inflow,String time,String deviceid,String model
			,String version,String systemversion,String channel ,int type,String uid,String apiPath)
	{
		String strSQL="";
		try {
			strSQL="INSERT INTO flow_rate(out_flow,in_flow,create_time,device_id,model," +
					"app_version,system_version,channel,type,uid,api_path) values " +
					"(?,?,?,?,?,?,?,?,?,?,?)";
			// Values are passed as bound arguments, so the strings need no quoting; this insert
			// leaves tid unset.
			this.db.execSQL(strSQL, new Object[]{outflow, inflow, time, deviceid, model, version, systemversion, channel, type, uid, apiPath});
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/*
	 * 获取系统消息
	 */
	public ArrayList<MessageEntity> getSystemMessages(int uid,int type)
	{
		ArrayList<MessageEntity> listItems=new ArrayList<MessageEntity>();
		// type 0 reads system_message and any other value reads cdp_message; both list the user's
		// rows with the newest id first.
		String sql = type==0?"select * FROM system_message where uid='"+uid+"' order by id desc":"select * FROM cdp_message where uid='"+uid+"' order by id desc";
		try {
			Cursor cursor=this.db.rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext())
				{
					// Each row's resluts column holds one message as JSON; rows that parse to null
					// are skipped.
					MessageEntity item=JsonUtil2.parseObject(cursor.getString(cursor.getColumnIndex("resluts")), MessageEntity.class);
					if (item != null) {
						listItems.add(item);
					}
					
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return listItems;
	}


}
