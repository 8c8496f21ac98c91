package com.dalvario.zhaogongzuowang.Hongbao.presenter;

import android.content.Context;

import com.dalvario.app.api.UserApi;
import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.zhaogongzuowang.Hongbao.model.MoneyTotal;
import com.dalvario.zhaogongzuowang.Hongbao.view.FeeView;

/**
 * 话费兑换：读取我的话费，提交兑换
 */
public class ExchangeFeePresenter extends BaseBiz2 {
    private Context context;
    private FeeView view;

    public ExchangeFeePresenter(Context context, FeeView view) {
        this.context = context;
        this.view = view;
    }

    public void loadMoneyTotal() {
        Request(UserApi.getMoneyTotal(), new Callback2() {
            // This callback carries the response data and is handled as the loaded result. onError
            // is the failure path.
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                view.showMoneyTotal(JsonUtil2.parseObject(data, MoneyTotal.class));
            }

            @Override
            public void onError(int code, String msg) {
                // null 让界面显示错误页
                view.showMoneyTotal(null);
                view.showMessage(msg);
            }
        });
    }

    /**
     * 兑换成功后返回最新的话费数据
     */
    public void exchange(int money, String mobile) {
        // Only the data callback hands the view refreshed totals. On failure the view gets just
        // the message and keeps its current totals.
        Request(UserApi.exchangeFee(money, mobile), new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                view.onExchangeSuccess(JsonUtil2.parseObject(data, MoneyTotal.class));
            }

            @Override
            public void onError(int code, String msg) {
                view.showMessage(msg);
            }
        });
    }
}
