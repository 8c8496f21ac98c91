/*
 * Shows a repayment or renewal instruction page in a web view for the order passed in the intent.
 * initViews reads the order and a type, then loadWebview builds the page URL from the hex form of
 * the order id. Type 1 uses the dynamic page, and types 2 and 3 use the day-based page with
 * renewalDays taken from the intent. The page can call back into JsOperation, exposed to it as
 * client, to copy text. The recommend link forwards the same order to
 * RepaymentNowActivityNewWeixin with the type shifted up by 3.
 */
package com.dalvario.modules.dagongloan.repayment.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.crypto.DesHexUtil;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.licai.Common.Widget.ScrollWebView;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RepaymentNowActivityNew extends CustomBaseActivity<CustomBaseBiz> implements View.OnClickListener {

    private Button protoButton;
    private ScrollWebView webView;
    private String url;
    private Animation slideInAnimation;
    private OrderNumber order;
    private TextView titleText, recommendText;
    /**
     * Both formats are built once per instance from AppConfig.dgdHostCurrent. The %s slots take
     * the encoded order id and, for the day page, the renewal day count.
     */
    private String courseDayUrlFormat = "https://" + AppConfig.dgdHostCurrent + "/web/payment/alipay_course6.php?id=%s&day=%s&action=get_order_lend_detial";
    private String dynamicUrlFormat = "https://" + AppConfig.dgdHostCurrent + "/web/payment/alipay_course_dynamic.php?id=%s&action=get_order_lend_detial";
    // 1代表动态还款页面
    private int type;
    // 续期天数
    private int renewalDays;


    @Override
    protected void initViews() {
        webView = (ScrollWebView) getViewByID(R.id.contract_webview);
        titleText = (TextView) getViewByID(R.id.examineactivity_tv_big_title);
        protoButton = (Button) getViewByID(R.id.btn_proto_bottom);
        recommendText = (TextView) getViewByID(R.id.repaymentnowactivity_iv_recommend_dynamic);
        recommendText.setOnClickListener(this);
        // The intent must carry an order, because loadWebview dereferences it right away.
        this.order = (OrderNumber) getIntent().getSerializableExtra("order");
        this.type = getIntent().getIntExtra("type", 0);
        loadWebview(type);
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.lc_translate_in);
    }

    @Override
    protected void initEvents() {
        webView.setOnScrollChangedCallback(new ScrollWebView.OnScrollChangedCallback() {
            @Override
            public void onScrollFinished(boolean over) {
                if (over && protoButton.getVisibility() == View.GONE) {
                    protoButton.setVisibility(View.GONE);
                    slideInAnimation.setDuration(100);
                }
            }
        });
    }

    public void loadWebview(int type) {
        String orderId = DesHexUtil.encryptToHexWithKey(String.valueOf(order.id), "");
        // For example, type 2 with renewalDays 7 fills the day format with the encoded id and 7.
        // Type 1 never reads renewalDays, so that field stays 0.
        switch (type) {
            case 1:
                url = dynamicUrlFormat;
                titleText.setText("");
                url = String.format(url, orderId);
                break;
            case 2:
            case 3:
                this.renewalDays = getIntent().getIntExtra("renewalDays", 0);
                url = String.format(courseDayUrlFormat, orderId, renewalDays);
                titleText.setText("");
                break;

        }
        try {
            // JavaScript is enabled and the bridge is added before loadUrl, so the page can reach
            // client.copy2Clip once it has loaded.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new JsOperation(this), "client");
            webView.loadUrl(url);
        } catch (Exception e) {

        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            // Maps types 1, 2 and 3 to 4, 5 and 6, the values RepaymentNowActivityNewWeixin
            // switches on. renewalDays is always forwarded and is 0 for type 1.
            case R.id.repaymentnowactivity_iv_recommend_dynamic:
                Intent intentWeixin = new Intent(context, RepaymentNowActivityNewWeixin.class);
                intentWeixin.putExtra("order", order);
                if (type == 1) {
                    intentWeixin.putExtra("type", 4);
                } else if (type == 2) {
                    intentWeixin.putExtra("type", 5);
                } else if (type == 3) {
                    intentWeixin.putExtra("type", 6);
                }
                intentWeixin.putExtra("renewalDays", renewalDays);
                startActivity(intentWeixin);
                SensorsTracker.trackClick("续期页面-支付宝手动-无支付宝", recommendText);
                break;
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

    /**
     * Bridge object the page calls as client. copy2Clip runs on the web view's JavaScript thread
     * rather than the main thread; it puts the string on the clipboard and then logs a tracking
     * event.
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
            SensorsTracker.trackClick("续期页面-支付宝手动-复制", webView);
        }
    }
}
