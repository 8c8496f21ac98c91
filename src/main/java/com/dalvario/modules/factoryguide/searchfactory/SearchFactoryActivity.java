/*
 * Screen for searching factories by keyword, with its start-up layout, tracking label and item-tap
 * behaviour chosen by the cdpFrom.from mode (1 to 5, defaulting to 1). A search clears factoryList
 * and passes that same list, the keyword and an xid cursor to the presenter. The adapter renders
 * this list too, so setSearchResult only has to notify the adapter. An empty cursor means a fresh
 * search, and the last item's xid asks for the next page. Keywords searched in this session are
 * collected in historyKeywords and merged into the stored history in onPause. Hot keywords are
 * loaded once a location lookup reports a city or fails.
 */
package com.dalvario.modules.factoryguide.searchfactory;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.SafeClickListener;
import com.dalvario.app.offlinepkg.FileHelper;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.callback.DataReceiver;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.bean.BaiduLocation;
import com.dalvario.common.location.BaiduLbsUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.model.CdpFrom;
import com.dalvario.modules.factoryguide.comment.CdpCommentActivity;
import com.dalvario.modules.factoryguide.searchfactory.adapter.FactoryAdapter;
import com.dalvario.modules.factoryguide.searchfactory.presenter.SearchPresenter;
import com.dalvario.modules.factoryguide.searchfactory.history.SearchHistoryStore;
import com.dalvario.modules.factoryguide.searchfactory.model.FactoryBean;
import com.dalvario.modules.factoryguide.searchfactory.model.KeywordsBean;
import com.dalvario.modules.factoryguide.searchfactory.view.FlowLayout;
import com.dalvario.modules.factoryguide.sharesalary.ShareSalaryActivity;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.srecyclerview.SRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFactoryActivity extends CustomBaseActivity<SearchPresenter> implements View.OnClickListener, SearchView {
    private EditText searchInput;
    private ImageView backButton;
    private TextView searchButton;
    private FlowLayout hotTagContainer,searchHistoryContainer;
    private TextView createFactoryButton;
    private ImageView deleteImage;
    private LinearLayout hotTagLayout, searchResultLayout, searchNoResultLayout, searchHistoryLayout, noDataLayout;
    private TextView titleText, contentText;
    private SRecyclerView recyclerView;
    /**
     * Last submitted search text. Refresh and load-more reuse it instead of re-reading the input
     * box.
     */
    private String keyword;
    /**
     * Mode that decides the initial layout, the tracking entrance label and what tapping a result
     * does.
     */
    private CdpFrom cdpFrom;
    /**
     * Shared by reference with the adapter and passed to every presenter search, so it must be
     * cleared in place and never reassigned.
     */
    private List<FactoryBean> factoryList = new ArrayList<>();;
    private FactoryAdapter adapter;
    private InputMethodManager inputMethodManager;
    private TextView tipsText;
    /**
     * Tracking properties collected by setSa and sent with the cdpSearch event after a fresh
     * search returns.
     */
    private JSONObject searchParams;
    /**
     * Keywords searched in this session, oldest first, each held once because a repeat is removed
     * before it is re-added.
     */
    private List<String> historyKeywords = new ArrayList<>();//历史搜索
    private int page = 1;
    /**
     * Last copy of the stored history loaded by initEvents or removeHistory. onPause branches on
     * whether it is null, empty or filled.
     */
    private List<String> historyList;

    @Override
    public SearchPresenter createBiz() {
        return new SearchPresenter(this);
    }

    @Override
    protected void setStartusBar() {
        setWhiteStatusBar();
        mImmersionBar.keyboardEnable(true, 16).init();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_search_factory;
    }


    @Override
    protected void initViews() {

        searchInput = (EditText) getViewByID(R.id.et_search_content);
        backButton = (ImageView) getViewByID(R.id.iv_back);
        searchButton = (TextView) getViewByID(R.id.tv_search_factory);
        hotTagContainer = (FlowLayout) getViewByID(R.id.hot_tag_container);
        searchHistoryContainer = (FlowLayout) getViewByID(R.id.search_history_container);
        searchHistoryLayout = (LinearLayout) getViewByID(R.id.search_history_layout);
        recyclerView = (SRecyclerView) getViewByID(R.id.recycler_view);
        deleteImage = (ImageView) getViewByID(R.id.iv_delete_image);
        noDataLayout = (LinearLayout) getViewByID(R.id.ll_no_data);
        titleText = (TextView) getViewByID(R.id.tv_title);
        contentText = (TextView) getViewByID(R.id.tv_content);
        createFactoryButton = (TextView) getViewByID(R.id.create_factory);
        hotTagLayout = (LinearLayout) getViewByID(R.id.hot_tag_layout);
        searchResultLayout = (LinearLayout) getViewByID(R.id.search_result);
        searchNoResultLayout = (LinearLayout) getViewByID(R.id.search_no_result);
        tipsText = (TextView) getViewByID(R.id.tv_tips);
    }


    /**
     * Reads the views found in initViews, so it relies on them being set. The adapter is created
     * only near the end, after the listeners that use it.
     */
    @Override
    protected void initEvents() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);//显示或隐藏键盘的方法
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int keyCode, KeyEvent keyEvent) {
                // IME_ACTION_SEARCH comes from the keyboard's search key, and IME_NULL comes from
                // an Enter key. Returning true consumes either one.
                if (keyCode==EditorInfo.IME_ACTION_SEARCH||keyCode==EditorInfo.IME_NULL) {
                    showLoadingDialog("搜索中..",false);
                    keyword = searchInput.getText().toString();
                    // Clearing and notifying before the request removes old results at once. The
                    // empty cursor marks this as a first-page search.
                    factoryList.clear();
                    // The adapter is created further down in initEvents, so it is null-checked
                    // here.
                    if (adapter!=null){
                    adapter.notifyDataSetChanged();}
                    mvpBiz.searchFactory(factoryList, keyword, "");
                    setSa("searchWord", keyword);
                    if (tipsText.getVisibility() == View.VISIBLE) {
                        tipsText.setVisibility(View.GONE);
                    }
                    if (noDataLayout.getVisibility() == View.VISIBLE) {
                        noDataLayout.setVisibility(View.GONE);
                    }
                    hotTagLayout.setVisibility(View.GONE);
                    searchResultLayout.setVisibility(View.VISIBLE);
                    // Dropping focusability keeps the keyboard from reappearing. The input's click
                    // listener restores it.
                    searchInput.setFocusable(false);
                    if (inputMethodManager.isActive()){
                        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);//输入完后隐藏键盘
                    }
                   // Moves a repeated keyword to the end so the newest is last. For example,
                   // ["a","b"] followed by a search for "a" becomes ["b","a"]. An empty keyword is
                   // not recorded.
                   if (!TextUtil.isEmpty(keyword)){
                        if (historyKeywords!=null&&historyKeywords.contains(keyword)){
                            historyKeywords.remove(keyword);
                        }
                       historyKeywords.add(keyword);
                    }
                    // Removes the keyword from the stored history, so that onPause can append it
                    // again at the end.
                    removeHistory(keyword);
                    searchHistoryLayout.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String searchText = searchInput.getText().toString();
                if (TextUtil.isEmpty(searchText)) {
                    searchButton.setClickable(false);
                    searchButton.setTextColor(Color.parseColor("#747474"));
                } else if (TextUtil.isEmpty(searchText.trim())) {
                    searchButton.setClickable(false);
                    searchButton.setTextColor(Color.parseColor("#747474"));
                } else {
                    searchButton.setClickable(true);
                    searchButton.setTextColor(Color.parseColor("#191919"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchInput.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Restores the focus that a submitted search removed, then shows the
                        // keyboard for the box.
                        searchInput.setFocusable(true);
                        searchInput.setFocusableInTouchMode(true);
                        searchInput.requestFocus();
                        searchInput.findFocus();
                        inputMethodManager.showSoftInput(searchInput,InputMethodManager.RESULT_SHOWN);
                    }
                }
        );
        backButton.setOnClickListener(this);
        deleteImage.setOnClickListener(this);

        searchButton.setOnClickListener(new com.dalvario.app.base.SafeClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                showLoadingDialog("搜索中..",false);
                keyword = searchInput.getText().toString();
                factoryList.clear();
                adapter.notifyDataSetChanged();
                mvpBiz.searchFactory(factoryList, keyword, "");
                setSa("searchWord", keyword);
                if (tipsText.getVisibility() == View.VISIBLE) {
                    tipsText.setVisibility(View.GONE);
                }
                if (noDataLayout.getVisibility() == View.VISIBLE) {
                    noDataLayout.setVisibility(View.GONE);
                }
                hotTagLayout.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.VISIBLE);
                searchInput.setFocusable(false);
                if (inputMethodManager.isActive()){
                    inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);//输入完后隐藏键盘
                }
                if (!TextUtil.isEmpty(keyword)){
                    if (historyKeywords!=null&&historyKeywords.contains(keyword)){
                        historyKeywords.remove(keyword);
                    }
                    historyKeywords.add(keyword);
                }
                removeHistory(keyword);
                searchHistoryLayout.setVisibility(View.GONE);
            }
        });


        // Must follow setOnClickListener above, because setting a click listener makes a view
        // clickable again. The text watcher re-enables the button once the text is non-blank.
        searchButton.setClickable(false);

        deleteImage.setOnClickListener(this);
        createFactoryButton.setOnClickListener(this);

        // When no mode is stored, the screen falls back to mode 1, plain search.
        cdpFrom = (CdpFrom) BaseApp.getInstance().getDataTable("cdp_from", true);
        if (cdpFrom == null) {
            cdpFrom = new CdpFrom();
            cdpFrom.from = 1;
        }

        searchParams = new JSONObject();
        if (cdpFrom != null) {
            // Mode 1 keeps the hot tags. Modes 2 and 4 (comment flow, see CdpCommentActivity
            // below) and modes 3 and 5 (salary flow, see ShareSalaryActivity) hide the hot tags,
            // clear the hint and show a prompt. Each mode records its own saEntrance label.
            switch (cdpFrom.from) {
                case 1:
                    try {
                        searchParams.put("saEntrance", "搜索");
                        noDataLayout.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2: case 4:

                    hotTagLayout.setVisibility(View.GONE);
                    searchInput.setHint("");
                    tipsText.setVisibility(View.VISIBLE);
                    tipsText.setText("请输入您要点评的工厂名称");
                    noDataLayout.setVisibility(View.VISIBLE);
                    titleText.setText("请先确认你要点评的工厂");
                    contentText.setText("点击顶部输入框输入您要点评的工厂名称");
                    try {
                        searchParams.put("saEntrance", "点评");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3: case 5:

                    hotTagLayout.setVisibility(View.GONE);
                    tipsText.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    tipsText.setText("请输入您要晒工资的工厂名称");
                    searchInput.setHint("");
                    try {
                        searchParams.put("saEntrance", "晒工资");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        //获取搜索历史
        historyList = SearchHistoryStore.getHistory();
        // Stored history, when present, replaces the no-data layout in every mode. Without
        // history, only mode 1 hides that layout.
        if (historyList!=null&&historyList.size()>0){
            searchHistoryLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            setSearchHistory(historyList);
        }else {
            searchHistoryLayout.setVisibility(View.GONE);
            if (cdpFrom != null) {
                if (cdpFrom.from == 1) {
                    noDataLayout.setVisibility(View.GONE);
                }else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        //获取地区
        startLocation();

        //刷新
        recyclerView.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                // Reloads the first page for the last submitted keyword. Text typed into the box
                // but not submitted is ignored.
                factoryList.clear();
                adapter.notifyDataSetChanged();
                mvpBiz.searchFactory(factoryList, keyword, "");
                setSa("searchWord", keyword);
                if (tipsText.getVisibility() == View.VISIBLE) {
                    tipsText.setVisibility(View.GONE);
                }
                if (noDataLayout.getVisibility() == View.VISIBLE) {
                    noDataLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void loading() {
                //加载
                if (noDataLayout.getVisibility() == View.VISIBLE) {
                    noDataLayout.setVisibility(View.GONE);
                }
                if (tipsText.getVisibility() == View.VISIBLE) {
                    tipsText.setVisibility(View.GONE);
                }

                // Uses the xid of the last loaded factory as the cursor. For example, with 20
                // items loaded it passes the xid at index 19. setSearchResult treats a non-empty
                // lastXid as a load-more reply and ends the loading state rather than the refresh
                // state.
                if (factoryList != null && factoryList.size() > 0) {
                    mvpBiz.searchFactory(factoryList, keyword, factoryList.get(factoryList.size() - 1).xid);
                } else {
                    mvpBiz.searchFactory(factoryList, keyword, "");
                }
            }
        });
        adapter = new FactoryAdapter(factoryList, context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new FactoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(FactoryBean item) {
                // Mode 1 opens the local detail page file for the item's secret_id in a web view.
                // Modes 2 and 3 open the comment or salary screen with the item under
                // "cdpcompany", or the login screen when logged out. Modes 4 and 5 post the item
                // on the default EventBus and close this screen.
                switch (cdpFrom.from) {
                    case 1:
                        Intent intent = new Intent(SearchFactoryActivity.this, WhiteWebviewActivity.class);
                        intent.putExtra("loadurl", "file:///" + FileHelper.getDetailPagePath(context) + item.secret_id);
                        startActivity(intent);
                        break;
                    case 2:
                        if (BaseApp.isLogin()) {
                            startActForResult(CdpCommentActivity.class, item, "cdpcompany", new DataReceiver() {
                                @Override
                                public void onReceived(Object o) {
                                }
                            });
                        }else {
                            startActivity(LoginActivity.class);
                        }
                        // This screen is added to the app's activity stack whether or not the
                        // login screen was opened.
                        BaseApp.ActivityStack.getInstance().addActivity(SearchFactoryActivity.this);
                        break;
                    case 3:
                        if(BaseApp.isLogin()){
                            startActForResult(ShareSalaryActivity.class, item, "cdpcompany", new DataReceiver() {
                                @Override
                                public void onReceived(Object o) {
                                }
                            });
                    }else {
                            startActivity(LoginActivity.class);
                        }
                        BaseApp.ActivityStack.getInstance().addActivity(SearchFactoryActivity.this);
                        break;
                    case 4:
                        EventBus.getDefault().post(item);
                        finish();
                        break;
                    case 5:
                        EventBus.getDefault().post(item);
                        finish();
                        break;
                }
            }
        });
    }

    //移除该字词
    private void removeHistory(String keyword) {
        // Reloads the stored history, removes one occurrence of the keyword and saves the list
        // back. historyList is replaced by the reloaded copy, which onPause then works on.
        historyList = SearchHistoryStore.getHistory();
        if (historyList!=null){
            if (historyList.contains(keyword)){
                historyList.remove(keyword);
            }
            SearchHistoryStore.saveHistory(historyList);
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        // When nothing was stored at start-up (null or empty), this session's keywords become the
        // stored history as they are.
        if (historyKeywords!=null&&historyKeywords.size()>0&&historyList==null){
            SearchHistoryStore.saveHistory(historyKeywords);
        }else if (historyKeywords!=null&&historyKeywords.size()>0&&historyList.size()==0){
            SearchHistoryStore.saveHistory(historyKeywords);
        }
        // Merges so that this session's keywords end the list in search order. For example,
        // suppose the store holds ["x","y","z"] and the session searched "y" and then "w". Each
        // search's removeHistory leaves the store as ["x","z"], and this block saves
        // ["x","z","y","w"].
        if (historyList!=null&&historyList.size()>0){
            if (historyKeywords!=null){
                removeHistory(keyword);
                historyList.removeAll(historyKeywords);
                historyList.addAll(historyKeywords);
            }
            SearchHistoryStore.saveHistory(historyList);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete_image:
                // Clears the view, both in-memory lists and the store, so that onPause has nothing
                // left to write back.
                searchHistoryLayout.setVisibility(View.GONE);
                historyList.clear();
                historyKeywords.clear();
                SearchHistoryStore.clearHistory();
                //清除历史记录
                break;
            case R.id.create_factory:
                // Factory creation requires login. The current mode is passed along in the intent
                // as "cdp_from".
                if (BaseApp.isLogin()){
                    BaseApp.ActivityStack.getInstance().addActivity(this);
                    Intent intent = new Intent(SearchFactoryActivity.this, CreateFactoryActivity.class);
                    intent.putExtra("cdp_from", cdpFrom);
                    startActivity(intent);
                }else {
                    starLoginActivity();
                }
                break;
            default:
        }

    }

    private void startLocation() {
        BaiduLbsUtil.get(context).setBaiduLocatinListener(new BaiduLbsUtil.BaiduLocationListener() {
            @Override
            public void onLocation(BaiduLocation baiduLocation) {
                // Hot keywords are requested for the located city. On failure they are requested
                // with an empty city.
                mvpBiz.loadKeywords(baiduLocation.city);
            }

            @Override
            public void fail(int i) {
                mvpBiz.loadKeywords("");
            }
        });
    }

    @Override
    public void setSearchResult(List<FactoryBean> list, String lastXid) {
        removeLoadDialog();
        adapter.notifyDataSetChanged();
        // An empty lastXid marks a fresh search. Only a fresh search ends the refresh state,
        // records whether there were results and sends the tracking event.
        if (TextUtil.isEmpty(lastXid)) {
            recyclerView.refreshComplete();
            if (list != null && list.size() > 0) {
                setSa("searchResults", "有结果");
            } else {
                setSa("searchResults", "无结果");
            }
            if (searchParams != null) {
                SensorsTracker.trackEvent("cdpSearch", searchParams);
            }
        } else {
            recyclerView.loadingComplete();
        }

        if (list != null) {
            // Only an empty reply to a fresh search shows the no-result layout; an empty
            // load-more page keeps the results already loaded.
            if (TextUtil.isEmpty(lastXid) && list.size() == 0) {
                searchNoResultLayout.setVisibility(View.VISIBLE);
                searchResultLayout.setVisibility(View.GONE);
            } else {
                searchNoResultLayout.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // A null list, on a fresh or a load-more reply, shows the no-result layout.
            searchNoResultLayout.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void searchError(String error) {
        // Only the dialog is dismissed. The list and the layouts stay as they were.
        removeLoadDialog();
        showShortToast(error);
    }

    //历史搜索词
    public void setSearchHistory( final List<String> history) {
        LayoutInflater inflater = LayoutInflater.from(this);
        TextView tv;
        int count = 0;
        // Walks from the end of the list, newest first, and shows at most 8 entries. A label
        // longer than 8 characters is cut, so "ABCDEFGHIJ" shows "ABCDEFGH...", but a tap still
        // searches the full text.
        for (int i = history.size()-1; i>= 0; i--) {
            if (count>=8)
                break;
            tv = (TextView) inflater.inflate(R.layout.hot_tag_view, searchHistoryContainer, false);
            final int position = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fills the box with the full entry, hides the keyboard and runs the search
                    // through the search button's click handler.
                    searchInput.setText(history.get(position));
                    searchInput.setSelection(history.get(position).length());
                    searchInput.setFocusable(false);
                    if (inputMethodManager.isActive()){
                        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);//输入完后隐藏键盘
                    }
                    searchButton.setClickable(true);
                    searchButton.performClick();
                }
            });
            if (history.get(i).length()>8){
                tv.setText(history.get(i).substring(0,8)+"...");
            }else {tv.setText(history.get(i));}

            searchHistoryContainer.addView(tv);
            count++;
        }
    }


    //推荐关键词
    @Override
    public void setSearchKeywords(final List<KeywordsBean> keywords) {
        LayoutInflater inflater = LayoutInflater.from(this);
        TextView tv;
        // Old tags are removed first, so a new keyword list replaces the old one.
        hotTagContainer.removeAllViews();
        for (int i = 0; i < keywords.size(); i++) {
            tv = (TextView) inflater.inflate(R.layout.hot_tag_view, hotTagContainer, false);
            final int position = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tag displays getName() but searches for getSearch(), so the shown text and
                    // the searched text can differ.
                    searchInput.setText(keywords.get(position).getSearch());
                    searchInput.setSelection(keywords.get(position).getSearch().length());
                    searchInput.setFocusable(false);
                    if (inputMethodManager.isActive()){
                        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);//输入完后隐藏键盘
                    }
                    searchButton.setClickable(true);
                    searchButton.performClick();
                }
            });
            tv.setText(keywords.get(i).getName());
            hotTagContainer.addView(tv);
        }
    }

    @Override
    public void keywordsError(String error) {
        showShortToast(error);
    }

    /**
     * Overwrites any earlier value under the same key. The cdpSearch event therefore carries the
     * latest searchWord and searchResults.
     */
    public void setSa(String name, String desc) {
        if (searchParams != null) {
            try {
                searchParams.put(name, desc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
