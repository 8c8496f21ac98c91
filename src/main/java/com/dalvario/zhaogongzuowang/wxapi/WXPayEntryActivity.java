/*
 * Shows the outcome of a WeChat payment made for a renewal. initViews binds the views and passes
 * the launching intent to the SDK, and onNewIntent does the same for later intents. onResp shows a
 * loading state. When the device is online, an ERR_OK response makes the presenter query the
 * renewal result, while a communication error or a cancel shows the failure screen. The presenter
 * reports back through onResult, which picks the success, content, failure or error view. The
 * presenter and statusView are each created by whichever method needs them first, because onResp
 * and initData may run in either order.
 */
package com.dalvario.zhaogongzuowang.wxapi;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.base.AppInstallChecker;
import com.dalvario.modules.dagongloan.repayment.view.RepaymentViewHelper;
import com.dalvario.widget.common.MultipleStatusView;
import com.dalvario.zhaogongzuowang.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 微信支付/续期回调
 *
 */
public class WXPayEntryActivity extends CustomBaseActivity implements
        View.OnClickListener, PayResultCallback, IWXAPIEventHandler {

    private IWXAPI wxApi;
    private TextView titleText, payStatusText, detailText;
    private ImageView statusIcon;
    private int paymentStatus;
    private Button nextButton;
    private RenewalPresenter presenter;
    private MultipleStatusView statusView;


    private String days = "";
    private String repaymentDate = "";


    @Override
    protected int getLayoutId() {
        return R.layout.pay_result;
    }

    @Override
    protected void initViews() {
        statusIcon = (ImageView) findView(R.id.pay_icon);
        titleText = (TextView) findView(R.id.pay_tv_1);
        detailText = (TextView) findView(R.id.pay_tv_2);
        nextButton = (Button) findView(R.id.renewalfragment_btn_next);
        // onResp also looks this view up when it is null, so whichever method runs first binds it
        // and the other keeps it.
        if (statusView==null){
            statusView = (MultipleStatusView) findView(R.id.pay_mu);
        }
        payStatusText = (TextView) findView(R.id.pay_statue);

        wxApi = WXAPIFactory
                .createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);


    }

    @Override
    protected void initData() {
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry passes 404 as the code, not a WeChat response code, and uses the same
                // true flag as the ERR_OK query.
                if (statusView.getViewStatus() == 3) {
                    // 加载失败，点击重试
                    presenter.queryRenewalResult(true, 404);
                }
            }
        });
        if (presenter == null) {
            presenter = new RenewalPresenter(this, this);
        }

        // paymentStatus defaults to 0 when the extra is absent. A value of 9 goes straight to the
        // success screen, any other nonzero value only shows content, and 0 leaves the status view
        // as it is, for example still loading after onResp.
        paymentStatus = getIntent().getIntExtra("paymentStatus", 0);
        if (paymentStatus == 9) {
            statusView.showContent();
            showRenewalSuccess();
        }else if (paymentStatus != 0) {
            statusView.showContent();
        }
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent's extras instead of the
        // launching ones.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        if (statusView==null){
            statusView = (MultipleStatusView) findView(R.id.pay_mu);
        }
        // The loading view stays until onResult or showFailure replaces it. While online, a code
        // other than ERR_OK, ERR_COMM or ERR_USER_CANCEL leaves it showing.
        statusView.showLoading();
        if (presenter == null) {
            presenter = new RenewalPresenter(this, this);
        }
        if (AppInstallChecker.isNetworkAvailable()){
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // 微信的onResp方法不准确,调用查询接口
                    presenter.queryRenewalResult(true, resp.errCode);
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // 发送取消
                    showFailure();
                    break;
                default:
                    break;
            }
        }else {
            // 3秒后提示网络错误并关闭页面
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("获取数据失败,请检查您的网络连接");
                            finish();
                        }
                    });
                }
            };
            timer.schedule(task, 3000);
        }

    }


    private void showFailure() {
        statusView.showContent();
        statusIcon.setImageResource(R.drawable.pay_fail);
        payStatusText.setText("续期失败");
        titleText.setText("您没有完成支付哦");
        detailText.setVisibility(View.VISIBLE);
        detailText.setText("很遗憾，续期没有成功，您可以点击确认重新申请续期");
    }


    @Override
    public void onResult(int id, final String message) {
        // Content is shown first so the loading state is cleared for every id. The final branch
        // then switches to the error view, whose retry click queries again.
        statusView.showContent();
        if (id == 1) {
            showRenewalSuccess();
        } else if (id == 2) {
            statusView.showContent();
        } else if (id == 3) {
            showFailure();
        } else {
            statusView.showError();
            showToast(message);
        }

    }

    public void showRenewalSuccess() {
        statusView.showContent();

        // Days and repayment date come from the object stored under "XuqiData". They are taken
        // only when the list has at least two entries. Otherwise the fields keep their earlier
        // values, initially empty, so the title would read "您已成功续期天".
        ArrayList<String> xuqiData = (ArrayList<String>) BaseApp.getInstance().readObject("XuqiData", true);
        if (xuqiData != null && xuqiData.size() > 1){
            days = xuqiData.get(0);
            repaymentDate = xuqiData.get(1);
        }

        nextButton.setClickable(true);
        titleText.setText("您已成功续期" + days + "天");
        detailText.setVisibility(View.VISIBLE);
        detailText.setText("还款时间为" + repaymentDate);
        payStatusText.setText("续期成功");
        RepaymentViewHelper.setRenewalStatus(1);
        statusIcon.setImageResource(R.drawable.pay_success);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.renewalfragment_btn_next:
                finish();
                break;
            default:
                break;
        }
    }
}
