/*
 * Handles two order requests for a ConfirmView. The first creates an order item from a product
 * type, id and amount and reports the resulting ConfirmInfoEntity or error message. The second
 * submits the payment with the chosen channel, bank code and identity details and passes the
 * returned pay status to starPlay. A failed payment call surfaces only as a toast.
 */
package com.dalvario.modules.licai.lcComments.presenter;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.modules.licai.Common.Base.LcUrls;
import com.dalvario.modules.licai.LianLianAndProtocol.model.PayStatusEntity;
import com.dalvario.modules.licai.lcComments.model.ConfirmInfoEntity;
import com.dalvario.modules.licai.lcComments.view.ConfirmView;

public class ConfirmPresenter extends BaseBiz2<ConfirmInfoEntity> {

    ConfirmView view;

    public ConfirmPresenter(ConfirmView view) {
        this.view = view;
    }

    public void loadConfirmInfo(int type, int id, String money) {
        // Callback2 delivers parsed data through onErrorWithData, so that hook is the success path
        // here and goes to setSuccessStatus, while onError carries only a message.
        RequestDetail(LcUrls.addOrderItem(type, id, money), new Callback2<ConfirmInfoEntity>() {
            @Override
            public void onErrorWithData(int errorCode, String msg, ConfirmInfoEntity entity) {
                view.setSuccessStatus(entity);
            }

            @Override
            public void onError(int errorCode, String msg) {
                view.setErrorStatus(msg);
            }
        });
    }

    /**
     * payChannel, pspBankCode, realName and idNo pass through unchanged to LcUrls.buyPayment.
     */
    public void submitPayment(String productId, String orderType, int payChannel, String money, String pspBankCode, String realName, String idNo) {
        // orderType and money are parsed here, so a non-numeric string throws before any request
        // is sent; money travels as a double, so the cents of a large amount are kept.
        HttpRequest.request(LcUrls.buyPayment(productId,
                Integer.parseInt(orderType),
                payChannel,
                Double.parseDouble(money),
                pspBankCode,
                realName,
                idNo), new ResponseCallback() {
            @Override
            public void onSuccess(int code, String SuccessMsg, Object data) {
                // The whole response data is parsed as a PayStatusEntity and handed to starPlay.
                PayStatusEntity payStatusEntity = JsonUtil2.parseObject(data, PayStatusEntity.class);
                view.starPlay(payStatusEntity);
            }

            @Override
            public void onFailure(int code, String FailureMsg, Object data) {
                view.showToast(FailureMsg);
            }
        });
    }
}
