/*
 * Shows the second payment web page for an order; RepaymentNowActivityNew opens it with type 4, 5
 * or 6. initViews hides the recommend view, reads the order and type extras, and then calls
 * loadWebview. loadWebview fills one of two templates with the hex-encrypted order id and loads
 * the result in a com.tencent.smtt WebView. That WebView gets a client bridge for copying text to
 * the clipboard.
 */
package com.dalvario.modules.finance.dagongloan.repayment.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.LogUtil;
import com.dalvario.app.crypto.DesHexUtil;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;

/**
 * 现在还款的页面
 * 该类目前是用于点击去还款，或者立即支付以后进入到得页面，包含，续期，还款。。。。。。
 */
public class RepaymentNowActivityNewWeixin extends CustomBaseActivity<CustomBaseBiz> implements View.OnClickListener
{

    private WebView webView;//去微信支付的webview
    private TextView titleView;//标题
    private TextView recommendView;
    private int type;
    private OrderNumber order;//要传递的订单对象

    private String url;
    private int renewalDays;
    private String weixinRenewalUrlTemplate = LogUtil.getProtocol() + AppConfig.dgdHostCurrent
            + "/web/payment/wxpay_course6.php?id=%s&day=%s&action=get_order_lend_detial";
    private String weixinDynamicUrlTemplate = LogUtil.getProtocol() + AppConfig.dgdHostCurrent
            + "/web/payment/wxpay_course_dynamic.php?id=%s&action=get_order_lend_detial";

    @Override
    protected void initViews()
    {
        this.webView = (WebView) getViewByID(R.id.contract_webview);
        this.titleView = (TextView) getViewByID(R.id.examineactivity_tv_big_title);
        this.recommendView = (TextView) getViewByID(R.id.repaymentnowactivity_iv_recommend_dynamic);
        // The recommend view is hidden, so this page offers no further jump; onClick only records
        // the tap.
        this.recommendView.setVisibility(View.GONE);
        this.order = (OrderNumber) getIntent().getSerializableExtra("order");
        this.type = getIntent().getIntExtra("type", 0);
        this.loadWebview(this.type);
    }

    @Override
    protected void initEvents()
    {
        
    }
    /**
     * 加载WebView 不同场景下的url放置
     * @param payType : 从哪个页面跳过来的就用相应的页面类型;
     */
    public void loadWebview(int payType)
    {
        String wenDaiId = DesHexUtil.encryptToHexWithKey(String.valueOf(order.id), "");

        switch (payType)
        {
            // Type 4 is what the first activity sends for its type 1, and only the id is filled
            // in.
            case 4:
                url = weixinDynamicUrlTemplate;
                titleView.setText("");
                url = String.format(url, wenDaiId);
                break;

            // Types 5 and 6 read renewalDays from the intent, defaulting to 0, and format both the
            // id and the days into the template, as types 2 and 3 do in the first activity.
            case 5:
            case 6:
                renewalDays = getIntent().getIntExtra("renewalDays", 0);

                url = String.format(weixinRenewalUrlTemplate,wenDaiId,renewalDays);
                titleView.setText("");
                break;

            default:
                break;
        }
        try {
            // 启用javascript

            webView.getSettings().setJavaScriptEnabled(true);
            // This uses the same bridge name, client, as the first activity, so both pages expose
            // copy2Clip under one name.
            webView.addJavascriptInterface(new JsOperation(this), "client");
            webView.loadUrl(url);
        } catch (Exception e) {
        }
    }

    @Override
    public void back(View view)
    {
        finish();
    }

    @Override
    protected int getLayoutID()
    {
        return R.layout.repaymentnowactivity_new;
    }

    public class JsOperation {
        Context context;
        public JsOperation(Context context)
        {
            this.context = context;
        }

        @JavascriptInterface
        public void copy2Clip(String num)
        {
            // Overwrites the clipboard with the text from the page, then logs the click against
            // recommendView. That view is hidden but is still set after initViews.
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(num);
            SensorsTracker.trackClick("\u7eed\u671f\u9875\u9762-\u5fae\u4fe1\u624b\u52a8-\u590d\u5236",recommendView);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
