/*
 * Shows the topics of one group, chosen by the group_id and group_name intent extras, as a paged
 * list. initViews adds a gray header; initData reads the extras, sets the title, wires load-more
 * and pull-to-refresh to loadData, and starts a refresh. loadData requests the page for the group
 * and passes the result to onDataLoaded. onDataLoaded clears on refresh, merges the topics, sets
 * the end mark, and hides the list when it is empty.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.adapter.GroupTopicAdapter;
import com.dalvario.dgq.data.parser.ImageListParser;
import com.dalvario.dgq.entity.enums.ALVRefreshMode;
import com.dalvario.dgq.entity.enums.ListenerType;
import com.dalvario.dgq.http.ApiRequest;
import com.dalvario.dgq.http.ApiUrls;
import com.dalvario.dgq.http.JsonUtils;
import com.dalvario.dgq.http.RequestSender;
import com.dalvario.dgq.http.ResponseListener;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.AutoListView.OnLoadListener;
import com.dalvario.dgq.view.AutoListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子话题列表界面
 */
public class GroupTopicActivity extends BaseActivity implements OnClickListener {
    private Context context;
    private TextView titleTextView;
    private ImageView backButton;
    private AutoListView listView;
    private String groupName = null;
    /**
     * Defaults to 0 when the intent has no group_id, and is sent with every request.
     */
    private int groupId = 0;
    private List<JjbTolkInfo> dataList;
    private GroupTopicAdapter adapter;
    private ImageListParser topicMerger;
    /**
     * The size after the last merge, used only to choose the list's visibility.
     */
    private int dataCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dgq_group_topic);
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        // The tv_back text view serves as the screen title.
        titleTextView = (TextView) findViewById(R.id.tv_back);
        backButton = (ImageView) findViewById(R.id.btn_back);
        listView = (AutoListView) findViewById(R.id.alv_grouptopic_list);
        listView.setRefreshMode(ALVRefreshMode.BOTH);
        // The header is added here, before initData calls setAdapter.
        addGroupHeader();
    }

    @Override
    protected void initData() {
        context = this;
        topicMerger = new ImageListParser();
        groupName = getIntent().getStringExtra("group_name");
        groupId = getIntent().getIntExtra("group_id", 0);
        // The layout's title text stays unless a group_name extra is passed.
        if (groupName != null)
            titleTextView.setText(groupName);
        dataList = new ArrayList<>();

        adapter = new GroupTopicAdapter(context, listView, dataList,
                R.layout.dgq_main_topic_list_item);
        listView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad() {
                loadData(ListenerType.onload);
            }
        });
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(ListenerType.onRefresh);
            }
        });
        // The refresh starts before the adapter is attached on the next line.
        listView.startRefresh();
        listView.setAdapter(adapter);
        backButton.setOnClickListener(this);
    }

    private void addGroupHeader() {
        View view = View.inflate(this, R.layout.dgq_list_gray_head, null);
        listView.addHeaderView(view);
    }

    /**
     * Each call requests the page id that pageHelper gives for this type, scoped to groupId.
     */
    private void loadData(ListenerType type) {
        ApiRequest request = ApiUrls.getGroupTopics(
                listView.pageHelper.getPageID(type), groupId);
        RequestSender.send(request, new ResponseListener() {
            @Override
            public void onSuccess(int requestCode, String info, Object result) {
                // Only requestCode 0 is handled here; for any other code this callback neither
                // completes the load nor merges.
                if (requestCode == 0) {
                    listView.onLoadComplete(true);
                    onDataLoaded(type, result);
                }
            }

            @Override
            public void onFailure(int requestCode, String error, Object result) {
                // A failure changes neither the items nor the list's visibility.
                listView.onLoadComplete(false);
            }

            @Override
            public void onCache(int requestCode, String error, Object result) {
                listView.onLoadComplete(true);
                onDataLoaded(type, result);
            }

            @Override
            public void onFinish(int requestCode, String error, Object result) {
                listView.onLoadComplete(true);
                onDataLoaded(type, result);
            }
        });
    }

    /**
     * Unlike the null check in the replies screen, result goes straight to the merger and
     * JsonUtils.
     */
    protected void onDataLoaded(ListenerType type, Object result) {
        if (type.equals(ListenerType.onRefresh)) {
            // Refresh drops the old topics so the first page replaces them; load-more appends.
            dataList.clear();
        }
        dataList = topicMerger.mergeTopics(dataList, result);
        dataCount = dataList.size();
        listView.setEndMark(JsonUtils.getInt(result, "endMark"));
        // An empty result hides the whole list, header included, and this screen shows no
        // placeholder.
        if (dataCount == 0) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow gets this listener.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The dgq_null_act layout is swapped in before the base class teardown runs.
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }
}
