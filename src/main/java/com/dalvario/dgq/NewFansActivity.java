/*
 * Shows a list of new fans in an AutoListView that supports both pull-to-refresh and load-more.
 * onCreate runs initViews and then initData, which builds the list, the adapter and the two
 * listeners and starts a refresh. Each refresh or load-more calls loadData, which requests a page
 * chosen by the list's page helper. On success, handleResult parses the items into newFansList,
 * clearing it first on refresh, and the adapter is notified. A failed request only ends the
 * loading state.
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
import com.dalvario.dgq.adapter.FriendsAdapter;
import com.dalvario.dgq.data.parser.LikeDataHelper;
import com.dalvario.dgq.entity.NewFans;
import com.dalvario.dgq.entity.enums.ALVRefreshMode;
import com.dalvario.dgq.entity.enums.ListenerType;
import com.dalvario.dgq.helper.ScrollHelper;
import com.dalvario.dgq.helper.impl.ScrollHelperImpl;
import com.dalvario.dgq.http.ApiUrls;
import com.dalvario.dgq.http.DataLoader;
import com.dalvario.dgq.http.JsonUtils;
import com.dalvario.dgq.http.RequestSender;
import com.dalvario.dgq.http.ResponseCallback;
import com.dalvario.dgq.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的粉丝
 */
public class NewFansActivity extends BaseActivity {
	private Context context;
	private ImageView backButton;
	private TextView titleText;
	/**
	 * Reset to 0 on refresh, but the request URL takes its page from listView.pageHelper.
	 */
	int currentPage; // 请求页
	ScrollHelper scrollHelper;
	private DataLoader fansLoader;
	private LikeDataHelper newFansParser;
	private List<NewFans> newFansList;
	private AutoListView listView;
	private FriendsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_new_fans);
		context = this;
		initViews();
		initData();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Relies on scrollHelper having been created by initData during onCreate, which always
		// runs before onStart.
		scrollHelper.update(BaseApp.currentUser.phone_uid, -400, 0);
	}

	@Override
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		titleText = (TextView) findViewById(R.id.tv_back);
		titleText.setText("新的粉丝");
		listView = (AutoListView) findViewById(R.id.alv_newfans_list);
		listView.setRefreshMode(ALVRefreshMode.BOTH);
		// The header is added here, before initData sets the adapter on the list.
		addHeaderView();
	}

	@Override
	protected void initData() {
		fansLoader = new DataLoader(context);
		newFansParser = new LikeDataHelper();
		scrollHelper = new ScrollHelperImpl(context);
		newFansList = new ArrayList<>();
		adapter = new FriendsAdapter(context, newFansList ,R.layout.dgq_my_friends_item,listView);

		listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				loadData(ListenerType.onRefresh);
			}
		});
		listView.setOnLoadListener(new AutoListView.OnLoadListener() {

			@Override
			public void onLoad() {
				loadData(ListenerType.onload);
			}
		});
		listView.startRefresh();
		listView.setAdapter(adapter);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	// 添加headerview
	private void addHeaderView() {
		View headView = View.inflate(this, R.layout.dgq_list_gray_head, null);
		listView.addHeaderView(headView);
	}

	@Override
	protected void onDestroy() {
		// Swaps in the dgq_null_act layout before the base class tears the activity down.
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();

	}

	/**
	 * 加载数据
	 */
	protected void loadData(
			final com.dalvario.dgq.entity.enums.ListenerType ListenerType) {
				// A refresh restarts paging from 0, while a load-more leaves currentPage as it is.
				if(ListenerType==com.dalvario.dgq.entity.enums.ListenerType.onRefresh)
				currentPage = 0;
		String url = ApiUrls.newFansUrl(listView.pageHelper.getPageID(ListenerType));
		RequestSender.send(url, new ResponseCallback() {

			@Override
			public void onSuccess(int flag, String msg, Object obj) {
				
				// Ends the loading state before the list is refilled and redrawn; on failure
				// loadComplete(false) is the only effect and the existing items stay.
				listView.loadComplete(true);
				handleResult(ListenerType, obj);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int flag, String msg, Object obj) {
				
				listView.loadComplete(false);
			}
		});
	}
	protected void handleResult(
			final com.dalvario.dgq.entity.enums.ListenerType ListenerType,
			Object obj) {
		if (ListenerType.equals(com.dalvario.dgq.entity.enums.ListenerType.onRefresh)) {
			// Load-more appends because the list is cleared only here: 20 items plus a 20-item
			// second page gives 40, while a refresh keeps just the new page.
			newFansList.clear();
		}
		newFansList = newFansParser.parse(newFansList,obj);
		// The endMark integer from the same response is passed to the list with every page.
		listView.setEndMark(JsonUtils.getInt(obj, "endMark"));
	}


}
