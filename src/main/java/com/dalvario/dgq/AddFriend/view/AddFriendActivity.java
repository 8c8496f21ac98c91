/*
 * Runs the find-and-invite-friends screen: a tab pager with a pull-to-refresh phone-contacts page
 * and a hometown-fellows page, plus colleague list state, all loaded by an AddFriendBiz presenter
 * that reports back through the AddFriendView callbacks here. Each list's refresh listener asks
 * the presenter to load. Results come back into doRefreshUI for fellows and colleagues, or into
 * doReFreshFriendUI and completeFriendRefresh for contacts, which fill the same list objects the
 * adapters were built on. initViews must run before initEvents, because initEvents wires listeners
 * to the views found there. Hometown binding goes through a province/city picker and a
 * confirmation dialog; company binding goes out to CompanyListActivity and is rechecked in
 * onResume through a stored isband flag.
 */
package com.dalvario.dgq.AddFriend.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.AddFriend.adapter.SearchResultAdapter;
import com.dalvario.dgq.AddFriend.adapter.TabPagerAdapter;
import com.dalvario.dgq.AddFriend.biz.AddFriendBiz;
import com.dalvario.dgq.AddFriend.biz.CompanyStatusBiz;
import com.dalvario.dgq.AddFriend.model.SearchOrInviteInfo;
import com.dalvario.dgq.CompanyListActivity;
import com.dalvario.dgq.adapter.CityAdapter;
import com.dalvario.dgq.adapter.ProvinceAdapter;
import com.dalvario.dgq.base.BaseNeedLoginActivity;
import com.dalvario.dgq.dao.ContactsDao;
import com.dalvario.dgq.dao.impl.ContactsDaoI;
import com.dalvario.dgq.entity.CityModel;
import com.dalvario.dgq.entity.ProvinceModel;
import com.dalvario.dgq.entity.SearchOrInviteInfoOther;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.entity.enums.SearchAndInviteType;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.dalvario.api.SearchOrInviteParser;
import com.dalvario.dgq.share.QqShareHelper;
import com.dalvario.dgq.util.AreaXmlParser;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.dgq.wxapi.WXShare;
import com.dalvario.enums.ALVActionType;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 查找添加好友页面
 *
 */
public class AddFriendActivity extends BaseNeedLoginActivity<AddFriendBiz> implements View.OnClickListener, AddFriendView {
    @Override
    public int getPageId() {
        // The page id is fixed at 0 for this screen.
        return 0;
    }

    @Override
    public void doReFreshFriendUI() {
        // Puts the contacts adapter into recent state 1 before the row count below is taken from
        // the list.
        contactsAdapter.setRecentState(1);
        SearchOrInviteInfo searchOrInvite = new SearchOrInviteInfo();
        searchOrInvite.setTag(1);
        // When the load left no contacts, one placeholder item tagged 1 is added so the list still
        // has a row; a non-empty list is left untouched.
        if (contactsData.size() == 0) {
            contactsData.add(searchOrInvite);
        }
        // Recent count and page size both follow the list size after the placeholder step, so an
        // empty result gives 1 for both.
        contactsAdapter.setRecentCount(contactsData.size());
        contactsList.setPageSize(contactsData.size());
        contactsAdapter.notifyDataSetChanged();
    }

    /**
     * 完成好友列表刷新
     */
    @Override
    public void completeFriendRefresh(boolean refresh, int data) {
        contactsList.finishLoad(refresh);//关闭刷新
        contactsList.setEndMark(data);//获取标识
    }

    /**
     * Error path: adds the same tag-1 placeholder to an empty list, but leaves the adapter's
     * recent state, recent count and the list's page size unchanged.
     */
    public void doReFreshFriendErrorUI() {
        SearchOrInviteInfo searchOrInvite = new SearchOrInviteInfo();
        searchOrInvite.setTag(1);
        if (contactsData.size() == 0) {
            contactsData.add(searchOrInvite);
        }
        contactsAdapter.notifyDataSetChanged();
    }

    @Override
    public List<SearchOrInviteInfo> getFriendDatas() {
        // Returns the field itself rather than a copy, so items the caller adds land in the list
        // that contactsAdapter was built with in initEvents.
        return contactsData;
    }

    public void setFriendDatas(List<SearchOrInviteInfo> list) {
        // Only reassigns the field; contactsAdapter was constructed with the earlier list object,
        // and nothing here hands it the new one.
        contactsData = list;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        // context and activity must be assigned before initHeaderViews, which inflates the
        // contacts header with context.
        context = this;
        activity = this;
        initHeaderViews();
        //头布局
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.tv_back);
        titleText.setText("查找和邀请好友");
        //viewpager
        viewPager = (ViewPager) findViewById(R.id.vp_add_friends);
        tabLayout = (TabLayout) findViewById(R.id.add_fri_tab);
        pages = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        // Pages are inflated without a parent so the pager adapter can attach them itself.
        contactsPage = inflater.inflate(R.layout.dgq_search_invite_contacts, null);
        fellowPage = inflater.inflate(R.layout.dgq_search_invite_fellow, null);
        colleaguePage = inflater.inflate(R.layout.dgq_search_invite_colleague, null);
        contactsSearchLayout = (LinearLayout) contactsPage.findViewById(R.id.ll_search);
        fellowSearchLayout = (LinearLayout) fellowPage.findViewById(R.id.ll_search);
        colleagueSearchLayout = (LinearLayout) colleaguePage.findViewById(R.id.ll_search);
        fellowListLayout = (RelativeLayout) fellowPage.findViewById(R.id.rl_post_list);
        colleagueListLayout = (RelativeLayout) colleaguePage.findViewById(R.id.rl_post_list);
        fellowEmptyIcon = (ImageView) fellowPage.findViewById(R.id.btn_search_data);
        fellowEmptyText = (TextView) fellowPage.findViewById(R.id.tv_search_no_data);
        fellowEmptyButton = (TextView) fellowPage.findViewById(R.id.tv_search_no_bnt);
        emptyColleagueIcon = (ImageView) colleaguePage.findViewById(R.id.btn_search_data);
        colleagueEmptyText = (TextView) colleaguePage.findViewById(R.id.tv_search_no_data);
        colleagueEmptyButton = (TextView) colleaguePage.findViewById(R.id.tv_search_no_bnt);
        contactsList = (AutoListView) contactsPage.findViewById(R.id.pull_contacts_list);
        fellowList = (AutoListView) fellowPage.findViewById(R.id.pull_search_fellow_list);
        colleagueList = (AutoListView) colleaguePage.findViewById(R.id.pull_search_colleague_list);
        // Contacts has no search hint and refreshes only in HEAD mode, while fellows and
        // colleagues use BOTH.
        contactsSearchLayout.setVisibility(View.GONE);
        contactsList.setRefreshMode(ALVRefreshMode.HEAD);
        fellowList.setRefreshMode(ALVRefreshMode.BOTH);
        colleagueList.setRefreshMode(ALVRefreshMode.BOTH);
        // The header views come from initHeaderViews above and must exist before they are added
        // here.
        contactsList.addHeaderView(contactsHeaderView);
        fellowList.addHeaderView(fellowHeaderView);
        colleagueList.addHeaderView(colleagueHeaderView);
        // pages holds the contacts page, then the fellow page; this order fixes pager positions 0
        // and 1 and has to match the titles added in initTabs.
        pages.add(contactsPage);
        pages.add(fellowPage);
    }

    /**
     * 初始化其他参数
     */
    @Override
    protected void initEvents() {

        // shareText is built once here and reused by both the WeChat and the QQ invite clicks.
        shareHelper = new QqShareHelper(this, activity);
        shareText = shareHelper.buildUrl(3, null);
        wxShare = new WXShare(context);
        alterDialog = new CAlterDialog(context);
        searchParser = new SearchOrInviteParser();
        contactsDao = new ContactsDaoI(context);
        // The lists are created before the adapters, so each adapter and its later bindPullList
        // call share the same list object.
        contactsData = new ArrayList<>();
        fellowData = new ArrayList<>();
        colleagueData = new ArrayList<>();
        contactsAdapter = new SearchResultAdapter(context, contactsData, SearchAndInviteType.contacts);
        fellowAdapter = new SearchResultAdapter(context, fellowData, SearchAndInviteType.fellow);
        colleagueAdapter = new SearchResultAdapter(context, colleagueData, SearchAndInviteType.colleague);
        // Both presenters receive this activity as their view, and their results come back through
        // the callback methods below.
        addFriendPresenter = new AddFriendBiz(this);
        colleaguePresenter = new CompanyStatusBiz(this);
        //通讯录
        initContactsList();
        //老乡
        initFellowPage();
        //同事
        initColleaguePage();

        // initCursor sets cursorWidth and cursorOffset, which TabPageListener reads in its field
        // initializers, so it has to run before initTabs creates that listener.
        initCursor();
        initTabs();

        // These listeners rely on views that initViews and initHeaderViews have already assigned;
        // all clicks are routed to onClick.
        backButton.setOnClickListener(this);
        myPhoneLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        fellowEmptyIcon.setOnClickListener(this);
        emptyColleagueIcon.setOnClickListener(this);
        fellowEmptyButton.setOnClickListener(this);
        colleagueEmptyButton.setOnClickListener(this);
        colleagueExchangeButton.setOnClickListener(this);
    }

    /**
     * Contacts header that holds the my-phone, WeChat and QQ invite rows.
     */
    private View contactsHeaderView;
    private LinearLayout contactsSearchLayout;//搜索提示
    private LinearLayout fellowSearchLayout;//搜索提示
    private RelativeLayout myPhoneLayout;
    private RelativeLayout weixinLayout;
    private RelativeLayout qqLayout;
    private AutoListView contactsList;
    private SearchResultAdapter contactsAdapter;
    /**
     * Shared by contactsAdapter and getFriendDatas; doReFreshFriendUI pads it with a placeholder
     * when it is empty.
     */
    private List<SearchOrInviteInfo> contactsData;

    private View fellowHeaderView;
    private RelativeLayout fellowListLayout;//列表
    private TextView fellowHometown;
    private TextView fellowHometownNum;
    private TextView fellowEmptyText;
    private TextView fellowEmptyButton;
    private ImageView fellowEmptyIcon;
    private AutoListView fellowList;
    private SearchResultAdapter fellowAdapter;
    private List<SearchOrInviteInfo> fellowData;

    private View colleagueHeaderView;
    private LinearLayout colleagueSearchLayout;//搜索提示
    private RelativeLayout colleagueListLayout;//列表
    private TextView colleagueFactoryFull;
    private TextView colleagueFactoryNum;
    private Button colleagueExchangeButton;
    private ImageView emptyColleagueIcon;
    private TextView colleagueEmptyText;
    private TextView colleagueEmptyButton;
    private AutoListView colleagueList;
    private SearchResultAdapter colleagueAdapter;
    private List<SearchOrInviteInfo> colleagueData;

    /**
     * Set from the tid in a colleague response's extraInfo and passed on to the company-status
     * presenter.
     */
    private int companyId;
    /**
     * Filled by getCompanyStatus; openCompanyBinding treats -1 as a binding still under review.
     */
    private int companyStatus;

    private Activity activity;
    private Context context;
    private AddFriendBiz addFriendPresenter;
    private CompanyStatusBiz colleaguePresenter;

    /**
     * Inflates all three list headers and keeps handles to the rows and labels that onClick and
     * doRefreshUI use later.
     */
    private void initHeaderViews() {
        //通讯录 headerview
        contactsHeaderView = View.inflate(context, R.layout.dgq_add_friends_item_top, null);
        myPhoneLayout = (RelativeLayout) contactsHeaderView.findViewById(R.id.rl_add_friends_my_phone);
        weixinLayout = (RelativeLayout) contactsHeaderView.findViewById(R.id.rl_add_friends_weixin);
        qqLayout = (RelativeLayout) contactsHeaderView.findViewById(R.id.rl_add_friends_qq);
        //同事  headerview
        colleagueHeaderView = View.inflate(this, R.layout.dgq_include_search_colleague_top, null);
        colleagueFactoryFull = (TextView) colleagueHeaderView.findViewById(R.id.tv_colleague_top_factory_full);
        colleagueFactoryNum = (TextView) colleagueHeaderView.findViewById(R.id.tv_colleague_top_factory_num);
        colleagueExchangeButton = (Button) colleagueHeaderView.findViewById(R.id.btn_colleague_top_factory_exchange);
        //老乡  headerview
        fellowHeaderView = View.inflate(this, R.layout.dgq_include_search_fellow_top, null);
        fellowHometown = (TextView) fellowHeaderView.findViewById(R.id.tv_fellow_top_hometown);
        fellowHometownNum = (TextView) fellowHeaderView.findViewById(R.id.tv_fellow_top_hometown_num);
    }

    /**
     * 点击事件
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // The fellow and colleague pages are inflated with the same empty-state ids, so those two
        // ids are told apart by the current pager item instead of by view.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_search_data:
            case R.id.tv_search_no_bnt:
                switch (viewPager.getCurrentItem()) {
                    case 1:
                        // A second click while the hometown dialog is already showing closes it
                        // instead of opening another one.
                        if (myFellowDialog != null && myFellowDialog.isShowing()) {
                            myFellowDialog.dismiss();
                        } else {
                            initPOPMyFellow();
                        }
                        break;
                    case 2:
                        openCompanyBinding();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.btn_colleague_top_factory_exchange:
                openCompanyBinding();
                break;
            // Invite rows record the click before sharing the prebuilt shareText through WeChat or
            // QQ.
            case R.id.rl_add_friends_weixin:
                saClick("关注-查找和邀请好友-邀请微信好友", weixinLayout);
                wxShare.shareWebpage(false, shareText, "AddFriendActivity");
                break;
            case R.id.rl_add_friends_qq:
                saClick("关注-查找和邀请好友-邀请QQ好友", qqLayout);
                shareHelper.share(activity, shareText, "AddFriendActivity");
                break;
            default:
                break;
        }
    }

    /**
     * 初始化通讯录
     */
    private void initContactsList() {
        // Pulling down asks the presenter to reload the contacts list; its results come back
        // through doReFreshFriendUI and completeFriendRefresh.
        contactsList.setOnRefreshListener(new AutoListView.RefreshListener() {
            @Override
            public void onRefresh() {
                addFriendPresenter.loadFriendList(ALVActionType.onRefresh);
            }
        });
        //调度刷新
        contactsList.triggerRefresh();
        // The adapter is attached after the first refresh has been triggered, then told to redraw.
        contactsList.setAdapter(contactsAdapter);
        contactsAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化老乡PAGE
     */
    private void initFellowPage() {
        // With no hometown the list is hidden and a bind-hometown prompt is shown; otherwise the
        // list is shown and its first load starts.
        if (TextUtil.isEmpty(BaseApp.userBaseInfos.hometown)) {
            fellowListLayout.setVisibility(View.GONE);
            fellowSearchLayout.setVisibility(View.VISIBLE);
            fellowEmptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_dingwei));
            fellowEmptyText.setText("设置你的家乡，认识老乡");
            fellowEmptyButton.setText("绑定家乡");
        } else {
            fellowListLayout.setVisibility(View.VISIBLE);
            fellowSearchLayout.setVisibility(View.GONE);
            //加载老乡列表
            bindPullList(fellowAdapter, fellowList, fellowData, SearchAndInviteType.fellow);
        }
    }

    /**
     * 初始化同事PAGE
     */
    private void initColleaguePage() {
        // A bindingTid of 0 means no company is bound: the page shows a bind-company prompt
        // instead of loading colleagues. onResume calls this again after a binding trip.
        if (BaseApp.userBaseInfos.bindingTid == 0) {
            colleagueListLayout.setVisibility(View.GONE);
            colleagueSearchLayout.setVisibility(View.VISIBLE);
            emptyColleagueIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_tongshi));
            colleagueEmptyText.setText("绑定在职公司，看看哪些同事在玩打工圈");
            colleagueEmptyButton.setText("绑定公司");
        } else {
            colleagueListLayout.setVisibility(View.VISIBLE);
            colleagueSearchLayout.setVisibility(View.GONE);
            //加载同事列表
            bindPullList(colleagueAdapter, colleagueList, colleagueData, SearchAndInviteType.colleague);
        }

    }

    /**
     * 列表刷新
     */
    private void bindPullList(final SearchResultAdapter adapter, final AutoListView listView, final List<SearchOrInviteInfo> data, final SearchAndInviteType type) {
        // The listener captures the adapter, list view, data list and type, and passes them to the
        // presenter on every refresh. The presenter hands them back to doRefreshUI, which lets one
        // method serve both fellows and colleagues. Calling this again replaces the listener and
        // starts another load.
        listView.setOnRefreshListener(new AutoListView.RefreshListener() {
            @Override
            public void onRefresh() {
                addFriendPresenter.loadFriendsByType(adapter, listView, data, ALVActionType.onRefresh, type);

            }
        });
        //调度刷新
        listView.triggerRefresh();
        listView.setAdapter(adapter);
    }

//################### viewpager ###################################

    private View contactsPage;
    private View fellowPage;
    private View colleaguePage;
    private ViewPager viewPager;
    private List<View> pages;
    //滑动
    private TabLayout tabLayout;
    private List<String> tabTitles;
    //动画图片偏移量
    private int cursorOffset;
    //动画的宽度
    private int cursorWidth;
    //当前页卡
    public int currIndex;
    public boolean isLoadColleague;

    /**
     * 设置viewpager适配器
     */
    private void initTabs() {
        // Two titles for the two pages held in pages, in the same order.
        tabTitles = new ArrayList<>();
        tabTitles.add("找好友");
        tabTitles.add("找老乡");
        viewPager.setAdapter(new TabPagerAdapter(pages, tabTitles));
        // The tabs take their labels from the pager adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
        TabLayout.Tab tab1 = tabLayout.getTabAt(1);

        viewPager.setCurrentItem(0);
        // The listener records tab selections for analytics and keeps currIndex up to date.
        viewPager.setOnPageChangeListener(new TabPageListener(tabLayout));
    }

    private void initCursor() {
        cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.jjb_detail_cursor).getWidth();
        // Centres the cursor in a third of the screen, using integer division: a 1080 px screen
        // and a 60 px cursor give (360 - 60) / 2 = 150.
        cursorOffset = (mScreenWidth / 3 - cursorWidth) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
    }

    /**
     * 滑动监听
     */
    class TabPageListener implements ViewPager.OnPageChangeListener {
        /**
         * Computed once when the listener is built: with the numbers above, 150 * 2 + 60 = 360,
         * one third of the screen width.
         */
        int pageWidth = cursorOffset * 2 + cursorWidth;
        int scrollDistance = pageWidth * 5;

        private TabLayout tabLayout;
        private View currentTabView;

        public TabPageListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int position) {
            // Each case records the tab click only when that tab has a custom view, because
            // getCustomView can return null.
            switch (position) {
                case 0:
                    currentTabView = tabLayout.getTabAt(0).getCustomView();
                    if (currentTabView != null) {
                        SensorsTracker.trackClick("关注-查找和邀请好友-找好友", currentTabView);
                    }
                    break;
                case 1:
                    currentTabView = tabLayout.getTabAt(1).getCustomView();
                    if (currentTabView != null) {
                        SensorsTracker.trackClick("关注-查找和邀请好友-找老乡", currentTabView);
                    }
                    if (isLoadColleague) {
                        isLoadColleague = false;
                        bindPullList(fellowAdapter, fellowList, fellowData, SearchAndInviteType.colleague);
                    }
                    break;
                case 2:
                    currentTabView = tabLayout.getTabAt(2).getCustomView();
                    if (currentTabView != null) {
                        SensorsTracker.trackClick("关注-查找和邀请好友-找同事", currentTabView);
                    }
                    break;

                default:
                    break;
            }

            // The translation runs from the old tab's offset to the new one, so 0 to 1 with
            // pageWidth 360 goes from 0 to 360. currIndex is updated afterwards so the next move
            // starts from here.
            Animation animation = new TranslateAnimation(pageWidth * currIndex, pageWidth * position, 0, 0);
            currIndex = position;
            animation.setFillAfter(true);
            animation.setDuration(300);
        }
    }

    /**
     * ================== 功能性方法 ==========================
     */
    protected String hometownProvince;
    protected String hometownCity;
    protected boolean hometownConfirmed;
    private ProvinceAdapter provinceAdapter;
    protected CityAdapter cityAdapter;
    private QqShareHelper shareHelper;
    private WXShare wxShare;
    /**
     * Empty until initEvents builds the share text.
     */
    String shareText = "";
    private CAlterDialog alterDialog;
    private AlertDialog myFellowDialog;

    public void initPOPMyFellow() {
        // The dialog is shown before its window content is replaced, so the custom picker layout
        // takes the place of the default AlertDialog content.
        myFellowDialog = new AlertDialog.Builder(this).create();
        myFellowDialog.show();
        // Only the buttons close the dialog; a tap outside it does not.
        myFellowDialog.setCanceledOnTouchOutside(false);
        Window window = myFellowDialog.getWindow();
        window.setContentView(R.layout.dgq_topic_myfellow_pop);
        Spinner provinceSpinner = (Spinner) window.findViewById(R.id.sp_myfellow_province);
        Spinner citySpinner = (Spinner) window.findViewById(R.id.sp_myfellow_city);
        Button confirmBtn = (Button) window.findViewById(R.id.btn_myfellow_ok);
        Button cancleBtn = (Button) window.findViewById(R.id.btn_myfellow_no);

        setupCityPickers(provinceSpinner, citySpinner, confirmBtn);
        // Confirm marks the hometown as confirmed, opens the final confirmation prompt, and then
        // closes the picker.
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                hometownConfirmed = true;
                confirmHometown();
                myFellowDialog.cancel();
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                myFellowDialog.cancel();
            }
        });

        // Only while no hometown has been confirmed, any key event clears the chosen city. It
        // returns false so the key, for example back, is still handled normally.
        if (!hometownConfirmed) {
            // 按键时清空已选城市
            myFellowDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    hometownCity = "";
                    return false;
                }
            });
        }
    }

    private void setupCityPickers(Spinner provinceSpinner,
                                  final Spinner citySpinner,
                                  final Button confrimButton) {
        // Reads the raw citys resource into a buffer and parses it into provinces, each with its
        // own city list.
        AreaXmlParser xmlParser = new AreaXmlParser();
        StringBuffer buffer = xmlParser.readStream(getResources().openRawResource(R.raw.citys));
        //存省份的list
        try {
            final List<ProvinceModel> provinces = xmlParser.parseAreas(buffer.toString());
            provinceAdapter = new ProvinceAdapter(provinces, context);
            provinceSpinner.setAdapter(provinceAdapter);
            provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @SensorsDataInstrumented
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    // Province position 0 turns confirm off, so the first entry works as the
                    // no-province choice.
                    if (position == 0) {
                        confrimButton.setEnabled(false);
                    } else {
                        confrimButton.setEnabled(true);
                    }
                    // Each province pick replaces the city spinner's adapter and listener with
                    // ones built on that province's cities.
                    hometownProvince = provinces.get(position).getProvince();
                    final List<CityModel> city_list = provinces.get(position).getCity_list();
                    cityAdapter = new CityAdapter(city_list, R.layout.dgq_province_city_item);
                    citySpinner.setAdapter(cityAdapter);
                    citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onItemSelected(AdapterView<?> cityParent, View cityView, int cityPosition, long cityId) {
                            SensorsDataAutoTrackHelper.trackListView(cityParent, cityView, cityPosition);
                            // 未选省份时不记录城市
                            if (position == 0) {
                                hometownCity = "";
                            } else {
                                hometownCity = city_list.get(cityPosition).getCity();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } catch (XmlPullParserException e) {
            // If parsing fails, the error is only printed and the spinners are left without
            // adapters.
            e.printStackTrace();
        }
    }

    protected void confirmHometown() {
        // The prompt joins the province and the city and adds the 市 suffix.
        String mssage = "您选择的家乡是：" + hometownProvince + hometownCity + "市";
        alterDialog.showDialogWithButtons(mssage, "家乡选择后无法更改，请谨慎提交 ", "确定", "取消", new CAlterDialog.ResultCallback() {
            @Override
            public void onAlterResult(int selected) {
                // A result of -1 undoes the confirmation and clears the city, and 0 stores the
                // city as the hometown before asking the presenter to bind it; any other result
                // does nothing. Only the city is saved, never the province.
                switch (selected) {
                    case -1:
                        hometownConfirmed = false;
                        hometownCity = "";
                        break;
                    case 0:
                        BaseApp.userBaseInfos.setLoginString("hometown", hometownCity);
                        addFriendPresenter.bindHometown(hometownCity);
                        break;
                }
            }
        });
    }


    @Override
    protected void onLoginReady() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgq_add_friend;
    }

    /**
     * The generic paged-data methods are left empty and getDatas returns null; this screen moves
     * its data through the typed callbacks below instead.
     */
    @Override
    public void setDatas(List<SearchOrInviteInfo> datas) {

    }

    @Override
    public List<SearchOrInviteInfo> getDatas() {
        return null;
    }

    @Override
    public void addPage() {

    }

    @Override
    public void notifyData() {

    }

    @Override
    public void completeRefresh(boolean success, int errCode) {

    }

    @Override
    public void clearDatas() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void doRefreshUI(SearchResultAdapter adapterDiff, AutoListView listView, List<SearchOrInviteInfo> Diff, ALVActionType actionType, Object responseObject, SearchAndInviteType type) {
        // A refresh empties the list before parsing, so the new page replaces the old rows; other
        // action types append to them.
        if (actionType.equals(ALVActionType.onRefresh)) {
            Diff.clear();
        }
        searchParser.parseSearchOrInviteList(Diff, responseObject);
        adapterDiff.notifyDataSetChanged();
        // The end marker from the response tells the list view whether more pages can be loaded.
        listView.setEndMark(JsonUtil2.getInt(responseObject, "endMark"));
        // extraInfo, when present, fills the page header: for colleagues the name, the member
        // count with 人 and the company id, and for fellows the hometown and member count.
        if (JsonUtil2.getJsonObject(responseObject, "extraInfo") != null) {
            SearchOrInviteInfoOther responseOther = new SearchOrInviteInfoOther();
            responseOther = searchParser.parseSearchOrInviteOther(responseOther, responseObject);
            if (type == SearchAndInviteType.colleague) {
                colleagueFactoryFull.setText(responseOther.towntalk);
                colleagueFactoryNum.setText(responseOther.members + "人");
                companyId = responseOther.tid;
                // Asks for the company's binding status, which this view stores through
                // getCompanyStatus.
                colleaguePresenter.loadCompanyStatus(companyId);
            } else if (type == SearchAndInviteType.fellow) {
                fellowHometown.setText(responseOther.towntalk);
                fellowHometownNum.setText(responseOther.members + "");
            }
        }
    }

    @Override
    public void getCompanyStatus(int status) {
        // Only stored here; it is read the next time openCompanyBinding runs.
        companyStatus = status;
    }

    @Override
    public void showToast(String msg) {
        showShortToast(msg);
    }

    @Override
    public void BandHomeTowmSuccess() {
        // After a successful bind the fellow list is shown and bound, which starts a fresh load.
        fellowListLayout.setVisibility(View.VISIBLE);
        fellowSearchLayout.setVisibility(View.GONE);
        bindPullList(fellowAdapter, fellowList, fellowData, SearchAndInviteType.fellow);
    }

    @Override
    public void BandHomeTowmError() {
        // On failure the prompt comes back, the list is still rebound, and the stored hometown is
        // reset to an empty string.
        fellowListLayout.setVisibility(View.GONE);
        fellowSearchLayout.setVisibility(View.VISIBLE);
        bindPullList(fellowAdapter, fellowList, fellowData, SearchAndInviteType.fellow);
        BaseApp.userBaseInfos.setLoginString("hometown", "");
    }

    private ImageView backButton;
    private TextView titleText;
    ContactsDao contactsDao;
    private SearchOrInviteParser searchParser;

    private void openCompanyBinding() {
        // Unbound: sets isband to 1 so onResume rebuilds the colleague page on return, then opens
        // the company list with From 2 and posttype 3. Bound: a status of -1 only shows the
        // under-review toast; any other status opens the same list for a result with request code
        // 100.
        if (BaseApp.userBaseInfos.bindingTid == 0) {//未绑定公司
            sp.put("isband", 1);
            CompanyListActivity.From = 2;
            Intent intent = new Intent();
            intent.setClass(context, CompanyListActivity.class);
            intent.putExtra("posttype", 3);
            startActivity(intent);
        } else {
            if (companyStatus == -1) {
                showShortToast("您申请绑定的公司正在审核中");

            } else {
                CompanyListActivity.From = 2;
                Intent intent = new Intent();
                intent.setClass(context, CompanyListActivity.class);
                intent.putExtra("posttype", 3);
                intent.putExtra("frow_where", "searchorinvite");
                startActivityForResult(intent, 100);

            }
        }
    }

    @Override
    protected void onResume() {
        // isband is removed right after the rebuild so the colleague page is rebuilt once per
        // binding trip, not on every resume.
        if (sp.get("isband", 0) == 1) {
            initColleaguePage();
            sp.remove("isband");
        }
        super.onResume();
    }

}
