/*
 * Writes chat messages into the jll_chat_msg table and deletes them per conversation, using the
 * DBHelper database opened in the constructor. Each row is scoped by the owning account (myuid)
 * and the other party (uid), and both methods address a conversation by that pair.
 */
package com.dalvario.dgq.dao.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvario.base.BaseApp;
import com.dalvario.dgq.dao.ChatDao;
import com.dalvario.dgq.dbmanager.DBHelper;
import com.dalvario.dgq.entity.message.MessageInfo;

public class ChatDaoI implements ChatDao {
	// 帮助类对象引用
	private DBHelper dbHelper;

	private SQLiteDatabase database;

	public ChatDaoI(Context ctx) {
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
	public void save(MessageInfo msg, int myuid) {
		int send_receive = msg.getContentType();
		int msgType = msg.getMessageType();

		String post_content = msg.getPost_content();
		String post_image = msg.getPost_image();

		int send_status = msg.getSend_status(); // 发送状态
		String bigimage = msg.getBigimage();
		// Null text fields become empty strings, so none of the bound arguments is null.
		if (post_content == null)
			post_content = "";
		if (post_image == null)
			post_image = "";
		int tid = msg.getTid();
		if (bigimage == null)
			bigimage = "";
		long voicetime = msg.getVoicetime();
		int appthid = msg.getAppThid();
		// 保存聊天记录
		String sql = "insert into jll_chat_msg(adddate,msg,msg_type,uid,send_receive,sn,mid,post_content,post_image,thid,"
				+ "is_show_time,myuid,send_status,tid,bigimage,voicetime,appthid) values(?,?,"
				+ send_receive + "," + msg.getFriendUid() + "," + msgType + ",?,?,?,?," + msg.getThid()
				+ ",(CASE WHEN (select " + msg.getAdddate() + " - max(adddate) from jll_chat_msg "
				+ "where uid=" + msg.getFriendUid() + " and myuid=" + myuid + ")/60 > 2  THEN 1 ELSE 0 END )," + myuid
				+ "," + send_status + "," + tid + ",?," + voicetime + "," + appthid + ")";
		// The seven placeholders take adddate, content, sn, mid, post_content, post_image and
		// bigimage in that order. is_show_time is computed in SQL: if this adddate minus the
		// latest stored adddate for the same conversation, divided by 60, exceeds 2, it is 1, else
		// 0. For example, a difference of 200 gives 1. With no earlier message, max() is NULL and
		// the result is 0.
		database.execSQL(sql, new Object[] { String.valueOf(msg.getAdddate()), String.valueOf(msg.getContent()),
				String.valueOf(msg.getSn()), String.valueOf(msg.getMid()), post_content, post_image, bigimage });
	}

	@Override
	public void deleteChats(int myuid, int uid) {
		try {
			// Removes every message between myuid and uid. Errors are printed and not rethrown.
			String sql = "delete from jll_chat_msg where myuid=" + myuid + " and uid=" + uid;
			database.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
