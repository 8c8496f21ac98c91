/*
 * Drives WeChat and Alipay account binding for a view callback, reporting outcomes through
 * mvpView.success or mvpView.error. For Alipay the steps run in order. loadAlipaySign fetches a
 * signed auth string, URL-decodes it and hands it to the view. handleAlipayResult then checks the
 * map that the authorization returns, and on success authAlipay sends the result string to the
 * server. bindWeiXin is a single request carrying an already obtained union id and access token.
 */
package com.dalvario.app.invitationshare.biz;

import com.dalvario.app.invitationshare.callback.AlipayAuthCallback;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.model.AliSign;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class AccountBindingPresenter extends CustomBaseBiz<AlipayAuthCallback> {

    public AccountBindingPresenter(AlipayAuthCallback callback) {
        super(callback);
    }

    public void bindWeiXin( String unionId,  String accessToken){
        // The server's errMsg reaches the view unchanged on failure, and success carries no data.
        httpRequestDetail(jjbApiStores.bindWeiXin(unionId,accessToken), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object response, Result result) {
                mvpView.success();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mvpView.error(errMsg);
            }
        });
    }

    /**
     * 加载支付宝签名，用于支付宝授权
     */
    public void loadAlipaySign() {
        // Raw callback type, so onSuccess must cast. The response is expected to be an AliSign.
        httpRequestDetail(jjbApiStores.getAlipaySign(), new OnRequestCallback() {
            @Override
            public void onSuccess(Object response, Result result) {
                handleAlipaySign((AliSign) response, result);
            }

            public void handleAlipaySign(AliSign aliSign, Result result) {
                // A null sign or an empty info_str is reported as an error rather than passing an
                // empty auth string to the view.
                if (aliSign != null && !TextUtil.isEmpty(aliSign.info_str)) {
                    try {
                        // info_str arrives URL-encoded and is decoded as UTF-8 before use, so an
                        // escape such as %3D becomes "=".
                        mvpView.setAlipayAuthInfo(URLDecoder.decode(aliSign.info_str, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mvpView.error(e.getMessage());
                    }
                } else {
                    mvpView.error("aliSign is null");
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mvpView.error(errMsg);
            }
        });
    }

    /**
     * 处理支付宝授权结果
     */
    public void handleAlipayResult(Map<String, String> authResult) {
        if (authResult == null) {
            mvpView.error("stringStringMap is null");
            return;
        }

        // A map without a resultStatus key produces no callback, so the view gets neither success
        // nor error.
        if (authResult.containsKey("resultStatus")) {
            String resultStatus = authResult.get("resultStatus");
            if ("9000".equals(resultStatus)) {
                // 判断resultStatus 为“9000”则代表授权成功
                if (authResult.containsKey("result")) {
                    String result = authResult.get("result");
                    if (!TextUtil.isEmpty(result)) {
                        authAlipay(result);
                    } else {
                        mvpView.error("授权失败,请重新授权");
                    }
                }
            } else {
                // For every other status, a report is only made when memo is present. A non-empty
                // memo gives the retry message unless the status is 6001, which gets an empty
                // message the view can tell apart. An empty memo gives the retry message, and an
                // absent memo gives nothing.
                boolean hasError = authResult.containsKey("memo");
                if (hasError) {
                    String error = authResult.get("memo");
                    if (!TextUtil.isEmpty(error)) {
                        if (!TextUtil.equals("6001", resultStatus)) {
                            mvpView.error("授权失败,请重新授权");
                        } else {
                            mvpView.error("");
                        }
                    } else {
                        mvpView.error("授权失败,请重新授权");
                    }
                }
            }
        }
    }

    /**
     * 支付宝认证
     */
    public void authAlipay(String authResult) {
        // The whole result string from the authorization map is sent as is, and the server's
        // answer alone decides success.
        httpRequestDetail(jjbApiStores.authAlipay(authResult), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object response, Result result) {
                mvpView.success();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mvpView.error(errMsg);
            }
        });
    }
}
