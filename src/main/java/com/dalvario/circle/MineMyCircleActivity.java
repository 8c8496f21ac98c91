/*
 * Wage screen. The header shows the nickname, the avatar and the payPoints extra passed in the
 * Intent, and a ViewPager holds one page with a two-way refreshable list of wage-detail records.
 * The wagesDetails list is shared by the adapter and CircleBiz: each refresh or load-more passes
 * it to loadCircleList, and doRefreshUI parses the reply into that same list before notifying the
 * adapter. initEvents depends on the views and the list page that initViews has already found. The
 * gold button opens the task-reward screen for logged-in users and the login screen otherwise.
 */
package com.dalvario.circle;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.adapter.ViewPagerAdapter;
import com.dalvario.dgq.adapter.WagesDetailAdapter;
import com.dalvario.dgq.entity.BaseDeployInfo;
import com.dalvario.dgq.entity.WagesDetail;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.dalvario.api.DeployInfoApi;
import com.dalvario.dgq.reward.Taskreward;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.PullToRefreshView;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MineMyCircleActivity extends CustomBaseActivity<CircleBiz> implements View.OnClickListener, CircleView, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener
{

    private ViewPager viewPager;
    private List<View> pageViews;
    /**
     * Single list instance held by the adapter and handed to every load. doRefreshUI changes it in
     * place, so assigning a new list object would cut it off from the adapter.
     */
    List<WagesDetail> wagesDetails;
    private View pageTwoView;
    private AutoListView listView;
    private WagesDetailAdapter adapter;
    private ImageView btnBack;
    private TextView tvBack;
    private TextView tvNickname;
    private RoundImageView headerImage;
    private TextView experienceText;
    private Button goldButton;
    private BaseDeployInfo deployInfo;
    /**
     * After initViews it is always 2 or 3.
     */
    private int exchangeMode;

    @Override
    public CircleBiz createBiz()
    {
        return new CircleBiz(this);
    }

    @Override
    protected void initViews()
    {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setText("我的工钱");
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        headerImage = (RoundImageView) findViewById(R.id.iv_setmain_header);
        experienceText = (TextView) findViewById(R.id.tv_mine_value_experience_txt);
        goldButton = (Button) findViewById(R.id.btn_include_mine_top_gold);
        viewPager = (ViewPager) findViewById(R.id.vp_mine_my_circle);
        // A null or empty payPoints extra shows the unknown placeholder instead of a blank value.
        String payPoints = getIntent().getStringExtra("payPoints");
        if(!TextUtil.isEmpty(payPoints))
        {
            experienceText.setText(payPoints);
        } else
        {
            experienceText.setText("未知");
        }
        // This is the only page added to pageViews, so the pager holds exactly one page at index
        // 0.
        pageTwoView = getLayoutInflater().inflate(R.layout.dgq_mine_my_circle_two, null);
        pageViews = new ArrayList<>();
        deployInfo = DeployInfoApi.getInstance().getDeployInfo(true);
        exchangeMode = deployInfo.exchange_mall_old;
        // 2 and 3 are kept as read. Any other value, for example 0 or 5, is replaced by 2.
        if (exchangeMode == 2 || exchangeMode == 3) {

        }else
        {
            exchangeMode = 2;
        }
        pageViews.add(pageTwoView);
        // The list view lives inside the inflated page rather than the activity layout, so it can
        // only be found after pageTwoView exists.
        findListView();
    }

    private void findListView() {
        listView = (AutoListView) pageTwoView.findViewById(R.id.alv_mine_my_circle_two);
    }

    @Override
    protected void initEvents() {
        goldButton.setVisibility(View.VISIBLE);
        loadHeaderImage();
        tvNickname.setText(BaseApp.userBaseInfos.nickname + "");
        // Created here before setupListView, because the adapter and both listeners capture this
        // list.
        wagesDetails = new ArrayList<WagesDetail>();
        setupListView();
        setupViewPager();
        btnBack.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        goldButton.setOnClickListener(this);
    }

    /** 设置列表 */
    private void setupListView()
    {
        // Both the refresh listener and the load listener below are registered to match this mode.
        listView.setRefreshMode(ALVRefreshMode.BOTH);
        adapter = new WagesDetailAdapter(context, wagesDetails, R.layout.dgq_circle_list_item);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new AutoListView.RefreshListener()
        {

            @Override
            public void onRefresh()
            {
                // ListenerType.onRefresh makes doRefreshUI clear the list before parsing, so the
                // new response replaces the shown data.
                mvpBiz.loadCircleList(adapter,listView,wagesDetails, ListenerType.onRefresh, 1);
            }
        });

        listView.setOnLoadListener(new AutoListView.LoadListener()
        {

            @Override
            public void onLoad()
            {
                // ListenerType.onload skips the clear, so parsed records are added to what is
                // already shown, and CircleBiz uses the last item's xid as the cursor.
                mvpBiz.loadCircleList(adapter,listView,wagesDetails, ListenerType.onload, 2);
            }

        });
        // Called only after both listeners are set, so the refresh it requests reaches
        // loadCircleList.
        listView.triggerRefresh();
    }

    /** 加载头像 */
    private void loadHeaderImage() {
        // A null or empty avatar URL falls back to a bundled default image chosen from the user's
        // sex.
        if(BaseApp.userBaseInfos.fullAvatar!=null&&!BaseApp.userBaseInfos.fullAvatar.equals(""))
        {
            ImageLoader.getInstance().displayImage(
                   BaseApp.userBaseInfos.fullAvatar,
                    headerImage);
        }else
        {
            headerImage.setImageResource(AvatarDefaults
                    .getDefaultAvatarRes(BaseApp.userBaseInfos.sex));
        }
    }

    private void setupViewPager() {
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each page index sends its own analytics label, with the pager passed as the
                // view.
                if (i == 0) {
                    saClick("我的-工钱-兑换记录",viewPager);
                } else if (i == 1) {
                    saClick("我的-工钱-工钱明细",viewPager);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        // The click is recorded for analytics before it is dispatched, whatever view it came from.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId())
        {
            case R.id.btn_include_mine_top_gold://赚取金币
            {
                Intent intent = new Intent();
                // Login state comes from BaseApp.userBaseInfos. The earn-gold analytics event is
                // sent only on the logged-in path.
                if(BaseApp.userBaseInfos.loggedIn)
                {
                    saClick("我的-工钱-赚取工钱",goldButton);
                    intent.setClass(MineMyCircleActivity.this, Taskreward.class);
                    startActivity(intent);
                }else
                {
                    intent.setClass(MineMyCircleActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
            break;
            // The back text and the back icon share the same case and both close the screen.
            case R.id.tv_back://返回
            case R.id.btn_back:
            {
                finish();
            }
            break;
        }
    }


    @Override
    protected void onDestroy() {
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }

    @Override
    public void doRefreshUI(WagesDetailAdapter adapter, AutoListView listView, List<WagesDetail> list, ListenerType listenerType, String result)
    {


            // The clear happens before parsing, so a refresh with an empty response leaves an
            // empty list.
            if (listenerType.equals(ListenerType.onRefresh))
                list.clear();
            // result is already a String, so toString returns it unchanged. The parsed WagesDetail
            // items are written into list, the same object the adapter displays.
            JsonUtil2.parseList(result.toString(),
                    WagesDetail.class, list);
            // The endMark integer from the same response is handed to the list view.
            listView.setEndMark(JsonUtil2.getInt(result, "endMark"));
            // Enough on its own, because the adapter was built around this same list rather than a
            // copy.
            adapter.notifyDataSetChanged();

    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgq_mine_my_circle;
    }
}
