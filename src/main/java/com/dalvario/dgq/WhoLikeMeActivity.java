/*
 * Shows two switchable lists of user like records: one for people who liked the user and one for
 * people the user liked. Each list is an AutoListView that supports both pull-to-refresh and
 * load-more. Its listeners call loadLikeMe or loadIlike with the matching ListenerType. Each
 * request's callbacks end the list's loading state and pass the response to onLikeMeLoaded or
 * onIlikeLoaded. Those methods parse the response into the shared data lists through one
 * LikeDataHelper. The two tabs toggle which list, indicator and tab colour are shown.
 */
package com.dalvario.dgq;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.adapter.UserLikeAdapter;
import com.dalvario.dgq.entity.UserLikeData;
import com.dalvario.dgq.entity.enums.ALVRefreshMode;
import com.dalvario.dgq.entity.enums.ListenerType;
import com.dalvario.dgq.entity.enums.WhoLikeMeType;
import com.dalvario.dgq.helper.parse.LikeDataHelper;
import com.dalvario.dgq.http.ApiUrls;
import com.dalvario.dgq.http.RequestSender;
import com.dalvario.dgq.http.ResponseListener;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.AutoListView.OnLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 赞你的人
 * 
 */
public class WhoLikeMeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private TextView titleText;

	private TextView likeMeTab;
	private TextView ilikeTab;

	private AutoListView likeMeList;
	private AutoListView ilikeList;

	private View likeMeIndicator;
	private View ilikeIndicator;

	/**
	 * Reassigned on every load to the list that parseData returns.
	 */
	private List<UserLikeData> likeMeData;
	private List<UserLikeData> ilikeData;

	private UserLikeAdapter likeMeAdapter;
	/**
	 * Stays null until the first i-like response is parsed, because initIlikeList attaches no
	 * adapter. onIlikeLoaded replaces it with a new adapter on each load.
	 */
	private UserLikeAdapter ilikeAdapter;

	private LikeDataHelper likeDataHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_who_like_me);
		
		// initViews must run first, because initData attaches listeners to the views it looks up.
		initViews();
		
		initData();
	}

	@Override
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		titleText = (TextView) findViewById(R.id.tv_back);
		titleText.setText("赞");

		likeMeTab = (TextView) findViewById(R.id.tv_like_tab);
		ilikeTab = (TextView) findViewById(R.id.tv_like_tab1);

		likeMeIndicator = (View) findViewById(R.id.iv_bottom_line);
		ilikeIndicator = (View) findViewById(R.id.iv_bottom_line1);

		likeMeList = (AutoListView) findViewById(R.id.alv_like_me_list);
		ilikeList = (AutoListView) findViewById(R.id.alv_like_me_list1);

		
	}

	@Override
	protected void initData() {
		// The data lists are created before the list setup, so the likes-me adapter is built with
		// non-null backing lists.
		likeDataHelper = new LikeDataHelper();
		likeMeData = new ArrayList<UserLikeData>();
		ilikeData = new ArrayList<UserLikeData>();

		initLikeMeList();

		initIlikeList();

		backButton.setOnClickListener(this);
		likeMeTab.setOnClickListener(this);
		ilikeTab.setOnClickListener(this);

		
	}

	private void initLikeMeList() {
		likeMeList.setRefreshMode(ALVRefreshMode.BOTH);
		likeMeAdapter = new UserLikeAdapter(context, likeMeData, likeMeList,
				WhoLikeMeType.LikeMe);
		likeMeList.setOnRefreshListener(new com.dalvario.dgq.view.AutoListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadLikeMe(ListenerType.onRefresh);
			}
		});
		likeMeList.setOnLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				loadLikeMe(ListenerType.onload);

			}
		});
		// Refresh is started before the adapter is attached. The adapter already exists, so
		// onLikeMeLoaded can notify it whenever a response arrives.
		likeMeList.startRefresh();
		likeMeList.setAdapter(likeMeAdapter);
	}

	/**
	 * Unlike the likes-me list, no adapter is set here. onIlikeLoaded creates one and sets it once
	 * data is parsed.
	 */
	private void initIlikeList() {
		ilikeList.setRefreshMode(ALVRefreshMode.BOTH);
		ilikeList.setOnRefreshListener(new com.dalvario.dgq.view.AutoListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadIlike(ListenerType.onRefresh);
			}
		});
		ilikeList.setOnLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				loadIlike(ListenerType.onload);
			}
		});
		ilikeList.startRefresh();
	}

	/**
	 * type is carried through to onLikeMeLoaded, so a refresh starts from an empty list and a
	 * load-more keeps the current items.
	 */
	private void loadLikeMe(final ListenerType type) {
		RequestSender.send(ApiUrls.getLikeMeUrl(), new ResponseListener() {

			@Override
			public void onSuccess(int code, String msg, Object obj) {
				// Only code 0 counts as success. Any other code ends loading with false and leaves
				// the shown data unchanged.
				switch (code) {
				case 0:
					likeMeList.finishLoading(true);
					onLikeMeLoaded(type, obj);
					break;
				default:
					likeMeList.finishLoading(false);
					break;
				}
				
			}

			@Override
			public void onFailure(int code, String msg, Object obj) {
				
				likeMeList.finishLoading(false);
			}

			// Cached data is shown without calling finishLoading, so the list's loading state is
			// left to the other callbacks.
			@Override
			public void onCache(int code, String msg, Object obj) {
				
				onLikeMeLoaded(type, obj);
			}

			@Override
			public void onLocalSuccess(int code, String msg, Object obj) {
				likeMeList.finishLoading(true);
				onLikeMeLoaded(type, obj);
				
			}
		});

	}

	private void loadIlike(final ListenerType type) {
		RequestSender.send(ApiUrls.getIlikeUrl(), new ResponseListener() {

			@Override
			public void onSuccess(int code, String msg,Object obj) {
				switch (code) {
				case 0:
					ilikeList.finishLoading(true);
					onIlikeLoaded(type, obj);
					break;
				default:
					ilikeList.finishLoading(false);
					break;
				}
				//刷新我赞的列表
				if (ilikeAdapter != null) {
					ilikeAdapter.notifyDataSetChanged();
				}
				
			}

			@Override
			public void onFailure(int code, String msg,Object obj) {
				ilikeList.finishLoading(false);
			}

			@Override
			public void onCache(int code, String msg,Object obj) {
				onIlikeLoaded(type, obj);
			}

			@Override
			public void onLocalSuccess(int code, String msg, Object obj) {
				ilikeList.finishLoading(true);
				onIlikeLoaded(type, obj);
			}

		});
	}

	/**
	 * On refresh the list is cleared first, so parseData starts from empty; on load-more it
	 * receives the items already shown. The page size given to the list is the total item count
	 * after parsing, not the size of this one response.
	 */
	protected void onLikeMeLoaded(ListenerType type, Object data) {
		if (type.equals(ListenerType.onRefresh)) {
			likeMeData.clear();
		}
		likeMeData = likeDataHelper.parseData(likeMeData, data);
		likeMeList.setPageSize(likeMeData.size());
		likeMeAdapter.notifyDataSetChanged();
	}

	protected void onIlikeLoaded(ListenerType type, Object data) {
		if (type.equals(ListenerType.onRefresh)) {
			ilikeData.clear();
		}
		ilikeData = likeDataHelper.parseData(ilikeData, data);
		// A new adapter bound to the freshly returned ilikeData is built and set on each load, so
		// it never holds a stale list reference.
		ilikeAdapter = new UserLikeAdapter(context, ilikeData, ilikeList,
				WhoLikeMeType.Ilike);
		ilikeList.setAdapter(ilikeAdapter);
		ilikeList.setPageSize(ilikeData.size());
		ilikeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// The selected tab gets the dgq_top_all colour and a visible indicator. The other list
		// becomes GONE, so only one list takes up space. The other indicator becomes INVISIBLE, so
		// it keeps its layout slot.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_like_tab:
			likeMeTab.setTextColor(getResources().getColor(
					R.color.dgq_top_all));
			ilikeTab.setTextColor(getResources().getColor(
					R.color.color_BBBBBB));
			likeMeIndicator.setVisibility(View.VISIBLE);
			ilikeIndicator.setVisibility(View.INVISIBLE);
			likeMeList.setVisibility(View.VISIBLE);
			ilikeList.setVisibility(View.GONE);
			break;
		case R.id.tv_like_tab1:
			likeMeTab.setTextColor(getResources().getColor(
					R.color.color_BBBBBB));
			ilikeTab.setTextColor(getResources().getColor(
					R.color.dgq_top_all));
			likeMeIndicator.setVisibility(View.INVISIBLE);
			ilikeIndicator.setVisibility(View.VISIBLE);
			likeMeList.setVisibility(View.GONE);
			ilikeList.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		//换成空布局
		setContentView( R.layout.dgq_null_act) ; 
		super.onDestroy();
	}
}
