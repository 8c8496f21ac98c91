package com.dalvario.zhaogongzuowang.loginManage.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dalvario.app.api.UserApi;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.callback.Callback2;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.util.DeviceInfoUtil;
import com.dalvario.zhaogongzuowang.loginManage.view.LoginView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

/**
 * 手机号加密码登录和 QQ 登录
 */
public class LoginPresenter extends CustomBaseBiz<LoginView> {
    private Context context;
    private Activity activity;

    public LoginPresenter(Context context, Activity activity, LoginView view) {
        super(view);
        this.context = context;
        this.activity = activity;
    }

    /**
     * 上次登录方式，results 里 type 为 1 手机号、2 QQ，info 为手机号或 QQ 头像
     */
    public void loadLastLoginInfo() {
        // Failures are ignored, so no last-login hint is shown.
        httpRequestDetail(jjbApiStores.getLastLogin(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result result) {
                try {
                    // Missing or malformed "results" is swallowed and nothing is shown.
                    JSONObject results = new JSONObject(result.getJson()).getJSONObject("results");
                    mvpView.showLastLoginInfo(results.optInt("type"), results.optString("info"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * password 已经编码过
     */
    public void login(String mobile, String password, int loginType) {
        // A failed login only shows the server message.
        httpRequestDetail(jjbApiStores.getLoginMobile(mobile, password,
                DeviceInfoUtil.buildDeviceInfo(context).toString()), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result result) {
                deliverLogin(result.getJson());
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.showMessage(msg);
            }
        });
    }

    public void loginByQq(final String uid, String gender, final String openId, int loginType) {
        // "男" maps to 1, "女" to 2, and anything else, including null, to 0.
        final int sex = "男".equals(gender) ? 1 : "女".equals(gender) ? 2 : 0;
        Request(UserApi.qqOpenIdLogin(uid, sex, openId, loginType), new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                try {
                    JSONObject results = new JSONObject(data.toString()).optJSONObject("results");
                    // A "jjbResults" entry under "results" means the QQ account is already bound
                    // and the login can go ahead. Otherwise it goes to binding.
                    if (results != null && results.has("jjbResults")) {
                        deliverLogin(data.toString());
                    } else {
                        mvpView.goToQqBind(uid, openId, sex);
                    }
                } catch (Exception e) {
                    // Any parse failure, including null data, ends in the same fixed message.
                    mvpView.showMessage("登录失败，请重新登录");
                }
            }

            @Override
            public void onError(int code, String msg) {
                mvpView.showMessage(msg);
            }
        });
    }

    /**
     * 未登录(游客)时本地可能有记录，先让用户选择是否保留；已登录的用户数据已在登录前备份
     */
    private void deliverLogin(String json) {
        // Assumes UserManager already holds a user object. An empty uid or "Guest_User" counts as
        // a guest, whose local records need a keep-or-drop choice first.
        String jjbUid = UserManager.getInstance().user.jjbUid;
        if (TextUtils.isEmpty(jjbUid) || "Guest_User".equals(jjbUid)) {
            mvpView.onLocalDataChecked(json);
        } else {
            mvpView.onLoginDataReceived(json);
        }
    }

    public void uploadAvatar(String imgUrl) {
        // The outcome is ignored either way.
        httpRequestDetail(jjbApiStores.getUserUploadqq(imgUrl), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result result) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    public void authorizeQq(IUiListener listener) {
        Tencent.createInstance("YOUR_QQ_APP_ID", context).login(activity, "all", listener);
    }

    /**
     * 登录信息已存好：重新读取用户，并通知绑定推送
     */
    public void onLoginSuccess() {
        // The user is reloaded before the broadcast, so "bindcid" receivers see the new login.
        // LocalBroadcastManager delivers only within this app.
        UserManager.getInstance().load();
        Intent intent = new Intent();
        intent.setAction("bindcid");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
