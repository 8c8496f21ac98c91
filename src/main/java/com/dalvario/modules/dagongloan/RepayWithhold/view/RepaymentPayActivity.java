/*
 * Shows the outcome of a repayment. When FashionStatue marks a web payment, it loads the intent's
 * URL into the web view; otherwise it shows the failure screen with the intent's error message.
 * Callbacks from the base activity either show success directly or ask RepayWithholdPresenter to
 * query the result. That result returns through showPayResult, which picks the success, failure or
 * waiting screen. Each screen sets payStatus, and finish() reads it to choose where the user goes
 * next.
 */
package com.dalvario.modules.dagongloan.RepayWithhold.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.RepayWithhold.base.BaseHuifuActivity;
import com.dalvario.modules.dagongloan.RepayWithhold.presenter.RepayWithholdPresenter;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.repayment.view.RepaymentActivity_new;

/**
 * 还款支付
 */
public class RepaymentPayActivity extends BaseHuifuActivity implements RepayView {
    /**
     * Set on the first finish() call, so the redirect logic in finish() runs once and later calls
     * reach super.finish().
     */
    private boolean hasFinished;
    /**
     * 1 success, 2 failure, 3 waiting, 4 failure with one of the listed error values; stays 0 if
     * no screen was shown.
     */
    private int payStatus;
    private ImageView statusIcon;
    private TextView statusText, descText;

    private RepayWithholdPresenter presenter;

    @Override
    protected void initEvents() {
        super.initEvents();
        presenter = new RepayWithholdPresenter(context, this);
        String url = getIntent().getStringExtra("url");
        // The three state screens reuse this empty layout, and the icon and text views looked up
        // below are filled by initProgressBar, showFailState and showWaitState.
        result_msv.setEmptyResId(R.layout.activity_wait_result);
        result_msv.showLoading();
        statusIcon = (ImageView) findViewById(R.id.wait_icon);
        statusText = (TextView) findViewById(R.id.wait_statue);
        descText = (TextView) findViewById(R.id.wait_des);
        if (FashionStatue.Builder().isPayWeb) {
            if (!TextUtil.isEmpty(url)) {
                webView.loadUrl(url);
                result_msv.showContent();
            } else {
                result_msv.showError();
            }
            result_msv.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 3: error state
                    if (result_msv.getViewStatus() == 3) {
                        result_msv.showLoading();
                        // Retrying queries with isWaiting false, so a still-pending result shows
                        // the waiting screen instead of waiting again.
                        presenter.queryPayResult(false);
                    }
                }
            });
        } else {
            String msg = getIntent().getStringExtra("ErrorMsg");
            showFailState(msg);
        }

    }

    @Override
    protected void onPaySuccess() {
        // Success is shown straight away, with no query to the presenter.
        initProgressBar();
    }

    @Override
    protected void onPayError(String msg) {
        // The message is ignored and the result is queried as a waiting payment.
        getPayResult(true);
    }

    @Override
    protected void onPayWaiting() {
        getPayResult(true);
    }

    @Override
    public void finish() {
        if (!hasFinished) {
            // The flag must be set before the nested finish() calls below, or they would re-enter
            // this switch without end.
            hasFinished = true;
            switch (payStatus) {
                case 1:
                    BaseApp.ActivityStack.getInstance().finishAll();
                    // Unlike the other cases, this one calls no further finish() here, so closing
                    // relies on a later call such as goSelectFragment.
                    presenter.fetchQuota();
                    break;
                case 2:
                    BaseApp.ActivityStack.getInstance().finishAll();
                    // Only the failure case sets isDetails before reopening the repayment page;
                    // the waiting case just clears goRenewal.
                    FashionStatue.Builder().isDetails = true;
                    FashionStatue.Builder().goRenewal = false;
                    startActivity(RepaymentActivity_new.class);
                    finish();
                    break;
                case 3:
                    BaseApp.ActivityStack.getInstance().finishAll();
                    FashionStatue.Builder().goRenewal = false;
                    startActivity(RepaymentActivity_new.class);
                    finish();
                    break;
                case 4:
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

    @Override
    public void getPayResult(boolean isWaiting) {
        super.getPayResult(isWaiting);
        // isWaiting is passed through the presenter and comes back in showPayResult to choose
        // between waiting again and the waiting screen.
        presenter.queryPayResult(isWaiting);
    }

    private void initProgressBar() {
        payStatus = 1;
        result_msv.showEmpty();
        statusIcon.setImageResource(R.drawable.repayicon);
        statusText.setText("还款成功");
        descText.setText("您已成功还款，按时还款可成为安心记加班老用户，享受借钱VIP通道。");
    }

    private void showFailState(String msg) {
        payStatus = 2;
        result_msv.showEmpty();
        statusIcon.setImageResource(R.drawable.pay_fail);
        statusText.setText("还款失败");
        // The literal text "null" is treated like an empty message.
        if (TextUtil.isEmpty(msg) || "null".equals(msg)) {
            descText.setText("");
        } else {
            descText.setText(msg);
        }
    }

    private void showWaitState() {
        payStatus = 3;
        result_msv.showEmpty();
        statusIcon.setImageResource(R.drawable.pay_wait);
        statusText.setText("");
        descText.setText("提交成功,请耐心等待还款结果");
    }

    public void Confirm(View view) {
        finish();
    }

    @Override
    public void showToast(String msg) {
        showShortToast(msg);
        // Switching to the error state lets the retry listener, which checks for status 3, query
        // again.
        result_msv.showError();
    }

    @Override
    public void showPayResult(String code, String msg, String error, boolean isWaiting) {
        removeLoadDialog();
        // An empty code changes nothing beyond removing the loading dialog; any code other than
        // the two below counts as pending.
        if (!TextUtil.isEmpty(code)) {
            if ("02000002".equals(code)) {
                initProgressBar();
            } else if ("02000003".equals(code)) {
                showFailState(msg);
                // A failure with one of these four error values sets payStatus 4, so finish() just
                // closes instead of reopening the repayment page.
                if (!TextUtil.isEmpty(error) && ("201210".equals(error) || "201730".equals(error) || "20197".equals(error) || "201739".equals(error))) {
                    payStatus = 4;
                }
            } else {
                if (isWaiting) {
                    getWaitResult(false);
                } else {
                    showWaitState();
                }
            }
        }

    }

    @Override
    public void isOrderSuccess(int status) {
        // The cached order is read for every status, and its status and pid decide the branches
        // below.
        OrderNumber number = OrderNumberCache.loadOrderNumber();
        if (status == 0) {
            sp.put("dgdGetOderTrue", true);
            // A status of 0 reloads the first loan order only if the cached order is also at
            // status 0; otherwise the user is told to reopen.
            if (number.status == 0) {
                presenter.loadFirstLoanOrder();

            } else {
                showShortToast("您的订单有变化,请重新打开");
            }
        } else if (status == 4) {
            sp.put("dgdGetOderTrue", false);
            presenter.loadFirstLoanOrder();
        } else if (status == -500) {
            showShortToast("网络请求失败...");
        } else {
            // For any other status, a message appears only when the cached pid is 0; otherwise
            // nothing happens.
            if (number.pid == 0) {
                showShortToast("请联系客服...");
            }
        }
    }

    @Override
    public void removeDialog(String msg, int status) {
        removeLoadDialog();
        showShortToast(msg);
        // Only -500 switches to the error view, which enables the retry listener.
        if (status == -500) {
            result_msv.showError();
        }
    }

    @Override
    public void goSelectFragment() {
        finish();
    }

}
