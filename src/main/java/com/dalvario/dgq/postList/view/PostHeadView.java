/*
 * Callbacks for a post-list header: member and notice lists, header JSON, toast messages, and the
 * results of like and unlike.
 */
package com.dalvario.dgq.postList.view;

import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.dgq.entity.PostNoticeData;

import java.util.List;

import org.json.JSONObject;

public interface PostHeadView {
	
    void getThemData(List<UidInfo> list);
    void getNoticeData(List<PostNoticeData> list);
	void showToast(String msg);
	void doRefreshHeadView(JSONObject json);
	void clickLike();
	void cancelLike();
	
}
