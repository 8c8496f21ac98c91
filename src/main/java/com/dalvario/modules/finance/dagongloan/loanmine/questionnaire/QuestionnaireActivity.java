/*
 * Shows the page from the "url" intent extra in the SDK WebView, titled 有奖问卷 with the message bar
 * hidden, and animates a progress bar while it loads. The chrome client's progress callback either
 * eases the bar toward each reported value or, once 100 arrives, starts a single fade-out that
 * fills the bar to 100 and hides it. The loading flag keeps that fade from starting twice, and
 * onPageStarted undoes the fade for the next page.
 */
package com.dalvario.modules.finance.dagongloan.loanmine.questionnaire;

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

public class QuestionnaireActivity extends CustomBaseActivity{

	private WebView webView;
	private String url;
	private ProgressBar progressBar;
	/**
	 * True from the first 100% report until the fade-out ends; while set, further 100% reports
	 * fall through to a plain progress animation.
	 */
	private boolean loading = false;
	private TextView titleView;
	/**
	 * Bar value read at the latest progress callback, used as the start value of animateProgress.
	 */
	private int progress;
	@Override
	protected void initEvents() {
		
	}

	@Override
	protected void initViews() {
		url = getIntent().getStringExtra("url");
		sp.put("questionnaire", url);
		sp.put("ok", true);
		titleView = (TextView) this.findViewById(R.id.dagongloan_tv_title);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		RelativeLayout titlelayout = (RelativeLayout) this.findViewById(R.id.dagongloan_rl_message);
		titleView.setText("有奖问卷");
		titlelayout.setVisibility(View.GONE);
		
		
		webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				// The fade-out leaves the bar GONE at alpha 0, so each new page has to restore
				// both.
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setAlpha(1.0f);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Loads every link in this same WebView and returns true to mark the URL as
				// handled here.
				view.loadUrl(url);

				return true;

			}
		});
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView webView, int progress) {
				QuestionnaireActivity.this.progress = progressBar.getProgress();
				if (progress>=100&&!loading){
					loading=true;
					progressBar.setProgress(progress);
					hideProgressBar(progressBar.getProgress());
				}else {
					animateProgress(progress);
				}
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);


	}

	private void animateProgress(int progress) {
		ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", this.progress, progress);
		progressAnimator.setDuration(300);
		progressAnimator.setInterpolator(new DecelerateInterpolator());
		progressAnimator.start();
	}

	private void hideProgressBar(final int startProgress){
		ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(progressBar, "alpha", 1.0f, 0.0f);
		hideAnimator.setDuration(1500);
		hideAnimator.setInterpolator(new DecelerateInterpolator());
		hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = animation.getAnimatedFraction();
				// Fills the remaining gap in step with the fade: with startProgress 60 at fraction
				// 0.5 the bar shows 60 + (int)(40 * 0.5) = 80.
				int progress = startProgress + (int)((100 - startProgress) * fraction);
				progressBar.setProgress(progress);
			}
		});
		hideAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				progressBar.setProgress(100);
				progressBar.setVisibility(View.GONE);
				// Clearing the flag lets the next page load run its own fade-out.
				loading = false;
			}
		});
		hideAnimator.start();
	}
	@Override
	protected int getLayoutID() {
		return R.layout.questionnaireactivity_layout;
	}
	
}
