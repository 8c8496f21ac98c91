package com.dalvario.modules.dagongloan.examine.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.jjbHome.model.DgdRefuse;
import com.dalvario.dgq.util.ImageUploader;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.dagongloan.examine.view.ExamineView;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.helper.SelectMoneyCache;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.model.Tickets;
import com.dalvario.modules.finance.dagongloan.examine.model.PrderPart;
import com.dalvario.modules.finance.dagongloan.examine.model.Urge;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.google.gson.Gson;

import java.util.List;

/**
 * 审核进度(旧订单): 订单和审核阶段信息、催审核、工作证明上传和放款后的跳转
 */
public class ExaminePresenter extends CustomBaseBiz<ExamineView> {
    /**
     * Used to write the order and select-money caches in the callbacks.
     */
    private Context context;

    public ExaminePresenter(ExamineView view, Context context) {
        super(view);
        this.context = context;
    }

    /**
     * 当前阶段的审核信息; 失败时交给页面 null
     */
    public void loadPartInfo(Activity activity, int orderId) {
        httpRequestDetail(jrApiStores.getOrderPart(orderId), new OnRequestCallback<PrderPart>() {
            @Override
            public void onSuccess(PrderPart part, Result result) {
                // A success may still carry a null part, so the page handles null on both paths.
                mvpView.onPartLoaded(part);
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                mvpView.onPartLoaded(null);
            }
        });
    }

    /**
     * 被拒信息; 没有时交给页面 null
     */
    public void loadRefuseInfo() {
        httpRequestDetail(jrApiStores.refuse_Check(), new OnRequestCallback<DgdRefuse>() {
            @Override
            public void onSuccess(DgdRefuse refuse, Result result) {
                mvpView.onRefused(refuse);
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                mvpView.onRefused(null);
            }
        });
    }

    /**
     * 上传工作证明照片, 地址交给页面(失败时为空串)
     */
    public void uploadImage(String path) {
        // Success arrives through the listener. Failure arrives only as message 223 on
        // uploadHandler.
        ImageUploader.getInstance().uploadFile(path, uploadHandler, new ImageUploader.UploadResultListener() {
            @Override
            public void onUploadResult(String url, String domain) {
                mvpView.onUploadResult(url);
            }
        });
    }

    // 223: 上传失败
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // All other message codes are ignored.
            if (msg.what == 223) {
                mvpView.onUploadResult("");
            }
        }
    };

    /**
     * 催审核(type 1 资料审核, 2 电话验证)
     */
    public void submitUrge(int type, int part, int orderId, String labels) {
        httpRequestDetail(jrApiStores.urgeAdd(orderId, type, part, labels), new OnRequestCallback<Urge>() {
            @Override
            public void onSuccess(Urge urge, Result result) {
                // A success with no body is reported the same way as a failed request.
                if (urge != null) {
                    mvpView.onUrgeResult(urge);
                } else {
                    mvpView.onRequestFailed();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                mvpView.onRequestFailed();
            }
        });
    }

    /**
     * 提交工作证明, 成功后按订单的新状态刷新页面
     */
    public void submitEmployeeProof(int orderId, String imageUrl) {
        httpRequestDetail(jrApiStores.updateEmpcardimage(orderId, imageUrl), new OnRequestCallback<OrderNumber>() {
            @Override
            public void onSuccess(OrderNumber order, Result result) {
                // Loading is dismissed on both paths. A null order leaves the page status
                // unchanged.
                mvpView.dismissLoading();
                if (order != null) {
                    mvpView.onStatusChanged(order.status);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                mvpView.dismissLoading();
                mvpView.showMessage(errorStr);
            }
        });
    }

    /**
     * 重新取订单并缓存; 没有进行中的订单(4)时按 152 处理
     */
    public void loadOrderStatus(int orderId) {
        httpRequestDetail(jrApiStores.getOrder(), new OnRequestCallback<OrderNumber>() {
            @Override
            public void onSuccess(OrderNumber order, Result result) {
                // The raw response JSON is cached even when it parsed to a null order.
                OrderNumberCache.saveOrderCache(context, result.getJson());
                // An empty OrderNumber is passed instead of null, so the page receives an object
                // on success.
                mvpView.onOrderChanged(order == null ? new OrderNumber() : order);
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                // Error 4 clears the cached order before the page is switched to status 152.
                if (errorCode == 4) {
                    OrderNumberCache.saveOrderCache(context, null);
                    mvpView.onStatusChanged(152);
                } else {
                    mvpView.showMessage(errorStr);
                }
            }
        });
    }

    /**
     * 收到 reddot 广播: 重新取缓存订单的状态
     */
    public void refreshRedDot() {
        OrderNumber order = OrderNumberCache.loadOrderNumber();
        // Uses 0 when no order is cached.
        loadOrderStatus(order == null ? 0 : order.id);
    }

    /**
     * 已放款: 刷新持有的优惠券缓存
     */
    public void refreshOrderInfo() {
        // Uses user id 0 when none is stored.
        int userId = PreferenceStore.getInstance().get("dgduserid", 0);
        httpRequestDetail(jrApiStores.getHoldTickets(userId), new OnRequestCallback<List<Tickets>>() {
            @Override
            public void onSuccess(List<Tickets> tickets, Result result) {
                // Only the ticket list is cached. Failures go to onNotice rather than showMessage.
                PreferenceStore.getInstance().put("dgdHoldTickets", new Gson().toJson(tickets));
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                mvpView.onNotice(errorStr);
            }
        });
    }

    /**
     * 首次借款: 先缓存借款选项(利息文案要用), 再去还款页
     */
    public void loadFirstLoanInfo() {
        httpRequestDetail(jrApiStores.getSelectMoneyData(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object o, Result result) {
                // The options are cached before navigating so that the repayment page can read
                // them.
                SelectMoneyCache.saveSelectMoney(context, result.getJson());
                mvpView.goToRepayment();
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                mvpView.showMessage(errorStr);
            }
        });
    }
}
