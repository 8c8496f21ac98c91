/*
 * Declares what a topic-list screen provides: a keyword-driven topic fetch, toast display, and a
 * refresh hook that receives the adapter, list view, topic data, listener type and operation.
 */
package com.dalvario.dgq.postList.view;

import com.dalvario.dgq.adapter.ThemAdapter;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.postList.model.Them;
import com.dalvario.dgq.view.AutoListView;

import java.util.List;

public interface ThemListView {
	void getThemData(String keywords);

	void showToast(String toast);

	void doRefreshThem(ThemAdapter adapter, AutoListView mAutoThemListview, List<Them> data,
					   ListenerType type, String operation);
}
