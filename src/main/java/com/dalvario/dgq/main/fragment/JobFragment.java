/*
 * Shows a web page in a BaseWebView: newInstance puts the URL in the arguments, initEvents loads
 * it once the view exists, and EventBus events reload the page. A reload comes from a RefreshFound
 * with tabId 6, a RefreshJob with tabId 1, a LoginResult with status 1, or an Event with code
 * CDPLOAD, which also makes the web view visible.
 */
package com.dalvario.dgq.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.common.bean.Event;
import com.dalvario.common.bean.key.EventCode;
import com.dalvario.common.bean.LoginResult;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.business_dgq.haokan.model.RefreshFound;
import com.dalvario.model.RefreshJob;
import com.dalvario.widget.dsbridge.BaseWebView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JobFragment extends CustomBaseFragment {
	Context appContext;
	Activity activity;
	private String homeUrl = "";
	private BaseWebView webView;

	/**
	 * The URL travels in the arguments under "home_url", so it survives re-creation of the
	 * fragment.
	 */
	public static JobFragment newInstance(String url) {
		Bundle args = new Bundle();
		args.putString("home_url", url);
		JobFragment fragment = new JobFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void initEvents() {
		appContext = context;
		activity = getActivity();
		setWhiteStatusBar(true);
		// Needs the webView set by initViews, so this must run after it.
		loadHomeUrl();
	}

	private void loadHomeUrl() {
		homeUrl = getArguments().getString("home_url");
		// An empty URL skips loading.
		if (!TextUtil.isEmpty(homeUrl)) {
			webView.loadUrl(homeUrl);
		}
	}

	@Override
	protected void initViews(View view) {
		webView = (BaseWebView) view.findViewById(R.id.wv_webview);
	}

	/**
	 * ThreadMode.MAIN makes EventBus deliver on the main thread, where WebView calls must happen.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSysFirstMessge(RefreshFound refresh) {
		if (refresh != null && refresh.tabId == 6) {
			webView.reload();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void loadWeb(Event event) {
		if (event.getCode() == EventCode.CDPLOAD) {
			webView.reload();
			webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (visibilityListener != null) {
				visibilityListener.onVisibilityChanged(true);
			}
			// The white status bar is applied again each time the fragment is shown.
			setWhiteStatusBar(true);
		} else{
			if (visibilityListener != null) {
				visibilityListener.onVisibilityChanged(false);
			}
		}
	}

	public interface JobVisibilityListener {
		void onVisibilityChanged(boolean isVisible);
	}

	/**
	 * Set by the host through setVisibilityListener; null means show and hide changes go
	 * unreported.
	 */
	JobVisibilityListener visibilityListener;

	public void setVisibilityListener(JobVisibilityListener visibilityListener) {
		this.visibilityListener = visibilityListener;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRefreshData(RefreshJob event) {
		if (event.tabId == 1) {
			webView.reload();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshBaseWebView(LoginResult loginResult){
		if(loginResult != null && loginResult.status==1){
			webView.reload();
		}
	}

	@Override
	protected int getLayoutID() {
		return R.layout.cp_fragment_layout;
	}
}
