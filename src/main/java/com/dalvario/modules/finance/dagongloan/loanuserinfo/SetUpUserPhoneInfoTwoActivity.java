package com.dalvario.modules.finance.dagongloan.loanuserinfo;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.weight.BackConfirmDialog;
import com.dalvario.modules.finance.dagongloan.examine.view.ExamineActivity_new;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.presenter.OrderStatusBiz;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 运营商认证(第二步, 订单状态 159): 给本机号码发短信验证码并提交, 通过后把订单的新状态存为
 * dgd_examine_statue 并打开审核页; 也可放弃并关闭订单. extra: mobile
 */
public class SetUpUserPhoneInfoTwoActivity extends CustomBaseActivity<OrderStatusBiz> implements View.OnClickListener,
        OrderStatusView {
    private TextView mobileText;
    private EditText codeEdit;
    private Button sendCodeButton;
    private Button submitButton;
    private TextView giveUpText;
    private String mobile;

    /**
     * Counts 60 s in steps of 1 s. The button stays disabled while the count runs.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The button is disabled on every tick, so taps during the count cannot start it
            // again.
            sendCodeButton.setEnabled(false);
            // Integer division truncates the time, so 59999 ms left shows "59".
            sendCodeButton.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }

        @Override
        public void onFinish() {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText("重新发送");
        }
    };

    @Override
    public OrderStatusBiz createBiz() {
        return new OrderStatusBiz(this, this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_activity_setup_phone_info_two;
    }

    @Override
    protected void initViews() {
        mobileText = (TextView) getViewByID(R.id.tv_phone_info_mobile);
        codeEdit = (EditText) getViewByID(R.id.et_phone_info_code);
        sendCodeButton = (Button) getViewByID(R.id.btn_phone_info_send_code);
        submitButton = (Button) getViewByID(R.id.btn_phone_info_submit);
        giveUpText = (TextView) getViewByID(R.id.tv_phone_info_give_up);
    }

    @Override
    protected void initEvents() {
        setActTitle("手机认证");
        // The intent extra is tried first, then the cached order. The number can still end up
        // empty, in which case sending shows the contact-support message.
        mobile = getIntent().getStringExtra("mobile");
        if (TextUtil.isEmpty(mobile)) {
            OrderNumber order = OrderNumberCache.loadOrderNumber();
            if (order != null) {
                mobile = order.mobile;
            }
        }
        mobileText.setText(mobile);
        setOnClickListener(this, sendCodeButton, submitButton, giveUpText);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.btn_phone_info_send_code:
                if (TextUtil.isEmpty(mobile)) {
                    showShortToast("没有找到您的手机号，请联系客服");
                } else {
                    // The countdown starts before the request and does not depend on its result. A
                    // failed send still waits the full 60 s.
                    countDownTimer.start();
                    mvpBiz.sendCode(mobile);
                }
                break;
            case R.id.btn_phone_info_submit:
                String code = codeEdit.getText().toString().trim();
                if (TextUtil.isEmpty(code)) {
                    showShortToast("请填写验证码");
                } else {
                    showLoadingDialog("正在验证...", false);
                    // Only the code is sent. The number is not passed again at this point.
                    mvpBiz.submitCode(code);
                }
                break;
            case R.id.tv_phone_info_give_up:
                showGiveUpDialog();
                break;
        }
    }

    private void showGiveUpDialog() {
        final BackConfirmDialog dialog = new BackConfirmDialog(this, "亲，再努力一下\n就可以完成借款申请了",
                "再坚持一下", "确认放弃", false);
        dialog.show();
        dialog.setListener(new BackConfirmDialog.BackDialogListener() {
            @Override
            public void onThirdAction() {
            }

            @Override
            public void onQuit() {
                dialog.cancel();
                // With no cached order there is nothing to close, so the page simply finishes.
                OrderNumber order = OrderNumberCache.loadOrderNumber();
                if (order != null) {
                    // Removed in closeOrderSucess or in setMessage.
                    showLoadingDialog("加载中", false);
                    mvpBiz.closeOrder(order.id);
                } else {
                    finish();
                }
            }

            @Override
            public void onContinue() {
                dialog.cancel();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from touching the buttons after the page is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void sendCodeSucess() {
        showShortToast("验证码已发送");
    }

    @Override
    public void closeOrderSucess() {
        removeLoadDialog();
        // This flag is cleared once the order has been closed.
        PreferenceStore.getInstance().put("dgdGetOderTrue", false);
        BaseApp.ActivityStack.getInstance().finishAll();
        finish();
    }

    @Override
    public void isSuccess(int status) {
        removeLoadDialog();
        // Same hand-off as step one: store the status, open the review page, then close the flow
        // pages.
        sp.put("dgd_examine_statue", status);
        startActivity(new Intent(this, ExamineActivity_new.class));
        BaseApp.ActivityStack.getInstance().finishAll();
        finish();
    }

    @Override
    public void setMessage(String message) {
        removeLoadDialog();
        showShortToast(message);
    }
}
