/*
 * Shows the payment page for ending an agreement or delaying job entry, renders the outcome, and
 * decides where the user goes on leaving. initViews reads the mode once from FashionStatue.isXq,
 * and the mode picks the result layout and its widget set. initEvents reads the intent extras and
 * either loads a payment page or renders a status code supplied by the caller. Base-class pay
 * callbacks, PayBiz results through PayResultView, and the show methods all record the outcome in
 * resultState. finish() is intercepted: the first call branches on resultState, and only a later
 * call really closes the activity.
 */
package com.dalvario.modules.finance.dagongloan.lianlianPay.Pay;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.base.BaseHuifuActivity;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.finance.dagongloan.daka.CheckInActivity;
import com.dalvario.modules.finance.dagongloan.lianlianPay.Pay.biz.PayBiz;
import com.dalvario.modules.finance.dagongloan.loanmain.view.LoanActivity;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentActivity_new;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentTwoFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 解约-延期webview页面跳转以及返回
 */
public class LianLianPayWebViewActivity extends BaseHuifuActivity implements View.OnClickListener,
        PayResultView {

    /**
     * MIME type and charset for loadDataWithBaseURL, which renders the pay_url extra as HTML
     * markup rather than navigating to it.
     */
    final String contentType = "text/html";
    final String encoding = "UTF-8";

    private PayBiz payPresenter;
    /**
     * 结果状态：0 未出结果，1 成功，2 失败，3 处理中，5 已收到支付回调
     */
    private int resultState;
    private RelativeLayout messageLayout;
    /**
     * With 0, the intent's pay_url is loaded at once. With any other value, the caller supplies a
     * status in the "code" extra.
     */
    private int fromSource = 0;
    /**
     * Set by the first finish() call and never reset. From then on finish() goes straight to
     * super.finish(), so the resultState navigation runs at most once.
     */
    private boolean isFinishing;
    /**
     * Filled in initProgressBar only when the "XuqiData" table holds at least two entries: index 0
     * gives delayDays and index 1 gives this date.
     */
    private String lastEntryDate;
    private String delayDays;
    /**
     * Copied once in initViews. It decides which widget set is looked up, and the other set's
     * fields stay null for the life of the activity.
     */
    private boolean isXuqi;

    /**续期公共控件start******/
    private TextView payStatue;
    private TextView payText1;
    private ImageView payIcon;
    private TextView payText2;
    private Button nextButton;
    /**续期公共控件end********/

    /**解约相关控件start*******/
    private ImageView waitIcon;
    private TextView waitStatue;
    private TextView waitDes;
    /**解约相关控件end********/
    /**
     * 来源类型，1 返回打卡页，否则返回还款页
     */
    private int payType;

    @Override
    protected void initViews() {
        super.initViews();
        isXuqi = FashionStatue.Builder().isXq;
        messageLayout = (RelativeLayout) getViewByID(R.id.dagongloan_rl_message);
        if (isXuqi) {
            // Registers the mode's result layout as result_msv's empty view, which showEmpty()
            // later reveals. The findViewById calls below expect this layout's ids.
            result_msv.setEmptyResId(R.layout.pay_content);
            payIcon = (ImageView) this.findViewById(R.id.pay_icon);
            payText1 = (TextView) this.findViewById(R.id.pay_tv_1);
            payText2 = (TextView) this.findViewById(R.id.pay_tv_2);
            payStatue = (TextView) this.findViewById(R.id.pay_statue);
            nextButton = (Button) this.findViewById(R.id.renewalfragment_btn_next);
            nextButton.setOnClickListener(this);
        } else {
            result_msv.setEmptyResId(R.layout.activity_wait_result);
            waitIcon = (ImageView) this.findViewById(R.id.wait_icon);
            waitStatue = (TextView) this.findViewById(R.id.wait_statue);
            waitDes = (TextView) this.findViewById(R.id.wait_des);
        }
        // btn_back is looked up here only when it is still null.
        if (btn_back == null) {
            btn_back = (ImageView) getViewByID(R.id.btn_back);
        }
        btn_back.setBackgroundResource(R.drawable.back_act);
        btn_back.setOnClickListener(this);
        setActTitle("安心找工作");
    }

    /**
     * Each base-class pay callback first marks resultState 5, meaning the callback was received.
     * Success then overwrites it with 1 and failure with 2.
     */
    @Override
    protected void onPaySuccess() {
        resultState = 5;
        initProgressBar();
    }

    @Override
    protected void onPayFailure(String msg) {
        resultState = 5;
        showFailResult("");
    }

    @Override
    protected void onPayWaiting() {
        resultState = 5;
        // resultState stays 5 until a status is rendered. finish() in state 5 falls to the default
        // branch and just closes the page.
        payPresenter.checkPayStatus();
    }

    /*** VIEW渲染 start ***/
    private void initProgressBar() {
        resultState = 1;
        result_msv.showEmpty();
        if (isXuqi) {
            // If the table is missing or has fewer than two entries, delayDays and lastEntryDate
            // keep their previous values, which start as null.
            ArrayList<String> dataTable = (ArrayList<String>) BaseApp.getInstance().getDataTable(
                    "XuqiData", true);
            if (dataTable != null && dataTable.size() > 1) {
                delayDays = dataTable.get(0);
                lastEntryDate = dataTable.get(1);
            }
            nextButton.setClickable(true);
            payText1.setText("您已成功延期入职" + delayDays + "天");
            payText2.setVisibility(View.VISIBLE);
            payText2.setText("最迟入职时间为" + lastEntryDate);
            payStatue.setText("延期入职成功");
            payIcon.setImageResource(R.drawable.pay_success);
        } else {
            waitIcon.setImageResource(R.drawable.repayicon);
            waitStatue.setText("解除协议成功");
            waitDes.setText("您已解除协议成功，若有找工作需求，仍可通过安心找工作网申请入职奖励定金");
        }
    }

    /**
     * Renders failure and sets resultState 2, so leaving reopens the check-in or repayment screen.
     * In delay mode an empty msg shows a default retry text, and "请求已受理" is shown as empty. In
     * termination mode msg is shown as given, or cleared when empty.
     */
    private void showFailResult(String msg) {
        messageLayout.setVisibility(View.VISIBLE);
        resultState = 2;
        result_msv.showEmpty();
        if (isXuqi) {
            payIcon.setImageResource(R.drawable.pay_fail);
            payStatue.setText("延期入职失败");
            payText1.setVisibility(View.INVISIBLE);
            payText2.setVisibility(View.VISIBLE);
            if (TextUtil.isEmpty(msg)) {
                payText2.setText("很遗憾，延期入职没有成功，您可以点击确认重新申请延期入职");
            } else {
                payText2.setText(msg);
                if ("请求已受理".equals(msg)) {
                    payText2.setText("");
                }

            }
        } else {
            result_msv.showEmpty();
            waitIcon.setImageResource(R.drawable.pay_fail);
            waitStatue.setText("解除协议失败");
            if (!TextUtil.isEmpty(msg)) {
                waitDes.setText(msg);
            } else {
                waitDes.setText("");
            }

        }
    }

    /**
     * Sets resultState 3. Leaving then clears the stack and opens check-in or repayment, as
     * failure does, but isDetails is left untouched.
     */
    private void showPendingResult() {
        messageLayout.setVisibility(View.VISIBLE);
        resultState = 3;
        result_msv.showEmpty();
        if (isXuqi) {
            payIcon.setImageResource(R.drawable.pay_wait);
            payStatue.setText("");
            payText1.setVisibility(View.INVISIBLE);
            payText2.setVisibility(View.VISIBLE);
            payText2.setText("支付处理中，支付结果稍后会短信通知");
        } else {
            waitIcon.setImageResource(R.drawable.pay_wait);
            waitStatue.setText("");
            waitDes.setText("支付处理中，支付结果稍后会短信通知");
        }
    }

    /**
     * Called only from the first finish() while resultState is still 0. It shows a fixed "pay
     * again" failure and sets state 2, but isFinishing is already true. The next finish()
     * therefore closes directly without the state-2 navigation.
     */
    private void showRenewFailResult() {
        messageLayout.setVisibility(View.VISIBLE);
        resultState = 2;
        result_msv.showEmpty();
        if (isXuqi) {
            payIcon.setImageResource(R.drawable.pay_fail);
            payStatue.setText("延期入职失败");
            payText1.setVisibility(View.INVISIBLE);
            payText2.setVisibility(View.VISIBLE);
            payText2.setText("支付失败请重新支付");
        } else {
            waitIcon.setImageResource(R.drawable.pay_fail);
            waitStatue.setText("解除协议失败");
            waitDes.setText("支付失败请重新支付");
        }
    }

    /*** VIEW渲染 end ***/

    /*** 数据加载 start ***/
    @Override
    protected void initEvents() {
        super.initEvents();
        // The loading view stays until a web page or a result replaces it.
        result_msv.showLoading();
        // PayBiz reports back through this activity's PayResultView methods.
        payPresenter = new PayBiz(context, this);
        fromSource = getIntent().getIntExtra("from", 0);
        // Per the payType comment, 1 returns to the check-in page; any other value, including the
        // default 0, returns to repayment.
        payType = getIntent().getIntExtra("type", 0);
        loadPayUrl();
    }

    private void loadPayUrl() {
        if (fromSource == 0) {
            webLoadUrl(getIntent().getStringExtra("pay_url"));
        } else {
            Intent intent = getIntent();
            String status = intent.getStringExtra("code");
            String errorMsg = intent.getStringExtra("errorMsg");
            if (!TextUtil.isEmpty(status)) {
                // Code 02000004 still shows the payment page. Other codes are rendered directly by
                // showPayStatue. A missing code leaves the loading view on screen.
                if ("02000004".equals(status)) {
                    webLoadUrl(intent.getStringExtra("pay_url"));
                } else {
                    showPayStatue(status, errorMsg);
                }
            }
        }
    }

    @Override
    public void finish() {
        // The recursive this.finish() calls below arrive here with isFinishing already true and
        // reach super.finish().
        if (!isFinishing) {
            isFinishing = true;
            switch (resultState) {
                case 0:
                    // No result yet: shows a failure instead of closing, so the user has to leave
                    // a second time.
                    showRenewFailResult();
                    break;
                case 1:
                    // Success: waits 2500 ms, then on the UI thread clears the activity stack,
                    // resets goRenewal and reloads the order through PayBiz. This activity does
                    // not call finish() itself here.
                    showLoadingDialog("加载中", false);
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    BaseApp.ActivityStackHolder.getStack().finishAll();
                                    FashionStatue.Builder().goRenewal = false;
                                    payPresenter.loadOrder();
                                }
                            });
                        }
                    }, 2500);
                    break;
                case 2:
                    // Failure: clears the stack and sets the FashionStatue flags for the mode. It
                    // then opens check-in when payType is 1, else repayment, and calls finish()
                    // again to really close.
                    BaseApp.ActivityStackHolder.getStack().finishAll();
                    if (!isXuqi) {
                        FashionStatue.Builder().isDetails = true;
                        FashionStatue.Builder().goRenewal = false;
                    } else {
                        BaseApp.ActivityStackHolder.getStack().finishAll();
                        FashionStatue.Builder().goRenewal = true;
                    }
                    if (payType == 1) {
                        startActivity(CheckInActivity.class);
                    } else {
                        startActivity(RepaymentActivity_new.class);
                    }
                    this.finish();
                    break;
                case 3:
                    // Pending: same navigation as failure. goRenewal is true only in delay mode,
                    // and isDetails is not set.
                    BaseApp.ActivityStackHolder.getStack().finishAll();
                    if (!isXuqi) {
                        FashionStatue.Builder().goRenewal = false;
                    } else {
                        FashionStatue.Builder().goRenewal = true;
                    }
                    if (payType == 1) {
                        startActivity(CheckInActivity.class);
                    } else {
                        startActivity(RepaymentActivity_new.class);
                    }
                    this.finish();
                    break;
                case 4:
                    this.finish();
                    break;
                // Covers state 5, a callback received with no status rendered yet.
                default:
                    this.finish();
                    break;
            }
        } else {
            super.finish();
        }

    }

    @Override
    public void showToast(String msg) {
        // Errors reported by PayBiz become a failure page, with the message as the failure text,
        // rather than a toast.
        removeLoadDialog();
        result_msv.showEmpty();
        showFailResult(msg);
    }

    /**
     * Behaves like the back button and goes through the intercepted finish().
     */
    public void Confirm(View v) {
        finish();
    }

    /**
     * The argument is HTML markup loaded with an about:blank base, not an address to fetch. An
     * empty value shows the error view. A null webView leaves the content view showing with
     * nothing loaded.
     */
    public void webLoadUrl(String url) {
        if (!TextUtil.isEmpty(url)) {
            result_msv.showContent();
            if (null != webView) {
                webView.loadDataWithBaseURL("about:blank", url, contentType, encoding, "");
            }
        } else {
            result_msv.showError();
        }
    }

    /**
     * Status 02000002 renders success and 02000003 renders failure with errorMsg. Any other
     * non-empty code renders pending. An empty status only removes the loading dialog.
     */
    @Override
    public void showPayResult(String status, String errorMsg, String request_no) {
        removeLoadDialog();
        if (!TextUtil.isEmpty(status)) {
            if ("02000002".equals(status)) {
                initProgressBar();
            } else if ("02000003".equals(status)) {
                showFailResult(errorMsg);
            } else {
                showPendingResult();
            }
        }
    }

    /**
     * In delay mode the pid check comes before result 4. For example, result 4 with a cached pid
     * of 0 shows the contact-support toast, not the abnormal-status one. Only result 0 leaves the
     * page; it opens check-in when payType is 1, otherwise it calls selectRepayment(1) and opens
     * repayment.
     */
    @Override
    public void isOrderSuccess(int result) {
        removeLoadDialog();
        if (isXuqi) {
            OrderNumber orderNumber = OrderNumberCache.loadOrderNumber();
            if (result == 0) {
                if (payType == 1) {
                    startActivity(CheckInActivity.class);
                } else {
                    RepaymentTwoFragment.selectRepayment(1);
                    startActivity(RepaymentActivity_new.class);
                }
                this.finish();
            } else if (result == -500) {
                showShortToast("网络请求失败...");
            } else if (orderNumber.pid == 0) {
                showShortToast("请联系客服...");
            } else if (result == 4) {
                showShortToast("订单状态异常");
            }
        } else {
            OrderNumber orderNumber = OrderNumberCache.loadOrderNumber();
            if (result == 0) {
                // Result 0 stores dgdGetOderTrue as true, but loads the selected amount only when
                // the cached order status is 0. Result 4 stores false and always loads it.
                sp.put("dgdGetOderTrue", true);

                if (orderNumber.status == 0) {
                    payPresenter.loadSelectMoney();
                } else {
                    showShortToast("你的申请有变化,请重新打开");
                }

            } else if (result == 4) {
                sp.put("dgdGetOderTrue", false);
                payPresenter.loadSelectMoney();
            } else if (result == -500) {
                showShortToast("网络请求失败...");
            } else if (orderNumber.pid == 0) {
                showShortToast("请联系客服...");
            }

        }

    }

    @Override
    public void goSelectFragment() {
        // The finish() after this still runs the resultState branch if it is the first call.
        startActivity(LoanActivity.class);
        finish();
    }

    /**
     * Same mapping as showPayResult, without removing the dialog or checking for empty input. A
     * null or empty status therefore renders as pending.
     */
    public void showPayStatue(String status, String errorMsg) {
        if ("02000002".equals(status)) {
            initProgressBar();
        } else if ("02000003".equals(status)) {
            showFailResult(errorMsg);
        } else {
            showPendingResult();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        // Both the back arrow and the next button go through finish(), so the resultState
        // navigation applies to each.
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.renewalfragment_btn_next) {
            finish();
        }
    }

}
