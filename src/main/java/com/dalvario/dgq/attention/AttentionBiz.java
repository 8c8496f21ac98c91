/*
 * Sends follow and unfollow requests for a topic id and reports the outcome to the AttentionView
 * given at construction. Success calls notifyAddTopic or cancelLike; a failure passes the server's
 * error message to showToast.
 */
package com.dalvario.dgq.attention;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

public class AttentionBiz extends CustomBaseBiz<AttentionView> {
	
	public AttentionBiz(AttentionView view) {
		super(view);
	}
	public void addAttention(int towntalk) {
		 httpRequestDetail(dgqApiStores.getApiParamTownAddAt(towntalk), new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object result, Result settings) {
				mvpView.notifyAddTopic();		
			}
			@Override
			public void onFailure(int errCode, String errMsg) {
				mvpView.showToast(errMsg);
			}
		});
	}
	/**
	 * A successful unfollow routes to cancelLike, which the dialog uses to reset its follow state.
	 */
	public void cancelAttention(int towntalk) {
		 httpRequestDetail(dgqApiStores.getApiParamTownReoveAt(towntalk), new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object result, Result settings) {
				mvpView.cancelLike();
			}
			@Override
			public void onFailure(int errCode, String errMsg) {
				mvpView.showToast(errMsg);
			}
		});
	}
}
