/*
 * Landing page for a user with no finance product: the claim button switches the finance tab index
 * and opens CommentsActivity, the hint text opens the activity description in TextWebActivity, and
 * back closes the page. It loads no data and holds no state besides its views.
 */
package com.dalvario.modules.licai.NewsOrder;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.modules.licai.Common.Base.LicaiConfig;
import com.dalvario.modules.licai.Common.Base.LicaiState;
import com.dalvario.modules.licai.LianLianAndProtocol.TextWebActivity;
import com.dalvario.modules.licai.lcComments.CommentsActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 我的理财金，当没购买任何理财产品时跳转
 *
 */
public class NoBuyNewsOrderActivity extends CustomBaseActivity<CustomBaseBiz> implements View.OnClickListener {

    private FrameLayout backLayout;
    private TextView titleText;
    private Button getMoneyButton;
    private TextView activityHintText;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_mine_licai_money;
    }

    @Override
    protected void initViews() {
        backLayout = (FrameLayout) getViewByID(R.id.fl_left_back);
        titleText = (TextView) getViewByID(R.id.tv_center_txt);
        getMoneyButton = (Button) getViewByID(R.id.btn_money_getlicaimoney);
        activityHintText = (TextView) getViewByID(R.id.tv_money_huodonghint);
    }

    @Override
    protected void initEvents() {
        UmActionClick("wd_lcjwlq");
        titleText.setText("我的理财金");
        getMoneyButton.setOnClickListener(this);
        activityHintText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.fl_left_back://返回
                finish();
                break;
            case R.id.btn_money_getlicaimoney://点击领取理财金
                Intent intent = new Intent();
                // The shared tab index is set to 1 before CommentsActivity starts, so that
                // activity can read it when it starts.
                LicaiConfig.tabIndex = 1;
                intent.putExtra("isFinance", 1);
                // The "Id" and "prdId" extras are taken from the shared LicaiState values
                // pageNumber and pageCount as they stand at click time.
                intent.putExtra("Id", LicaiState.pageNumber);
                intent.putExtra("prdId", LicaiState.pageCount);
                intent.putExtra("fromwhere", "NoBuyActivity");
                intent.setClass(NoBuyNewsOrderActivity.this, CommentsActivity.class);
                startActivity(intent);
                // Unlike the hint branch, this branch does not call showAnimforStart.
                break;
            case R.id.tv_money_huodonghint://点击活动说明
                // Reuses the intent variable declared in the previous case, since switch cases
                // share one scope.
                intent = new Intent();
                intent.putExtra("topTitle", "活动说明");
                intent.putExtra("fromWhere", "XieYi");
                intent.setClass(context, TextWebActivity.class);
                intent.putExtra("loadurl", LicaiConfig.activityDescUrl);
                startActivity(intent);
                showAnimforStart();
                break;
        }
    }
}
