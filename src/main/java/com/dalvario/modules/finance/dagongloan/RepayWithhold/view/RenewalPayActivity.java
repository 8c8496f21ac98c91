/*
 * Shows the result of a renewal ("延期入职") payment. When FashionStatue.isPayWeb is set, the "url"
 * extra loads in the inherited webView. A success callback from the page shows success at once,
 * while the waiting and failure callbacks both ask RepayWithholdPresenter.checkPayResult, whose
 * answer arrives in showPayResult. When isPayWeb is not set, the "ErrorMsg" extra is shown as a
 * failure. resultState records the outcome and finish() uses it once to route onward, with the
 * finished flag guarding the second call.
 */
package com.dalvario.modules.finance.dagongloan.RepayWithhold.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.base.BaseHuifuActivity;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.presenter.RepayWithholdPresenter;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.finance.dagongloan.loanmain.view.LoanActivity;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentActivity_new;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentTwoFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;

public class RenewalPayActivity extends BaseHuifuActivity implements RepayResultView {

    private ImageView statusIcon;
    private TextView statusText, primaryText, secondaryText;
    private Button nextButton;
    /**
     * Day count and latest entry date from indexes 0 and 1 of "XuqiData", filled in only when
     * success is shown.
     */
    private String delayDays;
    private String latestEntryDate;
    private boolean finished;
    /**
     * 1 means success, 2 failure, 3 pending, and 4 a failure whose screen closes without routing;
     * 0 means no result yet, which uses the default case.
     */
    private int resultState;
    private RepayWithholdPresenter renewalBiz;

    @Override
    protected void initEvents() {
        setActTitle("安心找工作");
        super.initEvents();
        renewalBiz = new RepayWithholdPresenter(context, this);
        String url = getIntent().getStringExtra("url");
        // The empty layout serves as the result panel; its views are looked up here whatever the
        // path, and the initial texts are the ones the pending state keeps.
        result_msv.setEmptyResId(R.layout.pay_content);
        result_msv.showLoading();
        statusIcon = (ImageView) findViewById(R.id.pay_icon);
        primaryText = (TextView) findViewById(R.id.pay_tv_1);
        secondaryText = (TextView) findViewById(R.id.pay_tv_2);
        statusText = (TextView) findViewById(R.id.pay_statue);
        statusText.setText("延期入职处理中");
        primaryText.setText("已提交申请，请等待延期入职处理");
        nextButton = (Button) findViewById(R.id.renewalfragment_btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The next button goes through the same result-based routing as back.
                finish();
            }
        });
        if (FashionStatue.Builder().isPayWeb) {
            // With no url, the screen is marked finished so that leaving closes it directly.
            if (TextUtil.isEmpty(url)) {
                finished = true;
                result_msv.showError();
            } else {
                webView.loadUrl(url);
                result_msv.showContent();
            }
            result_msv.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // 3: error state
                    if (result_msv.getViewStatus() == 3) {
                        result_msv.showLoading();
                        renewalBiz.checkPayResult(false);
                    }
                }
            });
        } else {
            showRenewalFailure(getIntent().getStringExtra("ErrorMsg"));
        }
    }

    @Override
    protected void onPaySuccess() {
        initProgressBar();
    }

    @Override
    protected void onPayWaiting() {
        // The page's waiting result is not taken as final; the server status decides.
        getPayResult(true);
    }

    @Override
    protected void onPayFailure(String data) {
        // The page's failure data is ignored in the same way, and the server status decides.
        getPayResult(true);
    }

    @Override
    public void finish() {
        if (!finished) {
            finished = true;
            switch (resultState) {
                case 1: {
                    // Success does not start a screen here; queryOrder answers in isOrderSuccess,
                    // which opens the next screen and calls finish() again when the status is 0.
                    BaseApp.ActivityStack.getInstance().finishAll();
                    FashionStatue.Builder().goRenewal = false;
                    renewalBiz.queryOrder();
                }
                break;
                case 2:
                // Failed or pending renewals set goRenewal so RepaymentActivity_new opens on the
                // renewal flow; the inner finish() then reaches super.finish().
                case 3: {
                    BaseApp.ActivityStack.getInstance().finishAll();
                    FashionStatue.Builder().goRenewal = true;
                    startActivity(RepaymentActivity_new.class);
                    finish();
                }
                break;
                case 4:
                    // Both state 4 and the default case just call finish() again, which closes the
                    // screen without opening another.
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
    public void getPayResult(boolean autoLoad) {
        super.getPayResult(autoLoad);
        // The base class's handling runs first, then the server status is requested.
        renewalBiz.checkPayResult(autoLoad);
    }

    private void initProgressBar() {
        resultState = 1;
        result_msv.showEmpty();
        // 获取数据
        ArrayList<String> xuqi = (ArrayList<String>) BaseApp.getInstance().getDataTable(
                "XuqiData", true);
        // If the table has fewer than two entries, the fields keep their earlier values, null at
        // first, and the texts show "null".
        if (null != xuqi && xuqi.size() > 1) {
            delayDays = xuqi.get(0);
            latestEntryDate = xuqi.get(1);
        }
        nextButton.setClickable(true);
        primaryText.setText("您已成功延期入职" + delayDays + "天");
        secondaryText.setVisibility(View.VISIBLE);
        secondaryText.setText("最迟入职时间为" + latestEntryDate);
        statusText.setText("延期入职成功");
        statusIcon.setImageResource(R.drawable.pay_success);
    }

    private void showRenewalFailure(String desc) {
        resultState = 2;
        result_msv.showEmpty();
        statusIcon.setImageResource(R.drawable.pay_fail);
        statusText.setText("延期入职失败");
        primaryText.setVisibility(View.INVISIBLE);
        secondaryText.setVisibility(View.VISIBLE);
        if (TextUtil.isEmpty(desc)) {
            secondaryText.setText("很遗憾，延期入职没有成功，您可以点击确认重新申请延期入职");
        } else {
            secondaryText.setText(desc);
            // For "请求已受理" the text is cleared, so the failure shows no detail line.
            if("请求已受理".equals(desc)){
                secondaryText.setText("");
            }
        }
    }

    private void showRenewalPending() {
        // Keeps the "处理中" texts set in initEvents; in state 3, finish() sends the user to the
        // repayment screen.
        resultState = 3;
        result_msv.showEmpty();
    }

    @Override
    public void showToast(String msg) {
        showShortToast(msg);
        // The error view is the state the retry listener accepts.
        result_msv.showError();
    }

    @Override
    public void showPayResult(String status, String desc, String errorCode, boolean autoLoad) {
        removeLoadDialog();
        // An empty status leaves the screen as it is, although the loading dialog is still
        // removed.
        if (TextUtil.isEmpty(status)) {
            return;
        }
        // Only "02000002" and "02000003" are final; any other non-empty status counts as pending.
        if ("02000002".equals(status)) {
            initProgressBar();
        } else if ("02000003".equals(status)) {
            showRenewalFailure(desc);
            if (!TextUtil.isEmpty(errorCode)) {
                String[] ripIAMTrue = {"201210", "201730", "20197", "201739"}; // 这些错误码失败后关闭页面时直接关闭
                // For example, failure with errorCode "201730" changes resultState from 2 to 4, so
                // finish() closes the screen directly.
                if (Arrays.asList(ripIAMTrue).contains(errorCode)) {
                    resultState = 4;
                }
            }
        } else {
            // When autoLoad is true, waiting is left to the base class's getWaitResult; when it is
            // false, the pending panel is shown.
            if (autoLoad) {
                getWaitResult(false);
            } else {
                showRenewalPending();
            }
        }
    }

    @Override
    public void isOrderSuccess(int status) {
        OrderNumber order = OrderNumberCache.loadOrderNumber();
        // pid is read only when status is neither 0 nor -500, and status 4 is checked only when
        // pid is not 0; for example, status 4 with pid 0 shows "请联系客服...".
        if (status == 0) {
            // Selects repayment tab 1 before opening RepaymentActivity_new; finish() here is the
            // second call, so it reaches super.finish().
            RepaymentTwoFragment.selectRepayment(1);
            startActivity(RepaymentActivity_new.class);
            finish();
        } else if (status == -500) {
            showShortToast("网络请求失败...");
        } else if (order.pid == 0) {
            showShortToast("请联系客服...");
        } else if (status == 4) {
            showShortToast("订单状态异常");
        }
    }

    @Override
    public void removeDialog(String msg, int status) {
        removeLoadDialog();
        showShortToast(msg);
        if (status == -500) {
            // A network failure shows the error view so the user can retry the status query.
            result_msv.showError();
        }
    }

    @Override
    public void goSelectFragment() {
        startActivity(LoanActivity.class);
        // finish() still routes by resultState unless the screen has already finished.
        finish();
    }

}
