/*
 * Uploads the user log entries not yet sent and deletes them locally once the upload request
 * succeeds.
 */
package com.dalvario.modules.dagongloan.loanmain.presenter;

import com.dalvario.app.dbmanager.UserLogManager;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.modules.dagongloan.api.LoanApi;

import java.util.List;
import java.util.Map;

/**
 * 上传app日志
 *
 */
public class OrderUploader {

	public static void uploadLogs() {
		final List<Map<String, Object>> unbackUserLogData = UserLogManager.getInstance().queryUnbackedLogs();
		// A null or empty list sends nothing. On success the same list that was uploaded is passed
		// to deleteUnbackedLogs, while a failure deletes nothing.
		if (unbackUserLogData!= null && unbackUserLogData.size() > 0) {
			ApiConfig apiConfig = LoanApi.uploadUserLog(unbackUserLogData);
			HttpRequest.request(apiConfig, new ResponseCallback() {
				@Override
				public void onSuccess(int responseCode, String msg, Object object) {
					UserLogManager.getInstance().deleteUnbackedLogs(unbackUserLogData);
				}

				@Override
				public void onFailure(int responseCode, String msg, Object object) {

				}
			});
		}
	}

}
