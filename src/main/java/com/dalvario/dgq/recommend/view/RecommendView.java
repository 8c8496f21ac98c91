/*
 * Lets a presenter return a feed response string to its view. DynamicFragment implements it and
 * passes itself into RecommendDynamicBiz.
 */
package com.dalvario.dgq.recommend.view;

import com.dalvario.dgq.adapter.PostDynamicAdapter;
import com.dalvario.dgq.entity.PostDanymic;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.view.AutoListView;

import java.util.List;

public interface RecommendView {
    void loadList(ListenerType type, String result, AutoListView listView, List<PostDanymic> dataList, PostDynamicAdapter adapter);
}
