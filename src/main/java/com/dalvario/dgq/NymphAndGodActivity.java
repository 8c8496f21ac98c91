/*
 * Shows a paged ranking list for one sex, chosen by the "sex" intent extra, under a header with a
 * banner, a search box and a ranking entry. initEvents always fetches the theme list, and onResume
 * does so only when flagged. handleThemeData picks the theme at position, then either loadUserInfo
 * fetches the user's own entry first or initListLoad starts the list at once. loadGodList then
 * pages results into mInfos, which the adapter shares. The fields fsid, position, themeDatas and
 * userInfoData carry state between these asynchronous steps, and onActivityResult reloads themes
 * from what the theme picker returns.
 */
package com.dalvario.dgq;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.business_dgq.bean.NumyphOrMangodInfo;
import com.dalvario.dgq.adapter.GodListAdapter;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.entity.NymphOrGodThemeData;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.dalvario.api.NymphGodApi;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.widget.waterpull.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能：女神男神
 */
public class NymphAndGodActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout rl_god_photo_author_search;
	private android.widget.TextView tv_back;

	private XListView xlv_nymph_god;
	private EditText god_author_et_search; // 搜索框
	private ImageView btn_back;

	private TextView tv_share;
	private RelativeLayout rl_god_rank_enter;
	private ImageView iv_nymph_and_god_top_image;

	private Intent mIntent;
	/** 主题列表 **/
	private List<NymphOrGodThemeData> themeDatas;
	/** 期主id **/
	private int fsid;
	/** 当前选择的期 **/
	private int position = 0;
	/**
	 * Copied from the "ismark" preference on each resume; a value of 1 makes onResume redraw the
	 * list.
	 */
	private int markFlag;

	private NymphGodApi mApi;
	private GodListAdapter adapter;
	/** 女神列表 **/
	private ArrayList<NumyphOrMangodInfo> mInfos;
	private TextView closeText;
	private ImageView rankHead;
	private TextView rankTitle;
	private ImageView redCircle;
	/**
	 * A value of 1 selects the male ranking image and title; any other value selects the female
	 * ones and the female request URL.
	 */
	private int sex; // 男神 女神
	/**
	 * Response of the user's own-entry request; handleGodList puts it at the top of a refreshed
	 * list when it has a "results" object.
	 */
	private Object userInfoData;
	private int initialIndex = 0;
	private String fromWhere;
	/**
	 * Set when a refresh puts the user's own entry at the top, and passed to the ranking screen as
	 * "isUpLoder".
	 */
	private Boolean isUploader = false;
	/**
	 * Page URL of the selected theme; the banner click opens it in a web view.
	 */
	String detailUrl = "";
	private boolean firstFlag = true;
	/**
	 * Keeps the last known banner URL, so an out-of-range index reuses the previous image.
	 */
	private String imgUrl="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_nymph_and_god);
		// initViews must run first: bindHeaderViews fills the header fields that initEvents uses
		// to attach listeners.
		initViews();
		initEvents();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The "ismark" and "isupload" flags are removed again by loadGodList, so one upload or
		// mark triggers at most one reload here.
		markFlag = sp.get("ismark", 0);
		int isup = sp.get("isupload", 0);
		Object loginObjec = BaseApp.getInstance().getDataTable(
				"NymphAndGodActivityOnResume", true);
		// Hides the red dot once the ranking entry has been opened, because the onClick handler
		// stores false under the key for this sex.
		if (sex == 0) {
			firstFlag = sp.get("is_frist_womangod", true);
			if (!firstFlag) {
				redCircle.setVisibility(View.GONE);
			}

		} else {
			firstFlag = sp.get("is_frist_mangod", true);
			if (!firstFlag) {
				redCircle.setVisibility(View.GONE);
			}
		}
		// Reloads themes, and through them the whole list, only after an upload or when the data
		// table holds an entry under this key.
		if (isup == 1 || loginObjec != null) {
			loadThemeList();
		}
		if (markFlag == 1) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initViews() {
		tv_back = (android.widget.TextView) findViewById(R.id.tv_back);
		closeText = (TextView) findViewById(R.id.btn_close);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_share.setText("往期");
		tv_share.setTextSize(16f);
		tv_share.setVisibility(View.VISIBLE);
		xlv_nymph_god = (XListView) findViewById(R.id.xlv_nymph_god);
		bindHeaderViews();

	}

	@Override
	protected void initEvents() {

		tv_back.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		rl_god_rank_enter.setOnClickListener(this);
		iv_nymph_and_god_top_image.setOnClickListener(this);
		god_author_et_search.setOnClickListener(this);
		tv_share.setOnClickListener(this);

		// 数据初始化
		mInfos = new ArrayList<NumyphOrMangodInfo>();
		themeDatas = new ArrayList<NymphOrGodThemeData>();
		mApi = new NymphGodApi();
		adapter = new GodListAdapter(context, mInfos,xlv_nymph_god,0);
		Intent intent = getIntent();

		sex = intent.getIntExtra("sex", 0);
		xlv_nymph_god.setAdapter(adapter);
		xlv_nymph_god.setSex(sex);
		if (intent.hasExtra("from_where")){
			fromWhere = intent.getStringExtra("from_where");
			closeText.setVisibility(View.VISIBLE);
			btn_back.setVisibility(View.GONE);
		}else {
			closeText.setVisibility(View.GONE);
			btn_back.setVisibility(View.VISIBLE);
		}

		adapter.setSex(sex);
		adapter.setListType(0);
		adapter.setQi(position);
		if (sex == 1) {
			rankHead.setImageResource(R.drawable.man_god);
			rankTitle.setText("本期男神排行榜");
			firstFlag = sp.get("is_frist_mangod", true);
			if (!firstFlag) {
				redCircle.setVisibility(View.GONE);
			}
		} else {
			rankHead.setImageResource(R.drawable.numphy);
			rankTitle.setText("本期女神排行榜");
			firstFlag = sp.get("is_frist_womangod", true);
			if (!firstFlag) {
				redCircle.setVisibility(View.GONE);
			}
		}

		// Scales the banner to a 720:282 ratio and then trims a few pixels by screen width. For
		// example, width 720 gives 282 - 12 = 270, width 480 gives 188 - 8 = 180, and width 320
		// gives 125 - 5 = 120.
		int height = mScreenWidth * 282 / 720;
		if (mScreenWidth == 480) {
			height = height - 8;
		} else if (mScreenWidth == 320) {
			height = height - 5;
		} else {
			height = height - 12;
		}
		LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(mScreenWidth, height);
		iv_nymph_and_god_top_image.setLayoutParams(rl);

		// 获取主题
		loadThemeList();
		closeText.setOnClickListener(this);
	}

	/** 绑定头部View **/
	private void bindHeaderViews() {
		final View headerView = View.inflate(this, R.layout.dgq_god_list_header,
				null);

		// The header is added before any data loads, so it is always the first row of the list.
		xlv_nymph_god.addHeaderView(headerView);
		rl_god_photo_author_search = (RelativeLayout) headerView
				.findViewById(R.id.rl_god_photo_author_search);
		god_author_et_search = (EditText) headerView
				.findViewById(R.id.god_author_et_search);

		iv_nymph_and_god_top_image = (ImageView) headerView
				.findViewById(R.id.iv_nymph_and_god_top_image);

		rl_god_rank_enter = (RelativeLayout) headerView
				.findViewById(R.id.rl_god_rank_enter);
		rankHead = (ImageView) headerView.findViewById(R.id.iv_god_rank_head);
		rankTitle = (TextView) headerView.findViewById(R.id.tv_god_rank);
		redCircle = (ImageView) headerView.findViewById(R.id.tv_god_red_circle);
	}

	/** 添加headerItem方法 **/
	private void addHeaderItem(ArrayList<NumyphOrMangodInfo> mInfos) {
		// Placeholder row marked with firstdata = 1, used in place of the user's own entry when
		// the user has none.
		NumyphOrMangodInfo info = new NumyphOrMangodInfo();
		info.firstdata = 1;// 标记
		mInfos.add(0, info);
	}

	/** 初始化数据加载和刷新监听 **/
	private void initListLoad(final ArrayList<NumyphOrMangodInfo> mInfos) {
		// Registered again on every call. The callbacks read the fsid field when they fire, so
		// paging follows the theme currently selected.
		xlv_nymph_god
				.setXListViewListener(new XListView.IXListViewListener() {
					@Override
					public void onRefresh() {
						loadGodList(mInfos, ListenerType.onRefresh, fsid);
					}

					@Override
					public void onLoadMore() {
						loadGodList(mInfos, ListenerType.onload, fsid);
					}
				});
		// Each call starts with a refresh, so page 1 always loads before any load-more can ask for
		// later pages.
		loadGodList(mInfos, ListenerType.onRefresh, fsid);
	}

	/**
	 * Next page to request. A refresh resets it to 1, and it advances only in the onProgress
	 * callback.
	 */
	private int pageNum;

	/** 获取主题数据 **/
	private void loadThemeList() {
		ApiConfig url = sex == 0 ? ApiRequests.getFaceScoreWomenList()
				: ApiRequests.getFaceScoreManList();
		HttpRequest.request(url, new ResponseCallback() {
			@Override
			public void onSuccess(int code, String msg, Object data) {
				handleThemeData(data);
			}

			@Override
			public void onFailure(int code, String msg, Object data) {
			}
		});
	}

	/** 解析主题数据 **/
	private void handleThemeData(Object data) {
		// Cleared before parsing so a reload does not append the themes to the previous ones.
		themeDatas.clear();
		themeDatas = mApi.parseThemeData(themeDatas, data);
		// When fewer themes than position arrive, the title, fsid and detailUrl keep their
		// previous values.
		if (themeDatas.size() > position) {
			tv_back.setText(themeDatas.get(position).title);
			fsid = themeDatas.get(position).fsid;
			detailUrl = themeDatas.get(position).urlFull;

		}
		adapter.setFsid(fsid);
		// Only a logged-in user viewing their own sex has their own entry fetched before the list
		// loads; a user who is not logged in but matches sex loads the list directly.
		if (sex == BaseApp.userBaseInfos.sex) { // 自己选择的性别和用户的性别一致才显示，否则不显示
			if (BaseApp.isLogin()) {
				//自己选择的性别和用户的性别一致，获取是否有数据
				loadUserInfo(mInfos);
			} else {
				initListLoad(mInfos);
			}
		} else {
			initListLoad(mInfos);

		}
		loadTopImage(position);

	}

	/** 设置顶部图片 **/
	private void loadTopImage(int index) {

		if (themeDatas.size() > index) {
			imgUrl = themeDatas.get(index).imgFull;
		}
		ImageLoader.getInstance().displayImage(imgUrl,
				iv_nymph_and_god_top_image, ImageOptions.getPostPhotoLoader().getDisplayOptions(),
				ImageOptions.getPostPhotoLoader().getListener());
	}

	/* 获取用户自己的数据 */
	private void loadUserInfo(final ArrayList<NumyphOrMangodInfo> mInfos) {
		// Fetches the user's own entry for the current fsid. Both outcomes go on to load the list;
		// a failure also shows the server message.
		ApiConfig loadurl = ApiRequests.getMyFaceScore(fsid); // 获取用户自己的数据
		HttpRequest.request(loadurl, new ResponseCallback() {
			@Override
			public void onFailure(int errorNo, String strMsg, Object objDate) {
				initListLoad(mInfos);
				showShortToast(strMsg);
			}

			@Override
			public void onSuccess(int errorNo, String strMsg, Object objDate) {
					userInfoData = objDate;
				initListLoad(mInfos);
				
			}
		});
	}

	/** 获取女神列表 **/
	private void loadGodList(final ArrayList<NumyphOrMangodInfo> mInfos,
			final ListenerType type, int fsid) {
		// Only a refresh restarts paging; a load-more reuses the current pageNum.
		if (type == ListenerType.onRefresh) {
			pageNum = 1;
		}
		HttpRequest.requestWithCache(ApiRequests.getFaceScoreList(fsid, pageNum), new ExtendedResponseCallback() {
			@Override
			public void onFailure(int i, String s, Object o) {
				xlv_nymph_god.finishLoad(false);

			}

			@Override
			public void onFinish(int i, String s, Object o) {
				handleGodList(mInfos, o, type);
				// Here the list is updated before loading ends, while onSuccess below ends loading
				// first.
				xlv_nymph_god.finishLoad(true);
			}

			@Override
			public void onProgress(int i, String s, Object o) {
				pageNum++;
				handleGodList(mInfos, o, type);
			}

			@Override
			public void onSuccess(int i, String s, Object o) {
				xlv_nymph_god.finishLoad(true);
				handleGodList(mInfos, o, type);
			}
		});
		// Clears the flags read by onResume, so later resumes do not reload again unless they are
		// set anew.
		sp.remove("ismark");
		sp.remove("isupload");
	}

	private void handleGodList(final ArrayList<NumyphOrMangodInfo> mInfos,
			Object objDate, ListenerType type) {
		// A refresh replaces the rows; a load-more keeps them and the parser adds to the same
		// list.
		if (type == ListenerType.onRefresh)
			mInfos.clear();
		ArrayList<NumyphOrMangodInfo> list;
		list = mApi.parseNymphArrayList(mInfos, objDate);
		if (type == ListenerType.onRefresh) {
			if (BaseApp.userBaseInfos.sex == sex) { // 自己选择的性别和用户的性别一致才显示，否则不显示
				NumyphOrMangodInfo info = new NumyphOrMangodInfo();
				if (JsonUtil2.getJsonObject(userInfoData, "results") != null) {
					list.add(0, mApi.parseNymph(info, userInfoData));
					adapter.setIsSelf(true);
					isUploader = true;
				} else {
					addHeaderItem(list);
					adapter.setIsSelf(false);
					isUploader = false;
				}
			}

		}

		// Reports the size of the whole accumulated list, not the size of the page just received.
		xlv_nymph_god.setPageSize(list.size());
		adapter.notifyDataSetChanged();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code. 602 comes from NymphGodThemeActivity
		// with the chosen row as "position", and the theme reload then applies that index.
		switch (resultCode) {
		case 602:
			position = data.getIntExtra("position", -1);
			loadThemeList();
			adapter.setQi(position);
			break;
		case 723:
			loadThemeList();
			break;
		case 604:
			int mark=0;
			mark = data.getIntExtra("mark", mark);
			showShortToast(""+mark);
			break;
		default:
			break;
		}
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.tv_back:
		case R.id.tv_share:
			// Needs more than one theme and a network connection; otherwise only a toast is shown.
			if (themeDatas.size() > 1 && DensityUtil.isNetworkConnected()) {
				if (sex == 0) {
					this.dgq_mgr.insertOpLog("585",
							OpType.onClick);
					saClick("女神自拍-往期", tv_share);
				} else {
					this.dgq_mgr.insertOpLog("582", OpType.onClick);
				}
				// Hands the list to NymphGodThemeActivity through the app data table under
				// "godThemeDatas", where that screen reads it.
				baseApp.setDataTable("godThemeDatas",
						themeDatas);
				mIntent = new Intent(context,
						NymphGodThemeActivity.class);
				mIntent.putExtra("size", themeDatas.size());
				startActivityForResult(mIntent, 601);
			} else {
				showShortToast("当前网络不可以,请检查网络!");
			}
			break;
		case R.id.btn_close:
			// Falls through to btn_back, so close also finishes this screen, after first opening
			// the main screen when entered from "frontCoverActivity".
			if (fromWhere != null
					&& fromWhere.equalsIgnoreCase("frontCoverActivity")) {
				startActivity(MainFragmentActivity.class);
			}
		case R.id.btn_back:
			finish();
			break;
		case R.id.god_author_et_search:
			// Search needs a login; without one, the login screen opens with type 0.
			if (BaseApp.isLogin()) {
				if (sex == 0) {
					this.dgq_mgr
							.insertOpLog("586", OpType.onClick);
					saClick("女神自拍-搜索", god_author_et_search);
				} else {
					this.dgq_mgr
							.insertOpLog("583", OpType.onClick);
				}
				mIntent = new Intent(context, SearchGodNameActivity.class);
				mIntent.putExtra("fsid", fsid);
				mIntent.putExtra("sex", sex);
				startActivity(mIntent);
			} else {
				Intent loginIntent = new Intent();
				loginIntent.setClass(this, LoginActivity.class);
				loginIntent.putExtra("type", 0);
				startActivity(loginIntent);
			}
			break;
		case R.id.iv_nymph_and_god_top_image:
			saClick("女神自拍-banner", iv_nymph_and_god_top_image);
			mIntent = new Intent(this,WhiteWebviewActivity.class);
			mIntent.putExtra("loadurl",detailUrl);
			startActivity(mIntent);
			break;
		case R.id.rl_god_rank_enter:
			if (sex == 0) {
				this.dgq_mgr
						.insertOpLog("587",
								OpType.onClick);
				saClick("女神自拍-排行榜", rl_god_rank_enter);
				// Stores the seen flag that onResume checks to hide the red dot.
				sp.put("is_frist_womangod", false);

			} else {
				this.dgq_mgr.insertOpLog("584", OpType.onClick);
				sp.put("is_frist_mangod", false);
			}
			mIntent = new Intent(context, NymphRankListActivity.class);
			mIntent.putExtra("fsid", fsid);
			mIntent.putExtra("sex", sex);
			mIntent.putExtra("isUpLoder", isUploader);
			// Sends an empty title when position lies outside the loaded themes.
			if (themeDatas.size() > position) {
				mIntent.putExtra("title", themeDatas.get(position).title);// 标题
			}else{
				mIntent.putExtra("title", "");
			}

			mIntent.putExtra("qi", position);
			startActivityForResult(mIntent, 727);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the close button: it opens the main screen first when
		// "from_where" was "frontCoverActivity".
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fromWhere != null
					&& fromWhere.equalsIgnoreCase("frontCoverActivity")) {
				startActivity(MainFragmentActivity.class);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		// Swaps in an empty layout before the base class tears down the activity.
		this.setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}
}
