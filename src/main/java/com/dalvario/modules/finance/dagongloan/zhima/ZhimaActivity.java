/*
 * Shows the applicant's name and ID number from the cached order. The user can either open the
 * authorization page in a web view or, when the intent's ZhimaParams allow it, skip ahead.
 * Skipping routes by orderStatus and carrierSwitch to one of three follow-up screens and finishes
 * this one. Leaving through the back key or the back view asks for confirmation when a cached
 * order with a nonzero id exists. Confirming sends a close-order request through ZhimaBiz, whose
 * success callback clears the cached order and finishes the activity stack.
 */
package com.dalvario.modules.finance.dagongloan.zhima;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.weight.BackConfirmDialog;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.MxActivity;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.SetUpUserPhoneInfoActivity;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.SetUpUserPhoneInfoTwoActivity;
import com.dalvario.modules.finance.dagongloan.zhima.model.ZhimaParams;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 这是芝麻信用
 * <p/>
 */
public class ZhimaActivity extends CustomBaseActivity<ZhimaBiz> implements View.OnClickListener, ZhimaView {

    private TextView nameView;
    private TextView idCardView;
    private TextView skipButton;
    private TextView nextButton;
    /**
     * Never null after initEvents, which substitutes a default instance when the intent carries
     * none, so the click handlers read it without checks.
     */
    private ZhimaParams zhimaParams;
    /**
     * Null when no order is cached; toNext checks it, and onQuit relies on the exit dialog only
     * appearing when it is set.
     */
    private OrderNumber orderNumber;

    @Override
    public ZhimaBiz createBiz() {
        return new ZhimaBiz(context, this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.zhima_act_layout;
    }

    @Override
    protected void initViews() {
        ((TextView) getViewByID(R.id.dagongloan_iv_message)).setText("联系客服");
        setActTitle("芝麻信用");
        nameView = (TextView) getViewByID(R.id.tv_name);
        idCardView = (TextView) getViewByID(R.id.tv_idcard);
        skipButton = (TextView) getViewByID(R.id.zhimy_btn_left);
        nextButton = (TextView) getViewByID(R.id.zhimy_btn_next);
    }

    @Override
    protected void initEvents() {
        orderNumber = OrderNumberCache.loadOrderNumber();
        // A missing extra yields null and takes the default-instance branch below.
        zhimaParams = (ZhimaParams) getIntent().getSerializableExtra("zjimaauthUrl");
        if (orderNumber != null) {
            nameView.setText(orderNumber.name);
            idCardView.setText(orderNumber.idCard);
        }
        if (zhimaParams != null) {
            // The skip button is visible only when the parameters explicitly allow skipping.
            if (zhimaParams.zmSkipAuthorization) {
                skipButton.setVisibility(View.VISIBLE);
            } else {
                skipButton.setVisibility(View.GONE);
            }
        } else {
            zhimaParams = new ZhimaParams();
            skipButton.setVisibility(View.GONE);
        }
        skipButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void message(View view) {
        super.message(view);
        SensorsTracker.trackClick("JR-芝麻信用-联系客服");
        contactKeFu("7");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.zhimy_btn_left:
                SensorsTracker.trackClick("JR-芝麻信用-跳过");
                toNext(zhimaParams.orderStatus);
                break;

            case R.id.zhimy_btn_next:
                SensorsTracker.trackClick("JR-芝麻信用-下一步");
                // The activity is registered in the app's activity stack before the web view
                // opens, and it is not finished here.
                BaseApp.ActivityStack.getInstance().addActivity(this);
                Intent intent = new Intent();
                intent.setClass(context, WhiteWebviewActivity.class);
                intent.putExtra("loadurl", zhimaParams.authUrl);
                intent.putExtra("from_where", "cutePet");
                context.startActivity(intent);
                break;
        }
    }

    public void toNext(int orderStatus) {
        Intent intent;
        // Status 159 goes straight to SetUpUserPhoneInfoTwoActivity with the cached mobile; every
        // other status is routed by carrierSwitch.
        if (orderStatus == 159) {
            intent = new Intent(context, SetUpUserPhoneInfoTwoActivity.class);
            // orderNumber may be null because initEvents does not guarantee a cached order.
            intent.putExtra("mobile", orderNumber != null ? orderNumber.mobile : null);
            startActivity(intent);
        } else {
            intent = new Intent();
            // carrierSwitch 2 opens MxActivity with carrierUrl after clearing the activity stack;
            // any other value opens SetUpUserPhoneInfoActivity flagged with isFromUserInfo.
            if (zhimaParams.carrierSwitch == 2) {
                intent.setClass(context, MxActivity.class);
                intent.putExtra("loadurl", zhimaParams.carrierUrl);
                BaseApp.ActivityStack.getInstance().finishAll();
                BaseApp.ActivityStack.getInstance().finishAll();
            } else {
                intent.setClass(this, SetUpUserPhoneInfoActivity.class);
                intent.putExtra("isFromUserInfo", true);
            }
            startActivity(intent);
        }
        // Runs on every path, so this screen is always closed once the next one starts.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Both branches return true, so the default back handling never runs for this key.
            if (orderNumber != null && orderNumber.id != 0) {
                showExitDialog();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reached only when orderNumber is non-null with a nonzero id, which onQuit depends on when it
     * reads orderNumber.id.
     */
    private void showExitDialog() {
        final BackConfirmDialog dialog = new BackConfirmDialog(this, "亲，再努力一下\n就可以领取1000元了",
                "再坚持一下", "确认放弃", false);
        dialog.show();
        dialog.setListener(new BackConfirmDialog.BackDialogListener() {
            @Override
            public void onThirdAction() {

            }

            @Override
            public void onQuit() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }

                // The loading dialog is shown after the request starts; on failure ZhimaBiz only
                // calls showToast.
                mvpBiz.requestCloseOrder(orderNumber.id);
                showLoadingDialog("加载中", false);
            }

            @Override
            public void onContinue() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
    }

    @Override
    public void back(View view) {
        // Mirrors onKeyDown, so the back view and the hardware back key behave the same.
        if (orderNumber != null && orderNumber.id != 0) {
            showExitDialog();
        } else {
            finish();
        }
    }

    @Override
    public void showToast(String messageText) {
        showShortToast(messageText);
    }

    @Override
    public void closeSuccess() {
        // Clears the cached order and the dgdGetOderTrue preference before closing every stacked
        // activity and this one.
        OrderNumberCache.saveOrderCache(context, null);
        PreferenceStore.getInstance().put("dgdGetOderTrue", false);
        BaseApp.ActivityStack.getInstance().finishAll();
        finish();
    }
}
