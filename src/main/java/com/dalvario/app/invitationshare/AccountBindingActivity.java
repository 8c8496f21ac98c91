/*
 * Lets the user bind a WeChat or Alipay account for withdrawals, choosing which one from a value
 * read out of BaseApp's data table. For WeChat, the bind button starts WeChat login, and the
 * resulting code arrives as a WxData event that is passed to the presenter. For Alipay, the
 * presenter is asked for a sign string; setAlipayAuthInfo then runs the Alipay SDK auth off the UI
 * thread, and the result map goes back to the presenter. The presenter's success() or error() then
 * closes the loading dialog and either finishes with a result or shows the message.
 */
package com.dalvario.app.invitationshare;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.dalvario.app.R;
import com.dalvario.app.invitationshare.biz.AccountBindingPresenter;
import com.dalvario.app.invitationshare.callback.AlipayAuthCallback;
import com.dalvario.app.wxapi.WXEntryActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.model.WxBind;
import com.dalvario.model.WxData;
import com.dalvario.util.SensorsTracker;
import com.dalvario.util.rxutil2.task.RxTaskRunner;
import com.dalvario.util.rxutil2.task.AsyncTaskCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
* 提现账号绑定页面
* */
public class AccountBindingActivity extends CustomBaseActivity<AccountBindingPresenter> implements View.OnClickListener,AlipayAuthCallback {


    private FrameLayout backLayout;
    private TextView bindWxText,cantBindPhoneText;
    private TextView titleText,contentText,bottomOneTips,bottomTwoTips;
    public static final String BIND_TYPE = "bind_type";
    public static final String BIND_TYPE_ALIPAY = "ali_pay";
    public static final String BIND_TYPE_WX = "wx_pay";
    private String bindType;
    private String bindTargetName="";
    private Disposable authDisposable;

    @Override
    public AccountBindingPresenter createBiz() {
        return new AccountBindingPresenter(this);
    }

    @Override
    protected void setStartusBar() {
        setWhiteStatusBar();
    }

    @Override
    protected void initViews() {
        backLayout = (FrameLayout) getViewByID(R.id.fl_back);
        bindWxText = (TextView) getViewByID(R.id.tv_bindling_weixin);
        cantBindPhoneText = (TextView) getViewByID(R.id.tv_cant_binding_phone);
        titleText = (TextView) getViewByID(R.id.tv_title);
        contentText = (TextView) getViewByID(R.id.tv_content);
        bottomOneTips = (TextView) getViewByID(R.id.tv_bottom_one_tips);
        bottomTwoTips = (TextView) getViewByID(R.id.tv_bottom_two_tips);
    }



    @Override
    protected void initEvents() {
        backLayout.setOnClickListener(this);
        bindWxText.setOnClickListener(this);
        cantBindPhoneText.setOnClickListener(this);
        // An empty value falls back to WeChat, and any value other than BIND_TYPE_WX is treated as
        // Alipay. This choice decides the texts, the tracked events and the bind button's action.
        bindType = (String) BaseApp.getInstance().getDataTable(BIND_TYPE,true);
        if(TextUtil.isEmpty(bindType)){
            bindType = BIND_TYPE_WX;
        }
        if(TextUtil.equals(BIND_TYPE_WX,bindType)){
            bindTargetName ="微信";
            SensorsTracker.trackSimpleEvent("cash_bind_wx");
        }else{
            SensorsTracker.trackSimpleEvent("cash_bind_alipay");
            bindTargetName ="支付宝";
        }
        titleText.setText("请绑定"+bindTargetName);
        contentText.setText("提现的红包将发至您绑定的"+bindTargetName+"账号");
        // Html.fromHtml renders the font tags, so the red colour applies only to the wrapped
        // phrase.
        bottomOneTips.setText(Html.fromHtml("1、只有绑定<font color='#f15b40'>本人实名认证</font>的"+bindTargetName+"，才能成功提现！"));
        bottomTwoTips.setText(Html.fromHtml("2、绑定操作 <font color='#f15b40'>仅可进行一次</font>，请确认后再操作！"));

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()){
            case R.id.fl_back:
                finish();
                break;
            case R.id.tv_bindling_weixin:
                if(TextUtil.equals(BIND_TYPE_WX,bindType)){
                    WXEntryActivity.login();
                    SensorsTracker.trackSimpleEvent("提现绑定微信");
                }else{
                    // Alipay binding first asks the presenter for a sign string; the auth itself
                    // starts later, when setAlipayAuthInfo is called.
                    mvpBiz.loadAlipaySign();
                    SensorsTracker.trackSimpleEvent("提现绑定支付宝");
                }


                break;
            default:
                break;
        }
    }

    /**
     * 去支付宝认证
     */
    public void authAlipay(String authStr){
        // AuthTask.authV2 blocks, so it runs in doInIOThread with authStr as the input object, and
        // its result is handed to doInUIThread on the main thread.
        authDisposable = RxTaskRunner.execute(new AsyncTaskCallback(authStr) {
            @Override
            public Map<String, String> doInIOThread(Object o) {
                return authInBackground((String) o);
            }

            @Override
            public void doInUIThread(Object o) {
                onAuthResult((Map<String, String>) o);
            }

            public void onAuthResult(Map<String,String> authResultMap){

                LogUtils.e(authResultMap);

                // The loading dialog opened here is closed by removeLoadDialog in success() or
                // error().
                showLoadingDialog("加载中",true);
                mvpBiz.handleAlipayResult(authResultMap);
                // The task has already delivered its result, so the subscription is released here
                // rather than kept on the field.
                if(authDisposable!=null&&!authDisposable.isDisposed()){
                    authDisposable.dispose();
                }

            }

            Map<String, String> authInBackground(String input){
                // An empty auth string yields a null map, which is still passed on to
                // handleAlipayResult.
                if(TextUtil.isEmpty(input)){
                    return null;
                }
                AuthTask alipay = new AuthTask(AccountBindingActivity.this);
                // The second argument asks the SDK to show its own loading UI during auth.
                return alipay.authV2(authStr, true);
            }

        });
    }

    /**
     * 绑定微信成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BindWxSucess(WxData data){
        if(data!=null){
            // The WeChat code from the login event is bound to the current user's jjbUid; a null
            // event is ignored.
            mvpBiz.bindWeiXin(jJbUserUtil.user.jjbUid, data.wxCode);

        }
    }

    @Override
    public void success() {
        removeLoadDialog();
        // Besides RESULT_OK, the bind result is also posted through BaseApp so pages that are not
        // direct callers can react.
        setResult(RESULT_OK,new Intent());
        BaseApp.setActicityResult(new WxBind(1));
        // Because finish() comes after setResult, the calling activity receives RESULT_OK with an
        // empty Intent.
        finish();
    }

    @Override
    public void error(String msg) {
        removeLoadDialog();
        // An empty message only closes the dialog, with no toast.
        if(!TextUtil.isEmpty(msg)){
            showShortToast(msg);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_account_binding;
    }

    @Override
    public void setAlipayAuthInfo(String auth) {
        authAlipay(auth);
    }
}
