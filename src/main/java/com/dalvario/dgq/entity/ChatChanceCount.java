/*
 * Tracks chat chances through static methods that share one persistent "chat_count" in
 * PreferenceStore. addChatChance raises the count by one, and setChanceCount turns a grade and
 * that count into the remaining chances. isExistChat checks a cached flag for a user id. None of
 * the three methods uses its Context parameter.
 */
package com.dalvario.dgq.entity;

import android.content.Context;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.dgq.httpclient.CacheManager;
import com.dalvario.dgq.util.PreferenceStore;

/**
 * 聊天的机会数
 */
public class ChatChanceCount {

	/** 剩余约聊次数 */
	private static int chat_chance = 0;

	/**
	 * 判断是否存在第一个主播外的对象中
	 */
	public static boolean isExistChat(Context context, int uid, int roleNew) {

		String chatId = uid + "";
		String aboutPerson = CacheManager.getInstance().get(CacheKeyUtil.encode(chatId));
		if (aboutPerson == null) {
			aboutPerson = "";
		}
		// Returns true only when the cached value for this uid is not "yes" and roleNew is not 1.
		// A missing entry counts as empty, so a never-cached uid with roleNew 0 gives true.
		if (!aboutPerson.equals("yes") && roleNew != 1) {
			return true;
		} else {
			return false;
		}
	}

	/** 增加约聊次数 */
	public static void addChatChance(Context context) {
		PreferenceStore pfs = PreferenceStore.getInstance();
		int chat_count = pfs.get("chat_count", 0);
		pfs.put("chat_count", chat_count + 1);
	}

	/**
	 * 设置约聊次数
	 */
	public static int setChanceCount(Context context, int mGrade) {
		int chat_count = 0;
		PreferenceStore pfs = PreferenceStore.getInstance();
		chat_count = pfs.get("chat_count", 0);
		// Grade bands set the cap: grades 1–6 give 3, 7–10 give 5 and 11–15 give 10, each minus
		// chat_count. Above 15 the result is a flat 100 whatever the count, and grades of 0 or
		// below give 0. Example: grade 8 with chat_count 2 returns 3. The result goes negative
		// once the count passes the cap, and it is also stored in the static chat_chance.
		if (mGrade > 0 && mGrade < 7) {
			chat_chance = 3 - chat_count;
		} else if (mGrade > 6 && mGrade < 11) {
			chat_chance = 5 - chat_count;
		} else if (mGrade > 10 && mGrade < 16) {
			chat_chance = 10 - chat_count;
		} else if (mGrade > 15) {
			chat_chance = 100;
		} else {
			chat_chance = 0;
		}

		return chat_chance;
	}
}
