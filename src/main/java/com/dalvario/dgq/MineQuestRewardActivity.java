package com.dalvario.dgq;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.adapter.QuestRewardAdapter;
import com.dalvario.dgq.entity.QuestReward;
import com.dalvario.dgq.entity.enums.ALVRefreshMode;
import com.dalvario.dgq.entity.enums.ListenerType;
import com.dalvario.dgq.net.ApiRequest;
import com.dalvario.dgq.net.ApiUrls;
import com.dalvario.dgq.net.RequestSender;
import com.dalvario.dgq.net.ResponseListener;
import com.dalvario.dgq.data.helper.QuestRewardParser;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.AutoListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-任务奖励
 */
public class MineQuestRewardActivity extends BaseActivity implements
        OnClickListener {
    private TextView backView;
    private ImageView backButton;
    private QuestRewardAdapter adapter;
    private QuestRewardParser questModel;
    private List<String> titleList;
    private List<QuestReward> rewardList;
    private AutoListView listView;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dgq_mine_request_reward);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        // Refreshes on every return to this screen, including right after onCreate, which also
        // refreshes.
        listView.refresh();
        super.onResume();
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        backView = (TextView) findViewById(R.id.tv_back);
        backView.setText("任务奖励");
        listView = (AutoListView) findViewById(R.id.lv_mine_request_reward);
        // Pull-to-refresh only; there is no load-more.
        listView.setRefreshMode(ALVRefreshMode.HEAD);
    }

    @Override
    protected void initData() {
        this.context = this;
        questModel = new QuestRewardParser();
        titleList = new ArrayList<String>();
        rewardList = new ArrayList<QuestReward>();
        // The adapter keeps references to titleList and rewardList, so they are cleared and
        // refilled in place, never reassigned.
        adapter = new QuestRewardAdapter(this.context, titleList, rewardList,
                listView);
        listView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                ApiRequest req = ApiUrls.getQuestRewardRequest(1);
                RequestSender.send(req, new ResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String errorMessage, Object data) {
                        // Only status 0 ends the loading state and shows data; any other status
                        // leaves the list as it was.
                        if (statusCode == 0) {
                            listView.onLoadComplete(true);
                            handleResult(data, ListenerType.onRefresh);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, Object data) {
                        listView.onLoadComplete(false);
                    }

                    @Override
                    public void onCached(int statusCode, String errorMessage, Object data) {
                        // Cached data replaces the lists right away; a later network result
                        // replaces them again.
                        handleResult(data, ListenerType.onRefresh);
                    }

                    @Override
                    public void onResult(int statusCode, String errorMessage, Object data) {
                        listView.onLoadComplete(true);
                        handleResult(data, ListenerType.onRefresh);
                    }
                });
            }
        });
        listView.refresh();
        listView.setAdapter(adapter);
        backButton.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    /**
     * Every caller passes onRefresh, so each result replaces both lists rather than appending.
     */
    private void handleResult(Object data, ListenerType type) {
        if (type.equals(ListenerType.onRefresh)) {
            rewardList.clear();
            titleList.clear();
        }
        // The parser object is reused; titles and rewards are copied out right after each parse.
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
        // Swaps in a placeholder layout before the base teardown runs.
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }

}
