/*
 * Lists the channels linked to a user id, loading them through TopicListBiz.loadTopicList with an
 * onRefresh or onload tag. showChannels gets the raw response: on onRefresh it clears tolkInfos,
 * then NewestAPI parses the response into the list, sets the end mark and refreshes the adapter. A
 * tap on a row clears that channel's new-post state and opens PostListActivity for its tid. The
 * tap skips that last step for a bound channel whose companyStatus is -1.
 */
package com.dalvario.dgq.personalcenter.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.adapter.TopicListAdapter;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.dalvario.api.NewestAPI;
import com.dalvario.dgq.personalcenter.biz.TopicListBiz;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.view.AutoListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CenterchannelFragment extends ScrollAbleFragment implements ChannelView {

    private AutoListView listView;
    private int userId;
    private List<JjbTolkInfo> tolkInfos;
    private NewestAPI newestApi;
    private TopicListAdapter adapter;
    private LinearLayout emptyView;

    @Override
    public CustomBaseBiz createBiz() {
        return createChannelBiz();
    }

    public static CenterchannelFragment newInstance(int uid) {
        Bundle args = new Bundle();
        args.putInt("uid", uid);
        CenterchannelFragment fragment = new CenterchannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View rootView) {
        // The list and the empty view must exist before initEvents, which hands emptyView to the
        // list.
        listView = (AutoListView) rootView.findViewById(R.id.autolistview3);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_tiezi);
    }

    public TopicListBiz createChannelBiz() {
        return new TopicListBiz(this);
    }

    @Override
    protected void initEvents() {
        // tolkInfos and newestApi are made here, so initEvents has to run before onActivityCreated
        // builds the adapter and before showChannels parses.
        tolkInfos = new ArrayList<>();
        newestApi = new NewestAPI(context);
        listView.setEmptyView(emptyView);
        listView.setRefreshMode(ALVRefreshMode.FOOT);//（只允许底部刷新）去除顶部刷新
    }

    @Override
    public View getScrollableView() {
        return listView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userId = getArguments().getInt("uid");
        ((TopicListBiz) mvpBiz).loadTopicList(listView, ListenerType.onRefresh, userId);
        adapter = new TopicListAdapter(context, listView, tolkInfos, false);
        listView.setOnRefreshListener(new AutoListView.RefreshListener() {
            @Override
            public void onRefresh() {
                ((TopicListBiz) mvpBiz).loadTopicList(listView, ListenerType.onRefresh, userId);
            }
        });
        listView.setOnLoadListener(new AutoListView.LoadListener() {
            @Override
            public void onLoad() {
                ((TopicListBiz) mvpBiz).loadTopicList(listView, ListenerType.onload, userId);
            }
        });
        listView.setAdapter(adapter);
        // triggerRefresh runs after the adapter is attached, so this load can show its rows.
        listView.triggerRefresh();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                /*** 自动埋点(勿删，) */
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                /*** 自动埋点(勿删，) */

                if(userId != BaseApp.userBaseInfos.uid){
                    // A click is logged only when the page's uid differs from the logged-in user's
                    // uid, so taps on one's own page are not counted.
                    saClick("用户主页-详细频道", listView);
                }
                JjbTolkInfo tolkinfo = tolkInfos.get(position);
                adapter.setSelectedIndex(position);
                // The new-post marker is cleared and status set to 0 before the binding check, so
                // the badge goes away even when the channel does not open.
                dgq_mgr.clearTopicNewPost(tolkinfo.tid);
                tolkInfos.get(position).status = 0;
                adapter.notifyDataSetChanged();
                // Bound channels with companyStatus -1 stay on this page.
                if (tolkInfos.get(position).binding == 1 && tolkInfos.get(position).companyStatus == -1) {
                    return;
                }
                Intent mIntent = new Intent();
                mIntent.setClass(context, PostListActivity.class);
                mIntent.putExtra("tid", tolkinfo.tid);
                context.startActivity(mIntent);
            }
        });
    }

    @Override
    public void showChannels(ListenerType listenerType, Object obj) {
        // onload keeps the current rows, so parsed items are added after them.
        if (listenerType.equals(ListenerType.onRefresh)) {
            tolkInfos.clear();
        }
        // parseTolkList gets the current list and its return value replaces tolkInfos; e.g. a
        // refresh over 3 rows clears them and a response of 10 leaves 10.
        tolkInfos = newestApi.parseTolkList(tolkInfos, obj);
        // endMark comes from the same response object that was just parsed.
        listView.setEndMark(JsonUtil2.getInt(obj, "endMark"));
        if (tolkInfos.size() == 0 || tolkInfos.size() < 0) {
            listView.hideFooter();
        }
        // adapter is null until onActivityCreated creates it, and the first loadTopicList call
        // comes before that.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.center_channel_fragment;
    }
}
