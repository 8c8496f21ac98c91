/*
 * Shows the wxpay version of the repayment or renewal instructions in the smtt WebView;
 * RepaymentNowActivityNew opens it. initViews hides the recommend link and reads the order and
 * type, and loadWebview then picks the page. Type 4 uses the dynamic page, while types 5 and 6 use
 * the day-based page with renewalDays from the intent. As in the sibling activity, JsOperation is
 * exposed to the page as client so it can copy text to the clipboard.
 */
package com.dalvario.modules.dagongloan.repayment.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.crypto.DesHexUtil;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;

public class RepaymentNowActivityNewWeixin extends CustomBaseActivity<CustomBaseBiz> implements View.OnClickListener {

    private WebView webView;
    private TextView titleText;
    private OrderNumber order;
    private int type;
    private String url;
    private TextView recommendText;
    // 续期天数
    private int renewalDays;

    /**
     * These have the same shape as the alipay formats in RepaymentNowActivityNew but point at the
     * wxpay pages.
     */
    private String wxDayUrlFormat = "https://" + AppConfig.dgdHostCurrent + "/web/payment/wxpay_course6.php?id=%s&day=%s&action=get_order_lend_detial";
    private String wxDynamicUrlFormat = "https://" + AppConfig.dgdHostCurrent + "/web/payment/wxpay_course_dynamic.php?id=%s&action=get_order_lend_detial";

    @Override
    protected void initViews() {
        webView = (WebView) getViewByID(R.id.contract_webview);
        titleText = (TextView) getViewByID(R.id.examineactivity_tv_big_title);
        recommendText = (TextView) getViewByID(R.id.repaymentnowactivity_iv_recommend_dynamic);
        // The link is hidden here, so this page offers no onward navigation, but it is still the
        // view tagged in the copy tracking event.
        recommendText.setVisibility(View.GONE);
        this.order = (OrderNumber) getIntent().getSerializableExtra("order");
        this.type = getIntent().getIntExtra("type", 0);
        loadWebview(type);
    }

    public void loadWebview(int type) {
        String orderId = DesHexUtil.encryptToHexWithKey(String.valueOf(order.id), "");
        // Switches only on the shifted types 4 to 6; e.g. type 5 with renewalDays 7 gives the
        // wxpay day page for the encoded id and day 7.
        switch (type) {
            case 4:
                url = wxDynamicUrlFormat;
                titleText.setText("");
                url = String.format(url, orderId);
                break;
            case 5:
            case 6:
                this.renewalDays = getIntent().getIntExtra("renewalDays", 0);
                url = String.format(wxDayUrlFormat, orderId, renewalDays);
                titleText.setText("");
                break;

        }
        try {
            // The bridge is attached before loading, so the page can call client.copy2Clip.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new JsOperation(this), "client");
            webView.loadUrl(url);
        } catch (Exception e) {

        }
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.repaymentnowactivity_new;
    }

    @Override
    protected void initEvents() {

    }

    /**
     * Only reports the click to the Sensors SDK; there is no handling for any particular view.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Copies the string the page passes in and logs the copy with recommendText as the tagged
     * view.
     */
    public class JsOperation {
        Context mContext;

        public JsOperation(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void copy2Clip(String string) {
            ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            copy.setText(string);
            SensorsTracker.trackClick("续期页面-微信手动-复制", recommendText);
        }
    }
}
