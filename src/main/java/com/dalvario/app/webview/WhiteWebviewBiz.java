/*
 * Binds to a WebviewActivityView and sends the eggs-share request through the inherited
 * httpRequestDetail; its success and failure callbacks ignore the outcome.
 */
package com.dalvario.app.webview;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

public class WhiteWebviewBiz extends CustomBaseBiz<WebviewActivityView> {

	public WhiteWebviewBiz(WebviewActivityView iAct) {
		super(iAct);
	}
	
	/**
	 * 分享鸡蛋
	 */
	public void shareEggs(){
		httpRequestDetail(jjbApiStores.eggsShare(), new OnRequestCallback<Object>() {

			@Override
			public void onSuccess(Object data, Result result) {
			}

			@Override
			public void onFailure(int errorCode, String errorHint) {
			}
		});
	}

	

}
