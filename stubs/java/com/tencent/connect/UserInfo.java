// Stand-in for the QQ open SDK (com.tencent.connect), which is not served here.
// Asks for the signed-in QQ user's profile. The profile lives on QQ's servers, which this build
// cannot reach, so the request is answered with an error through the listener.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import android.os.Handler;
import android.os.Looper;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, "获取QQ用户信息失败",
                        "getUserInfo: QQ servers are not reachable in this build"));
            }
        });
    }
}
