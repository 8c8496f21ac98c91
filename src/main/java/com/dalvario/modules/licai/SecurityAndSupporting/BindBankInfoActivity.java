/*
 * Shows the user's bound bank card, or a not-bound panel, depending on the "isbindka" intent
 * extra. When the extra is nonzero, it asks CertificationPresenter to load certification data. The
 * presenter answers through the CertificationView callbacks, and getMyBankCardInfo fills in the
 * bank icon, name, last four digits and limits. The bind button stores financialTabID 2 in the
 * shared user info and opens MainFragmentActivity, and the back area finishes the screen.
 */
package com.dalvario.modules.licai.SecurityAndSupporting;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.modules.licai.Common.helper.LcAccountHelper;
import com.dalvario.modules.licai.lcComments.presenter.CertificationPresenter;
import com.dalvario.modules.licai.lcComments.view.CertificationView;
import com.dalvario.modules.licai.lcComments.model.MyBankcardInfo;
import com.dalvario.modules.licai.lcComments.model.MyReal;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Function: 银行卡绑定信息
 */
@SuppressWarnings("unused")
public class BindBankInfoActivity extends CustomBaseActivity implements View.OnClickListener, CertificationView {
    private ImageView bankIcon;
    private TextView bankNameView, cardNumberView, bankLimitView, titleText;
    private FrameLayout backLayout;
    private LinearLayout noBindLayout, haveBindLayout;
    private Button bindButton;
    /**
     * Created in initEvents with this activity as its view, so results come back to
     * getMyBankCardInfo.
     */
    private CertificationPresenter bankCardManager;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_bankcardinfo_layout;
    }

    @Override
    protected void initViews() {
        // Sets the base class's context field to this activity.
        context = this;
        titleText = (TextView) findViewById(R.id.tv_center_txt);
        bankIcon = (ImageView) findViewById(R.id.iv_bankinfo_icon);
        bankNameView = (TextView) findViewById(R.id.tv_bankinfo_bankName);
        cardNumberView = (TextView) findViewById(R.id.tv_bankinfo_num);
        bankLimitView = (TextView) findViewById(R.id.tv_bankinfo_info);
        noBindLayout = (LinearLayout) findViewById(R.id.ll_noBind_BankCard);
        haveBindLayout = (LinearLayout) findViewById(R.id.ll_HaveingBind_BankCard);
        bindButton = (Button) findViewById(R.id.btn_bankinfo_bangka);
        backLayout = (FrameLayout) findViewById(R.id.fl_left_back);
    }

    @Override
    protected void initEvents() {
        titleText.setText("银行卡信息");
        bankCardManager = new CertificationPresenter(this);
        // A missing extra reads as 0, so a launch without it shows the not-bound panel and sends
        // no request.
        int isbindka = getIntent().getIntExtra("isbindka", 0);
        if (isbindka == 0) {
            noBindLayout.setVisibility(View.VISIBLE);
            haveBindLayout.setVisibility(View.GONE);
        } else {
            // The request is started before the layouts are switched, and its result arrives later
            // through getMyBankCardInfo.
            bankCardManager.loadCertification();
            haveBindLayout.setVisibility(View.VISIBLE);
            noBindLayout.setVisibility(View.GONE);
        }
        bindListeners();
    }

    private void bindListeners() {
        bindButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.fl_left_back:
                finish();
                break;
            case R.id.btn_bankinfo_bangka:
                // The tab id is written into the shared lcuserBaseInfos before
                // MainFragmentActivity is started, so the value is in place when it opens.
                BaseApp.lcuserBaseInfos.putInt("financialTabID", 2);
                startActivity(MainFragmentActivity.class);
                break;
        }
    }

    @Override
    public void getMyBankCardInfo(MyBankcardInfo myBankcardInfo) {
        LcAccountHelper.setBankIcon(this.bankIcon,
                myBankcardInfo.bankLocal.id);
        this.bankNameView.setText(myBankcardInfo.bankName);
        // For a 16-character number, substring(12, 16) keeps the final four characters, and an
        // empty string leaves the view's previous text.
        String str = myBankcardInfo.cardNumners;
        // only the last four digits of the card number are shown
        if (!"".equals(str))
            this.cardNumberView.setText(str.substring(str.length() - 4,
                    str.length()));
        // With singleLimit 5000 and dayLimit 20000, the text reads 单笔5000/单日20000.
        this.bankLimitView.setText("单笔" + myBankcardInfo.bankLocal.singleLimit
                + "/单日" + myBankcardInfo.bankLocal.dayLimit);
    }

    @Override
    public void getMyRealInfo(MyReal myReal) {

    }

    @Override
    public void showToast(String message) {
        showShortToast(message);
    }
}
