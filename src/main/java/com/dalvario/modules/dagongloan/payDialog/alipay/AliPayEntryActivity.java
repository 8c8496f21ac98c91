/*
 * Shows the outcome of an Alipay renewal payment. The launching Intent picks the path.
 * paymentStatus 9 shows success at once. Status 0 reads the SDK "status" extra, then either asks
 * the server through PayResultBiz or shows failure. Any other value just reveals the layout.
 * PayResultBiz answers through getPayResult, and success text comes from the "XuqiData" table held
 * by BaseApp; initViews must run before initEvents, which uses statusView and nextButton.
 */
package com.dalvario.modules.dagongloan.payDialog.alipay;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.wxapi.PayResultBiz;
import com.dalvario.app.wxapi.PayResultView;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.modules.dagongloan.repayment.view.RepaymentTwoFragment;
import com.dalvario.widget.common.MultipleStatusView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AliPayEntryActivity extends CustomBaseActivity<CustomBaseBiz> implements View.OnClickListener,PayResultView{
    private TextView statusText;
    private TextView titleText;
    private TextView subtitleText;
    private Button nextButton;
    private ImageView iconView;
    private MultipleStatusView statusView;
    /**
     * Raw "status" extra set by Alipay's handler: 9000 after a successful SDK result, 6001 for any
     * other.
     */
    private int resultStatus;
    private PayResultBiz payHelper;
    /**
     * Filled by showRenewalSucc from the data table; both stay empty strings if the table has
     * fewer than two entries.
     */
    private String days="";
    private String repayDate="";
    private int paymentStatus;

    @Override
    protected int getLayoutID() {
        return R.layout.pay_result;
    }

    @Override
    protected void initViews() {
        iconView = (ImageView) getViewByID(R.id.pay_icon);
        titleText = (TextView) getViewByID(R.id.pay_tv_1);
        subtitleText = (TextView) getViewByID(R.id.pay_tv_2);
        nextButton = (Button) getViewByID(R.id.renewalfragment_btn_next);
        if(statusView==null) statusView = (MultipleStatusView) getViewByID(R.id.pay_mu);
        statusText = (TextView) getViewByID(R.id.pay_statue);
    }

    @Override
    protected void initEvents() {
        // Loading stays up until a branch below, or getPayResult, calls showContent or showError.
        statusView.showLoading();
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewStatus = statusView.getViewStatus();
                switch (viewStatus){
                    // Only view status 3 triggers a retry, which asks PayResultBiz again with 404
                    // as the status code.
                    case 3:
                        payHelper.requestPayResult(false,404);
                        break;
                }
            }
        });
        payHelper = new PayResultBiz(this, this);
        Intent intent = getIntent();
        // Intents built by Alipay carry only "status", so they arrive here with the default 0 and
        // take the SDK-status branch.
        paymentStatus = intent.getIntExtra("paymentStatus", 0);
        if(paymentStatus==9){
            statusView.showContent();
            showRenewalSucc();
        }else if(paymentStatus==0){
            if(intent!=null){
                resultStatus = intent.getIntExtra("status", 0);
                if(resultStatus==9000){//支付成功
                    // Offline, the result can't be confirmed, so after 3 seconds a toast is shown
                    // and the screen closes; runOnUiThread is needed because the TimerTask runs on
                    // the Timer's own thread.
                    if(!DensityUtil.isNetworkConnected()){
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showShortToast("获取数据失败,请检查您的网络连接");
                                        finish();
                                    }
                                });
                            }
                        }, 3000);// 3秒后执行

                    }else payHelper.requestPayResult(false,resultStatus);
                }else if(resultStatus==6001){//支付未成功
                            // A status that is neither 9000 nor 6001 leaves the loading view
                            // showing.
                            showRenewalFailed();
                }
            }
        }else statusView.showContent();
        nextButton.setOnClickListener(this);
    }
    //确认支付失败
    private void showRenewalFailed() {
        statusView.showContent();
        iconView.setImageResource(R.drawable.pay_fail);
        statusText.setText("续期失败");
        titleText.setText("您没有完成支付哦");
        subtitleText.setVisibility(View.VISIBLE);
        subtitleText.setText("很遗憾，续期没有成功，您可以点击确认重新申请续期");
    }

    /**
     * Called by PayResultBiz with the server's verdict: 1 shows success, 3 shows failure, 2 only
     * reveals the layout, and any other code switches to the error view and toasts msg.
     */
    @Override
    public void getPayResult(int status, String msg) {
        statusView.showContent();
        if (status == 1) {//成功
            showRenewalSucc();
        } else if (status == 2) {
            statusView.showContent();
        }else if (status == 3) {//失败
            showRenewalFailed();
        } else {
            statusView.showError();
            showShortToast(msg);
        }
    }
    /**
     * Takes days and repayment date from the first two table entries, e.g. entries "7" and a date
     * give the title 您已成功续期7天; it also switches RepaymentTwoFragment to tab 1.
     */
    public void showRenewalSucc() {
        statusView.showContent();
        ArrayList tableArrayLists = (ArrayList) BaseApp.getInstance().getDataTable("XuqiData",true);
        if(tableArrayLists!=null&&tableArrayLists.size()>1){
            days = (String) tableArrayLists.get(0);
            repayDate=(String)tableArrayLists.get(1);
        }
        nextButton.setClickable(true);
        titleText.setText("您已成功续期"+days+"天");
        subtitleText.setVisibility(View.VISIBLE);
        subtitleText.setText("还款时间为" + repayDate);
        statusText.setText("续期成功");
        RepaymentTwoFragment.selectRepaymentTab(1);
        iconView.setImageResource(R.drawable.pay_success);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.renewalfragment_btn_next) finish();
    }

}
