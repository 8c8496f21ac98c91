/*
 * Shows recommended topics in a pull-to-refresh AutoListView backed by TopicListAdapter2 and a
 * list created in initEvents. A pull down hands off to onRefreshTopics with I1008Show.index and
 * ListenerType.onRefresh, a load-more only logs, and the back button finishes the screen.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.view.View;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.dgq.adapter.TopicListAdapter2;
import com.dalvario.dgq.entity.TopicDetail;
import com.dalvario.dgq.entity.enums.I1008Show;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.dalvario.api.NewestAPI;
import com.dalvario.dgq.view.AutoListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TopicRecommendActivity extends CustomBaseActivity implements View.OnClickListener {
	private AutoListView topicListView;
	private Context activity;
	private NewestAPI newestApi;
	private List<TopicDetail> topicList;
	private TopicListAdapter2 topicAdapter;
	@Override
	protected int getLayoutID() {
		return R.layout.dgq_topic_resommend;
	}

	@Override
	protected void initViews() {
		// activity holds this context for NewestAPI and the adapter, so initViews must run before
		// initEvents.
		activity=this;
		topicListView =(AutoListView) findViewById(R.id.alv_topic_recommend);
	}

	@Override
	protected void initEvents() {
		newestApi =new NewestAPI(activity);
		topicList = new ArrayList<TopicDetail>();
		// The adapter receives the list view and this screen's name as well as the shared
		// topicList instance.
		topicAdapter = new TopicListAdapter2(activity, topicListView, topicList,"TopicRecommendActivity");
		
		topicListView.setOnLoadListener(new AutoListView.LoadListener() {
			@Override
			public void onLoad() {
				LogUtils.i("onLoad6 index", "=========");
			}
		});

		// 为ListView设置下拉刷新监听器
		topicListView.setOnRefreshListener(new AutoListView.RefreshListener() {
			@Override
			public void onRefresh() {
				onRefreshTopics(I1008Show.index, ListenerType.onRefresh);
			}
		});
		// The refresh is triggered before the adapter is attached, so the refresh listener set
		// above must already be in place.
		topicListView.triggerRefresh();
		topicListView.setAdapter(topicAdapter);
	}

	@Override
	protected void onDestroy() 
	{
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}
	
	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void onRefreshTopics(I1008Show i1008Show, ListenerType onrefresh) {
		
	}
}
