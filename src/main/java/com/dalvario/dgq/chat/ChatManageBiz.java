/*
 * Sends the chosen im_status to the user-info update endpoint. On success it passes that same
 * status back to the view; on failure it passes the server's message to showToast.
 */
package com.dalvario.dgq.chat;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.HashMap;
import java.util.Map;

public class ChatManageBiz extends CustomBaseBiz<ChatManageView>{

	public ChatManageBiz(ChatManageView mvp_view) {
		super(mvp_view);
	}

	public void updateLimited(final int imStatus) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("im_status", imStatus);
		// 网络请求
		httpRequestDetail(dgqApiStores.getApiParamUpdateUserinfo(map), new OnRequestCallback<Object>() {

			@Override
			public void onSuccess(Object t, Result result) {
				mvpView.updateSucess(imStatus);
			}

			@Override
			public void onFailure(int errorCode, String message) {
				mvpView.showToast(message);
			}
		});
	}

}
