/*
 * Shows a 150 dp square loading window while it asks JudgeAuthenticationBiz whether the phone is
 * verified. A verified result triggers a user-data refresh and is then returned as this activity's
 * result. Any other result, including null, opens AuthenticationActivity and closes this window. A
 * failure in either request shows its message and closes the window without a result.
 */
package com.dalvario.app.authentication;

import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.base.DensityUtil;

/**
 * 实名认证判断
 */
public class JudgeAuthenticationDialog extends CustomBaseActivity<JudgeAuthenticationBiz> implements IJudgeAuthenticationView {
    private ImageView iv_loading;
    private AnimationDrawable anim;
    private JudgeAuthentication judgeAuthentication;
    @Override
    public JudgeAuthenticationBiz createBiz() {
        return new JudgeAuthenticationBiz(this);
    }


    @Override
    protected int getLayoutID() {
        return R.layout.judge_authen_dialog_layout;
    }

    @Override
    protected void initViews() {
        iv_loading = getViewByID(R.id.iv_loading);
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        context.getResources().getDisplayMetrics();
        // The window is sized to 150 dp each way, and the looping image starts; the drawable on
        // iv_loading must be an AnimationDrawable for the cast.
        wl.width = DensityUtil.dpToPx(150);
        wl.height = DensityUtil.dpToPx(150);
        window.setAttributes(wl);
        anim = (AnimationDrawable) iv_loading.getDrawable();
        anim.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The animation is stopped on pause and not restarted later in this class.
        if(anim != null){
            anim.stop();
        }
    }

    @Override
    protected void initEvents() {
        mvpBiz.judgeVerify();
    }

    //跳转界面
    //未验证--》手机验证        已验证--》直接close掉
    @Override
    public void setResult(JudgeAuthentication judge) {
        judgeAuthentication = judge;
        // Only isVerify equal to 1 keeps this window open for the data refresh; everything else
        // goes to phone verification.
        if (judgeAuthentication != null) {
            if (judgeAuthentication.isVerify == 1) {
                mvpBiz.getMyUserData();
            } else {
                startActivity(AuthenticationActivity.class);
                finish();
            }
        } else {
            startActivity(AuthenticationActivity.class);
            finish();
        }
    }

    @Override
    public void showToast(String msg) {
        // Any failure from either request closes the window without setting a result.
        showShortToast(msg);
        finish();
    }

    @Override
    public void updateMyData() {
        // judgeAuthentication was set in setResult before the refresh began, so the verified
        // result is what gets returned.
        setActicityResult(judgeAuthentication);
        finish();
    }


}
