/*
 * Shows the questionnaire page from the "url" extra in a com.tencent.smtt.sdk WebView, with a
 * progress bar animated from one reported value to the next. At 100 the bar fills the rest of the
 * way while fading over 1500 ms, then hides. The loading flag keeps the fade from starting twice,
 * and the animation's end clears it. Before loading, the url and a true "ok" flag are written to
 * sp.
 */
package com.dalvario.modules.dagongloan.loanmine.questionnaire;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class QuestionnaireActivity extends CustomBaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private String url;
    private TextView titleView;
    private boolean loading = false;

    @Override
    protected void initViews() {
        url = getIntent().getStringExtra("url");
        // The url is stored under "questionnaire" as soon as the screen opens, before the page has
        // loaded.
        sp.put("questionnaire",url);
        sp.put("ok", true);
        titleView = (TextView) findViewById(R.id.dagongloan_tv_title);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        RelativeLayout rl_message = (RelativeLayout) this.findViewById(R.id.dagongloan_rl_message);

        titleView.setText("有奖问卷");
        rl_message.setVisibility(View.GONE);

        webView = (WebView) this.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                // Resets the bar to visible and opaque, since an earlier fade leaves it hidden at
                // alpha 0.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setAlpha(1);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loads each link in this same WebView and returns true to mark the navigation as
                // handled here.
                webView.loadUrl(url);
                return true;
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override

            public void onProgressChanged(WebView view, int progress) {

                // The field is qualified because the parameter shadows it; the bar's current value
                // becomes the start point for animateProgress.
                QuestionnaireActivity.this.progress = progressBar.getProgress();
                if (progress >= 100 && false == loading) {//当进度在100，且未执行后续操作过就执行下面
                    loading = true;
                    progressBar.setProgress(progress);
                    fadeOutProgress(progressBar.getProgress());
                } else {
                    // This branch also runs for a repeated 100 while a fade is under way,
                    // animating the bar toward 100.
                    animateProgress(progress);
                }

            }

        });

        // JavaScript is enabled before loadUrl so scripts run on the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    /**
     * The start value for the next progress animation, copied from the bar in onProgressChanged.
     */
    private int progress;
    private void animateProgress(int newProgress){
        // For example, with the bar at 30 and newProgress 70, the bar moves from 30 to 70 over 300
        // ms, slowing toward the end.
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar, "progress",progress, newProgress);
        progressAnimator.setDuration(300);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }

    private void fadeOutProgress(int p){
        ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(progressBar, "alpha",1,0);
        progressAnimator.setDuration(1500);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();
                // Fills the gap to 100 in step with the fade: from p of 90, the offset is 10, so
                // at fraction 0.5 the bar reads 95.
                int offset = 100 - p ;
                progressBar.setProgress((int) (p + offset * fraction));
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animator) {
                // Forces exactly 100 and hides the bar; clearing loading lets the next page load
                // fade again.
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
                loading = false;
            }

        });
        progressAnimator.start();
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected int getLayoutID() {
        return R.layout.questionnaireactivity_layout;
    }
}
