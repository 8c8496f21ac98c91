/*
 * Callback from CircleBiz after a successful load. It carries the response JSON together with the
 * adapter, list and list view that the request was made for.
 */
package com.dalvario.circle;

import com.dalvario.dgq.adapter.WagesDetailAdapter;
import com.dalvario.dgq.entity.WagesDetail;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.view.AutoListView;

import java.util.List;

public interface CircleView {
    void doRefreshUI(WagesDetailAdapter adapter, AutoListView listView, List<WagesDetail> list, ListenerType listenerType, String result);
}
