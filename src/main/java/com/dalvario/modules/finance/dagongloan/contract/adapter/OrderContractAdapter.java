/*
 * Fills each row of an order-contract list from an OrderNumber and wires that row's three actions:
 * view the contract, cancel the loan, and go to repayment. During binding, the order's pid and
 * closeAccess decide which buttons show, blank dates get a "---" placeholder, amounts get a 元
 * suffix, and fee labels change for first-loan orders. A confirmed cancel calls the closeOrder
 * API, clears the cached order on success and tells the registered OnCancelSuccessListener. Call
 * init before rows are bound, because the click handlers and dialogs need its context and
 * activity. Set the listener before any cancel can succeed.
 */
package com.dalvario.modules.finance.dagongloan.contract.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.contract.view.LookContractActivity;
import com.dalvario.modules.dagongloan.helper.SwitchConfig;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.json.JSONObject;

public class OrderContractAdapter extends BaseListAdapter {
    private Context context;
    private CProgressDialog progressDialog;
    private LinearLayout lookContractLayout;
    private LinearLayout cancelContractLayout;
    private LinearLayout repaymentLayout;
    private LocalDataManager dbManager;
    private CAlterDialog alterDialog;
    private OnCancelSuccessListener cancelListener;
    private Activity activity;
    private RelativeLayout interestLayout;

    /**
     * Only hands the data, row layout and load-more flag to BaseListAdapter; init must still be
     * called to supply the context and dialogs.
     */
    public OrderContractAdapter(List datas, @LayoutRes int layoutResId, Boolean isLoadMore) {
        super(datas, layoutResId, isLoadMore);
    }
    /**
     * Keeps the context for starting LookContractActivity and building the dialogs; if activity is
     * null, the repayment button does nothing when tapped.
     */
    public void init(Context context, Activity activity) {
        this.context = context;
        progressDialog = new CProgressDialog(context);
        dbManager = LocalDataManager.getInstance(context);
        alterDialog = new CAlterDialog(context);
        this.activity = activity;

    }

    @Override
    public void onBindViewHolder(ViewHolder t, Object item, int position,
                                 View convertView) {
        // Every list item is cast to OrderNumber, so the data list must hold only OrderNumber
        // objects.
        bindView(t, (OrderNumber) item, position, convertView);

    }

    public void setCancelListener(OnCancelSuccessListener listener) {
        this.cancelListener = listener;
    }

    public void bindView(ViewHolder holder, final OrderNumber order, int position,
                         View convertView) {
        interestLayout = (RelativeLayout) holder.getView(R.id.rl_contract_lixi);
        lookContractLayout = (LinearLayout) holder
                .getView(R.id.mycontractactivity_ll_look_contract);
        cancelContractLayout = (LinearLayout) holder
                .getView(R.id.mycontractactivity_ll_cancel_contract);
        repaymentLayout = (LinearLayout) holder
                .getView(R.id.mycontractactivity_ll_go_repayment);
        // pid 1 or 2 hides repayment, pid 3 shows repayment and hides cancel, and pid 9 hides
        // both; any other pid leaves these views as a recycled row had them.
        if (order.pid == 1 || order.pid == 2) {
            repaymentLayout.setVisibility(View.GONE);
        } else if (order.pid == 3) {
            repaymentLayout.setVisibility(View.VISIBLE);
            cancelContractLayout.setVisibility(View.GONE);
        } else if (order.pid == 9) {
            cancelContractLayout.setVisibility(View.GONE);
            repaymentLayout.setVisibility(View.GONE);
        }
        // This check runs after the pid branch, so closeAccess alone decides whether cancel shows:
        // pid 3 with closeAccess 1 ends with both repayment and cancel visible.
        if (order.closeAccess == 1) {
            cancelContractLayout.setVisibility(View.VISIBLE);
        } else {
            cancelContractLayout.setVisibility(View.GONE);
        }
        // The placeholder is written into the order object itself, so "---" also travels with the
        // order into LookContractActivity; paymentInfo must not be null here.
        if (order.actualPaymentTime == null || order.actualPaymentTime.length() == 0) {
            order.actualPaymentTime = "---";
        }
        if (order.paymentInfo.releaseTime == null || order.paymentInfo.releaseTime.length() == 0) {
            order.paymentInfo.releaseTime = "---";
        }
        if (order.paymentInfo.paymentDueDate == null || order.paymentInfo.paymentDueDate.length() == 0) {
            order.paymentInfo.paymentDueDate = "---";
        }
        /**
         * 还款信息
         */
        RelativeLayout rl1 = (RelativeLayout) holder.getView(R.id.lookcontractactivity_rl_term);
        RelativeLayout rl2 = (RelativeLayout) holder.getView(R.id.lookcontractactivity_rl_term_date_of_paymen);
        RelativeLayout rl3 = (RelativeLayout) holder.getView(R.id.lookcontractactivity_rl_actual_day);

        if (order.continueOrderId != 0) { // 续期订单
            rl1.setVisibility(View.GONE);
            rl2.setVisibility(View.GONE);
            rl3.setVisibility(View.GONE);
        } else {
            rl3.setVisibility(View.GONE);
            rl1.setVisibility(View.GONE);
            rl2.setVisibility(View.GONE);
        }
        // Amounts are joined with 元 and days with 天; for example, principal 1000 and loanDays 14
        // show as "1000元" and "14天". The trial and manage texts set here may be replaced just
        // below.
        holder.setText(R.id.lookcontractactivity_tv_type, order.orderType)
                .setText(R.id.lookcontractactivity_tv_day, order.paymentInfo.createTime)
                .setText(R.id.lookcontractactivity_tv_number, order.orderNum)
                .setText(R.id.lookcontractactivity_tv_money, order.principal + "元")
                .setText(R.id.lookcontractactivity_tv_term, order.loanDays + "天")
                .setText(R.id.lookcontractactivity_tv_term_date_of_paymen, order.paymentInfo.releaseTime)
                .setText(R.id.lookcontractactivity_tv_agreed_day, order.paymentInfo.paymentDueDate)
                .setText(R.id.lookcontractactivity_tv_actual_day, order.actualPaymentTime)
                .setText(R.id.lookcontractactivity_tv_Trial, order.vettingFee + "元")
                .setText(R.id.lookcontractactivity_tv_manage, order.mangeFee + "元")
                .setText(R.id.lookcontractactivity_tv_interest, order.interest + "元")
                .setText(R.id.lookcontractactivity_tv_expire, order.paymentInfo.payment + "元")
                .setText(R.id.lookcontractactivity_tv_statue, order.zpjrOrderType);
        // For a first-loan order (value 1), the two fee rows are relabelled and the trial row
        // shows SwitchConfig.getAmountLabel(principal, loanDays) in place of the vetting fee; in
        // both branches the interest row stays hidden.
        if (order.isFristLoanOrder == 1) {
            interestLayout.setVisibility(View.GONE);
            holder.setText(R.id.tv_comment_txt1, "利息费")
                    .setText(R.id.tv_comment_txt2, "首次优惠")
                    .setText(R.id.lookcontractactivity_tv_Trial, SwitchConfig.getAmountLabel(order.principal, order.loanDays))
                    .setText(R.id.lookcontractactivity_tv_manage, "首次借款免利息");

        } else {
            interestLayout.setVisibility(View.GONE);
            holder.setText(R.id.tv_comment_txt1, "快速信审费")
                    .setText(R.id.tv_comment_txt2, "账户管理费")
                    .setText(R.id.lookcontractactivity_tv_Trial, order.vettingFee + "元")
                    .setText(R.id.lookcontractactivity_tv_manage, order.mangeFee + "元");
        }
        // Listeners are set again on every bind and capture this row's final order, so a recycled
        // row acts on the order it now shows.
        lookContractLayout.setOnClickListener(new View.OnClickListener() {// 查看合同
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                SensorsTracker.trackClick("我的页面-我的借款-查看合同",lookContractLayout);
                Intent intent = new Intent(context, LookContractActivity.class);
                intent.putExtra("order", order);
                context.startActivity(intent);
            }
        });
        cancelContractLayout.setOnClickListener(new View.OnClickListener() {// 取消借款
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Statuses 128, 130, 131, 133 and 134 block cancellation with a toast; any other
                // status logs the click and asks for confirmation first.
                if (order.status != 128 && order.status != 130 && order.status != 131
                        && order.status != 133 && order.status != 134) {
                    SensorsTracker.trackClick("我的页面-我的借款-取消借款",cancelContractLayout);
                    showCancelDialog(order);
                }else{
                    BaseApp.showToast("您的申请已到最后一步，不可取消");
                }
            }


        });
        repaymentLayout.setOnClickListener(new View.OnClickListener() {// 立即还款
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                SensorsTracker.trackClick("我的页面-我的借款-立即还款",repaymentLayout);
                if (activity != null) {
                    Intent intent = new Intent();
                    // Returns result code 666 with an empty intent to whichever activity started
                    // this one, then closes it; nothing else here leads to repayment.
                    activity.setResult(666,
                            intent);
                    activity.finish();
                }

            }
        });
    }

    /**
     * Only a dialog result of 0 triggers the close request and the close-order tracking event; any
     * other result does nothing.
     */
    private void showCancelDialog(final OrderNumber order) {
        alterDialog.showDialogOnCancel("取消协议",
                "是否取消协议，确认取消后系统自动取消申请", "确定", "取消",
                new CAlterDialog.ResultCallback() {// 取消借款

                    @Override
                    public void onAlterResult(int result) {
                        if (result == 0) {
                            cancelOrder(order);
                            trackCloseOrder();
                        }
                    }
                });

    }

    /**
     * Reads the cached order, not the row's order. isTicket is true when its paymentInfo.ticket is
     * above 0, and orderstatue joins a step label with the status, e.g. 147 gives "绑定银行卡:147" and
     * an unlisted 999 gives "无:999". Any exception is printed and reported through trackException
     * in place of the event.
     */
    private void trackCloseOrder(){
        JSONObject jsonObject=new JSONObject();
        try{
            if(OrderNumberCache.loadOrderNumber().paymentInfo.ticket>0){
                jsonObject.put("isTicket",true);
            }else{
                jsonObject.put("isTicket",false);
            }
            String statuString="";
            OrderNumber order=OrderNumberCache.loadOrderNumber();
            if(order!=null) {
                switch (order.status) {
                    case 120:
                        statuString = "绑定银行卡";
                        break;
                    case 122:
                        statuString = "人脸识别";
                        break;
                    case 102:
                        statuString = "聚信立填写服务密码";
                        break;
                    case 147:
                        statuString = "绑定银行卡";
                        break;
                    case 148:
                        statuString = "人脸识别";
                        break;
                    case 154:
                        statuString = "聚信立填写服务密码";
                        break;
                    case 159:
                        statuString = "短信验证码校验";
                        break;
                    default:
                        statuString="无";
                }
            }
            jsonObject.put("orderstatue",statuString+":"+order.status);
            SensorsTracker.trackEvent("CloseOrderEvent",jsonObject);

        }catch (Exception e){
            e.printStackTrace();
            SensorsTracker.trackException(e.toString(),"CloseOrderEvent");
        }

    }


    /**
     * 取消订单
     */
    public void cancelOrder(OrderNumber order) {
        // Closes the order by its id behind a loading bar. On success it dismisses the bar, saves
        // a null order cache, shows a toast and calls the listener with 1. On failure it dismisses
        // the bar and shows the server's message.
        ApiConfig config = LoanApi.closeOrder(order.id);
        progressDialog.showLoadingBar("订单关闭中...", true);
        HttpRequest.request(config, new ResponseCallback() {
            @Override
            public void onSuccess(int status, String msg, Object info) {
                progressDialog.dismiss();
                // 将缓存的借款订单清0
                OrderNumberCache.saveOrderCache(context, null);
                BaseApp.showToast("订单关闭成功");
                cancelListener.setCancalSucess(1);
            }

            @Override
            public void onFailure(int status, String msg, Object info) {
                progressDialog.dismiss();
                BaseApp.showToast(msg);
            }

        });

    }

    /**
     * Notified only after a successful close, always with the value 1.
     */
    public interface OnCancelSuccessListener {
        void setCancalSucess(int sucess);
    }

}
