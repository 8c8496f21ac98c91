package com.dalvario.dgq.easemob.hxchat.utils;

import com.dalvario.base.BaseApp;
import com.dalvario.dgq.easemob.hxchat.domain.DgqUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 聊天用户：自己的用户信息（消息的 "dgquser" 属性）和聊天室成员排序。
 */
public class ChatUserUtils {

	/**
	 * 管理员在前，其余按等级从高到低；原列表就地排序后返回（列表适配器持有同一个列表）
	 */
	public static List<DgqUserInfo> sortUsers(List<DgqUserInfo> users) {
		Collections.sort(users, new Comparator<DgqUserInfo>() {
			@Override
			public int compare(DgqUserInfo a, DgqUserInfo b) {
				if (a.isAdmin != b.isAdmin) {
					// isAdmin 1 sorts before 0. Ranks sort descending by subtraction, which holds
					// while rank differences fit in an int.
					return b.isAdmin - a.isAdmin;
				}
				return b.rank - a.rank;
			}
		});
		return users;
	}

	/**
	 * 管理员离开后重排：按等级从高到低，排第一的接任管理员；原列表就地排序后返回
	 */
	public static List<DgqUserInfo> reorderUsers(List<DgqUserInfo> users) {
		// isAdmin is ignored here. Collections.sort is stable, so users with equal ranks keep
		// their current order and index 0 is the new admin.
		Collections.sort(users, new Comparator<DgqUserInfo>() {
			@Override
			public int compare(DgqUserInfo a, DgqUserInfo b) {
				return b.rank - a.rank;
			}
		});
		return users;
	}

	/**
	 * 当前登录用户
	 */
	public static DgqUserInfo getSelfUserInfo() {
		DgqUserInfo user = new DgqUserInfo();
		// Requires BaseApp.userBaseInfos to be set, i.e. a logged-in user.
		user.uid = BaseApp.userBaseInfos.uid;
		user.nickname = BaseApp.userBaseInfos.nickname;
		user.avatar = BaseApp.userBaseInfos.fullAvatar;
		user.sex = BaseApp.userBaseInfos.sex;
		user.rank = BaseApp.userBaseInfos.rank;
		return user;
	}

	/**
	 * 发出的每条消息都带上发送人信息，对方据此显示昵称和头像
	 */
	public static JSONObject getSelfUserAttribute() {
		DgqUserInfo self = getSelfUserInfo();
		JSONObject json = new JSONObject();
		try {
			// Keys must match fromAttribute. isAdmin is not sent, so receivers always read 0 for
			// it.
			json.put("uid", self.uid);
			json.put("nickname", self.nickname);
			json.put("avatar", self.avatar);
			json.put("sex", self.sex);
			json.put("rank", self.rank);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 从消息的 "dgquser" 属性读出发送人，没有时返回 null
	 */
	public static DgqUserInfo fromAttribute(JSONObject json) {
		if (json == null) {
			return null;
		}
		DgqUserInfo user = new DgqUserInfo();
		// The opt getters give 0 or "" for absent keys, so a missing avatar takes the
		// default-avatar path.
		user.uid = json.optInt("uid");
		user.nickname = json.optString("nickname");
		user.avatar = json.optString("avatar");
		user.sex = json.optInt("sex");
		user.rank = json.optInt("rank");
		return user;
	}
}
