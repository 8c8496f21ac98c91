/*
 * Search screen for topics and companies. Typing only rearranges the panels: each text change
 * hides old results and shows the topic and company entry rows labelled with the current text. No
 * request goes out until one of those rows is tapped. After a login check, searchTopics or
 * searchCompanies sends the trimmed text and refills the searchResults list behind the adapter.
 * Each then sets the header, footer, empty-state and view-all panels from the response. Footer and
 * empty-state rows open topic creation or the full result screens with the query. A location
 * helper runs from initData until onDestroy and stores the latest coordinates and city.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.adapter.SearchTopicAdapter;
import com.dalvario.dgq.location.client.LocationHelper;
import com.dalvario.dgq.location.client.LocationHelper.LocationListener;
import com.dalvario.dgq.entity.SearchTopic;
import com.dalvario.dgq.net.ApiUrls;
import com.dalvario.dgq.net.JsonUtils;
import com.dalvario.dgq.net.RequestSender;
import com.dalvario.dgq.net.ResponseCallback;
import com.dalvario.dgq.data.parser.TopicParser;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.zhaogongzuowang.loginManage.view.Loging_Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索话题列表
 * 
 * 
 */
public class TopicSearchActivity extends BaseActivity implements
		OnClickListener {
	private AutoListView listView;

	private TextView searchButton;
	private EditText searchInput;
	/**
	 * Updated on every text change, trimmed again before each search, and passed untrimmed to the
	 * view-all screens.
	 */
	private String queryText = "";
	private SearchTopicAdapter topicAdapter;
	private TopicParser topicParser;
	/**
	 * Backs topicAdapter. Both searches clear and refill this same list, so topic and company
	 * results never appear together.
	 */
	private List<JjbTolkInfo> searchResults;
	Context context;
	// 清空输入框
	private ImageView deleteAllButton;
	// 搜索中心
	private LinearLayout searchStartLayout;
	// 搜索关键字
	private TextView searchKeyText;
	// 搜索说明
	private LinearLayout searchExplainLayout;
	private TextView searchExplainText;
	// 搜索结果布局
	private LinearLayout searchResultLayout;
	// 列表头部视图
	private View headerView;
	// 列表尾部
	private LinearLayout topicFooterLayout;
	// 列表头部搜索结果布局
	private LinearLayout topicResultHeader;
	// 尾部创建话题按钮
	private LinearLayout createListTopicLayout;
	// 尾部查看所有话题
	private LinearLayout readAllTopicLayout;
	// 搜索结果存放集合
	private ArrayList<SearchTopic> topicResultList;
	private LinearLayout noTopicLayout;// 创建圈子布局
	// 无搜索结果的创建
	private TextView createTopicText;

	private TextView createListTopicText;
	private TextView readAllTopicText;
	private TextView topicResultText;
	/**
	 * The header's text as loaded from the layout. A topic search uses it to restore the label
	 * after a company search has replaced it.
	 */
	private CharSequence topicResultLabel;

	// 查看搜索公司的所有结果
	private LinearLayout readAllCompanyLayout;
	private TextView readAllCompanyText;
	private LinearLayout companySearchLayout;
	private TextView companyKeyText;
	private LinearLayout searchParentLayout;

	// 定位相关
	private LocationHelper locationHelper;

	/**
	 * Filled in by the location callback; these stay empty until the first fix arrives.
	 */
	private String latitude = "";
	private String longitude = "";
	/**
	 * Seeded from the stored user city in initData, then replaced by the city each location
	 * callback reports.
	 */
	String city = "";
	/**
	 * Set by the first location callback.
	 */
	boolean locationReady = false;
	String pendingQuery = "";
	/**
	 * Passed to the adapter with each search; it is taken from the input, untrimmed, at the moment
	 * of the tap.
	 */
	private String searchKey = "";

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// The helper is created in initData, so it exists once onCreate has finished.
		locationHelper.stop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_topic_search);
		context = this;
		// initViews must run before initData, because initData sets listeners on the views found
		// there, including the footer views built in initHeaderFooter.
		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		listView = (AutoListView) findViewById(R.id.topic_listview);
		searchInput = (EditText) findViewById(R.id.et_search);
		searchButton = (TextView) findViewById(R.id.tv_search);
		searchExplainText = (TextView) findViewById(R.id.tv_search_explain);// 搜索说明
		searchExplainLayout = (LinearLayout) findViewById(R.id.ll_search_explain);// 搜索说明
		searchResultLayout = (LinearLayout) findViewById(R.id.ll_search_result);// 搜索结果
		noTopicLayout = (LinearLayout) findViewById(R.id.ll_noTopic);// 创建话题布局
		createTopicText = (TextView) findViewById(R.id.tv_create_Topic);// 创建话题//搜索结果上点击创建
		searchStartLayout = (LinearLayout) findViewById(R.id.ll_search_start);// 搜索中心
		searchKeyText = (TextView) findViewById(R.id.tv_search_key);// 搜索关键字
		deleteAllButton = (ImageView) findViewById(R.id.delete_all);// 清空
		searchParentLayout = (LinearLayout) findViewById(R.id.ll_search_parent);
		companySearchLayout = (LinearLayout) findViewById(R.id.ll_search_company_start);// 搜索公司
		companyKeyText = (TextView) findViewById(R.id.tv_search_company_key);// 搜索公司关键字

		// The footer layouts, such as createListTopicLayout, exist only after this inflation, and
		// initData attaches listeners to them.
		initHeaderFooter();
	}

	@Override
	protected void initData() {
		topicParser = new TopicParser(context);
		searchResults = new ArrayList<JjbTolkInfo>();
		topicResultList = new ArrayList<SearchTopic>();
		searchButton.setOnClickListener(this);
		searchStartLayout.setOnClickListener(this);
		noTopicLayout.setOnClickListener(this);
		createListTopicLayout.setOnClickListener(this);
		readAllTopicLayout.setOnClickListener(this);
		readAllCompanyLayout.setOnClickListener(this);
		companySearchLayout.setOnClickListener(this);
		deleteAllButton.setOnClickListener(this);
		// The adapter holds searchResults itself, so refilling that list and calling
		// notifyDataSetChanged updates the rows.
		topicAdapter = new SearchTopicAdapter(context, listView, searchResults);
		listView.setAdapter(topicAdapter);
		city = BaseApp.userInfo.city;
		locationHelper = new LocationHelper(new LocationListener() {
			@Override
			public void onLocationReceived(int result, String latitude, String longitude,
					String city, String addr) {

				TopicSearchActivity.this.latitude = latitude;
				TopicSearchActivity.this.longitude = longitude;
				TopicSearchActivity.this.city = city;
				Log.i("gps", "reved lat:" + TopicSearchActivity.this.latitude
						+ " lng:" + TopicSearchActivity.this.longitude
						+ " city:" + city);

				// The flag only ever goes from false to true; later fixes still overwrite the
				// coordinates and city.
				if (!locationReady) {
					locationReady = true;
				}
			}
		});
		locationHelper.start();

		searchInput.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				trackClick("搜索-输入", new View[]{searchInput});
			}
		});

		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
					// Empty input brings back the explanation panel and hides the clear button.
					// Non-empty input hides the results and puts the text in both entry rows; for
					// example, typing "abc" sets "abc" as the topic and company key labels.
					queryText = searchInput.getText().toString();
					if (queryText.equals("")) {
						searchExplainLayout.setVisibility(View.VISIBLE);
						searchExplainText.setVisibility(View.VISIBLE); // 搜索说明
						searchResultLayout.setVisibility(View.GONE);
						noTopicLayout.setVisibility(View.GONE);
						deleteAllButton.setVisibility(View.GONE); // 删除搜索框搜索关键字
						searchParentLayout.setVisibility(View.GONE);
					} else {
						deleteAllButton.setVisibility(View.VISIBLE);
						// Old results are dropped from the data lists while the result panel is
						// hidden, so nothing stale is shown when the next search fills them.
						searchResults.clear();
						topicResultList.clear();
						searchResultLayout.setVisibility(View.GONE);
						searchExplainText.setVisibility(View.GONE);
						searchExplainLayout.setVisibility(View.GONE);
						searchKeyText.setVisibility(View.VISIBLE);
						searchKeyText.setText(queryText);
						// The view-all row must be hidden here, because searchTopics can show it
						// but never hides it.
						readAllTopicLayout.setVisibility(View.GONE);
						noTopicLayout.setVisibility(View.GONE);
						searchParentLayout.setVisibility(View.VISIBLE);

						companyKeyText.setText(queryText);
					}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				hideKeyboard();
			}
		});
	}

	// 初始化头尾视图
	private void initHeaderFooter() {
		// The header and footer are added here, before initData sets the adapter.
		headerView = View.inflate(this, R.layout.dgq_search_listhead, null);
		listView.addHeaderView(headerView);
		// 找到搜索结果
		topicResultHeader = (LinearLayout) headerView
				.findViewById(R.id.ll_search_topic_result);
		topicResultText = (TextView) headerView
				.findViewById(R.id.tv_search_topic_result);
		topicResultLabel = topicResultText.getText();

		View view = View.inflate(this, R.layout.dgq_search_list_foot, null);
		listView.addFooterView(view);
		createListTopicText = (TextView) view
				.findViewById(R.id.tv_list_create_Topic);
		readAllTopicText = (TextView) view.findViewById(R.id.tv_readall);
		createListTopicLayout = (LinearLayout) view
				.findViewById(R.id.ll_create_list_topic);
		readAllTopicLayout = (LinearLayout) view
				.findViewById(R.id.ll_readall_topic);
		topicFooterLayout = (LinearLayout) view
				.findViewById(R.id.ll_topic_foot);
		readAllCompanyLayout = (LinearLayout) view
				.findViewById(R.id.ll_readall_company);// 查看全部公司
		readAllCompanyText = (TextView) view
				.findViewById(R.id.tv_readall_company);

	}

	/**
	 * 搜索话题
	 */
	private void searchTopics() {
		// Trimmed before sending, so "  abc " is searched as "abc".
		queryText = searchInput.getText().toString().trim();

		showLoading("正在搜索...");
		// The third argument is 0 here and 1 in searchCompanies; the other arguments match.
		RequestSender.send(ApiUrls.searchTopic(queryText, 1, 0, 4), new ResponseCallback() {
			@Override
			public void onSuccess(int errorCode, String errorDesc, Object feedBackData) {
				dismissLoading();
				if (errorCode == 0) {
					List<JjbTolkInfo> list = topicParser.parseTopicList(feedBackData);

					searchResults.clear();
					searchResults.addAll(list);
					listView.setLastPageSize(list.size());
					topicAdapter.notifyDataSetChanged();
					searchResultLayout.setVisibility(View.VISIBLE);
					searchParentLayout.setVisibility(View.GONE);
					// Restores the header label that a company search may have changed.
					topicResultText.setText(topicResultLabel);
					topicResultHeader.setVisibility(View.VISIBLE);
					topicFooterLayout.setVisibility(View.VISIBLE);
					createListTopicText.setText("创建“" + queryText + "”圈子");

					// 没有公司
					readAllCompanyLayout.setVisibility(View.GONE);

					// On an empty result, the footer and result panel are hidden again and the
					// create panel shows the query; for example, "abc" gives 创建《abc》圈子.
					if (list.size() == 0) {
						topicFooterLayout.setVisibility(View.GONE);
						searchResultLayout.setVisibility(View.GONE);
						noTopicLayout.setVisibility(View.VISIBLE);
						createTopicText.setText("创建《" + queryText + "》圈子");
					}
					if (list.size() == 0) {
						topicResultHeader.setVisibility(View.GONE);
					}

					// 结束标志
					if (JsonUtils.getInt(feedBackData, "endMark") == 1) {
						// An endMark of 1 reveals the view-all row. For any other value, the row
						// keeps the hidden state the text watcher left it in.
						readAllTopicLayout.setVisibility(View.VISIBLE);
						readAllTopicText.setText("查看所有含“" + queryText + "”的圈子");
					}
				} else {
					showToast(errorDesc);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorDesc, Object e) {
				dismissLoading();
				showToast(errorDesc);
			}
		});
	}

	// 查询公司
	private void searchCompanies() {
		queryText = searchInput.getText().toString().trim();
		showLoading("正在搜索...");
		// The same request as searchTopics except that the third argument is 1. The response is
		// read with parseCompanyList instead of parseTopicList.
		RequestSender.send(ApiUrls.searchTopic(queryText, 1, 1, 4),
				new ResponseCallback() {

					@Override
					public void onSuccess(int errorCode, String errorDesc,
							Object feedBackData) {
						dismissLoading();
						if (errorCode == 0) {
							List<JjbTolkInfo> list = topicParser
									.parseCompanyList(feedBackData);

							searchResults.clear();
							searchResults.addAll(list);
							listView.setLastPageSize(list.size());
							topicAdapter.notifyDataSetChanged();
							// With results, the header shows the company label and the topic
							// footer is hidden. With none, the explanation panel returns with a
							// no-results message.
							if (list.size() > 0) {
								topicResultText.setText("公司结果：");
								searchResultLayout.setVisibility(View.VISIBLE);
								topicResultHeader.setVisibility(View.VISIBLE);
								searchParentLayout.setVisibility(View.GONE);
								// 创建话题底部没有
								topicFooterLayout.setVisibility(View.GONE);
							} else {
								searchExplainText.setVisibility(TextView.VISIBLE);
								searchExplainLayout.setVisibility(View.VISIBLE);
								searchExplainText.setText("没有搜到任何结果");
								searchResultLayout.setVisibility(View.GONE);
								searchParentLayout.setVisibility(View.GONE);
							}

							// Unlike the topic path, this one hides the view-all company row
							// explicitly when endMark is not 1.
							if (JsonUtils.getInt(feedBackData, "endMark") == 1) {
								readAllCompanyLayout.setVisibility(View.VISIBLE);
								readAllCompanyText.setText("查看所有含“"
										+ queryText + "”的公司");
							} else {
								readAllCompanyLayout.setVisibility(View.GONE);
							}

						}
					}

					@Override
					public void onFailure(int errorCode, String errorDesc,
							Object feedBackData) {
						dismissLoading();
						showToast(errorDesc);
					}

				});
	}

	/**
	 * Uses the window token of whichever view currently has focus.
	 */
	protected void hideKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // The tv_search view closes the screen, and the tap is logged as a cancel click.
                trackClick("搜索-取消", new View[]{searchButton});
                finish();
                break;
            // 清空搜索框
            case R.id.delete_all:
                // Triggers the text watcher, which resets the panels.
                searchInput.setText("");
                break;
            // 话题搜索
            case R.id.ll_search_start:
                // A logged-out user is sent to the login screen with type 0 instead of searching,
                // and the typed text stays in the input.
                if (BaseApp.isLoggedIn()) {
                    searchKey = searchInput.getText().toString();
                    searchTopics();
                    // searchKey holds the untrimmed text, while the request uses the trimmed copy.
                    topicAdapter.setSearchKey(searchKey);
                } else {
                    Bundle b = new Bundle();
                    b.putInt("type", 0);
                    openActivity(Loging_Activity.class, b);
                }
                break;
            // Both create rows open FoundTopicActivity with the trimmed query under "et_search".
            case R.id.ll_noTopic:
                Intent in = new Intent();
                in.setClass(context, FoundTopicActivity.class);
                in.putExtra("et_search", searchInput.getText().toString().trim());
                startActivity(in);
                break;
            case R.id.ll_create_list_topic:
                Intent intent = new Intent();
                intent.setClass(context, FoundTopicActivity.class);
                intent.putExtra("et_search", searchInput.getText().toString().trim());
                startActivity(intent);
                break;
            // 查看所有话题
            case R.id.ll_readall_topic:
                // The view-all screens receive the query under "query".
                Intent intentTopic = new Intent(getApplication(), SearchTopicAllActivity.class);
                queryText = searchInput.getText().toString();
                intentTopic.putExtra("query", queryText);
                TopicSearchActivity.this.startActivity(intentTopic);
                break;
            // 搜索公司
            case R.id.ll_search_company_start:
                // Same login gate as the topic search, with the same fallback to the login screen.
                if (BaseApp.isLoggedIn()) {
                    searchKey = searchInput.getText().toString();
                    searchCompanies();
                    topicAdapter.setSearchKey(searchKey);
                } else {
                    Bundle b = new Bundle();
                    b.putInt("type", 0);
                    openActivity(Loging_Activity.class, b);
                }
                break;
            // 查看所有公司,跳转到另一个界面
            case R.id.ll_readall_company:
                Intent intentCompany = new Intent(getApplication(), ReadAllCompanyActivity.class);
                queryText = searchInput.getText().toString();
                intentCompany.putExtra("query", queryText);
                startActivity(intentCompany);
                break;
            default:
                break;
        }
    }

}
