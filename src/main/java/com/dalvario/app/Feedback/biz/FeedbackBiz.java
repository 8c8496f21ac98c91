/*
 * Submits feedback text, type and contact to the server through the inherited httpRequestDetail,
 * tagged with a book type taken from BaseApp.account_book. On success, showDialogFlag decides
 * whether the FeedbackView shows a dialog or a type-1 toast; a failure does nothing.
 */
package com.dalvario.app.Feedback.biz;

import com.dalvario.app.Feedback.view.FeedbackView;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

public class FeedbackBiz extends CustomBaseBiz<FeedbackView> {

    public FeedbackBiz(FeedbackView mvpView) {
        super(mvpView);
    }


    public void submitFeedback(String description, String feedbackType, String contact, final boolean showDialogFlag) {
		// An account_book of 1 gives bType 2; 0 or any other value keeps the default of 1.
		int bType = 1;
		if (BaseApp.account_book == 1) {
			bType = 2;
		} else if (BaseApp.account_book == 0) {
			bType = 1;
		}
		httpRequestDetail(jjbApiStores.getFeedbackInfo(description,feedbackType,contact,bType), new OnRequestCallback<Object>(){
			@Override
			public void onSuccess(Object o, Result data) {
				if (showDialogFlag) {
					mvpView.showDialog();
				} else {
					mvpView.showToast("您的意见已提交成功",1);
				}

			}

			@Override
			public void onFailure(int errorCode, String msg) {

			}
		});

	}
}
