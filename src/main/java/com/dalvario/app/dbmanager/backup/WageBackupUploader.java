/*
 * Uploads the active wage rows as one JSON payload through the backWageStrip endpoint, using the
 * request plumbing inherited from SalaryBiz. On success it calls purgeDeletedWages. A single
 * instance is built on first use with the application context.
 */
package com.dalvario.app.dbmanager.backup;

import android.content.Context;

import com.dalvario.app.greendao.bean.jjb.Wage;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.util.SalaryBiz;

import java.util.List;

public class WageBackupUploader extends SalaryBiz {
	private static WageBackupUploader instance2 = null;

	private WageBackupUploader(Context context) {
		super(context);
	}

	public void uploadWages() {

		List<Wage> liWages = SalaryDataManager.getInstance().listActiveWages();
		// A null or empty list sends no request.
		if (liWages != null && liWages.size() > 0) {
			String json = JsonUtil2.toJson(liWages);
			httpRequestDetail(jjbApiStores.backWageStrip(json),
					new OnRequestCallback<Object>() {// 备份
						@Override
						public void onSuccess(Object data, Result result) {
							// Purge errors are swallowed. A failed upload does nothing, so nothing
							// is purged.
							try {
								SalaryDataManager.getInstance()
										.purgeDeletedWages();
							} catch (Exception e) {
							}
						}

						@Override
						public void onFailure(int errorCode, String msg) {
						}
					});
		}
	}

	public static WageBackupUploader getInstance() {
		if (instance2 == null) {
			instance2 = new WageBackupUploader(BaseApp.getAppContext());
		}
		return instance2;
	}
}
