/*
 * Screen listing the topics the user follows, refreshed at the head and paged at the tail through
 * the Biz. The page counter is reset on refresh and advanced on load, and the Biz reads it through
 * getPage. Each response goes through updateList. On a refresh, updateList places locally pinned
 * topics first and tells the adapter how many there are. An OK result from the topic dialog
 * refreshes the list.
 */
package com.dalvario.dgq.myAttentionChannel.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.entity.JjbTopicEntity;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.dalvario.api.NewestAPI;
import com.dalvario.dgq.myAttentionChannel.MyAttentionChannelBiz;
import com.dalvario.dgq.myAttentionChannel.adapter.TopicRecommendAdapter;
import com.dalvario.dgq.view.AutoListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionChannelActicity extends
		CustomBaseActivity<MyAttentionChannelBiz> implements View.OnClickListener,
		MyAttentionChannelView, AutoListView.LoadListener, AutoListView.RefreshListener {

	private View backView;
	private ImageView backButton;
	private AutoListView listView;
	private TopicRecommendAdapter adapter;
	private List<JjbTopicEntity> topicList;
	private List<JjbTopicEntity> showTopicList;
	private ArrayList<JjbTopicEntity> newTopicList;
	private NewestAPI newestApi;
	private LinearLayout emptyView;
	/**
	 * Page the Biz requests: 1 after a refresh, then one more per load.
	 */
	private int page = 1;


	@Override
	public MyAttentionChannelBiz createBiz() {
		return new MyAttentionChannelBiz(this);
	}

	@Override
	protected void initViews() {
		backView = getViewByID(R.id.v_back);
		backButton = (ImageView) getViewByID(R.id.btn_back);
		listView = (AutoListView) getViewByID(R.id.myattention_alv);
		emptyView = (LinearLayout) getViewByID(R.id.myattention_alv_empty);
		listView.setRefreshMode(ALVRefreshMode.HEAD);

	}

	@Override
	protected void initEvents() {
		newestApi = new NewestAPI(context);
		topicList = new ArrayList<JjbTopicEntity>();
		adapter = new TopicRecommendAdapter(topicList,
				R.layout.dgq_main_topic_recommend_list_item, true);
		listView.setAdapter(adapter);
		// The context and the local data manager must be set here because the row click handlers
		// use both.
		adapter.setContextAndDbManager(this, dgq_mgr);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		backView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// Starts the first load once the adapter and the listeners are in place.
		listView.triggerRefresh();
	}

	@Override
	protected int getLayoutID() {
		return R.layout.myattention_acticity;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 89 matches the request code the adapter uses to open the topic dialog; only an OK result
		// reloads.
		if (requestCode == 89) {
			if (resultCode == RESULT_OK) {
				listView.triggerRefresh();
			}
		}
	}

   // 更新list 列表
   private void updateList(ListenerType type,Object response){
	   // A refresh replaces the list and a load appends to it.
	   if(type == ListenerType.onRefresh){
			topicList.clear();
		}
	   newTopicList = new ArrayList<JjbTopicEntity>();
	   // Parses the JSON payload into a fresh list, which is then appended after any pinned
	   // topics.
	   newTopicList = newestApi.parseTopicList(newTopicList, response, true, context, type);
	   showTopicList = dgq_mgr.getShowTopTopics();
	   // Pinned topics from the local store go first only on a refresh, and their count is saved
	   // under showTopnum; otherwise 0 is saved.
	   if (type == ListenerType.onRefresh && showTopicList != null && showTopicList.size() !=0) {
		   topicList.addAll(showTopicList);
		   sp.put("showTopnum", showTopicList.size());
	  }else {
		  sp.put("showTopnum", 0);
	  }
	   if (!topicList.contains(newTopicList)) {
		   topicList.addAll(newTopicList);
	  }
	   // The adapter needs the pinned count to put its separator after the last pinned row; with
	   // three pinned topics the separator sits under row 2.
	   if (showTopicList != null) {
		   adapter.setTopicCount(showTopicList.size());
	  }else {
		  adapter.setTopicCount(0);
	  }
	   adapter.notifyDataSetChanged();
	   // The empty layout shows when the merged list has no rows.
	   listView.setEmptyView(emptyView);
}
	
	
	@Override
	public void onRefresh() {
		page = 1;
		mvpBiz.loadTopics(ListenerType.onRefresh);
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.v_back:
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onLoad() {
		page++;
		mvpBiz.loadTopics(ListenerType.onload);
	}

	@Override
	public void completeRefresh(boolean success) {
		 listView.finishLoad(success);
	}

	@Override
	public void setData(ListenerType type, String response) {
		updateList(type, response);
		
	}

	@Override
	public void setEndMark(int endMark) {
		listView.setEndMark(endMark);
		
	}

	@Override
	public void showToast(String message) {
		showShortToast(message);
		
	}

	@Override
	public int getPage() {
		return page;
	}

}
