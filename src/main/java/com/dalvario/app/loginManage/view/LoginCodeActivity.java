/*
 * Collects an SMS verification code, either for a code login (LOGIN_TYPE_1) or for binding a phone
 * (LOGIN_TYPE_2), as chosen by the "logincodeType" extra. initEvents reads the extras and then
 * clicks the resend tip itself, so an SMS is requested at once. LoginBiz reports back through
 * sendSucess, which starts a 60-step countdown delivered to next and complete. A completed code is
 * submitted on the UI thread through login or bindMobile. Binding ends in bindSucess, while login
 * ends in an EventBus round trip of CodeLoginData and LoginResult events that finish the screen.
 * The logincodeType extra has to be present, because every switch on loginType needs a non-null
 * value.
 */
package com.dalvario.app.loginManage.view;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.ClickListener;
import com.dalvario.app.base.ClickListener.ClickCallback;
import com.dalvario.app.loginManage.biz.LoginBiz;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.bean.LoginResult;
import com.dalvario.model.CodeLoginData;
import com.dalvario.retrofit.Result;
import com.dalvario.util.SensorsTracker;
import com.dalvario.util.rxutil2.task.RxTaskRunner;
import com.dalvario.util.rxutil2.task.CountdownCallback;
import com.dalvario.util.rxutil2.task.UiTask;
import com.dalvario.widget.VerificationCodeView;
import com.dalvario.widget.ZpPhoneTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.Disposable;

/**
 * @des 输入验证码界面
 */
public class LoginCodeActivity extends CustomBaseActivity<LoginBiz> implements ClickCallback, LoginCodeView, CountdownCallback {
    private ZpPhoneTextView mobileTips;
    private TextView countDownTip;
    private Disposable countDownSubscription;
    private String mobile;
    private VerificationCodeView codeView;
    private boolean isBack;
    private String loginType;
    private ImageView backButton;
    private TextView skipView;

    /**
     * These values are compared against the "logincodeType" string extra. Callers such as
     * LoginBindMobileActivity pass them in.
     */
    public static final String LOGIN_TYPE_1 = "login";
    public static final String LOGIN_TYPE_2 = "bind_phone";
    @Override
    protected void setStartusBar() {
        setWhiteStatusBar();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.login_code_layout;
    }

    @Override
    protected void initViews() {
        mobileTips = (ZpPhoneTextView) getViewByID(R.id.tv_mobile_tips);
        mobileTips.setEnabled(false);
        countDownTip = (TextView) getViewByID(R.id.tv_count_down_tip);
        codeView = (VerificationCodeView) getViewByID(R.id.verify_code_view);
        backButton = (ImageView) getViewByID(R.id.btn_user_login_head_back);
        skipView = (TextView) getViewByID(R.id.tv_skip);
        countDownTip.setClickable(true);
        // complete puts back this same idle text when the countdown ends.
        countDownTip.setText(Html.fromHtml("未收到验证码？ <font color='#2884e1'>重发验证码</font>"));
    }

    @Override
    protected void initEvents() {
        Intent intent = getIntent();
        if (intent != null) {
            mobile = intent.getStringExtra("mobile");
            // The default is true, so if the extra is missing the back button stays and skip stays
            // hidden. LoginBindMobileActivity passes false.
            isBack = intent.getBooleanExtra("isBack", true);
            loginType =  intent.getStringExtra("logincodeType");
            mobileTips.setText(mobile);
            if (!isBack) {
                backButton.setVisibility(View.GONE);
                skipView.setVisibility(View.VISIBLE);
            }
        }
        ClickListener clickListener = new ClickListener(this);
        mobileTips.setOnClickListener(clickListener);
        countDownTip.setOnClickListener(clickListener);
        skipView.setOnClickListener(clickListener);

        // performClick goes through the ClickListener set just above, which sends the SMS as soon
        // as the screen opens.
        countDownTip.performClick();
        codeView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void onCodeComplete(final String code) {
                // The code is handed to UiTask and read back as the Object argument, so submitCode
                // runs on the UI thread, where it can show the dialog.
                RxTaskRunner.runOnUi(new UiTask(code) {
                    @Override
                    public void doInUIThread(Object o) {
                        submitCode((String) o);
                    }

                    public void submitCode(String code) {
                        showLoadingDialog("加载中", false);
                        // If loginType matches neither constant, nothing is submitted, yet the
                        // loading dialog stays shown.
                        switch (loginType) {
                            case LOGIN_TYPE_1:
                                mvpBiz.login(mobile, code);
                                break;
                            case LOGIN_TYPE_2:
                                mvpBiz.bindMobile(mobile, code);
                                break;
                        }
                    }
                });
            }
        });
        switch (loginType) {
            case LOGIN_TYPE_1:
                SensorsTracker.trackClick("验证码登录-输入验证码");
                break;
            case LOGIN_TYPE_2:
                SensorsTracker.trackClick("第三方登录登录-输入验证码");
                break;
        }
    }

    @Override
    public LoginBiz createBiz() {
        return new LoginBiz(this, this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tv_count_down_tip:
                // Login and binding request the SMS with different type arguments, 4 and 3.
                switch (loginType) {
                    case LOGIN_TYPE_1:
                        mvpBiz.sendSms(mobile, 4);
                        break;
                    case LOGIN_TYPE_2:
                        mvpBiz.sendSms(mobile, 3);
                        break;
                }
                break;
            case R.id.tv_skip:
                finish();
                break;
        }
    }

    @Override
    public void next(Long number) {
        countDownTip.setClickable(false);
        long countDown = 60 - number;
        countDownTip.setText(countDown + "s后 重发验证码");
    }

    @Override
    public void complete() {
        // The tip becomes clickable again only here, so a new SMS can be requested only after the
        // countdown finishes.
        countDownTip.setClickable(true);
        countDownTip.setText(Html.fromHtml("未收到验证码？ <font color='#2884e1'>重发验证码</font>"));
    }
    @Override
    protected void onPause() {
        super.onPause();
        codeView.hideKeyboard();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops next and complete from being called after the screen is destroyed.
        if (countDownSubscription != null) {
            if (!countDownSubscription.isDisposed()) {
                countDownSubscription.dispose();
            }
        }
    }

    @Override
    public void showToast(String toast) {
        showShortToast(toast);
    }

    @Override
    public void sendSucess() {
        // The countdown starts only after the SMS request succeeds. The subscription is kept so
        // onDestroy can dispose it.
        countDownSubscription = RxTaskRunner.countDown(60, this);
    }

    @Override
    public void clearCode() {
        // Dismisses the submit dialog and moves focus to the last digit box so the entry can be
        // corrected.
        removeLoadDialog();
        codeView.focusLastEditText();
    }

    @Override
    public void loginSucess(Result result) {
        SensorsTracker.trackClick("验证码登录-输入验证码成功");
        // The result is wrapped and posted instead of finishing here. mergeData below subscribes
        // to this same type, and the loading dialog stays up until a subscriber removes it.
        CodeLoginData codeLoginData = new CodeLoginData(result);
        EventBus bus = EventBus.getDefault();
        bus.post(codeLoginData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void codeLoginPullSucess(LoginResult mLoginResult) {
        removeLoadDialog();
        if (mLoginResult != null) {
            // Status 1 finishes every activity held in the shared stack and then this one. Other
            // statuses only dismiss the dialog.
            if (mLoginResult.status == 1) {
                BaseApp.TaskActivityStackHolder.getStack().finishAll();
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mergeData(CodeLoginData codeLoginData) {
        removeLoadDialog();
        if(codeLoginData != null) {
            // Type 1 closes only this screen and leaves the rest of the stack alone.
            if (codeLoginData.type == 1) {
                finish();
            }
        }

    }

    @Override
    public void bindSucess() {
        // The binding path finishes directly and does not go through the event bus.
        SensorsTracker.trackClick("第三方登录-输入验证码成功");
        removeLoadDialog();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This pairs with onPause, which hides the keyboard, so the keyboard follows the screen's
        // visibility.
        codeView.showFocusedKeyboard();

    }
}
