/*
 * Shows every topic matching the query passed in the launching Intent's "query" extra. On creation
 * it builds the adapter around tolkInfoList and sends one search request with that query and fixed
 * arguments. A code-0 answer is parsed and replaces the list contents in place. A failure shows
 * the server message as a toast. The back button only closes the screen.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.adapter.SearchTopicAdapter;
import com.dalvario.dgq.data.parser.TopicParser;
import com.dalvario.dgq.http.ApiUrls;
import com.dalvario.dgq.http.DataLoader;
import com.dalvario.dgq.http.RequestSender;
import com.dalvario.dgq.http.ResponseCallback;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.dgq.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicAllActivity extends BaseActivity{

	private Context context;
	private TextView titleView;
	private ImageView backButton;
	private AutoListView listView;
	private TopicParser topicModel;
	private SearchTopicAdapter topicAdapter;
	/**
	 * Read from the "query" extra; getStringExtra gives null when the extra is absent.
	 */
	private String searchQuery;
	private DataLoader dataLoader;
	/**
	 * Emptied and refilled with clear and addAll rather than reassigned, so it stays the object
	 * handed to the adapter in initData.
	 */
	private ArrayList<JjbTolkInfo> tolkInfoList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_search_topic_all);
		context = this;
		findViews();
		initData();
	}
	@Override
	protected void findViews() {
		titleView = (TextView) findViewById(R.id.tv_back);
		titleView.setText("所有圈子结果");
		backButton = (ImageView) findViewById(R.id.btn_back);
		listView = (AutoListView) findViewById(R.id.search_tpall_listview);
	}

	@Override
	protected void initData() {
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		dataLoader = new DataLoader(context);
		topicModel = new TopicParser(context);
		tolkInfoList = new ArrayList<JjbTolkInfo>();
		topicAdapter = new SearchTopicAdapter(context, listView,tolkInfoList);
		listView.setAdapter(topicAdapter);
		searchQuery = getIntent().getStringExtra("query");
		loadSearchResults();
	}
	
	private void loadSearchResults() {
		// The loading indicator is hidden first in both callbacks.
		showLoading("正在搜索...");
		RequestSender.send(ApiUrls.topicSearch(
				searchQuery, 1, 0, 20), new ResponseCallback() {
			@Override
			public void onSuccess(int errorCode, String msg, Object data) {
				hideLoading();
				// Only code 0 changes the list; any other code leaves the previous results shown.
				switch (errorCode) {
				case 0:
					List<JjbTolkInfo> list = topicModel.parseSearchResults(data);
					tolkInfoList.clear();
					tolkInfoList.addAll(list);
					// The last page size is the count from this single answer, since this screen
					// makes only one request.
					listView.setLastPageSize(list.size());
					topicAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}

			@Override
			public void onFailure(int errorCode, String msg, Object data) {
				hideLoading();
				// The toast uses the application context and shows the msg sent back with the
				// failure.
				Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
}
