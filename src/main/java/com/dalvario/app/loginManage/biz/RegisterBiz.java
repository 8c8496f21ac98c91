/*
 * Registers an account by mobile number and sends registration SMS codes for RegisterResultView.
 * register sends the nickname, password and token together with device details, the app channel
 * and version, and the SIM subscriber ID. On success it takes the uid from results.jjbResults in
 * the raw response JSON and passes it to finishAct with the whole response object.
 */
package com.dalvario.app.loginManage.biz;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dalvario.app.base.VersionUtil;
import com.dalvario.app.loginManage.view.RegisterResultView;
import com.dalvario.app.userManage.model.JjbUser;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.rxutil2.rxpermissions.RxPermissionsUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import org.json.JSONObject;

public class RegisterBiz extends CustomBaseBiz<RegisterResultView> {
    Context context;
    /**
     * Starts as an empty string and is refreshed only when phone permission is granted. It keeps
     * its last value between register calls.
     */
    private String subscriberId = "";

    public RegisterBiz(RegisterResultView registerResultView, Context context) {
        super(registerResultView);
        this.context = context;
    }

    public void register(String Mobile, String nickname, String password, String access_token) {
        if (RxPermissionsUtil.checkPhonePermission(this.context)) {
            // TelephonyManager.getSubscriberId can return null, for example with no SIM, and that
            // null is then sent as is.
            this.subscriberId = ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        }
        // Argument order must match mobileReg: IMEI comes first and Mobile fifth, after
        // access_token. Swapping these strings would still compile.
        httpRequestDetail(jjbApiStores.mobileReg(DensityUtil.getImei(), nickname, password, access_token, Mobile, BaseApp.channel, this.subscriberId, DensityUtil.getModel(), DensityUtil.getBrand(), DensityUtil.getOsVersion(), DensityUtil.getSdkVersion(), DensityUtil.getProduct(), DensityUtil.getManufacturer(), DensityUtil.getDevice(), "android", VersionUtil.getVersionName()), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object result, Result rb) {
                // Any exception while parsing the response or reading jjbUid is toasted with its
                // text, and finishAct is not called.
                try {
                    JSONObject obj = new JSONObject(rb.getJson());
                    JSONObject res = obj.getJSONObject("results");
                    JSONObject jjbResults = res.getJSONObject("jjbResults");
                    JjbUser user = JsonUtil2.parseObject(jjbResults, JjbUser.class);
                    String jjb_uid = user.jjbUid;
                    mvpView.finishAct(obj, jjb_uid);
                } catch (Exception e) {
                    mvpView.showToast(e.toString());
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mvpView.showToast(errMsg);
            }
        });
    }

    public void sendSms(String mobile) {
        httpRequestDetail(jjbApiStores.sendsms(mobile, 1), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object result, Result rb) {
                mvpView.showToast("验证码发送成功");
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mvpView.showToast(errMsg);
            }
        });
    }
    
}
