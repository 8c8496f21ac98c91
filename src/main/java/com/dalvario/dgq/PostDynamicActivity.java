/*
 * Shows a paged feed of dynamic posts in an AutoListView with pull-to-refresh and load-more, plus
 * a title button that opens AddFriendActivity. Refresh and load both go through loadData, which
 * gets the page id for the listener type from the list, requests getDynamicList with caching, and
 * hands each returned object to handleResponse. handleResponse rebuilds the shared postList in
 * place, cleared on refresh and appended on load, then notifies the adapter that holds that same
 * list. The handler lets the adapter hide the list footer with message 217.
 */
package com.dalvario.dgq;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.AddFriend.view.AddFriendActivity;
import com.dalvario.dgq.adapter.PostDynamicAdapter;
import com.dalvario.dgq.dalvario.api.DanymicApi;
import com.dalvario.dgq.entity.PostDanymic;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.entity.enums.I1007Show;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.praiseanima.FavorLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class PostDynamicActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleText, addFriendButton;
	private AutoListView listView;
	private ImageView backButton;
	/**
	 * Message 217 hides the list tip; the adapter sends it through this handler.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 217:
				listView.hideFooter();
				break;
			}
		}
	};

	private FavorLayout likeAnimationLayout;
	/**
	 * The adapter gets this same instance; handleResponse only mutates it and never reassigns it,
	 * so notifyDataSetChanged shows the changes.
	 */
	private List<PostDanymic> postList;

	private int pageId;
	private PostDynamicAdapter adapter;
	private DanymicApi parser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_post_dynamic);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		titleText = (TextView) findViewById(R.id.tv_back);
		String addFriendText = "动态";
		titleText.setText(addFriendText);
		addFriendButton = (TextView) findViewById(R.id.tv_found_screen);
		likeAnimationLayout = (FavorLayout) findViewById(R.id.fl_like_bg);
		listView = (AutoListView) findViewById(R.id.alv_dynamic);
	}

	@Override
	protected void initEvents() {
		parser = new DanymicApi();
		postList = new ArrayList<PostDanymic>();
		addFriendButton.setVisibility(View.VISIBLE);
		addFriendButton.setBackgroundResource(R.drawable.dgq_square_add);
		setupListView(I1007Show.dynamic);
		backButton.setOnClickListener(this);
		addFriendButton.setOnClickListener(this);
	}

	/**
	 * 初始化动态列表
	 */
	private void setupListView(final I1007Show showType) {
		
		listView.setRefreshMode(ALVRefreshMode.BOTH);
		listView.setOnRefreshListener(new AutoListView.RefreshListener() {

			@Override
			public void onRefresh() {
				 loadData(ListenerType.onRefresh, listView, postList, adapter);
			}
		});

		listView.setOnLoadListener(new AutoListView.LoadListener() {
			@Override
			public void onLoad() {
				loadData(ListenerType.onload, listView, postList, adapter);
			}

		});
		// The adapter is created before the first load, so the load and setAdapter both get it;
		// its handler sends 217 here when a follow is cancelled.
		adapter = new PostDynamicAdapter(this, listView, postList, mScreenWidth, null, handler);
		loadData(ListenerType.onRefresh, listView, postList, adapter);
		listView.setAdapter(adapter);
	}

	/**
	 * 得到动态列表
	 */
	private void loadData(final ListenerType type,final AutoListView view,final List<PostDanymic> list,final PostDynamicAdapter postAdapter) {
		// The page id depends on the listener type, so refresh and load-more request different
		// pages.
		pageId = view.pageID.getPageID(type);
		ApiConfig apiRequest = ApiRequests.getDynamicList(pageId);
		// Both onProgress and onSuccess render through handleResponse; on a refresh each call
		// clears the list first, so a later call replaces rather than duplicates the rows.
		HttpRequest.requestWithCache(apiRequest, new ExtendedResponseCallback() {

			@Override
			public void onSuccess(int errorCode, String error, Object obj) {
				if (errorCode == 0) {
					view.finishLoad(true);
					handleResponse(type, obj, view, list, postAdapter);
                    //动态回复数
					if(sp.get("postnumber_frist",false)){
						if(sp.get("postnumber",0)>0){
							showShortToast(sp.get("postnumber",0)+"条新动态");   
						}
					}else{
				      	sp.put("postnumber_frist",true);
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String error, Object obj) {
				view.finishLoad(false);
			}

			@Override
			public void onFinish(int errorCode, String error, Object obj) {

			}

			@Override
			public void onProgress(int errorCode, String error, Object obj) {
				view.finishLoad(true);
				handleResponse(type, obj, view, list, postAdapter);
			}
		});
	}

	protected void handleResponse(final ListenerType type, Object obj, AutoListView view, List<PostDanymic> list,
			PostDynamicAdapter postAdapter) {
		// endMark is read before parsing and given to the list only after the rows are built.
		int endMark = JsonUtil2.getInt(obj, "endMark");
		
		if (type.equals(ListenerType.onRefresh)) {
			list.clear();
		}

		List<PostDanymic> totalList = new ArrayList<PostDanymic>();
		totalList = parser.parseDanymicList(totalList, obj);
		list.addAll(totalList);

		// Only a refresh adds the header entry (type 6) at index 0 and one grouped type 8 row of
		// friend hot threads. Because the header goes in first, 1 header plus 9 posts gives 10
		// rows and the group lands at index 4; with 2 rows it lands at index 2, the end.
		if (type.equals(ListenerType.onRefresh)) {
			PostDanymic workMessage = new PostDanymic();
			workMessage = parser.parseDanymic(workMessage, obj);
			if (workMessage != null) {
				workMessage.type = 6;
				list.add(0, workMessage);
			}

			List<PostDanymic> scanInfoList = new ArrayList<PostDanymic>();
			scanInfoList = parser.parseFriendHotThreads(scanInfoList, obj);
			if (scanInfoList.size() > 0) {
				PostDanymic scanWydt = new PostDanymic();
				scanWydt.type = 8;
				scanWydt.scanInfoList.addAll(scanInfoList);
				// 列表不足4条时插到末尾
				list.add(Math.min(4, list.size()), scanWydt);
			}
		}
		
		view.setEndMark(endMark);
		
		postAdapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_found_screen:
			// Uses the base activity's startActivity(Class) helper to open the add-friend screen.
			startActivity(AddFriendActivity.class);
			break;

		}
	}

}
