/*
 * Shows who liked a thread, given by the 'thid' extra, in an AutoListView with both
 * pull-to-refresh and load-more. Both gestures call loadComments, which requests the page that the
 * list view's pageID gives for that gesture. On success applyComments clears the rows for a
 * refresh, passes the parsed response to the parser, updates the end mark and redraws. The header
 * shows the count from the 'good' extra, starting at 0 until the first response. initViews must
 * run before initEvents, since the listeners and adapter use the views it finds.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.adapter.FollowCommentsAdapter;
import com.dalvario.dgq.entity.CommentsList;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.dalvario.api.CommentsListApi;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.praiseanima.FavorLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞列表界面
 */
 
public class CommentsListActivity extends CustomBaseActivity implements
		View.OnClickListener {
	int uid;
	/**
	 * Thread id sent with every page request; 0 when the extra is missing.
	 */
	int thid;
	private CommentsListApi parser;
	private List<CommentsList> comments;
	private Context context;

	private ImageView backButton;
	// 评论列表
	private AutoListView listView;

	private FollowCommentsAdapter adapter;

	/**
	 * 点赞动画Layout
	 */
	private FavorLayout favorLayout;
	private TextView backText;
	/**
	 * Count from the 'good' extra; it is shown as passed, not counted from the loaded rows.
	 */
	int good;

	@Override
	protected void initViews() {
		context = this;
		backButton = (ImageView) findViewById(R.id.btn_back);
		backText = (TextView) findViewById(R.id.tv_back);
		listView = (AutoListView) findViewById(R.id.pull_refresh_comments_list_view);
		// BOTH lets the refresh and load listeners set in initEvents fire.
		listView.setRefreshMode(ALVRefreshMode.BOTH);
		// 先将总赞显示为0
		backText.setText("有0人在乎");
		favorLayout = (FavorLayout) findViewById(R.id.fl_like_bg);
	}

	@Override
	protected void initEvents() {
		parser = new CommentsListApi();
		uid = getIntent().getIntExtra("uid", 0);
		thid = getIntent().getIntExtra("thid", 0);
		/** 传入的点赞数 **/
		good = getIntent().getIntExtra("good", 0);
		comments = new ArrayList<CommentsList>();
		adapter = new FollowCommentsAdapter(context, comments,
				R.layout.dgq_comments_item_at, listView,uid);
		// The two listeners differ only in the ListenerType passed, which picks the page number
		// and whether applyComments clears the list.
		listView.setOnRefreshListener(new AutoListView.RefreshListener() {
			@Override
			public void onRefresh() {
				loadComments(adapter, ListenerType.onRefresh, listView);
			}
		});
		listView.setOnLoadListener(new AutoListView.LoadListener() {
			@Override
			public void onLoad() {
				loadComments(adapter, ListenerType.onload, listView);
			}
		});
		// The first page is requested through the refresh path, so it starts from a cleared list.
		listView.triggerRefresh();
		listView.setAdapter(adapter);
		backButton.setOnClickListener(this);
		backText.setOnClickListener(this);
	}

	/**** 加载点赞列表 ****/
	protected void loadComments(final FollowCommentsAdapter adapter,
			final ListenerType type, final AutoListView listView) {
		// The page number comes from the list view's pageID for this gesture type.
		HttpRequest.request(ApiRequests.getThreadGoodList(listView.pageID.getPageID(type),thid),new ResponseCallback() {

					@Override
					public void onSuccess(int code, String message, Object obj) {
						// The header is set from the passed count on every successful response,
						// whatever its code.
						backText.setText("有"+good+"人在乎");
						if (code == 0) {
							// Loading is ended before the new rows are applied.
							listView.finishLoad(true);
							applyComments(adapter, type, obj, listView);
						}
					}

					@Override
					public void onFailure(int code, String error, Object obj) {
						// A failure only ends the loading state; rows already shown stay.
						listView.finishLoad(false);
					}
				});
	}

	// 根据当前的页码，设置不同的刷新动作
	protected void applyComments(FollowCommentsAdapter adapter,
			ListenerType type, Object obj, AutoListView listView) {
		// 在执行刷新，以及第一次加载数据的时候，把原有list清空
		if (type.equals(ListenerType.onRefresh)) {
			// For load-more the existing rows are handed to the parser unchanged.
			comments.clear();
		}
		// 返回新的解析结果
		comments = parser.parseCommentsList(comments, obj);
		// Set from each page's response, so the list view's end state follows the latest page.
		listView.setEndMark(JsonUtil2.getInt(obj, "endMark"));
		adapter.notifyDataSetChanged();
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		// 左上角返回事件
		case R.id.btn_back:
		// The back arrow and the back text share one case and both just close the screen.
		case R.id.tv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 销毁前换成空布局
	 */
	@Override
	protected void onDestroy() {
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}

	@Override
	protected int getLayoutID() {
		return R.layout.dgq_comments_list;

	}

}
