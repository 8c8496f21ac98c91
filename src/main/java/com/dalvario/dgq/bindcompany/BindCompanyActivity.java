/*
 * Drives a screen for choosing a factory and binding to it. On start it asks for coarse location
 * and loads recommended and nearby factories, falling back to an empty city and 0,0 if location is
 * refused or unavailable. It also runs keyword searches with refresh and load-more paging. Tapping
 * an unbound entry opens a confirmation dialog that calls bindCompany. mvpBiz reports back through
 * the BindCompanyView callbacks, and each callback closes the loading dialog opened before its
 * request. searchData is the list handed to searchCompany and is the list the result screen reads,
 * while sensorsProps collects search analytics that are sent after a first-page search.
 */
package com.dalvario.dgq.bindcompany;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.bean.BaiduLocation;
import com.dalvario.common.location.BaiduLbsUtil;
import com.dalvario.common.rxutil2.rxpermissions.OnPermissionListener;
import com.dalvario.common.rxutil2.rxpermissions.RxPermissionsUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.bindcompany.adapter.CompanyInfoAdapter;
import com.dalvario.dgq.bindcompany.biz.BindCompanyBiz;
import com.dalvario.dgq.bindcompany.model.BindCompanyBean;
import com.dalvario.dgq.bindcompany.model.CompanyInfoBean;
import com.dalvario.model.H5Result;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.SwitchDialog;
import com.dalvario.widget.srecyclerview.SRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BindCompanyActivity extends CustomBaseActivity<BindCompanyBiz> implements View.OnClickListener, BindCompanyView{
    /**搜索工厂内容EditText*/
    private EditText searchEditText;
    /**返回按钮*/
    private ImageView backIcon;
    /**搜索工厂*/
    private TextView searchFactoryText;
    /**推荐工厂*/
    private LinearLayout recommendLayout;
    /**附近工厂*/
    private LinearLayout nearFactoryLayout;
    /**暂无推荐和附近工厂*/
    private LinearLayout noRecommendNearLayout;
    /**搜索结果*/
    private LinearLayout searchResultLayout;
    /**没有搜索结果*/
    private LinearLayout searchNoResultLayout;
    /**搜索结果*/
    private SRecyclerView searchResultList;
    /**推荐工厂列表*/
    private SRecyclerView recommendList;
    /**附近工厂列表*/
    private SRecyclerView nearList;
    /**
     * Outer scroller that holds both the recommended and the nearby lists.
     */
    private NestedScrollView scrollView;
    /**
     * Y position of the last ACTION_DOWN on the scroll view, used to measure how far a drag has
     * moved.
     */
    private float touchStartY;
    /**推荐工厂data*/
    private List<CompanyInfoBean> recommendData = new ArrayList<>();
    /**附近工厂data*/
    private List<CompanyInfoBean> nearData = new ArrayList<>();
    /**搜索工厂data*/
    private List<CompanyInfoBean> searchData = new ArrayList<>();

    /**推荐工厂adapter*/
    private CompanyInfoAdapter recommendAdapter;
    /**附近工厂adapter*/
    private CompanyInfoAdapter nearAdapter;
    /**搜索工厂adapter*/
    private CompanyInfoAdapter searchAdapter;
    /**
     * Last submitted keyword; refresh and load-more reuse it instead of rereading the field.
     */
    private String searchWord;
    private InputMethodManager inputMethodManager;
    /**
     * Read from the "is_bind" intent extra, default false; it decides what setBindFactory does
     * after a successful bind.
     */
    private boolean isBindMode;
    /**
     * Analytics properties filled by setSa and sent as the "cdpSearch" event.
     */
    private JSONObject sensorsProps;

    @Override
    public BindCompanyBiz createBiz() {
        return new BindCompanyBiz(this);
    }
    @Override
    protected void setStartusBar() {
        setWhiteStatusBar();
        mImmersionBar
                .keyboardEnable(true,
                        16)
                .init();
    }
    @Override
    protected int getLayoutID() {
        return R.layout.activity_bind_company;
    }
    @Override
    protected void initViews() {
        searchEditText = (EditText) getViewByID(R.id.et_search_content);
        backIcon = (ImageView) getViewByID(R.id.iv_back);
        searchFactoryText = (TextView) getViewByID(R.id.tv_search_factory);
        recommendLayout = (LinearLayout) getViewByID(R.id.ll_recommend);
        nearFactoryLayout = (LinearLayout) getViewByID(R.id.ll_near_factory);
        noRecommendNearLayout = (LinearLayout) getViewByID(R.id.ll_no_recommend_near);
        searchResultLayout = (LinearLayout) getViewByID(R.id.ll_search_result);
        searchNoResultLayout = (LinearLayout) getViewByID(R.id.ll_search_no_result);
        searchResultList = (SRecyclerView) getViewByID(R.id.recycler_view);
        recommendList = (SRecyclerView) getViewByID(R.id.rv_recommend);
        nearList = (SRecyclerView) getViewByID(R.id.rv_near);
        scrollView = (NestedScrollView) getViewByID(R.id.scroll_view);
    }

    @Override
    protected void initEvents() {
        // The mode must be read here because setBindFactory depends on it later.
        isBindMode = this.getIntent().getBooleanExtra("is_bind",false);
        inputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is accepted too, so an Enter key that reports no action also starts a
                // search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    showLoadingDialog("搜索中..", false);
                    searchWord = searchEditText.getText().toString();
                    // Old results are cleared and the adapter notified before the request, so a
                    // new search never shows the previous keyword's rows.
                    searchData.clear();
                    if(searchAdapter!=null){
                        searchAdapter.notifyDataSetChanged();
                    }
                    mvpBiz.searchCompany(searchData, searchWord,"");
                    setSa("searchWord",searchWord);
                    // Focus is removed so the keyboard stays closed; the click listener below
                    // makes the field focusable again when tapped.
                    searchEditText.setFocusable(false);
                    if(inputMethodManager.isActive())
                        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    showSearchResults();
                    return true;
                }
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A whitespace-only entry counts as empty; for "  " the trim is empty, so the
                // button stays grey (#747474) and cannot be clicked.
                String string = searchEditText.getText().toString();
                if(TextUtil.isEmpty(string)){
                    searchFactoryText.setClickable(false);
                    searchFactoryText.setTextColor(Color.parseColor("#747474"));
                }else{
                    if(TextUtil.isEmpty(string.trim())){
                        searchFactoryText.setClickable(false);
                        searchFactoryText.setTextColor(Color.parseColor("#747474"));
                    }else{
                        searchFactoryText.setClickable(true);
                        searchFactoryText.setTextColor(Color.parseColor("#191919"));
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                searchEditText.setFocusable(true);
                searchEditText.setFocusableInTouchMode(true);
                searchEditText.requestFocus();
                searchEditText.findFocus();
                // SHOW_FORCED opens the keyboard even though focus was only just restored in the
                // lines above.
                inputMethodManager.showSoftInput(searchEditText,InputMethodManager.SHOW_FORCED);
            }
        });
        // Starts the location request and the recommended and nearby load as soon as the events
        // are set up.
        requestLocationAndSearch();
        backIcon.setOnClickListener(this);
        // Runs the same steps as the keyboard search action, behind a debounced click listener.
        searchFactoryText.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                showLoadingDialog("搜索中..", false);
                searchWord = searchEditText.getText().toString();
                searchData.clear();
                searchAdapter.notifyDataSetChanged();
                mvpBiz.searchCompany(searchData, searchWord,"");
                setSa("searchWord",searchWord);
                searchEditText.setFocusable(false);
                if(inputMethodManager.isActive())
                    inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                showSearchResults();
            }
        });
        // The text watcher only reacts to changes, so the button is disabled here to match the
        // empty starting field.
        searchFactoryText.setClickable(false);
        sensorsProps = new JSONObject();
        searchResultList.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                searchData.clear();
                searchAdapter.notifyDataSetChanged();
                mvpBiz.searchCompany(searchData, searchWord,"");
                setSa("searchWord",searchWord);
            }
            @Override
            public void loading() {
                // Load-more sends the xid of the last loaded row as the cursor; with 20 rows it
                // uses searchData.get(19).xid, and with no rows it asks for the first page with
                // "".
                if(searchData!=null&&searchData.size()>0)
                    mvpBiz.searchCompany(searchData, searchWord, searchData.get(searchData.size()-1).xid);
                else
                    mvpBiz.searchCompany(searchData, searchWord,"");
            }
        });
        // The search adapter wraps searchData itself, so rows the request adds to that list show
        // after notifyDataSetChanged.
        searchAdapter = new CompanyInfoAdapter(searchData,context);
        searchResultList.setAdapter(searchAdapter);
        searchAdapter.setOnCompanySelectListener(new CompanyInfoAdapter.OnCompanySelectListener() {
            @Override
            public void onCompanySelected(CompanyInfoBean companyInfo) {
                onCompanyClick(companyInfo);
            }
        });
        recommendAdapter = new CompanyInfoAdapter(recommendData,context);
        recommendList.setNestedScrollingEnabled(false);
        setLayoutManager(recommendList);
        recommendList.setAdapter(recommendAdapter);
        recommendAdapter.setOnCompanySelectListener(new CompanyInfoAdapter.OnCompanySelectListener() {
            @Override
            public void onCompanySelected(CompanyInfoBean companyInfo) {
                onCompanyClick(companyInfo);
            }
        });
        nearAdapter = new CompanyInfoAdapter(nearData,context);
        nearList.setNestedScrollingEnabled(false);
        setLayoutManager(nearList);
        nearList.setAdapter(nearAdapter);
        nearAdapter.setOnCompanySelectListener(new CompanyInfoAdapter.OnCompanySelectListener() {
            @Override
            public void onCompanySelected(CompanyInfoBean companyInfo) {
                onCompanyClick(companyInfo);
            }
        });

        // A drag of more than 30 pixels from the touch-down point hides the keyboard; returning
        // false leaves the touch for the scroll view to handle as usual.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(Math.abs(event.getY() - touchStartY) > 30){
                            if(inputMethodManager.isActive())
                                inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                        }
                        break;
                }
                return false;
            }
        });
    }
    /**
     * Gives a list a vertical LinearLayoutManager; with nested scrolling off, the enclosing
     * NestedScrollView does the scrolling.
     */
    public void setLayoutManager(SRecyclerView listView){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        listView.setLayoutManager(linearLayoutManager);
        listView.setHasFixedSize(true);
        listView.setNestedScrollingEnabled(false);
    }

    /**
     * A null entry is ignored and an already bound one only shows a toast. Otherwise the dialog
     * text has the name, plus an address line only when address is non-empty, and secret_id is
     * passed as the company id.
     */
    private void onCompanyClick(CompanyInfoBean companyInfo){
        if(companyInfo != null){
            if(companyInfo.is_bind){
                showShortToast("亲,这个厂已经绑定了哦");
            }else{
                if (TextUtil.isEmpty(companyInfo.address)){
                    showBindDialog("名称：" + companyInfo.name, companyInfo.secret_id);
                } else {
                    showBindDialog("名称：" + companyInfo.name + "\n地址：" + companyInfo.address, companyInfo.secret_id);
                }
            }
        }

    }

    /**
     * 搜索列表
     * */
    private void showSearchResults(){
        // Shows only the result container; setSearchFactory later switches between it and the
        // no-result view.
        searchResultLayout.setVisibility(View.VISIBLE);
        recommendLayout.setVisibility(View.GONE);
        nearFactoryLayout.setVisibility(View.GONE);
        noRecommendNearLayout.setVisibility(View.GONE);
        searchNoResultLayout.setVisibility(View.GONE);
    }

    /**
     * 绑定提示Dialog
     * */
    private void showBindDialog(String content,final String companyId){
        // Outside taps cannot close the dialog, so the user must pick confirm or cancel.
        final SwitchDialog dialog = new SwitchDialog(this, "请确认绑定信息", content, "确定", "取消");
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new SwitchDialog.SwitchDialogListener() {
            @Override
            public void onConfirm() {
                // The loading dialog opened here is closed by setBindFactory or bindError when the
                // bind request ends.
                showLoadingDialog("加载中...", false);
                mvpBiz.bindCompany(companyId);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.showTips();
    }

    @Override
    public void setRecommendNearFactory(BindCompanyBean bindCompanyBean) {
        removeLoadDialog();
        // The two lists are read without null checks, so both recommend_list and nearby_list must
        // be non-null.
        boolean isEmptyRecommend = bindCompanyBean.recommend_list.size() == 0;
        boolean isEmptyNear = bindCompanyBean.nearby_list.size() == 0;
        // When both lists are empty the whole scroll view is hidden and only the empty-state
        // layout shows.
        if(isEmptyRecommend && isEmptyNear){
            scrollView.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.GONE);
            nearFactoryLayout.setVisibility(View.GONE);
            noRecommendNearLayout.setVisibility(View.VISIBLE);
        }else{
            scrollView.setVisibility(View.VISIBLE);
        }
        if(isEmptyRecommend){
            recommendLayout.setVisibility(View.GONE);
        }else{
            recommendLayout.setVisibility(View.VISIBLE);
            // New rows are added to the lists already held by the adapters.
            recommendData.addAll(bindCompanyBean.recommend_list);
            recommendAdapter.notifyDataSetChanged();
        }

        if(isEmptyNear){
            nearFactoryLayout.setVisibility(View.GONE);
        }else{
            nearFactoryLayout.setVisibility(View.VISIBLE);
            nearData.addAll(bindCompanyBean.nearby_list);
            nearAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setSearchFactory(List<CompanyInfoBean> list, String type) {
        removeLoadDialog();
        searchAdapter.notifyDataSetChanged();

        // An empty type marks a first-page search, which ends the refresh and records and sends
        // analytics; any other type ends a load-more only.
        if (TextUtil.isEmpty(type)) {
            searchResultList.refreshComplete();
            if (searchData!=null&&searchData.size()>0)
                setSa("searchResults","有结果");
            else
                setSa("searchResults","无结果");

            if (sensorsProps!=null)
                SensorsTracker.trackEvent("cdpSearch", sensorsProps);
        } else {
            searchResultList.loadingComplete();
        }
        // The no-result view is shown when searchData is null or empty; otherwise the result list
        // is shown.
        if(searchData!=null){
            if(searchData.size() == 0){
                searchNoResultLayout.setVisibility(View.VISIBLE);
                searchResultLayout.setVisibility(View.GONE);
            }else{
                searchNoResultLayout.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.VISIBLE);
            }
        }else{
            searchNoResultLayout.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBindFactory(String msg) {
        removeLoadDialog();
        // In bind mode the caller is sent H5Result(1) and the screen closes. Otherwise an empty
        // BindCompanyBean event is posted and a web view is opened.
        if(isBindMode){
            EventBus.getDefault().post(new H5Result(1));
            finish();
        }else{
            EventBus.getDefault().post(new BindCompanyBean());
            Intent intent = new Intent(context, WhiteWebviewActivity.class);
            String indexPath = FileHelper.getIndexHtmlPath(context);
            // The loadurl extra is set only when a local index path exists; the web view activity
            // is started either way.
            if(!TextUtil.isEmpty(indexPath)){
                String url = "file:///" + indexPath;
                intent.putExtra("loadurl", url + "?menu=config&value=%E6%8D%A2%E7%BB%91%E5%B7%A5%E5%8E%82&bind=1#/bind");
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * Failure of the recommended and nearby load; each error callback closes the loading dialog
     * before showing the message.
     */
    @Override
    public void error(String msg) {
        removeLoadDialog();
        showShortToast(msg);
    }

    @Override
    public void searchError(String msg) {
        removeLoadDialog();
        showShortToast(msg);
    }

    @Override
    public void bindError(String msg) {
        removeLoadDialog();
        showShortToast(msg);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Only the back icon uses this listener; the keyboard is hidden before the screen closes.
        switch (v.getId()){
            case R.id.iv_back:
                if(inputMethodManager.isActive())
                    inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                finish();
                break;
        }
    }

    private void requestLocationAndSearch(){
        // Every branch opens the loading dialog before loading factories, and
        // setRecommendNearFactory or error closes it.
        RxPermissionsUtil.get().init(this).requestEach(new OnPermissionListener() {
            @Override
            public void onSuccess() {
                showLoadingDialog("搜索中..", false);
                BaiduLbsUtil.get(context).setBaiduLocatinListener(new BaiduLbsUtil.BaiduLocationListener() {
                    @Override
                    public void onLocation(BaiduLocation baiduLocation) {
                        mvpBiz.loadRecommendNearFactory(baiduLocation.city,baiduLocation.lat,baiduLocation.lng);
                    }

                    @Override
                    public void fail(int result) {
                        // When location fails, the same load runs with an empty city and
                        // coordinates 0,0.
                        mvpBiz.loadRecommendNearFactory("",0,0);
                    }
                });
            }

            @Override
            public void onRefuse() {
                showLoadingDialog("搜索中..", false);
                mvpBiz.loadRecommendNearFactory("",0,0);
            }

            @Override
            public void onNext() {
                showLoadingDialog("搜索中..", false);
                mvpBiz.loadRecommendNearFactory("",0,0);
            }
        },Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Stores one analytics property and overwrites any earlier value for the same key; a
     * JSONException is printed and the property is skipped.
     */
    public void setSa(String key,String value){
        if (sensorsProps!=null){
            try {
                sensorsProps.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
