/*
 * Runs the second step of password recovery: the user enters the SMS code and a new password twice
 * for the number passed in as "phone_num". On open, the resend control is clicked
 * programmatically, so an SMS goes out at once and a 60-second countdown blocks resending. On
 * submit, the code and both passwords are checked, the password is encoded with CacheKeyUtil, and
 * PasswordResetBiz.resetPassword is called. setSucess closes the screen and stores the number in
 * the app's data table under "mobile".
 */
package com.dalvario.app.loginManage.view;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.app.loginManage.biz.PasswordResetBiz;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/*****************************************************************************
 *                   忘记密码第二步界面
 *
 ****************************************************************************/
public class UserForgetPwdTwoActivity extends CustomBaseActivity<PasswordResetBiz> implements View.OnClickListener, SubmitView {
    private View backView;
    private ImageView backButton;
    private TextView titleView;
    /**
     * Replaced with a new timer on each resend.
     */
    private ResendTimer resendTimer;
    private TextView resendView;
    private EditText codeEdit, pwdEdit, pwdConfirmEdit;
    private Button submitButton;
    private TextView mobileView;
    /**
     * Set in initEvents before the automatic resend click, which needs it for sendSms.
     */
    private String phoneNum;

    @Override
    protected int getLayoutID() {

        return R.layout.jjb_user_forget_pwd_two_activity;
    }

    @Override
    public PasswordResetBiz createBiz() {
        return new PasswordResetBiz(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.tv_resend_SMS:
                mvpBiz.sendSms(phoneNum);
                disResendBtn();
                break;
            case R.id.v_back:
            case R.id.btn_top_back:
                finish();
                break;
            case R.id.btn_submit:
                String pwd = pwdEdit.getText().toString().trim();
                String verifyCode = codeEdit.getText().toString().trim();
                String pwd2 = pwdConfirmEdit.getText().toString().trim();
                if (TextUtil.isEmpty(verifyCode)) {
                    showToast("请输入验证码");
                } else if (TextUtil.isEmpty(pwd) || (pwd.length() <= 5)) {
                    showToast("密码长度应大于6位");
                } else if ((TextUtil.isEmpty(pwd) || TextUtil.isEmpty(pwd2) || !(pwd.equals(pwd2)) || (pwd.length() <= 5))) {
                    showToast("两次密码输入不一致");
                } else {
                    // The confirmation copy is encoded. It is identical to pwd here because of the
                    // check above.
                    String mainKey = CacheKeyUtil.encode(pwd2);
                    mvpBiz.resetPassword(phoneNum, verifyCode, mainKey);
                }
                break;
            default:
                break;
        }
    }

    public void disResendBtn() {
        // The view is disabled and greyed before the countdown, so repeated taps cannot send more
        // SMS until onFinish re-enables it.
        resendView.setClickable(false);
        resendView.setBackgroundResource(R.drawable.regiest_yzm_star);
        resendView.setTextColor(getResources().getColor(R.color.color_BBBBBB));
        // 60000 ms in 1000 ms ticks gives about sixty label updates before onFinish.
        resendTimer = new ResendTimer(60000, 1000);
        resendTimer.start();
    }

    /**
     * 倒计时
     */
    class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            resendView.setBackgroundResource(R.drawable.color_046fdb_background);
            resendView.setTextColor(getResources().getColor(R.color.white));
            resendView.setText("重发验证码");
            resendView.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling again on every tick keeps the control inert for the whole countdown.
            resendView.setClickable(false);
            // Whole seconds are truncated: 42500 ms left shows "42秒后重发".
            resendView.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }

    @Override
    public void showToast(String msg) {
        showShortToast(msg);
    }

    @Override
    public void setSubmitSucess() {
        finish();
        // finish() only schedules closing, so this still runs and records the number after the
        // call.
        BaseApp.getInstance().setDataTable("mobile", phoneNum);
    }

    @Override
    protected void initViews() {
        activityName="frontCoverActivity";
        backView = findViewById(R.id.v_back);
        backButton = (ImageView) findViewById(R.id.btn_top_back);
        titleView = (TextView) findViewById(R.id.tv_top_title);
        titleView.setText("找回密码");

        resendView = (TextView) findViewById(R.id.tv_resend_SMS);
        mobileView = (TextView) findViewById(R.id.tv_mobile);
        codeEdit = (EditText) findViewById(R.id.et_code);
        pwdEdit = (EditText) findViewById(R.id.et_reg_pwd);
        pwdConfirmEdit = (EditText) findViewById(R.id.et_reg_pwd2);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void initEvents() {
        context = UserForgetPwdTwoActivity.this;
        phoneNum = getIntent().getStringExtra("phone_num");
        mobileView.setText(phoneNum);
        // Only the confirmation field is watched, so editing the code or first password alone does
        // not change the button background.
        pwdConfirmEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence sequence, int start, int lengthBefore, int lengthAfter) {
                if ((!TextUtil.isEmpty(sequence)) && (!TextUtil.isEmpty(codeEdit.getText().toString())) && (!TextUtil.isEmpty(pwdEdit.getText().toString()))) {
                    submitButton.setBackgroundResource(R.drawable.dgq_bg_login_blue);
                } else {
                    submitButton.setBackgroundResource(R.drawable.color_046fdb_background);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int lengthBefore, int lengthAfter) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String pwd = pwdEdit.getText().toString().trim();
                // The comparison runs only when both lengths match. equalsIgnoreCase means
                // "Abc123" against "abc123" gives no toast here, while onClick compares with
                // equals.
                if (editable.toString().length() == pwd.length()) {
                    if (!editable.toString().equalsIgnoreCase(pwd)) {
                        showShortToast("两次输入的密码不同");
                        submitButton.setBackgroundResource(R.drawable.dgq_bg_login_blue);
                    } else {
                        if (!TextUtil.isEmpty(pwdConfirmEdit.getText().toString())) {
                            submitButton.setBackgroundResource(R.drawable.color_046fdb_background);
                        }
                    }
                }
            }
        });
        resendView.setOnClickListener(this);
        backView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // This fires onClick with tv_resend_SMS, sending the first SMS and starting the timer. It
        // must come after the listener is set and after phoneNum is read.
        resendView.performClick();
    }

}
