/*
 * A WebView from the com.tencent.smtt.sdk library that draws its own 10 px horizontal progress bar
 * as a child view, driven by an inner chrome client. It forwards each scroll change to one
 * optional listener and consumes long presses. Only the Context plus AttributeSet constructor
 * exists, so the view is built from layout XML or from that pair.
 */
package com.dalvario.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dalvario.app.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class ProgressWebView extends WebView {

	private ProgressBar progressBar;
	private ScrollListener scrollListener;
	public ProgressWebView(Context context, AttributeSet attr) {
		super(context, attr);
		progressBar = new ProgressBar(context, null,android.R.attr.progressBarStyleHorizontal);
		// The bar spans the full width and is 10 px high. The chrome client reports progress from
		// 0 to 100, matching the max set below.
		progressBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 10));
		Drawable drawable =context.getResources().getDrawable(R.drawable.progress_bar_states);
		progressBar.setProgressDrawable(drawable);
		progressBar.setMax(100);
		addView(progressBar);

		// Installing another WebChromeClient replaces this one, and the bar then stops updating.
		setWebChromeClient(new ProgressChromeClient());
		setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				// Returning true marks every long press as handled, so the web view's own
				// long-press handling does not run.
				return true;
			}
		});
	}

	/**
	 * 滚动的回调
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only one listener is held; a later call to setOnCustomScrollChanged replaces it, and
		// null turns forwarding off.
		if (scrollListener != null) {
			scrollListener.onScrolled(l, t, oldl, oldt);
		}
	}

	public void setOnCustomScrollChanged(ScrollListener scrollInterface) {
		this.scrollListener = scrollInterface;
	}

	public class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is filled and hidden. Any lower value shows it again, so a new page
			// load after completion brings the bar back.
			if (newProgress == 100) {
				progressBar.setProgress(newProgress);
				progressBar.setVisibility(GONE);
			} else {
				if (progressBar.getVisibility() == GONE)
					progressBar.setVisibility(VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	public interface ScrollListener {

		/**
		 * 滚动的回调接口
		 *
		 * @param l       当前水平滚动位置
		 * @param t       当前竖直滚动位置
		 * @param oldl    之前的水平滚动位置
		 * @param oldt    之前的竖直滚动位置
		 */
		void onScrolled(int l, int t, int oldl, int oldt);
	}
}
