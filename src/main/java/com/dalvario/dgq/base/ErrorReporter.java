/*
 * Catches crashes for the whole process and records them. init keeps the previous default
 * uncaught-exception handler and installs this eagerly created singleton in its place; from then
 * on uncaughtException posts the throwable to Bugly's CrashReport, appends a dated entry with
 * device details and the stack trace to crash.txt on external storage, assembles a debug-only
 * crash message, and then decides whether to pass the crash on. reportException offers the
 * reporting steps for exceptions caught elsewhere. The context saved by init is needed by the
 * device-info and message steps, so init has to run first.
 */
package com.dalvario.dgq.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.google.gson.JsonArray;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.FileUtils;
import com.dalvario.model.CrashModel;
import com.dalvario.util.DebugUtil;
import com.dalvario.util.rxutil2.task.RxTaskRunner;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * 捕获程序的运行错误,记录到文件
 *
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {

	/**
	 * Computed once at class load from the external storage root.
	 */
	private static final String crashLogDir = Environment
			.getExternalStorageDirectory().getPath() + "/CrashTest/log/";
	private Context context;
	// 提供一份实例化对象给外部调用，为ErrorReporter设置为单例模式
	private static ErrorReporter instance = new ErrorReporter();

	private ErrorReporter() {
	}

	public static ErrorReporter getInstance() {
		return instance;
	}

	/**
	 * The default handler that was installed before init; uncaughtException hands crashes to it in
	 * one branch.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * 初始化错误捕捉器。
	 *
	 * @param context
	 *            应用程序的上下文
	 */
	public void init(Context context) {
		// The old handler has to be read before this object replaces it; a second init call would
		// record this object itself as the old handler, so the hand-off would call straight back
		// into it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.context = context.getApplicationContext();
	}

	/**
	 * 当未捕获异常意外终止的线程时调用，在这里获取异常信息并写入文件。
	 *
	 * @param e
	 *            抛出的异常
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		// Reporting runs first in every branch. When RxTaskRunner.isEnabled(), a TimeoutException
		// is posted again and nothing ends the process, other throwables go to the previous
		// handler, and with no previous handler the thread waits 2000 ms and kills its own
		// process. When it is not enabled the throwable is posted again and nothing here ends the
		// process.
		CrashReport.postCatchedException(e);
		// 写入文件
		writeCrashLog(e);
		sendCrashReport(e);
		if (RxTaskRunner.isEnabled()) {
			if (e instanceof TimeoutException) {
				CrashReport.postCatchedException(e);
			} else if (defaultHandler != null) {
				// 如果系统提供了默认的异常处理器，则交给系统去结束我们的程序
				defaultHandler.uncaughtException(thread, e);
			} else {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException exception) {
					// do nothing
				}
				// 结束进程
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		} else {
			CrashReport.postCatchedException(e);
		}
	}

	/**
	 * 上报异常信息
	 *
	 * @param e
	 */
	public void reportException(Throwable e) {
		// A null throwable is ignored.
		if (e != null) {
			sendCrashReport(e);
			CrashReport.postCatchedException(e);
		}
	}

	/**
	 * 写异常日志
	 *
	 * @param e
	 */
	public void writeCrashLog(Throwable e) {
		// Nothing is written unless external storage is mounted.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;
		}
		File f = new File(crashLogDir);

		if (!f.exists()) {
			f.mkdirs();
		}
		String time = DateUtils.chineseTimestamp();
		File crashFile = new File(crashLogDir + "crash.txt");
		// Once crash.txt grows past 1024 * 100 = 102400 bytes, the log directory is handed to
		// FileUtils.deleteFiles and a fresh File for crash.txt is made before appending.
		if (crashFile.exists() && crashFile.isFile()
				&& crashFile.length() > (1024 * 100)) {
			try {
				FileUtils.deleteFiles(f, false);
				crashFile = new File(crashLogDir + "crash.txt");
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		try {
			// Opened in append mode, so entries accumulate: a DATE line, the device lines, a line
			// break, the stack trace and a newline. Any failure while writing is swallowed, so the
			// crash handling that follows still runs.
			PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(
					crashFile, true)));
			pw.println("DATE: " + time);
			writeDeviceInfo(pw);
			pw.println();

			e.printStackTrace(pw);
			pw.print("\n");

			pw.close();
		} catch (Exception ex) {
		}
	}

	/**
	 * 写入机型信息
	 *
	 * @param pw
	 * @throws PackageManager.NameNotFoundException
	 */
	private void writeDeviceInfo(PrintWriter pw)
			throws PackageManager.NameNotFoundException {
		// Throws if the package lookup fails, which writeCrashLog's catch absorbs. The user id is
		// read in its own try so a missing user drops only the JID line; the CPU ABI line has no
		// newline because the caller's println ends it.
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
				PackageManager.GET_ACTIVITIES);

		try {
			pw.print("JID: " + BaseApp.jJbUserUtil.user.jjbUid + "\n");
		}catch (Exception e) {
			e.printStackTrace();
		}
		pw.print("App Version: ");
		pw.print(pi.versionName);
		pw.print('_');
		pw.print(pi.versionCode);
		pw.print("\n");

		pw.print("OS Version: ");
		pw.print(Build.VERSION.RELEASE);
		pw.print("\n");

		pw.print("Android SDK  Version: ");
		pw.print(Build.VERSION.SDK_INT);
		pw.print("\n");

		pw.print("Vendor: ");
		pw.print(Build.MANUFACTURER);
		pw.print("\n");

		pw.print("Model: ");
		pw.print(Build.MODEL);
		pw.print("\n");

		pw.print("CPU ABI: ");
		pw.print(Build.CPU_ABI);
	}

	/**
	 * 组装崩溃报警消息
	 * @param e
	 */
	private void sendCrashReport(Throwable e) {
		// Runs only in debug builds. It fills a CrashModel with the same device fields as the log
		// plus a reason made of e.toString(), a marker line and one stack frame per line, then
		// wraps cm.toString() as the content of a JSON text message together with an "at" list.
		// Any exception along the way is printed and dropped.
		if( DebugUtil.isDebug()){
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
						PackageManager.GET_ACTIVITIES);
				// 进行赋值
				CrashModel cm = new CrashModel();
				cm.date = DateUtils.chineseTimestamp();
				cm.jid = BaseApp.jJbUserUtil.user.jjbUid;
				cm.appVersion = pi.versionName;
				cm.osVersion = Build.VERSION.RELEASE;
				cm.sdkVersion = Build.VERSION.SDK_INT + "";
				cm.vendor = Build.MANUFACTURER;
				cm.model = Build.MODEL;
				cm.cpuAbi = Build.CPU_ABI;

				StackTraceElement[] traces = e.getStackTrace();
				int n = traces.length;
				StringBuffer t = new StringBuffer();
				for (StackTraceElement stackTraceElement : traces) {
					t.append(stackTraceElement + "\n");
				}
				cm.reason = e.toString() + "\n" + "分析=\n" + t.toString();

				JSONObject singReqJson = new JSONObject();
				// 初始化
				singReqJson.put("msgtype", "text");

				JSONObject httpDsBasicJson = new JSONObject();
				httpDsBasicJson.put("content", cm.toString());
				singReqJson.putOpt("text", httpDsBasicJson);

				JSONObject httpDsBasicJson2 = new JSONObject();
				JsonArray httpDsBasicJsonsa = new JsonArray();
				httpDsBasicJsonsa.add("13800000000");
				httpDsBasicJsonsa.add("13900000000");
				httpDsBasicJson2.putOpt("atMobiles", httpDsBasicJsonsa);
				singReqJson.putOpt("at", httpDsBasicJson2);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
