/*
 * Shows a phone-number entry screen that asks MobileExistBiz whether the number is already
 * registered or bound, and moves on to the code-entry screen only when it is not. initEvents wires
 * the length listener and the click handler, then pre-fills any cached number. A "next" click
 * validates the input, shows a loading dialog and calls checkMobileExist. The answer returns
 * through mobileIsExist or showToast, and both of them remove that dialog. The mobile field keeps
 * the submitted number so the callback can forward it.
 */
package com.dalvario.app.loginManage.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.ClickListener;
import com.dalvario.app.base.ClickListener.ClickCallback;
import com.dalvario.app.loginManage.biz.MobileExistBiz;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.util.CacheUtil;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.LoginEditext;

/**
 * @des 注册,绑定手机界面
 */
public class LoginBindMobileActivity extends CustomBaseActivity<MobileExistBiz> implements ClickCallback, MobileCheckView{

    private LoginEditext mobileEdit;
    private Button btnLogin;
    private TextView tvSkip;
    private String mobile;

    @Override
    protected void setStartusBar() {
        setWhiteStatusBar();
    }
    @Override
    protected int getLayoutID() {
        return R.layout.login_bind_mobile_layout;
    }
    @Override
    protected void initViews() {
        btnLogin = (Button) getViewByID(R.id.btn_login);
        tvSkip = (TextView) getViewByID(R.id.tv_skip);
        mobileEdit = (LoginEditext) getViewByID(R.id.login_ed_mobile);
    }
    @Override
    public MobileExistBiz createBiz() {
        return new MobileExistBiz(this);
    }

    @Override
    protected void initEvents() {
        mobileEdit.setOnLengthChangeListener(new LoginEditext.OnLengthChangeListener() {
            @Override
            protected void onLengthChanged(int length) {
                // The button is highlighted only when the listener reports exactly 13. Any other
                // length, shorter or longer, restores the default background.
                if (length == 13) {
                    btnLogin.setBackgroundResource(R.drawable.color_046fdb_background);
                } else {
                    btnLogin.setBackgroundResource(R.drawable.dgq_bg_login_blue);
                }

            }
        });
        ClickListener clickListener = new ClickListener(this);
        tvSkip.setOnClickListener(clickListener);
        btnLogin.setOnClickListener(clickListener);
        fillCachedMobile();
    }


    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                SensorsTracker.trackClick("登录绑手机-下一步");
                // The number is stored in the field so mobileIsExist can pass it on. Ten
                // characters or fewer are rejected: "1380013800" (10) gets the toast and an
                // 11-character entry is submitted. The highlight rule above uses 13, but this
                // check accepts anything from 11 up.
                mobile = mobileEdit.getText();
                if (TextUtil.isEmpty(mobile) || mobile.length() <= 10) {
                    showShortToast("请输入正确的手机号");
                } else {
                    // This dialog is removed by whichever callback answers, mobileIsExist or
                    // showToast.
                    showLoadingDialog("正在加载", false);
                    mvpBiz.checkMobileExist(mobile);
                }
                break;
            case R.id.tv_skip:
                SensorsTracker.trackClick("登录绑手机-跳过");
                finish();
                break;
        }
    }

    @Override
    public void mobileIsExist(int status) {
        removeLoadDialog();
        // Status 0 opens LoginCodeActivity in LOGIN_TYPE_2 (binding) mode with isBack false, so
        // that screen hides its back button and shows skip. This screen then finishes. Any other
        // status keeps the user here with a toast.
        if(status == 0) {
            Intent  loginCodeintent = new Intent();
            loginCodeintent.setClass(this, LoginCodeActivity.class);
            loginCodeintent.putExtra("mobile", mobile);
            loginCodeintent.putExtra("isBack", false);
            loginCodeintent.putExtra("logincodeType", LoginCodeActivity.LOGIN_TYPE_2);
            startActivity(loginCodeintent);
            finish();

        } else {
            showShortToast("该手机号已经被注册/绑定，您可以使用手机号直接登录");
        }

    }

    @Override
    public void showToast(String toast) {
        removeLoadDialog();
        showShortToast(toast);
    }

    /**
     * The local variable shadows the field, so the field stays unset until the next button is
     * clicked.
     */
    private void fillCachedMobile() {
        String mobile = CacheUtil.getPhoneNumber(context);
        if (!TextUtil.isEmpty(mobile)) {
            mobileEdit.setText(mobile);
        }
    }
}
