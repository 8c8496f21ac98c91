/*
 * Shows every topic that matches a search term passed as the "query" intent extra. initEvents
 * binds the adapter and then starts the search, which shows a loading dialog. The dialog stays up
 * until the biz layer answers through setSearchSucess or showToast, and each of them removes it
 * first. Results replace the list's contents rather than being added to them.
 */
package com.dalvario.dgq.topicgroup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.adapter.TopicSearchAdapter;
import com.dalvario.dgq.dalvario.api.NewestAPI;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.dgq.view.AutoListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有圈子结果
 */
public class SearchTopicAllActivity extends CustomBaseActivity<TopicSearchBiz>
		implements TopicSearchView {
	private ImageView backButton;
	private TextView titleView;
	private AutoListView listView;

	private Context context;
	private TopicSearchAdapter adapter;
	private NewestAPI newestApi;
	private ArrayList<JjbTolkInfo> dataList;
	private String query ;

	@Override
	public TopicSearchBiz createBiz() {
		return new TopicSearchBiz(this);
	}

	@Override
	protected void initViews() {
		context = this;
		titleView = (TextView) findViewById(R.id.tv_back);
		titleView.setText("所有圈子结果");
		backButton = (ImageView) findViewById(R.id.btn_back);
		listView = (AutoListView) findViewById(R.id.search_tpall_listview);

	}

	@Override
	protected void initEvents() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				finish();
			}
		});

		newestApi = new NewestAPI(context);

		dataList = new ArrayList<JjbTolkInfo>();

		// The adapter receives this list, so setSearchSucess changes the same list in place
		// instead of assigning a new one.
		adapter = new TopicSearchAdapter(context, listView, dataList);
		listView.setAdapter(adapter);

		// 获取搜索关键字
		query = getIntent().getStringExtra("query");
		// 搜索结果
		loadSearchResults();
	}

	private void loadSearchResults() {
		// The dialog is closed in both callbacks, on success and on error.
		showLoadingDialog("正在搜索", true);
		mvpBiz.searchTopic(query);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.dgq_search_topic_all;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setSearchSucess(List<JjbTolkInfo> tLists) {
		removeLoadDialog();
		// 设置listview的数据源
		dataList.clear();
		dataList.addAll(tLists);
		listView.setLastPageSize(tLists.size());// 设置最后一页显示的数量
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showToast(String msg) {
		removeLoadDialog();
		showShortToast(msg);
	}
}
