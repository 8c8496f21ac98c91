/*
 * Shows a payment web page for an order. The page URL is built from one of two server templates,
 * chosen by the integer type in the intent and filled with the order id encrypted to hex.
 * initViews reads the order and type extras before calling loadWebview, which needs order to be
 * set. The page gets a JavaScript bridge named client, and its copy2Clip puts text on the
 * clipboard. Tapping the recommend view opens RepaymentNowActivityNewWeixin with the same order
 * and renewal days, and with the type raised by three, which that activity's own switch expects.
 */
package com.dalvario.modules.finance.dagongloan.repayment.view;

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
import com.dalvario.app.base.LogUtil;
import com.dalvario.app.crypto.DesHexUtil;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.licai.Common.Widget.ScrollWebView;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 现在还款的页面
 * 该类目前是用于点击去还款，或者立即支付以后进入到得页面，包含，续期，还款。。。。。。
 */
public class RepaymentNowActivityNew extends CustomBaseActivity<CustomBaseBiz> implements View.OnClickListener
{

    private ScrollWebView webView;//去支付宝支付的webview
    private TextView titleView;//标题
    private Button protoButton;
    private TextView recommendView;
    private int type;
    private Animation translateInAnimation;
    private OrderNumber order;//要传递的订单对象

    private String url;
    private int renewalDays;
    /**
     * Takes two format arguments, the encrypted order id and the renewal day count; loadWebview
     * uses it for types 2 and 3.
     */
    private String renewalUrlTemplate = LogUtil.getProtocol() + AppConfig.dgdHostCurrent
            + "/web/payment/alipay_course6.php?id=%s&day=%s&action=get_order_lend_detial";
    /**
     * Takes only the encrypted order id; loadWebview uses it for type 1.
     */
    private String dynamicUrlTemplate = LogUtil.getProtocol() + AppConfig.dgdHostCurrent
            + "/web/payment/alipay_course_dynamic.php?id=%s&action=get_order_lend_detial";

    @Override
    protected void initViews()
    {
        this.webView = (ScrollWebView) getViewByID(R.id.contract_webview);
        this.titleView = (TextView) getViewByID(R.id.examineactivity_tv_big_title);
        this.protoButton = (Button) getViewByID(R.id.btn_proto_bottom);
        this.recommendView = (TextView) getViewByID(R.id.repaymentnowactivity_iv_recommend_dynamic);
        this.recommendView.setOnClickListener(this);
        // The order must be read before loadWebview is called, because loadWebview reads order.id
        // at once.
        this.order = (OrderNumber) getIntent().getSerializableExtra("order");
        this.type = getIntent().getIntExtra("type", 0);
        this.loadWebview(this.type);
        this.translateInAnimation = AnimationUtils.loadAnimation(this, R.anim.lc_translate_in);
    }

    @Override
    protected void initEvents()
    {
        webView.setOnScrollChangedCallback(new ScrollWebView.OnScrollChangedCallback()
        {
            @Override
            public void onScrollFinished(boolean isBottom)
            {

                if(isBottom) {
                    if(protoButton.getVisibility() == View.GONE){
                        protoButton.setVisibility(View.GONE);
                        translateInAnimation.setDuration(100);
                    }

                }

            }
        });
    }
    /**
     * 加载WebView 不同场景下的url放置
     * @param payType : 从哪个页面跳过来的就用相应的页面类型;
     */
    public void loadWebview(int payType)
    {
        // The numeric id is turned into a string and encrypted to hex, so the raw id does not
        // appear in the query string.
        String wenDaiId = DesHexUtil.encryptToHexWithKey(String.valueOf(order.id), "");

        switch (payType)
        {
            case 1:
                url = dynamicUrlTemplate;
                titleView.setText("");
                url = String.format(url, wenDaiId);
                break;

            // Types 2 and 3 share one page. renewalDays is read here, defaulting to 0, and kept in
            // the field so onClick can pass it on. For example, 5 days with encrypted id X gives
            // ...?id=X&day=5&action=get_order_lend_detial.
            case 2:
            case 3:
                renewalDays = getIntent().getIntExtra("renewalDays", 0);

                url = String.format(renewalUrlTemplate,wenDaiId,renewalDays);
                titleView.setText("");
                break;

            default:
                break;
        }
        try {
            // 启用javascript

            webView.getSettings().setJavaScriptEnabled(true);
            // The bridge object is visible to page scripts as client; only methods marked
            // @JavascriptInterface, here copy2Clip, can be called from the page.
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

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId())
        {

            //推荐
            case R.id.repaymentnowactivity_iv_recommend_dynamic:
                //跳转到微信支付的页面
                Intent intent = new Intent(context, RepaymentNowActivityNewWeixin.class);
                intent.putExtra("order", order);

                // Types 1, 2 and 3 map to 4, 5 and 6, the cases the other activity handles. For
                // any other type no extra is set, so the other activity reads 0 and falls to its
                // default case.
                if (type == 1){
                    intent.putExtra("type", 4 );
                }else if (type == 2) {
                    intent.putExtra("type", 5);
                }else if (type == 3) {
                    intent.putExtra("type", 6);
                }
                // This is sent for every type. For type 1 it is still 0, because loadWebview reads
                // it only for types 2 and 3.
                intent.putExtra("renewalDays", renewalDays);
                startActivity(intent);
                SensorsTracker.trackClick("\u7eed\u671f\u9875\u9762-\u652f\u4ed8\u5b9d\u624b\u52a8-\u65e0\u652f\u4ed8\u5b9d",recommendView);
                break;
                
            default:
                break;
        }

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
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(num);
            SensorsTracker.trackClick("\u7eed\u671f\u9875\u9762-\u652f\u4ed8\u5b9d\u624b\u52a8-\u590d\u5236",webView);
        }
    }

}
