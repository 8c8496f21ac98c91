/*
 * Serves a BinStatusView with two requests. changeStatus calls the changeContinueStatus URL built
 * from the signing value and order status. loadMyBBin fetches the receive-log detail of one order
 * as a MyBBinEntity. Each result goes straight to the view, and request sending and parsing are
 * left to BaseBiz2, HttpRequest and JsonUtil2.
 */
package com.dalvario.modules.licai.Main.presenter;

import com.dalvario.callback.Callback2;
import com.dalvario.base.BaseBiz2;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.modules.licai.Common.Base.LcUrls;
import com.dalvario.modules.licai.Main.Model.MineMoneyEntity;
import com.dalvario.modules.licai.Main.view.BinStatusView;
import com.dalvario.modules.licai.NewsOrder.Model.MyBBinEntity;

public class MineMoneyPresenter extends BaseBiz2<MineMoneyEntity> {

    private BinStatusView view;


    public MineMoneyPresenter(BinStatusView view) {
        this.view = view;
    }

    /**
     * 修改订单状态
     */
    public void changeStatus(String final_sign_read, String orderStatus, final String status) {
        // status is not sent to the server; it is passed back unchanged with the result so the
        // view knows which status was requested. The entity from onErrorWithData is forwarded
        // together with status, while onError forwards only the error text.
        RequestDetail(LcUrls.changeContinueStatus(final_sign_read, orderStatus), new Callback2<MineMoneyEntity>() {
            @Override
            public void onErrorWithData(int errorCode, String errorInfo, MineMoneyEntity entity) {
                view.getChangeStatusData(entity, status);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                view.getChangeStatusErrorData(errorInfo);
            }
        });
    }


    public void loadMyBBin(int orderId) {
        // onProgress, onFinish and onSuccess all parse the data into a MyBBinEntity and pass it to
        // the view, so the view is updated once for each of these callbacks that fires. A failure
        // shows only a toast.
        HttpRequest.request(LcUrls.receiveLogDetail(orderId),new ExtendedResponseCallback() {
            @Override
            public void onProgress(int ErrCode, String ErrMsg, Object data) {
                MyBBinEntity systemInfoEntity= JsonUtil2.parseObject(data, MyBBinEntity.class);
                view.setMyBBinCommData(systemInfoEntity);
            }

            @Override
            public void onFinish(int ErrCode, String ErrMsg, Object data) {
                MyBBinEntity systemInfoEntity= JsonUtil2.parseObject(data, MyBBinEntity.class);
                view.setMyBBinCommData(systemInfoEntity);
            }

            @Override
            public void onSuccess(int ErrCode, String ErrMsg, Object data) {
                MyBBinEntity systemInfoEntity= JsonUtil2.parseObject(data, MyBBinEntity.class);
                view.setMyBBinCommData(systemInfoEntity);
            }

            @Override
            public void onFailure(int ErrCode, String ErrMsg, Object data) {
                view.showToast(ErrMsg);
            }
        });
    }
}
