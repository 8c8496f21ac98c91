/*
 * Backs the settings screen. It sends network requests through the inherited httpRequestDetail
 * helper and reports results to the SettingView. It also decides whether notifications count as
 * closed by combining a locally stored flag with the system notification state. The version check
 * passes the response object through unchanged. The feedback check reads the raw JSON "results"
 * array and hands the view an encoded string.
 */
package com.dalvario.app.setting.biz;

import android.content.Context;
import android.os.Build;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.app.entity.CheckAppRev;
import com.dalvario.app.setting.view.SettingView;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.util.NotificationUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述: 设置信息业务层
 */
public class SettingBiz extends CustomBaseBiz<SettingView> {

    /**
     * Used only to query the system notification setting in isNotificationClosed.
     */
    private Context context;

    public SettingBiz(SettingView mvpView, Context context) {
        super(mvpView);
        this.context = context;
    }

    public void checkAppVersion(String channelStr) {
        httpRequestDetail(jjbApiStores.updateJjb(channelStr), new OnRequestCallback() {
            @Override
            public void onSuccess(Object data, Result result) {
                // The callback casts the response data to CheckAppRev before passing it on.
                handleVersionResult((CheckAppRev) data, result);
            }

            public void handleVersionResult(CheckAppRev data, Result result) {
                mvpView.setNewVersion(data);
            }

            @Override
            public void onFailure(int code, String message) {
                mvpView.showToast(message);
            }
        });
    }


    public void loadFeedbackStatus() {
        httpRequestDetail(jjbApiStores.getFeedbackReplyList(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result result) {
                JSONObject jsonObject;
                try {
                    // Parses the raw response text instead of using the data object, so only the
                    // "results" array is taken.
                    jsonObject = new JSONObject(result.getJson());
                    // getJSONArray throws if "results" is missing or is not an array; the catch
                    // below swallows that, and the view is not updated.
                    JSONArray results = jsonObject.getJSONArray("results");
                    if (results != null) {
                        String status = CacheKeyUtil.encode(results.toString());
                        mvpView.setFeedbackStatus(status);
                    }
                } catch (JSONException e) {

                }

            }

            // Failures are ignored, so the view keeps whatever feedback status it already had.
            @Override
            public void onFailure(int code, String message) {

            }
        });
    }


    /**
     * @描述: 获取通知开关状态(判断系统以及本地保存的设置)
     **/
    public boolean isNotificationClosed() {
        boolean systemNotification;
        // Defaults to false; in this class it is set to true only by turnOnNotificationSwitch.
        boolean isClosed = PreferenceStore.getInstance().get("notification_system_switch_setting", false);
        // Below KitKat the system state counts as enabled, so the method returns false there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            systemNotification = NotificationUtil.isNotificationEnabled(context);
        } else {
            systemNotification = true;
        }
        // Closed only when the local switch was never turned on and system notifications are off.
        // For example, isClosed false and systemNotification false gives true.
        return !isClosed && !systemNotification;
    }


    /**
     * @描述: 开启通知开关(打开开关)
     **/
    public void turnOnNotificationSwitch() {
        // Once stored, isNotificationClosed returns false whatever the system state is.
        PreferenceStore.getInstance().put("notification_system_switch_setting", true);
    }
}
