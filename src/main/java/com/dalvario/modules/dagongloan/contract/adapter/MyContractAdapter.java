/*
 * Binds one loan order per list row, choosing which action buttons and detail rows to show from
 * the order's fields, then filling its text views and wiring three click handlers. Viewing opens
 * LookContractActivity with the order attached, and repaying opens RepaymentActivity_new.
 * Cancelling first checks the order status, then shows a confirm dialog, sends a close-order
 * request and reports an analytics event. init(context) must run before any row is bound or
 * clicked, because the handlers use the context and dialogs it creates. A successful close clears
 * the cached order and calls the CancelListener with 1.
 */
package com.dalvario.modules.dagongloan.contract.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.dgq.widget.CProgressDialog;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.helper.SwitchConfig;
import com.dalvario.modules.finance.dagongloan.contract.view.LookContractActivity;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.repayment.view.RepaymentActivity_new;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.json.JSONObject;

public class MyContractAdapter extends BaseListAdapter{

    /**
     * Set only by init and used to start activities from the click handlers.
     */
    private Context context;
    private CAlterDialog alterDialog;
    /**
     * These view fields are reassigned on every bindData call from the current holder, so they
     * refer to the most recently bound row.
     */
    private LinearLayout lookContractLayout;
    private LinearLayout cancelContractLayout;
    private LinearLayout repaymentLayout;
    private TextView lookContractText;
    private TextView cancelContractText;
    private TextView repaymentText;
    private LocalDataManager dbManager;
    private CProgressDialog progressDialog;
    private RelativeLayout interestLayout;
    /**
     * Set through setListener and called only from the success callback of cancelOrder.
     */
    private CancelListener listener;

    @Override
    public void onBindViewHolder(ViewHolder holder, Object item, int position, View itemView) {
        // Each item is cast to OrderNumber, so the data set must hold only OrderNumber objects or
        // binding throws ClassCastException.
        bindData(holder, (OrderNumber) item, position, itemView);
    }

    public void setListener(CancelListener listener) {
        this.listener = listener;
    }

    /**
     * The base class stores the data and layout; init(context) must be called afterwards, before
     * rows are bound.
     */
    public MyContractAdapter(List<? extends Object> dataSet, @LayoutRes int layoutId, Boolean useDefaultEmpty) {
        super(dataSet, layoutId, useDefaultEmpty);
    }

    /**
     * Creates the progress and alert dialogs from this context, so it must be a context that can
     * show dialogs.
     */
    public void init(Context context) {
        this.context  = context;
        progressDialog = new CProgressDialog(context);
        dbManager = LocalDataManager.getInstance(context);
        alterDialog  = new CAlterDialog(context);
    }

    public void bindData(final ViewHolder holder, final OrderNumber orderNumber, int position, View itemView) {

        lookContractText = holder.getView(R.id.mycontractactivity_tv_look_contract);
        lookContractLayout = holder.getView(R.id.mycontractactivity_ll_look_contract);
        cancelContractText = holder.getView(R.id.mycontractactivity_tv_cancel_contract);
        cancelContractLayout = holder.getView(R.id.mycontractactivity_ll_cancel_contract);
        repaymentText = holder.getView(R.id.mycontractactivity_tv_go_repayment);
        repaymentLayout = holder.getView(R.id.mycontractactivity_ll_go_repayment);
        interestLayout = holder.getView(R.id.rl_contract_lixi);
        // For pid 1 or 2 the repayment button is hidden, for 3 it is shown, and for 9 both
        // repayment and cancel are hidden. Any other pid leaves the visibility the recycled row
        // already had.
        if (orderNumber.pid == 1 ||
                orderNumber.pid == 2) {
            repaymentLayout.setVisibility(View.GONE);
        } else if (orderNumber.pid == 3) {
            repaymentLayout.setVisibility(View.VISIBLE);
            cancelContractLayout.setVisibility(View.GONE);
        } else if (orderNumber.pid == 9) {
            //取消借款不做处理
           cancelContractLayout.setVisibility(View.GONE);
           repaymentLayout.setVisibility(View.GONE);

        }
        // This runs after the pid checks and overrides cancel visibility for every order; pid 3
        // with closeAccess 1, for example, still shows the cancel button.
        if (orderNumber.closeAccess == 1){
            cancelContractLayout.setVisibility(View.VISIBLE);
        }else {
            cancelContractLayout.setVisibility(View.GONE);
        }
        // Null or empty dates are replaced with "---" on the model itself, so the order later
        // passed to LookContractActivity carries the placeholder too.
        if (orderNumber.actualPaymentTime == null || orderNumber.actualPaymentTime.length() == 0) {
            orderNumber.actualPaymentTime = "---";
        }
        if (orderNumber.paymentInfo.releaseTime == null || orderNumber.paymentInfo.releaseTime.length() == 0) {
            orderNumber.paymentInfo.releaseTime = "---";
        }
        if (orderNumber.paymentInfo.paymentDueDate == null || orderNumber.paymentInfo.paymentDueDate.length() == 0) {
            orderNumber.paymentInfo.paymentDueDate = "---";
        }
        RelativeLayout rlTerm = holder.getView(R.id.lookcontractactivity_rl_term);
        RelativeLayout rlTermDateOfPaymen = holder.getView(R.id.lookcontractactivity_rl_term_date_of_paymen);
        RelativeLayout reActualDay = holder.getView(R.id.lookcontractactivity_rl_actual_day);
        // A non-zero continueOrderId hides the term, release-date and actual-repayment rows. Both
        // branches set all three views so a recycled row does not keep the previous order's state.
        if (orderNumber.continueOrderId != 0) {
            rlTerm.setVisibility(View.GONE);
            rlTermDateOfPaymen.setVisibility(View.GONE);
            reActualDay.setVisibility(View.GONE);
        } else {
            reActualDay.setVisibility(View.VISIBLE);
            rlTerm.setVisibility(View.VISIBLE);
            rlTermDateOfPaymen.setVisibility(View.VISIBLE);
        }
        // Money amounts get the suffix 元 (yuan) and loan days get 天 (days); principal 1000 and
        // loanDays 14 show as "1000元" and "14天".
        holder.setText(R.id.lookcontractactivity_tv_type, orderNumber.orderType)
                .setText(R.id.lookcontractactivity_tv_day, orderNumber.paymentInfo.createTime)
                .setText(R.id.lookcontractactivity_tv_number, orderNumber.orderNum)
                .setText(R.id.lookcontractactivity_tv_money, orderNumber.principal + "元")
                .setText(R.id.lookcontractactivity_tv_term, orderNumber.loanDays + "天")
                .setText(R.id.lookcontractactivity_tv_term_date_of_paymen, orderNumber.paymentInfo.releaseTime)
                .setText(R.id.lookcontractactivity_tv_agreed_day, orderNumber.paymentInfo.paymentDueDate)
                .setText(R.id.lookcontractactivity_tv_actual_day, orderNumber.actualPaymentTime)
                .setText(R.id.lookcontractactivity_tv_Trial, orderNumber.vettingFee + "元")
                .setText(R.id.lookcontractactivity_tv_manage, orderNumber.mangeFee + "元")
                .setText(R.id.lookcontractactivity_tv_interest, orderNumber.interest + "元")
                .setText(R.id.lookcontractactivity_tv_expire, orderNumber.paymentInfo.payment + "元")
                .setText(R.id.lookcontractactivity_tv_statue, orderNumber.currentStatus);
        // For a first loan the interest row is hidden and the two fee labels become an
        // interest-fee and first-time-discount caption. The Trial and manage values set just above
        // are overwritten with SwitchConfig's amount label and an interest-free note.
        if (orderNumber.isFristLoanOrder == 1) { //是否是首次借款

            interestLayout.setVisibility(View.GONE);
            holder.setText(R.id.tv_comment_txt1,"利息费")
                    .setText(R.id.tv_comment_txt2,"首次优惠")
                    .setText(R.id.lookcontractactivity_tv_Trial, SwitchConfig.getAmountLabel(orderNumber.principal, orderNumber.loanDays))
                    .setText(R.id.lookcontractactivity_tv_manage, "首次借款免利息");
        } else {

            // This restores the normal labels and fee values, so a row recycled from a first-loan
            // order shows the regular fees again.
            interestLayout.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_comment_txt1,"快速信审费")
                    .setText(R.id.tv_comment_txt2,"账户管理费")
                    .setText(R.id.lookcontractactivity_tv_Trial, orderNumber.vettingFee + "元")
                    .setText(R.id.lookcontractactivity_tv_manage, orderNumber.mangeFee + "元");
        }

        lookContractLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                SensorsTracker.trackClick("我的页面-我的借款-查看合同", lookContractLayout);
                Intent intent = new Intent(context, LookContractActivity.class);
                intent.putExtra("order", orderNumber);
                context.startActivity(intent);
            }
        });
        cancelContractLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

                // Statuses 128, 130, 131, 133 and 134 block cancelling with a toast saying the
                // application is at its last step. Any other status goes to the confirm dialog.
                if (orderNumber.status == 128 || orderNumber.status == 130 || orderNumber.status == 131
                        || orderNumber.status == 133 || orderNumber.status == 134) {
                    BaseApp.showToast("您的借款申请已到最后一步，不可取消");
                } else {
                    SensorsTracker.trackClick("我的页面-我的借款-取消借款", cancelContractLayout);
                    showCancelDialog(orderNumber);
                }

            }
        });
        repaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                SensorsTracker.trackClick("我的页面-我的借款-立即还款", repaymentLayout);
                // The repayment screen is opened without any order extra.
                Intent intent = new Intent(context, RepaymentActivity_new.class);
                context.startActivity(intent);
            }
        });
    }

    private void showCancelDialog(final OrderNumber orderNumber) {

        alterDialog.showDialogOnCancel("放弃借款", "是否放弃借款，确认放弃后系统自动取消申请", "确定", "取消", new CAlterDialog.ResultCallback() {
            @Override
            public void onAlterResult(int result) {
                // Only a result of 0 triggers the close request and the event report; any other
                // result does nothing.
                if (result==0) {

                    cancelOrder(orderNumber);
                    // The report runs right after the request is started, not from its callbacks,
                    // and it reads the cached order rather than the one passed in.
                    reportCloseOrderEvent();
                }

            }
        });
    }

    /**
     * 关闭订单事件上报
     */
    private void reportCloseOrderEvent() {
        // The isTicket property is true when the cached order's ticket is greater than 0. The
        // orderstatue property is "label:status"; status 120 gives the bind-bank-card label with
        // ":120", and an unmatched status gives "无:" plus the number.
        JSONObject properties = new JSONObject();
        try {
            //是否使用抵扣劵
            if (OrderNumberCache.loadOrderNumber().paymentInfo.ticket > 0) {
                properties.put("isTicket", true);    //使用抵扣劵
            } else {
                properties.put("isTicket", false);   //未使用抵扣劵
            }

            //订单状态
            String statueTitle = "";
            OrderNumber orderNumber = OrderNumberCache.loadOrderNumber();
            if (orderNumber!=null){
                switch (orderNumber.status) {
                    case 102:
                        statueTitle = "聚信立填写服务密码";
                        break;
                    case 120:
                        statueTitle = "绑定银行卡";
                        break;
                    case 122:
                        statueTitle = "人脸识别";
                        break;
                    case 147:
                        statueTitle = "绑定银行卡";
                        break;
                      case 148:
                        statueTitle = "人脸识别";
                        break;
                    case 159:
                        statueTitle = "短信验证码校验";
                        break;
                    case 154:
                        statueTitle = "聚信立填写服务密码";
                        break;
                    default:
                        statueTitle = "无";
                        break;
                }
            }

            properties.put("orderstatue",statueTitle+":"+orderNumber.status);

            //上传埋点数据
            SensorsTracker.trackEvent("CloseOrderEvent", properties);

        } catch (Exception e) {
            // Any exception, JSON errors included, is printed and reported as a tracked exception
            // instead of propagating.
            e.printStackTrace();
            SensorsTracker.trackException(e.toString(),"CloseOrderEvent");
        }
    }

    public void cancelOrder(final OrderNumber orderNumber) {
        // The request is built from the order id. The progress dialog is shown before sending and
        // dismissed in both callbacks.
        ApiConfig config = LoanApi.closeOrder(orderNumber.id);
        progressDialog.showLoadingBar("订单关闭中...", true);
        HttpRequest.request(config, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String message, Object body) {
                progressDialog.dismiss();
                // On success the cached order is cleared before the listener is told, with the
                // fixed value 1.
                OrderNumberCache.saveOrderCache(context, null);
                BaseApp.showToast("订单关闭成功");
                listener.setCancalSucess(1);
            }

            @Override
            public void onFailure(int statusCode, String message, Object body) {
                progressDialog.dismiss();
                // On failure the server message is shown as a toast and the listener is not
                // called.
                BaseApp.showToast(message);
            }
        });
    }

    /**
     * Implemented by the host screen to learn that an order was closed.
     */
    public interface CancelListener {
        void setCancalSucess(int cancelSuccess);
    }

}
