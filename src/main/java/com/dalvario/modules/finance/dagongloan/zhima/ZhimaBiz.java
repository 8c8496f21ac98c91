/*
 * Sends the close-order request for one order id and hands the outcome back to ZhimaView:
 * closeSuccess on success, the server message through showToast on failure.
 */
package com.dalvario.modules.finance.dagongloan.zhima;

import android.content.Context;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

public class ZhimaBiz extends CustomBaseBiz<ZhimaView> {
    private Context context;

    public ZhimaBiz(Context context, ZhimaView mvpView) {
        super(mvpView);
        this.context = context;
    }

    public void requestCloseOrder(int order_id) {
        httpRequestDetail(jrApiStores.getCloseOrder(order_id), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result result) {
                mvpView.closeSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure only surfaces the message; closeSuccess is not called.
                mvpView.showToast(msg);
            }
        });
    }


}
