/*
 * Shows the topic categories in a list, with a search box in the list header. initEvents creates
 * the adapter over an empty list and asks the biz layer for the categories, and TopicGroupListData
 * later replaces the list's contents and refreshes it. Tapping a row opens that group's topic page
 * with its name and id as extras. Tapping the search box opens the search screen, and the back
 * button closes this one.
 */
package com.dalvario.dgq.topicgroup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.adapter.TopicGroupAdapter;
import com.dalvario.dgq.entity.TopicGroup;
import com.dalvario.dgq.view.AutoListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题分类
 */
public class TopicGroupActivity extends CustomBaseActivity<TopicGroupBiz>
        implements View.OnClickListener, TopicGroupView {

    Context context;
    private AutoListView listView;
    private ImageView backButton;
    private TextView titleView;
    private View headerView;
    private EditText searchEdit;

    private List<TopicGroup> groups;
    private TopicGroupAdapter adapter;

    @Override
    public TopicGroupBiz createBiz() {
        return new TopicGroupBiz(this);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_back);
        backButton = (ImageView) findViewById(R.id.btn_back);
        listView = (AutoListView) findViewById(R.id.alv_topic_group);
        headerView = View.inflate(this, R.layout.dgq_topic_group_top, null);
        searchEdit = (EditText) headerView
                .findViewById(R.id.dgq_topic_grop_et_search);
    }

    @Override
    protected void initEvents() {
        context = this;
        titleView.setText("分类");
        // A colour drawable of 0 is fully transparent, so pressed rows show no highlight.
        listView.setSelector(new ColorDrawable(0));
        // The header takes list position 0, which shifts every category's position up by one.
        listView.addHeaderView(headerView, context, false);

        groups = new ArrayList<>();
        adapter = new TopicGroupAdapter(context, groups,
                R.layout.dgq_main_topic_list_item);
        listView.setAdapter(adapter);

        // 请求分类组数据
        mvpBiz.loadTopicGroups();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> arg0, View v, int p,
                                    long id) {
            	SensorsDataAutoTrackHelper.trackListView(arg0, v, p);
                // Subtracting 1 removes the header's position; tapping the first category
                // (position 1) gives index 0.
                p -= 1;
                // A position at or past the number of loaded categories starts nothing.
                if (groups.size() > p) {
                    Intent it = new Intent();
                    it.putExtra("group_name", groups.get(p).name);
                    // These extra keys match the ones GroupTopicActivity reads; if the id is
                    // missing there, it defaults to 0.
                    it.putExtra("group_id", groups.get(p).cid);
                    it.setClass(context,
                            GroupTopicActivity.class);
                    startActivity(it);
                }

            }
        });
        searchEdit.setOnClickListener(this);
        titleView.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
    	SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Only the back button and the search box have branches here; a click on the title view
        // reaches the analytics call and nothing else.
        int i = v.getId();
        if (i == R.id.btn_back) {
            finish();

        } else if (i == R.id.dgq_topic_grop_et_search) {
            startActivity(TopicSearchActivity.class);

        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgq_topic_group;
    }

    @Override
    protected void onDestroy() {
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }

    @Override
    public void TopicGroupListData(List<TopicGroup> Groups) {
        // Clearing and re-adding keeps the adapter's list object, so notifyDataSetChanged shows
        // the new categories.
        groups.clear();
        groups.addAll(Groups);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String msg) {
        showShortToast(msg);
    }
}
