/*
 * Lists people tied to one topic, in one of two modes picked by whether the launching Intent has a
 * fromWhere extra. With the extra, it shows the active rank through ThemAdapter and ThemParser,
 * with head refresh only. Without it, it shows the users here through UidInfoAdapter, with refresh
 * and load-more. Each mode has a bind method that wires the AutoListView listeners and starts a
 * refresh, a load method that calls ApiClient with topicId, and a handler that clears the list on
 * refresh and refills it from the response.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.adapter.ThemAdapter;
import com.dalvario.dgq.adapter.UidInfoAdapter;
import com.dalvario.dgq.entity.UidInfo;
import com.dalvario.dgq.entity.enums.ALVRefreshMode;
import com.dalvario.dgq.entity.enums.ListenerType;
import com.dalvario.dgq.json.parser.ThemParser;
import com.dalvario.dgq.net.ApiCallback;
import com.dalvario.dgq.net.ApiClient;
import com.dalvario.dgq.net.ApiUrls;
import com.dalvario.dgq.net.JsonUtils;
import com.dalvario.dgq.postList.model.Them;
import com.dalvario.dgq.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他们在这里,活跃榜
 *
 **/
public class ThemHereActivity extends BaseActivity implements View.OnClickListener {
	private AutoListView listView;
	private ImageView backButton;
	private TextView titleView;
	private List<Them> themList;
	private List<UidInfo> uidList;
	private ThemAdapter themAdapter;
	private UidInfoAdapter uidAdapter;
	private TextView rulesButton;
	private ThemParser themParser;
	private Context context;
	/**
	 * Read from the tid Intent extra, 0 when absent, and copied into topicId, which both requests
	 * use.
	 */
	private int tid;
	private int topicId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_list_them);
		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		listView = (AutoListView) findViewById(R.id.lv_them_here);
		backButton = (ImageView) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_back);
		rulesButton = (TextView) findViewById(R.id.tv_topic);
		rulesButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		// context must be set here because the adapters built below receive it.
		context = this;
		themParser=new ThemParser();
		themList = new ArrayList<Them>();
		uidList = new ArrayList<UidInfo>();
		Intent intent = getIntent();
		tid = intent.getIntExtra("tid", 0);
		topicId = tid;
		backButton.setOnClickListener(this);
		rulesButton.setOnClickListener(this);
		// The active rank is one unpaged list, so it refreshes only; the users here also load more.
		listView.setRefreshMode(intent.hasExtra("fromWhere") ? ALVRefreshMode.HEAD : ALVRefreshMode.BOTH);

		// The same fromWhere test also chooses the adapter, the title and whether the rules link
		// stays visible.
		if (intent.hasExtra("fromWhere")) {// 进入活跃榜
			themAdapter = new ThemAdapter(context, themList, imageLoader, imageOptions);
			bindThemList(themAdapter, listView, themList);
			titleView.setText("活跃榜");
			rulesButton.setText("规则");
		} else {
			uidAdapter = new UidInfoAdapter(context, uidList, R.layout.dgq_my_friends_item, 4,
					"ThemHere");
			bindUidList(uidAdapter, listView, uidList);
			// 控制标题
			titleView.setText("TA们在这里");
			rulesButton.setVisibility(View.GONE);
		}

	}

	/** 活跃榜 */
	private void bindThemList(final ThemAdapter adapter,
			final AutoListView listView2, final List<Them> list) {
		// Listeners are set on the listView field, while refresh and setAdapter use listView2; the
		// only caller passes the field, so both name the same view.
		listView.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				loadThems(adapter, listView, list, ListenerType.onload);
			}

		});
		listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadThems(adapter, listView, list, ListenerType.onRefresh);
			}

		});
		// refresh starts the first request before the adapter is attached; results go into list,
		// the same list given to the adapter's constructor.
		listView2.refresh();
		listView2.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/** 活跃榜 */
	private void loadThems(final ThemAdapter adapter,
			final AutoListView listView2, final List<Them> list, final ListenerType type) {

		// The active-rank request carries no page id: the list has no load-more, only refresh.
		ApiClient.request(ApiUrls.getActiveRank(topicId),
				new ApiCallback() {

					@Override
					public void onSuccess(int statusCode, String info, Object data) {
						// onSuccess and onOffline end the loading state with true and fill the
						// list. onFailure ends it with false and leaves the list alone. onCache
						// fills the list without ending the loading state.
						listView2.onLoadComplete(true);
						handleThemResult(adapter, listView2, list, type, data);

					}

					@Override
					public void onFailure(int statusCode, String info, Object object) {
						listView2.onLoadComplete(false);

					}

					@Override
					public void onCache(int statusCode, String info, Object data) {
						handleThemResult(adapter, listView2, list, type, data);
					}

					@Override
					public void onOffline(int statusCode, String info, Object data) {
						listView2.onLoadComplete(true);
						handleThemResult(adapter, listView2, list, type, data);
					}

				});

	}
	/** 活跃榜数据加载 */
	private void handleThemResult(ThemAdapter adapter,
			AutoListView listView2, List<Them> list, ListenerType type, Object data) {
		// On load nothing is cleared, and the existing entries are handed to ThemParser. The size
		// of the list the parser returns becomes the page size.
		if (type.equals(ListenerType.onRefresh))
			list.clear();
		listView2.setPageSize(themParser.parseList(list, data).size());
		adapter.notifyDataSetChanged();

	}
	/** TA们在这里 */
	private void bindUidList(final UidInfoAdapter adapter,
			final AutoListView listView2, final List<UidInfo> list) {
		listView.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				loadUids(adapter, listView, list, ListenerType.onload);
			}

		});
		listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadUids(adapter, listView, list, ListenerType.onRefresh);
			}

		});
		listView2.refresh();
		listView2.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/** TA们在这里 */
	private void loadUids(final UidInfoAdapter adapter,
			final AutoListView listView2, final List<UidInfo> list,
			final ListenerType type) {
		// Unlike the active rank, this request carries the page id that listView2.pageInfo gives
		// for the type, so load-more can ask for a later page.
		ApiClient.request(
				ApiUrls.getThemHere(
						topicId, listView2.pageInfo.getPageID(type)),
				new ApiCallback() {
					@Override
					public void onSuccess(int statusCode, String info, Object data) {
						listView2.onLoadComplete(true);
						handleUidResult(adapter, listView2, list, type, data);
					}

					@Override
					public void onFailure(int statusCode, String info, Object object) {
						listView2.onLoadComplete(false);
					}

					@Override
					public void onCache(int statusCode, String info, Object data) {
						handleUidResult(adapter, listView2, list, type, data);
					}

					@Override
					public void onOffline(int statusCode, String info, Object data) {
						listView2.onLoadComplete(true);
						handleUidResult(adapter, listView2, list, type, data);
					}
				});
	}

	/** TA们在这里数据处理 */
	private void handleUidResult(UidInfoAdapter adapter,
			AutoListView listView2, List<UidInfo> list, ListenerType type, Object data) {
		if (type.equals(ListenerType.onRefresh))
			list.clear();
		try {
			// data is read through toString as a JSON object whose results array holds the UidInfo
			// entries. JsonUtils.parseList receives list, and the size of the list it returns
			// becomes the page size.
			JSONObject json = new JSONObject(data.toString());
			listView2.setPageSize(JsonUtils.parseList(
					json.getJSONArray("results"), UidInfo.class,
					list).size());
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Result code 410 is set before finish, so a caller that started this screen for a
			// result receives it.
			setResult(410);
			finish();
			break;
		case R.id.tv_topic:
			// The click is recorded through trackClick with the rules view. The rules page then
			// opens in WebviewActivity, with its address and title passed as the loadurl and
			// webView_title extras.
			trackClick("达人榜-规则", new View[]{rulesButton});
			Intent intent = new Intent(context, WebviewActivity.class);
			intent.putExtra("loadurl", "http://api.app.example/index.php?m=Article&c=Index&a=index&id=94");
			intent.putExtra("webView_title", "达人榜规则");
			startActivity(intent);
			break;
		default:

			break;

		}

	}

	@Override
	protected void onDestroy() {
		// The layout is swapped for an empty one before the base class tears the activity down.
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}
}
