/*
 * Hosts a web page in an in-app web view, loading either a URL from the launching intent, with
 * placeholder tokens filled from the current user and device, or a raw HTML string. A loading
 * layout, a thin progress bar and an error layout with a retry button are shown around the page.
 * PageClient decides where each navigation goes: another activity, the dialer, the system handler,
 * or the view itself for http/https. ChromeClient turns page alerts into toasts, copies the page
 * title and, when the page asks for a file, opens a camera/album chooser. The result of that
 * chooser returns through onActivityResult to the single pending filePathCallback.
 * refreshPageState recomputes the header widgets and starts the load, and initEvents relies on the
 * views found in initViews.
 */
package com.dalvario.dgq;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.circle.MineMyCircleActivity;
import com.dalvario.common.file.FileUtil;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.common.utils.ServerSetting;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.httpclient.Download;
import com.dalvario.dgq.jjbHome.model.DownLoadModel;
import com.dalvario.dgq.reward.Taskreward;
import com.dalvario.dgq.util.FileUtils;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.modules.dagongloan.update.DgdUpdateActivity;
import com.dalvario.widget.BottomOptionDialog;
import com.dalvario.widget.dsbridge.BaseWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings.TextSize;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebView.HitTestResult;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The page and chrome clients are inner classes, so they read and write the activity fields below
 * directly. Those fields are shared with the dialogs and onActivityResult.
 */
@TargetApi(16)
public class WebviewCreditActivity extends CustomBaseActivity implements
		OnClickListener {
	private ProgressBar progressBar;
	private BaseWebView webView;
	private TextView titleText;
	ImageView exitButton;
	private ImageView backButton;
	/**
	 * Overwritten in initEvents by the "loadurl" extra and in onResume by a URL stored in the app
	 * data table.
	 */
	private String loadUrl = "";
	private String htmlStr;
	/**
	 * Set false by every onPageStarted and true by onReceivedError. onPageFinished reads it to
	 * choose between the error layout and the web view.
	 */
	private boolean pageLoadFailed = false;

	private LinearLayout loadingLayout;// 载入中UI
	private LinearLayout errorLayout;// 错误页面UI
	private String fromWhere;
	// 重试连接
	private Button retryButton;
	/**
	 * Holds the failing URL from the most recent onReceivedError. It stays empty until an error
	 * occurs.
	 */
	private String retryUrl = "";// 重试的链接
	private ImageView taskIcon;// 玩转任务奖励图标
	private LinearLayout totalMoneyLayout;
	private TextView totalMoneyText;
	private Download downloader;
	/**
	 * Taken from the "isgGqcc" extra. When true, refreshPageState shows the points total and the
	 * task icon.
	 */
	private boolean showRewardEntry = false;//显示玩赚
	private RelativeLayout headLayout;
	private boolean isAdDetail = false;//是否是广告详情页面
	private String adMoney = "";
	private String adId;
	/**
	 * Reassigned in initEvents to an int from 10 to 19. For example, a random value of 0.73 gives
	 * 17.3, which truncates to 17.
	 */
	private int randomSeed = 10;
	public int stauts = 0;

	/**
	 * Runs before super.onResume so that a URL stored by another screen replaces the current page
	 * each time this activity comes back.
	 */
	@Override
	protected void onResume() {
		//如果有跳转的原始链接
		Object res = BaseApp.getInstance().getDataTable("webviewOnResumeUrl", true);
		if(res!=null){
			loadUrl = (String)res;
			// Only the [jjb_uid] token is filled here. The "[ ]" and [deviceToken] replacements
			// happen only in initEvents.
			loadUrl = loadUrl.replace("[jjb_uid]", BaseApp.jJbUserUtil.user.jjbUid);
			// Clearing the ad flag makes refreshPageState show the header again for the new URL.
			isAdDetail = false;
			refreshPageState();
		}
		
		boolean isShare = sp.get("CutePetShare", false);
		String id = sp.get("CutePetShareSuccessUrl", "");
		// Requires all three: a "cutePet" origin, the share flag, and a non-empty id. The id is
		// appended to the guide page address.
		if (!TextUtil.isEmpty(fromWhere) && fromWhere.equals("cutePet") && isShare && !TextUtil.isEmpty(id)) {
			webView.loadUrl(ServerSetting.url("h5", "http://api.example/web/guide/cutepet/")
					+ id);
		}
		super.onResume();
	}

	private CAlterDialog alterDialog;
	Context hostContext; // 当前上下文
	Activity activity;
	/**
	 * At most one file request is pending at a time. It is set to null after a result or a cancel
	 * is delivered, which lets the next request through.
	 */
	ValueCallback<Uri> filePathCallback;
	/**
	 * Both this path and the URI below are written by takePhoto and read by onActivityResult for
	 * request code 2.
	 */
	String cameraImagePath;// 拍摄的图片路径
	Uri cameraImageUri;// 拍摄的图片uri
	/**
	 * Registered with the web view under the name "client" in initWebView. It only keeps the
	 * context it was built with.
	 */
	public class JsBridge {
		Context context;


		public JsBridge(Context mContext) {
			this.context = mContext;
		}
	}

	public class ChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// 处理page 里面的alert 用安卓本身对话框替代
			Toast.makeText(getApplicationContext(), message,
					Toast.LENGTH_SHORT).show();
			// Confirming releases the page script that is waiting on alert(). Returning true stops
			// the web view from showing its own dialog.
			result.confirm();
			return true;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// 设置页面标题
			titleText.setText(title);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		public void setFileCallback(ValueCallback<Uri> callback, String acceptType) {
			// While an earlier request is still pending, the new callback is neither stored nor
			// answered.
			if(filePathCallback!=null)return;
			filePathCallback = callback;
			showImageChooser();
		}

		@Override
		public void openFileChooser(ValueCallback<Uri> callback,
				String acceptType, String capture) {
			setFileCallback(callback,acceptType);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar hides at 95, not 100. For example, progress 60 shows the bar at 60, while 97
			// sets 97 and then hides it.
			if (newProgress < 95) {
				if (progressBar.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(newProgress);
			} else {
				progressBar.setProgress(newProgress);
				progressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	private class PageClient extends WebViewClient {

		private boolean pageErrored = false;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {

			// Hides the error layout before every navigation decision, so a new page does not
			// start behind an old error.
			errorLayout.setVisibility(View.INVISIBLE);
			return shouldHandleUrl(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Resetting here keeps a failure from an earlier load from marking this load as
			// failed.
			pageLoadFailed = false;
			loadingLayout.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			pageLoadFailed = true;
			retryUrl = failingUrl;
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (pageLoadFailed) {
				errorLayout.setVisibility(View.VISIBLE);
				view.setVisibility(View.INVISIBLE);
			} else {
				errorLayout.setVisibility(View.INVISIBLE);
				view.setVisibility(View.VISIBLE);
			}

			loadingLayout.setVisibility(View.INVISIBLE);
			// Asks the view to measure itself with no width or height limit once the page has
			// finished.
			view.measure(MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED));
			super.onPageFinished(view, url);
		}

		/**
		 * 判断是否是规定链接并进行协议处理
		 * 
		 * @param url
		 * @return 是否是规定链接
		 */
		public Boolean shouldHandleUrl(WebView view, String url) {

			Uri uri = Uri.parse(url);

			if (AppConfig.isOutsidePage(url, view.getUrl())) {
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				return true;
			} else if (url.contains("dbnewopen")) {
				Intent intent = new Intent();
				intent.putExtra("loadurl", url);
				// This branch passes isgGqcc as false. The newNative branch below sets no such
				// extra.
				intent.putExtra("isgGqcc", false);
				intent.setClass(WebviewCreditActivity.this,
						WhiteWebviewActivity.class);
				startActivity(intent);

				return true;
			} else if (uri.toString().contains("openType=newNative")) {
				Intent intent = new Intent();
				intent.putExtra("loadurl", url);
				intent.setClass(WebviewCreditActivity.this,
						WhiteWebviewActivity.class);
				startActivity(intent);

				return true;
			}

			// Telephone link 电话进行协议处理
			else if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
				return true;
			}
			// 本应用自己的 http/https 页面由 WebView 自行加载
			try {
				// Returning false lets the web view load the page itself.
				if (url.startsWith("http:") || url.startsWith("https:"))
					return false;

				// Otherwise allow the OS to handle it
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				// Any other scheme goes to the system. If no activity accepts it, the exception is
				// printed and true is still returned, so the web view does not try the URL itself.
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
	}

	@Override
	protected void initViews() {
		headLayout = (RelativeLayout) findViewById(R.id.rl_bbs_head);
		totalMoneyLayout = (LinearLayout) findViewById(R.id.ll_my_total_money);
		exitButton = (ImageView) findViewById(R.id.btn_bbs_exit);
		totalMoneyText = (TextView) findViewById(R.id.tv_my_total_money);
		taskIcon = (ImageView) findViewById(R.id.iv_dianwozhanxu);
		// 重试连接按钮
		retryButton = (Button) findViewById(R.id.btn_retry);

		webView = (BaseWebView) findViewById(R.id.wv_webview);
		loadingLayout = (LinearLayout) findViewById(R.id.LL_pb);
		errorLayout = (LinearLayout) findViewById(R.id.LL_err);
		titleText = (TextView) findViewById(R.id.tv_webView_title);
		backButton = (ImageView) findViewById(R.id.btn_bbs_back);
	}

	// 初始化程序条
	private void initProgressBar() {
		// Created in code and added as a child of the web view. The absolute layout params place
		// it as an 8-pixel-high strip at 0,0 across the top of the page. It needs webView to be
		// found first.
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);

		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 8, 0, 0));
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.progress_bar_states);
		progressBar.setProgressDrawable(drawable);
		progressBar.setMax(100);
		webView.addView(progressBar);
	}

	@Override
	protected void initEvents() {
		// These are set first because CAlterDialog, Download, JsBridge and shouldHandleUrl all use
		// them.
		hostContext = this;
		activity = this;
		initProgressBar();
		randomSeed = (int) (Math.random() * 10 + 10);
		alterDialog = new CAlterDialog(hostContext);
		downloader = new Download(activity);
		// 读取传入参数
		Intent intent = getIntent();
		if (intent != null) {
			loadUrl = intent.getStringExtra("loadurl");
			htmlStr = intent.getStringExtra("html_str");
			showRewardEntry = intent.getBooleanExtra("isgGqcc", false);
			// "[jjb_uid]" and "[ ]" both become the user id, and "[deviceToken]" becomes the
			// device info. For example, "...?u=[jjb_uid]" becomes "...?u=" followed by the id.
			if(!TextUtil.isEmpty(loadUrl)){
				loadUrl = loadUrl.replace("[jjb_uid]", BaseApp.jJbUserUtil.user.jjbUid);
				loadUrl = loadUrl.replace("[ ]", BaseApp.jJbUserUtil.user.jjbUid);
				loadUrl = loadUrl.replace("[deviceToken]", BaseApp.userBaseInfos.deviceInfo);
			}
			isAdDetail = intent.getBooleanExtra("isAdDetail",false);// 是否是广告详情页面
			adMoney = intent.getStringExtra("adMoney");// 广告奖励多少钱
			adId = intent.getStringExtra("adId"); //广告ID
			fromWhere = intent.getStringExtra("from_where");
			stauts = intent.getIntExtra("stauts", 0);//广告状态
		}
		// The clients must be installed before refreshPageState starts the load, otherwise
		// progress and error callbacks for that load would be missed.
		initWebView();
		refreshPageState();
		// 监听
		exitButton.setOnClickListener(this);
		// 重试按钮
		retryButton.setOnClickListener(this);
		// Only image hits open the save dialog. Returning false for anything else leaves the long
		// press to default handling.
		webView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				final HitTestResult hitTestResult = webView.getHitTestResult();
				// 如果是图片类型或者是带有图片链接的类型
				if (hitTestResult.getType() == HitTestResult.IMAGE_TYPE
						|| hitTestResult.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
					final BottomOptionDialog dialog = new BottomOptionDialog(WebviewCreditActivity.this);
					dialog.show();
					dialog.setListener(new BottomOptionDialog.OptionListener() {

						@Override
						public void onOptionA() {
							// For image hit types the extra holds the image address.
							String url = hitTestResult.getExtra();
							if (!TextUtil.isEmpty(url)) {
								ImageUtils.downloadImage(url);
							} else {
								showShortToast("图片地址不存在");
							}
							dialog.dismiss();
						}

						@Override
						public void onCancel() {
							dialog.dismiss();
						}

					});
					return true;
				}
				return false;

			}
		});
		// The back arrow always closes the activity, while the exit button first walks back
		// through the page history.
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				finish();
			}
		});
	}

	/**
	 * 根据条件进行布局控制
	 */
	private void refreshPageState() {
			// This can run again from onResume, so the click listeners are reattached on every
			// call.
			if (showRewardEntry) {
				totalMoneyLayout.setVisibility(View.VISIBLE);
				totalMoneyText.setText(BaseApp.userBaseInfos.payPoints + "");
				taskIcon.setVisibility(View.VISIBLE);
				taskIcon.setOnClickListener(new OnClickListener() {
	
					@Override
					@SensorsDataInstrumented
					public void onClick(View view) {
						SensorsDataAutoTrackHelper.trackViewOnClick(view);
						Intent intent = new Intent();
						// Login is checked at click time, so logging in after the page opened is
						// taken into account.
						if (BaseApp.isLogin()) {
							intent.setClass(context, Taskreward.class);
						} else {
							intent.setClass(context, LoginActivity.class);
						}
						context.startActivity(intent);
					}
				});
				
				totalMoneyLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						Intent intent = new Intent(context, MineMyCircleActivity.class);
						// Passes the number currently shown rather than reading payPoints again.
						intent.putExtra("payPoints", totalMoneyText.getText().toString());
						startActivity(intent);
					}
				});
			} else {
				totalMoneyLayout.setVisibility(View.GONE);
				taskIcon.setVisibility(View.GONE);
			}
			if(isAdDetail){
				headLayout.setVisibility(View.GONE);
			}else{
				headLayout.setVisibility(View.VISIBLE);
			}
			// 决策加载源
			if (!TextUtil.isEmpty(loadUrl)) {
				webView.loadUrl(loadUrl);
			} else if (!TextUtil.isEmpty(htmlStr)) {
				try {
					webView.getSettings().setSupportZoom(true);
					webView.getSettings().setTextSize(TextSize.LARGEST);
					// Zoom and the largest text size are applied only in HTML mode, and
					// about:blank serves as the base URL.
					webView.loadDataWithBaseURL("about:blank", htmlStr,
							"text/html", "UTF-8", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		// The exit button goes back in history when it can and otherwise finishes. The retry
		// button reloads retryUrl.
		switch (v.getId()) {
		case R.id.btn_bbs_exit:
			if (webView.canGoBack())
				webView.goBack();
			else
				finish();
			break;
		case R.id.btn_retry:
			webView.loadUrl(retryUrl);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With history available, a "cutePet" origin still closes the screen instead of going
		// back. Returning true consumes the back key in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				if(fromWhere != null && fromWhere.equals("cutePet")){
					finish();
				}else{
					webView.goBack();// 返回前一个页面
				}
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 处理下载客户端事件
	 */
	private void handleDownloadResult(int statusId, DownLoadModel downLoadModel) {
		// Status 1 opens the update screen with request code 1009, and -1 shows a dialog whose
		// callback does nothing. Any other status is ignored.
		if (statusId == 1) {
			Intent updateIntent = new Intent(context, DgdUpdateActivity.class);
			updateIntent.putExtra("downLoadModel", downLoadModel);
			startActivityForResult(updateIntent, 1009);
		} else if (statusId == -1) {
			alterDialog.showTypedMessage(0, "网络请求失败，请重试", "确定",
					new CAlterDialog.ResultCallback() {
						@Override
						public void onAlterResult(int position) {
						}
					});
		}
	}

	// 设置webview
	private void initWebView() {
		// Sets up JavaScript, DOM storage, app cache, wide viewport and overview mode before any
		// page is loaded.
		webView.setWebViewClient(new PageClient());
		webView.setWebChromeClient(new ChromeClient());
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setDownloadListener(new DownloadAdapter());
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach the bridge object under the name "client".
		webView.addJavascriptInterface(new JsBridge(hostContext), "client");
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);
		//启用localstorage
		webView.getSettings().setDomStorageEnabled(true);

	}

	public final boolean checkSDcard() {
		// Storage counts as available only when the state equals MEDIA_MOUNTED. Any other state
		// shows a toast and returns false.
		boolean flag = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (!flag) {
			Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}

	private void cancelFileCallback() {
		if (filePathCallback != null) {
			// Delivering null tells the page that no file was chosen. Clearing the field allows a
			// new request.
			filePathCallback.onReceiveValue(null);
			filePathCallback = null;
		}
	}

	protected final void showImageChooser() {
		// Without mounted storage the pending request is answered with null at once.
		if (!checkSDcard()) {
			cancelFileCallback();
			return;
		}
		String[] items = { "拍照", "从相册中选择" };
		android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(
				this, R.style.Translucent_NoTitle);
		dialog.setTitle("选择图片");
		dialog.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(DialogInterface dialog, int which) {
				SensorsDataAutoTrackHelper.trackDialog(dialog, which);

				// Item 0 starts the camera and item 1 starts the album. compressPath is assigned
				// after either action has started, and it is read when the album result returns.
				switch (which) {
				case 0:
					takePhoto();
					break;
				case 1:
					pickFromAlbum();
					break;
				default:
					break;
				}
				String path = Environment.getExternalStorageDirectory()
						.getPath() + "/example_app/temp";
				compressPath = path;
				File dir = new File(path);
				dir.mkdirs();
				compressPath += File.separator + "compress.jpg";
			}
		});
		// Dismissing the dialog without choosing answers the page with null.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelFileCallback();
			}
		});
		dialog.create().show();
	}

	/**
	 * 拍照获取图片
	 */
	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/example_app/temp/" + System.currentTimeMillis() + ".jpg";
		cameraImagePath = path;
		File cameraPicFile = new File(cameraImagePath);
		// If the file is missing, its parent folders are created. If it already exists, it is
		// deleted so the camera writes a fresh file.
		if (!cameraPicFile.exists()) {
			cameraPicFile.getParentFile().mkdirs();
		} else if (cameraPicFile.exists()) {
			cameraPicFile.delete();
		}
		cameraImageUri = FileUtil.fileToUir(context,
				cameraPicFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
		// Request code 2 marks a camera result in onActivityResult.
		startActivityForResult(intent, 2);
	}

	private void addCaptureToGallery() {
		File cameraFile = new File(cameraImagePath);
		insertImageToGallery(cameraFile);
	}

	private void insertImageToGallery(File capturedFile) {
		ContentValues values = new ContentValues();
		// Registers the captured file's path in the media store as a JPEG so it appears in the
		// gallery.
		values.put(MediaStore.Images.Media.DATA, capturedFile.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * 从图册图片
	 */
	private void pickFromAlbum() {
		// Removes any earlier compressed copy before a new image is picked. Request code 3 marks
		// the album result.
		FileUtils.deleteFile(compressPath);
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		intent = Intent.createChooser(intent, null);
		startActivityForResult(intent, 3);
	}

	String compressPath = "";// 压缩文件存放路径

	private Uri getPickedImageUri(Intent intentData) {
		String[] params = { MediaStore.Images.Media.DATA };
		// Looks up the file path of the picked content through the DATA column.
		Cursor cursor = managedQuery(intentData.getData(), params, null, null,
				null);
		if (cursor == null) {
			Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
			return null;
		}
		int index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		LogUtils.i("afterChosePic getCount", cursor.getCount() + "");
		final String fromAlblumPath = cursor.getString(index);
		// The suffix test ignores case and accepts only .PNG, .JPG and .GIF. For example, "a.jpeg"
		// is rejected because it ends in .JPEG, and the user gets a toast along with a null
		// result.
		if (fromAlblumPath != null
				&& (fromAlblumPath.toUpperCase().endsWith(".PNG")
					|| fromAlblumPath.toUpperCase().endsWith(".JPG")
					|| fromAlblumPath.toUpperCase().endsWith(".GIF"))) {
			// 对图片进行压缩
			File cmfile = ImageUtils.scaleAndSaveFile(
					fromAlblumPath, compressPath);
			return FileUtil.fileToUir(context, cmfile);
		}
		Toast.makeText(this, "上传的图片仅支持png或jpg格式",
				Toast.LENGTH_SHORT).show();
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			// The checks run in order: download result 500/500, then 601 to close, then cancel,
			// then the file chooser codes.
			if (resultCode == 500 && requestCode == 500) {
				getIntent();
				handleDownloadResult(1, (DownLoadModel) intent
						.getSerializableExtra("downLoadModel"));
			}
			if (resultCode == 601) {
				finish();
			}
			
			// A cancelled camera or album request answers the page with null. Any other cancelled
			// request returns without doing more.
			if (resultCode == RESULT_CANCELED) {
				if (requestCode == 2 || requestCode == 3) {
					cancelFileCallback();
				}
				return;
			}
			// Without a pending file request there is nothing to deliver.
			if(filePathCallback==null)return;
			Uri result=null;
			if (requestCode == 2) {
				// 拍照返回(照片已保存在文件中)
				addCaptureToGallery();
				result = cameraImageUri;
			} else if (requestCode == 3) {
				// 从图库中选择图片(当这里时,照片在intent中)
				result = getPickedImageUri(intent);
			} 
			// For request codes other than 2 and 3 the result stays null, so the page receives
			// null.
			filePathCallback.onReceiveValue(result);
			filePathCallback = null;
			super.onActivityResult(requestCode, resultCode, intent);
		} catch (final Exception e) {
			// Any exception in this handling answers a pending file request with null, so the page
			// is not left waiting.
			cancelFileCallback();
		}

	}

	private class DownloadAdapter implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Download saves into /otherapp on external storage, so that folder is created first.
			java.io.File downloadDir = new java.io.File(android.os.Environment.getExternalStorageDirectory().getPath() + "/otherapp");
			if (!downloadDir.exists()) {
				downloadDir.mkdirs();
			}
			downloader.download(url, "正在下载客户端,成功后将自动安装");
		}

	}

	/**
	 * Message 0 carries a URL string in obj and hands it to pingUrl.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 请求传入的链接
			case 0:
				final String url = (String) msg.obj;
				pingUrl(url);
				break;
			}
		}
	};

	protected void pingUrl(final String url) {
		// The request runs off the main thread with 3-second connect and read timeouts. The
		// response and any error are both ignored.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL urlinfo = new URL(url);
					HttpURLConnection connection = (HttpURLConnection) urlinfo
							.openConnection();
					connection.setConnectTimeout(3000);
					connection.setReadTimeout(3000);
					connection.setRequestMethod("GET");
					connection.connect();
				} catch (Exception e) {

				}
			}
		}).start();

	}

	/**
	 * Fixed MIME type and encoding values kept as fields.
	 */
	final String mimeType = "text/html";
	final String encoding = "UTF-8";


	@Override
	protected void onDestroy() {
		// Replaces the content with the dgq_null_act layout before the base teardown, which takes
		// the web view out of the window.
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}

	@Override
	protected int getLayoutID() {
		
		// Returns the layout resource for this screen to the base activity.
		return R.layout.dgq_vrsdit_webview_activity;
	}
}
