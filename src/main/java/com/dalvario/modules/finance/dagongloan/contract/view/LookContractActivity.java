/*
 * Shows the contract documents of one order in an in-app web view. initEvents reads the serialized
 * order from the intent and encrypts its id to hex. When continueOrderId is positive it loads the
 * renewal contract page directly. Otherwise it shows a chooser with a loan-contract tab, plus a
 * service-contract tab for orders whose isFristLoanOrder is not 1. Each tab fills its URL template
 * with the encrypted id and swaps the chooser for the web view. The overridden finish turns the
 * first back action after a tab was opened into a return to the chooser, so the screen only closes
 * from the chooser or in renewal mode.
 */
package com.dalvario.modules.finance.dagongloan.contract.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.LogUtil;
import com.dalvario.app.crypto.DesHexUtil;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.licai.Common.Widget.ScrollWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class LookContractActivity extends CustomBaseActivity implements View.OnClickListener {


    private String contractUrl;

    private ScrollWebView webView;

    private View backView;

    private Button backButton;

    private FrameLayout contractLayout;

    private LinearLayout contractContainer;

    private TextView contractTab;

    private TextView serviceTab;

    private TextView titleView;

    private OrderNumber orderNumber;

    /**
     * The three templates each have a %s that String.format replaces with encryptedOrderId; their
     * protocol and host prefix is read once, when the activity object is constructed.
     */
    private String dgdLoanContractUrl = LogUtil.getProtocol() + AppConfig.dgdHostCurrent
            + "/web/payment/contract_dgd_loan.php?id=%s&action=get_order_lend_detial";

    private String serviceContractUrl = LogUtil.getProtocol() + AppConfig.dgdHostCurrent
            + "/web/payment/contract_service.php?id=%s&action=get_order_lend_detial";

    private String renewalContractUrl = LogUtil.getProtocol() + AppConfig.dgdHostCurrent
            + "/web/payment/contract_renewal.php?id=%s&action=get_order_lend_detial";

    /**
     * Set once in initEvents and reused by both tab handlers; it stays null if the encryption call
     * throws.
     */
    private String encryptedOrderId;

    protected void initViews() {
        webView = (ScrollWebView) getViewByID(R.id.contract_webview);
        backView = getViewByID(R.id.v_back);
        backButton = (Button) getViewByID(R.id.btn_back);
        contractLayout = (FrameLayout) getViewByID(R.id.fl_contract);
        contractContainer = (LinearLayout) getViewByID(R.id.ll_contract);
        contractTab = (TextView) getViewByID(R.id.tv_contract);
        serviceTab = (TextView) getViewByID(R.id.tv_service);
        titleView = (TextView) getViewByID(R.id.examineactivity_tv_big_title);
        titleView.setText("");
        // A title reported by the loaded page replaces the tab label that onClick sets, once it
        // arrives.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }
        });
        contractTab.setText("借款合同");
        serviceTab.setText("平台服务合同");
        // Returning true consumes every long press, so the web view's own long-press handling
        // never runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Relies on the views bound in initViews and on an intent extra named order holding an
     * OrderNumber.
     */
    protected void initEvents() {
        // After the web view is configured, the tab container gets a bottom margin of one ninth of
        // the screen height; for example, 1920 px gives 213 px after integer division.
        setupWebView();
        ((ViewGroup.MarginLayoutParams) contractContainer.getLayoutParams())
                .setMargins(0, 0, 0, mScreenHeight / 9);
        orderNumber = (OrderNumber) getIntent().getSerializableExtra("order");
        String orderId = String.valueOf(orderNumber.id);
        // If the encryption throws, the visibility setup below is skipped, but the click listeners
        // at the end are still registered.
        try {
            encryptedOrderId = DesHexUtil.encryptToHexWithKey(orderId, "");
            // Renewal orders skip the chooser and open the renewal contract straight away; finish
            // then closes the screen in one step.
            if (orderNumber.continueOrderId > 0) {
                webView.setVisibility(View.VISIBLE);
                contractLayout.setVisibility(View.GONE);
                contractUrl = String.format(renewalContractUrl, encryptedOrderId);
                webView.loadUrl(contractUrl);
            } else {
                webView.setVisibility(View.GONE);
                contractLayout.setVisibility(View.VISIBLE);
                // Orders flagged 1 here see only the loan contract tab.
                if (orderNumber.isFristLoanOrder == 1)
                    serviceTab.setVisibility(View.GONE);
                else
                    serviceTab.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        setOnClickListener(this, backView, backButton, contractTab, serviceTab);
    }

    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loading the URL in the same view and returning true keeps every link navigation
                // inside this screen.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.v_back:
                finish();
                break;
            case R.id.tv_contract:
                titleView.setText("借款合同");
                webView.setVisibility(View.VISIBLE);
                contractLayout.setVisibility(View.GONE);
                contractUrl = String.format(dgdLoanContractUrl, encryptedOrderId);
                webView.loadUrl(contractUrl);
                break;
            case R.id.tv_service:
                titleView.setText("平台服务合同");
                webView.setVisibility(View.VISIBLE);
                contractLayout.setVisibility(View.GONE);
                contractUrl = String.format(serviceContractUrl, encryptedOrderId);
                webView.loadUrl(contractUrl);
                break;
        }
    }

    /**
     * Both back controls call this. In renewal mode, or from the chooser, it closes the activity.
     * While a tab's page is showing, it instead clears the title and restores the chooser,
     * applying the same service-tab rule as initEvents.
     */
    public void finish() {
        if (orderNumber.continueOrderId > 0) {
            super.finish();
        } else {
            if (webView.getVisibility() == View.VISIBLE) {
                titleView.setText("");
                webView.setVisibility(View.GONE);
                contractLayout.setVisibility(View.VISIBLE);
                if (orderNumber.isFristLoanOrder == 1)
                    serviceTab.setVisibility(View.GONE);
                else
                    serviceTab.setVisibility(View.VISIBLE);
            } else {
                super.finish();
            }
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_lookcontract_activity;
    }
}
