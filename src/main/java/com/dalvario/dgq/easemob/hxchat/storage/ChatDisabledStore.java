package com.dalvario.dgq.easemob.hxchat.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 关闭了新消息提醒的群和单聊：本地保存的两个id列表（逗号分隔）。
 */
public class ChatDisabledStore {

	private static final String PREFS_NAME = "hx_chat_disabled";
	private static final String KEY_GROUPS = "disabled_groups";
	private static final String KEY_IDS = "disabled_ids";

	private final SharedPreferences preferences;

	public ChatDisabledStore(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public List<String> getDisabledGroups() {
		return read(KEY_GROUPS);
	}

	public List<String> getDisabledIds() {
		return read(KEY_IDS);
	}

	private List<String> read(String key) {
		String value = preferences.getString(key, "");
		// A missing or empty value returns an empty list, because splitting an empty string would
		// yield a single empty id.
		if (TextUtils.isEmpty(value)) {
			return new ArrayList<String>();
		}
		// Wrapped in ArrayList because Arrays.asList is fixed-size. Trailing empty entries are
		// dropped by split.
		return new ArrayList<String>(Arrays.asList(value.split(",")));
	}
}
