/*
 * Works out how many records the UI should show as waiting for backup. Account books 0 and 1 count
 * overtime rows through SalaryDataManager, and any other book counts work records through
 * WorkRecordManager. Login state, the stored "backupStatus" preference and the current network
 * type decide whether that count is reported or zero.
 */
package com.dalvario.app.dbmanager;

import android.content.Context;

import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.greendao.worktime.WorkRecordManager;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.util.PreferenceStore;

/**
 * 获取备份条数
 */
public class GetBackup_Data {
	private final Context context;
	private boolean wifiOnly;
	private int backupStatus;
	private final PreferenceStore prefs;
	private int localCount = 0;
	private int otherCount = 0;

	public GetBackup_Data(Context context) {
		this.context = context;
		this.prefs = PreferenceStore.getInstance();
	}

	public int getBackupCount() {
		wifiOnly = DensityUtil.isWifi(context);
		// A missing preference reads as 2.
		backupStatus = prefs.get("backupStatus", 2);
		if (BaseApp.account_book == 0 || BaseApp.account_book == 1) {
			if (BaseApp.userBaseInfos.loggedIn) {
				localCount = (int) SalaryDataManager.getInstance()
						.countPendingOt();// 获取本地数据个数
				otherCount = (int) SalaryDataManager.getInstance()
						.countConfirmedOt();
				// Status 1 reports zero on Wi-Fi. Status 2 reports zero on a connected non-Wi-Fi
				// network: with status 2, mobile data gives 0 while Wi-Fi gives localCount +
				// otherCount. Any other status falls through to the sum.
				if (backupStatus == 1 && DensityUtil.isWifi(context)) {
					return 0;
				} else if (backupStatus == 1 && !DensityUtil.isWifi(context)) {
					return localCount + otherCount;
				} else if (backupStatus == 2 && (DensityUtil.isNetworkConnected() && !DensityUtil.isWifi(context))) {
					return 0;
				} else if (backupStatus == 2 && !(DensityUtil.isNetworkConnected() && !DensityUtil.isWifi(context))) {
					return localCount + otherCount;
				}
				return localCount + otherCount;
			} else {
				// When logged out, every overtime detail row is counted.
				return (int) SalaryDataManager.getInstance().countOtDetails();
			}
		} else if (BaseApp.isLogin()) {
			if (backupStatus == 1) {
				return wifiOnly ? 0 : (int) WorkRecordManager.getInstance()
						.countPendingOtEntities();
			} else if (backupStatus == 2) {
				// Status 2 reports zero here whatever the network.
				return 0;
			}
			return (int) WorkRecordManager.getInstance().countPendingOtEntities();
		}
		return (int) WorkRecordManager.getInstance().countOtEntities();
	}
}
