package com.dalvario.zhaogongzuowang.Hongbao.presenter;

import android.content.Context;

import com.dalvario.app.api.UserApi;
import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.zhaogongzuowang.Hongbao.model.ExchangeLog;
import com.dalvario.zhaogongzuowang.Hongbao.view.LogView;

import java.util.List;

/**
 * 兑换记录
 */
public class ExchangeLogPresenter extends BaseBiz2 {
    private Context context;
    private LogView view;

    public ExchangeLogPresenter(Context context, LogView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 记录解析进传入的 list(界面的适配器持有同一个 list)
     */
    public void loadLogs(final List<ExchangeLog> logs) {
        Request(UserApi.getExchangeLog(), new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                // The list is cleared only once new data arrives, so a failed reload leaves the
                // old rows in the shared list.
                logs.clear();
                view.showLogs(JsonUtil2.parseList(data, ExchangeLog.class, logs));
            }

            @Override
            public void onError(int code, String msg) {
                view.showMessage(msg);
            }
        });
    }
}
