/*
 * Shows a web page in a progress WebView and lets the page's JavaScript drive native screens
 * through a bridge object named "client". The launching Intent supplies the title and URL, which
 * initEvents reads and loads. UrlRedirectClient sends each link tap either to an outside viewer or
 * to a new instance of this activity carrying the same title, so every page level is its own
 * activity on the back stack. Bridge methods are called off the UI thread, so those that show
 * dialogs or toasts, or touch the WebView, post their work with runOnUiThread. Results from the
 * entry editor under request codes 555 and 789 reload the page. shouldDestroyWebView, raised
 * before login, decides whether onDestroy tears the WebView down.
 */
package com.dalvario.zhaogongzuowang.factorybeauty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.DownLoadAPPActivity;
import com.dalvario.dgq.TopicStatusAcivity;
import com.dalvario.dgq.WebviewActivity;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.util.DisplayUtils;
import com.dalvario.widget.ProgressWebView;
import com.dalvario.widget.ShareDialog;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.app.base.LoginFrom;
import com.dalvario.app.crypto.DesHexUtil;
import com.dalvario.zhaogongzuowang.factorybeauty.view.ChoiceDialog;
import com.dalvario.zhaogongzuowang.factorybeauty.view.FactoryBeautyActivity;
import com.dalvario.zhaogongzuowang.factorybeauty.view.JoinResultDialog;
import com.dalvario.zhaogongzuowang.loginManage.view.Loging_Activity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;

/*
 * 男生选妃--webView
 */
public class FactoryBeautyWebViewActivity extends
		CustomBaseActivity implements View.OnClickListener {

	private ProgressWebView webView;
	private TextView titleView;
	private LinearLayout emptyView;
	private String loadUrl;
	private String webViewTitle;
	/**
	 * Set only by toLogingAct; onDestroy destroys and nulls the WebView only when this is 1.
	 */
	private int shouldDestroyWebView = 0;// 0不需要销毁，1需要销毁
	@Override
	protected int getLayoutID() {
		return R.layout.factory_beauty_webview_activity;
	}

	@Override
	protected void setStartusBar() {
		DisplayUtils.setStatusBarColor(this,
				Color.parseColor("#FFFFFF"), 0x70);
	}

	/**
	 * Must run before initEvents, which dereferences webView, emptyView and titleView found here
	 * and in initWebView.
	 */
	@Override
	protected void initViews() {
		// 关闭软键盘自动弹出
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// 3.初始化view
		webView = (ProgressWebView) findViewById(R.id.fac_web);
		emptyView = (LinearLayout) findViewById(R.id.ll_web_empty);
		initWebView();
	}

	/*
	 * 设置WebView的客户端
	 */
	private void initWebView() {
		WebSettings webSettings;
		// titleView is found here rather than in initViews; initEvents writes the page title into
		// it.
		titleView = (TextView) findViewById(R.id.dagongloan_tv_title);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setAppCacheEnabled(true);
		// JavaScript must be on for the page to call the client bridge registered next.
		webView.getSettings().setJavaScriptEnabled(true);
		// 此方法表示JS对象名为client，映射于Object clien方法
		webView.addJavascriptInterface(new JsOperation(this), "client");
		// 打开一个扩展的窗口，让webview占满其内容
		webView.getSettings().setUseWideViewPort(true);
		// 设置缩放功能
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDomStorageEnabled(true);
		// With this client installed, no navigation loads in place; every link goes through
		// shouldOverrideUrlLoading below.
		webView.setWebViewClient(new UrlRedirectClient());
		// The LOAD_NO_CACHE mode set next makes pages come from the network rather than the HTTP
		// cache.
		webSettings = webView.getSettings();
		// 不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	/**
	 * 自定义WebViewClient加载URL
	 * 
	 */
	class UrlRedirectClient extends WebViewClient {
		/**
		 * Returns true on both branches, so the WebView never follows a link itself. When
		 * AppConfig.isOutsidePage judges the target against the current URL as outside, the URL
		 * goes to the system through ACTION_VIEW. Any other URL opens a new
		 * FactoryBeautyWebViewActivity with the same title.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (AppConfig.isOutsidePage(url, view.getUrl())) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			Intent intent = new Intent();
			intent.setClass(FactoryBeautyWebViewActivity.this.context,
					FactoryBeautyWebViewActivity.class);
			intent.putExtra("webView_title", webViewTitle);
			intent.putExtra("loadurl", url);
			startActivity(intent);
			return true;
		}
	}

	/**
	 * 开启JS能力 ，供JS调起本地方法
	 *
	 */
	public class JsOperation {
		/**
		 * The activity passed in when the bridge is registered; screens opened from JavaScript use
		 * it as their Intent source.
		 */
		Context context;

		public JsOperation(Context context) {
			this.context = context;
		}

		/**
		 * 打开下载页面
		 */
		@JavascriptInterface
		public void downloadApp(String url) {
			Intent intent = new Intent(context,
					DownLoadAPPActivity.class);
			startActivity(intent);
		}

		/**
		 * 启动分享界面
		 */
		@JavascriptInterface
		public void shareUrl(final String share_title,final
		String share_desc,final String share_url,final String share_icon) {
			// The share dialog is built on the UI thread, because this bridge call arrives on
			// another thread.
			FactoryBeautyWebViewActivity.this
					.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ShareDialog mshareDialog1 = new ShareDialog(
									FactoryBeautyWebViewActivity.this,FactoryBeautyWebViewActivity.this,share_title,share_desc,share_url,share_icon);
							// All three callbacks are empty, so share results are not reported
							// back to the page.
							mshareDialog1.setListener(new ShareDialog.ShareListener() {
								@Override
								public void onSuccess() {
								}

								@Override
								public void onCancel() {
								}

								@Override
								public void onQqComplete(com.tencent.tauth.IUiListener listener) {
								}
							});
							mshareDialog1.show();
						}
					});
		}

		/**
		 * 启动Dialog
		 */
		@JavascriptInterface
		public void showDialog(final int type,final String share_title,final
		String share_desc,final String share_url,final String share_icon) {
			FactoryBeautyWebViewActivity.this
					.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// type 0 gives the already-joined menu (edit my entry, or share). Any
							// other value gives the not-eligible menu, whose two choices both open
							// the same share dialog.
							if (type == 0) {
								final ChoiceDialog dialog = new ChoiceDialog(
										FactoryBeautyWebViewActivity.this,
										"您已参与，还可以选择", "编辑我的参赛资料","");
								dialog.setOnChoiceListener(new ChoiceDialog.OnChoiceListener() {
									@Override
									public void onFirstChoice() {
										// When logged in, this opens the editor with type 1 for
										// result 555, which reloads the page. Otherwise this
										// activity is pushed onto BaseApp's activity stack before
										// the login screen opens.
										if (BaseApp.isLogin()) {
											Intent intent = new Intent(context,
													FactoryBeautyActivity.class);
											intent.putExtra("type", 1);
											startActivityForResult(intent,555);

										} else {
											BaseApp.ActivityStack.getInstance().addActivity(
													FactoryBeautyWebViewActivity.this);
											Intent intent = new Intent(context,
													Loging_Activity.class);
											intent.putExtra("LogingTYpe", 2);
											startActivity(intent);
										}
										// Dismissed on both branches. onSecondChoice below leaves
										// this choice dialog open behind the share dialog.
										dialog.dismiss();
									}

									@Override
									public void onSecondChoice() {
										ShareDialog mshareDialog1 = new ShareDialog(
												FactoryBeautyWebViewActivity.this,FactoryBeautyWebViewActivity.this,share_title,share_desc,share_url,share_icon);
										mshareDialog1.setListener(new ShareDialog.ShareListener() {
											@Override
											public void onSuccess() {
											}

											@Override
											public void onCancel() {
											}

											@Override
											public void onQqComplete(com.tencent.tauth.IUiListener listener) {
											}
										});
										mshareDialog1.show();
									}
								});
								dialog.show();
							} else {
								final ChoiceDialog b1 = new ChoiceDialog(
										FactoryBeautyWebViewActivity.this,
										"男生不可参赛，你可以选择",
										"去通知女神来参赛", "去通知七大姑八大姨参赛");
								b1.setOnChoiceListener(new ChoiceDialog.OnChoiceListener() {
									@Override
									public void onFirstChoice() {
										ShareDialog mshareDialog1 = new ShareDialog(
												FactoryBeautyWebViewActivity.this,FactoryBeautyWebViewActivity.this,share_title,share_desc,share_url,share_icon);
										mshareDialog1.setListener(new ShareDialog.ShareListener() {
											@Override
											public void onSuccess() {
											}

											@Override
											public void onCancel() {
											}

											@Override
											public void onQqComplete(com.tencent.tauth.IUiListener listener) {
											}
										});
										mshareDialog1.show();
										b1.dismiss();
									}

									@Override
									public void onSecondChoice() {
										ShareDialog mshareDialog1 = new ShareDialog(
												FactoryBeautyWebViewActivity.this,FactoryBeautyWebViewActivity.this,share_title,share_desc,share_url,share_icon);
										mshareDialog1.setListener(new ShareDialog.ShareListener() {
											@Override
											public void onSuccess() {
											}
											@Override
											public void onCancel() {
											}

											@Override
											public void onQqComplete(com.tencent.tauth.IUiListener listener) {
											}
										});
										mshareDialog1.show();
										b1.dismiss();
									}
								});
								b1.show();
							}
						}
					});
		}

		/**
		 * 跳转至话题详情
		 */
		@JavascriptInterface
		public void toTopic(int id) {
			Intent intent = new Intent();
			intent.setClass(context, TopicStatusAcivity.class);
			intent.putExtra("", id);
			context.startActivity(intent);

		}

		/**
		 * 启动分享界面
		 */
		@JavascriptInterface
		public void shareUrlNew(String url,String share_title,
		String share_desc,String icon_url) {
			Intent intent =new Intent(context,ShareDialog.class);
			intent.putExtra("from_where", "");
			intent.putExtra("url", url);
			intent.putExtra("share_title", share_title);
			intent.putExtra("share_desc", share_desc);
			intent.putExtra("icon", icon_url);

			startActivity(intent);
		}
		/***
		 * 编辑我的参赛资料
		 */
		@JavascriptInterface
		public void toStareditor(int uid) {
			// uid goes on as the editor's type extra. 0 waits for result 789, which reloads the
			// page and shows JoinResultDialog with the returned name. Any other value opens the
			// editor without expecting a result.
			if (BaseApp.isLogin()) {
				Intent intent = new Intent(context,
						FactoryBeautyActivity.class);
				intent.putExtra("type", uid);
				if(uid==0){
					startActivityForResult(intent,789);
				}else{
					startActivity(intent);
				}
			} else {
				// Unlike toLogingAct, this login path leaves shouldDestroyWebView and
				// BaseApp.loginFrom unchanged.
				BaseApp.ActivityStack.getInstance().addActivity(FactoryBeautyWebViewActivity.this);
				Intent intent = new Intent(context, Loging_Activity.class);
				intent.putExtra("LogingTYpe", 2);
				startActivity(intent);
			}
		}
		
		/**
		 * 登录
		 */
		@JavascriptInterface
		public void toLogingAct() {
			// Marks the WebView for destruction in onDestroy and records the login origin before
			// the login screen opens.
			shouldDestroyWebView = 1;
			BaseApp.loginFrom = LoginFrom.frontCoverActivity;
			BaseApp.ActivityStack.getInstance().addActivity(FactoryBeautyWebViewActivity.this);
			Intent intent = new Intent(context, Loging_Activity.class);
			intent.putExtra("LogingTYpe", 2);
			startActivity(intent);
		}

		/**
		 * 跳转其他页面
		 */
		@JavascriptInterface
		public void startOtherWebAct(String title, String url) {
			// When offline, no screen opens; the toast is posted to the UI thread because this
			// runs on the bridge thread.
			if (DensityUtil.isNetworkConnected()) {
				Intent intent = new Intent();
				intent.setClass(context, WebviewActivity.class);
				intent.putExtra("webView_title", title);
				intent.putExtra("loadurl", url);
				startActivity(intent);
			} else {
				FactoryBeautyWebViewActivity.this
						.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showShortToast("");
							}
						});
			}
		}

		/**
		 * 加入QQ群
		 */
		@JavascriptInterface
		public boolean joinQQGroup(String key) {
			Intent intent = new Intent();
			intent.setData(Uri
					.parse(""
							+ key));
			// If nothing can handle the Intent, startActivity throws. The catch turns that into a
			// toast and a false return, so the page learns whether the join screen opened.
			try {
				startActivity(intent);
				return true;
			} catch (Exception e) {
				FactoryBeautyWebViewActivity.this
						.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showShortToast("您未安装QQ或当前版本不支持");
							}
						});
			}
			return false;
		}

		/**
		 * 刷新当前页面
		 */
		@JavascriptInterface
		public void refreshWebView() {
			FactoryBeautyWebViewActivity.this
					.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// reload has to run on the UI thread, so the bridge call posts it
							// there.
							webView.reload();
						}
					});
		}

		/**
		 * 获取加密的用户信息
		 */
		@JavascriptInterface
		public String getJjbUserId() {
			// Reads the three stored login values from sp, with "" for any that are missing, and
			// serialises them in a JSON array. It returns that JSON encrypted by DesHexUtil as hex
			// text. Any exception along the way is printed and yields an empty string.
			try {
				String jjbuserid = sp.get(
						"jjbuserid", "");
				String jjblogintime = sp.get(
						"jjblogintime", "");
				String jjbcheckcode = sp.get(
						"jjbcheckcode", "");

				// The array order of id, login time and check code is the layout the page
				// receives.
				ArrayList<Object> ajs = new ArrayList<Object>();
				ajs.add(jjbuserid);
				ajs.add(jjblogintime);
				ajs.add(jjbcheckcode);
				String info = JsonUtil2.toJson(ajs);

				return DesHexUtil.encryptToHexWithKey(info, "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}
	}
	/**
	 * Reads the title and URL extras under the same keys UrlRedirectClient sets when it opens the
	 * next page level.
	 */
	@Override
	protected void initEvents() {
		//1.赋值
		webViewTitle = getIntent().getStringExtra("webView_title");
		loadUrl = getIntent().getStringExtra("loadurl");
		//2.给WebView加载网址
		webView.loadUrl(loadUrl);
		// A blank or missing title leaves the title view as the layout set it.
		if (!TextUtils.isEmpty(webViewTitle)) {
			titleView.setText(webViewTitle);
		}
		//3.加载界面的网络判断
		if (DensityUtil.isNetworkConnected()) {
			webView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			// When offline, the empty view takes the WebView's place. The loadUrl above has
			// already been issued either way.
			emptyView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}
		emptyView.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_web_empty:
			// On reconnect this only swaps the views back without reloading, so the page requested
			// in initEvents shows in whatever state it reached.
			if (DensityUtil.isNetworkConnected()) {
				emptyView.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			} else {
				showShortToast("");
			}
			break;
		}
	}
	/**
	 * Takes a View so it can serve as a click handler.
	 */
	public void refresh(View view) {
		webView.reload();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's own history and finishes only from the first page.
		// Returning true consumes the key in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void back(View view) {
		// Same history-first rule as the hardware back key.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK counts. For 789, data must be non-null, since the name is read from it.
		if(resultCode==RESULT_OK){
			if(requestCode==555){//,参加回来
				webView.reload();
			}else if(requestCode==789){//男参加回来
				webView.reload();
				String name = data.getStringExtra("name");
				JoinResultDialog resultDialog = new JoinResultDialog(this, name);
				resultDialog.show();
			}
		}
	}
	@Override
	protected void onDestroy() {
		// reload runs before the flag check. Destroy and nulling happen only after toLogingAct has
		// set the flag; otherwise the WebView is just reloaded.
		super.onDestroy();
		webView.reload();
		if (shouldDestroyWebView == 1) {
			webView.destroy();
			webView = null;
		}
	}



}
