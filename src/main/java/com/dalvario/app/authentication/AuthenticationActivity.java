/*
 * Runs the phone-verification screen. The user types an 11-character phone number, asks for an SMS
 * code, enters it and submits both to AuthenticationBiz. Two text watchers copy the field texts
 * into fields and jointly decide whether the confirm button is clickable. Results come back
 * through the IAuthenticationView callbacks. On a successful verification the returned
 * JudgeAuthentication is stored and a user-data refresh starts; only when that refresh calls
 * updateMyData does the screen return the stored object as its result and close. Failures reported
 * by the biz go through showToast or verfyMobileFail, and both remove the loading dialog shown on
 * submit.
 */
package com.dalvario.app.authentication;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.SafeClickListener;
import com.dalvario.app.util.KeyboardUtil;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.widget.SwitchDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 实名认证
 */
public class AuthenticationActivity extends CustomBaseActivity<AuthenticationBiz> implements IAuthenticationView {

    /**
     * Copy of the phone field's text, updated on every change; read by the SMS button, the confirm
     * button and goBack.
     */
    private String phone;   //输入框手机号
    /**
     * Copy of the code field's text, updated on every change and read when the confirm button is
     * pressed.
     */
    private String code;     //输入框验证码
    /**
     * Each disResendBtn call assigns a new count-down here.
     */
    private CodeCountDownTimer time;
    private TextView tv_code;
    private LinearLayout ll_ed_phone,ll_sms_code;
    private EditText authen_ed_phone,authen_ed_code;
    private TextView authen_tv_confim;
    /**
     * Holds the verification result between verifyMobileSucess and updateMyData, where it is
     * returned as the activity result.
     */
    private JudgeAuthentication judgeAuthentication;

    @Override
    public AuthenticationBiz createBiz() {
        return new AuthenticationBiz(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.authentication_layout;
    }

    @Override
    protected void initViews() {
        tv_code = getViewByID(R.id.tv_code);
        authen_ed_phone = getViewByID(R.id.authen_ed_phone);
        authen_ed_code = getViewByID(R.id.authen_ed_code);
        authen_tv_confim = getViewByID(R.id.authen_tv_confim);
        ll_ed_phone = getViewByID(R.id.ll_ed_phone);
        ll_sms_code = getViewByID(R.id.ll_sms_code);
        // The shared title bar gets this screen's title, and its message area is hidden.
        TextView tv_title = (TextView)getViewByID(R.id.dagongloan_tv_title);
        tv_title.setText("手机认证");
        View view = getViewByID(R.id.dagongloan_rl_message);
        view.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
        // The phone field starts highlighted and focused; showKeyboard opens the soft keyboard 300
        // ms later.
        ll_ed_phone.setBackgroundResource(R.drawable.authen_ed_bg_checked);
        authen_ed_phone.setFocusable(true);
        showKeyboard(authen_ed_phone);
        SafeClickListener safeClickListener=new SafeClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // An SMS is requested only for exactly 11 characters; for example, a 10-character
                // entry gets the second toast and no request.
                if(v.getId()==R.id.tv_code){
                    if(TextUtil.isEmpty(phone)){
                        showShortToast("请输入您的手机号码");
                    }else if(phone.length()!=11){
                        showShortToast("请输入正确的手机号码");
                    }else {
                        // The resend button is disabled and its count-down started right away,
                        // without waiting for the server reply.
                        mvpBiz.getSmsCode(Long.parseLong(phone) );
                        disResendBtn();
                    }
                }
            }
        };
        tv_code.setOnClickListener(safeClickListener);
        authen_ed_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // The confirm button is clickable, with the blue background, only when the phone
                // has exactly 11 characters and the code is non-empty; this watcher sees only
                // phone edits, so it checks the stored code.
                int length = sequence.toString().length();
                phone = sequence.toString();
                if (length == 11) {
                    if (!TextUtil.isEmpty(code)) {
                        authen_tv_confim.setBackgroundResource(R.drawable.color_046fdb_background);
                        authen_tv_confim.setClickable(true);
                    } else {
                        authen_tv_confim.setBackgroundResource(R.drawable.dgq_bg_login_blue);
                        authen_tv_confim.setClickable(false);
                    }
                } else {
                    authen_tv_confim.setBackgroundResource(R.drawable.dgq_bg_login_blue);
                    authen_tv_confim.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        authen_ed_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the phone watcher, seen from the code side; both must stay in step,
                // or the button state would depend on which field was edited last.
                code = s.toString();
                if (!TextUtil.isEmpty(code)) {
                    if (!TextUtil.isEmpty(phone) && phone.length() == 11) {
                        authen_tv_confim.setBackgroundResource(R.drawable.color_046fdb_background);
                        authen_tv_confim.setClickable(true);
                    } else {
                        authen_tv_confim.setBackgroundResource(R.drawable.dgq_bg_login_blue);
                        authen_tv_confim.setClickable(false);
                    }
                } else {
                    authen_tv_confim.setBackgroundResource(R.drawable.dgq_bg_login_blue);
                    authen_tv_confim.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The two focus listeners swap the highlight between the field containers; losing focus
        // does nothing, because the other field's gain does the swap.
        authen_ed_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    ll_ed_phone.setBackgroundResource(R.drawable.authen_ed_bg_checked);
                    ll_sms_code.setBackgroundResource(R.drawable.authen_ed_bg);
                }
            }
        });
        authen_ed_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    ll_sms_code.setBackgroundResource(R.drawable.authen_ed_bg_checked);
                    ll_ed_phone.setBackgroundResource(R.drawable.authen_ed_bg);
                }
            }
        });
        authen_tv_confim.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // Arguments go in the order code, then phone, matching verifyMobile; the loading
                // dialog stays until a view callback removes it.
                mvpBiz.verifyMobile(code,phone);
                authen_tv_confim.setFocusable(true);
                hideKeyboard();
                showLoadingDialog("", true);
            }
        });
        // Must stay after setOnClickListener, which makes a view clickable again; the button
        // starts disabled until both fields are valid.
        authen_tv_confim.setClickable(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (true is returned) and sent to goBack, so the exit confirmation
        // also applies to the hardware back key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back(null);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View v) {
        goBack();
    }

    public void goBack() {
        // A confirmation appears only when the phone field has text; onConfirm only dismisses it,
        // so the user stays, while onCancel also finishes. An empty phone closes at once.
        if (!TextUtil.isEmpty(phone)) {
            final SwitchDialog dialog = new SwitchDialog(context, "温馨提示！", "您确定要退出重新开始么?", "继续","退出");
            dialog.setListener(new SwitchDialog.SwitchDialogListener() {

                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    AuthenticationActivity.this.finish();
                }

            });
            dialog.show();

        } else {
            AuthenticationActivity.this.finish();
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden after every finish, including those from updateMyData and goBack.
        super.finish();
        KeyboardUtil.hideKeyboard(this);
    }

    public void showKeyboard(final View v) {
        // Shows the keyboard for v once, 300 ms after the call, from a java.util.Timer thread; the
        // Timer is not kept.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            }
        }, 300);
    }

    /**
     * Drives the SMS button: onTick shows the seconds left, and onFinish makes the button
     * clickable again with its normal style and a resend label.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_code.setClickable(true);
            tv_code.setFocusable(true);
            tv_code.setBackgroundResource(R.drawable.authen_tv_bg);
            tv_code.setTextColor(getResources().getColorStateList(R.color.authen_tv_color));
            tv_code.setText("重发验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,400 ms left shows 59.
            tv_code.setText(millisUntilFinished / 1000 + "秒后\n重新发送");
        }
    }

    public void disResendBtn() {
        tv_code.setClickable(false);
        tv_code.setBackgroundResource(R.drawable.authen_code_send);
        tv_code.setTextColor(getResources().getColor(R.color.white));
        // 60,000 ms in total, ticking every 1,000 ms, so the button stays disabled for one minute.
        time = new CodeCountDownTimer(1 * 60 * 1000, 1000);
        time.start();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen is paused.
        hideKeyboard();
    }

    @Override
    public void showToast(String msg) {
        // Used for SMS success and for every request failure; removing the loading dialog here
        // clears the one shown on submit when verifyMobile fails.
        showShortToast(msg);
        removeLoadDialog();
    }

    @Override
    public void verifyMobileSucess(JudgeAuthentication judge) {
        // The dialog is removed before the profile refresh, so no spinner shows during that second
        // request.
        removeLoadDialog();
        judgeAuthentication = judge;
        mvpBiz.getMyUserData();
    }

    @Override
    public void verfyMobileFail() {
        removeLoadDialog();
    }

    @Override
    public void updateMyData() {
        showShortToast("实名认证完成");
        // The stored result from verifyMobileSucess is returned, so this must run only after it.
        setActicityResult(judgeAuthentication);
        this.finish();
    }
}
