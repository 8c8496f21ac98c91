/*
 * Shows a product's details from the launching intent's extras "productName", "deadline" (an int
 * that defaults to 0) and "annualizedYield", next to fixed risk and second-repayment notes with
 * highlighted document titles. Its rows open the agreement text page or a ZqInfoActivity page, and
 * its back and acknowledge buttons close the screen.
 */
package com.dalvario.modules.licai.Main;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.modules.licai.LianLianAndProtocol.XieYiWenBenActivity;
import com.dalvario.modules.licai.LianLianAndProtocol.ZqInfoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 理财产品详情页面
 */
public class ProductCommActivity extends CustomBaseActivity<CustomBaseBiz> implements View.OnClickListener {

    private FrameLayout flBack;
    private TextView tvCenterTitle, tvProductName, tvProfit, tvTimeLong, tvControl;
    private LinearLayout llFunds, llDetail;
    /**
     * Fixed description text; initEvents puts the product name in front of it, so a name "A"
     * yields "A" followed by this text.
     */
    private StringBuffer productDescription = new StringBuffer("是示例加班从示例金服控股集团有限责任公司引入的一款优选固定收益产品，融资主要用于优质借款人补充流动性资金。借款人主要为公司白领、企业事业单位工作人、小微企业主等高成长人群，每个借款人经过双层严格筛选，小额分散。所有标的均适用于示例金服资金安全保障计划，满足用户更便捷的投资需求。历史统计的往期收益目标均能100%达成。");
    private TextView tvZijinTwo, tvRiskHint;
    private Button btnKnow;

    @Override
    protected void initViews() {
        tvZijinTwo = getViewByID(R.id.tv_zijin_twoTxt);
        tvRiskHint = getViewByID(R.id.tv_product_touzibaozhang_three);
        tvCenterTitle = getViewByID(R.id.tv_center_txt);
        flBack = getViewByID(R.id.fl_left_back);
        llDetail = getViewByID(R.id.ll_product_comm_xianqin);
        llFunds = getViewByID(R.id.ll_product_comm_zijin);
        btnKnow = getViewByID(R.id.btn_product_know);
        tvProductName = getViewByID(R.id.tv_product_productname);
        tvProfit = getViewByID(R.id.tv_product_profit);
        tvTimeLong = getViewByID(R.id.tv_product_timelong);
        tvControl = getViewByID(R.id.tv_product_control);
    }

    @Override
    protected void initEvents() {
        tvCenterTitle.setText("产品详情");
        tvRiskHint.setText(Html.fromHtml("具体风险提示内容参见<font color='#ff6744'>《风险提示函》</font>。"));
        tvZijinTwo.setText(Html.fromHtml("\t第二还款来源：通过示例加班发布的理财服务，理财服务项目如出现逾期，示例金服承诺通过其贷后管理费专用账户资金进行垫付，确保投资人资金安全。具体规则参见<font color='#ff6744'>《示例金服投资资金风险控制计划》</font>"));
        Intent intent = getIntent();
        String productName = intent.getStringExtra("productName");
        // A missing deadline shows as "0天", while a missing name or yield is concatenated as the
        // text "null".
        int timeLong = intent.getIntExtra("deadline", 0);
        String profit = intent.getStringExtra("annualizedYield");
        tvProductName.setText(productName + "简介");
        tvProfit.setText(profit + "%");
        tvTimeLong.setText(timeLong + "天");
        // insert changes this field itself, so the name is added to the buffer again each time
        // initEvents runs.
        productDescription.insert(0, productName);
        tvControl.setText(productDescription);
        setClickListenners();
    }

    private void setClickListenners() {
        flBack.setOnClickListener(this);
        llDetail.setOnClickListener(this);
        llFunds.setOnClickListener(this);
        btnKnow.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            // The back button and the acknowledge button both just close the screen.
            case R.id.fl_left_back:
            case R.id.btn_product_know:
                finish();
                break;
            case R.id.ll_product_comm_xianqin:
                // fromwhere 1 is the same value MineActivity passes for its platform-agreement
                // row.
                startActivity(XieYiWenBenActivity.class, "fromwhere", 1);
                break;
            case R.id.ll_product_comm_zijin:
                UmActionClick("xq_jkxx");
                startActivity(ZqInfoActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_productcomm;
    }
}
