/*
 * Starts an Alipay payment and hands the result to AliPayEntryActivity. pay runs the SDK's
 * blocking PayTask.payV2 on a new thread, then posts the result map as message 1 to a static
 * Handler. The Handler wraps the map in a PayResult and launches AliPayEntryActivity with status
 * 9000 or 6001. The launch uses the static context field, so the most recently constructed Alipay
 * decides it.
 */
package com.dalvario.modules.dagongloan.payDialog.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.dalvario.common.utils.LogUtils;

import java.util.Map;

public class Alipay {
    private static Context context;

    public Alipay(Context context) {
        this.context = context;
    }

    @SuppressLint("HandlerLeak")
    private static Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    Intent intent = new Intent();
                    // Only the exact string "9000" counts as success; every other resultStatus is
                    // reported as 6001.
                    intent.setClass(context, AliPayEntryActivity.class);
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000")) {
                        intent.putExtra("status", 9000);
                    } else {
                        intent.putExtra("status", 6001);
                    }
                    context.startActivity(intent);
                    break;
            }
        }
    };

    public void pay(final Activity activity, final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the SDK returns, which is why this runs on its own thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtils.i("msp", result.toString());

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                resultHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
