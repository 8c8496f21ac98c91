package com.dalvario.dgq.easemob.hxchat;

import android.app.Activity;

import com.dalvario.dgq.easemob.applib.controller.SdkHelper;
import com.dalvario.dgq.easemob.hxchat.domain.RobotUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打工圈的聊天助手：打开着的聊天页和机器人列表。
 */
public class HxChatManager extends SdkHelper {

	/**
	 * Newest page first. Each page must be popped on close, or hasChatActivity stays true and the
	 * page stays referenced.
	 */
	private final List<Activity> activityList = new ArrayList<Activity>();
	private final Map<String, RobotUser> robotList = new HashMap<String, RobotUser>();

	/**
	 * 机器人账号，key 为账号id；没有配置机器人时为空
	 */
	public Map<String, RobotUser> getRobotList() {
		return robotList;
	}

	/**
	 * 聊天页打开时登记
	 */
	public void pushActivity(Activity activity) {
		// The contains check keeps one entry per page even if it is pushed twice.
		if (!activityList.contains(activity)) {
			activityList.add(0, activity);
		}
	}

	/**
	 * 聊天页关闭时注销
	 */
	public void popActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * 有聊天页打开着时为 true，新消息由聊天页自己提醒
	 */
	public boolean hasChatActivity() {
		return !activityList.isEmpty();
	}
}
