/*
 * Callbacks the Biz drives: list data as JSON, refresh completion, the end mark, an error toast,
 * and the page to request.
 */
package com.dalvario.dgq.myAttentionChannel.view;

import com.dalvario.common.entity.ListenerType;

public interface MyAttentionChannelView {

	void completeRefresh(boolean success);

	void setData(ListenerType type, String json);

	void setEndMark(int endMark);

	void showToast(String msg);

	int getPage();
	
}
