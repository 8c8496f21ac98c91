/*
 * Runs the network and upload steps of the review screen and passes each result to an ExamineView.
 * Each method sends one request through httpRequestDetail and calls one or more view methods from
 * its success and failure paths. Some methods also store raw JSON in OrderNumberCache,
 * SelectMoneyCache or the PreferenceStore. uploadImage and updateEmpCardImage share one loading
 * dialog. The upload also relies on a Handler field that catches the uploader's failure message.
 * The Context given to the constructor is kept for the caches and the dialog.
 */
package com.dalvario.modules.finance.dagongloan.examine.biz;

import android.content.Context;
import android.os.Message;

import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.jjbHome.model.DgdRefuse;
import com.dalvario.dgq.util.ImageUploader;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.model.Tickets;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.helper.SelectMoneyCache;
import com.dalvario.modules.finance.dagongloan.examine.model.PrderPart;
import com.dalvario.modules.finance.dagongloan.examine.model.Urge;
import com.dalvario.modules.finance.dagongloan.examine.view.ExamineView;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

public class ExamineBiz2 extends CustomBaseBiz<ExamineView> {

    /**
     * One dialog serves both the photo upload and the badge-number request, so each of their paths
     * that ends the work dismisses it.
     */
    private final LcLoadingDialog loadingDialog;
    private Context context;

    public ExamineBiz2(ExamineView mvpView, Context context) {
        super(mvpView);
        loadingDialog = new LcLoadingDialog(context);
        this.context = context;
    }

    /**
     * 工牌编号上传
     * @param edGoodsId
     * @param job_no
     */
    public void updateEmpCardImage(int edGoodsId, String job_no){
       // Sends the badge number for the order; a non-null reply passes its status to showCount.
       httpRequestDetail(jrApiStores.updateEmpcardimage(edGoodsId,job_no), new OnRequestCallback<OrderNumber>() {
           @Override
           public void onSuccess(OrderNumber o, Result result) {

               handleResult(o, result);
           }
           // A null body only dismisses the dialog.
           public void handleResult(OrderNumber orderNumber, Result result){
               loadingDialog.dismiss();
               if (orderNumber != null) {
                   // A null body only closes the dialog, so the view hears nothing in that case.
                   mvpView.showCount(orderNumber.status);
               }
           }

           @Override
           public void onFailure(int errorCode, String errorInfo) {
               loadingDialog.dismiss();
               mvpView.showMessage(errorInfo);
           }
       });
    }

    /**
     * 获取订单信息
     */
    public void getOrder(){
        // Fetches the current order, caches its raw JSON and shows it.
        httpRequestDetail(jrApiStores.getOrder(), new OnRequestCallback<OrderNumber>() {
            @Override
            public void onSuccess(OrderNumber o, Result result) {
                handleResult(o, result);
            }
            public void handleResult(OrderNumber orderNumber, Result result){
                if (orderNumber == null){
                    // A null body is replaced with a fresh OrderNumber, so showOrderNumber always
                    // gets a non-null object.
                    orderNumber = new OrderNumber();
                }
                //本地存储订单数据
                OrderNumberCache.saveOrderCache(context,result.getJson());
                //展示订单数据
                mvpView.showOrderNumber(orderNumber);

            }
            @Override
            public void onFailure(int errorCode, String errorInfo) {
                // Error code 4 is handled apart from other errors: the view gets showCount(152)
                // and the cached order is overwritten with an empty string. Every other code goes
                // to showError.
                if (errorCode == 4){
                    mvpView.showCount(152);
                    OrderNumberCache.saveOrderCache(context,"");
                }else {
                    mvpView.showError(errorInfo);
                }
            }
        });
    }

    /**
     * 上传工作证照片
     * @param path 照片本地地址
     */
    public void uploadImage(String path){
        // The dialog stays open after a successful upload; only the empty-URL branch here and the
        // handler's 223 case close it.
        loadingDialog.show("正在上传工作证照片...",false);
        ImageUploader.getInstance().uploadFile(path, handler,new ImageUploader.UploadResultListener() {
            @Override
            public void onUploadResult(String imgUrl, String head_img) {
                // A null or empty URL counts as a failed upload.
                if (!TextUtil.isEmpty(imgUrl)) {
                    mvpView.showTip(imgUrl);
                } else {
                    loadingDialog.dismiss();
                    mvpView.showError("上传失败，请重试!");
                }

            }
        });
    }
    // 223: 上传失败
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 223:
                    // The isShowing check stops a second 223 message from showing the toast again
                    // once the dialog is already closed.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        BaseApp.showToast("上传失败，请重试!");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取订单部分信息展示
     */
    public void getOrderPart(int edGoods_id){
        // On failure the view gets null in place of the part info, so showOrderPart must handle
        // null.
        httpRequestDetail(jrApiStores.getOrderPart(edGoods_id), new OnRequestCallback<PrderPart>() {
            @Override
            public void onSuccess(PrderPart o, Result result) {
               handleResult(o,result);
            }
            public void handleResult(PrderPart orderPart, Result result){
               mvpView.showOrderPart(orderPart);
            }
            @Override
            public void onFailure(int errorCode, String errorInfo) {
                mvpView.showOrderPart(null);
            }
        });
    }

    /**
     * 加快审核流程
     * @param orderId
     * @param type
     * @param level
     * @param data
     */
    public void urgeAdd(int orderId,int type,int level,String data){
        // A non-null reply goes to showUrge; a null body or a failure only calls hideLoading.
        httpRequestDetail(jrApiStores.urgeAdd(orderId,type,level,data), new OnRequestCallback<Urge>() {
            @Override
            public void onSuccess(Urge o, Result result) {
                handleResult(o,result);
            }
            public void handleResult(Urge obj, Result result){
               if (obj != null){
                   mvpView.showUrge(obj);
               }else {
                   mvpView.hideLoading();
               }
            }
            @Override
            public void onFailure(int errorCode, String errorInfo) {
               mvpView.hideLoading();
            }
        });
    }

    /**
     * Caches the raw JSON of the money-choice data and then calls showEmpty; the parsed body is
     * not used.
     */
    public void getSelectMoneyData(){
        httpRequestDetail(jrApiStores.getSelectMoneyData(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object o, Result result) {
                SelectMoneyCache.saveSelectMoney(context,result.getJson());
                mvpView.showEmpty();
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                mvpView.showError(errorInfo);
            }
        });
    }


    public void getHoldTickets(){
        final PreferenceStore store = PreferenceStore.getInstance();
        // The user id comes from preferences and is 0 when none is stored.
        int id = store.get("dgduserid", 0);
        httpRequestDetail(jrApiStores.getHoldTickets(id), new OnRequestCallback<List<Tickets>>() {
            @Override
            public void onSuccess(List<Tickets> tickets, Result result) {
                handleResult(tickets,result);
            }
            public void handleResult(List<Tickets> tickets, Result result){
                // The parsed ticket list is written back to JSON and stored under dgdHoldTickets;
                // success makes no call to the view.
                String holdTicketsJson = JsonUtil2.toJson(tickets);
                store.put("dgdHoldTickets", holdTicketsJson);
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                mvpView.showError(errorInfo);
            }
        });
    }

    public void refuseCheck(){
        httpRequestDetail(jrApiStores.refuse_Check(), new OnRequestCallback<DgdRefuse>() {
            @Override
            public void onSuccess(DgdRefuse dgdRefuse, Result result) {
                handleResult(dgdRefuse,result);
            }
            public void handleResult(DgdRefuse dgdRefuse, Result result){
                // Both branches pass dgdRefuse through, so a null body reaches showRefuse as null.
                if (dgdRefuse != null){
                    mvpView.showRefuse(dgdRefuse);
                }else {
                    mvpView.showRefuse(null);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                // On failure the view first gets showRefuse(null) and then the error text as a
                // warning.
                mvpView.showRefuse(null);
                mvpView.showWarning(errorInfo);
            }
        });
    }
}
