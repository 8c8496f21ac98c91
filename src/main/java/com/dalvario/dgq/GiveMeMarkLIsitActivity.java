/*
 * Shows who has scored the user's face post: a header with avatar, score, rank and score count,
 * above a paged list of scorers. initViews inflates the header into the XListView, and initEvents
 * then fills it from intent extras and attaches the adapter. setupListView wires pull-to-refresh
 * and load-more to loadMarks, whose callbacks parse results into marks and refresh the adapter.
 * The header buttons open the share screen or the user's personal centre.
 */
package com.dalvario.dgq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.adapter.NymphGodFaceAdapter;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.entity.NumyphOrMangodFace;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.dalvario.api.NymphGodApi;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.widget.waterpull.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 我的打分记录
 * 
 */
public class GiveMeMarkLIsitActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleView;
	private Button inviteButton;
	/**
	 * Both image views come from the inflated list header, not the activity layout.
	 */
	private ImageView backButton, headImage;;
	private XListView listView;
	private NymphGodFaceAdapter markAdapter;
	private TextView scoreView, rankView, countView;
	private List<NumyphOrMangodFace> marks;
	private NymphGodApi markApi;

	private int rank;
	private int markCount;
	private int fsid;
	private int sex;
	private int threadId;
	private String picUrl;
	private double score;
	private String avatar;
	/**
	 * One-based page number: loadMarks resets it to 1 on refresh, and only onProgress moves it
	 * forward.
	 */
	private int pageIndex = 1;
	private String author;
	private int qi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_give_me_mark_list);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.tv_back);
		titleView.setText("谁给我打分");
		backButton = (ImageView) findViewById(R.id.btn_back);
		listView = (XListView) findViewById(R.id.xlv_give_me_mark);
		// The header is inflated here, so initEvents must run after initViews, or inviteButton and
		// headImage are still null when their listeners are set.
		initMyMarkHeader();
	}

	@Override
	protected void initEvents() {
		headImage.setOnClickListener(GiveMeMarkLIsitActivity.this);
		inviteButton.setOnClickListener(this);
		backButton.setOnClickListener(GiveMeMarkLIsitActivity.this);
		marks = new ArrayList<NumyphOrMangodFace>();
		markApi = new NymphGodApi();
		Intent intent = getIntent();
		// Missing extras fall back to 0 for numbers and null for strings.
		fsid = intent.getIntExtra("fsid", 0);
		threadId = intent.getIntExtra("thid", 0);
		avatar = intent.getStringExtra("avater");
		author = intent.getStringExtra("author");
		score = intent.getDoubleExtra("score", 0);
		rank = intent.getIntExtra("top", 0);
		markCount = intent.getIntExtra("number", 0);
		picUrl = intent.getStringExtra("pic");
		sex = intent.getIntExtra("sex", 0);
		qi = intent.getIntExtra("qi", 0);
		// The adapter holds the marks list created just above.
		markAdapter = new NymphGodFaceAdapter(context, marks, listView, qi);
		listView.setAdapter(markAdapter);
		markAdapter.setFsid(fsid);
		// The double is shown as Java prints it, for example 4.5 as "4.5" and 0 as "0.0".
		scoreView.setText(score + "");
		rankView.setText("排名：" + rank);
		countView.setText(markCount + "人打分");
		loadHeadImage(headImage, avatar);
		setupListView(marks);
	}

	// 初始化我的打分头像等
	private void initMyMarkHeader() {
		View headView = View.inflate(GiveMeMarkLIsitActivity.this,
				R.layout.dgq_include_my_mark, null);
		// The header is added before setAdapter runs in initEvents, which older ListView versions
		// require.
		listView.addHeaderView(headView);
		inviteButton = (Button) headView.findViewById(R.id.bt_invite_give_mark);
		headImage = (ImageView) headView
				.findViewById(R.id.iv_include_my_mark_head_image);
		scoreView = (TextView) headView.findViewById(R.id.tv_include_god_my_mark);
		rankView = (TextView) headView.findViewById(R.id.tv_include_my_mark_rank);
		countView = (TextView) headView
				.findViewById(R.id.tv_include_my_mark_count);
	}

	// 加载用户头像
	private void loadHeadImage(ImageView headImage, String picUrl) {
		// The display options and the load listener both depend on sex.
		ImageLoader.getInstance().displayImage(picUrl, headImage, ImageOptions.getResourceLoader(sex).getDisplayOptions(),
				ImageOptions.getResourceLoader(sex).getListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setupListView(final List<NumyphOrMangodFace> list) {
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				loadMarks(list, ListenerType.onRefresh);

			}

			@Override
			public void onLoadMore() {
				loadMarks(list, ListenerType.onload);
			
			}
		});
		// The first load counts as a refresh, so it starts from page 1 and clears the list.
		loadMarks(list, ListenerType.onRefresh);
		markAdapter.notifyDataSetChanged();

	}

	// 加载数据
	private void loadMarks(final List<NumyphOrMangodFace> list, final ListenerType type) {
		// Load-more keeps the current pageIndex and refresh restarts at page 1.
		if (type == ListenerType.onRefresh) {
			pageIndex = 1;
		}
		ApiConfig config = ApiRequests.getFaceScoreSupporters(threadId, pageIndex);
		HttpRequest.requestWithCache(config, new ExtendedResponseCallback() {

			@Override
			public void onSuccess(int requestId, String httpMsg, Object result) {
				// onSuccess and onFinish do the same thing: end the loading state as successful
				// and pass the result on.
				listView.finishLoad(true);
				onMarksLoaded(list, result, type);
			}

			@Override
			public void onFinish(int requestId, String httpMsg, Object result) {
				listView.finishLoad(true);
				onMarksLoaded(list, result, type);
			}

			// onHasMore advances the page but does not call finishLoad, unlike onSuccess and
			// onNoMore.
			@Override
			public void onProgress(int requestId, String httpMsg, Object result) {
				pageIndex++;
				onMarksLoaded(list, result, type);
			}

			@Override
			public void onFailure(int requestId, String httpMsg, Object result) {
				// On failure the loading state ends unsuccessfully and the list is left as it was.
				listView.finishLoad(false);
			}
		});
		// Runs right after the request is issued, before any callback has answered.
		sp.remove("ismark");
	}

	private void onMarksLoaded(List<NumyphOrMangodFace> list, Object result,
			ListenerType type) {
		// A refresh clears the old rows so the parsed page replaces them instead of being
		// appended.
		if (type == ListenerType.onRefresh) {
			marks.clear();
		}
		// The field is set to whatever parseFaces returns, and the page size given to the list
		// view is that list's size.
		marks = markApi.parseFaces(list, result);
		listView.setPageSize(marks.size());
		markAdapter.notifyDataSetChanged();
	}



	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		int id = v.getId();
		if (id == R.id.bt_invite_give_mark) {
			Intent intent = new Intent();
			intent.setClass(context, ShareActivity.class);
			intent.putExtra("from_where", "BigViewAdapater");
			intent.putExtra("thid", threadId);
			intent.putExtra("fsid", fsid);
			intent.putExtra("uid", BaseApp.userBaseInfos.uid);
			// Share type 5, with the thread, face-score and user ids plus the images and author.
			intent.putExtra("shareType", 5);
			intent.putExtra("image", picUrl);
			intent.putExtra("author", author);
			intent.putExtra("headImage_url", avatar);
			// Only sex 0 or 1 adds a message; any other value leaves the extra out.
			if (sex == 0) {
				intent.putExtra("message", "女神爱拍拍");
			} else if (sex == 1) {
				intent.putExtra("message", "男神爱拍拍");
			}
			startActivity(intent);
		} else if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.iv_include_my_mark_head_image) {
			Intent intent = new Intent();
			intent.setClass(context, PersionalCenterActivity.class);
			// Opens the personal centre for the logged-in user's own uid.
			intent.putExtra("uid", BaseApp.userBaseInfos.uid);
			intent.putExtra("avater", avatar);
			intent.putExtra("author", author);
			intent.putExtra("sex", sex);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// The placeholder layout is set before super.onDestroy runs.
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}
}
