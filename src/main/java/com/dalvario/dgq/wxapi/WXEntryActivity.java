/*
 * Receives the result of a WeChat request and turns it into a message on the Handler that BaseApp
 * holds, then closes itself. Share results become an empty message with code 0 for success or -1
 * for failure. A mini-program response becomes message 99, carrying its extMsg under "extraData".
 * The Handler is looked up on each use, so whichever one was stored last gets the result.
 */
package com.dalvario.dgq.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.DensityUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	private String appId = "";
	private Handler handler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The app id is chosen by DensityUtil.isSecondaryApp, while WXShare chooses by !isMainApp;
		// both classes must pick the same id for the same build.
		if (DensityUtil.isSecondaryApp()) {
			appId = "wx2a1100a8a58984a8";
		} else {
			appId = "wxa02a2a9ac9884e22";
		} 
		api = WXAPIFactory.createWXAPI(this, appId, false);
		// handleIntent parses the launching intent and calls back into onReq or onResp on this
		// activity.
		api.handleIntent(getIntent(), this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		// Type 19 responses go to case 19 whatever their errCode; every other type is switched on
		// errCode.
		switch (resp.getType() == 19 ? 19 : resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
				//用户拒绝授权
				sendResult(-1);				
				break;
			case BaseResp.ErrCode.ERR_OK:	
				sendResult(0);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				//用户取消
				sendResult(-1);
				break;	
			case 19://小程序返回数据
				// extMsg is the data the mini program returned, which may be null.
				String extData =((WXLaunchMiniProgram.Resp)resp).extMsg; 
				handler = ((BaseApp)getApplication()).getHandler();
				 if(handler != null){
					Message msg = new Message();
					// 99 is the code ShareHandler checks for to pass extraData to the mini-program
					// callback.
					msg.what = 99;
					Bundle bundle = new Bundle();  
					bundle.putString("extraData", extData);
					msg.setData(bundle);
					handler.sendMessage(msg);
				 } 
				break;
			default:
				sendResult(-1);
				break;
		}
		// Runs after every branch, so the activity closes even when no Handler is registered.
		finish();
	}
	
	/**
	 * Posts an empty message whose what is the result code (0 or -1); it does nothing if BaseApp
	 * has no Handler.
	 */
	private void sendResult(int what)
	{
       handler = ((BaseApp)getApplication()).getHandler();
		 if(handler != null){
			handler.sendEmptyMessage(what);
		 } 
	}
    

}
