/*
 * Backs a CommView with three independent loads: the product detail for a bankroll id, whether the
 * user has any buy orders, and a refreshed tips list. Detail and tips go through the BaseBiz2
 * helpers, which deliver parsed LcCommEntity objects. The order count is read from raw JSON and is
 * also stored under isBuyNewOrder in BaseApp.lcuserBaseInfos before the view is told. None of the
 * three calls depends on another, so they can be made in any order.
 */
package com.dalvario.modules.licai.lcComments.presenter;

import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.KeyedCallback;
import com.dalvario.callback.ListErrorCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.enums.ALVActionType;
import com.dalvario.modules.licai.Common.Base.LcUrls;
import com.dalvario.modules.licai.lcComments.model.LcCommEntity;
import com.dalvario.modules.licai.lcComments.view.CommView;

import org.json.JSONObject;

import java.util.List;

public class CommPresenter extends BaseBiz2<LcCommEntity> {
    private CommView view;

    public CommPresenter(CommView view) {
        this.view = view;
    }

    public void loadCommData(int bankrollId) {
        // onAdd is ignored, so only onUpdate and onErrorWithData reach the view. Both call
        // getCommData and then setCommData, in that order.
        RequestDetailCache(LcUrls.productDetail(bankrollId), new KeyedCallback<LcCommEntity>() {
            @Override
            public void onAdd(String key, LcCommEntity lcCommEntity) {

            }

            @Override
            public void onUpdate(String key, LcCommEntity lcCommEntity) {
                view.getCommData(lcCommEntity);
                view.setCommData();
            }

            @Override
            public void onErrorWithData(int errorCode, String msg, LcCommEntity data) {
                view.getCommData(data);
                view.setCommData();
            }

            @Override
            public void onError(int errorCode, String msg) {
                view.showToast(msg);
            }
        });
    }

    public void loadNewOrderStatus() {
        HttpRequest.request(LcUrls.countBuyOrder(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, String SuccessMsg, Object data) {
                try {
                    JSONObject json = JsonUtil2.getJsonObject(data, "results");
                    // optInt yields 0 when orderItemsCount is missing, so a results object without
                    // it counts as no orders. Any nonzero value, including a negative one, sets
                    // true.
                    int orderItemsCount = json.optInt("orderItemsCount");
                    if (orderItemsCount == 0) {
                        BaseApp.lcuserBaseInfos.putBoolean("isBuyNewOrder", false);
                        view.getMyNewsOrderInfo(false);
                    } else {
                        BaseApp.lcuserBaseInfos.putBoolean("isBuyNewOrder", true);
                        view.getMyNewsOrderInfo(true);
                    }
                } catch (Exception e) {
                    // A parse failure is only logged, and neither the stored flag nor the view is
                    // updated.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String FailureMsg, Object data) {
                view.showToast(FailureMsg);
            }
        });
    }

    public void loadTips() {
        // The view's current tips list is passed in with onRefresh, and onPage hands the received
        // list straight to setTisdata.
        RequestList(LcUrls.tipsList(), ALVActionType.onRefresh, view.getTipsdata(), new ListErrorCallback<LcCommEntity>() {
            @Override
            public void onPage(int page, List<LcCommEntity> lcCommEntities, int validCount) {
                view.setTisdata(lcCommEntities);
            }

            @Override
            public void onError(int errorCode, String msg) {
                view.showToast(msg);
            }
        });
    }
}
