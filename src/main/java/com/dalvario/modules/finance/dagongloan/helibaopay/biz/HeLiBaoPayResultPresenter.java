package com.dalvario.modules.finance.dagongloan.helibaopay.biz;

import android.content.Context;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.helibaopay.view.HeLiBaoPayResultView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

/**
 * 合利宝支付结果: 查询支付结果码, 离开前重新取当前订单并缓存
 */
public class HeLiBaoPayResultPresenter extends CustomBaseBiz<HeLiBaoPayResultView> {
    /**
     * Kept only so the order cache can be written.
     */
    private Context context;

    public HeLiBaoPayResultPresenter(HeLiBaoPayResultView mvpView, Context context) {
        super(mvpView);
        this.context = context;
    }

    public void queryPayResult() {
        httpRequestDetail(jrApiStores.getHeLiBaoPayResult(OrderNumberCache.loadOrderNumber().id), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object o, Result result) {
                // A null payload becomes "".
                mvpView.payResult(o == null ? "" : o.toString());
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                mvpView.error(errorStr);
            }
        });
    }

    /**
     * This fetches the current order again and replaces the cached copy.
     */
    public void queryOpenOrder() {
        httpRequestDetail(jrApiStores.getOrder(), new OnRequestCallback<OrderNumber>() {
            @Override
            public void onSuccess(OrderNumber order, Result result) {
                // The raw response JSON is cached, not the parsed object.
                OrderNumberCache.saveOrderCache(context, result.getJson());
                mvpView.getOpenOrderSuccess(order);
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                // 4: 没有进行中的订单, 清掉缓存的订单
                if (errorCode == 4) {
                    OrderNumberCache.saveOrderCache(context, null);
                }
                // The view still gets the code, 4 included, after the cache has been cleared.
                mvpView.openError(errorCode, errorStr);
            }
        });
    }
}
