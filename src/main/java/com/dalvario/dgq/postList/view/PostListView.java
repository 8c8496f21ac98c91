/*
 * Declares the callbacks a post-list screen implements so other code can push toast text, click
 * failures and loaded data, such as town-talk info, topic lists and notices, into it.
 */
package com.dalvario.dgq.postList.view;

import com.dalvario.dgq.entity.PostNoticeData;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.dgq.postList.model.Them;

import java.util.List;

public interface PostListView {
	void showToast(String toast);

	void notifyHotPost();

	void notifyTopTownTalkData(JjbTolkInfo info);

	void notifyTopicStarData(List<Them> data);

	void notifyAddTopic();

	void clickFail(String fail);

	void setNoticeListDatas(List<PostNoticeData> datas);
}
