/*
 * Backs up both salary account books and the work-time records in one request. Two pool threads
 * collect and serialize the data while the caller waits: books 0 and 1 in one task, work records
 * in the other. The three JSON strings go to SalaryBiz.backupData. On success a handler message
 * chosen by backupStatus is sent, and then each source gets back, through restoreBackupData, the
 * exact map it produced. Failures reach the handler as 1002, followed by 1011 carrying the error
 * text for the known status codes.
 */
package com.dalvario.app.dbmanager.backup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalvario.app.base.LogUtil;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.greendao.worktime.WorkRecordManager;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.retrofit.Result;
import com.dalvario.util.SalaryBiz;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackupDataUploader {
	/**
	 * These are static, so a task that throws before assigning leaves the previous call's string
	 * in place.
	 */
	private static String secondJson;
	private static String firstJson;
	private static String thirdJson;

	public static void backup(int backupStatus, final Handler handler, final String idstr) {
		LogUtil.logError("TIME-----QUERY", "" + System.currentTimeMillis());
		// One-element arrays let the anonymous tasks hand results back, since captured locals
		// cannot be reassigned.
		final HashMap[] firstData = new HashMap[1];
		final HashMap[] secondData = new HashMap[1];
		final HashMap[] workTimeData = new HashMap[1];

		// Use thread pool
		ExecutorService executor = Executors.newFixedThreadPool(2);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Session 0 is collected before session 1 in the same thread, which leaves
					// session 1 selected.
					firstData[0] = SalaryDataManager.getInstance()
							.selectSession(0).collectBackupData(0);
					firstJson = JsonUtil2.toJson(firstData[0]);
					secondData[0] = SalaryDataManager.getInstance()
							.selectSession(1).collectBackupData(1);
					secondJson = JsonUtil2.toJson(secondData[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {

					workTimeData[0] = WorkRecordManager.getInstance()
							.getBackupData();
					thirdJson = JsonUtil2.toJson(workTimeData[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		executor.shutdown();
		// 等待线程池中的所有任务执行完毕
		while (!executor.isTerminated()){}
		// Puts back the book the app is using, since the collecting task switched sessions.
		SalaryDataManager.getInstance().selectSession(BaseApp.account_book);
		LogUtil.logError("TIME-----查询数据完成，开始备份数据", ""+System.currentTimeMillis()+"--\n"+firstJson+"\n"+secondJson+"\n"+thirdJson);
		SalaryBiz.getInstance(BaseApp.getAppContext()).backupData(idstr,
				BaseApp.account_book, firstJson, secondJson, thirdJson,
				new SalaryBiz.ApiCallback() {

					@Override
					public void onSuccess(Result result) {
						LogUtil.logError("TIME-----备份接口请求完成", ""+System.currentTimeMillis());
						// Status codes map to message what values: -1 to 1020, -2 to 1010, -3 to
						// 1030, -5 to 1090 and -6 to 1091. Any other status sends nothing here.
						if(backupStatus==-1){
							if(handler!=null){
								Message message = new Message();
								message.what = 1020;
								if (handler != null) {
									handler.sendMessage(message);
								}
							}
						}else if(backupStatus==-2){
							if(handler!=null){
								Message message = new Message();
								message.what = 1010;
								if (handler != null) {
									handler.sendMessage(message);
								}
							}
						}else if(backupStatus==-3){
							Message message = new Message();
							message.what = 1030;
							if (handler != null) {
								handler.sendMessage(message);
							}
						}else if(backupStatus==-5){
							if(handler!=null){
								Message message = new Message();
								message.what = 1090;
								if (handler != null) {
									handler.sendMessage(message);
								}
							}
						}else if(backupStatus==-6){
							if(handler!=null){
								Message message = new Message();
								message.what = 1091;
								if (handler != null) {
									handler.sendMessage(message);
								}
							}
						}
						
						// The restores use the snapshots taken before the upload, so changes made
						// during the request are not in these maps.
						SalaryDataManager.getInstance().selectSession(0)
								.restoreBackupData(0, backupStatus, handler,
										firstData[0]);
						SalaryDataManager.getInstance().selectSession(1)
								.restoreBackupData(1, backupStatus, handler,
										secondData[0]);
						SalaryDataManager.getInstance().selectSession(
								BaseApp.account_book);
						WorkRecordManager.getInstance().restoreBackupData(
								backupStatus, handler, workTimeData[0]);
						LogUtil.logError("TIME-----Backup修改完成", ""+System.currentTimeMillis());
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						LogUtil.logError("TIME-----备份数据失败", ""+System.currentTimeMillis());
						Message message = new Message();
						message.what = 1002;
						if (handler != null) {
							handler.sendMessage(message);
						}
						// A Message that has been sent cannot be sent again, so a new one is made.
						message = new Message();
						if (backupStatus == -2 || backupStatus == -1
								|| backupStatus == -3 || backupStatus == -6 || backupStatus == -5) {
							message.what = 1011;
							Bundle b = new Bundle();
							b.putString("Exception", msg);
							message.setData(b);
						if (handler != null) {
							handler.sendMessage(message);
						}
					}
					}
				});
	}

}
