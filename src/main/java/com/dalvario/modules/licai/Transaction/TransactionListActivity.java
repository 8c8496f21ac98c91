/*
 * A two-tab pager screen that serves as transaction history or as "my investments", depending on
 * the "index" intent extra. With index 1 the tabs are titled 持有中/已结束. In that mode, unless
 * "isSuccessBuyer" is 1, the tabs and pager are hidden and a no-purchase panel is shown, whose
 * text link opens MainFragmentActivity. Any other index logs the wd_lsjy event and titles the tabs
 * 买入/取出. In both modes the pager holds the same TransBuyFragment and TransNoBuyFragment through
 * MainPagerAdapter. Tapping a header sets the pager page, and onPageSelected recolors the titles
 * and toggles the indicators.
 */
package com.dalvario.modules.licai.Transaction;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.modules.licai.Main.adapter.MainPagerAdapter;
import com.dalvario.modules.licai.Transaction.fragment.TransBuyFragment;
import com.dalvario.modules.licai.Transaction.fragment.TransNoBuyFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class TransactionListActivity extends
        CustomBaseActivity<CustomBaseBiz> implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * The insertion order fixes the page indexes: 0 is TransBuyFragment and 1 is
     * TransNoBuyFragment. onClick and onPageSelected both rely on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private LinearLayout buyingLayout, goingOutLayout, topLayout,
            noBuyItemLayout;
    private FrameLayout backLayout;
    private ViewPager viewPager;
    private TextView buyingTitleView, goingOutTitleView, centerTitleView,
            rightBuyText;
    private View buyingIndicator, goingOutIndicator;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_transaction_layout;
    }

    @Override
    protected void initViews() {
        centerTitleView = (TextView) findViewById(R.id.tv_center_txt);
        backLayout = (FrameLayout) findViewById(R.id.fl_left_back);
        viewPager = (ViewPager) findViewById(R.id.transaction_viewpager);
        buyingTitleView = (TextView) findViewById(R.id.tv_buying_title);
        buyingIndicator = findViewById(R.id.v_buying_title);
        goingOutTitleView = (TextView) findViewById(R.id.tv_goingout_title);
        goingOutIndicator = findViewById(R.id.v_goingout_title);
        goingOutLayout = (LinearLayout) getViewByID(R.id.ll_goingout_title);
        buyingLayout = (LinearLayout) getViewByID(R.id.ll_buying_title);
        topLayout = (LinearLayout) getViewByID(R.id.ll_trans_top);
        noBuyItemLayout = (LinearLayout) getViewByID(R.id.ll_trans_nobuy_item);
        rightBuyText = (TextView) getViewByID(R.id.tv_trans_rightbuy);
    }

    @Override
    protected void initEvents() {
        Intent intent = getIntent();
        // A missing extra reads as 0, which selects history mode.
        int index = intent.getIntExtra("index", 0);
        int successBuyer = intent.getIntExtra("isSuccessBuyer", 0);
        if (index == 1) {
            centerTitleView.setText("我的投资");
            buyingTitleView.setText("持有中");
            goingOutTitleView.setText("已结束");
            // For example, index 1 with isSuccessBuyer 0 shows only the no-purchase panel. The
            // fragments below are still created and attached to the hidden pager.
            if (successBuyer == 1) {
                topLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                noBuyItemLayout.setVisibility(View.GONE);
            } else {
                noBuyItemLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
            }
        } else {
            MobclickAgent.onEvent(context, "wd_lsjy");
            topLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            noBuyItemLayout.setVisibility(View.GONE);
            centerTitleView.setText("交易记录");
            buyingTitleView.setText("买入");
            goingOutTitleView.setText("取出");
        }
        // Fragments are added in the same order in both modes, so page 0 is always the first
        // header.
        fragments.add(TransBuyFragment.newInstance());
        fragments.add(TransNoBuyFragment.newInstance());
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(),
                fragments));
        // The listener is registered after the adapter is set, so header styling changes only when
        // the page changes.
        viewPager.addOnPageChangeListener(this);
        bindListeners();
    }

    private void bindListeners() {
        buyingLayout.setOnClickListener(this);
        goingOutLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        rightBuyText.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.fl_left_back:
                finish();
                break;
            case R.id.ll_buying_title:
                // Header taps move the pager, and the resulting page change restyles the headers
                // through onPageSelected.
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_goingout_title:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_trans_rightbuy:
                // Finishing after the start removes this screen from the back stack, so going back
                // from the main screen does not return here.
                startActivity(
                        MainFragmentActivity.class);
                finish();
                break;
        }
    }


    @Override
    public void onPageSelected(int position) {
        // Position 0 highlights the first header in lc_blue and shows its indicator, and every
        // other position highlights the second. INVISIBLE is used instead of GONE, so the hidden
        // indicator keeps its layout space.
        if (position == 0) {
            buyingTitleView.setTextColor(getResources().getColor(
                    R.color.lc_blue));
            buyingIndicator.setVisibility(View.VISIBLE);
            goingOutTitleView.setTextColor(getResources().getColor(
                    R.color.lc_nopre));
            goingOutIndicator.setVisibility(View.INVISIBLE);
        } else {
            buyingTitleView.setTextColor(getResources().getColor(
                    R.color.lc_nopre));
            buyingIndicator.setVisibility(View.INVISIBLE);
            goingOutTitleView.setTextColor(getResources().getColor(
                    R.color.lc_blue));
            goingOutIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty, because only the selected page affects the headers.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Left empty, because scroll offsets are not used for styling.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
