/*
 * Shows the logged-in user's wages screen. The header holds the avatar, the nickname and the
 * payPoints value passed in the intent. Below it is a one-page ViewPager whose page holds a
 * pull-to-refresh list of WagesDetail entries. initViews inflates that page and finds the list
 * inside it, so it must run before initData, which wires the adapter. Refresh and load-more both
 * go through requestWages, which pages by the xid of the last loaded entry, and then applyWages,
 * which parses each response into the shared wagesList the adapter displays.
 */
package com.dalvario.dgq;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.adapter.CircleAdapter;
import com.dalvario.dgq.adapter.ViewPagerAdapter;
import com.dalvario.dgq.entity.BaseDeployInfo;
import com.dalvario.dgq.entity.WagesDetail;
import com.dalvario.dgq.entity.enums.ALVRefreshMode;
import com.dalvario.dgq.entity.enums.ListenerType;
import com.dalvario.dgq.net.ApiRequest;
import com.dalvario.dgq.net.ApiUrls;
import com.dalvario.dgq.net.JsonUtils;
import com.dalvario.dgq.net.RequestSender;
import com.dalvario.dgq.net.ResponseListener;
import com.dalvario.dgq.data.helper.DeployInfoManager;
import com.dalvario.dgq.reward.Taskreward;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.AutoListView.OnLoadListener;
import com.dalvario.dgq.view.AutoListView.OnRefreshListener;
import com.dalvario.dgq.view.avatar.AvatarDefaults;
import com.dalvario.dgq.view.PullToRefreshView;
import com.dalvario.dgq.view.PullToRefreshView.OnFooterRefreshListener;
import com.dalvario.dgq.view.PullToRefreshView.OnHeaderRefreshListener;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.zhaogongzuowang.loginManage.view.Loging_Activity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-工钱
 * 
 *
 */
public class MineMyCircleActivity extends BaseActivity implements
		OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {
	private TextView backView, nicknameView, experienceView;
	private ImageView backButton;
	private RoundImageView headerImage;
	private Button goldButton;
	private View page;
	private AutoListView listView;

	/**
	 * Shared with the adapter and both list callbacks. It is only cleared and appended to, never
	 * replaced, so the adapter keeps seeing the same list object.
	 */
	List<WagesDetail> wagesList;

	private CircleAdapter adapter;
	private BaseDeployInfo deployInfo;
	private int exchangeMode;
	private ViewPager viewPager;
	private List<View> pageViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_mine_my_circle);
		initViews();
		initData();
	}

	protected void onResume() {
		super.onResume();
	};

	@Override
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		backView = (TextView) findViewById(R.id.tv_back);
		backView.setText("我的工钱");

		nicknameView = (TextView) findViewById(R.id.tv_nickname);
		headerImage = (RoundImageView) findViewById(R.id.iv_setmain_header);
		experienceView = (TextView) findViewById(R.id.tv_mine_value_experience_txt);
		goldButton = (Button) findViewById(R.id.btn_include_mine_top_gold);
		viewPager = (ViewPager) findViewById(R.id.vp_mine_my_circle);

		String experience = getIntent().getStringExtra("payPoints");

		// A null or empty payPoints extra shows the fallback text instead.
		if (!TextUtils.isEmpty(experience)) {
			experienceView.setText(experience);
		} else {
			experienceView.setText("未知");
		}

		// The list lives in this inflated page, not in the activity layout, so findListView
		// searches page rather than the activity.
		page = getLayoutInflater().inflate(R.layout.dgq_mine_my_circle_two,
				null);
		pageViews = new ArrayList<View>();
		deployInfo = DeployInfoManager.getInstance().getDeployInfo(true);
		// For example, an exchange_mall_old of 5 or 0 ends up as 2 below.
		exchangeMode = deployInfo.exchange_mall_old;
		// 只认 2 和 3，其余按 2 处理
		if (exchangeMode == 2 || exchangeMode == 3) {
		} else {
			exchangeMode = 2;
		}
		pageViews.add(page);
		findListView();
	}

	private void findListView() {
		listView = (AutoListView) page.findViewById(R.id.alv_mine_my_circle_two);
	}

	@SuppressWarnings("unchecked")
	protected void initData() {
		goldButton.setVisibility(View.VISIBLE);
		
		loadHeader();
		// Concatenating with "" turns a null nickname into the text "null" rather than throwing.
		nicknameView.setText("" + BaseApp.user.nickname);
		
		wagesList = new ArrayList<WagesDetail>();
		setupList();
		setupPager();
		backButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		goldButton.setOnClickListener(this);
	}

	private void setupList() {

		// BOTH enables pull-to-refresh and load-more. Refresh requests mode 1 and load-more
		// requests mode 2 from the same request builder.
		listView.setRefreshMode(ALVRefreshMode.BOTH);
		adapter = new CircleAdapter(mContext, wagesList,
				R.layout.dgq_circle_list_item);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				requestWages(adapter, listView,
						wagesList, ListenerType.onRefresh, 1);
			}
		});

		listView.setOnLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				requestWages(adapter, listView,
						wagesList, ListenerType.onload, 2);
			}
		});
		listView.refresh();
	}

	private void requestWages(final CircleAdapter adapter, final AutoListView listView,
			final List<WagesDetail> wages, final ListenerType type, int mode) {
		// The cursor is the xid of the last entry loaded so far, or 0 when the list is empty; if
		// the last entry has xid 28, the request carries 28. This also runs for a refresh, where
		// applyWages then clears the old entries before adding the response.
		int xid = 0;
		if (wages.size() > 0) {
			xid = wages.get(wages.size() - 1).xid;
		}
		ApiRequest req = ApiUrls.getWagesDetailRequest(mode, xid);
		RequestSender.send(req, new ResponseListener() {

			@Override
			public void onSuccess(int statusCode, String errorMessage, Object data) {
				// onSuccess and onResult both end the loading state as successful and apply the
				// data. onFailure ends it as failed and keeps the entries already shown.
				listView.onLoadComplete(true);
				applyWages(adapter, listView, wages, type, data);
			}

			@Override
			public void onFailure(int statusCode, String errorMessage, Object data) {
				listView.onLoadComplete(false);
			}

			@Override
			public void onCached(int statusCode, String errorMessage, Object data) {
				// Cached data is applied only for a refresh, without ending the loading state; a
				// later onSuccess or onResult refresh clears and replaces it.
				if (type.equals(ListenerType.onRefresh)) {
					applyWages(adapter, listView, wages, type, data);
				}
			}

			@Override
			public void onResult(int statusCode, String errorMessage, Object data) {
				listView.onLoadComplete(true);
				applyWages(adapter, listView, wages, type, data);
			}
		});

	}

	private void applyWages(CircleAdapter adapter, AutoListView listView,
			List<WagesDetail> wages, ListenerType type, Object data) {
		// A refresh replaces the whole list, while a load appends the parsed entries after the
		// existing ones. endMark is read from the same response and handed to the list.
		if (type.equals(ListenerType.onRefresh)) {
			wages.clear();
		}
		JsonUtils.parseList(data.toString(), WagesDetail.class, wages);
		listView.setEndMark(JsonUtils.getInt(data, "endMark"));
		adapter.notifyDataSetChanged();
	}

	private void loadHeader() {
		// A null or empty avatar URL falls back to a default image chosen by the user's sex.
		if (BaseApp.user.avatarUrl != null && !BaseApp.user.avatarUrl.equals("")) {
			ImageLoader.getInstance().displayImage(
					BaseApp.user.avatarUrl, headerImage);
		} else {
			headerImage.setImageResource(AvatarDefaults
					.getDefaultAvatar(BaseApp.user.sex));
		}
	}

	private void setupPager() {

		ViewPagerAdapter vPagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(vPagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Each page selection logs a tracking event. Indexes 0 and 1 have labels; any
				// other index logs nothing.
				if (arg0 == 0) {
					trackClick("我的-工钱-兑换记录", new View[]{viewPager});
				} else if (arg0 == 1) {
					trackClick("我的-工钱-工钱明细", new View[]{viewPager});
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_include_mine_top_gold:
			Intent intent = new Intent();
			// Only logged-in users are tracked and sent to Taskreward. Others go to the login
			// screen with no event logged.
			if (BaseApp.user.isLogin) {
				trackClick("我的-工钱-赚取工钱", new View[]{goldButton});
				intent.setClass(MineMyCircleActivity.this,
						Taskreward.class);
				startActivity(intent);
			} else {
				intent.setClass(MineMyCircleActivity.this,
						Loging_Activity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}

}
