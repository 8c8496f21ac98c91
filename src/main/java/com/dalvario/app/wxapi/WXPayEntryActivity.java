/*
 * Shows the outcome of a WeChat payment or a renewal. It can be opened with a paymentStatus extra,
 * where 9 draws the renewal success screen at once. It can also be opened by the WeChat SDK, whose
 * response reaches onResp through handleIntent in initViews or onNewIntent. A successful SDK
 * result asks PayResultBiz to confirm the status with the server. getPayResult then draws success,
 * keeps the content, draws failure, or shows the retry error view. A failed or cancelled SDK
 * result draws failure directly.
 */
package com.dalvario.app.wxapi;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.modules.dagongloan.repayment.view.RepaymentTwoFragment;
import com.dalvario.widget.common.MultipleStatusView;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WXPayEntryActivity extends CustomBaseActivity<PayResultBiz>
                     implements View.OnClickListener, PayResultView, IWXAPIEventHandler {

	// 用来微信支付的相关
	private IWXAPI api;

    private ImageView payIcon;
    private TextView payTitle;
    private MultipleStatusView statusView;
    private TextView payMessage;
    private TextView statusText;
    private Button nextButton;

    /**
     * Read from the launching intent's extra. It is 0 when absent, which leaves statusView
     * untouched here.
     */
    private int paymentStatus;
    private String renewalDays = "";
    private String repaymentDate = "";

    @Override public PayResultBiz createBiz() {
        return new PayResultBiz(this, this);
    }

    @Override protected int getLayoutID() {
        return R.layout.pay_result;
    }

    @Override protected void initViews() {
        payIcon = getViewByID(R.id.pay_icon);
        payTitle = getViewByID(R.id.pay_tv_1);
        payMessage = getViewByID(R.id.pay_tv_2);
        nextButton = getViewByID(R.id.renewalfragment_btn_next);
        if (statusView == null) {
            statusView = getViewByID(R.id.pay_mu);
        }
        statusText = getViewByID(R.id.pay_statue);//支付状态

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // When the activity was opened by a payment result, this makes the SDK call onResp during
        // setup.
        api.handleIntent(this.getIntent(), this);
    }

    @Override protected void initEvents() {
        setActTitle("支付结果");

        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // 3 为错误状态，点击重试
                if (statusView.getViewStatus() == 3) {
                    // Retry re-runs the WeChat status query, passing 404 where onResp passes the
                    // SDK's errCode.
                    mvpBiz.requestPayResult(true, 404);
                }
            }
        });

        paymentStatus = getIntent().getIntExtra("paymentStatus", 0);
        if (paymentStatus == 9) { // 9是续期成功
            statusView.showContent();
            showRenewalSucc();
        } else if (paymentStatus != 0){
            statusView.showContent();
        }

        nextButton.setOnClickListener(this);
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes getIntent return this newer intent from now on; handleIntent then
        // delivers its payment response to onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override public void onReq(BaseReq baseReq) {

    }

    @Override public void onResp(final BaseResp baseResp) {
        // Looked up here when still null, so onResp does not depend on initViews having run first.
        if (statusView == null) {
            statusView = getViewByID(R.id.pay_mu);
        }
        // Loading stays visible until the query answers or showPayFailure runs; errCodes other
        // than 0, -1 and -2 leave it loading.
        statusView.showLoading();
        if (DensityUtil.isNetworkConnected()) {
            switch (baseResp.errCode) {
                case 0://支付成功
                    mvpBiz.requestPayResult(true, baseResp.errCode);
                    break;
                case -1://支付失败
                case -2://支付取消
                    showPayFailure();
                    break;
                default:
                    break;
            }
        } else {
            // Offline, no query is sent. After 3000 ms the timer thread posts the toast and finish
            // to the UI thread, because Android views and finish must be used there.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override public void run() {
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            showShortToast("获取数据失败,请检查您的网络连接");
                            finish();
                        }
                    });
                }
            }, 3000);
        }
    }

    private void showPayFailure() {
        statusView.showContent();//数据成功
        payIcon.setImageResource(R.drawable.pay_fail);
        statusText.setText("失败");
        payTitle.setText("您没有完成支付哦");
        payMessage.setVisibility(View.VISIBLE);
        payMessage.setText("很遗憾，没有成功，您可以点击确认重新申请");
    }

    @Override public void getPayResult(int resultCode, String errorMessage) {
        // Content is shown first for every code; code 4 then replaces it with the error view, from
        // which a retry click runs the query again.
        statusView.showContent();
        if (resultCode == 1) {//成功
            showRenewalSucc();
        } else if (resultCode == 2){//稍后
            statusView.showContent();
        } else if (resultCode == 3) {//失败
            showPayFailure();
        } else {//重试
            statusView.showError();
            showShortToast(errorMessage);
        }
    }

    public void showRenewalSucc() {
        statusView.showContent();//数据成功
        // The first two entries are used as the renewal days and the repayment date. With a null
        // or shorter list, the earlier values are kept, which are empty strings by default.
        ArrayList<String> list = (ArrayList<String>)BaseApp.getInstance().getDataTable("XuqiData", true);
        if (list != null && list.size() > 1) {
            renewalDays = list.get(0);
            repaymentDate = list.get(1);
        }
        nextButton.setClickable(true);
        payTitle.setText("您已成功续期" + renewalDays + "天");
        payMessage.setVisibility(View.VISIBLE);
        payMessage.setText("还款时间为" + repaymentDate);
        statusText.setText("续期成功");
        RepaymentTwoFragment.selectRepaymentTab(1);
        payIcon.setImageResource(R.drawable.pay_success);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.renewalfragment_btn_next) {
            finish();
        }
    }
}
