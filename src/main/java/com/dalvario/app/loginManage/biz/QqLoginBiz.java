/*
 * Handles QQ login. sendSms requests a type-1 code and toasts the outcome. qqLogin posts the
 * device IMEI, mobile, QQ token, openid and profile fields through the inherited Request helper.
 * When the callback receives data, two sets of auth credentials and two user records are written
 * to PreferenceStore. The cached user info is then reloaded, the analytics profile is switched,
 * and the FinishView is told to finish.
 */
package com.dalvario.app.loginManage.biz;

import android.content.Context;

import com.dalvario.app.api.UserApi;
import com.dalvario.app.loginManage.view.FinishView;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.callback.Callback2;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class QqLoginBiz extends CustomBaseBiz<FinishView> {
	Context context;

	public QqLoginBiz(FinishView mvpView,Context context) {
		super(mvpView);
		this.context = context;
	}

	public void sendSms(String mobile) {
		httpRequestDetail(jjbApiStores.sendsms(mobile, 1),
				new OnRequestCallback<Object>() {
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

	/**
	 * QQ登录
	 */
	public void qqLogin(String mobile, String access_token,int type,String title,String desc,String openid) {
	    Request(UserApi.qqLogin(DensityUtil.getImei(),mobile, access_token, type, title, desc,openid), new Callback2() {
			@Override
			public void onErrorWithData(int errorCode, String msg, Object data) {
				try {
				    // A missing loginTYpe reads as the default 0, so the MD5 cache is cleared only
				    // when the stored value is exactly 1.
				    if (PreferenceStore.getInstance().get("loginTYpe", 0) == 1) {
						PreferenceStore.getInstance().clearMd5Cache();
					}
					// Keys are read and stored in order. If a later key such as dgqAuthInfo or
					// results is missing, the JSONException only prints. The jjb credentials
					// already written stay stored, and finAct is never reached.
					JSONObject newObj = new JSONObject(data.toString());
					JSONObject extraInfo = newObj.getJSONObject("extraInfo");
					JSONObject jjbAuthInfo = extraInfo.getJSONObject("jjbAuthInfo");
					String Userid = jjbAuthInfo.getString("Userid");
					String Logintime =  jjbAuthInfo.getString("Logintime");
					String Checkcode = jjbAuthInfo.getString("Checkcode");
					PreferenceStore.getInstance().put("jjbuserid",Userid);
					PreferenceStore.getInstance().put("jjblogintime",Logintime);
					PreferenceStore.getInstance().put("jjbcheckcode",Checkcode);
					
					
					JSONObject dgqAuthInfo = extraInfo.getJSONObject("dgqAuthInfo");
					
					String Userid1 = dgqAuthInfo.getString("Userid");
					String Logintime1 =  dgqAuthInfo.getString("Logintime");
					String Checkcode1 = dgqAuthInfo.getString("Checkcode");
					PreferenceStore.getInstance().put("dgquserid",Userid1);
					PreferenceStore.getInstance().put("dgqlogintime",Logintime1);
					PreferenceStore.getInstance().put("dgqcheckcode",Checkcode1);
					
					JSONObject results = newObj.getJSONObject("results");
					JSONObject jjbResults = results.getJSONObject("jjbResults");
					JSONObject dgqResults = results.getJSONObject("dgqResults");
					PreferenceStore.getInstance().put("jjbuser",jjbResults.toString());
					PreferenceStore.getInstance().put("loginInfonew",dgqResults.toString());
					// Runs after all six auth values and both user records are saved. The userId
					// used for the analytics sign-in below is read from userBaseInfos only after
					// this reload.
					com.dalvario.base.BaseApp.userBaseInfos.loadUserInfo();
					// Signs off any earlier analytics profile first, then signs in under the
					// "qqLogin" provider with the reloaded userId.
					MobclickAgent.onProfileSignOff();
					MobclickAgent.onProfileSignIn("qqLogin", com.dalvario.base.BaseApp.userBaseInfos.userId + "");
					mvpView.finAct();
					   
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(int errorCode, String msg) {
				mvpView.showToast(msg);
			}
		});

	}

}
