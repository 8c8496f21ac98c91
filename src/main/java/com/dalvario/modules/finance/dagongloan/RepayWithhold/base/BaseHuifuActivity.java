/*
 * Hosts a payment web page in a Tencent X5 WebView and turns redirects to a catch.html result page
 * into success, failure or waiting callbacks that subclasses implement. initViews looks up the
 * views and wires the contact-service button; initEvents then configures the WebView, installs a
 * client that routes URLs, and installs a chrome client that drives the progress bar built in
 * initProgressBar. initViews must run before initEvents, because initEvents uses webView and
 * result_msv without a null check. getWaitResult shows a loading dialog and, four seconds later,
 * calls getPayResult on the UI thread. getPayResult is empty here and is the hook a subclass fills
 * in.
 */
package com.dalvario.modules.finance.dagongloan.RepayWithhold.base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.common.MultipleStatusView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 汇付支付基类
 */

public abstract class BaseHuifuActivity extends CustomBaseActivity {
    /**
     * Assigned in initViews; initEvents and initProgressBar both use it, so it must be set before
     * they run.
     */
    public WebView webView;
    public MultipleStatusView result_msv;
    public ImageView btn_back;
    private ProgressBar progressBar;

    @Override
    protected void initViews() {
        webView = (WebView) this.getViewByID(R.id.tv_web);
        this.getViewByID(R.id.dagongloan_tv_my_circle_red).setVisibility(View.GONE);
        result_msv = (MultipleStatusView) getViewByID(R.id.result_msv);
        btn_back = (ImageView) this.getViewByID(R.id.btn_back);
        this.setActTitle("安心找工作");
        final TextView tv_contact_service = (TextView) getViewByID(R.id.dagongloan_iv_message);
        tv_contact_service.setText("联系客服");
        tv_contact_service.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The stored flag picks which analytics event name is logged; when the key is
                // absent it defaults to false, so the countdown event is used.
                if (sp.get("isDelay_contact", false)) {
                    SensorsTracker.trackClick("JR-入职前违约-联系客服", tv_contact_service);
                } else {
                    SensorsTracker.trackClick("JR-到店倒计时-联系客服", tv_contact_service);
                }
                contactKeFu("13");//联系客服
            }
        });
    }

    @Override
    protected void initEvents() {
        result_msv.showContent();
        initProgressBar();
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load of the payment page go to the network rather than reuse
        // cached content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置可以直接打开
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The connectivity check comes first: when offline, no URL is routed and the
                // status view switches to its error state.
                boolean isConnected = DensityUtil.isNetworkConnected();
                if (isConnected) {
                    // Matching is by substring, so any URL containing "catch.html?result=error"
                    // (for example with extra query parameters) reaches onPayFailure. After any
                    // result callback the method still returns false, so the WebView continues
                    // with the navigation.
                    if (url.contains("catch.html?result=error")) {
                        onPayFailure(url);
                    } else if (url.contains("catch.html?result=OK")) {
                        onPaySuccess();
                    } else if (url.contains("catch.html?result=waiting")) {
                        onPayWaiting();
                    } else if (url.startsWith("tel")) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(intent);
                        return true;
                    } else {
                        // All other URLs are loaded into this same WebView.
                        view.loadUrl(url);
                    }
                } else {
                    result_msv.showError();
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Any reported load error replaces the page with the status view's error state.
                result_msv.showError();
            }
        });

        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // From 95 upward the bar is hidden before reaching 100. Below that it is shown
                // again if it was hidden, so a later navigation brings the bar back. For example,
                // 40 shows the bar at 40, and 96 sets 96 and hides it.
                if (newProgress >= 95) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * The bar is added as a child of the WebView with width MATCH_PARENT and height 10 at
     * position 0,0, so it sits across the top of the page. Max is 100 to match WebView progress
     * values.
     */
    private void initProgressBar() {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 10, 0, 0));
        Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_states);
        progressBar.setProgressDrawable(drawable);
        progressBar.setMax(100);
        webView.addView(progressBar);
    }

    protected abstract void onPaySuccess();

    /**
     * Receives the full redirect URL, so a subclass can read details from its query string.
     */
    protected abstract void onPayFailure(String url);

    protected abstract void onPayWaiting();

    /**
     * 延迟查询支付结果
     */
    public void getWaitResult(final boolean isMoney) {
        this.showLoadingDialog("正在查询支付结果~", false);
        // A new Timer is created on each call, and its task runs once after 4000 ms. The task runs
        // on the timer's own thread, which is why it posts getPayResult back with runOnUiThread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getPayResult(isMoney);
                    }
                });
            }
        }, 4000);
    }

    /**
     * Empty hook called by getWaitResult; isMoney is passed through unchanged for the subclass to
     * use.
     */
    public void getPayResult(boolean isMoney) {

    }
    /**
     * The layout must contain every id that initViews looks up.
     */
    @Override
    protected int getLayoutID() {
        return R.layout.activity_xieyi_web;
    }

}
