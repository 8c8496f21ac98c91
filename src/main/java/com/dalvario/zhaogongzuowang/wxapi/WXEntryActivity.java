/*
 * Receives the WeChat SDK's callback for this app. onCreate picks the app id according to whether
 * the running app is the main one, builds the API object and hands it the launching intent, from
 * which the SDK delivers the result to onResp. onResp turns the response code into a toast text,
 * forwards a code to the application-wide handler, and closes the activity.
 */
package com.dalvario.zhaogongzuowang.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.AppInstallChecker;
import com.dalvario.zhaogongzuowang.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	private Handler handler;
	private String appId="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//微信登录
		if(AppInstallChecker.isMainApp()){
			appId="YOUR_WX_APP_ID";
		} else {
			appId="YOUR_WX_APP_ID_2";
		}
		wxApi = WXAPIFactory.createWXAPI(this, appId, false);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int result;
		// Only ERR_OK reaches the handler as its own code. Cancel, denial and every other code are
		// all sent as -1, so listeners can tell success from failure but not which failure it was.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			notifyHandler(BaseResp.ErrCode.ERR_OK);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			notifyHandler(-1);
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			notifyHandler(-1);
			break;
		default:
			result = R.string.errcode_unknown;
			notifyHandler(-1);
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();
	}

	private void notifyHandler(int msg) {
		// The handler is read from the application on each call. When it is null the message is
		// dropped, but the toast is still shown.
		handler = ((BaseApp) getApplication()).getHandler();
		if (handler != null) {
			handler.sendEmptyMessage(msg);
		}
	}
}
