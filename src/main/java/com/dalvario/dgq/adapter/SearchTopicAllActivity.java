/*
 * Shows every topic that matches a search query passed in the launching Intent under the "query"
 * extra. onCreate sets the layout, then initViews finds the widgets, and initEvents wires the back
 * button, builds the adapter over topics and starts one search. The response is parsed by
 * NewestAPI and replaces the list contents. A failure shows the server message as a toast.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.RequestSender;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.dalvario.api.NewestAPI;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.dgq.view.AutoListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicAllActivity extends BaseActivity {
	private Context context;
	private ImageView backButton;
	private TextView titleView;
	private AutoListView listView;
	private NewestAPI api;
	private TopicSearchAdapter adapter;
	/**
	 * 搜索结果所有圈子
	 */
	private ArrayList<JjbTolkInfo> topics;
	private String query;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_search_topic_all);
		context = this;
		// initViews must run first, because initEvents uses backButton and listView.
		initViews();
		initEvents();

	}

	@Override
	protected void initViews() {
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
		// Must exist before searchTopics runs, because the success callback uses it to parse the
		// response.
		api = new NewestAPI(context);
		/**
		 * 搜索的结果集合
		 */
		topics = new ArrayList<JjbTolkInfo>();
		adapter = new TopicSearchAdapter(context, listView, topics);
		listView.setAdapter(adapter);
		Intent itt = getIntent();
		// Passed unchanged to the request, even if the extra is absent.
		query = itt.getStringExtra("query");
		searchTopics();
	}

	private void searchTopics() {
		showLoadingDialog("正在搜索...");
		// Only this single request is made; no refresh or load listener is set on the list, so
		// only this first result set is shown.
		RequestSender.send(
				ApiRequests.listTowntalk(query, 1, 0, 20),
				new ResponseCallback() {
					@Override
					public void onSuccess(int code, String msg, Object obj) {
						// The dialog is closed before the code is checked, so it closes whatever
						// the result.
						removeLoadingDialog();
						// A non-zero code leaves the list as it was and shows no message.
						if (code == 0) {
							List<JjbTolkInfo> subjects = api
									.parseTolkInfoList(obj);
							// The contents are replaced in place instead of assigning a new list,
							// since topics is the list object the adapter was created with.
							topics.clear();
							topics.addAll(subjects);
							// The list is given the number of returned topics as its last page
							// size.
							listView.setLastPageSize(subjects.size());
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(int code, String msg, Object obj) {
						removeLoadingDialog();
						Toast.makeText(getApplication(), msg,
								Toast.LENGTH_SHORT).show();

					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
