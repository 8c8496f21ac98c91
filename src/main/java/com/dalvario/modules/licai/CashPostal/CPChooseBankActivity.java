/*
 * Withdrawal confirmation screen that shows the user's bank card and the amount, then submits the
 * withdrawal through CashPostalPresenter. On start it runs a certification load whose callbacks
 * fill bankCardInfo and realInfo, which getResult later sends. The intent's type picks the path.
 * Type 0 needs an SMS code that is confirmed before anything is submitted. Any other type skips
 * the code and calls updateReceiveStatus with the intent id. Results come back through the view
 * callbacks, which clear the loading dialog and then either open a result screen, finish with a
 * result, or show the message.
 */
package com.dalvario.modules.licai.CashPostal;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.modules.licai.CashPostal.Model.CashPostalEntity;
import com.dalvario.modules.licai.CashPostal.presenter.CashPostalPresenter;
import com.dalvario.modules.licai.CashPostal.view.CashPostalActionView;
import com.dalvario.modules.licai.Common.Widget.SmsCodeTimer;
import com.dalvario.modules.licai.LianLianAndProtocol.BuyingResultActivity;
import com.dalvario.modules.licai.NewsOrder.Model.MyBBinEntity;
import com.dalvario.modules.licai.lcComments.model.MyBankcardInfo;
import com.dalvario.modules.licai.lcComments.model.MyReal;
import com.dalvario.modules.licai.lcComments.presenter.CertificationPresenter;
import com.dalvario.modules.licai.lcComments.view.CertificationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CPChooseBankActivity extends CustomBaseActivity<CustomBaseBiz>
        implements View.OnClickListener, CashPostalActionView, CertificationView {

    private TextView titleText;
    private FrameLayout backButton;
    private ImageView bankIcon;
    private TextView bankNameText, bankInfoText, goOutMoneyText;
    private EditText codeInput;
    private TextView sendCodeText;
    private Button getOutButton;
    private CertificationPresenter bankCardPresenter;
    /**
     * Starts as an empty object so getResult can read its fields before the card callback arrives.
     * getMyBankCardInfo replaces it only with non-null data.
     */
    private MyBankcardInfo bankCardInfo = new MyBankcardInfo();
    /**
     * Replaced by getMyRealInfo when that callback runs; until then getResult sends this empty
     * object's fields.
     */
    private MyReal realInfo = new MyReal();
    private CashPostalPresenter cashPostalPresenter;
    private String repayMoney, orderId;
    private SmsCodeTimer sendCodeTimer;
    private LinearLayout codeLayout;
    /**
     * 0 means an SMS code is required; the value comes from the intent and defaults to 0 when
     * absent.
     */
    private int type;
    private TextView bottomText;
    /**
     * Record id passed to updateReceiveStatus on the no-code path; it is 0 when the intent lacks
     * it.
     */
    private int id;

    @Override
    protected void initViews() {
        this.titleText = (TextView) this.findViewById(R.id.tv_center_txt);
        this.bankNameText = (TextView) this
                .findViewById(R.id.tv_quchu_bankName);
        this.bankInfoText = (TextView) this
                .findViewById(R.id.tv_quchu_bankInfo);
        this.goOutMoneyText = (TextView) this
                .findViewById(R.id.tv_quchu_goOutMoney);
        this.sendCodeText = (TextView) this.findViewById(R.id.tv_quchu_send);
        this.codeInput = (EditText) this.findViewById(R.id.et_quchu_inputYZM);
        this.backButton = (FrameLayout) this.findViewById(R.id.fl_left_back);
        this.bankIcon = (ImageView) this.findViewById(R.id.iv_quchu_bankIcon);
        this.getOutButton = (Button) this.findViewById(R.id.btn_quchu_getout);
        this.codeLayout = (LinearLayout) this.getViewByID(R.id.ll_quchu_yzm);
        this.bottomText = (TextView) this.getViewByID(R.id.tv_quchu_bottom);
    }

    @Override
    protected void initEvents() {
        bankCardPresenter = new CertificationPresenter(this);
        cashPostalPresenter = new CashPostalPresenter(this);
        // The load starts before the intent is read; its callbacks fill the card views and the
        // values getResult submits.
        bankCardPresenter.loadCertification();
        this.titleText.setText("取出页面");
        Intent intent = this.getIntent();
        this.repayMoney = intent.getStringExtra("repayMoney");
        this.orderId = intent.getStringExtra("orderId");
        type = intent.getIntExtra("type", 0);
        id = intent.getIntExtra("id", 0);
        // The amount string is shown as received, e.g. repayMoney "100.50" displays as "¥
        // 100.50元".
        goOutMoneyText.setText("¥ " + repayMoney + "元");
        if (type == 0) {// 需要短信验证码
            codeLayout.setVisibility(View.VISIBLE);
        } else {// 无需验证码，直接提交取出申请
            // Only the no-code path logs this event at screen start. The code row is hidden
            // because onClick never reads the input for any type other than 0.
            UmActionClick("wd_lcjtq");
            codeLayout.setVisibility(View.GONE);
            bottomText
                    .setText("取出申请审核通过后，取出资金将在7个工作日内转入到您的付款银行(节假日除外)；");
        }
        // Built with a 60000 ms span and a 1000 ms step and bound to the send text. onClick starts
        // it on each tap before requesting a code.
        sendCodeTimer = new SmsCodeTimer(60000L, 1000L);
        sendCodeTimer.bindButton(sendCodeText, this);
        this.setClickListeners();
    }

    private void setClickListeners() {
        this.backButton.setOnClickListener(this);
        this.getOutButton.setOnClickListener(this);
        this.sendCodeText.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btn_quchu_getout) {
            // When offline, nothing is sent and the button stays enabled.
            if (DensityUtil.isNetworkConnected()) {
                if (type == 0) {
                    String code = codeInput.getText().toString().trim();
                    // An empty trimmed code shows an alert instead of calling the presenter, so a
                    // code made only of spaces counts as empty.
                    if (!"".equals(code) && code != null) {
                        this.showLoadingDialog("正在提取中,请稍后~~", true);
                        cashPostalPresenter.confirmVerifyCode(code);
                    } else {
                        this.showAlertDialog("请输入验证码");
                    }
                } else {
                    this.showLoadingDialog("正在提取中,请稍后~~", true);
                    cashPostalPresenter.updateReceiveStatus(id);
                    // Disabled after the request to stop repeat submissions. showResultError turns
                    // it back on, while a successful setNewsOrderData finishes the screen.
                    getOutButton.setClickable(false);
                }

            } else {
                showShortToast("小丸子一直在努力,网络实在不给力!");
            }

        } else if (viewId == R.id.fl_left_back) {
            this.finish();

        } else if (viewId == R.id.tv_quchu_send) {
            // The countdown starts before the request, so it runs whatever the send returns.
            sendCodeTimer.start();
            cashPostalPresenter.sendVerifyCode();

        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_quchulayout;
    }

    @Override
    public void getMyRealInfo(MyReal to) {
        realInfo = to;
    }

    @Override
    public void getMyBankCardInfo(MyBankcardInfo data) {
        if (data != null) {
            bankCardInfo = data;
            bankNameText.setText(bankCardInfo.bankName);
            // Builds the limit line, e.g. singleLimit "A" and dayLimit "B" give "单笔A/单日B".
            // bankLocal must be non-null here.
            bankInfoText.setText("单笔"
                    + bankCardInfo.bankLocal.singleLimit + "/单日"
                    + bankCardInfo.bankLocal.dayLimit);
            setImageView(bankIcon, data.bankLocal.bankIcon);
        }
    }

    @Override
    public void showToast(String msg) {
        showShortToast(msg);

    }

    @Override
    public void setSuccessStatus(CashPostalEntity to) {
        // The dialog is cleared first, so it closes even when the result is null and nothing else
        // happens.
        removeLoadDialog();

        if (to != null) {
            showShortToast("取出成功");
            // Stores 1 under lcreddot in the shared user info, then opens the result screen with
            // TiXian and the amount as extras.
            BaseApp.lcuserBaseInfos.putInt("lcreddot", 1);
            this.UmActionClick("qc_jieguo");
            Intent intent = new Intent();
            intent.putExtra("fromwhere", "TiXian");
            intent.putExtra("profitMoney", repayMoney);
            intent.setClass(CPChooseBankActivity.this,
                    BuyingResultActivity.class);
            CPChooseBankActivity.this.startActivity(intent);
            this.finish();
        }

    }

    @Override
    public void setErrorStatus(String msg) {
        removeLoadDialog();
        showShortToast(msg);

    }

    @Override
    public void showYzmMessage(String info) {
        showShortToast(info);

    }

    @Override
    public void showResultError(String msg) {
        removeLoadDialog();
        showShortToast(msg);
        // Re-enables the button that the no-code submit disabled, so the user can try again.
        getOutButton.setClickable(true);
    }

    @Override
    public void getResult() {
        // Submits the card and identity fields as currently held; they are the empty defaults if
        // the certification callbacks have not run. repayMoney is parsed as a float, e.g. "100.50"
        // becomes 100.5.
        cashPostalPresenter.submitCash(0, orderId,
                Float.parseFloat(repayMoney), bankCardInfo.bankCode,
                bankCardInfo.cardNumners, realInfo.identificationCard,
                realInfo.realname, bankCardInfo.bankName);
    }

    @Override
    public void setNewsOrderData(MyBBinEntity data) {
        this.removeLoadDialog();
        // Only receiveStatus 2 finishes the screen; any other status just clears the dialog.
        if (data.receiveStatus == 2) {
            showShortToast("提现成功,请等待审核");
            BaseApp.lcuserBaseInfos.putInt("lcreddot", 1);
            //设置跳转返回值
            Intent intent = new Intent();
            intent.putExtra("capitalall", repayMoney);
            // Returns result code 811, with the amount under capitalall, to whichever screen
            // started this one for a result.
            setResult(811, intent);
            finish();
        }
    }

}
