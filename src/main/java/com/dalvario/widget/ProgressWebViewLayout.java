/*
 * Inflates a layout holding a com.tencent.smtt WebView and a top bar view, enables JavaScript, and
 * drives a WebProgressBar from the page's load progress through an inner WebChromeClient. Callers
 * load pages through getWebView.
 */
package com.dalvario.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dalvario.anxindagongwang.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class ProgressWebViewLayout extends RelativeLayout {
	
	private WebProgressBar progressBar;
	private WebView webView;

	public ProgressWebViewLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressWebViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}


	/**
	 * 初始化各视图
	 * @param context 上下文
	 */
	public void initView(Context context) {		
			// With attachToRoot true the inflated children join this layout, and the returned view
			// is this layout itself.
			View view = LayoutInflater.from(context).inflate(R.layout.progress_webview_layout, this, true);
			
			webView = (WebView)view.findViewById(R.id.progress_webview);
			webView.getSettings().setJavaScriptEnabled(true);	//设置WebView的JavaScript可用
			webView.setWebChromeClient(new ProgressChromeClient());  //加载进度换客户端
			
			//获取屏幕宽度
			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			// Full display width in pixels, handed to WebProgressBar alongside the bar view.
			int screenWidth = wm.getDefaultDisplay().getWidth();
			
			progressBar = new WebProgressBar(context, view.findViewById(R.id.pb_webView_top), screenWidth);
			progressBar.setBarHeight(3);	//设置进度条高度
	}
	
	/** WebChromeClient子类 */
	public class ProgressChromeClient extends WebChromeClient {
        @Override
	    public void onProgressChanged(WebView view, int newProgress) {
            // Called repeatedly while a page loads, with values from 0 to 100; progressBar is
            // already set because initView runs in the constructor.
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
	    }
	}
	
	/**
	 * 返回 WebView
	 * @return webView 返回当前 WebView
	 */
	public WebView getWebView() {
		return webView;
	}
}
