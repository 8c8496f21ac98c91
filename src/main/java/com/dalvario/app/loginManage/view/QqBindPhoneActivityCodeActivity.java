/*
 * Second step of QQ phone binding: it sends an SMS code to the number from the first step, then
 * submits the code with the QQ identity and the encoded password through QqLoginBiz.qqLogin.
 * initEvents reads all the extras, then clicks the resend button itself, which sends the first SMS
 * and starts the 60-second ResendTimer that locks the button. finAct, the FinishView callback,
 * resets salary and work-record backup marks, clears "hx_pwd" and broadcasts "hxlogin". It may
 * also open the main screen, and then it finishes every stacked activity, including the first
 * step, and finally this one.
 */
package com.dalvario.app.loginManage.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.LoginFrom;
import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.greendao.worktime.WorkRecordManager;
import com.dalvario.app.loginManage.biz.QqLoginBiz;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.main.view.MainFragmentActivity;

/**
 * @des qq绑定手机二级界面
 */
public class QqBindPhoneActivityCodeActivity extends CustomBaseActivity<QqLoginBiz> implements View.OnClickListener, FinishView {
    private int loginType;
    private String mobile, pwd;
    private int sex;
    private String uid, qqOpenid;
    /**
     * Each resend click replaces this reference with a new timer.
     */
    private ResendTimer resendTimer;

    private TextView descView;//情况提示
    private EditText codeEdit;//输入验证码
    private Button submitButton;//提交
    private Button resendButton;//重发

    @Override
    public QqLoginBiz createBiz() {
        return new QqLoginBiz(this, this);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.dagongloan_rl_message).setVisibility(View.GONE);//隐藏右上角的联系我们
        ((TextView) findViewById(R.id.dagongloan_tv_title)).setText("手机号验证");
        submitButton = (Button) (TextView) findViewById(R.id.btn_submit);
        resendButton = (Button) findViewById(R.id.btn_code);
        descView = (TextView) findViewById(R.id.tv_desc);
        codeEdit = (EditText) findViewById(R.id.confim_phone_code);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.qq_bindphone_activity_code_activity_layout;
    }

    @Override
    protected void initEvents() {
        Intent intent = getIntent();
        // The default is 0. Only a value of 1 makes finAct call resetLocalData.
        loginType = intent.getIntExtra("LogingTYpe", 0);
        uid = intent.getStringExtra("uid");
        qqOpenid = intent.getStringExtra("qq_openid");
        sex = intent.getIntExtra("sex", 3);
        mobile = intent.getStringExtra("mobile");
        pwd = intent.getStringExtra("pwd");
        descView.setText("包含验证码的短信将发送到你的手机:" + mobile);

        resendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // performClick dispatches to onClick below, so the first SMS is sent and the timer started
        // without any user action.
        resendButton.performClick();
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = codeEdit.getText().toString().trim();
                // Any non-empty code highlights submit, and there is no length check. The submit
                // handler applies the same rule.
                if (!TextUtil.isEmpty(code)) {
                    submitButton.setBackgroundResource(R.drawable.color_046fdb_background);
                } else {
                    submitButton.setBackgroundResource(R.drawable.dgq_bg_login_blue);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                mvpBiz.sendSms(mobile);
                // The button is locked right after the request is issued, whatever its outcome.
                disResendBtn();// 重发按钮
                break;
            case R.id.btn_submit:
                //短信提交
                String code = codeEdit.getText().toString().trim();
                if (!TextUtil.isEmpty(code)) {
                    // The password is encoded before sending. The cancelable dialog is removed by
                    // showToast or by finAct.
                    String token = CacheKeyUtil.encode(pwd);
                    showLoadingDialog("正在注册", true);
                    mvpBiz.qqLogin(uid, qqOpenid, sex, mobile,code, token);
                } else {
                    showShortToast("请输入验证码");
                }
                break;
        }

    }

    public void disResendBtn() {
        resendButton.setClickable(false);
        resendButton.setBackgroundResource(R.drawable.code_bg_defult);
        resendButton.setTextColor(Color.parseColor("#BBBBBB"));
        // The timer runs 60000 ms and ticks every 1000 ms. onTick divides by 1000 with truncation,
        // so 42500 ms left shows "42秒后重发".
        resendTimer = new ResendTimer(60 * 1000, 1000);
        resendTimer.start();
    }
    @Override
    public void showToast(String toast) {
        removeLoadDialog();
        showShortToast(toast);
    }

    @Override
    public void finAct() {
        // Sessions 0 and 1 are each selected to reset their marks, and then the current account
        // book is selected again. Because of that order, the active session ends as
        // BaseApp.account_book instead of session 1.
        SalaryDataManager.getInstance().selectSession(0).resetBackupMarks(0);
        SalaryDataManager.getInstance().selectSession(1).resetBackupMarks(1);
        WorkRecordManager.getInstance().clearBackupFlags();
        SalaryDataManager.getInstance().selectSession(BaseApp.account_book);
        sp.put("hx_pwd", "");
        Intent intent = new Intent();
        intent.putExtra("hx_type", 0);
        intent.setAction("hxlogin");
        // LocalBroadcastManager delivers the "hxlogin" action with hx_type 0 only to receivers
        // inside this app.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        if (loginType == 1) {
            SalaryDataManager.getInstance().resetLocalData();
        }
        removeLoadDialog();
        // The main screen is opened only when login started from frontCoverActivity. Otherwise
        // finishing the stack reveals whatever screen lies beneath.
        if (BaseApp.loginFrom == LoginFrom.frontCoverActivity) {
            Intent intent1 = new Intent();
            intent1.setClass(context, MainFragmentActivity.class);
            context.startActivity(intent1);
        }
        // finishAll closes the first-step screen, which added itself to the stack. finish then
        // closes this screen.
        BaseApp.TaskActivityStackHolder.getStack().finishAll();
        finish();
    }

    /**
     * The inner class updates resendButton directly: onTick shows the remaining seconds and
     * onFinish restores the clickable blue state.
     */
    class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            resendButton.setBackgroundResource(R.drawable.color_046fdb_background);
            resendButton.setText("重发验证码");
            resendButton.setTextColor(Color.parseColor("#FFFFFF"));
            resendButton.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is forced off on every tick, and only onFinish turns it back on.
            resendButton.setClickable(false);
            resendButton.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }
}
