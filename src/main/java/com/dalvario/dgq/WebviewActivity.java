/*
 * Hosts a WebView page that loads either a URL from the launching intent, with [jjb_uid], [ ] and
 * [deviceToken] placeholders filled from BaseApp user data, or an HTML string, and shows either a
 * normal title bar or an ad-detail bar with a countdown button. PageWebViewClient decides which
 * links stay inside the WebView and switches the loading and error layouts, while MyWebChrome
 * drives the progress bar, the title and the page's file-chooser callbacks. JsOperation is exposed
 * to page scripts as "client" so pages can open screens, share images, send tracking events and
 * read login data. For uploads, a chooser callback is kept in a field, showPickDialog starts the
 * camera (request 2) or gallery (request 3), and onActivityResult hands the resulting Uri back and
 * clears the field so the page can ask again. initEvents must run before any page loads, because
 * it sets the contexts that setupWebView passes to JsOperation and only then calls refreshViews.
 */
package com.dalvario.dgq;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.app.api.UserApi;
import com.dalvario.app.base.LoginFrom;
import com.dalvario.app.crypto.DesHexUtil;
import com.dalvario.app.share.QqShareHelper;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.file.FileUtil;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.common.utils.ServerSetting;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.httpclient.Download;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.jjbHome.model.DownLoadModel;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.personalcenter.view.SetIEditorialTwoActivity;
import com.dalvario.dgq.util.FileUtils;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.dgq.wxapi.WXShare;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.update.DgdUpdateActivity;
import com.dalvario.modules.finance.dagongloan.loanEntrance.DgdEntranceActivity;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.BottomOptionDialog;
import com.dalvario.widget.ShareDialog2;
import com.dalvario.widget.share.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** 加载WEBVIEW的公用页面  **/
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class WebviewActivity extends CustomBaseActivity implements View.OnClickListener{

	
	/**
	 * headLayout is the normal title bar and adLayout the ad-detail bar; refreshViews makes
	 * exactly one of them visible, chosen by adDetail.
	 */
	private RelativeLayout headLayout,adLayout;
	private LinearLayout totalMoneyLayout;
	private ImageView exitButton,backButton;
	private TextView adBackView,adMoneyView,totalMoneyView,titleView;
	private Button getMoneyButton,retryButton;
	private LinearLayout loadingLayout,errorLayout;
	private WebView webView;
	/**下载工具类  **/
	private Download downloader;
	/**
	 * Used by handleUpdateResult to show a message when the update result is -1.
	 */
	private CAlterDialog alterDialog;
	/**加载失败 **/
	private boolean loadFailed=false;
	/**
	 * refreshViews loads pageUrl first and falls back to htmlStr only when pageUrl is empty;
	 * retryUrl is set by onReceivedError and reloaded by the retry button.
	 */
	private String pageUrl="",fromWhere,retryUrl="";
	private boolean showMoney=false;
	private boolean adDetail=false;
	private String adMoney="",extraText;
	private String htmlStr;
	/**
	 * Starts as a random value from 10 to 19 set in initEvents, then each countdown tick
	 * decrements it and shows it on getMoneyButton.
	 */
	private int countdownSeconds=10;
	/**
	 * Read from the "stauts" extra; goDgd finishes the page when it equals 1 and opens the loan
	 * entrance for any other value.
	 */
	public int stauts=0;

	private ProgressBar progressBar;

	/**
	 * Both are set to this activity in initEvents and are used by JsOperation, the share helpers
	 * and the URL handler.
	 */
	Context hostContext;
	Activity activity;

	/**
	 * Single-file chooser callback from openFileChooser; it is answered for request codes 2 and 3,
	 * and a new chooser request is ignored while it is still non-null.
	 */
	ValueCallback<Uri> uploadCallback;
	/**
	 * Uri of the file the camera writes to; it is handed back to the page when request 2
	 * completes.
	 */
	Uri imageUri;
	/**
	 * Multi-file callback from onShowFileChooser, answered in onActivityResult for request codes
	 * 10000 and 10001.
	 */
	private ValueCallback<Uri[]> filePathCallback;
	private String photoPath;
	final String mimeType = "text/html";
	final String encoding = "UTF-8";
	/**
	 * Target file for the scaled copy of a gallery image; the pick dialog sets it to
	 * .../appdir/temp/compress.jpg, and getPickedImage reads it when the gallery result arrives.
	 */
	String compressPath = "";
	/**
	 * Full path of the latest camera photo, so notifyGallery can register it after the camera
	 * returns.
	 */
	String imagePath;
	@Override
	protected void initViews() {
		headLayout=(RelativeLayout)findViewById(R.id.rl_bbs_head);
		adLayout=(RelativeLayout)findViewById(R.id.rl_ad);
		totalMoneyLayout=(LinearLayout)findViewById(R.id.ll_my_total_money);
		exitButton=(ImageView)findViewById(R.id.btn_bbs_exit);
		adBackView=(TextView)findViewById(R.id.tv_ad_back);
		getMoneyButton=(Button)findViewById(R.id.btn_ad_getMoney);
		adMoneyView=(TextView)findViewById(R.id.tv_ad_money);
		totalMoneyView=(TextView)findViewById(R.id.tv_my_total_money);
		retryButton=(Button)findViewById(R.id.btn_retry);
		webView=(WebView)findViewById(R.id.wv_webview);
		loadingLayout=(LinearLayout)findViewById(R.id.LL_pb);
		errorLayout=(LinearLayout)findViewById(R.id.LL_err);
		titleView=(TextView) findViewById(R.id.tv_webView_title);
		backButton = (ImageView) findViewById(R.id.btn_bbs_back);
		// Tapping the header asks the page to run its setShareResult function, the same call made
		// after an egg share succeeds.
		headLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//重新加载分享
				webView.loadUrl("javascript:setShareResult()");
			}
		});

	}


	/** 从钱包页面回来刷新界面  **/
	@Override
	protected void onResume() {
		// If BaseApp.getDataTable returns a value, it is cast to a String and used as the new page
		// URL with [jjb_uid] replaced; the money bar is shown, the ad bar hidden, and refreshViews
		// reloads the WebView.
		Object inputObj= BaseApp.getInstance().getDataTable("",true);
		if(inputObj!=null){
            pageUrl = (String) inputObj;
            pageUrl = pageUrl.replace("[jjb_uid]", BaseApp.jJbUserUtil.user.jjbUid);
            showMoney=true;
            adDetail=false;
            refreshViews();
        }



        // The success URL is saved by sharePet; when the CutePetShare flag is set, fromWhere
        // matches and a success URL exists, that path is appended to the ServerSetting h5 base and
        // loaded on return.
        boolean isCutePetShare = sp.get("CutePetShare", false);
        String CutePetShareSuccessUrl = sp.get("CutePetShareSuccessUrl","");

        if (!TextUtil.isEmpty(fromWhere)) {
            if (fromWhere.equals("")) {
                if (isCutePetShare) {
                    if (!TextUtil.isEmpty(CutePetShareSuccessUrl)) {
                        String url = ServerSetting.url("h5", "http://api.develop.example/web/guide/cutepet/") + CutePetShareSuccessUrl;
                        webView.loadUrl(url);
                    }
                }
            }
        }


		super.onResume();
	}

	/**
	 * 添加进度条并自定义进度条颜色
	 */
	private void initProgressBar() {
		// A horizontal bar 8 pixels tall at position 0,0 that spans the width, added as a child of
		// the WebView so it sits over the top of the page; max 100 matches the 0 to 100 progress
		// that onProgressChanged reports.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT, 8, 0, 0));
		Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_states);
		progressBar.setProgressDrawable(drawable);
		progressBar.setMax(100);
		webView.addView(progressBar);//添加进度条
	}

	@Override
	protected void initEvents() {
		// These must be set before setupWebView, because the JsOperation built there keeps
		// hostContext, and the dialog and downloader below also take them.
		hostContext=this;
		activity=this;
		/**添加进度条并自定义进度条颜色**/
		initProgressBar();
		/**生成10-20秒间随机数作为广告页面出现时倒计时数  **/
		countdownSeconds=(int)(10+Math.random()*10);
		alterDialog = new CAlterDialog(hostContext);
		downloader = new Download(activity);
		Intent intent=getIntent();
		if(intent!=null){
			pageUrl=intent.getStringExtra("loadurl");
			htmlStr=intent.getStringExtra("html_str");
			// Placeholders are only replaced when a URL was passed, and every occurrence of each
			// token is replaced.
			if(!TextUtil.isEmpty(pageUrl)){
				pageUrl=pageUrl.replace("[jjb_uid]", BaseApp.jJbUserUtil.user.jjbUid);
				pageUrl=pageUrl.replace("[ ]", BaseApp.jJbUserUtil.user.jjbUid);
				pageUrl=pageUrl.replace("[deviceToken]", BaseApp.userBaseInfos.deviceInfo);
				
			}
			showMoney=intent.getBooleanExtra("showMoney", false);
			adDetail=intent.getBooleanExtra("isAdDetail", false);
			adMoney=intent.getStringExtra("adMoney");
			extraText=intent.getStringExtra("needUid");
			fromWhere=intent.getStringExtra("from_where");
			stauts=intent.getIntExtra("stauts", 0);
		}
		// Clients and the "client" interface are installed before refreshViews starts the first
		// load, so the first page already sees them; the countdown starts here whether or not the
		// ad bar is visible.
		setupWebView();
		startCountdown(countdownSeconds*1000);
		refreshViews();
		
		exitButton.setOnClickListener(this);
		adBackView.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		getMoneyButton.setOnClickListener(this);
		
		// Only long presses on images, plain or inside links, open the save dialog; returning true
		// consumes the press, and returning false lets the WebView handle other long presses
		// itself.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
				if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
					final BottomOptionDialog dialog = new BottomOptionDialog(WebviewActivity.this);
					dialog.show();
					dialog.setListener(new BottomOptionDialog.OptionListener() {
						@Override
						public void onOptionA() {
							// getExtra holds the image URL for these hit types; when it is empty
							// the user is told the address is missing.
							String url = hitTestResult.getExtra();
							if(!TextUtil.isEmpty(url)){
								ImageUtils.downloadImage(url);
							}else{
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
		// Unlike the exit button, the back arrow closes the page without going back through
		// WebView history.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	/**
	 * Called from initEvents and from onResume; it sets the ad reward text, shows the total points
	 * from BaseApp.userBaseInfos.payPoints only when showMoney is true, picks the visible bar from
	 * adDetail, then loads the content.
	 */
	private void refreshViews(){
		adMoneyView.setText("+"+adMoney);
		if(showMoney){
			totalMoneyLayout.setVisibility(View.VISIBLE);
			totalMoneyView.setText(BaseApp.userBaseInfos.payPoints+"");
		}else{
			totalMoneyLayout.setVisibility(View.GONE);
		}
		if(adDetail){
			headLayout.setVisibility(View.GONE);
			adLayout.setVisibility(View.VISIBLE);
		}else{
			headLayout.setVisibility(View.VISIBLE);
			adLayout.setVisibility(View.GONE);
		}
		if(!TextUtil.isEmpty(pageUrl)){
			webView.loadUrl(pageUrl);
		}else if(!TextUtil.isEmpty(htmlStr)){
			try {
				// HTML strings are shown zoomable at the largest text size, and with an
				// about:blank base URL any relative links in them resolve against about:blank.
				WebSettings ws = webView.getSettings();
				ws.setSupportZoom(true);
				ws.setTextSize(WebSettings.TextSize.LARGEST);
				webView.loadDataWithBaseURL("about:blank", htmlStr, "text/html", "UTF-8","");
			} catch (Exception e) {
				e.printStackTrace();		
			}
		}
	}
	@Override
	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bbs_exit:
			// The exit button steps back one page in history when it can and closes the activity
			// only when no history is left.
			if(webView.canGoBack()){
	            webView.goBack();
	        }else{
	        	finish();
	        }
			break;
		//广告详情页面返回按钮
		case R.id.tv_ad_back:
			// When the ad page was opened from frontCoverActivity, the main screen is started
			// before this page closes, so the user does not fall out of the app.
			if(fromWhere!=null && fromWhere.equals("frontCoverActivity")){
				startActivity(MainFragmentActivity.class);
				finish();
			}else{
				finish();
			}
			break;
	    //重新加载
		case R.id.btn_retry:
			webView.loadUrl(retryUrl);
			break;
	
		default:
			break;
		}
	
	}
	/** 监控回退按钮事件 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // The back key is always consumed here; it steps back through WebView history, except
		 // that it closes the page when fromWhere matches, and it also closes the page when there
		 // is no history left.
		 if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if(webView.canGoBack()){
				if(fromWhere!=null&&fromWhere.equals("")){
					finish();
				}else{
					webView.goBack();
				}
	        }else{
	        	finish();
	        }
				return true;
		 }
		 return super.onKeyDown(keyCode, event);
	}

	
	/** 开始计时 **/
	@SuppressLint("NewApi")
	private void startCountdown(int countdownTime){
		// The button shows the grey style and is disabled until onFinish turns it orange and
		// enables it.
		getMoneyButton.setBackgroundResource(R.drawable.dgq_bg_btn_cancel);
		// CountDownTimer calls onTick once right after start, so a 15-second run first shows 14
		// and then counts down about once per second.
		new CountDownTimer(countdownTime,1000){
			@Override
			public void onTick(long millisUntilFinished) {
			    countdownSeconds--;
				getMoneyButton.setEnabled(false);
				getMoneyButton.setText(countdownSeconds+"");
			}
			@Override
			public void onFinish() {
				getMoneyButton.setEnabled(true);
				getMoneyButton.setBackgroundResource(R.drawable.dgq_bg_btn_orange);
				getMoneyButton.setText("");
			}
			
		}.start();
	}
	/**
	 * 处理升级后的返回结果
	 * @param result 1升级中 -1升级错误
	 */
	private void handleUpdateResult(int result,DownLoadModel downLoadModel) {
		// Result 1 opens DgdUpdateActivity with the model for request 1009; result -1 shows a
		// typed message whose callback does nothing. onActivityResult calls this with 1 when both
		// request and result codes are 500.
		if(result==1){
			Intent intent = new Intent(context, DgdUpdateActivity.class);
			intent.putExtra("downLoadModel", downLoadModel);
			startActivityForResult(intent, 1009);
		}else if(result==-1){
			alterDialog.showTypedMessage(0, "", "", new CAlterDialog.ResultCallback(){
				@Override
				public void onAlterResult(int result) {
					
				}
				
			});
		}
	}
	
	
	/** 初始化webveiw **/
	private void setupWebView(){
		// JavaScript, DOM storage and the app cache are turned on for the hosted pages; wide
		// viewport together with overview mode fits wide pages to the screen width, and zoom
		// controls are enabled.
		webView.setWebViewClient(new PageWebViewClient());
		webView.setWebChromeClient(new MyWebChrome());
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setDownloadListener(new DownloadStartListener());
		webView.getSettings().setAppCacheEnabled(true);  
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach JsOperation under the name "client", for example
		// window.client.isApp().
		webView.addJavascriptInterface(new JsOperation(hostContext), "client");
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDomStorageEnabled(true);
	}
	
	/**
	 * Returns true only when external storage reports MEDIA_MOUNTED; otherwise it shows a toast
	 * asking for a storage card and returns false.
	 */
	public final boolean checkSDcard() {
		boolean flag = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (!flag) {
			Toast.makeText(WebviewActivity.this, "请插入手机存储卡再使用本功能",
					Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	
	/**
	 * Answering null ends the page's pending upload, and clearing the field lets openFileChooser
	 * accept the next request.
	 */
	private void cancelUploadCallback() {
		if (uploadCallback != null) {
			uploadCallback.onReceiveValue(null);
			uploadCallback = null;
		}
	}

	/**
	 * Without mounted storage the upload is cancelled at once, because both the camera file and
	 * the compressed copy live on external storage.
	 */
	protected final void showPickDialog() {
		if (!checkSDcard()) {
			cancelUploadCallback();
			return;
		}
		DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The item index becomes which: 0 starts the camera and 1 the gallery, matching
				// the order of items below.
				switch (which) {
					case 0:
						openCamera();
						break;
					case 1:
						pickFromGallery();
						break;
				}
				/** 初始camera压缩路 **/
				compressPath = Environment.getExternalStorageDirectory().getPath() + "/appdir/temp";
				File imageTempDir = new File(compressPath);
				imageTempDir.mkdirs();
				// This runs after the camera or gallery was started, but the path is only read
				// when the result comes back, by which time it names compress.jpg in the temp
				// folder.
				compressPath =  compressPath + File.separator+"compress.jpg";
			}
		};
		String[] items = { "", "从相册中选择" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.Translucent_NoTitle);
		builder.setTitle("");
		builder.setItems(items, ocl);
		// Dismissing the dialog without choosing cancels the upload, so the page is not left
		// waiting on its callback.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelUploadCallback();
			}
		});
		builder.create().show();
	}

	/**
	 * 启动相机
	 */
	private void openCamera(){
		final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The millisecond timestamp gives every photo a new file name, such as
		// .../appdir/temp/1700000000000.jpg.
		imagePath = Environment.getExternalStorageDirectory().getPath() + "/appdir/temp/" + System.currentTimeMillis() + ".jpg";
		final File file = new File(imagePath);
		// The first photo needs the temp folder created; if a file with the same name already
		// exists it is deleted so the camera writes a fresh one.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		} else if (file.exists()) {
			file.delete();
		}
		imageUri = FileUtil.fileToUir(context, file);
		// EXTRA_OUTPUT makes the camera save the full image at imageUri rather than return a
		// thumbnail; the result comes back as request 2.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, 2);
	}

	/**
	 * 拍摄完成 手动通知媒体库
	 */
	private void notifyGallery() {
		File file = new File(imagePath);
		insertImageToMediaStore(file);
	}
	/**
	 * Inserts a row with the file path and a JPEG MIME type into the external images table, so
	 * gallery apps can list the new photo.
	 */
	private void insertImageToMediaStore(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
	/**
	 * 从图库获取图片
	 */
	private void pickFromGallery(){
		FileUtils.deleteFile(compressPath);
		// Lets the user choose an image from the external images collection through a chooser; the
		// result comes back as request 3.
		final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, null), 3);
	}

	/**
	 * 压缩从系统相册返回的图片
	 */
	private Uri getPickedImage(Intent data) {
	    // Reads the file path from the DATA column of the first row for the returned Uri; only
	    // paths ending in .PNG, .JPG or .GIF in any case are scaled into compressPath and returned
	    // as a Uri, and any other case shows a toast and returns null.
	    String[] filePathColumn = { MediaStore.Images.Media.DATA };
	    Cursor cursor = managedQuery(data.getData(), filePathColumn, null, null, null);
	    if(cursor==null){
			Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
	    	return null;
	    }
	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    cursor.moveToFirst();
	    LogUtils.i("afterChosePic getCount", cursor.getCount()+"");
	    String imgPath = cursor.getString( column_index );
	    if(imgPath!=null){
	    	if (imgPath.toUpperCase().endsWith(".PNG")||imgPath.toUpperCase().endsWith(".JPG")||imgPath.toUpperCase().endsWith(".GIF")) {
				File fileTemp = ImageUtils.scaleAndSaveFile(imgPath, compressPath);
				return FileUtil.fileToUir(context,fileTemp);
			}else{
				Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
				return null;
			}
	    }
	    Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
	    return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// With multiple selection the Uris come from ClipData, but whenever getDataString is
			// non-null the array is replaced by that single Uri; picking one file therefore yields
			// an array of length 1.
			if (requestCode ==10000 && resultCode == RESULT_OK) {
				if (filePathCallback != null) {
					if (data != null) {
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
							ClipData clipData = data.getClipData();
							String dataString = data.getDataString();
							Uri[] uris = null;
							if (clipData != null) {
								uris = new Uri[clipData.getItemCount()];
								for(int i = 0; i < clipData.getItemCount(); i++) {
									ClipData.Item item = clipData.getItemAt(i);
									uris[i] = item.getUri();

								}
							}
							if (dataString != null)
								uris = new Uri[]{ Uri.parse(dataString) };
							filePathCallback.onReceiveValue(uris);
							filePathCallback = null;
						}else{
							String dataString = data.getDataString();
							Uri[] uris = null;
							if (dataString != null)
								uris = new Uri[]{ Uri.parse(dataString) };
							filePathCallback.onReceiveValue(uris);
							filePathCallback = null;
						}

					}

				}
			}else  if (requestCode ==10001 && resultCode == RESULT_OK) {
				// The photo at photoPath is decoded, saved again at quality 100 by ImageUtils, and
				// the returned path is parsed into a one-element array; if the file is missing the
				// page receives null.
				Uri[] result = null;
				try {
					result = new Uri[]{Uri.parse(ImageUtils.saveBitmapWithQuality(BitmapFactory.decodeStream(new FileInputStream(photoPath)), 100))};
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (filePathCallback != null){
					filePathCallback.onReceiveValue(result);
					filePathCallback = null;
				}
			}else if ((requestCode ==10001||requestCode ==10000) && filePathCallback != null) {
				filePathCallback.onReceiveValue(null);
				filePathCallback = null;
			}

			// DgdEntranceActivity was started by goDgd with request 500; a 500 result carries a
			// DownLoadModel that is passed on to the update screen.
			if(resultCode==500&&requestCode==500){
				Intent intent=getIntent();
				DownLoadModel model = (DownLoadModel) data.getSerializableExtra("downLoadModel");
				handleUpdateResult(1,model);
			}
			// Any child that returns result code 601 closes this page as well.
			if(resultCode==601){
				this.finish();
			}
			// A cancelled camera or gallery ends the upload with null; a cancel for any request
			// code returns here, before the code below.
			if(resultCode==Activity.RESULT_CANCELED ){
				if (requestCode == 2 || requestCode == 3) {
					cancelUploadCallback();
				}
				return;
			} 
			Uri result=null;
			// Without a pending single-file upload there is nothing more to deliver, and
			// super.onActivityResult is also skipped on this path.
			if (uploadCallback == null) {
				return;
			}
			// Camera results are registered with the media store first and return imageUri;
			// gallery results return the compressed copy or null; any other request code delivers
			// null.
			if (requestCode == 2) {
				notifyGallery();
				result = imageUri;
			}else if (requestCode == 3) {
				result = getPickedImage(data);
			}
			uploadCallback.onReceiveValue(result);
			uploadCallback = null;
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			cancelUploadCallback();
		}
	}



	/** 后台预加载url **/
	Handler messageHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				String url = (String) msg.obj;
				preloadUrl(url);
			}
		}
	};


	/**
	 * 预加载url
	 */
	protected void preloadUrl(String preUrl) {
		// Sends a GET request on a new thread with 3-second connect and read timeouts; the
		// response body is not read and any exception is ignored.
		final String url=preUrl;
		new Thread(new Runnable(){
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					URL murl=new URL(url);
					conn=(HttpURLConnection)murl.openConnection();
					conn.setConnectTimeout(3000);// 设置超时时间
					conn.setReadTimeout(3000);
					conn.setRequestMethod("GET");
					conn.connect();
				} catch (Exception e) {
				}
			}
		}).start();
	}

	public class JsOperation {
		/**
		 * Its own field, filled by the constructor, which hides the activity's field of the same
		 * name inside this class.
		 */
		Context hostContext;
		public JsOperation(Context context) {
			hostContext = context;
		}

		/** 广告响应事件**/
		@JavascriptInterface
		public void viewAd(String url, String urlHandler, String needUid,String adMoney) {
			Message msg = new Message();
			msg.obj = urlHandler;
			msg.what = 0;
			messageHandler.sendMessage(msg);
			Intent intent = new Intent();
			intent.setClass(hostContext, WebviewActivity.class);
			intent.putExtra("isAdDetail", true);
			intent.putExtra("loadurl", url);
			intent.putExtra("needUid", needUid);
			intent.putExtra("adMoney", adMoney);
			startActivityForResult(intent, 601);
		}

		/** 分享响应事件 **/
		@JavascriptInterface
		public void shareUrl(String title, String desc, String url, String imageUrl) {
			// The QQ listener handed over by the dialog is stored in iUiListener; the success and
			// failure callbacks do nothing.
			ShareDialog2 shareDialog = new ShareDialog2(WebviewActivity.this, WebviewActivity.this, title, desc, url, imageUrl);
			shareDialog.setListener(new ShareDialog2.ShareListener() {
				@Override
				public void failed() {
				}
				@Override
				public void sucess() {
				}

				@Override
				public void setIUiListener(com.tencent.tauth.IUiListener listener) {
					iUiListener = listener;
				}
			});
			shareDialog.show();
		}
		@JavascriptInterface
		public void shareEggUrl(String title, String desc, String url, String imageUrl) {
			final com.dalvario.widget.ShareDialog shareDialog = new com.dalvario.widget.ShareDialog(WebviewActivity.this, WebviewActivity.this, title, desc, url, imageUrl);
			shareDialog.setListener(new com.dalvario.widget.ShareDialog.ShareListener() {
				@Override
				public void onSuccess() {
					// After a completed share the server is told through UserApi.getEggsShare, and
					// only a successful reply makes the page run setShareResult; the dialog closes
					// right away without waiting for the reply.
					HttpRequest.request(UserApi.getEggsShare(), new ResponseCallback() {
						@Override
						public void onSuccess(int code, String message, Object response) {
							webView.loadUrl("javascript:setShareResult()");
						}

						@Override
						public void onFailure(int code, String message, Object response) {

						}

					});
					shareDialog.dismiss();
				}
				@Override
				public void onQqComplete(com.tencent.tauth.IUiListener listener) {
					iUiListener = listener;
				}
				@Override
				public void onCancel() {
				}
			});
			shareDialog.show();
		}

		/** 返回是否登陆 **/
		@JavascriptInterface
		public boolean getUserType() {
			// Gives the page the current login state from BaseApp.isLogin; geUserType below
			// returns the same value under a second name.
			return BaseApp.isLogin();
		}

		//普通js调用Android方法,只能调用有 @JavascriptInterface 注解的方法.
		@JavascriptInterface
		public void showBigImage(String imageUrl){

		}

		@JavascriptInterface
		public boolean isApp() {
			// Lets the page detect that it runs inside the app, because the method exists only on
			// this interface.
			return true;
		}

		/** 分享响应事件  new **/
		@JavascriptInterface
		public void shareUrlNew(String title, String desc, String url, String imageUrl) {
			ShareDialog2 shareDialog = new ShareDialog2(WebviewActivity.this, WebviewActivity.this, title, desc, url, imageUrl);
			shareDialog.setListener(new ShareDialog2.ShareListener() {
				@Override
				public void failed() {
				}
				@Override
				public void sucess() {
				}

				@Override
				public void setIUiListener(com.tencent.tauth.IUiListener listener) {
					iUiListener = listener;
				}
			});
		}

		/** 软件内容版本 **/
		@JavascriptInterface
		public int getAppType() {
			// Fixed value 1 reported to pages as the app type.
			return 1;
		}

		/** 发帖  **/
		@JavascriptInterface
		public void toTopic(int topicId){
			// Opens TopicStatusAcivity for the given topic id passed as "tid".
			Intent intent = new Intent();
			intent.setClass(hostContext, TopicStatusAcivity.class);
			intent.putExtra("tid", topicId);
			hostContext.startActivity(intent);
		}

		/** APP使用时间统计 **/
		@JavascriptInterface
		public int getAppUserLength() {
			// Today's app usage length as kept by BaseApp.
			return BaseApp.getInstance().getTodayAppUseLength();
		}

		/** APP版本号 **/
		@JavascriptInterface
		public String getAppVserion() {
			return DensityUtil.getVersionName();
		}

		/**
		 * 分享到朋友圈 二维码是Url
		 */
		@JavascriptInterface
		public void shareImgToWechatCircleForUrl(String imageUrl){
			new Thread(new Runnable() {
				@Override
				public void run() {
					// loadImageSync blocks until the image is fetched, so it runs on its own
					// thread, and the share itself is posted back to the WebView's thread.
					final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUrl); //加载二维码
					webView.post(new Runnable() {
						@Override
						public void run() {
							//弹出分享框
							WXShare wxShare = new WXShare(hostContext);
							wxShare.shareImage(bitmap, "", new WXShare.ShareResultListener() {
								@Override
								public void OnWXResult(int i, String s) {
								}
							});
						}
					});
				}
			}).start();
		}
		/**
		 * 分享到朋友圈 二维码是base64
		 */
		@JavascriptInterface
		public void shareImgToWechatCircleForBase64(final String base64){
			// The base64 variants decode the image on the calling thread and share at once, with
			// no network fetch.
			Bitmap bitmap = ImageUtils.base64ToBitmap(base64);
			WXShare wxShare = new WXShare(hostContext);
			wxShare.shareImage(bitmap, "", new WXShare.ShareResultListener() {
				@Override
				public void OnWXResult(int i, String s) {
				}
			});
		}

		/**
		 * 分享到微信 二维码是base64
		 */
		@JavascriptInterface
		public void shareImgToWechatForBase64(final String base64){
			Bitmap bitmap = ImageUtils.base64ToBitmap(base64);
			WXShare wxShare = new WXShare(hostContext);
			// The plain WeChat variants pass true to shareImageWithScene, while the moments
			// variants call shareImage.
			wxShare.shareImageWithScene(true,bitmap, "", new WXShare.ShareResultListener() {
				@Override
				public void OnWXResult(int i, String s) {
				}
			});
		}

		/**
		 * 分享到微信 二维码是Url
		 */
		@JavascriptInterface
		public void shareImgToWechatForUrl(String imageUrl){
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUrl); //加载二维码
					webView.post(new Runnable() {
						@Override
						public void run() {
							//弹出分享框
							WXShare wxShare = new WXShare(hostContext);
							wxShare.shareImageWithScene(true,bitmap, "", new WXShare.ShareResultListener() {
								@Override
								public void OnWXResult(int i, String s) {
								}
							});
						}
					});
				}
			}).start();
		}

		/**
		 * 分享到QQ
		 */
		@JavascriptInterface
		public void shareImgToQQForUrl(String imageUrl){
			new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUrl);//加载二维码
					// QqShareHelper takes a file path rather than a bitmap, so the image is first
					// saved at quality 100; passing true here targets QQ, and the Qzone variants
					// pass false.
					final String saveBitmapToSdcard = ImageUtils.saveBitmapWithQuality(bitmap, 100);
					webView.post(new Runnable() {
						@Override
						public void run() {
							//弹出分享框
							QqShareHelper qq = new QqShareHelper(hostContext, activity);
							qq.shareImage(activity, true, saveBitmapToSdcard, "");
						}
					});
				}
			}).start();

		}

		/**
		 * 分享到QQ 二维码是base64
		 */
		@JavascriptInterface
		public void shareImgToQQForBase64(final String base64){
			Bitmap bitmap = ImageUtils.base64ToBitmap(base64);
			String saveBitmapToSdcard = ImageUtils.saveBitmapWithQuality(bitmap, 100);
			// A null save path is replaced so shareImage never receives null.
			if (saveBitmapToSdcard == null) {
				saveBitmapToSdcard = "";
			}

			QqShareHelper qq = new QqShareHelper(hostContext, activity);
			qq.shareImage(activity, true, saveBitmapToSdcard, "");

		}

		/**
		 * 分享到QZONE
		 */
		@JavascriptInterface
		public void shareImgToQzoneForUrl(String imageUrl){
			new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUrl);//加载二维码
					final String saveBitmapToSdcard = ImageUtils.saveBitmapWithQuality(bitmap, 100);
					webView.post(new Runnable() {
						@Override
						public void run() {
							//弹出分享框
							QqShareHelper qq = new QqShareHelper(hostContext, activity);
							qq.shareImage(activity, false, saveBitmapToSdcard, "");
						}
					});
				}
			}).start();
		}

		/**
		 * 分享到QZONE 二维码是base64
		 */
		@JavascriptInterface
		public void shareImgToQzoneForBase64(final String base64){
			Bitmap bitmap = ImageUtils.base64ToBitmap(base64);
			String saveBitmapToSdcard = ImageUtils.saveBitmapWithQuality(bitmap, 100);
			if(saveBitmapToSdcard==null){
				saveBitmapToSdcard = "";
			}
			//弹出分享框
			QqShareHelper qq = new QqShareHelper(hostContext, activity);
			qq.shareImage(activity, false, saveBitmapToSdcard, "");

		}

		/**
		 * 下载二维码到SD卡 二维码是base64
		 */
		@JavascriptInterface
		public void downloadImgToSdFOrBase64(final String base64){
			final Bitmap bitmap = ImageUtils.base64ToBitmap(base64);
			// Saves the decoded image under /JJBDownLoadImage/ through saveBitmapAndScan and shows
			// the returned path in a toast.
			String url = ImageUtils.saveBitmapAndScan(bitmap, "/JJBDownLoadImage/");
			showShortToast(""+url+"");
		}

		/**
		 * 下载二维码到SD卡 二维码是Url
		 */
		@JavascriptInterface
		public void downloadImgToSdForUrl(String imageUrl) {
			// The URL version hands the whole download to ImageUtils.downloadImage, the same call
			// used by the long-press save option.
			ImageUtils.downloadImage(imageUrl);
		}
		/**
		 * 跳转登录
		 */
		@JavascriptInterface
		public void toLogingAct(){
			// Marks the login as coming from frontCoverActivity and pushes this page onto the task
			// stack before LoginActivity starts with LogingTYpe 2 for request 789.
			BaseApp.loginFrom = LoginFrom.frontCoverActivity;
			BaseApp.TaskActivityStackHolder.getStack().addActivity(WebviewActivity.this);
			Intent intent = new Intent(hostContext, LoginActivity.class);
			intent.putExtra("LogingTYpe", 2);
			startActivityForResult(intent,789);
		}

		/** 设置神策title点击事件  **/
		@JavascriptInterface
		public void setSaClickTitle(String saClickTile) {
			// The page chooses the click name, and headLayout is passed as the view the click is
			// tied to.
			SensorsTracker.trackClick(saClickTile,headLayout);
		}

		/** webView神策统计  **/
		@JavascriptInterface
		public void setSaTrack(String saTitle, String saExtraParams) {
			try {
				// saExtraParams must be JSON object text; malformed JSON prints the error and
				// sends no event.
				JSONObject mJsonObject = new JSONObject(saExtraParams);
				SensorsTracker.trackEvent(saTitle,mJsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		/**
		 * 分享宠物
		 */
		@JavascriptInterface
		public void sharePet(String url, String share_title, String share_desc, String icon, String successUrl) {
			// The success URL is saved first so onResume can load it when the user comes back; the
			// share URL is the given path appended to the h5 base from ServerSetting.
			sp.put("CutePetShareSuccessUrl",successUrl);
			Intent intent = new Intent(hostContext, ShareActivity.class);
			intent.putExtra("from_where", "");
			intent.putExtra("url", ServerSetting.url("h5", "http://api.develop.example/web/guide/cutepet/") + url);
			intent.putExtra("from_where", "");
			intent.putExtra("share_title", share_title);
			intent.putExtra("share_desc", share_desc);
			intent.putExtra("icon", icon);
			startActivity(intent);
		}

		/**
		 * 保存宠物页面地址
		 */
		@JavascriptInterface
		public void cutePetFinish(String url) {
			sp.put("CutePetUrl",url);
		}



		/**
		 * 跳转到打工贷入口
		 */
		@JavascriptInterface
		public void goDgd() {
			// For any status other than 1 it sets a flag, reports the click and opens
			// DgdEntranceActivity for request 500, whose 500 result starts the update flow; with
			// status 1 it selects bottom tab 1 on the repay screen and closes this page.
			if (stauts != 1) {
				sp.put("tv_right_found_job", true);
				UmActionClick("");
				Intent intent = new Intent();
				intent.getIntExtra("from", 2);
				intent.setClass(WebviewActivity.this.hostContext, DgdEntranceActivity.class);
				startActivityForResult(intent, 500);
			} else {
				FashionStatue.Builder().Repay_bottom_index = 1;
				finish();
			}
		}

		@JavascriptInterface
		public void finishWebAct() {
			finish();
		}
		/**
		 * 跳转到工资商城
		 */
		@JavascriptInterface
		public void toWagesMall(String url,boolean isNext){
			// Opens the wages mall in WebviewCreditActivity with the given URL and the isNext flag
			// stored as "isgGqcc".
			Intent intent = new Intent();
			intent.setClass(hostContext, WebviewCreditActivity.class);
			intent.putExtra("loadurl", url);
			intent.putExtra("isgGqcc", isNext);
			hostContext.startActivity(intent);
		}
		/** 发送信息 知道状态  **/
		public void sendInfoToJs(View view) {
			webView.loadUrl(ServerSetting.url("h5", "http://api1.example/index.php?m=G&c=H5"));
		}

		/**
		 * 获取登录后的用户信息
		 */
		@JavascriptInterface
		public String  getJjbUserId() {
			// Reads the stored account id, login time and check code, serializes them as a JSON
			// array in that order, and encrypts the text to hex with DesHexUtil; any failure
			// returns an empty string.
			try {
				String accountId = sp.get("jjbuserid", "");
				String loginTime = sp.get("jjblogintime", "");
				String code = sp.get("jjbcheckcode", "");
				ArrayList<String> uerArrry = new ArrayList<String>();
				uerArrry.add(accountId);
				uerArrry.add(loginTime);
				uerArrry.add(code);
				String userInfo = JsonUtil2.toJson(uerArrry);
				String result = DesHexUtil.encryptToHexWithKey(userInfo, "");
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}


		/** 编辑资料 **/
		@JavascriptInterface
		public void editInfo() {
			startActivity(SetIEditorialTwoActivity.class);
		}

		@JavascriptInterface
		public void refreshWebView() {
			// Reloads the current page on request from the page itself.
			webView.reload(); //刷新当前页面
		}

		@JavascriptInterface
		public void toPersonCenter(int accountId) {
			// Opens the personal center for the given account id passed as "uid".
			Intent intent = new Intent(WebviewActivity.this, PersionalCenterActivity.class);
			intent.putExtra("uid", accountId);
			WebviewActivity.this.startActivity(intent);
		}

		@JavascriptInterface
		public void shareData(int fragment_id) {
			// Opens the share dialog for the given fragment id.
			new ShareDialog(WebviewActivity.this, WebviewActivity.this, fragment_id).show();
		}

		@JavascriptInterface
		public void joinQQGroup(String json) {
			// Expects a JSON object with groupUin and key; optString turns a missing field into an
			// empty string, and the two values are joined without a separator, so "a" and "b" give
			// the URI "ab".
			if (!TextUtil.isEmpty(json)) {
				try {
					JSONObject obj = new JSONObject(json);
					if (obj != null) {
						String groupUin = obj.optString("groupUin");
						String key = obj.optString("key");
						Intent intent = new Intent();
						String url = groupUin + key;
						intent.setData(Uri.parse(url));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						try {
							// If no app can open the built URI, a toast says the version is
							// unsupported instead of letting the exception escape.
							activity.startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(activity, "当前版本不支持", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@JavascriptInterface
		public boolean geUserType() {
			return BaseApp.isLogin();
		}

	}
	
	public class MyWebChrome extends WebChromeClient {
		/**
		 * 处理js的alert事件
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Alerts become toasts, so a page's alert never shows a blocking dialog.
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			result.confirm();// 这里必须调用，否则页面会阻塞造成假死
			return true;
		}

		/**
		 * 处理HTML里的title
		 */
		@Override
		public void onReceivedTitle(WebView view, String title) {
			// The page's HTML title replaces the header text every time a new title arrives.
			titleView.setText(title);
		}

		/**
		 * 处理js的confirm事件
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		/**
		 * 处理js的prompt事件
		 */
		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}



		/**
		 * Every openFileChooser overload ends in the two-argument one, which keeps only the first
		 * callback until it is answered and then shows the camera or gallery dialog.
		 */
		public void openFileChooser( ValueCallback<Uri> callback ) {
			openFileChooser( callback, "" );
		}

		public void openFileChooser( ValueCallback<Uri> callback, String acceptType ) {
			if (uploadCallback != null) {
				return;
			}
			uploadCallback = callback;
			showPickDialog();
		}

		@Override
		public void openFileChooser(ValueCallback<android.net.Uri> callback, String acceptType, String capture) {
			openFileChooser(callback, acceptType);
		}

		@Override
		public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			// Only stores the multi-file callback; it is answered in onActivityResult for requests
			// 10000 and 10001, and returning true tells the WebView the app will answer it.
			WebviewActivity.this.filePathCallback = filePathCallback;
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 95 or more the bar is filled and hidden; below that it is shown again if needed,
			// so 40 shows the bar at 40 and 96 hides it.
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
	
	private class PageWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Starting a navigation hides any error layout left by an earlier failed load.
			errorLayout.setVisibility(View.INVISIBLE);
			return handleUrl(view, url);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// onPageStarted clears the failure flag, onReceivedError sets it and records the URL
			// for retry, and onPageFinished reads it; that order decides whether the error layout
			// or the WebView is shown.
			loadFailed=false;
			loadingLayout.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			loadFailed=true;
			retryUrl=failingUrl;
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			if(loadFailed){
				errorLayout.setVisibility(View.VISIBLE);
				view.setVisibility(View.INVISIBLE);
			}else{
				errorLayout.setVisibility(View.INVISIBLE);
				view.setVisibility(View.VISIBLE);
			}
			loadingLayout.setVisibility(View.INVISIBLE);
			super.onPageFinished(view, url);
		}
		
		/**
		 * Pages that AppConfig.isOutsidePage flags go to an external app; URLs containing
		 * openType=newNative open in a new instance of this activity; tel: URIs open the dialer;
		 * http and https return false so the WebView loads them itself; any other scheme is
		 * offered to the system, with errors only printed.
		 */
		public Boolean handleUrl(WebView view, String url) {
			Uri uri = Uri.parse(url);
			if (AppConfig.isOutsidePage(url, view.getUrl())) {
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				return true;
			}else if (uri.toString().contains("openType=newNative")) {
				 Intent intent = new Intent();
		            intent.putExtra("loadurl", url);
		            intent.setClass(WebviewActivity.this, WebviewActivity.class);
		            startActivity(intent);
				return true;
			}else if (url.startsWith("tel:")) {  
		        Intent intent = new Intent(Intent.ACTION_DIAL,uri);  
		        startActivity(intent);  
		        return true; 
		    }else {
				try {
					if (url.startsWith("http:") || url.startsWith("https:")) {
						return false;
					}
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}
		
	}
	private class DownloadStartListener implements DownloadListener{
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long mContentLength) {
			// Download saves into /otherapp on external storage, so that folder is created first.
			java.io.File downloadDir = new java.io.File(android.os.Environment.getExternalStorageDirectory().getPath() + "/otherapp");
			if(!downloadDir.exists())
				downloadDir.mkdirs();
			// Each download link is passed to the shared Download helper with a message saying the
			// client is downloading and will install once finished.
			downloader.download(
					url,"正在下载客户端,成功后将自动安装");
		}
	}

	@Override
	protected void onDestroy() {
		// Replacing the content view before the base teardown takes the WebView out of the window
		// before the activity is destroyed.
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}

	@Override
	protected int getLayoutID() {
		// The layout that must contain every view looked up in initViews.
		return R.layout.dgq_webview_activity;
	}
	
	
}
