/*
 * Shows the posts found for a search term passed in the launching intent under "query". onCreate
 * sets the layout, initViews finds the title, back button and list, and initEvents wires the back
 * button, builds the adapter over one shared ArrayList, reads the query and calls loadCompanies.
 * loadCompanies shows a loading dialog and sends the request built by ApiRequests.getTowntalkList
 * with the query and fixed arguments 1, 1 and 20. On a success with code 0 it replaces the list
 * contents in place, so the adapter, which holds the same list object, shows the new rows after
 * notifyDataSetChanged.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.adapter.TopicSearchAdapter;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.dalvario.api.NewestAPI;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.dgq.view.AutoListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看所有公司帖子列表
 * */
public class ReadAllCompanyActivity extends BaseActivity {

	private Context context;
	private TextView titleView;
	private ImageView backButton;
	private AutoListView listView;
	private TopicSearchAdapter adapter;
	private NewestAPI newestApi;
	/**
	 * The adapter is built over this very list, so new results must be written into it with clear
	 * and addAll rather than by assigning a new list.
	 */
	private ArrayList<JjbTolkInfo> companyList;
	private String query;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_search_topic_all);
		context = this;
		initViews();
		initEvents();
	}

	protected void initViews() {
		titleView = (TextView) findViewById(R.id.tv_back);
		titleView.setText("所有公司结果");
		backButton = (ImageView) findViewById(R.id.btn_back);
		listView = (AutoListView) findViewById(R.id.search_tpall_listview);
	}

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

		companyList = new ArrayList<JjbTolkInfo>();

		adapter = new TopicSearchAdapter(context, listView, companyList);

		listView.setAdapter(adapter);

		// getStringExtra returns null when the extra is absent, and that null is passed to the
		// request unchanged.
		query = getIntent().getStringExtra("query");

		loadCompanies();
	}

	private void loadCompanies(){
		showLoadingDialog("正在搜索...");
		HttpRequest.request(ApiRequests.getTowntalkList(query, 1, 1, 20), new ResponseCallback() {
			@Override
			public void onSuccess(int code, String msg, Object data) {
				removeLoadingDialog();
				// A success callback with a non-zero code only removes the dialog, leaving the
				// list as it was and showing no message.
				if(code == 0){
					List<JjbTolkInfo> result = newestApi.parseTolkInfoList(data);
					companyList.clear();
					companyList.addAll(result);
					Log.d("jdoe", result.size() + "： 条目数");
					// Hands the list view the number of rows this single request returned.
					listView.setLastPageSize(result.size());
					adapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailure(int code, String msg, Object data) {
				removeLoadingDialog();
				Toast.makeText(getApplication(), "网络连接失败" + msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void onDestroy() {
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}
}
