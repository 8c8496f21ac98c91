package com.dalvario.modules.finance.dagongloan.loanuserinfo.presenter;

import android.content.Context;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.SubmitCodeView;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import org.json.JSONObject;

/**
 * 运营商认证的短信验证码: 重发验证码, 提交验证码后把服务器给出的订单状态交给页面
 */
public class CaptchaBiz extends CustomBaseBiz<SubmitCodeView> {
    private LcLoadingDialog loadingDialog;

    public CaptchaBiz(SubmitCodeView mvpView, Context context) {
        super(mvpView);
        loadingDialog = new LcLoadingDialog(context);
    }

    /**
     * No loading dialog here. Success needs no action, and only a failure reaches the page, as its
     * error text.
     */
    public void resendCaptcha() {
        httpRequestDetail(jrApiStores.resendCarrierCaptcha(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object o, Result result) {
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                mvpView.setSubmitCodeMessage(errorStr);
            }
        });
    }

    /**
     * 成功时 results.status 为订单的新状态(10001/10002 表示还要再验证一次)
     */
    public void submitCaptcha(String captcha) {
        loadingDialog.show("正在验证...", false);
        httpRequestDetail(jrApiStores.submitCarrierCaptcha(captcha), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object o, Result result) {
                // The dialog is dismissed on both paths before the page is called, so it never
                // stays up after a response.
                loadingDialog.dismiss();
                // status stays 0 when the body is not JSON or has no results object. optInt also
                // gives 0 for a missing or non-numeric status, so the page must treat 0 as "no
                // status".
                int status = 0;
                try {
                    status = new JSONObject(result.getJson()).getJSONObject("results").optInt("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mvpView.submitCodeSuccess(status);
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                loadingDialog.dismiss();
                mvpView.setSubmitCodeMessage(errorStr);
            }
        });
    }
}
