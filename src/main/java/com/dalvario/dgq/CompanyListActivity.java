/*
 * Lets the user pick a company from a location-based nearby list or a keyword search, then bind to
 * it, create a new one, or hand the choice back to the calling screen. onCreate runs initViews and
 * then initEvents, which starts a LocationHelper whose callback stores coordinates and city, sets
 * locationReady and triggers the first nearby load. Typing in the search box sends keyword
 * searches only after that first fix. Tapping a row either returns it as an activity result or
 * goes through a confirmation dialog to bindCompany, createCompany or finishWithTid. The static
 * From field and the "frow_where" extra decide which results are set and which screen follows.
 */
package com.dalvario.dgq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.setting.view.SetupActivity;
import com.dalvario.app.webservice.RequestHelper;
import com.dalvario.app.webservice.ServiceClient;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.adapter.CompanyListAdapter;
import com.dalvario.dgq.lbs.location.LocationHelper;
import com.dalvario.dgq.entity.Company;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.dalvario.api.NewestAPI;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.dgq.widget.CProgressDialog;
import com.dalvario.widget.SwitchDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InlinedApi")
public class CompanyListActivity extends BaseActivity implements OnClickListener {

	Context activityContext;
	private Activity activity;
	private String searchKeyword = "";
	private AutoListView listView;
	private CompanyListAdapter adapter;
	private LinearLayout createTopicLayout;
	private LinearLayout readAllLayout;
	private LinearLayout topicFootLayout;
	private ImageView arrowImage;
	private TextView cityText;
	private TextView createTopicText;
	private TextView readAllText;
	private EditText searchInput;
	private TextView cancelText;
	private PopupWindow addPopup;
	private PopupWindow bindPopup;
	private TextView searchTitle;
	LinearLayout noCompanyLayout;
	TextView createCompanyText;
	TextView searchResultText;
	private List<Company> companies;
	private CProgressDialog progressDialog;
	private CAlterDialog alterDialog;
	private ProgressBar searchProgress;
	private NewestAPI api;
	EditText fullNameInput;
	/**
	 * Tid of the tapped company. A value of 0 makes the tap path create a company instead of
	 * binding one, and createCompany overwrites it with the tid the server returns.
	 */
	int companyTid = 0;
	/**
	 * Set to 1 when the shown city equals the located city ignoring case, for example "Beijing"
	 * and "beijing"; otherwise 0.
	 */
	int cityMatched;
	String cityName = "";
	/**
	 * Becomes true on the first location callback. Keyword searches typed before then send no
	 * request, so every search carries whatever coordinates have been received.
	 */
	boolean locationReady = false;
	/**
	 * Set by loadCompanies and not cleared here, so after the first load, later location fixes
	 * update the coordinates but do not reload the list.
	 */
	boolean isSearching;
	String latitude = "";
	String longitude = "";
	boolean isNewCompany = false;
	private LocationHelper locator;
	private String companyTitle = "";
	private String companyName = "";
	/**
	 * Read from preferences under "BindCompanyOK". When it is false, tapping a company asks for
	 * confirmation before binding.
	 */
	boolean bindCompanyOK = false;
	boolean isFromPost = false;
	/**
	 * Static, so it is shared by all instances and set from outside. Values 1 and 3 route taps
	 * through the bind dialog; 3 also makes finishWithTid return results instead of starting
	 * PostListActivity.
	 */
	public static int From = 0;
	private ServiceClient serviceClient;
	private RequestHelper requestHelper;
	public PreferenceStore sp;
	private String extraText = "";
	String district = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_company_list);
		activityContext = this;
		activity = this;
		initViews();
		initEvents();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recomputed on every resume, so a change to From made while this screen was paused takes
		// effect before the next tap.
		if (From == 1 || From == 3) {
			isFromPost = true;
		} else {
			isFromPost = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the helper started in initEvents so its callback no longer updates this screen.
		locator.stop();
		setContentView(R.layout.dgq_null_act);
	}

	@Override
	protected void initViews() {
		cityText = (TextView) this.findViewById(R.id.tv_city);
		arrowImage = (ImageView) this.findViewById(R.id.iv_down);
		listView = (AutoListView) findViewById(R.id.company_listview);
		searchTitle = (TextView) this.findViewById(R.id.tv_search_title);
		searchInput = (EditText) this.findViewById(R.id.et_search);
		cancelText = (TextView) this.findViewById(R.id.tv_cancel);
		noCompanyLayout = (LinearLayout) this
				.findViewById(R.id.ll_nocompany);
		createCompanyText = (TextView) this
				.findViewById(R.id.tv_create_company);
		searchResultText = (TextView) this
				.findViewById(R.id.tv_search_result);
		searchProgress = (ProgressBar) this.findViewById(R.id.pb_searching);
		// Must be set here because initEvents reads the "BindCompanyOK" flag from it.
		this.sp = PreferenceStore.getInstance();
		// The footer views have to exist before initEvents attaches a click listener to
		// createTopicLayout.
		bindFooterViews();
	}

	@Override
	protected void initEvents() {
		serviceClient = new ServiceClient(activityContext, activity);
		requestHelper = new RequestHelper();
		listView.setRefreshMode(ALVRefreshMode.DISABLE);
		api = new NewestAPI(activityContext);
		companies = new ArrayList<Company>();
		alterDialog = new CAlterDialog(activityContext);
		progressDialog = new CProgressDialog(activityContext);
		adapter = new CompanyListAdapter(activityContext, listView, companies);
		// The saved city may be null and is turned into "". An empty city keeps the text from the
		// layout and lets the first location fix fill it in.
		cityName = BaseApp.userBaseInfos.myCity;
		if (cityName == null)
			cityName = "";
		cityText.setText(cityName.length() > 0 ? cityName : cityText.getText()
				.toString().trim());
		bindCompanyOK = sp.get("BindCompanyOK", false);

		Intent it = getIntent();
		// Identifies the caller. "appl_recom" returns the picked company with result 501;
		// "searchorinvite" changes the result codes in finishBinding and finishWithTid.
		if (it.hasExtra("frow_where")) {
			frow_where = it.getStringExtra("frow_where");
		} else {
			frow_where = "";
		}
		
		if (frow_where.equals("appl_recom")) {
			searchTitle.setText("查询公司");
		}


		createTopicLayout.setOnClickListener(this);
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// The raw text is stored here, and loadCompanies trims it again. Clearing the
				// field sends no request and leaves the previous list on screen.
				searchKeyword = searchInput.getText().toString();
				if (!searchKeyword.equals("") && locationReady) {
					adapter.setKeyword(searchKeyword);
					searchProgress.setVisibility(View.VISIBLE);
					loadCompanies(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		lbsCallback = new LocationHelper.LocationCallback() {
			public void OnLBSResult(int result, String translatedLat,
					String translatedLng, String receivedCity, String receivedDistrict) {
				// A coordinate of "0" is treated as no fix, so the last good value is kept.
				if (!translatedLat.equals("0")) {
					latitude = translatedLat;
				}
				if (!translatedLng.equals("0")) {
					longitude = translatedLng;
				}
				district = receivedDistrict;
				if (receivedCity == null) {
					receivedCity = "";
				}
				// A city already chosen from preferences or the city picker wins; the located city
				// only fills an empty one.
				if (cityName.length() == 0) {
					cityName = receivedCity;
				}
				if (cityName.equalsIgnoreCase(receivedCity))
					cityMatched = 1;
				else
					cityMatched = 0;

				cityText.setText(cityName.length() > 0 ? cityName : cityText
						.getText().toString().trim());
				if (!locationReady) {
					locationReady = true;
				}
				// The load is posted to the UI thread because loadCompanies reads the search field
				// and updates list views.
				if (!isSearching) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadCompanies(true);
						}

					});
				}
			}
		};

		locator = new LocationHelper(lbsCallback);
		locator.start();

		cancelText.setOnClickListener(this);


		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				// The footer row sits at index companies.size(), so this check ignores taps on it
				// and on any stale position.
				if (companies.size() > position) {
					final Company company = companies.get(position);
					companyTid = company.tid;
					companyTitle = company.title;
					companyName = company.company;
					final String address = company.address;

					if (frow_where.equals("appl_recom")) {
						CAlterDialog alterDialog = new CAlterDialog(context);
						alterDialog.showConfirm("您选择的公司是：" + companyName, new CAlterDialog.ResultCallback() {
							@Override
							public void onAlterResult(int flag) {
								// Only flag 0 returns the company (name, coordinates, city and
								// address) to the caller as result 501 and closes the screen.
								if (flag == 0) {
									Intent i = new Intent();
									i.putExtra("title", companyName);
									i.putExtra("lat", company.lat);
									i.putExtra("lng", company.lng);
									i.putExtra("city", cityName);
									i.putExtra("address", address);
									setResult(501, i);
									finish();
								}
							}
						});

					} else {
						hideKeyboard4();

						isNewCompany = (companyTid == 0);

						if (bindPopup != null && bindPopup.isShowing()) {
							bindPopup.dismiss();
						} else {
							// Users coming from the post flow, or not yet bound, get a
							// confirmation dialog; others go straight to onCompanyChosen.
							if (isFromPost || !bindCompanyOK) {
								initPOPBindCompany(isNewCompany);
							} else {
								onCompanyChosen();
							}
						}
					}
				}
			}
		});

		listView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard4();
				// Returns false so the list still scrolls and handles item clicks after the
				// keyboard is hidden.
				return false;
			}
		});
		cityText.setOnClickListener(this);
		arrowImage.setOnClickListener(this);
		noCompanyLayout.setOnClickListener(this);
	}

	private void bindFooterViews() {
		// The footer holds the "create new company" row; it becomes visible after the first
		// successful search.
		View footView = View.inflate(this,
				R.layout.dgq_search_list_foot, null);
		listView.addFooterView(footView);
		createTopicText = (TextView) footView
				.findViewById(R.id.tv_list_create_Topic);
		readAllText = (TextView) footView.findViewById(R.id.tv_readall);
		createTopicLayout = (LinearLayout) footView
				.findViewById(R.id.ll_create_list_topic);
		readAllLayout = (LinearLayout) footView
				.findViewById(R.id.ll_readall_topic);
		topicFootLayout = (LinearLayout) footView
				.findViewById(R.id.ll_topic_foot);
	}

	LocationHelper.LocationCallback lbsCallback;

	public String frow_where = "";
	int unusedIndex = 0;
	/**
	 * isNearby true sends the literal keyword "\"\"" with mode 1; false sends the trimmed typed
	 * keyword with mode 0. Both use the current city and coordinates. A successful response with
	 * flag 0 replaces the whole list.
	 */
	private void loadCompanies(final boolean isNearby) {
		searchKeyword = searchInput.getText().toString().trim();
		isSearching = true;
		HttpRequest.request(isNearby ? ApiRequests.searchCompanies("\"\"",
				cityName, 1, latitude, longitude) : ApiRequests
				.searchCompanies(searchKeyword, cityName, 0, latitude,
						longitude), new ResponseCallback() {

			@Override
			public void onSuccess(int flag, String msg, Object obj) {
				if (flag == 0) {
					// Saves the searched city on every successful response, so initEvents shows it
					// on the next visit.
					BaseApp.userBaseInfos.setLoginString("myCity", cityName);
					
					List<Company> newCompanies = api.parseCompanyList(obj);
					
					// Drops entries without an address. The i-- re-checks the slot that the next
					// entry shifted into: for [A, "", B], removing index 1 moves i back to 0, and
					// the next pass checks B at index 1.
					for (int i = 0; i < newCompanies.size(); i++) {
						if (newCompanies.get(i).address == null || newCompanies.get(i).address.length() == 0) {
							newCompanies.remove(i);
							i--;
						}
					}
					
					companies.clear();
					companies.addAll(newCompanies);
					listView.setEndMark(JsonUtil2.getInt(obj, "endMark"));

					// Keyword results hide distances (1); nearby results show them (0).
					if (!isNearby) {
						searchResultText.setText("您搜到了这些公司");
						adapter.setHideDistance(1);
					} else {
						adapter.setHideDistance(0);
					}
					listView.setVisibility(View.VISIBLE);
					hideKeyboard4();
					adapter.notifyDataSetChanged();
					searchProgress.setVisibility(View.GONE);
					topicFootLayout.setVisibility(View.VISIBLE);
					// The footer offer includes the keyword when there is one, so typing a name
					// offers to create that name as a new company.
					if (!TextUtil.isEmpty(searchKeyword))
						createTopicText.setText("创建“" + searchKeyword
								+ "”为新公司/工厂");
					else
						createTopicText.setText("创建新公司/工厂");
					// An empty result replaces the heading with a "nothing found for <keyword>"
					// message.
					if (companies.size() == 0) {
						searchResultText.setText("没有搜到与" + searchKeyword
								+ "相关的公司");
					}

				}
			}

			@Override
			public void onFailure(int arg0, String arg1, Object arg2) {
				// A failed request only changes the heading; the list keeps its previous contents.
				searchResultText.setText("没有搜到与" + searchKeyword
						+ "相关的公司");
			}
		});
	}

	private void bindCompany(final int tid) {
		hideKeyboard4();
		// Sends the tid to the update endpoint; the binding is stored locally only after the
		// server answers with flag 0.
		HttpRequest.request(ApiRequests.updateCompany(tid), new ResponseCallback() {

			@Override
			public void onFailure(int flag, String msg, Object obj) {
				showShortToast(msg);
			}

			@Override
			public void onSuccess(int flag, String msg, Object obj) {
				// Binding data is stored, the screen closed and the success toast shown only for
				// flag 0.
				if (flag == 0) {
					BaseApp.userBaseInfos.setLoginInt("binding", tid);
					BaseApp.userBaseInfos.setLoginString("company", companyName);
					sp.put("companyname", companyName);
					finishBinding();
					showShortToast("绑定成功!");
				} else {
					showShortToast(msg);
				}
			}
		});
	}

	/**
	 * Closes any bind popup and sets "bindChanged" in the app data table. A "searchorinvite"
	 * caller then gets result 1000 with bindok=true; any other caller is replaced by
	 * SetupActivity. Both paths finish this screen.
	 */
	private void finishBinding() {
		if (bindPopup != null && bindPopup.isShowing()) {
			bindPopup.dismiss();
			bindPopup = null;
		}
		baseApp.setDataTable("bindChanged", true);
		if (frow_where.equalsIgnoreCase("searchorinvite")) {
			Intent it = new Intent();
			it.putExtra("bindok", true);
			this.setResult(1000, it);
			this.finish();
		} else {
			Intent it = new Intent();
			it.setClass(activityContext, SetupActivity.class);
			startActivity(it);
			this.finish();
		}
	}

	/**
	 * New companies (tid 0) go to reserved; existing ones go to finishWithTid.
	 */
	private void onCompanyChosen() {
		if (isNewCompany) {
			reserved(companyTitle, companyName);
		} else {
			finishWithTid(companyTid);
		}
	}

	private void reserved(String companyTitle, String companyName) {
	}

	/**
	 * Chooses one of four exits. With From 3 it returns result 1001 for "searchorinvite" or 300
	 * otherwise. With any other From it returns 1002 for "searchorinvite", or otherwise starts
	 * PostListActivity and leaves this screen open. The class set on a result intent does not
	 * launch that screen.
	 */
	private void finishWithTid(int tid) {
		if (bindPopup != null && bindPopup.isShowing()) {
			bindPopup.dismiss();
			bindPopup = null;
		}
		if (From == 3) {
			if (frow_where.equalsIgnoreCase("searchorinvite")) {
				Intent it = new Intent();
				it.putExtra("tid", tid);
				it.putExtra("towntalk", companyTitle);
				it.setClass(activityContext, SearchOrInviteActivity.class);
				this.setResult(1001, it);
				this.finish();
			} else {
				Intent it = new Intent();
				it.putExtra("tid", tid);
				it.putExtra("towntalk", companyTitle);
				it.setClass(activityContext, PostListActivity.class);
				this.setResult(300, it);
				this.finish();
			}

		} else {
			if (frow_where.equalsIgnoreCase("searchorinvite")) {
				Intent it = new Intent();
				it.putExtra("tid", tid);
				it.putExtra("towntalk", companyTitle);
				it.setClass(activityContext, SearchOrInviteActivity.class);
				this.setResult(1002, it);
				this.finish();
			} else {
				Intent it = new Intent();
				it.setClass(activityContext, PostListActivity.class);
				it.putExtra("tid", tid);
				it.putExtra("towntalk", companyTitle);
				activityContext.startActivity(it);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches the city picker's result code. The picked city replaces the current one and is
		// used by the next search.
		if (resultCode == 1001) {
			cityName = data.getStringExtra("name");
			cityText.setText(cityName);
		}
	}

	/**
	 * Names of 12 characters or more are cut to their first 12 characters plus "...", so a
	 * 15-character name shows as 12 characters and "...". Confirming runs bindOrCreate before the
	 * dialog closes.
	 */
	public void initPOPBindCompany(final boolean isNew) {
		final SwitchDialog switchDialog = new SwitchDialog(this, "你绑定的公司",
				companyName.length() < 12 ? companyName :
						companyName.substring(0, 12) + "...", "确认", "取消");
		switchDialog.show();
		switchDialog.setListener(new SwitchDialog.SwitchDialogListener() {
			@Override
			public void onConfirm() {
				if (CompanyListActivity.this != null) {
					bindOrCreate(isNew);
					switchDialog.dismiss();
				}
			}

			@Override
			public void onCancel() {
				switchDialog.dismiss();
			}
		});
	}

	/**
	 * Creation passes locationReady as the nearby flag, so it sends mode 1 only once a location
	 * has arrived.
	 */
	private void bindOrCreate(boolean isNew) {
		if (isNew) {
			createCompany(locationReady);
		} else {
			bindCompany(companyTid);
		}
	}

	/**
	 * Shows a full-screen focusable popup for entering a new company name. A touch anywhere on its
	 * root view, or the back key, dismisses it, and its two buttons are handled in onClick.
	 */
	public void initPOPAddCompany() {
		View view = getLayoutInflater().inflate(
				R.layout.dgq_company_add, null, false);
		addPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		fullNameInput = (EditText) view.findViewById(R.id.et_company_full);
		addPopup.showAsDropDown(view, 0, 0);
		addPopup.setAnimationStyle(R.style.dgq_AnimationFade);
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (addPopup != null && addPopup.isShowing()) {
					addPopup.dismiss();
					addPopup = null;
				}
				return false;
			}
		});
		// Needed so the root view can take focus and receive the back-key events handled below.
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (addPopup != null && addPopup.isShowing()) {
						addPopup.dismiss();
						addPopup = null;
					}
				}
				return false;
			}
		});
		Button backbtn = (Button) view
				.findViewById(R.id.btn_add_company_cancel);
		Button confirmbtn = (Button) view
				.findViewById(R.id.btn_add_company_confirm);
		backbtn.setOnClickListener(this);
		confirmbtn.setOnClickListener(this);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.ll_create_list_topic:
			initPOPAddCompany();
			break;
		case R.id.ll_nocompany:
			initPOPAddCompany();
			break;
		case R.id.btn_add_company_cancel:
			addPopup.dismiss();
			break;
		case R.id.btn_add_company_confirm:
			// The typed full name becomes the title, and it is created with mode 0 whatever the
			// location state.
			companyTitle = fullNameInput.getText().toString();
			createCompany(false);
			break;
		case R.id.tv_cancel:
			finish();
			break;
		// Both the city label and its arrow open the city picker with request 1001;
		// onActivityResult checks result code 1001.
		case R.id.iv_down:
		case R.id.tv_city:
			Intent it = new Intent();
			it.setClass(activityContext, SearchCityActivity.class);
			startActivityForResult(it, 1001);
			break;
		}
	}

	/**
	 * isNearby picks mode 1 or 0, and companyTitle is sent as both name arguments. On flag 0 the
	 * returned tid is stored as the binding and the title as the company name before finishBinding
	 * runs; any other flag, or a failure, only closes the progress dialog and shows the message.
	 */
	private void createCompany(boolean isNearby) {
		progressDialog.showLoadingBar("正在创建中,请稍后..", true);
		HttpRequest.request(isNearby ? ApiRequests.createCompany(companyTitle,
				cityName, 1, companyTid, companyTitle, district,latitude, longitude)
				: ApiRequests.createCompany(companyTitle, cityName, 0,
						companyTid,companyTitle, district, latitude, longitude), new ResponseCallback() {

			@Override
			public void onSuccess(int flag, String msg, Object obj) {
				progressDialog.dismiss();
				if (flag != 0) {
					showShortToast(msg);
					return;
				}
				companyTid = JsonUtil2.getInt(obj, "tid");
				BaseApp.userBaseInfos.setLoginInt("binding", companyTid);
				BaseApp.userBaseInfos.setLoginString("company", companyTitle);
				sp.put("companyname", companyTitle);
				finishBinding();
				showShortToast("创建成功，请等待审核");
			}

			@Override
			public void onFailure(int flag, String msg, Object obj) {
				progressDialog.dismiss();
				showShortToast(msg);
			}
		});

	}

	// 隐藏软键盘
	protected void hideKeyboard4() {
		try {
			// Does nothing when no view has focus; any exception is printed and swallowed so
			// hiding the keyboard never interrupts the caller.
			View view = getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Object lastResponse = null;
	/**
	 * On a message with what 0 it replaces the list with the companies parsed from msg.obj, passes
	 * their count as the last page size, and shows distances.
	 */
	Handler messageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				lastResponse = msg.obj;
				searchProgress.setVisibility(View.GONE);
				List<Company> ncompanies = api.parseCompanyList(lastResponse);
				companies.clear();
				companies.addAll(ncompanies);
				listView.setLastPageSize(ncompanies.size());
				adapter.setHideDistance(0);
				adapter.notifyDataSetChanged();

			}
		};
	};
}
