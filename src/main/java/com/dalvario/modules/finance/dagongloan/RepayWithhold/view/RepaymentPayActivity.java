/*
 * Shows the result of releasing a protocol through a payment page and routes the user on when the
 * screen closes. initEvents either loads the given URL in the web view or shows a failure at once,
 * based on the shared FashionStatue flag. The base class's pay callbacks and the retry button ask
 * the presenter for the result, and the presenter answers through showPayResult, which picks a
 * success, failure or pending display and records it in resultType. finish() reads resultType on
 * its first call to decide where to navigate, and a guard flag makes a second call actually close
 * the activity.
 */
package com.dalvario.modules.finance.dagongloan.RepayWithhold.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.presenter.RepayWithholdPresenter;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.base.BaseHuifuActivity;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.finance.dagongloan.daka.CheckInActivity;
import com.dalvario.modules.finance.dagongloan.loanmain.view.LoanActivity;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentActivity_new;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RepaymentPayActivity extends BaseHuifuActivity implements RepayResultView {
    /**
     * 0 until a state is shown; 1 success, 2 failure, 3 pending, 4 failure with one of the
     * subcodes listed in showPayResult. Only finish() reads it.
     */
    private int resultType;
    private RepayWithholdPresenter presenter;
    private ImageView iconView;//图片
    private TextView statusView;//状态
    private TextView descView;//信息
    /**
     * Set on the first finish() call so the nested finish() calls inside the switch reach
     * super.finish() instead of navigating again.
     */
    private boolean finishing;
    /**
     * Taken from the "type" extra with default 0; 0 returns to RepaymentActivity_new, any other
     * value to CheckInActivity.
     */
    private int jumpType;

    @Override
    protected void initEvents() {
        setActTitle("安心找工作");
        super.initEvents();
        presenter = new RepayWithholdPresenter(context, this);
        String url = getIntent().getStringExtra("url");
        jumpType = getIntent().getIntExtra("type", 0);
        // Result states are shown through result_msv's empty view, so each state method calls
        // showEmpty before filling the icon and texts.
        result_msv.setEmptyResId(R.layout.activity_wait_result);
        result_msv.showLoading();
        iconView = (ImageView) findViewById(R.id.wait_icon);
        statusView = (TextView) findViewById(R.id.wait_statue);
        descView = (TextView) findViewById(R.id.wait_des);
        // When the flag is false, the intent's ErrorMsg is shown as a failure and no retry
        // listener is set.
        if (FashionStatue.Builder().isPayWeb) {
            if (!TextUtil.isEmpty(url)) {
                webView.loadUrl(url);
                result_msv.showContent();
            } else {
                result_msv.showError();
            }
            result_msv.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // Retry queries with isLoop false, so a result that is neither success nor
                    // failure ends in the pending state instead of polling.
                    int status = result_msv.getViewStatus();
                    // 3: error state
                    if (status == 3) {
                        result_msv.showLoading();
                        presenter.checkPayResult(false);
                    }
                }
            });
        } else {
            String errormessge = getIntent().getStringExtra("ErrorMsg");
            showFailState(errormessge);
        }
    }

    @Override
    protected void onPaySuccess() {
        initProgressBar();
    }

    @Override
    protected void onPayFailure(String errorMsg) {
        // A failure reported by the base class is not displayed directly; the presenter's answer
        // to the looped query decides the state.
        getPayResult(true);
    }

    @Override
    protected void onPayWaiting() {//等待处理
        getPayResult(true);
    }

    /**
     * 按结果类型跳转，第二次调用时才真正关闭
     */
    @Override
    public void finish() {
        // Example: with resultType 2, the first call clears the stack, starts the repayment screen
        // and calls finish() again, which now takes the else branch and closes.
        if (!finishing) {
            finishing = true;
            switch (resultType) {
                //成功界面，查询订单
                case 1:
                    // This case does not call finish() itself; closing waits for the order query's
                    // callbacks, such as goSelectFragment.
                    BaseApp.ActivityStackHolder.getStack().finishAll();
                    presenter.queryOrder();
                    break;
                //失败跳回还款界面
                case 2:
                    BaseApp.ActivityStackHolder.getStack().finishAll();
                    // isDetails is set only on the failure path; the pending path clears goRenewal
                    // alone.
                    FashionStatue.Builder().isDetails = true;
                    FashionStatue.Builder().goRenewal = false;
                    if (jumpType == 0)
                        startActivity(RepaymentActivity_new.class);
                    else
                        startActivity(CheckInActivity.class);
                    finish();
                    break;
                //处理中，跳回还款界面
                case 3:
                    BaseApp.ActivityStackHolder.getStack().finishAll();
                    FashionStatue.Builder().goRenewal = false;
                    if (jumpType == 0)
                        startActivity(RepaymentActivity_new.class);
                    else
                        startActivity(CheckInActivity.class);
                    finish();
                    break;
                //不做操作
                case 4:
                    // resultType 4 skips stack clearing and navigation and just closes.
                    finish();
                    break;
                default:
                    finish();
                    break;
            }
        } else {
            super.finish();
        }
    }

    /**
     * 查询还款扣款结果
     */
    @Override
    public void getPayResult(boolean isLoop) {
        super.getPayResult(isLoop);
        presenter.checkPayResult(isLoop);
    }

    /**
     * 解除托管
     */
    private void initProgressBar() {
        resultType = 1;
        result_msv.showEmpty();
        iconView.setImageResource(R.drawable.repayicon);
        statusView.setText("解除协议成功");
        descView.setText("您已解除协议成功，若有找工作需求，仍可通过安心找工作网申请入职奖励定金");
    }

    /**
     * 解除托管失败
     *
     * @param errorMsg 失败原因
     */
    private void showFailState(String errorMsg) {
        resultType = 2;
        result_msv.showEmpty();

        iconView.setImageResource(R.drawable.pay_fail);
        statusView.setText("解除协议失败");
        // The literal text "null" is treated like an empty message, so the description is cleared.
        if (!TextUtil.isEmpty(errorMsg) && !"null".equals(errorMsg))
            descView.setText(errorMsg);
        else
            descView.setText("");
    }

    /**
     * 处理中
     */
    private void showPendingState() {
        resultType = 3;
        result_msv.showEmpty();

        iconView.setImageResource(R.drawable.pay_wait);
        statusView.setText("");
        descView.setText("提交成功,请耐心等待解除协议结果");
    }

    /**
     * 确定监听
     */
    public void Confirm(View v) {
        finish();
    }

    /**
     * 吐丝
     */
    @Override
    public void showToast(String msg) {
        showShortToast(msg);
        // Switching to the error state is what lets the retry listener's status check pass.
        result_msv.showError();
    }

    /**
     * 解除托管结果
     */
    @Override
    public void showPayResult(String MessageType, String MessageText, String subcode, boolean isLoop) {
        // An empty MessageType changes nothing beyond removing the dialog, so the current display
        // stays.
        removeLoadDialog();
        if (!TextUtil.isEmpty(MessageType)) {
            if ("02000002".equals(MessageType)) {
                initProgressBar();
            } else if ("02000003".equals(MessageType)) {
                showFailState(MessageText);
                if (!TextUtil.isEmpty(subcode)) {
                    // These subcodes keep the failure display but set resultType 4, so closing
                    // skips the return to the repayment screen.
                    if ("201210".equals(subcode) || "201730".equals(subcode) || "20197".equals(subcode) || "201739".equals(subcode)) {
                        resultType = 4;
                    }
                }
            } else {
                // While polling, getWaitResult(false) is used instead of showing a result; only a
                // non-looped query shows the pending state.
                if (isLoop) {
                    getWaitResult(false);
                } else
                    showPendingState();
            }
        }
    }

    @Override
    public void isOrderSuccess(int status) {
        // The cached order number is read in the status 0 branch and the final else branch.
        OrderNumber numberCache = OrderNumberCache.loadOrderNumber();
        if (status == 0) {
            // The "dgdGetOderTrue" preference is true for status 0, false for status 4 and left
            // unchanged for every other status.
            sp.put("dgdGetOderTrue", true);
            if (numberCache.status == 0)
                presenter.loadSelectMoney();
            else
                showShortToast("你的申请有变化,请重新打开");
        } else if (status == 4) {
            sp.put("dgdGetOderTrue", false);
            presenter.loadSelectMoney();
        } else if (status == -500) {
            showShortToast("网络请求失败...");
        } else {
            // For other statuses a message appears only when the cached pid is 0; otherwise
            // nothing happens.
            if (numberCache.pid == 0)
                showShortToast("请联系客服...");
        }
    }

    @Override
    public void removeDialog(String msg, int status) {
        removeLoadDialog();
        showShortToast(msg);
        // Only status -500 moves the view to the error state, which enables retry; other statuses
        // just show the message.
        if (status == -500) {
            result_msv.showError();
        }
    }

    @Override
    public void goSelectFragment() {
        startActivity(LoanActivity.class);
        // When reached after finish() already set the guard, as in case 1, this call closes the
        // activity directly.
        finish();
    }
}
