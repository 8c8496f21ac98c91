/*
 * A WebView from the com.tencent.smtt.sdk package that draws a thin progress bar at its top while
 * a page loads. It also tells a listener when the user lifts a finger after having scrolled the
 * page down. onScrollChanged records any downward scroll in scrolledDown, and onTouchEvent checks
 * that flag on ACTION_UP to call OnScrollChangedCallback.onScrollFinished(true). Only the
 * constructors that take an AttributeSet create the progress bar and install ProgressChromeClient,
 * which feeds it load progress.
 */
package com.dalvario.modules.licai.Common.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dalvario.app.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 中间可滑动的网页
 *
 */
public class ScrollWebView extends WebView {
    private boolean scrollLocked = false;
    private boolean scrolledDown = false;

    public ScrollWebView(Context context) {
        super(context);
    }

    private OnScrollChangedCallback scrollCallback;

    private ProgressBar progressBar;

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar is 10 px tall and as wide as the view, and is added as a child of the WebView.
        // Its max of 100 matches the 0–100 progress range reported to WebChromeClient.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 10));
        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_states));
        progressBar.setMax(100);
        addView(progressBar);
        // Installing another chrome client later with setWebChromeClient would stop these progress
        // updates.
        setWebChromeClient(new ProgressChromeClient());
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 10));
        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_states));
        progressBar.setMax(100);
        addView(progressBar);
        setWebChromeClient(new ProgressChromeClient());
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // A value of 95 or more counts as loaded and hides the bar. Lower values show the bar
            // again, so each new page load makes it visible.
            if (newProgress >= 95) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Positive when the vertical offset grows, meaning the content moved toward its end; for
        // example, oldt 120 and t 180 give 60.
        int deltaY = t - oldt;
        if (deltaY > 0) {
            // Never reset to false, so after the first downward scroll every later finger lift
            // fires the callback.
            scrolledDown = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (scrolledDown) {
                // 已经向下滚动过，抬手时通知回调
                if (scrollCallback != null) {
                    scrollCallback.onScrollFinished(true);
                }
            }
        }
        // The event always reaches the superclass, so the callback never consumes touches and
        // scrolling and clicks behave as usual.
        return super.onTouchEvent(event);
    }

    /**
     * Impliment in the activity/fragment/view that you want to listen to the webview
     */
    public interface OnScrollChangedCallback {
        public void onScrollFinished(boolean canBuy);
    }

    /*
     * Set the OnScrollChangedCallback for your WebView
     */
    public void setOnScrollChangedCallback(final OnScrollChangedCallback callback) {
        scrollCallback = callback;
    }
}
