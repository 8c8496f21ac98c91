/*
 * Runs an Alipay payment on a new thread and opens AliPayEntryActivity with the outcome.
 * PayTask.payV2 blocks until the user finishes, so it runs off the main thread, and its result map
 * is posted to a static handler. The handler maps "9000" to the extra status 9000 and any other
 * status to 6001. The context is static, so the context given to the most recent constructor call
 * is the one that starts the activity.
 */
package com.dalvario.modules.finance.dagongloan.payDialog.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.dalvario.common.utils.LogUtils;

import com.dalvario.modules.dagongloan.payDialog.alipay.PayResult;

import java.util.Map;

public class Alipay {
	private static Context context;

	public Alipay(Context context) {
		this.context = context;
	}

	@SuppressLint("HandlerLeak")
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// msg.obj is the Map returned by payV2 in pay(), which is why the unchecked cast
				// holds.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultStatus = payResult.getResultStatus();
				Intent intent = new Intent();
				intent.setClass(context, AliPayEntryActivity.class);
				// resultStatus为9000则代表支付成功
				if (resultStatus.equals("9000")) {
					intent.putExtra("status", 9000);
				} else {
					// Every resultStatus other than "9000" is reported as 6001.
					intent.putExtra("status", 6001);
				}
				context.startActivity(intent);
				break;
			default:
				break;
			}
		};

	};

	/**
	 * 支付宝支付业务
	 */
	public void pay(final Activity activity, final String orderInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(orderInfo, true);
				LogUtils.i("msp", result.toString());

				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
