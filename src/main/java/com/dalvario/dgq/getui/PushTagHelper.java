package com.dalvario.dgq.getui;

import android.content.Context;
import android.text.TextUtils;

import com.dalvario.dgq.util.PreferenceStore;

/**
 * 个推标签：按用户资料（年龄段、情感状态）给推送打标签。这里的推送服务是本地替身，
 * 标签保存在本地（"push_tags"，逗号分隔），推送服务绑定时读取。
 */
public class PushTagHelper {

	public static final String KEY_TAGS = "push_tags";

	public static void setTags(Context context, String[] tags) {
		StringBuilder builder = new StringBuilder();
		if (tags != null) {
			for (String tag : tags) {
				// Null or empty tags are skipped, so no ",," appears; a null array stores "".
				if (TextUtils.isEmpty(tag)) {
					continue;
				}
				if (builder.length() > 0) {
					builder.append(',');
				}
				builder.append(tag);
			}
		}
		// Replaces the previous tag list entirely instead of merging into it.
		PreferenceStore.getInstance().put(KEY_TAGS, builder.toString());
	}
}
