// Stand-in for the QQ open SDK (com.tencent.tauth), which is not served here.
// Holds the app id and the session (openid, access token, expiry) the app sets. There is no QQ
// client to talk to, so every share request is answered with an error through the listener on
// the main thread; nothing is ever reported as shared.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    /** Error code given when a request needs the QQ client. */
    public static final int ERROR_NO_QQ_CLIENT = -6;

    private final QQToken token;

    private Tencent(String appId, Context context) {
        this.token = new QQToken(appId);
    }

    /**
     * Each call makes a new instance with its own session; the QQ SDK hands back one shared
     * instance for the same app id.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    /** Authorisation needs the QQ client too, so it is answered with the same error. */
    public int login(Activity activity, String scope, IUiListener listener) {
        answerNoClient(listener, "login");
        return ERROR_NO_QQ_CLIENT;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerNoClient(listener, "shareToQQ");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerNoClient(listener, "shareToQzone");
    }

    /** No QQ activity ever runs here, so there is never a result to hand on. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    static void answerNoClient(final IUiListener listener, final String request) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_NO_QQ_CLIENT, "QQ不可用",
                        request + ": no QQ client in this build"));
            }
        });
    }
}
