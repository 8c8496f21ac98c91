/*
 * Shows a pull-to-refresh, load-more list of activity announcements. initEvents builds the list,
 * adapter and parser, then registers refresh and load listeners that both call loadData, and
 * triggers the first refresh. loadData requests the activity list for the page ID the list gives
 * for that listener type. Each response goes to appendData, which clears the shared exerciseList
 * on refresh, parses items into it, passes on the end mark and notifies the adapter.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.adapter.ExerciseListAdapter;
import com.dalvario.dgq.entity.ExerciseInfo;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.dalvario.api.ExerciseApi;
import com.dalvario.dgq.view.AutoListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class NewExerciseActivity extends BaseActivity {

	private ImageView backButton;
	private AutoListView listView;// 显示活动公告数据的listview
	private ExerciseListAdapter adapter;
	private List<ExerciseInfo> exerciseList;// 活动公告数据的集合
	private ExerciseApi api;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_exercise_new);
		context = this;
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_exercise_back);
		listView = (AutoListView) findViewById(R.id.alv_exercise_list);
	}

	@Override
	protected void initEvents() {
		listView.setRefreshMode(ALVRefreshMode.BOTH);
		api = new ExerciseApi();
		exerciseList = new ArrayList<ExerciseInfo>();
		// The adapter is built over the same exerciseList that appendData fills, so
		// notifyDataSetChanged shows the parsed items.
		adapter = new ExerciseListAdapter(context, exerciseList, listView);

		listView.setOnRefreshListener(new AutoListView.RefreshListener() {
			@Override
			public void onRefresh() {
				loadData(ListenerType.onRefresh);

			}
		});

		listView.setOnLoadListener(new AutoListView.LoadListener() {
			@Override
			public void onLoad() {
				loadData(ListenerType.onload);
			}
		});

		// Called after both listeners are registered, so any callback the refresh fires reaches
		// loadData.
		listView.triggerRefresh();
		listView.setAdapter(adapter);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				finish();
			}
		});

	}

	/**
	 * 异步加载网络数据（活动公告）
	 * 
	 * @param type
	 *            监听刷新数据的类型标示符，值为枚举类型
	 */
	private void loadData(final ListenerType type) {
		// The page ID is taken from the list for this listener type, and the type is carried into
		// every callback.
		HttpRequest.requestWithCache(ApiRequests.getActivityList(listView.pageID
				.getPageID(type)), new ExtendedResponseCallback() {

			@Override
			public void onSuccess(int statusCode, String msg, Object t) {
				// Only status 0 ends the load as successful and appends data. Any other status
				// appends nothing here.
				if (statusCode == 0) {
					listView.finishLoad(true);
					appendData(t, type);
				}
			}

			@Override
			public void onFailure(int statusCode, String msg, Object errors) {
				listView.finishLoad(false);
			}

			@Override
			public void onProgress(int retryCount, String msg, Object errors) {
				// Progress and finish also pass their object to appendData. With the refresh type,
				// each call clears the list first, so repeated refresh callbacks replace items
				// rather than duplicate them.
				appendData(errors, type);
			}

			@Override
			public void onFinish(int retryCount, String msg, Object errors) {
				listView.finishLoad(true);
				appendData(errors, type);
			}
		});
	}

	/**
	 * 追加请求得到的数据到adpter数据的list集合中
	 * 
	 * @param t
	 *            请求数据得到的JsonObject数据
	 * @param type
	 *            监听刷新数据的类型标示符，值为枚举类型
	 */
	private void appendData(Object t, ListenerType type) {
		if (type == ListenerType.onRefresh) {
			// Only a refresh clears the list. A load-more keeps existing items for the parser to
			// add to.
			exerciseList.clear();
		}
		// The returned list is stored back in the field that later appendData calls clear and
		// fill.
		exerciseList = api.parseExercises(exerciseList, t);
		// Reads the endMark integer from the response and hands it to the list view.
		listView.setEndMark(JsonUtil2.getInt(t, "endMark"));
		adapter.notifyDataSetChanged();
	}
	@Override
    protected void onDestroy() {
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }

}
