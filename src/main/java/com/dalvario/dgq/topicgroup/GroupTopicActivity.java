/*
 * Lists the topics of one group in a list that supports both pull-to-refresh and load-more. The
 * group name and id come from the launching intent. A refresh resets the page to 1 and a load-more
 * increments it, and both ask the biz layer for that page. Results return through the view
 * callbacks: doRefreshUI parses the response into the list, clearing it first only for page 1. It
 * also updates the end mark and visibility and notifies the adapter, while completeRefresh ends
 * the list's loading state.
 */
package com.dalvario.dgq.topicgroup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.adapter.TopicAttentionAdapter;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.dalvario.api.TopicGroupApi;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.dgq.view.AutoListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组二级
 */
public class GroupTopicActivity extends CustomBaseActivity<GroupTopicBiz>
        implements View.OnClickListener, GroupTopicView {

    private Context context;
    private AutoListView listView;
    private ImageView backButton;
    private TextView titleView;

    private List<JjbTolkInfo> dataList;
    private TopicAttentionAdapter adapter;
    private TopicGroupApi topicApi;
    /**
     * This page number is sent with each request, and it is the only state that tells a refresh
     * apart from an append.
     */
    private int page = 1;
    private int count;
    private int groupId;
    private String groupName;

    @Override
    public GroupTopicBiz createBiz() {
        return new GroupTopicBiz(this);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_back);
        backButton = (ImageView) findViewById(R.id.btn_back);
        listView = (AutoListView) findViewById(R.id.alv_grouptopic_list);
        // 设置listview的刷新模式
        listView.setRefreshMode(ALVRefreshMode.BOTH);
        initHeader();
    }

    @Override
    protected void initEvents() {
        context = this;
        topicApi = new TopicGroupApi();
        groupName = getIntent().getStringExtra("group_name");
        // If the intent carries no id, groupId becomes 0.
        groupId = getIntent().getIntExtra("group_id", 0);
        if (groupName != null) {
            titleView.setText(groupName);
        }
        dataList = new ArrayList<>();// 帖子列表数据
        adapter = new TopicAttentionAdapter(context, listView, dataList,
                R.layout.dgq_main_topic_list_item);
        listView.setOnLoadListener(new AutoListView.LoadListener() {
            @Override
            public void onLoad() {
                // The page is incremented before loading, so the first load-more after a refresh
                // requests page 2.
                page++;
                loadData(ListenerType.onload);
            }
        });
        listView.setOnRefreshListener(new AutoListView.RefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting to 1 here makes doRefreshUI clear the old posts when the response
                // arrives.
                page = 1; // 每次刷新时，将page置为1
                loadData(ListenerType.onRefresh);
            }
        });
        listView.triggerRefresh();
        listView.setAdapter(adapter);

        backButton.setOnClickListener(this);
    }

    private void initHeader() {
        View header = View.inflate(this, R.layout.dgq_list_gray_head, null);
        listView.addHeaderView(header);
    }

    /**
     * Refresh and load-more send the same request and differ only in the page value set just
     * before the call.
     */
    private void loadData(ListenerType type) {
        mvpBiz.loadGroupTopics(page,groupId);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int i = v.getId();
        if (i == R.id.btn_back) {
            finish();

        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgq_group_topic;
    }

    @Override
    protected void onDestroy() {
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }

    @Override
    public void showToast(String msg) {
        showShortToast(msg);
    }

    @Override
    public void completeRefresh(boolean endMark) {
        // The end mark is passed straight to the list, which closes its refresh or load-more
        // indicator.
        listView.finishLoad(endMark);
    }

    @Override
    public void doRefreshUI(String string) {
        // Page 1 means a refresh, so the old posts are dropped; later pages are added after the
        // posts already shown.
        if (page == 1) {
            dataList.clear();
        }
        dataList = topicApi.parseTolkListByCid(dataList, string);
        count = dataList.size();
        // The end mark comes from the "endMark" field of the raw response and tells the list
        // whether more pages can be loaded.
        listView.setEndMark(JsonUtil2.getInt(string, "endMark"));
        // If there are no posts at all, the list is hidden rather than shown empty.
        if (count == 0) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setEndmark(int init) {
        // 设置是否可以加载更多
        listView.setEndMark(init);
    }
}
