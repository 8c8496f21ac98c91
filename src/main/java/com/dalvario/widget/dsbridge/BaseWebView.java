package com.dalvario.widget.dsbridge;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.dalvario.app.base.LoginFrom;
import com.dalvario.app.base.VersionUtil;
import com.dalvario.app.bindphone.view.BundPhoneActivity;
import com.dalvario.app.share.QqShareHelper;
import com.dalvario.app.invitationshare.AccountBindingActivity;
import com.dalvario.app.invitationshare.InvitationShareActivity;
import com.dalvario.app.invitationshare.WXBindWebViewActivity;
import com.dalvario.app.invitationshare.model.Withdrawals;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.callback.DataReceiver;
import com.dalvario.base.BaseApp;
import com.dalvario.common.bean.LoginResult;
import com.dalvario.common.rxutil2.rxpermissions.OnPermissionListener;
import com.dalvario.common.rxutil2.rxpermissions.PermissionPageUtils;
import com.dalvario.common.rxutil2.rxpermissions.RxPermissionsUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.device.DeviceTokenUtil;
import com.dalvario.device.util.DeviceIdentityUtil;
import com.dalvario.dgq.AlbumActivity;
import com.dalvario.dgq.WebviewCreditActivity;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.bindcompany.BindCompanyActivity;
import com.dalvario.dgq.bindcompany.model.BindCompanyBean;
import com.dalvario.dgq.httpclient.FileDownloader;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.lbs.location.LocationHelper;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.personalcenter.view.SetIEditorialTwoActivity;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.util.FileUtils;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.dgq.util.select.ImageItem;
import com.dalvario.dgq.util.select.ImageSelectHelper;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.dgq.wxapi.WXShare;
import com.dalvario.model.BindPhone;
import com.dalvario.model.CashUrl;
import com.dalvario.model.CdpFrom;
import com.dalvario.model.H5Location;
import com.dalvario.model.H5Result;
import com.dalvario.model.ShareWeb;
import com.dalvario.model.WxBind;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.real.util.LivenessUtil;
import com.dalvario.modules.dagongloan.real.view.LivenessActivity;
import com.dalvario.modules.factoryguide.comment.CdpCommentActivity;
import com.dalvario.modules.factoryguide.searchfactory.SearchFactoryActivity;
import com.dalvario.modules.factoryguide.searchfactory.model.FactoryBean;
import com.dalvario.modules.factoryguide.sharesalary.ShareSalaryActivity;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.finance.dagongloan.examine.view.ExamineActivity_new;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.MxActivity;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.SetUpUserPhoneInfoActivity;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.SetUpUserPhoneInfoTwoActivity;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;
import com.dalvario.retrofit.Result;
import com.dalvario.user.store.UserManager;
import com.dalvario.util.ApkDownloader;
import com.dalvario.util.DebugUtil;
import com.dalvario.util.DeviceInfoUtil;
import com.dalvario.util.InstalledAppCollector;
import com.dalvario.util.NotificationUtil;
import com.dalvario.util.SalaryBiz;
import com.dalvario.util.SensorsTracker;
import com.dalvario.util.ShareHelper;
import com.dalvario.util.rxutil2.task.RxTaskRunner;
import com.dalvario.util.rxutil2.task.AsyncTaskCallback;
import com.dalvario.util.rxutil2.task.UiTask;
import com.dalvario.widget.ChangDianPingDialog;
import com.dalvario.widget.ImagePreviewDialog;
import com.dalvario.widget.ShareDialog2;
import com.dalvario.widget.share.ShareDialog;
import com.dalvario.widget.share.ShareWebDialog;
import com.loopj.android.http.Base64;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenessdetection.bean.FaceIDDataStruct;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.IUiListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * webView
 */
public class BaseWebView extends DWebView {

    private Context context;
    private FragmentActivity activity;
    private WebSettings settings;
    private ProgressBar progressbar;
    private WebviewActivityListener webviewActivityListener;
    private Disposable disposable = null;

    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    List<ImageItem> imageItems = new ArrayList<>();
    private boolean needClearHistory = false;
    boolean playSuccess = false;

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (context instanceof FragmentActivity) {
            this.activity = (FragmentActivity) context;
        }
        initWebview();
    }

    public void setNeedClearHistory(boolean needClearHistory) {
        this.needClearHistory = needClearHistory;
    }

    public void disposeRxjava() {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        if (EventBus.getDefault() != null && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private CompletionHandler completionHandler;

    public void setCompletionHandler(CompletionHandler completionHandler) {
        this.completionHandler = completionHandler;
    }

    public BaseWebView(Context context) {
        this(context, null);
    }

    public void setWebviewActivityListener(WebviewActivityListener webviewActivityListener) {
        this.webviewActivityListener = webviewActivityListener;
    }

    public <T> void callHandler(String handlerName) {
        callHandler(handlerName, null, null);
    }

    public interface WebviewActivityListener {
        void finishWebAct();

        void setIUiListener(IUiListener uiListener);

        void setTitle(String str);

        void OnError();

        void onPageLoadFinish(String path);

        void setTitleStyle(Object dataStr);

        WebResourceResponse shouldInterceptRequest(WebView view, String url);

        void scanIDcard(CompletionHandler<JSONObject> handler);
    }

    public void initWebview() {
        EventBus.getDefault().register(this);
        settings = this.getSettings();
        String userAgent = settings.getUserAgentString() + ";_android{\"version\":\"" + DensityUtil.getVersionName() + "\"}_android";
        settings.setUserAgentString(userAgent);
        //dsbridge相关
        this.setWebContentsDebuggingEnabled(DebugUtil.isDebug());
        addJavascriptObject(new JsApi(), null);
        addJavascriptObject(new JsEchoApi(), "echo");
        this.setWebViewClient(new MyWebViewClient());
        this.setWebChromeClient(new MyWebChrome());
        this.setDownloadListener(new MyWebViewDownLoadListener());
        initPorgress();
    }

    //下载
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (TextUtil.isEmpty(url)) return;
            RxPermissionsUtil.get().init(activity)
                    .requestWriteStorage(new OnPermissionListener() {
                        @Override
                        public void onSuccess() {
                            ApkDownloader.getInstance().download(context, url, true);
                        }

                        @Override
                        public void onRefuse() {
                            BaseApp.showToast("请开启权限");
                        }

                        @Override
                        public void onNext() {
                            BaseApp.showToast("请开启权限");
                        }
                    });
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            super.doUpdateVisitedHistory(webView, url, isReload);
            if (needClearHistory) {
                needClearHistory = false;
                clearHistory();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            return shouldOverrideUrlLoadingDgq(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressbar.getVisibility() != View.GONE) {
                progressbar.setVisibility(GONE);
            }
            if (webviewActivityListener != null) {
                webviewActivityListener.onPageLoadFinish(url);
            }
            if (DebugUtil.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                evaluateJavascript("(function() {" +
                        "var script = document.createElement('script');" +
                        "script.type = 'text/javascript';" +
                        "script.src = 'https://xteko.blob.core.windows.net/neo/eruda-loader.js';" +
                        "document.body.appendChild(script);" +
                        "})();", null);
            }
        }

        public Boolean shouldOverrideUrlLoadingDgq(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (AppConfig.isOutsidePage(url, view.getUrl())) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return true;
            } else if (uri.toString().contains("openType=newNative")) {
                Intent newIntent = new Intent();
                newIntent.putExtra("loadurl", url);
                newIntent.setClass(context, WhiteWebviewActivity.class);
                context.startActivity(newIntent);
                return true;
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                context.startActivity(intent);
                return true;
            } else {
                try {
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        return false;
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (webviewActivityListener != null)
                webviewActivityListener.OnError();
        }


        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return shouldInterceptRequest(view, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (webviewActivityListener != null) {
                WebResourceResponse response = webviewActivityListener.shouldInterceptRequest(view, url);
                return response;
            }
            return super.shouldInterceptRequest(view, url);
        }
    }


    public class MyWebChrome extends WebChromeClient {

        //标题
        @Override
        public void onReceivedTitle(WebView webView, String titleStr) {
            if (webviewActivityListener != null) {
                webviewActivityListener.setTitle(titleStr);
            }
        }

        //重写JavaScript的alert方法
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }


        //扩展浏览器上传文件
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            if (mUploadMessage != null) return;
            mUploadMessage = uploadMsg;
            selectImage();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;
            selectImage();
            return true;
        }


        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            if (newProgress >= 95) {//加载完毕进度条消失
                progressbar.setProgress(newProgress);
                progressbar.setVisibility(GONE);
            } else {//更新进度
                if (progressbar.getVisibility() == GONE)
                    progressbar.setVisibility(VISIBLE);
                progressbar.setProgress(newProgress);
            }
        }
    }

    private void selectImage() {
        RxPermissionsUtil.get().init(activity).requestWriteStorage(new OnPermissionListener() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent();
                intent.setClass(context, AlbumActivity.class); //开启相册
                intent.putExtra("maxPic", 1);
                BaseApp.setPubOnActicityResult(new DataReceiver() {
                    @Override
                    public void onReceived(final Object data) {
                        RxTaskRunner.runOnUi(new UiTask<Object>(data) {
                            @Override
                            public void doInUIThread(Object data) {
                                if (data != null && "confim".equals(String.valueOf(data))) {
                                    imageItems.clear();
                                    imageItems.addAll(ImageSelectHelper.selectedImages);
                                    ImageSelectHelper.selectedImages.clear();
                                    if (imageItems != null && imageItems.size() > 0) {
                                        String picPath = imageItems.get(0).getImagePath();
                                        if (uploadMessageAboveL != null) {
                                            if (picPath != null) {
                                                Uri[] result = {Uri.parse(picPath)};
                                                uploadMessageAboveL.onReceiveValue(result);
                                                uploadMessageAboveL = null;
                                            }
                                        } else {
                                            if (mUploadMessage != null) {
                                                Uri result = Uri.parse(picPath);
                                                mUploadMessage.onReceiveValue(result);
                                                mUploadMessage = null;
                                            }
                                        }
                                    } else {
                                        if (uploadMessageAboveL != null) {
                                            uploadMessageAboveL.onReceiveValue(null);
                                            uploadMessageAboveL = null;
                                        }
                                        if (mUploadMessage != null) {
                                            mUploadMessage.onReceiveValue(null);
                                            mUploadMessage = null;
                                        }
                                    }
                                } else {
                                    if (uploadMessageAboveL != null) {
                                        uploadMessageAboveL.onReceiveValue(null);
                                        uploadMessageAboveL = null;
                                    }
                                    if (mUploadMessage != null) {
                                        mUploadMessage.onReceiveValue(null);
                                        mUploadMessage = null;
                                    }
                                }

                            }
                        });
                    }
                });
                context.startActivity(intent);
            }

            @Override
            public void onRefuse() {
                BaseApp.showToast("授权后才能使用此功能");
                PermissionPageUtils.GoToSetting(activity);
            }

            @Override
            public void onNext() {
                BaseApp.showToast("授权后才能使用此功能");
            }
        });


    }

    private void initPorgress() {
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 8, 0, 0));
        Drawable drawable = context.getResources().getDrawable(com.dalvario.app.R.drawable.progress_bar_states);
        progressbar.setProgressDrawable(drawable);
        progressbar.setMax(100);
        this.addView(progressbar);
    }

    public void toAppCash(final String type) {
        final LcLoadingDialog lcDialog = new LcLoadingDialog(context);
        lcDialog.show("正在加载", true);
        SalaryBiz.getInstance(context).getWithdrawLimit(type, new SalaryBiz.ApiCallback() {
            @Override
            public void onSuccess(Result mResult) {
                lcDialog.dismiss();
                Object result = mResult.getResults();
                if (result != null && result instanceof CashUrl) {
                    CashUrl cashUrl = (CashUrl) result;
                    if (!TextUtil.isEmpty(cashUrl.to_cash_url)) {
                        String jumpUrl = cashUrl.to_cash_url + "+userInfo=" + BaseApp.getInstance().getJjbUserId();
                        jumpH5(jumpUrl);
                    }
                }
            }

            @Override
            public void onFailure(int code, String tips) {
                lcDialog.dismiss();
                if (code == 2000) {//未绑定手机号
                    jumpBindPhone(type);
                } else if (code == 2001) {//未绑定微信
                    jumpBindWeiXin(type);
                } else if (code == 2002) {//未关注公众号
                    jumpFollowGuide(WEIXIN_FOLLOW_TWO_STEP);
                } else if (code == 2003) {//未绑定支付宝
                    jumpBindAlipay(type);
                } else if (code == 2004) {//未关注生活号
                    jumpFollowGuide(ALIPAY_FOLLOW_TWO_STEP);
                } else {
                    BaseApp.showToast(tips);
                }
            }
        });
    }

    private final static String WEIXIN_FOLLOW_TWO_STEP = "/hongbao/wx/wx.html?userInfo=" + BaseApp.getInstance().getJjbUserId();
    private final static String ALIPAY_FOLLOW_TWO_STEP = "/hongbao/alipay/alipay.html?userInfo=" + BaseApp.getInstance().getJjbUserId();

    public void jumpBindWeiXin(final String type) {
        BaseApp.startActForResult(AccountBindingActivity.class, context, "wx_pay", "bind_type", new DataReceiver() {
            @Override
            public void onReceived(Object data) {
                if (data == null) return;
                if (data instanceof WxBind) {
                    toAppCash(type);
                }
            }
        });

    }

    public void jumpBindAlipay(final String type) {
        BaseApp.startActForResult(AccountBindingActivity.class, context, "ali_pay", "bind_type", new DataReceiver() {
            @Override
            public void onReceived(Object data) {
                if (data == null) return;
                if (data instanceof WxBind) {
                    toAppCash(type);
                }
            }
        });

    }


    public void jumpFollowGuide(String PATH) {
        Intent mIntent = new Intent(context, WXBindWebViewActivity.class);
        mIntent.putExtra("loadurl", AppConfig.resolveH5Host() + PATH);
        context.startActivity(mIntent);
    }


    /**
     * 跳转到绑定手机号界面
     */
    public void jumpBindPhone(final String type) {
        new CAlterDialog(context).showTypedMessageWithCancel(0,
                "提现需要绑定您的手机号\n是否去绑定？", "去绑定", "取消", new CAlterDialog.ResultCallback() {
                    @Override
                    public void onAlterResult(int btn) {
                        switch (btn) {
                            case 0:
                                SensorsTracker.trackClick("wxhb-绑手机弹窗-绑定");
                                BaseApp.startActForResult(BundPhoneActivity.class, context, 3, "PostEvtentBus", new DataReceiver() {
                                    @Override
                                    public void onReceived(Object data) {
                                        if (data == null) return;
                                        if (data instanceof BindPhone) {
                                            BindPhone bindPhone = (BindPhone) data;
                                            if (bindPhone.type == 3) {
                                                toAppCash(type);
                                            }
                                        }
                                    }
                                });
                                break;
                            case -1:
                                SensorsTracker.trackClick("wxhb-绑手机弹窗-取消绑定");
                                break;
                        }
                    }
                });
    }

    public void jumpH5(String jumpUrl) {
        Intent mIntent = new Intent(context, WhiteWebviewActivity.class);
        mIntent.putExtra("loadurl", jumpUrl);
        context.startActivity(mIntent);
    }


    private void toSearchFactoryForApp(final int from) {
        if (!BaseApp.isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            CdpFrom cdpFrom = new CdpFrom();
            cdpFrom.from = from;
            cdpFrom.source = 1;
            BaseApp.startActForResult(SearchFactoryActivity.class, context, cdpFrom, "cdp_from", new DataReceiver() {
                @Override
                public void onReceived(Object data) {
                }
            });
        }
    }

    //eventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishWebView(BindCompanyBean bindCompanyBean) {
        if (webviewActivityListener != null) {
            webviewActivityListener.finishWebAct();
        }
    }

    //eventBus 通知h5
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitH5(H5Result mH5Result) {
        if (mH5Result != null) {
            toH5Result(mH5Result.status);
        } else {
            toH5Result(0);
        }
    }

    //eventBus 通知h5
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginResultToH5(LoginResult mH5Result) {
        if (mH5Result != null) {
            toH5Result(mH5Result.status);
        } else {
            toH5Result(0);
        }
    }


    public void toH5Result(int status) {

        if (completionHandler != null) {
            completionHandler.complete("" + status);
            completionHandler = null;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposeRxjava();
    }

    class JsEchoApi {
        //Asynchronous method
        @JavascriptInterface
        public void asyn(Object arg, CompletionHandler<Object> handler) {
            handler.complete(arg);
        }

        //Synchronous method
        @JavascriptInterface
        public Object syn(Object arg) throws JSONException {
            return arg;
        }
    }


    class JsApi {

        @JavascriptInterface
        public void getJjbUserId(Object obj, CompletionHandler<String> handler) {
            handler.complete(BaseApp.getInstance().getJjbUserId());
        }

        /**
         * 获取经纬度
         */
        @JavascriptInterface
        public void getGeography(Object obj, final CompletionHandler<String> handler) {
            RxTaskRunner.runOnUi(new UiTask<String>("") {
                @Override
                public void doInUIThread(String data2) {
                    RxPermissionsUtil.get().init(activity)
                            .requestEach(new OnPermissionListener() {
                                         @Override
                                         public void onSuccess() {
                                             new LocationHelper(1, new LocationHelper.LocationCallback() {
                                                 @Override
                                                 public void OnLBSResult(int status, final String BDlat, final String BDlng, final String BDcity, final String BDaddress) {
                                                     post(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             H5Location h5Location = new H5Location();
                                                             h5Location.lat = BDlat;
                                                             h5Location.lon = BDlng;
                                                             h5Location.city = BDcity;
                                                             h5Location.addr = BDaddress;
                                                             h5Location.errorCode = 0;
                                                             handler.complete(JsonUtil2.toJson(h5Location));
                                                         }
                                                     });

                                                 }
                                             }).start();
                                         }

                                         @Override
                                         public void onRefuse() {
                                             H5Location h5Location = new H5Location();
                                             h5Location.lat = "";
                                             h5Location.lon = "";
                                             h5Location.city = "";
                                             h5Location.addr = "";
                                             h5Location.errorCode = -2;
                                             handler.complete(JsonUtil2.toJson(h5Location));
                                         }

                                         @Override
                                         public void onNext() {
                                             H5Location h5Location = new H5Location();
                                             h5Location.lat = "";
                                             h5Location.lon = "";
                                             h5Location.city = "";
                                             h5Location.addr = "";
                                             h5Location.errorCode = -1;
                                             handler.complete(JsonUtil2.toJson(h5Location));
                                         }
                                     }
                                    , Manifest.permission.ACCESS_COARSE_LOCATION);
                }
            });
        }

        @JavascriptInterface
        public void isApp(Object obj, CompletionHandler<String> handler) {
            handler.complete("true");
        }

        @JavascriptInterface
        public void getAppType(Object obj, CompletionHandler<String> handler) {
            handler.complete("1");
        }


        @JavascriptInterface
        public void getUserType(Object obj, CompletionHandler<String> handler) {
            handler.complete(BaseApp.isLogin() ? "1" : "0");
        }

        @JavascriptInterface
        public void getAPPList(Object obj, CompletionHandler<String> handler) {
            handler.complete(InstalledAppCollector.getInstalledAppsJson(activity));
        }

        @JavascriptInterface
        public void shareUrlNew(Object sourcObj, final CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(sourcObj) {
                @Override
                public void doInUIThread(Object data) {
                    try {
                        JSONObject object = new JSONObject(String.valueOf(data));
                        ShareWeb shareWeb = JsonUtil2.parseObject(object, ShareWeb.class);
                        ShareDialog2 shareDialog2 = new ShareDialog2(getContext(), activity, shareWeb.url,
                                shareWeb.share_title, shareWeb.share_desc, shareWeb.icon);
                        shareDialog2.setListener(new ShareDialog2.ShareListener() {
                            @Override
                            public void sucess() {
                                handler.complete("1");
                            }

                            @Override
                            public void failed() {
                                handler.complete("0");
                            }

                            @Override
                            public void setIUiListener(IUiListener mUiListener) {
                                if (webviewActivityListener != null)
                                    webviewActivityListener.setIUiListener(mUiListener);
                            }
                        });
                        shareDialog2.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @JavascriptInterface
        public void shareUrl(Object sourcObj, final CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(sourcObj) {
                @Override
                public void doInUIThread(Object data) {
                    try {
                        JSONObject object = new JSONObject(String.valueOf(data));
                        ShareWeb shareWeb = JsonUtil2.parseObject(object, ShareWeb.class);
                        ShareDialog2 shareDialog2 = new ShareDialog2(context, activity, shareWeb.url,
                                shareWeb.share_title, shareWeb.share_desc, shareWeb.icon);
                        shareDialog2.setListener(new ShareDialog2.ShareListener() {
                            @Override
                            public void sucess() {
                                handler.complete("1");
                            }

                            @Override
                            public void failed() {
                                handler.complete("0");
                            }

                            @Override
                            public void setIUiListener(IUiListener mUiListener) {
                                if (webviewActivityListener != null)
                                    webviewActivityListener.setIUiListener(mUiListener);
                            }
                        });
                        shareDialog2.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void setSensorsTrack(Object sourcObj, CompletionHandler<String> handler) {
            try {
                JSONObject jsonObject = new JSONObject(String.valueOf(sourcObj));
                String viewName = jsonObject.getString("viewName");
                String properties = jsonObject.getString("properties");
                JSONObject objectProperties = new JSONObject(properties);
                SensorsTracker.trackEvent(viewName, objectProperties);
                handler.complete();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void setSensorsPoint(Object sourcObj, CompletionHandler<String> handler) {
            SensorsTracker.trackClick(String.valueOf(sourcObj));
            handler.complete();
        }


        @JavascriptInterface
        public void toTopic(Object sourcObj, final CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(sourcObj) {
                @Override
                public void doInUIThread(Object data) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(context, PostListActivity.class);
                    mIntent.putExtra("tid", Integer.valueOf(String.valueOf(data)));
                    context.startActivity(mIntent);
                    handler.complete();
                }
            });

        }

        @JavascriptInterface
        public void toPersonCenter(Object sourcObj, final CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(sourcObj) {
                @Override
                public void doInUIThread(Object data) {
                    Intent mIntent = new Intent(context, PersionalCenterActivity.class);
                    mIntent.putExtra("uid",Integer.valueOf(String.valueOf(data)));
                    context.startActivity(mIntent);
                    handler.complete();
                }
            });

        }

        @JavascriptInterface
        public void shareData(Object sourcObj, final CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(sourcObj) {
                @Override
                public void doInUIThread(Object data) {
                    ShareDialog shareDialog = new ShareDialog(context, activity, Integer.valueOf(String.valueOf(data)));
                    shareDialog.show();
                    handler.complete();
                }
            });

        }

        /**
         * 今日使用时长
         */
        @JavascriptInterface
        public void getAppUserLength(Object sourcObj, final CompletionHandler<String> handler) {
            handler.complete(BaseApp.getInstance().getTodayAppUseLength() + "");
        }

        @JavascriptInterface
        public void getAppVserion(Object sourcObj, final CompletionHandler<String> handler) {
            handler.complete(DensityUtil.getVersionName());
        }

        @JavascriptInterface
        public void shareImgToWechatCircleForUrl(final Object sourcObj, final CompletionHandler<String> handler) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bmp = ImageLoader.getInstance().loadImageSync(String.valueOf(sourcObj));
                    post(new Runnable() {
                        @Override
                        public void run() {
                            WXShare wxShare = new WXShare(context);
                            wxShare.shareImage(bmp, "", new WXShare.ShareResultListener() {
                                @Override
                                public void OnWXResult(int state, String msg) {

                                }
                            });
                        }
                    });
                }
            }).start();


        }

        @JavascriptInterface
        public void shareImgToWechatCircleForBase64(Object sourcObj, final CompletionHandler<String> handler) {
            Bitmap bitmap = ImageUtils.base64ToBitmap(String.valueOf(sourcObj));
            WXShare wxShare = new WXShare(context);
            wxShare.shareImage(bitmap, "", new WXShare.ShareResultListener() {
                @Override
                public void OnWXResult(int state, String msg) {

                }
            });


        }

        @JavascriptInterface
        public void shareImgToWechatForBase64(Object sourcObj, final CompletionHandler<String> handler) {
            Bitmap bitmap = ImageUtils.base64ToBitmap(String.valueOf(sourcObj));
            WXShare wxShare = new WXShare(context);
            wxShare.shareImageWithScene(true, bitmap, "", new WXShare.ShareResultListener() {
                @Override
                public void OnWXResult(int state, String msg) {

                }
            });
        }

        @JavascriptInterface
        public void shareImgToWechatForUrl(final Object sourcObj, final CompletionHandler<String> handler) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(String.valueOf(sourcObj));
                    post(new Runnable() {
                        @Override
                        public void run() {
                            WXShare wxShare = new WXShare(context);
                            wxShare.shareImageWithScene(true, bitmap, "", new WXShare.ShareResultListener() {
                                @Override
                                public void OnWXResult(int state, String msg) {

                                }
                            });
                        }
                    });
                }
            }).start();

        }

        @JavascriptInterface
        public void shareImgToQQForUrl(final Object sourcObj, final CompletionHandler<String> handler) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(String.valueOf(sourcObj));
                    final String bitPath = ImageUtils.saveBitmapWithQuality(bitmap, 100);
                    post(new Runnable() {
                        @Override
                        public void run() {

                            new QqShareHelper(context, activity).shareImage(activity, true, bitPath, "");
                        }
                    });
                }
            }).start();

        }

        @JavascriptInterface
        public void shareImgToQQForBase64(Object sourcObj, final CompletionHandler<String> handler) {
            Bitmap bitmap = ImageUtils.base64ToBitmap(String.valueOf(sourcObj));
            String bitPath = ImageUtils.saveBitmapWithQuality(bitmap, 100);
            if (bitPath == null) {
                bitPath = "";
            }
            new QqShareHelper(context, activity).shareImage((Activity) context, true, bitPath, "");
        }

        @JavascriptInterface
        public void shareImgToQzoneForUrl(final Object sourcObj, final CompletionHandler<String> handler) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(String.valueOf(sourcObj));
                    final String bitPath = ImageUtils.saveBitmapWithQuality(bitmap, 100);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            new QqShareHelper(context, activity).shareImage((Activity) context, false, bitPath, "");
                        }
                    });
                }
            }).start();

        }


        @JavascriptInterface
        public void shareImgToQzoneForBase64(Object sourcObj, final CompletionHandler<String> handler) {
            Bitmap bitmap = ImageUtils.base64ToBitmap(String.valueOf(sourcObj));
            String bitPath = ImageUtils.saveBitmapWithQuality(bitmap, 100);
            if (bitPath == null) {
                bitPath = "";
            }

            new QqShareHelper(context, activity).shareImage(activity, false, bitPath, "");
        }

        @JavascriptInterface
        public void downloadImgToSdFOrBase64(Object sourcObj, final CompletionHandler<String> handler) {
            Bitmap bitmap = ImageUtils.base64ToBitmap(String.valueOf(sourcObj));
            ImageUtils.saveBitmapAndScan(bitmap, "/JJBDownLoadImage/");
        }

        @JavascriptInterface
        public void downloadImgToSdForUrl(Object sourcObj, final CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(sourcObj) {
                @Override
                public void doInUIThread(Object data) {
                    ImageUtils.downloadImage(String.valueOf(data));
                }
            });
        }


        @JavascriptInterface
        public void showBrowserImage(Object data, final CompletionHandler<String> handler) {

            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(data) {
                @Override
                public void doInUIThread(Object data) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        JSONArray jsonArray = jsonObject.getJSONArray("url");
                        int pos = jsonObject.getInt("pos");
                        List<String> urls = new ArrayList<String>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            urls.add(jsonArray.get(i).toString());
                        }
                        new ImagePreviewDialog(context, urls, pos).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void getModel(Object data, final CompletionHandler<String> handler) {
            handler.complete(android.os.Build.MODEL);
        }


        /**
         * 复制到剪贴板
         */
        @JavascriptInterface
        public void copyText(Object data, CompletionHandler<String> handler) {

            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(data) {
                @Override
                public void doInUIThread(Object data) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(String.valueOf(data));
                    Toast.makeText(context, data + "已复制到剪切板", Toast.LENGTH_SHORT).show();
                }
            });

        }


        @JavascriptInterface
        public void copyTextToWx(Object data, CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(data) {
                @Override
                public void doInUIThread(Object data) {
                    if (DensityUtil.isAppInstalled("com.tencent.mm")) {
                        Intent mIntent = new Intent();
                        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        mIntent.setAction(Intent.ACTION_MAIN);
                        mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mIntent.setComponent(comp);
                        context.startActivity(mIntent);

                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(String.valueOf(data));
                        Toast.makeText(context, data + "已复制到剪切板", Toast.LENGTH_SHORT).show();
                    } else {
                        BaseApp.showToast("您未安装微信");
                    }

                }
            });


        }

        @JavascriptInterface
        public void copyTextToAlipay(Object data, CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(data) {
                @Override
                public void doInUIThread(Object data) {
                    if (DensityUtil.isAppInstalled("com.eg.android.AlipayGphone")) {
                        Intent mIntent = BaseApp.getAppContext().getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
                        context.startActivity(mIntent);
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(String.valueOf(data));
                        Toast.makeText(context, data + "已复制到剪切板", Toast.LENGTH_SHORT).show();
                    } else {
                        BaseApp.showToast("您未安装支付宝");
                    }
                }
            });
        }

        @JavascriptInterface
        public void withdrawalsSuccess(Object data, CompletionHandler<String> handler) {
            EventBus.getDefault().post(new Withdrawals(true));
        }

        @JavascriptInterface
        public void finishWebAct(Object data, CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(data) {
                @Override
                public void doInUIThread(Object data) {
                    if (webviewActivityListener != null) {
                        webviewActivityListener.finishWebAct();
                    }
                }
            });

        }

        @JavascriptInterface
        public void setTokenFromH5(Object data, CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(data) {
                @Override
                public void doInUIThread(Object data) {
                    BaseApp.getInstance().setToken(String.valueOf(data));
                }
            });
        }

        @JavascriptInterface
        public void getTokenToH5(Object data, CompletionHandler<String> handler) {
            handler.complete(BaseApp.getInstance().getToken());
        }


        @JavascriptInterface
        public void showCommentComponent(Object data, CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(data) {
                @Override
                public void doInUIThread(Object data) {
                    try {
                        ChangDianPingDialog changDianPingDialog = new ChangDianPingDialog(context);
                        changDianPingDialog.setCanceledOnTouchOutside(true);
                        changDianPingDialog.setListener(new ChangDianPingDialog.DianPingListener() {
                            @Override
                            public void onDianPingClick() {
                                toSearchFactoryForApp(2);
                            }

                            @Override
                            public void onShareSalaryClick() {
                                toSearchFactoryForApp(3);
                            }
                        }).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }


        /**
         * 跳转到第二个webviewActivity
         * url: 跳转地址
         */
        @JavascriptInterface
        public void openNewNative(Object data, CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(data) {
                @Override
                public void doInUIThread(Object data) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        String url = jsonObject.getString("url");
                        Intent newIntent = new Intent();
                        newIntent.putExtra("loadurl", url);
                        newIntent.setClass(context, WhiteWebviewActivity.class);
                        context.startActivity(newIntent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        }


        @JavascriptInterface
        public void setTitleStyle(Object data, CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(data) {
                @Override
                public void doInUIThread(Object data) {
                    if (webviewActivityListener != null) {
                        webviewActivityListener.setTitleStyle(data);
                    }
                }
            });

        }


        /**
         * 芝麻授权回调
         */
        @JavascriptInterface
        public void zhimaResults(Object sourc, final CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(sourc) {
                @Override
                public void doInUIThread(Object data) {
                    try {
                        if (!TextUtil.isEmpty(String.valueOf(data))) {
                            JSONObject object = new JSONObject(String.valueOf(data));
                            int errorCode = object.optInt("errorCode");
                            if (errorCode == 0) {
                                int status = object.optInt("status");
                                OrderNumber orderNumber = OrderNumberCache.loadOrderNumber();
                                try {
                                    SalaryBiz.getInstance(context).queryZhima(orderNumber.id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (status == 159) {
                                    Intent intent = new Intent(context, SetUpUserPhoneInfoTwoActivity.class);
                                    intent.putExtra("mobile", orderNumber.mobile);
                                    context.startActivity(intent);
                                } else {
                                    int carrierSwitch = object.optInt("carrierSwitch");
                                    String carrierUrl = object.optString("carrierUrl");
                                    if (carrierSwitch == 2) {
                                        Intent intent = new Intent(context, MxActivity.class);
                                        intent.putExtra("loadurl", carrierUrl);
                                        context.startActivity(intent);
                                        BaseApp.ActivityStack.getInstance().finishAll();
                                    } else {

                                        Intent intent = new Intent();
                                        intent.setClass(context, SetUpUserPhoneInfoActivity.class);
                                        intent.putExtra("isFromUserInfo", true);
                                        context.startActivity(intent);
                                    }

                                }
                                BaseApp.ActivityStack.getInstance().finishAll();
                                if (webviewActivityListener != null) {
                                    webviewActivityListener.finishWebAct();
                                }

                            } else {
                                String errorStr = object.getString("errorStr");
                                Toast.makeText(context, "" + errorStr, Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }


        /**
         * 去点评
         */
        @JavascriptInterface
        public void toComment(Object sourc, final CompletionHandler<String> handler) {
            setCompletionHandler(handler);
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(sourc) {
                @Override
                public void doInUIThread(Object data) {
                    if (BaseApp.isLogin()) {
                        BaseApp.startActForResult(CdpCommentActivity.class, context, JsonUtil2.parseObject(String.valueOf(data), FactoryBean.class), "cdpcompany", new DataReceiver() {
                            @Override
                            public void onReceived(Object data) {

                            }
                        });
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }

        /**
         * 去分享
         */
        @JavascriptInterface
        public void toShareSalary(Object sourc, final CompletionHandler<String> handler) {
            setCompletionHandler(handler);
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(sourc) {
                @Override
                public void doInUIThread(Object data) {
                    if (BaseApp.isLogin()) {
                        BaseApp.startActForResult(ShareSalaryActivity.class, context, JsonUtil2.parseObject(String.valueOf(data), FactoryBean.class), "cdpcompany", new DataReceiver() {
                            @Override
                            public void onReceived(Object data) {

                            }
                        });
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }

        /**
         * 搜索工厂
         */
        @JavascriptInterface
        public void toSearchFactory(Object sourc, final CompletionHandler<String> handler) {
            setCompletionHandler(handler);
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(sourc) {
                @Override
                public void doInUIThread(Object data) {
                    try {
                        if (!TextUtil.isEmpty(String.valueOf(data))) {
                            JSONObject object = new JSONObject(String.valueOf(data));
                            final CdpFrom cdpFrom = JsonUtil2.parseObject(object, CdpFrom.class);
                            if (cdpFrom.from == 2 || cdpFrom.from == 3) {
                                if (BaseApp.isLogin()) {
                                    BaseApp.startActForResult(SearchFactoryActivity.class, context, cdpFrom, "cdp_from", new DataReceiver() {
                                        @Override
                                        public void onReceived(Object data) {

                                        }
                                    });

                                } else {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                }

                            } else {
                                BaseApp.startActForResult(SearchFactoryActivity.class, context, cdpFrom, "cdp_from", new DataReceiver() {
                                    @Override
                                    public void onReceived(Object data) {

                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        }


        @JavascriptInterface
        public void toMyFactory(Object sourc, final CompletionHandler<String> handler) {
            setCompletionHandler(handler);
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(sourc) {
                @Override
                public void doInUIThread(Object data) {
                    try {
                        if (BaseApp.isLogin()) {
                            if (data != null) {
                                JSONObject object = new JSONObject(String.valueOf(data));
                                boolean is_bind = object.optBoolean("is_bind");
                                Intent itent = new Intent(context, BindCompanyActivity.class);
                                itent.putExtra("is_bind", is_bind);
                                context.startActivity(itent);
                            }
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        }


        @JavascriptInterface
        public void toLogingAct(Object sourc, final CompletionHandler<String> handler) {
            setCompletionHandler(handler);
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(sourc) {
                @Override
                public void doInUIThread(Object data) {
                    if (!BaseApp.isLogin()) {
                        try {
                            JSONObject object = new JSONObject(String.valueOf(data));
                            int type = object.getInt("type");
                            if (type == 1) {
                                BaseApp.loginFrom = LoginFrom.frontCoverActivity;
                            }
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("LogingTYpe", 2);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            BaseApp.loginFrom = LoginFrom.frontCoverActivity;
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("LogingTYpe", 2);
                            context.startActivity(intent);
                        }

                    }
                }
            });
        }

        @JavascriptInterface
        public void shareWeb(Object sourc, final CompletionHandler<String> handler) {
            setCompletionHandler(handler);
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(sourc) {
                @Override
                public void doInUIThread(Object data) {
                    ShareWebDialog mShareWebDialog = new ShareWebDialog(context, activity, String.valueOf(data));
                    mShareWebDialog.setCallback(new ShareWebDialog.ShareCallback() {
                        @Override
                        public void onSucess() {
                            H5Result mH5Result = new H5Result();
                            mH5Result.status = 1;
                            EventBus.getDefault().post(mH5Result);
                        }

                        @Override
                        public void setIUiListener(IUiListener mUiListener) {
                            if (webviewActivityListener != null)
                                webviewActivityListener.setIUiListener(mUiListener);
                        }
                    }).show();

                }
            });
        }


        /**
         * 魔蝎回调
         */
        @JavascriptInterface
        public void mxResults(Object sourc, final CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(sourc) {
                @Override
                public void doInUIThread(Object data) {
                    if (!TextUtil.isEmpty(String.valueOf(data))) {
                        try {
                            JSONObject object = new JSONObject(String.valueOf(data));
                            int errorCode = object.optInt("errorCode");
                            if (errorCode == 0) {
                                int status = object.optInt("status");
                                if (status == 147) {//跳转到审核结果页面
                                    Intent intent = new Intent();
                                    intent.setClass(context, ExamineActivity_new.class);
                                    PreferenceStore.getInstance().put("dgd_examine_statue", status);
                                    context.startActivity(intent);
                                    if (webviewActivityListener != null) {
                                        webviewActivityListener.finishWebAct();
                                    }
                                } else {
                                    Toast.makeText(context, "status不对", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                String errorStr = object.optString("errorStr");
                                Toast.makeText(context, errorStr, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }


        @JavascriptInterface
        public void editInfo(Object sourc, final CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(sourc) {
                @Override
                public void doInUIThread(Object data) {
                    Intent intent = new Intent(context, SetIEditorialTwoActivity.class);
                    context.startActivity(intent);
                }
            });
        }


        @JavascriptInterface
        public void refreshWebView(Object sourc, final CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(sourc) {
                @Override
                public void doInUIThread(Object data) {
                    reload();
                }
            });
        }

        /**
         * data:{
         *  groupUin: 加群链接前缀,
         *  key: 群加密 key
         * }
         */
        @JavascriptInterface
        public void joinQQGroup(Object sourc, final CompletionHandler<String> handler) {

            if (!TextUtil.isEmpty(String.valueOf(sourc))) {
                try {
                    JSONObject object = new JSONObject(String.valueOf(sourc));
                    if (object != null) {
                        String groupUin = object.optString("groupUin");
                        String key = object.optString("key");
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(groupUin + key));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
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

        /**
         * 货币商城
         */
        @JavascriptInterface
        public void toWagesMall(Object sourc, final CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(sourc) {
                @Override
                public void doInUIThread(Object data) {
                    if (data != null) {
                        String dataStr = String.valueOf(data);
                        if (!TextUtil.isEmpty(dataStr)) {
                            try {
                                JSONObject object = new JSONObject(dataStr);
                                String url = object.optString("url");
                                boolean isShowTopWage = object.optBoolean("isShowTopWage");
                                Intent intent = new Intent();
                                intent.setClass(context, WebviewCreditActivity.class);
                                intent.putExtra("loadurl", url);
                                intent.putExtra("isgGqcc", isShowTopWage);
                                context.startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

        }


        /**
         * 跳转到红包
         */
        @JavascriptInterface
        public void toRedPackage(Object sourc, final CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(sourc) {
                @Override
                public void doInUIThread(Object data) {
                    Intent intent = new Intent();
                    intent.setClass(context, InvitationShareActivity.class);
                    context.startActivity(intent);
                }
            });
        }

        /**
         * 腾讯系列分享
         * data : {
         *  "url":"分享链接",
         *  "icon":"图标链接",
         *  "share_desc":"内容",
         *  "share_title":"标题",
         *  "apps": ["wechat","wxtimeline","qq","qqzone"] // 分享顺序
         * }
         */
        @JavascriptInterface
        public void toShareTencentApps(Object sourc, final CompletionHandler<Integer> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(sourc) {
                @Override
                public void doInUIThread(Object data) {
                    if (data != null) {
                        String dataStr = String.valueOf(data);
                        if (!TextUtil.isEmpty(dataStr)) {
                            try {
                                JSONObject object = new JSONObject(dataStr);
                                JSONArray dataArr = object.optJSONArray("apps");
                                String url = object.optString("url");
                                String title = object.optString("share_title");
                                String desc = object.optString("share_desc");
                                String icon = object.optString("icon");
                                if (dataArr != null && dataArr.length() > 0) {
                                    String finialMsg = null;
                                    boolean isShared = false;
                                    ShareHelper shareHelper = new ShareHelper(context, (Activity) context);
                                    shareHelper.setShareCallback(new ShareHelper.ShareCallback() {
                                        @Override
                                        public void success() {
                                            handler.complete(1);
                                        }

                                        @Override
                                        public void failed() {
                                            handler.complete(0);
                                        }

                                        @Override
                                        public void setIUiListener(IUiListener mUiListener) {
                                            if (webviewActivityListener != null)
                                                webviewActivityListener.setIUiListener(mUiListener);
                                        }
                                    });
                                    for (int i = 0; i < dataArr.length(); i++) {
                                        String app = dataArr.optString(i);
                                        if ("wechat".equals(app)) {
                                            isShared = shareHelper.shareToWeChat(url, title, desc, icon);
                                            if (isShared) {
                                                return;
                                            }
                                            if (TextUtil.isEmpty(finialMsg)) {
                                                finialMsg = "您未安装微信";
                                            }
                                        } else if ("wxtimeline".equals(app)) {
                                            isShared = shareHelper.shareToWeChatMoments(url, title, desc, icon);
                                            if (isShared) {
                                                return;
                                            }
                                            if (TextUtil.isEmpty(finialMsg)) {
                                                finialMsg = "您未安装微信";
                                            }
                                        } else if ("qq".equals(app)) {
                                            isShared = shareHelper.shareToQQ(url, title, desc, icon);
                                            if (isShared) {
                                                return;
                                            }
                                            if (TextUtil.isEmpty(finialMsg)) {
                                                finialMsg = "您未安装QQ";
                                            }
                                        } else if ("qqzone".equals(app)) {
                                            isShared = shareHelper.shareToQZone(url, title, desc, icon);
                                            if (isShared) {
                                                return;
                                            }
                                            if (TextUtil.isEmpty(finialMsg)) {
                                                finialMsg = "您未安装QQ";
                                            }
                                        } else {
                                            if (TextUtil.isEmpty(finialMsg)) {
                                                finialMsg = "所选类型不存在";
                                            }
                                        }
                                    }
                                    if(!isShared){
                                        Toast.makeText(context, finialMsg, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(context, "apps不存在", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

        }

        /**
         * 腾讯系列图片base64
         * data:{
         * "image":"data:image/png;base64,...",
         * "apps":["wechat","wxtimeline","qq","qqzone"] #分享顺序
         * "share_title":"标题",
         * "share_desc":"内容",
         * "icon":"分享小图标链接"
         * }
         */
        @JavascriptInterface
        public void toShareTencentAppsForBase64(Object sourc, final CompletionHandler<Integer> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(sourc) {
                @Override
                public void doInUIThread(Object data) {
                    if (data != null) {
                        String imageStr = String.valueOf(data);
                        if (!TextUtil.isEmpty(imageStr)) {
                            try {
                                JSONObject object = new JSONObject(imageStr);
                                JSONArray dataArr = object.optJSONArray("apps");
                                String image = object.optString("image");
                                String title = object.optString("share_title");
                                String desc = object.optString("share_desc");
                                String icon = object.optString("icon");
                                String finialMsg = null;
                                if (dataArr != null && dataArr.length() > 0) {
                                    boolean isShared = false;
                                    ShareHelper shareHelper = new ShareHelper(context, (Activity) context);
                                    shareHelper.setShareCallback(new ShareHelper.ShareCallback() {
                                        @Override
                                        public void success() {
                                            handler.complete(1);
                                        }

                                        @Override
                                        public void failed() {
                                            handler.complete(0);
                                        }

                                        @Override
                                        public void setIUiListener(IUiListener mUiListener) {
                                            if (webviewActivityListener != null)
                                                webviewActivityListener.setIUiListener(mUiListener);
                                        }
                                    });
                                    for (int i = 0; i < dataArr.length(); i++) {
                                        String app = dataArr.optString(i);
                                        if ("wechat".equals(app)) {
                                            isShared = shareHelper.shareEncodedImageToMoments(image, title, desc, icon);
                                            if (isShared) {
                                                return;
                                            }
                                            if (TextUtil.isEmpty(finialMsg)) {
                                                finialMsg = "您未安装微信";
                                            }
                                        } else if ("wxtimeline".equals(app)) {
                                            isShared = shareHelper.shareEncodedImageToWeChat(image, title, desc, icon);
                                            if (isShared) {
                                                return;
                                            }
                                            if (TextUtil.isEmpty(finialMsg)) {
                                                finialMsg = "您未安装微信";
                                            }
                                        } else if ("qq".equals(app)) {
                                            isShared = shareHelper.shareEncodedImageToQQ(image, title, desc, icon);
                                            if (isShared) {
                                                return;
                                            }
                                            if (TextUtil.isEmpty(finialMsg)) {
                                                finialMsg = "您未安装QQ";
                                            }
                                        } else if ("qqzone".equals(app)) {
                                            isShared = shareHelper.shareEncodedImageToQZone(image, title, desc, icon);
                                            if (isShared) {
                                                return;
                                            }
                                            if (TextUtil.isEmpty(finialMsg)) {
                                                finialMsg = "您未安装QQ";
                                            }
                                        } else {
                                            if (TextUtil.isEmpty(finialMsg)) {
                                                finialMsg = "所选类型不存在";
                                            }
                                        }
                                    }
                                    if(!isShared){
                                        Toast.makeText(context, finialMsg, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(context, "apps不存在", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

        }

        /**
         * 腾讯系列图片URL
         * data:{
         * "image":"图片链接",
         * "apps": ["wechat","wxtimeline","qq"]//分享顺序
         * }
         */
        @JavascriptInterface
        public void toShareTencentAppsForImg(Object sourc, final CompletionHandler<Integer> handler) {

            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(sourc) {
                @Override
                public void doInUIThread(Object data) {
                    if (data != null) {
                        String imageStr = String.valueOf(data);
                        if (!TextUtil.isEmpty(imageStr)) {
                            try {
                                JSONObject object = new JSONObject(imageStr);
                                JSONArray dataArr = object.optJSONArray("apps");
                                String image = object.optString("image");
                                if (dataArr != null && dataArr.length() > 0 && !TextUtil.isEmpty(image)) {
                                    String finialMsg = null;
                                    ShareHelper shareHelper = new ShareHelper(context, (Activity) context);
                                    shareHelper.setShareCallback(new ShareHelper.ShareCallback() {
                                        @Override
                                        public void success() {
                                            handler.complete(1);
                                        }

                                        @Override
                                        public void failed() {
                                            handler.complete(0);
                                        }

                                        @Override
                                        public void setIUiListener(IUiListener mUiListener) {
                                            if (webviewActivityListener != null)
                                                webviewActivityListener.setIUiListener(mUiListener);
                                        }
                                    });
                                    boolean isShared = false;
                                    for (int i = 0; i < dataArr.length(); i++) {
                                        String app = dataArr.optString(i);
                                        if ("wechat".equals(app)) {
                                            isShared = shareHelper.shareImageUrlToWeChat(image);
                                            if (isShared) {
                                                return;
                                            }
                                            if (TextUtil.isEmpty(finialMsg)) {
                                                finialMsg = "您未安装微信";
                                            }
                                        } else if ("wxtimeline".equals(app)) {
                                            isShared = shareHelper.shareImageUrlToWeChatContact(image);
                                            if (isShared) {
                                                return;
                                            }
                                            if (TextUtil.isEmpty(finialMsg)) {
                                                finialMsg = "您未安装微信";
                                            }
                                        } else if ("qq".equals(app)) {
                                            isShared = shareHelper.shareImageUrlToQQ(image);
                                            if (isShared) {
                                                return;
                                            }
                                            if (TextUtil.isEmpty(finialMsg)) {
                                                finialMsg = "您未安装QQ";
                                            }
                                        } else if ("qqzone".equals(app)) {
                                            isShared = shareHelper.shareImageUrlToQZone(image);
                                            if (isShared) {
                                                return;
                                            }
                                            if (TextUtil.isEmpty(finialMsg)) {
                                                finialMsg = "您未安装QQ";
                                            }
                                        } else {
                                            if (TextUtil.isEmpty(finialMsg)) {
                                                finialMsg = "所选类型不存在";
                                            }
                                        }
                                    }
                                    if(!isShared){
                                        Toast.makeText(context, finialMsg, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(context, "apps不存在", Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });

        }


        @JavascriptInterface
        public void toCash(Object source, final CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>("") {
                @Override
                public void doInUIThread(Object data2) {
                    toAppCash("wx_pay");
                }
            });
        }


        @JavascriptInterface
        public void toAliCash(Object source, final CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>("") {
                @Override
                public void doInUIThread(Object data2) {
                    toAppCash("ali_pay");


                }
            });
        }

        @JavascriptInterface
        public void isVerify(Object source, final CompletionHandler<String> handler) {
            handler.complete("" + BaseApp.userBaseInfos.verifyStatus);
        }

        @JavascriptInterface
        public void getMobile(final Object source, final CompletionHandler<String> handler) {
            String mobile = null;
            try {
                mobile = BaseApp.jJbUserUtil.user.mobile;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtil.isEmpty(mobile)) {
                handler.complete(mobile);
            } else {
                handler.complete("");
            }

        }


        @JavascriptInterface
        public void downFile(Object sourceObj, final CompletionHandler<String> handler) {
            final String downUrl = JsonUtil2.getString(sourceObj, "url");
            if (TextUtil.isEmpty(downUrl)) {
                BaseApp.showToast("解析url失败");
                return;
            }
            disposable = RxTaskRunner.runOnUi(new UiTask<String>(downUrl) {
                @Override
                public void doInUIThread(String data) {
                    FileDownloader.getInstance().download(data, new FileDownloader.DownloadListener2() {
                        @Override
                        public void onDownloadSuccess(String filePath) {
                            handler.complete("DOWNFILESUCESS");
                            if (!TextUtil.isEmpty(filePath)) {
                                if (filePath.endsWith(".apk")) {
                                    FileUtils.installApk(context, filePath);//下载并安装
                                }
                            }
                        }

                        @Override
                        public void onDownloading(int progress) {
                            handler.setProgressData(String.valueOf(progress));
                        }

                        @Override
                        public void onDownloadFailed() {
                            handler.complete("DOWNFILESUCESS");
                        }
                    });
                }
            });

        }


        @JavascriptInterface
        public void authAlipay(Object sourceObj, final CompletionHandler<String> handler) {
            RxTaskRunner.runOnUi(new UiTask<Object>(sourceObj) {
                @Override
                public void doInUIThread(Object data) {
                    if (data != null) {
                        final String authInfo = JsonUtil2.getString(data, "authInfo");
                        disposable = RxTaskRunner.execute(new AsyncTaskCallback<String, Map<String, String>>(authInfo) {
                            @Override
                            public void doInUIThread(Map<String, String> stringStringMap) {
                                uploadAlipayData(stringStringMap, handler);
                            }

                            @Override
                            public Map<String, String> doInIOThread(String str) {
                                if (TextUtil.isEmpty(str)) return null;
                                AuthTask authTask = new AuthTask(activity);
                                Map<String, String> result = authTask.authV2(authInfo, true);
                                return result;
                            }
                        });

                    }
                }
            });

        }


        @JavascriptInterface
        public void launchWxMiniProgram(Object sourceObj, final CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(sourceObj) {
                @Override
                public void doInUIThread(Object data) {
                    try {
                        JSONObject object = new JSONObject(data.toString());
                        String userName = object.optString("userName");
                        String path = object.optString("path");
                        ShareHelper shareHelper = new ShareHelper(context, activity);
                        shareHelper.shareToWeChatRaw(userName, path, new WXShare.MiniProgramCallback() {
                            @Override
                            public void OnResult(final String payResult) {

                            }

                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            handler.complete(android.os.Build.MODEL);
        }

        @JavascriptInterface
        public void getYidunParams(Object sourceObj, final CompletionHandler<String> handler) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("yidun_params", DeviceInfoUtil.buildDeviceInfo(context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.complete(jsonObject.toString());

        }

        @JavascriptInterface
        public void getChannel(Object sourceObject, final CompletionHandler<String> handler) {
            handler.complete(DensityUtil.getChannel(context));
        }

        @JavascriptInterface
        public void completeSignIn(Object sourceObj, final CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(sourceObj) {
                @Override
                public void doInUIThread(Object data) {
                    FactoryBean mFactoryBean = new FactoryBean();
                    EventBus.getDefault().post(mFactoryBean);
                    PreferenceStore.getInstance().put("is_sign", true);
                }
            });
        }

        @JavascriptInterface
        public void bindPhone(Object data, final CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(data) {
                @Override
                public void doInUIThread(Object data) {
                    new CAlterDialog(context).showTypedMessageWithCancel(0,
                            "提现需要绑定您的手机号\n是否去绑定？", "去绑定", "取消", new CAlterDialog.ResultCallback() {
                                @Override
                                public void onAlterResult(int btn) {
                                    switch (btn) {
                                        case 0:
                                            SensorsTracker.trackClick("wxhb-绑手机弹窗-绑定");
                                            BaseApp.startActForResult(BundPhoneActivity.class, context, 3, "PostEvtentBus", new DataReceiver() {
                                                @Override
                                                public void onReceived(Object data) {
                                                    if (data == null) return;
                                                    if (data instanceof BindPhone) {
                                                        BindPhone bindPhone = (BindPhone) data;
                                                        if (bindPhone.type == 3) {
                                                            handler.complete("1");
                                                        }
                                                    }
                                                }
                                            });
                                            break;
                                        case -1:
                                            SensorsTracker.trackClick("wxhb-绑手机弹窗-取消绑定");
                                            handler.complete("0");
                                            break;
                                    }
                                }
                            });

                }
            });


        }

        @JavascriptInterface
        public void isNotificationEnabled(Object data, final CompletionHandler<String> handler) {
            if (NotificationUtil.isNotificationEnabled(context)) {
                handler.complete("1");
            } else {
                handler.complete("0");
            }
        }

        @JavascriptInterface
        public void toNotificationSetting(Object data, final CompletionHandler<String> handler) {
            RxTaskRunner.runOnUi(new UiTask<Object>("") {
                @Override
                public void doInUIThread(Object data) {
                    NotificationUtil.openNotificationSettings(context);
                }
            });
        }

        @JavascriptInterface
        public void toQQKefu(final Object data, final CompletionHandler<String> handler) {
            disposable = RxTaskRunner.runOnUi(new UiTask<Object>(data) {
                @Override
                public void doInUIThread(Object data) {
                    String qqNumb = JsonUtil2.getString(data.toString(), "qq");
                    try {
                        //唤起客服聊天对话框
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumb + "&version=1&src_type=web&web_src=oicqzone.com";
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        BaseApp.showToast("请安装最新版本QQ");
                    }
                }
            });

        }

        @JavascriptInterface
        public void logout(Object data, final CompletionHandler<String> handler) {
            UserManager.getInstance().logout();
            BaseApp.userBaseInfos.logout2();
            PreferenceStore.getInstance().remove("jjb_token");
        }

        @JavascriptInterface
        public void toFace(Object data, final CompletionHandler<JSONObject> handler) {
            RxTaskRunner.runOnUi(new UiTask<Object>(data) {
                @Override
                public void doInUIThread(final Object data) {
                    RxPermissionsUtil.get().init(activity)
                            .requestEach(new OnPermissionListener() {
                                @Override
                                public void onSuccess() {
                                    RxTaskRunner.execute(new AsyncTaskCallback<String, Integer>("") {
                                        @Override
                                        public Integer doInIOThread(String data) {
                                            int isLicence = 0;
                                            try {
                                                final String licence = LivenessUtil.getUuid(context);
                                                Manager manager = new Manager(context);
                                                IDCardQualityLicenseManager idCardManager = new IDCardQualityLicenseManager(context);
                                                LivenessLicenseManager livenessManager = new LivenessLicenseManager(context);
                                                manager.registerLicenseManager(idCardManager);
                                                manager.registerLicenseManager(livenessManager);
                                                manager.takeLicenseFromNetwork(licence);
                                                long faceCount = idCardManager.checkCachedLicense();
                                                isLicence = faceCount > 0 ? 1 : 2;
                                            } catch (Exception e) {
                                                isLicence = 2;
                                            }
                                            return isLicence;
                                        }

                                        @Override
                                        public void doInUIThread(Integer integer) {
                                            if (integer == 1) {
                                                BaseApp.startActForResult(LivenessActivity.class, context, new DataReceiver() {
                                                    @Override
                                                    public void onReceived(Object data) {
                                                        FaceIDDataStruct faceIDDataStruct = (FaceIDDataStruct) data;
                                                        JSONObject object = new JSONObject();
                                                        try {
                                                            if (faceIDDataStruct != null) {
                                                                String delta = faceIDDataStruct.delta;
                                                                if (!TextUtil.isEmpty(delta)) {
                                                                    Map<String, byte[]> images = faceIDDataStruct.images;
                                                                    byte[] image_best = images.get("image_best");//保存视频最佳截图
                                                                    byte[] image_env = images.get("image_env");   //保存环境对应图片
                                                                    String encodedString = Base64.encodeToString(image_best, Base64.NO_WRAP);
                                                                    String encodedStringenv = Base64.encodeToString(image_env, Base64.NO_WRAP);
                                                                    object.put("errorCode", 0);
                                                                    object.put("image_best", encodedString);
                                                                    object.put("image_env", encodedStringenv);
                                                                    object.put("delta", delta);
                                                                    handler.complete(object);
                                                                } else {
                                                                    object.put("errorCode", -1);
                                                                    object.put("errorStr", "检测失败");
                                                                    handler.complete(object);
                                                                }

                                                            } else {
                                                                object.put("errorCode", -1);
                                                                object.put("errorStr", "检测失败");
                                                                handler.complete(object);
                                                            }

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }


                                                    }
                                                });
                                            } else {
                                                JSONObject object = new JSONObject();
                                                try {
                                                    object.put("errorCode", -1);
                                                    object.put("errorStr", "检测失败");
                                                    handler.complete(object);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        }
                                    });

                                }

                                @Override
                                public void onRefuse() {
                                    BaseApp.showToast("请先授权拍照权限");
                                    PermissionPageUtils.GoToSetting(activity);
                                }

                                @Override
                                public void onNext() {
                                    BaseApp.showToast("请先授权拍照权限");
                                }
                            }, Manifest.permission.CAMERA);
                }
            });
        }


        /**
         * 获取单张图片
         */
        @JavascriptInterface
        public void getPhotos(Object data, final CompletionHandler<String> handler) {
            RxTaskRunner.runOnUi(new UiTask<Object>(data) {
                @Override
                public void doInUIThread(Object data) {
                    RxPermissionsUtil.get().init(activity)
                            .requestWriteStorage(new OnPermissionListener() {
                                @Override
                                public void onSuccess() {
                                    Intent intent = new Intent();
                                    intent.setClass(context, AlbumActivity.class);
                                    intent.putExtra("maxPic", 1);
                                    BaseApp.setPubOnActicityResult(new DataReceiver() {
                                        @Override
                                        public void onReceived(Object data) {
                                            if (data != null && "confim".equals(String.valueOf(data))) {
                                                imageItems.clear();
                                                imageItems.addAll(ImageSelectHelper.selectedImages);
                                                ImageSelectHelper.selectedImages.clear();
                                                if (imageItems != null && imageItems.size() > 0) {
                                                    android.graphics.Bitmap bitmap = imageItems.get(0).getBitmap();
                                                    String bitPath = ImageUtils.saveBitmapWithQuality(bitmap, 100);
                                                    handler.complete(bitPath);
                                                } else {
                                                    handler.complete("");
                                                }
                                            } else {
                                                handler.complete("");
                                            }

                                        }
                                    });
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onRefuse() {
                                    BaseApp.showToast("授权后才能使用才功能");
                                    PermissionPageUtils.GoToSetting(activity);
                                }

                                @Override
                                public void onNext() {
                                    BaseApp.showToast("授权后才能使用才功能");


                                }
                            });
                }
            });

        }


        @JavascriptInterface
        public void getMultiplePhotos(Object sourceObj, final CompletionHandler<JSONArray> handler) {
            RxTaskRunner.runOnUi(new UiTask<Object>(sourceObj) {
                @Override
                public void doInUIThread(final Object data) {
                    RxPermissionsUtil.get().init(activity)
                            .requestWriteStorage(new OnPermissionListener() {
                                @Override
                                public void onSuccess() {
                                    int maxPic = JsonUtil2.getInt(data, "maxPic");
                                    Intent intent = new Intent();
                                    intent.setClass(context, AlbumActivity.class);
                                    intent.putExtra("maxPic", maxPic);
                                    BaseApp.setPubOnActicityResult(new DataReceiver() {
                                        @Override
                                        public void onReceived(Object data) {
                                            List<String> bitPaths = new ArrayList<>();
                                            try {
                                                if ("cancle".equals(data)) {
                                                    ImageSelectHelper.selectedImages.clear();
                                                    handler.complete(new JSONArray(JsonUtil2.toJson(bitPaths)));
                                                } else {
                                                    if (data != null && "confim".equals(String.valueOf(data))) {
                                                        imageItems.clear();
                                                        imageItems.addAll(ImageSelectHelper.selectedImages);
                                                        ImageSelectHelper.selectedImages.clear();
                                                        if (imageItems != null && imageItems.size() > 0) {
                                                            for (ImageItem imageItem : imageItems) {
                                                                android.graphics.Bitmap bitmap = imageItem.getBitmap();
                                                                if (bitmap != null) {
                                                                    String bitPath = ImageUtils.saveBitmapWithQuality(bitmap, 100);
                                                                    bitPaths.add(bitPath);
                                                                }
                                                            }
                                                        }

                                                    }
                                                    handler.complete(new JSONArray(JsonUtil2.toJson(bitPaths)));
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onRefuse() {
                                    BaseApp.showToast("授权后才能使用才功能");
                                    PermissionPageUtils.GoToSetting(activity);
                                }

                                @Override
                                public void onNext() {
                                    BaseApp.showToast("授权后才能使用才功能");
                                }
                            });


                }
            });

        }


        @JavascriptInterface
        public void scanIDcard(Object sourceObj, final CompletionHandler<JSONObject> handler) {
            RxTaskRunner.runOnUi(new UiTask<Object>(sourceObj) {
                @Override
                public void doInUIThread(Object data) {
                    if (webviewActivityListener != null) {
                        webviewActivityListener.scanIDcard(handler);
                    }
                }
            });

        }


        @JavascriptInterface
        public void getDeviceToken(Object sourceObj, final CompletionHandler<String> handler) {

            handler.complete(DeviceTokenUtil.getImei());
        }

        @JavascriptInterface
        public void getToolBarHeight(Object sourceObj, final CompletionHandler<Integer> handler) {
            handler.complete(DensityUtil.pxToDp(com.gyf.barlibrary.ImmersionBar.getStatusBarHeight(activity)) + 44);
        }

        @JavascriptInterface
        public void getStatusBarHeight(Object sourceObj, final CompletionHandler<Integer> handler) {
            handler.complete(DensityUtil.pxToDp(com.gyf.barlibrary.ImmersionBar.getStatusBarHeight(activity)));
        }

        @JavascriptInterface
        public void getTuiaParams(Object sourceObj, final CompletionHandler<JSONObject> handler) {
            JSONObject object = new JSONObject();
            try {
                object.put("imei", DeviceIdentityUtil.getImei());
                object.put("device_id", VersionUtil.getSignedDeviceId());
                object.put("longitude", PreferenceStore.getInstance().get("lng", ""));
                object.put("latitude", PreferenceStore.getInstance().get("lat", ""));
                object.put("apps", InstalledAppCollector.getInstalledAppsJson(activity));
                object.put("os", "Android");
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.complete(object);
        }

        @JavascriptInterface
        public void getImei(Object sourceObj, final CompletionHandler<String> handler) {
            handler.complete(DeviceIdentityUtil.getImei());
        }

        @JavascriptInterface
        public void getSDKVersion(Object sourceObj, final CompletionHandler<String> handler) {
            handler.complete(DeviceIdentityUtil.getSdkVersion());
        }

        @JavascriptInterface
        public void getMAC(Object sourceObj, final CompletionHandler<String> handler) {
            handler.complete(DeviceIdentityUtil.getMacAddress2());
        }

        @JavascriptInterface
        public void getImsi(Object sourceObj, final CompletionHandler<String> handler) {
            handler.complete(DeviceIdentityUtil.getImsi());
        }


    }


    public void uploadAlipayData(Map<String, String> stringStringMap, CompletionHandler<String> handler) {
        if (stringStringMap != null) {
            if (stringStringMap.containsKey("resultStatus")) {
                String resultStatus = stringStringMap.get("resultStatus");
                if ("9000".equals(resultStatus)) {
                    if (stringStringMap.containsKey("result")) {
                        String result = stringStringMap.get("result");
                        if (!TextUtil.isEmpty(result)) {
                            handler.complete(result);
                        } else {
                            BaseApp.showToast("授权失败,请重新授权");
                        }
                    }
                } else {
                    if (stringStringMap.containsKey("memo")) {
                        String memo = stringStringMap.get("memo");
                        if (!TextUtil.isEmpty(memo)) {
                            if (!TextUtil.equals("6001", resultStatus)) {
                                BaseApp.showToast("授权失败,请重新授权");
                            }
                        } else {
                            BaseApp.showToast("授权失败,请重新授权");
                        }
                    }

                }
            }
        } else {
            BaseApp.showToast("stringStringMap is null");
        }


    }

}
