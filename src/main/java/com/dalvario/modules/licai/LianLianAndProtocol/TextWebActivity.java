/*
 * Hosts a web page in one of two modes, chosen by the "fromWhere" extra. "XieYi" shows an
 * agreement with its title, closes the progress dialog when a page finishes, and slides in a
 * bottom button once the page is scrolled to its end. "Pay" hides the title bar, sets a red-dot
 * flag, and watches navigations for two return URLs, which open ConfirmInfoActivity or the main
 * screen. The URL handler and finish() are linked through payReturnHandled: it is set before the
 * handler calls finish().
 */
package com.dalvario.modules.licai.LianLianAndProtocol;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.modules.licai.Common.Widget.ScrollWebView;
import com.dalvario.modules.licai.lcComments.ConfirmInfoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 功能：协议页面（XieYi）与连连支付页面（Pay）
 * 
 */
public class TextWebActivity extends CustomBaseActivity implements View.OnClickListener{
	private ScrollWebView webView;
	private TextView titleText;
	private RelativeLayout topTitleLayout;
	private FrameLayout leftBackLayout;
	private Button protoBottomButton;
	private boolean payReturnHandled = false;//已跳转到确认页或首页时，finish不再回到首页
	private Animation slideInAnimation;
	private String fromWhere,pageUrl,orderNo;
	private View maskView;
	
	@Override
	protected void initViews() {
		leftBackLayout=(FrameLayout) findViewById(R.id.fl_left_back);
		titleText=(TextView) findViewById(R.id.tv_center_txt);
		protoBottomButton=(Button) findViewById(R.id.btn_proto_bottom);
		webView=(ScrollWebView) findViewById(R.id.webView_lc_protocol);
		topTitleLayout=(RelativeLayout) findViewById(R.id.webView_toptitle);
		maskView=(View) findViewById(R.id.view_bantouming);
	}

	@Override
	protected void initEvents() {
		// Settings are applied before loadUrl, so JavaScript and the cache mode already hold for
		// the first page.
		configureWebSettings();
		Intent intent = getIntent();
		if(intent != null){
			pageUrl=intent.getStringExtra("loadurl");
			// An empty "loadurl" skips loading, so the view stays blank.
			if(! "".equals(pageUrl)){
				webView.loadUrl(pageUrl);
			}
			fromWhere=intent.getStringExtra("fromWhere");
			if("XieYi".equals(fromWhere)){//协议界面
				slideInAnimation = AnimationUtils.loadAnimation(this,R.anim.lc_translate_in);
				maskView.setVisibility(View.GONE);
				String topTitle = intent.getStringExtra("topTitle");
				// These two titles use showProgressDialogOutSide(true), and all other agreement
				// titles use showProgressDialog(false); either dialog is closed in onPageFinished.
				if("合同展示".equals(topTitle) || "投资咨询及管理服务协议".equals(topTitle)){
					showProgressDialogOutSide(true);
				}else{
					showProgressDialog(false);
				}
				titleText.setText(topTitle);
				protoBottomButton.setVisibility(View.GONE);
				// removeProDialog runs on every finished page load, not only the first.
				webView.setWebViewClient(new WebViewClient(){
					@Override
					public void onPageFinished(WebView view, String url) {
						removeProDialog();
						super.onPageFinished(view, url);
					}
				});
				webView.setOnScrollChangedCallback(new ScrollWebView.OnScrollChangedCallback() {
					@Override
					public void onScrollFinished(boolean isEndScroll) {
						// The visibility check runs the slide-in only the first time the end is
						// reached; once the button is visible, later end-scrolls leave it alone.
						if (isEndScroll && protoBottomButton.getVisibility() == View.GONE) {
							protoBottomButton.setVisibility(View.VISIBLE);
							 slideInAnimation.setDuration(100);
							protoBottomButton.startAnimation(slideInAnimation);
						}
					}
				});
			}else if("Pay".equals(fromWhere)){//是否从支付页面获取并加载
				// Set when the Pay flow opens, whether or not the payment completes.
				BaseApp.lcuserBaseInfos.putInt("lcreddot", 1);//理财消息红点
				orderNo = intent.getStringExtra("orderNo");
				protoBottomButton.setVisibility(View.GONE);
				topTitleLayout.setVisibility(View.GONE);
				maskView.setVisibility(View.VISIBLE);
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,String url) {
						// A substring match on the whole URL, so the page name is found even with
						// query parameters or any host in front.
						if (url.contains("pay_return_of_lianlian.php")) { // 同步返回
							// Must be true before finish() runs, otherwise the overridden finish()
							// would send the user to the main screen instead of closing.
							payReturnHandled = true;
							Intent intent = new Intent();
							intent.putExtra("fromwhere", "Pay");
							intent.putExtra("orderNo", orderNo);
							intent.setClass(TextWebActivity.this, ConfirmInfoActivity.class);
							startActivity(intent);
							finish();
						}else if(url.contains("pay_notify_of_lianlian.php")){//异步
							Intent intent = new Intent();
							intent.setClass(context,MainFragmentActivity.class);
							startActivity(intent);
							// The financial tab index 1 is stored after the main screen is
							// started.
							BaseApp.lcuserBaseInfos.putInt("financialTabID", 1);
							payReturnHandled = true;
							finish();
						} else {
							// Any other URL is loaded in this same view, so the payment pages stay
							// inside the activity.
							view.loadUrl(url);
						}
						return false;
					}
				});
			}
			// Listeners are attached in both modes; in the Pay mode the bottom button stays
			// hidden, so only the back area can be tapped.
			protoBottomButton.setOnClickListener(this);
			leftBackLayout.setOnClickListener(this);
		}
	}
	
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		// Both controls go through the overridden finish(), which in the Pay mode redirects
		// instead of closing.
		case R.id.btn_proto_bottom:
		case R.id.fl_left_back:
			finish();
			break;
		}
	}

	private void configureWebSettings() {
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.activity_protocoltext_layout;
	}
	
	@Override
	public void finish(){
		// In the Pay flow, leaving without the synchronous or asynchronous return goes to the main
		// screen and does not call super.finish(); once a return URL has opened the next screen,
		// the activity finishes normally.
		if("Pay".equals(fromWhere) && !payReturnHandled){
			startActivity(MainFragmentActivity.class);
			showAnimforStart();
		}else{
			super.finish();
		}
	}
}
