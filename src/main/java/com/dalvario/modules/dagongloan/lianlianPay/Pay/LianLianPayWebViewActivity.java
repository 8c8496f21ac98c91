/*
 * Shows a payment page as HTML in a web view and then a success, failure or pending screen. The
 * screen uses one of two layouts, renewal texts or repayment texts, chosen once from the shared
 * isXq flag. The state field records which screen is showing, and finish() uses it to decide where
 * the user goes next: back to the repayment screen, through a delayed order-status query, or
 * straight out. The payment presenter reports back through the PayResultView methods, which map
 * result codes onto the same three screens.
 */
package com.dalvario.modules.dagongloan.lianlianPay.Pay;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.RepayWithhold.base.BaseHuifuActivity;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.lianlianPay.Pay.presenter.PaymentPresenter;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.repayment.view.RepaymentActivity_new;
import com.dalvario.modules.dagongloan.repayment.view.RepaymentTwoFragment;
import com.dalvario.modules.finance.dagongloan.loanEntrance.DgdEntranceActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LianLianPayWebViewActivity extends BaseHuifuActivity implements View.OnClickListener,PayResultView {
    /**
     * 0 before any result, 1 success, 2 failure, 3 pending, 5 after a base-class payment callback;
     * finish() branches on it.
     */
    private int state;
    /**
     * Set by the first finish() call so that later calls, including those made inside its switch,
     * go straight to super.finish() instead of branching again.
     */
    private boolean finishing;

    private int from = 0;
    private TextView waitStatue;
    private TextView waitDes;
    private ImageView waitIcon;
    private RelativeLayout messageLayout;
    private boolean isRenewal;
    private ImageView payIcon;
    private TextView payTv1;
    private TextView payTv2;
    private TextView payStatue;
    private Button nextButton;
    private PaymentPresenter payPresenter;
    private String days;
    private String repayTime;
    final String mimeType = "text/html";
    final String encoding = "UTF-8";
    @Override
    protected void initViews() {
        super.initViews();
        isRenewal=  FashionStatue.Builder().isXq;
        messageLayout= (RelativeLayout) getViewByID(R.id.dagongloan_rl_message);
        messageLayout.setVisibility(View.GONE);
        // Only the widgets of the chosen layout are looked up, so those of the other layout stay
        // null. Every display method must branch on isRenewal the same way before touching them.
        if(isRenewal){
            result_msv.setEmptyResId(R.layout.pay_content);
            payIcon=(ImageView)findViewById(R.id.pay_icon);
            payTv1=(TextView)findViewById(R.id.pay_tv_1);
            payTv2=(TextView)findViewById(R.id.pay_tv_2);
            payStatue=(TextView)findViewById(R.id.pay_statue);
            nextButton=(Button)findViewById(R.id.renewalfragment_btn_next);
            nextButton.setOnClickListener(this);
        }else {
            result_msv.setEmptyResId(R.layout.activity_wait_result);
            waitIcon = (ImageView) findViewById(R.id.wait_icon);
            waitStatue = (TextView) findViewById(R.id.wait_statue);
            waitDes = (TextView) findViewById(R.id.wait_des);
        }
        // Falls back to looking up the back button here when the base class has not set it.
        if (btn_back==null){
            btn_back = (ImageView) getViewByID(R.id.btn_back);
        }
        btn_back.setBackgroundResource(R.drawable.back_act);
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void onPaySuccess() {
        state = 5;
        showSuccessState();
    }

    @Override
    protected void onPayError(String erro) {
        state = 5;
        showFailState("");
    }

    @Override
    protected void onPayWaiting() {
        // State 5 stays set while the presenter queries the result, so a finish() in the meantime
        // takes the default branch and closes the screen directly.
        state = 5;
        payPresenter.queryPayResult();
    }
    private void showSuccessState(){
        messageLayout.setVisibility(View.VISIBLE);
        state = 1;
        result_msv.showEmpty();
        if (isRenewal){
            // The renewal length and repayment time come from the XuqiData entry, with the day
            // count at index 0 and the repayment time at index 1. With fewer than two entries,
            // both fields keep whatever value they held before.
            ArrayList<Object> data = (ArrayList<Object>) BaseApp.getInstance().getDataTable("XuqiData", true);
            if (data != null && data.size() > 1) {
                days = (String) data.get(0);
                repayTime = (String) data.get(1);
            }
            nextButton.setClickable(true);
            payTv1.setText("您已成功续期" + days + "天");
            payTv2.setVisibility(View.VISIBLE);
            payTv2.setText("还款时间为" + repayTime);
            payStatue.setText("续期成功");
            payIcon.setImageResource(R.drawable.pay_success);
        }else{
            waitIcon.setImageResource(R.drawable.repayicon);
            waitStatue.setText("还款成功");
            waitDes.setText("您已成功还款，按时还款可成为安心记加班老用户，享受借钱VIP通道。");
        }
    }
    private void showFailState(String desStr){
        messageLayout.setVisibility(View.VISIBLE);
        state = 2;
        result_msv.showEmpty();
        if (isRenewal){
            payIcon.setImageResource(R.drawable.pay_fail);
            payStatue.setText("续期失败");
            payTv1.setVisibility(View.INVISIBLE);
            payTv2.setVisibility(View.VISIBLE);
            // An empty description gets a default retry message, and the text 请求已受理 is blanked
            // rather than shown as a failure reason.
            if(TextUtil.isEmpty(desStr)){
                payTv2.setText("很遗憾，续期没有成功，您可以点击确认重新申请续期");
            }else{
                payTv2.setText(desStr);
                if ("请求已受理".equals(desStr)){
                    payTv2.setText("");
                }
            }
        }else{
            result_msv.showEmpty();
            waitIcon.setImageResource(R.drawable.pay_fail);
            waitStatue.setText("还款失败");
            // Unlike the renewal layout, an empty description leaves the text blank here.
            if(!TextUtil.isEmpty(desStr)){
                waitDes.setText(desStr);
            }else {
                waitDes.setText("");
            }
        }
    }
    private void showPendingState(){
        messageLayout.setVisibility(View.VISIBLE);
        state = 3;
        result_msv.showEmpty();
        if (isRenewal){
            payIcon.setImageResource(R.drawable.pay_wait);
            payStatue.setText("");
            payTv1.setVisibility(View.INVISIBLE);
            payTv2.setVisibility(View.VISIBLE);
            payTv2.setText("支付处理中，支付结果稍后会短信通知");
        }else{
            waitIcon.setImageResource(R.drawable.pay_wait);
            waitStatue.setText("");
            waitDes.setText("支付处理中，支付结果稍后会短信通知");
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Loading stays visible until loadPayPage either fills the web view or switches to a
        // result screen. With from set and no code in the intent, it stays on loading.
        result_msv.showLoading();

        //实例化拼装支付请求
        payPresenter = new PaymentPresenter(context,this);
        // from defaults to 0, which loads pay_url directly; any other value means the intent
        // carries a result code to check first.
        from = this.getIntent().getIntExtra("from", 0);

        loadPayPage();

    }
    private void showPayFailState(){
        messageLayout.setVisibility(View.VISIBLE);
        state = 2;
        result_msv.showEmpty();
        if (isRenewal){
            payIcon.setImageResource(R.drawable.pay_fail);
            payStatue.setText("续期失败");
            payTv1.setVisibility(View.INVISIBLE);
            payTv2.setVisibility(View.VISIBLE);
            payTv2.setText("支付失败请重新支付");
        }else{
            waitIcon.setImageResource(R.drawable.pay_fail);
            waitStatue.setText("还款失败");
            waitDes.setText("支付失败请重新支付");
        }
    }
    //重新加载支付页面
    private void loadPayPage() {
        if (from == 0){
            webLoadUrl(this.getIntent().getStringExtra("pay_url"));
        }
        else{
            Intent intent = this.getIntent();
            //拿到状态码
            String returnCode = intent.getStringExtra("code");
            String returnName = intent.getStringExtra("errorMsg");
            if(!TextUtil.isEmpty(returnCode)){
                // Only 02000004 loads the payment page; any other non-empty code is shown at once
                // through showPayStatue. For example, 02000003 with its errorMsg becomes the
                // failure screen.
                if("02000004".equals(returnCode)){
                    webLoadUrl(this.getIntent().getStringExtra("pay_url"));
                }else{
                    //如果是其他情况 直接更改为对应的错误状态
                    showPayStatue(returnCode, returnName);

                }
            }
        }

    }

    @Override
    public void finish() {
        // Case 0 turns a first back press before any result into the payment-failed screen without
        // closing. The next finish() closes it, because finishing is already set.
        if (!finishing){
            finishing = true;
            switch (state) {
                case 0:
                    showPayFailState();
                    break;
                case 1:
                    // After 2500 ms, on the UI thread, the whole activity stack is closed and the
                    // order status is queried. The answer comes back in isOrderSuccess, which
                    // decides where to go.
                    showLoadingDialog("加载中", false);
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            LianLianPayWebViewActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BaseApp.ActivityStackHolder.getStack().finishAll();
                                    FashionStatue.Builder().goRenewal=false;
                                    payPresenter.queryOrderStatus();
                                }
                            });
                        }
                    }, 2500);
                    break;
                case 2:
                    // Failure and pending both clear the stack and reopen the repayment screen,
                    // with goRenewal set true only in renewal mode. A non-renewal failure also
                    // sets isDetails.
                    BaseApp.ActivityStackHolder.getStack().finishAll();
                    if (!isRenewal) {
                        FashionStatue.Builder().isDetails=true;
                        FashionStatue.Builder().goRenewal=false;
                    }else{
                        BaseApp.ActivityStackHolder.getStack().finishAll();
                        FashionStatue.Builder().goRenewal=true;
                    }
                    startActivity(RepaymentActivity_new.class);
                    // This inner finish() reaches super.finish() because finishing is already
                    // true.
                    finish();
                    break;
                case 3:
                    BaseApp.ActivityStackHolder.getStack().finishAll();
                    if(!isRenewal){
                        FashionStatue.Builder().goRenewal=false;
                    }else{
                        FashionStatue.Builder().goRenewal=true;
                    }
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
        }else{
            super.finish();
        }
    }

    @Override
    public void showToast(String toastText) {
        // Any message from the presenter is treated as a failure and shown as the failure
        // description.
        removeLoadDialog();
        result_msv.showEmpty();
        showFailState(toastText);
    }
    /**
     * Closes through the same state-dependent finish() as the back button.
     */
    public void Confirm(View view) {
        finish();
    }
    public void webLoadUrl(String str) {
        if (!TextUtil.isEmpty(str)) {
            result_msv.showContent();
            if (this.webView != null) {
                // The string is loaded as HTML content with about:blank as its base, not fetched
                // as a URL. If the web view is absent, the content view shows with nothing loaded.
                this.webView.loadDataWithBaseURL("about:blank", str, mimeType, encoding, "");
            }
        } else {
            result_msv.showError();
        }
    }

    @Override
    public void showPayResult(String resultCode, String errMsg, String languageType) {
        removeLoadDialog();
        // An empty result code changes nothing. Otherwise 02000002 shows success, 02000003 shows
        // failure with errMsg, and every other code shows the pending screen.
        if(!TextUtil.isEmpty(resultCode)){
            if("02000002".equals(resultCode)){
                showSuccessState();
            }else if("02000003".equals(resultCode)){
                showFailState(errMsg);
            }else{
                showPendingState();
            }
        }
    }

    /**
     * 判断订单是否有变化
     * @param status
     */
    @Override
    public void isOrderSuccess(int status) {
        removeLoadDialog();
        // Checks run in order, so with status 4 and a cached pid of 0 the user sees the
        // customer-service toast, not the abnormal-status one.
        if(isRenewal){
            OrderNumber orderNumber=OrderNumberCache.loadOrderNumber();
            if(status==0){
                RepaymentTwoFragment.selectRepaymentTab(1);
                startActivity(RepaymentActivity_new.class);
                finish();
            }else if(status==-500){
                showShortToast("网络请求失败...");
            }else if(orderNumber.pid==0){
                showShortToast("请联系客服...");
            }else if(status==4){
                showShortToast("订单状态异常");
            }
        }else{
            OrderNumber orderNumber=OrderNumberCache.loadOrderNumber();
            if(status==0){
                // Status 0 records dgdGetOderTrue as true but moves on only when the cached
                // order's status is also 0. Status 4 records false and moves on regardless.
                sp.put("dgdGetOderTrue",true);
                if(orderNumber.status==0){
                    payPresenter.goToSelect();
                }else{
                    showShortToast("您的订单有变化,请重新打开");
                }
            }else if(status==4){
                sp.put("dgdGetOderTrue",false);
                payPresenter.goToSelect();
            }else if(status==-500){
                showShortToast("网络请求失败...");
            }else if(orderNumber.pid==0){
                showShortToast("请联系客服...");
            }
        }
    }

    @Override
    public void goSelectFragment() {
        // When finishing is already set, as after the delayed order check, finish() here closes
        // the activity directly; otherwise it still branches on state.
        startActivity(DgdEntranceActivity.class);
        finish();
    }
    /**
     * Uses the same code mapping as showPayResult, but without the empty-code check or dialog
     * removal. loadPayPage only calls it with a non-empty code.
     */
    public void showPayStatue(String resultCode, String errMsg) {
        if("02000002".equals(resultCode)){
            showSuccessState();
        }else if("02000003".equals(resultCode)){
            showFailState(errMsg);
        }else{
            showPendingState();
        }
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both the back button and the renewal next button leave through finish(), so where the
        // user lands depends on state.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.renewalfragment_btn_next:
                finish();
                break;
            default:
        }
    }
}
