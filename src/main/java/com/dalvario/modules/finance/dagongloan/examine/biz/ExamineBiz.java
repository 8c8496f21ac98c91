/*
 * Sends a new bank card for an order and reports the outcome to an ExamineCallback, showing a
 * loading dialog while the request runs. The request goes through httpRequestDetail from
 * CustomBaseBiz. On success the returned OrderNumber's status goes to notifySucc; on failure or a
 * bad body, notifyonError gets a message. Every path of updateBankInfo dismisses the dialog.
 * getTdInfo sends a second request keyed by the goods id.
 */
package com.dalvario.modules.finance.dagongloan.examine.biz;

import android.content.Context;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.examine.view.ExamineCallback;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

public class ExamineBiz extends CustomBaseBiz<ExamineCallback> {

    /**
     * Created once per biz and reused by every updateBankInfo call.
     */
    private LcLoadingDialog loadingDialog;

    public ExamineBiz(ExamineCallback mvpView, Context context) {
        super(mvpView);
        loadingDialog = new LcLoadingDialog(context);
    }

    /**
     * 更改银行卡信息
     * @param edGoods_id
     * @param bankCard
     * @param bankName
     */
    public void updateBankInfo(int edGoods_id,String bankCard,String bankName){
        // The dialog opens before the request is sent and is closed in each result branch below.
        loadingDialog.show("正在提交银行卡", false);
        httpRequestDetail(jrApiStores.updateBankinfo(edGoods_id,bankCard,bankName), new OnRequestCallback<OrderNumber>() {
            @Override
            public void onSuccess(OrderNumber o, Result result) {
                handleResult(o, result);
            }
            public void handleResult(OrderNumber orderNumber, Result result){
                // A null orderNumber throws here; it is caught and reported as an error, and the
                // loading dialog is dismissed either way.
                try {
                    mvpView.notifySucc(orderNumber.status);
                } catch (Exception e) {
                    e.printStackTrace();
                    mvpView.notifyonError("提交失败");
                } finally {
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void onFailure(int errorCode, String errorInfo) {
                // The view shows the error text from the request layer as is; the dialog is then
                // closed.
                mvpView.notifyonError(errorInfo);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 获取TD信息
     * @param edGoods_id
     */
    public void getTdInfo(int edGoods_id){
        // Requests the TD info for the given goods id; neither callback passes anything to the
        // view.
        httpRequestDetail(jrApiStores.getTDinfo(edGoods_id),new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object o, Result result) {
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {

            }
        });
    }

}
