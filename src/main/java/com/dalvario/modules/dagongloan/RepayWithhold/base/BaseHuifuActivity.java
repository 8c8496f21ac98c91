/*
 * Hosts payment pages in a Tencent X5 WebView and turns the page's result redirects into three
 * hooks that subclasses implement: onPaySuccess, onPayError and onPayWaiting. initViews binds the
 * web view, status view and back button from activity_xieyi_web. initEvents must run after it,
 * because it configures JavaScript, DOM storage and no-cache loading on that web view, installs a
 * URL interceptor and overlays a thin progress bar. getWaitResult waits four seconds and then
 * calls getPayResult on the UI thread; getPayResult is empty here so that a subclass can override
 * it.
 */
package com.dalvario.modules.dagongloan.RepayWithhold.base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.widget.common.MultipleStatusView;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseHuifuActivity extends CustomBaseActivity {

    /**
     * Assigned in initViews and null until then, so initEvents and initProgressBar depend on
     * initViews having run first.
     */
    public WebView webView;
    public MultipleStatusView result_msv;
    public ImageView btn_back;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_xieyi_web;
    }

    @Override
    protected void initViews() {
        webView = (WebView) getViewByID(R.id.tv_web);
        // Hides a view in the shared layout that this screen does not use.
        getViewByID(R.id.dagongloan_tv_my_circle_red).setVisibility(View.GONE);
        result_msv=(MultipleStatusView) getViewByID(R.id.result_msv);
        btn_back=(ImageView) getViewByID(R.id.btn_back);
    }

    @Override
    protected void initEvents() {
        // The screen starts in the content state; a lost network or a load error later switches it
        // to the error state.
        result_msv.showContent();
        // Creates progressBar before the chrome client below can reference it in
        // onProgressChanged.
        initProgressBar();//加载网页进度
        /*WebSettings设置*/
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//设置与js交互
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置web缓存策略
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        /*WebViewClient拦截，处理请求*/
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no network, no URL is matched: the error view is shown and false is
                // returned, so the web view handles the URL itself.
                if (DensityUtil.isNetworkConnected()) {//可用网络时加载网页
                    // Result redirects are matched by substring, so the exact case of
                    // result=error, result=OK and result=waiting matters. The error URL is handed
                    // to the hook so a subclass can read details from it. After any hook, the
                    // method falls through to return false, so the web view still loads the
                    // matched URL.
                    if (url.contains("catch.html?result=error")) {//支付失败
                        onPayError(url);
                    } else if (url.contains("catch.html?result=OK")) {//支付成功
                        onPaySuccess();
                    } else if (url.contains("catch.html?result=waiting")) {//支付结果需要等待
                        onPayWaiting();
                    } else {
                        if (url.startsWith("")) {//打开拨号界面
                            Uri uri = Uri.parse(url);
                            // ACTION_DIAL only opens the dialler with the number filled in and
                            // needs no call permission; returning true stops the web view from
                            // loading the URL.
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            startActivity(intent);
                            return true;
                        } else {
                            view.loadUrl(url);
                        }
                    }
                } else {//无可用网络时
                    result_msv.showError();
                    return false;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Any load error reported here switches the whole screen to the error state.
                result_msv.showError();
            }
        });
        /*monitor progress changes of webView*/
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // The bar is hidden from 95 rather than at 100. For example, 40 shows the bar at
                // 40, 96 sets 96 and hides it, and a later load reporting 10 makes it visible
                // again.
                if (progress>=95) {
                    progressBar.setProgress(progress);
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility()==View.GONE){
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                }
                super.onProgressChanged(webView, progress);
            }
        });
    }

    /*页面加载进度条*/
    private ProgressBar progressBar;
    private void initProgressBar() {
        // The horizontal style gives a determinate bar; the layout params make it full width, 10
        // pixels high, at the top-left corner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10, 0, 0));
        Drawable drawable=context.getResources().getDrawable(R.drawable.progress_bar_states);
        progressBar.setProgressDrawable(drawable);
        // A maximum of 100 matches the 0 to 100 progress values passed to onProgressChanged.
        progressBar.setMax(100);
        // The bar is added as a child of the web view so that it sits over the page content.
        webView.addView(progressBar);
    }

    /**
     * Called when the page reaches the waiting-result URL.
     */
    protected abstract void onPayWaiting();

    protected abstract void onPaySuccess();

    protected abstract void onPayError(String url);

    /**
     * The Timer runs its task on its own background thread, so the call is passed back to the UI
     * thread with runOnUiThread before getPayResult can touch views. The flag a goes through
     * unchanged.
     */
    public void getWaitResult(final boolean a){
        showLoadingDialog("正在查询支付结果~", false);
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getPayResult(a);
                    }
                });
            }
        }, 4000);
    }

    /**
     * Empty default; a subclass that uses getWaitResult overrides it to perform the actual query.
     */
    public void getPayResult(boolean a) {
    }

}
