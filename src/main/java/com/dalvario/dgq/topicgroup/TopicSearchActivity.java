/*
 * Runs a search screen for circles and companies. Typing only switches between a hint state for an
 * empty box and a prompt state that echoes the keyword in a circle row and a company row. A
 * request starts when a logged-in user taps one of those rows. searchTopic or searchCompany then
 * refills the shared topicList behind the adapter and toggles the list header and footer. Footer
 * rows open topic creation or view-all screens with the current text. A LocationHelper runs from
 * initEvents until onDestroy and keeps updating latitude, longitude and city.
 */
package com.dalvario.dgq.topicgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.dgq.FoundTopicActivity;
import com.dalvario.dgq.ReadAllCompanyActivity;
import com.dalvario.dgq.adapter.TopicSearchAdapter;
import com.dalvario.dgq.entity.SearchTopic;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.dalvario.api.NewestAPI;
import com.dalvario.dgq.lbs.location.LocationHelper;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.util.SensorsTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicSearchActivity extends CustomBaseActivity implements
        View.OnClickListener {

    private TextView searchButton; // 取消搜索按钮
    private ImageView deleteAllButton; // 一键清空
    private AutoListView listView;
    private TopicSearchAdapter adapter;
    private EditText searchEdit;// 搜索关键字输入框
    /**
     * Last keyword read from the box. The text watcher stores it as typed, the two search methods
     * store it trimmed, and the view-all clicks store it untrimmed again. trackSearchEvent and the
     * footer texts read whatever value is current.
     */
    private String keyword = "";
    /**
     * Box text captured untrimmed when a search row is tapped, then handed to the adapter through
     * setKeyword.
     */
    private String submittedKeyword = "";
    /**
     * Same list instance the adapter is built with in initEvents. Results are shown by clearing
     * and refilling it in place and then notifying the adapter; assigning a new list here would
     * leave the adapter on the old one.
     */
    private List<JjbTolkInfo> topicList;// 搜索结果列表

    private View headView;// listview头部的headView

    private LinearLayout searchTopicResultLayout;// listView中的搜索结果不同的控件
    private TextView searchTopicResultText;// 搜索结果内容textView
    private CharSequence topicResultLabel;// 圈子搜索结果的标题


    private LinearLayout createListTopicLayout; // listView 中的创建话题
    private TextView listCreateTopicText; // listview中创建话题文字
    private LinearLayout topicFootLayout;// listView尾部搜索到内容时的布局

    private LinearLayout noTopicLayout; // 未搜到话题时显示的创建话题
    private TextView createTopicText;// 未搜到话题时显示的创建话题文字


    private LinearLayout readAllTopicLayout; // 点击查看所有话题按钮
    private TextView readAllText; // 点击查看所有话题文字

    private ArrayList<SearchTopic> searchTopics;// 搜索到的话题集合
    private NewestAPI newestApi;

    /**
     * Set to this in initViews. initEvents and onClick use it, so it is null until initViews has
     * run.
     */
    Context context;
    private LinearLayout searchExplainLayout;// 提示搜索内容泡泡布局
    private TextView searchExplainText;// 提示搜索内容文字
    private LinearLayout searchResultLayout; // 搜索内容的布局
    private LinearLayout searchStartLayout;
    private TextView searchKeyText;

    private LinearLayout searchParentLayout;
    private TextView companySearchKeyText;
    private LinearLayout companySearchStartLayout;
    private LinearLayout readAllCompanyLayout;
    private TextView readAllCompanyText;

    private LocationHelper locationHelper;
    /**
     * Empty strings until the location callback writes them.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Seeded from the stored user city in initEvents, then overwritten by every location callback.
     */
    String city = "";
    /**
     * Stays false until the first location callback arrives.
     */
    boolean locationReady = false;
    String extraQuery = "";

    @Override
    protected void onDestroy() {
        // The helper is created and started in initEvents, so this stop call depends on initEvents
        // having run.
        super.onDestroy();
        locationHelper.stop();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgq_topic_search;
    }

    @Override
    protected void initViews() {
        // initEvents relies on this method running first. It wires listeners on footer layouts
        // that only initHeadAndFootViews looks up, and it uses the context set here.
        context = this;
        listView = (AutoListView) findViewById(R.id.topic_listview);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchButton = (TextView) findViewById(R.id.tv_search);
        searchExplainText = (TextView) findViewById(R.id.tv_search_explain);
        searchExplainLayout = (LinearLayout) findViewById(R.id.ll_search_explain);
        searchResultLayout = (LinearLayout) findViewById(R.id.ll_search_result);
        noTopicLayout = (LinearLayout) findViewById(R.id.ll_noTopic);
        createTopicText = (TextView) findViewById(R.id.tv_create_Topic);
        searchStartLayout = (LinearLayout) findViewById(R.id.ll_search_start);
        searchKeyText = (TextView) findViewById(R.id.tv_search_key);
        deleteAllButton = (ImageView) findViewById(R.id.delete_all);
        searchParentLayout = (LinearLayout) findViewById(R.id.ll_search_parent);
        companySearchStartLayout = (LinearLayout) findViewById(R.id.ll_search_company_start);
        companySearchKeyText = (TextView) findViewById(R.id.tv_search_company_key);
        initHeadAndFootViews();
    }


    @Override
    protected void initEvents() {
        newestApi = new NewestAPI(context);
        topicList = new ArrayList<JjbTolkInfo>();
        searchTopics = new ArrayList<SearchTopic>();
        searchButton.setOnClickListener(this);
        searchStartLayout.setOnClickListener(this);
        noTopicLayout.setOnClickListener(this);
        createListTopicLayout.setOnClickListener(this);
        readAllTopicLayout.setOnClickListener(this);
        readAllCompanyLayout.setOnClickListener(this);
        companySearchStartLayout.setOnClickListener(this);
        deleteAllButton.setOnClickListener(this);
        // The adapter is built over topicList and listView after initViews has already added the
        // header and footer.
        adapter = new TopicSearchAdapter(context, listView, topicList);
        listView.setAdapter(adapter);

        city = BaseApp.userBaseInfos.myCity;
        // Each callback overwrites latitude, longitude and city, so the latest fix wins over the
        // stored user city.
        locationHelper = new LocationHelper(new LocationHelper.LocationCallback() {
			
			@Override
			public void OnLBSResult(int result, String latitude, String longtitude,
					String city, String address) {
				TopicSearchActivity.this.latitude = latitude;
                TopicSearchActivity.this.longitude = longtitude;
                TopicSearchActivity.this.city = city;

                LogUtils.i("gps", "reved lat:" + TopicSearchActivity.this.latitude + " lng:" + TopicSearchActivity.this.longitude + " city:" + city);

                if (!locationReady) {
                    locationReady = true;
                }
			}
		});

        // Started only after the callback is registered; onDestroy stops it.
        locationHelper.start();

        searchEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TopicSearchActivity.this.saClick("搜索-输入",searchEdit);
			}
		});

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Reads the whole box text rather than the changed span s, so keyword always
                // matches the box. It is untrimmed: a box holding only spaces counts as non-empty
                // here.
                keyword = searchEdit.getText().toString();

                // Empty box: the hint bubble returns, and the results, the no-result row, the
                // clear button and both search prompt rows are hidden.
                if (keyword.equals("")) {
                    searchExplainLayout.setVisibility(View.VISIBLE);
                    searchExplainText.setVisibility(View.VISIBLE);
                    searchResultLayout.setVisibility(View.GONE);
                    noTopicLayout.setVisibility(View.GONE);
                    deleteAllButton.setVisibility(View.GONE);
                    searchParentLayout.setVisibility(View.GONE);
                } else {
                    // Any edit drops the previous results from the shared lists and returns to the
                    // prompt state, echoing the keyword in both the circle row and the company
                    // row. No request is sent until a row is tapped. The view-all topic row is
                    // hidden here, and only searchTopic shows it again.
                    deleteAllButton.setVisibility(View.VISIBLE);
                    topicList.clear();
                    searchTopics.clear();
                    searchResultLayout.setVisibility(View.GONE);
                    searchExplainText.setVisibility(View.GONE);
                    searchExplainLayout.setVisibility(View.GONE);
                    searchKeyText.setVisibility(View.VISIBLE);
                    searchKeyText.setText(keyword);
                    readAllTopicLayout.setVisibility(View.GONE);
                    noTopicLayout.setVisibility(View.GONE);
                    searchParentLayout.setVisibility(View.VISIBLE);
                    companySearchKeyText.setText(keyword);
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id){
                // Tapping a result only hides the keyboard; the row's data is not read here.
                hideKeyboard7();
            }
        });
    }

    /**
     * The header holds the result heading. The footer holds the create row and the view-all topic
     * and view-all company rows. Both are added to the list before initEvents sets the adapter.
     */
    private void initHeadAndFootViews() {
        headView = View.inflate(this, R.layout.dgq_search_listhead, null);
        listView.addHeaderView(headView);
        searchTopicResultLayout = (LinearLayout) headView
                .findViewById(R.id.ll_search_topic_result);
        searchTopicResultText = (TextView) headView
                .findViewById(R.id.tv_search_topic_result);
        // Captured right after inflation, before any search edits the text, so it keeps the
        // heading exactly as the layout defines it.
        topicResultLabel = searchTopicResultText.getText();

        View footView = View.inflate(this, R.layout.dgq_search_list_foot, null);
        listView.addFooterView(footView);
        listCreateTopicText = (TextView) footView
                .findViewById(R.id.tv_list_create_Topic);
        readAllText = (TextView) footView.findViewById(R.id.tv_readall);
        createListTopicLayout = (LinearLayout) footView
                .findViewById(R.id.ll_create_list_topic);
        readAllTopicLayout = (LinearLayout) footView
                .findViewById(R.id.ll_readall_topic);

        topicFootLayout = (LinearLayout) footView
                .findViewById(R.id.ll_topic_foot);
        readAllCompanyLayout = (LinearLayout) footView.findViewById(R.id.ll_readall_company);
        readAllCompanyText = (TextView) footView.findViewById(R.id.tv_readall_company);

    }

    private void searchTopic() {
        // Trimmed before tracking and before the request, so both the event and the request use
        // the trimmed keyword.
        keyword = searchEdit.getText().toString().trim();
        trackSearchEvent(true);
        this.showLoadingDialog("正在搜索...");
        // Passes 0 as the third argument where searchCompany passes 1; the other two arguments, 1
        // and 4, are the same in both.
        HttpRequest.request(ApiRequests.getTowntalkList(keyword, 1, 0, 4), new ResponseCallback() {
            @Override
            public void onSuccess(int errorCode, String msg, Object data) {
                TopicSearchActivity.this.removeLoadingDialog();
                // Only errorCode 0 fills the list. Any other code shows msg as a toast and leaves
                // the screen as it was.
                if (errorCode == 0) {
                    List<JjbTolkInfo> results = newestApi.parseTolkInfoList(data);
                    topicList.clear();
                    topicList.addAll(results);
                    listView.setLastPageSize(results.size());
                    adapter.notifyDataSetChanged();

                    // Default for a non-empty result: the results area and the header with the
                    // circle heading are shown, and the prompt rows are hidden. The topic footer
                    // with the create row is shown, and the company view-all row is hidden.
                    searchResultLayout.setVisibility(View.VISIBLE);
                    searchParentLayout.setVisibility(View.GONE);
                    searchTopicResultText.setText(topicResultLabel);
                    searchTopicResultLayout.setVisibility(View.VISIBLE);
                    topicFootLayout.setVisibility(View.VISIBLE);
                    listCreateTopicText.setText("创建“" + keyword + "”圈子");
                    readAllCompanyLayout.setVisibility(View.GONE);
                    // Zero results override the defaults above. The footer, the results area and
                    // the header are hidden, and the standalone create row appears instead. For
                    // keyword abc its text reads 创建《abc》圈子.
                    if (results.size() == 0) {
                        topicFootLayout.setVisibility(View.GONE);
                        searchResultLayout.setVisibility(View.GONE);
                        noTopicLayout.setVisibility(View.VISIBLE);
                        createTopicText.setText("创建《" + keyword + "》圈子");

                    }
                    if (results.size() == 0) {
                        searchTopicResultLayout.setVisibility(View.GONE);
                    }
                    // endMark 1 shows the view-all topic row. Any other value leaves the row's
                    // visibility unchanged, and the text watcher hides it on the next edit.
                    int endmark = JsonUtil2.getInt(data, "endMark");
                    if (endmark == 1) {
                        readAllTopicLayout.setVisibility(View.VISIBLE);
                        readAllText.setText("查看所有含“" + keyword + "”的圈子");
                    }

                } else {
                    showShortToast(msg);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, Object response) {
                TopicSearchActivity.this.removeLoadingDialog();
                TopicSearchActivity.this.showShortToast(msg);
            }
        });

    }

    private void searchCompany() {
        // Trimmed before tracking and before the request, as in searchTopic.
        keyword = searchEdit.getText().toString().trim();
        trackSearchEvent(false);
        showLoadingDialog("正在搜索...");
        HttpRequest.request(ApiRequests.getTowntalkList(keyword, 1, 1, 4), new ResponseCallback() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                removeLoadingDialog();
                // Any code other than 0 only removes the loading dialog; no toast appears and the
                // list is left untouched.
                if (code == 0) {
                    // Parsed with parseJjbTolkList, not the parseTolkInfoList that searchTopic
                    // uses.
                    List<JjbTolkInfo> results = newestApi.parseJjbTolkList(data);
                    topicList.clear();
                    topicList.addAll(results);
                    listView.setLastPageSize(results.size());
                    adapter.notifyDataSetChanged();
                    // Sets the header label to the company heading. searchTopic restores the
                    // circle heading.
                    if (results.size() > 0) {
                        searchTopicResultText.setText("公司结果：");
                        searchResultLayout.setVisibility(View.VISIBLE);
                        searchTopicResultLayout.setVisibility(View.VISIBLE);
                        searchParentLayout.setVisibility(View.GONE);
                        topicFootLayout.setVisibility(View.GONE);
                    } else {
                        // No companies: the hint bubble is reused with a no-result message,
                        // instead of showing the no-topic create row used for circles.
                        searchExplainText.setVisibility(View.VISIBLE);
                        searchExplainLayout.setVisibility(View.VISIBLE);
                        searchExplainText.setText("没有搜到任何结果");
                        searchResultLayout.setVisibility(View.GONE);
                        searchParentLayout.setVisibility(View.GONE);
                    }
                    // Unlike searchTopic, both endMark outcomes set the view-all row's visibility.
                    // A row left visible by an earlier company search is therefore hidden when
                    // endMark is not 1.
                    int endmark = JsonUtil2.getInt(data, "endMark");
                    if (endmark == 1) {
                        readAllCompanyLayout.setVisibility(View.VISIBLE);
                        readAllCompanyText.setText("查看所有含“" + keyword + "”的公司");
                    } else {
                        readAllCompanyLayout.setVisibility(View.GONE);
                    }


                }
            }

            @Override
            public void onFailure(int errorCode, String msg, Object response) {
                removeLoadingDialog();
                showShortToast(msg);
            }
        });
    }

    /**
     * Takes the window token from whichever view currently has focus. HIDE_NOT_ALWAYS leaves the
     * keyboard up if it was forced open.
     */
    protected void hideKeyboard7() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Reads keyword at call time, so callers must set it first. isCircle is true from searchTopic
     * and false from searchCompany. A JSONException only prints a stack trace, and the event is
     * still sent with whatever was already put.
     */
    private void trackSearchEvent(boolean isCircle) {
        JSONObject prop = new JSONObject();
        try {
            prop.put("query", keyword);
            prop.put("isCircle", isCircle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.trackEvent("queryEvent", prop);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:// 取消搜索
                saClick("搜索-取消", searchButton);
                TopicSearchActivity.this.finish();
                break;
            case R.id.ll_create_list_topic:
                // Both create rows send the trimmed box text to FoundTopicActivity as et_search.
                Intent intent = new Intent();
                intent.setClass(context, FoundTopicActivity.class);
                intent.putExtra("et_search", searchEdit.getText().toString()
                        .trim());
                startActivity(intent);
                break;
            case R.id.ll_noTopic:
                Intent noTopicIntent = new Intent();
                noTopicIntent.setClass(context, FoundTopicActivity.class);
                noTopicIntent.putExtra("et_search", searchEdit.getText()
                        .toString().trim());
                startActivity(noTopicIntent);
                break;
            case R.id.delete_all:
                // Clearing the text fires the text watcher, which restores the hint state.
                searchEdit.setText("");
                break;
            case R.id.ll_readall_topic:
                // Both view-all rows send the untrimmed box text as query and also store it in
                // keyword.
                Intent i = new Intent(getApplication(), SearchTopicAllActivity.class);
                keyword = searchEdit.getText().toString();
                i.putExtra("query", keyword);
                startActivity(i);
                break;
            case R.id.ll_readall_company:
                Intent t = new Intent(getApplication(), ReadAllCompanyActivity.class);
                keyword = searchEdit.getText().toString();
                t.putExtra("query", keyword);
                startActivity(t);
                break;
            case R.id.ll_search_start:
                // Both search rows require a login; without one, LoginActivity opens with type 0
                // and no search runs. The adapter gets the untrimmed text kept in
                // submittedKeyword, while the search methods trim their own copy.
                if (BaseApp.isLogin()) {
                    submittedKeyword = searchEdit.getText().toString();
                    searchTopic();
                    adapter.setKeyword(submittedKeyword);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    startActivity(LoginActivity.class, bundle);
                }
                break;
            case R.id.ll_search_company_start:
                if (BaseApp.isLogin()) {
                    submittedKeyword = searchEdit.getText().toString();
                    searchCompany();
                    adapter.setKeyword(submittedKeyword);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    startActivity(LoginActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }
}
