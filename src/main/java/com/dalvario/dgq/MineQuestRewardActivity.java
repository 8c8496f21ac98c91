/*
 * Shows the user's task rewards in a list that only supports pull-down refresh. initEvents builds
 * the adapter over rewardList and registers a refresh listener that requests the reward data,
 * possibly from cache first. Every callback that carries data goes to handleResult, which clears
 * the lists and refills them from QuestRewardParser. onResume triggers the same refresh each time
 * the screen returns to the front.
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
import com.dalvario.dgq.reward.TaskRewardAdapter;
import com.dalvario.model.Reward;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.data.helper.QuestRewardParser;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.AutoListView.RefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-任务奖励
 */
public class MineQuestRewardActivity extends BaseActivity implements
        OnClickListener {
    private TextView backView;
    private ImageView backButton;
    private TaskRewardAdapter adapter;
    private QuestRewardParser questModel;
    private List<String> titleList;
    private List<Reward> rewardList;
    private AutoListView listView;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dgq_mine_request_reward);
        initViews();
        initEvents();
    }

    @Override
    protected void onResume() {
        // Also runs right after onCreate, so on first launch this follows the refresh already
        // started in initEvents.
        listView.triggerRefresh();
        super.onResume();
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        backView = (TextView) findViewById(R.id.tv_back);
        backView.setText("任务奖励");
        listView = (AutoListView) findViewById(R.id.lv_mine_request_reward);
        listView.setRefreshMode(ALVRefreshMode.HEAD);
    }

    @Override
    protected void initEvents() {
        this.context = this;
        questModel = new QuestRewardParser();
        titleList = new ArrayList<String>();
        rewardList = new ArrayList<Reward>();
        // The adapter keeps a reference to rewardList, so it is cleared and refilled in place,
        // never reassigned. Section titles come from each reward's key.
        adapter = new TaskRewardAdapter(listView, rewardList, this.context);
        listView.setOnRefreshListener(new RefreshListener() {

            @Override
            public void onRefresh() {
                ApiConfig req = ApiRequests.getQuestRewardRequest(1);
                HttpRequest.requestWithCache(req, new ExtendedResponseCallback() {

                    @Override
                    public void onSuccess(int statusCode, String errorMessage, Object data) {
                        // Only status 0 ends the loading state and applies the data here. onFinish
                        // does both whatever the status, and onProgress applies data while leaving
                        // the list loading.
                        if (statusCode == 0) {
                            listView.finishLoad(true);
                            handleResult(data, ListenerType.onRefresh);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, Object data) {
                        // On failure only the loading state ends, and the rewards already shown
                        // stay.
                        listView.finishLoad(false);
                    }

                    @Override
                    public void onProgress(int statusCode, String errorMessage, Object data) {
                        handleResult(data, ListenerType.onRefresh);
                    }

                    @Override
                    public void onFinish(int statusCode, String errorMessage, Object data) {
                        listView.finishLoad(true);
                        handleResult(data, ListenerType.onRefresh);
                    }
                });
            }
        });
        listView.triggerRefresh();
        listView.setAdapter(adapter);
        backButton.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    private void handleResult(Object data, ListenerType type) {
        // Every caller passes onRefresh, so each response replaces both lists rather than
        // appending. titleList is filled alongside rewardList, but only rewardList is held by the
        // adapter.
        if (type.equals(ListenerType.onRefresh)) {
            rewardList.clear();
            titleList.clear();
        }
        questModel.parse(data);
        titleList.addAll(questModel.titles);
        rewardList.addAll(questModel.rewards);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
        case R.id.tv_back:
            finish();
            break;
        }
    }

    @Override
    protected void onDestroy() {
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }

}
