/*
 * Fetches the account preview for a CapitalView and reports whether the user has bought
 * successfully before. The response is read in two parts: the "extraInfo" part fills a
 * MineMoneyEntity, then isSuccessBuyer is taken from the "results" object and written onto that
 * entity before it goes to the view.
 */
package com.dalvario.modules.licai.Main.presenter;

import com.dalvario.base.BaseBiz2;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.modules.licai.Common.Base.LcUrls;
import com.dalvario.modules.licai.Main.Model.MineMoneyEntity;
import com.dalvario.modules.licai.Main.view.CapitalView;

import org.json.JSONObject;

public class SuccessStatusPresenter extends BaseBiz2<MineMoneyEntity> {
    private CapitalView view;

    public SuccessStatusPresenter(CapitalView view) {
        this.view = view;
    }

    /**
     * 检查是否有过购买成功
     */
    public void loadSuccessStatus() {
        // onFinish and onSuccess run the same handling. The isSuccessBuyer value from "results"
        // overrides anything the parse set, and optInt gives 0 when the key is absent. A failure
        // goes to setErrorStatus rather than a toast.
        HttpRequest.request(LcUrls.accountPreview(), new ExtendedResponseCallback() {


            @Override
            public void onFinish(int ErrCode, String ErrMsg, Object data) {
                MineMoneyEntity bean = JsonUtil2.parseObject(data, MineMoneyEntity.class, "extraInfo");
                JSONObject results = JsonUtil2.getJsonObject(data, "results");
                int isSuccessBuyer = results.optInt("isSuccessBuyer");
                bean.isSuccessBuyer = isSuccessBuyer;
                view.setSuccessStatus(bean);
            }

            @Override
            public void onSuccess(int ErrCode, String ErrMsg, Object data) {
                MineMoneyEntity bean = JsonUtil2.parseObject(data, MineMoneyEntity.class, "extraInfo");
                JSONObject results = JsonUtil2.getJsonObject(data, "results");
                int isSuccessBuyer = results.optInt("isSuccessBuyer");
                bean.isSuccessBuyer = isSuccessBuyer;
                view.setSuccessStatus(bean);
            }

            @Override
            public void onFailure(int ErrCode, String ErrMsg, Object data) {
                view.setErrorStatus(ErrMsg);
            }

            @Override
            public void onProgress(int ErrCode, String ErrMsg, Object data) {

            }


        });
    }


}
