/*
 * Sends check-in requests through the inherited request helper and passes each outcome to the
 * CheckInView: one submits a location with its address, the other loads a record by id. Each
 * success casts the model to CheckInInfoBean before handing it on.
 */
package com.dalvario.modules.finance.dagongloan.daka.biz;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.modules.finance.dagongloan.daka.CheckInView;
import com.dalvario.modules.finance.dagongloan.daka.model.CheckInInfoBean;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

public class CheckInBiz extends CustomBaseBiz<CheckInView> {

	public CheckInBiz(CheckInView mvpView) {
		super(mvpView);
	}

	/**
	 * 提交签到信息
	 */
	public void submitCheckInInfo(int relation_id, double latitude, double longitude, String sign_address) {
		httpRequestDetail(roApiStores.submitCheckInInfo(relation_id, latitude, longitude, sign_address), new OnRequestCallback() {
			@Override
			public void onSuccess(Object model, Result result) {
				handleSubmitResult((CheckInInfoBean) model, result);
			}

			public void handleSubmitResult(CheckInInfoBean model, Result result) {
				mvpView.showCheckInInfo(model);
			}

			@Override
			public void onFailure(int errorType, String error_msg) {
				// A failed submit goes to a single view callback with both the error type and the
				// message.
				mvpView.onCheckInError(errorType,error_msg);
			}
		});
	}
	
	/**
	 * 获取签到信息
	 */
	public void loadCheckInInfo(int signId){
		httpRequestDetail(roApiStores.getCheckInInfo(signId), new OnRequestCallback(){

			@Override
			public void onSuccess(Object model, Result result) {
				handleLoadResult((CheckInInfoBean)model,result);
			}
			
			public void handleLoadResult(CheckInInfoBean model,Result result){
				mvpView.updateCheckInInfo(model);
			}
			
			@Override
			public void onFailure(int errorType, String error_msg) {
				// A failed load tells the view three times, in this order: the message, then the
				// failure notice, then the error type through onProgress.
				mvpView.showMessage(error_msg);
				mvpView.onRequestFailed();
				mvpView.onProgress(errorType);
			}
			
		});
	}

}
