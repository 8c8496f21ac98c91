/*
 * Shows the system messages for the uid in BaseApp.userBaseInfos in an AutoListView that supports
 * both pull-to-refresh and load-more. Each refresh or load sends a cached request through
 * HttpRequest. Every callback that carries data (progress, finish, success) goes to handleResult,
 * which makes two DAO updates keyed by that uid and then rebuilds the shared messages list behind
 * the adapter. initViews must run before initEvents, because initEvents wires listeners onto the
 * views it finds.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.adapter.SystemMessageAdapter;
import com.dalvario.dgq.dao.FriendDao;
import com.dalvario.dgq.dao.NumberDao;
import com.dalvario.dgq.dao.impl.FriendDaoI;
import com.dalvario.dgq.dao.impl.RecordNumberDaoI;
import com.dalvario.dgq.entity.SystemMessage;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.http.DataLoader;
import com.dalvario.dgq.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 *
 **/
public class SystemMessageActivity extends BaseActivity implements View.OnClickListener {
	private AutoListView listView;
	private List<SystemMessage> messages;
	Context context;
	SystemMessageAdapter adapter;
	private ImageView backButton;
	private TextView titleView;
	int currentPage;
	/**
	 * Size of messages when the current request started; on load, handleResult trims the list back
	 * to this size so a page delivered twice is not appended twice.
	 */
	private int loadStart;

	protected void onStart() {
		super.onStart();
	}

	private NumberDao messageService;
	DataLoader dataLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_system_message);
		context = this;
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_back);
		listView = (AutoListView) findViewById(R.id.lv_sysmessage_list);
		listView.setRefreshMode(ALVRefreshMode.BOTH);
		titleView.setText("系统消息");
	}

	@Override
	protected void initEvents() {
		currentPage = 0;
		dataLoader = new DataLoader(context);
		messageCache = new FriendDaoI(context);
		messages = new ArrayList<SystemMessage>();
		messageService = new RecordNumberDaoI(context);
		adapter = new SystemMessageAdapter(context, messages, listView);
		listView.setOnRefreshListener(new AutoListView.RefreshListener() {
			@Override
			public void onRefresh() {
				loadMessages(ListenerType.onRefresh);
			}

		});
		listView.setOnLoadListener(new AutoListView.LoadListener() {
			@Override
			public void onLoad() {
				loadMessages(ListenerType.onload);
			}

		});
		listView.triggerRefresh();
		listView.setAdapter(adapter);
		backButton.setOnClickListener(this);
	}

	/**
	 * A refresh resets currentPage, and the page id sent is whatever listView.pageID gives for the
	 * type.
	 */
	protected void loadMessages(final ListenerType type) {
		if (type == ListenerType.onRefresh)
			currentPage = 0;
		// Example: with 20 messages shown, a load sets this to 20. If onProgress adds 10 (size 30)
		// and onSuccess then arrives, handleResult clears indices 20 to 29 before adding the final
		// page.
		loadStart = messages.size();
		HttpRequest.requestWithCache(
				ApiRequests.getSystemMessages(listView.pageID.getPageID(type)),
				new ExtendedResponseCallback() {

					@Override
					public void onProgress(int statusCode, String info, Object data) {
						// Progress passes true to finishLoad, while the final callbacks pass
						// false.
						listView.finishLoad(true);
						handleResult(type, data);

					}

					@Override
					public void onFinish(int statusCode, String info, Object data) {
						listView.finishLoad(false);
						handleResult(type, data);

					}

					// On success the load-complete state is reported here, as for cache and
					// offline.
					@Override
					public void onSuccess(int statusCode, String info, Object data) {
						listView.finishLoad(false);
						handleResult(type, data);

					}

					@Override
					public void onFailure(int statusCode, String info, Object object) {
						// On failure the list is left as it was, and only the loading state ends.
						listView.finishLoad(false);
					}
				});
	}

	protected void handleResult(ListenerType type, Object result) {
		// Both DAO updates run on every delivered result, so a request that reports progress and
		// then success runs them twice.
		sendRequest();
		messageCache.updateReadStatus(BaseApp.userBaseInfos.uid, -100, 0);
		if (type == ListenerType.onRefresh)
			messages.clear();
		else if (type == ListenerType.onload)
			messages.subList(Math.min(loadStart, messages.size()), messages.size()).clear();
		messages.addAll(JsonUtil2.parseList(result, SystemMessage.class));
		// The value passed is the total number of messages held, not just the new page; for
		// example, 20 earlier plus 15 new gives 35.
		listView.setPageSize(messages.size());
		listView.setEndMark(1);
		adapter.notifyDataSetChanged();
	}

	FriendDao messageCache;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:

			break;

		}

	}

	private void sendRequest() {
		messageService.updateNumber("post", BaseApp.userBaseInfos.uid, 0);

	}

	@Override
	protected void onDestroy() {
		// The layout is swapped for an empty one before the base class tears the activity down.
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}

}
