/*
 * Shows an H5 page in a BaseWebView under a custom title bar and links that page to native
 * features in both directions. initEvents reads the URL and source from the launching intent.
 * initWebContent then loads the page, registers the "client" JavaScript object and derives the
 * menu, refresh, back-confirm and screenshot flags from the URL; the back handlers, onRestart and
 * the title bar read those flags later. Native code messages the page through webView.callHandler
 * with named handlers, and the page reaches native code through JsOperation methods and the
 * listener callbacks overridden here. ID card scanning keeps the page's CompletionHandler in
 * handlerMap under a key until onActivityResult completes it and removes it.
 */
package com.dalvario.app.webview;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.app.base.LoginFrom;
import com.dalvario.app.crypto.DesHexUtil;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.app.util.ScreenShotHelper;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.callback.DataReceiver;
import com.dalvario.common.rxutil2.rxpermissions.OnPermissionListener;
import com.dalvario.common.rxutil2.rxpermissions.PermissionPageUtils;
import com.dalvario.common.rxutil2.rxpermissions.RxPermissionsUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.common.utils.ServerSetting;
import com.dalvario.dgq.WebviewCreditActivity;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.personalcenter.view.SetIEditorialTwoActivity;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.model.CdpFrom;
import com.dalvario.model.H5Result;
import com.dalvario.modules.dagongloan.real.util.LivenessUtil;
import com.dalvario.modules.dagongloan.real.view.IDCardScanActivity;
import com.dalvario.modules.factoryguide.searchfactory.SearchFactoryActivity;
import com.dalvario.util.CacheUtil;
import com.dalvario.util.DebugUtil;
import com.dalvario.util.ScreenUtil;
import com.dalvario.util.SensorsTracker;
import com.dalvario.util.rxutil2.task.RxTaskRunner;
import com.dalvario.util.rxutil2.task.AsyncTaskCallback;
import com.dalvario.widget.BottomOptionDialog;
import com.dalvario.widget.ShareDialog;
import com.dalvario.widget.ShareDialog2;
import com.dalvario.widget.dsbridge.BaseWebView;
import com.dalvario.widget.dsbridge.CompletionHandler;
import com.dalvario.widget.dsbridge.OnReturnValue;
import com.dalvario.widget.share.ShareWebDialog;
import com.loopj.android.http.Base64;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web container activity that acts as the view for WhiteWebviewBiz and as the BaseWebView
 * listener, so page-driven events such as title style, title text and ID scan requests land in its
 * overrides.
 */
@TargetApi(16)
public class WhiteWebviewActivity extends CustomBaseActivity<WhiteWebviewBiz> implements
        WebviewActivityView, BaseWebView.WebviewActivityListener {

    /**
     * Supplies the business object for the base class, built with this activity as its view.
     */
    @Override
    public WhiteWebviewBiz createBiz() {
        return new WhiteWebviewBiz(this);
    }

    protected BaseWebView webView;
    private TextView titleView;
    private View titleBg;
    private ImageView backIcon;
    private ImageView shareIcon;
    private FrameLayout titleBar;
    private TextView menuText;
    private View backView;
    private FrameLayout shareView;
    Context webContext;
    Activity activity;
    /**
     * Set from the needRefresh query flag in initWebContent; when true, each onRestart asks the
     * page to refresh through the "refreshApi" handler.
     */
    private boolean needRefresh;
    /**
     * When true, both the title back view and the hardware back key only send "needConfirm" to the
     * page and never finish or go back on their own.
     */
    private boolean backConfirm;// 返回时是否交由H5确认
    /**
     * Read by setupScreenShot, which initEvents calls after initWebContent so this flag is already
     * parsed from the URL.
     */
    private boolean needScreenShot;
    /**
     * 传入待加载url的key
     */
    public static final String URL = "loadurl";

    private Intent intent;
    /**
     * Replaced by the intent extra in initEvents, which is null when the extra is absent.
     */
    private String url = "";// 需要加载的URl
    /**
     * Null when the launching intent has no "from_where" extra; the back handlers check for null
     * before comparing.
     */
    private String fromWhere = "";// 来源

    /**
     * Full title bar height including the status bar, e.g. a 72px status bar plus 44dp at density
     * 3 (132px) gives 204px; reused as the web view's top padding when the title is shown.
     */
    private int titleHeight;

    /**
     * Selects the right-hand menu in setMenuImg and the shareView click action; any value other
     * than the three keys below hides the menu and makes a click do nothing.
     */
    private String menuType = "";// 导航的类型_跳转不同的页面
    /**
     * Filled only when menuType is "config", from the decoded "value" query parameter, and shown
     * as the menu text.
     */
    private String menuValue = "";// 导航的显示

    /**
     * These three are final fields with constant initializers, so they are compile-time constants
     * and can serve as switch case labels.
     */
    private final String shareKey = "share";
    private final String searchKey = "search";
    private final String configKey = "config";
    /**
     * When non-null, page-finish events and resource requests go through its session client;
     * onDestroy destroys it and clears the reference.
     */
    private SonicSession sonicSession;
    /**
     * Created lazily by putHandler; holds page callbacks that wait for an asynchronous native
     * result, one per key, so a second put with the same key replaces the first.
     */
    private HashMap<String, CompletionHandler<String>> handlerMap;
    /**
     * Key under which scanIDcard stores the page's handler and under which onActivityResult and
     * handleScanResult look it up.
     */
    private static final String scanIdCardKey = "scanIDcard";

    /**
     * Created only when needScreenShot is true; it stays null otherwise, which is why onDestroy
     * checks it.
     */
    private ScreenShotHelper screenShotHelper;

    @Override
    protected void setStartusBar() {
        // Starts with white status bar text; initWebContent and setTitleStyle may switch it to
        // dark text depending on the title bar's opacity.
        getTranstionStatusBarWhiteFont().init();
    }

    @Override
    protected void initViews() {
        // 适配titleBar
        webView = (BaseWebView) findViewById(R.id.wv_webview);
        titleView = (TextView) findViewById(R.id.dagongloan_tv_title);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleBg = findViewById(R.id.view_title_bg);
        titleBar = (FrameLayout) findViewById(R.id.rl_title);
        backView = findViewById(R.id.v_back);
        shareView = (FrameLayout) findViewById(R.id.v_share);
        menuText = (TextView) findViewById(R.id.tv_text);
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        // The title area covers the status bar as well as a 44dp bar, since the status bar is
        // transparent.
        titleHeight = ScreenUtil.getStatusBarHeight(this) + DensityUtil.dpToPx(44);

        // Back, share and title views each get a top margin of half the status bar height, which
        // moves them down inside the taller title bar.
        FrameLayout.LayoutParams backLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        backLp.gravity = Gravity.LEFT | Gravity.CENTER;
        backLp.setMargins(0, ScreenUtil.getStatusBarHeight(this) / 2, 0, 0);
        backView.setLayoutParams(backLp);

        FrameLayout.LayoutParams shareLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        shareLp.gravity = Gravity.RIGHT | Gravity.CENTER;
        shareLp.setMargins(0, ScreenUtil.getStatusBarHeight(this) / 2, 0, 0);
        shareView.setLayoutParams(shareLp);


        FrameLayout.LayoutParams titleLp = new FrameLayout.LayoutParams(
                DensityUtil.dpToPx(200), ViewGroup.LayoutParams.MATCH_PARENT);
        titleLp.gravity = Gravity.CENTER;
        titleLp.setMargins(0, ScreenUtil.getStatusBarHeight(this) / 2, 0, 0);
        titleView.setLayoutParams(titleLp);


        // Bar and background both take titleHeight, so the background can be faded by
        // setTitleStyle without the bar changing size.
        FrameLayout.LayoutParams s = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, titleHeight);
        titleBar.setLayoutParams(s);

        FrameLayout.LayoutParams vb = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, titleHeight);
        titleBg.setLayoutParams(vb);
        // 回调处理
        webView.setWebviewActivityListener(this);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title reloads the page only in debug builds; in other builds the tap
                // does nothing.
                if (DebugUtil.isDebug()) {
                    webView.reload();
                }
            }
        });

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        if (needRefresh) {
            callRefreshApi();
        }
    }

    @Override
    protected void initEvents() {
        webContext = this;
        activity = this;
        intent = getIntent();

        if (intent != null) {
            url = intent.getStringExtra(URL);
            fromWhere = intent.getStringExtra("from_where");
        }
        initWebContent();

        // 长按保存图片
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult hitTestResult = webView
                        .getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    final BottomOptionDialog dialog = new BottomOptionDialog(
                            WhiteWebviewActivity.this);
                    dialog.show();
                    dialog.setListener(new BottomOptionDialog.OptionListener() {
                        @Override
                        public void onOptionA() {
                            // The hit extra holds either the image URL or an inline data URI.
                            String base64 = hitTestResult.getExtra();
                            if (!TextUtil.isEmpty(base64)) {
                                // The "http" prefix also matches https URLs, which are handed to
                                // the downloader.
                                if (base64.startsWith("http")) {
                                    ImageUtils.downloadImage(base64);
                                } else if (base64.startsWith("data:image/png;base64,")) {
                                    // Decoding runs on the IO thread and the result is saved on
                                    // the UI thread, so a large image does not block the UI.
                                    RxTaskRunner.execute(new AsyncTaskCallback(base64) {
                                        @Override
                                        public Object doInIOThread(Object input) {
                                            return decodeBitmap((String) input);
                                        }

                                        @Override
                                        public void doInUIThread(Object result) {
                                            saveDecodedBitmap((Bitmap) result);
                                        }

                                        public Bitmap decodeBitmap(String data) {
                                            // Removes the data URI prefix so that only the base64
                                            // payload is decoded.
                                            return ImageUtils.base64ToBitmap(data.replace("data:image/png;base64,", ""));
                                        }

                                        public void saveDecodedBitmap(Bitmap bitmap) {
                                            if (bitmap != null) {
                                                ImageUtils.saveBitmapAndScan(bitmap, "/JJBDownLoadImage/");
                                            } else {
                                                showShortToast("");
                                            }
                                        }
                                    });

                                }
                            } else {
                                showShortToast("图片地址不存在");
                            }
                            // Runs right after the save is started or skipped, without waiting for
                            // the background decode to finish.
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    });
                    // Consumes the long press so the web view does not also act on it.
                    return true;
                }
                return false;
            }
        });
        // Checks run in order: page confirmation first, then a "finishWebAct=true" marker in the
        // current URL, then browser history.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backConfirm) {
                    callNeedConfirm();
                } else {
                    String url = webView.getUrl();
                    if (!TextUtil.isEmpty(url) && url.contains("finishWebAct=true")) {
                        finish();
                    } else {
                        if (webView.canGoBack()) {
                            // With history present, only an exactly empty source closes the
                            // activity; a null source, e.g. a launch without "from_where", goes
                            // back a page instead.
                            if (fromWhere != null && fromWhere.equals("")) {
                                finish();
                            } else {
                                webView.goBack();
                            }
                        } else {
                            finish();
                        }
                    }
                }
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dispatches on the menu type chosen at load time; "share" asks the page for share
                // data, "config" asks the page to open its link and "search" opens the factory
                // search.
                switch (menuType) {
                    case shareKey:
                        callH5Share();
                        break;
                    case configKey:
                        callLinkUrl();
                        break;
                    case searchKey:
                        openSearchFactory(1);
                        break;
                }
            }
        });
        setupScreenShot();

    }

    /**
     * 监听截屏，截屏后通知H5
     */
    private void setupScreenShot() {
        // Registered only when the URL asks for it; each detected screenshot sends the page a
        // "screenShot" call that carries no image path.
        if (needScreenShot) {
            screenShotHelper = ScreenShotHelper.newInstance(context);
            screenShotHelper.setScreenShotListener(new ScreenShotHelper.ScreenShotListener() {
                @Override
                public void onShot(String path) {
                    //截图图片回调
                    webView.callHandler("screenShot");
                }
            });
            screenShotHelper.startListen();
        }
    }

    private void initWebContent() {
        // An empty URL loads nothing and sets none of the flags, leaving them at their defaults.
        if (!TextUtil.isEmpty(url)) {
            webView.loadUrl(url);

            addJsInterface();

            // All flags come from the page URL's query string, so the page decides its own back,
            // refresh, screenshot and menu behaviour.
            menuType = CacheUtil.getQueryParam(url, "menu");
            needRefresh = CacheUtil.hasBooleanQueryParam(url, "needRefresh");
            backConfirm = CacheUtil.hasBooleanQueryParam(url, "backConfirm");
            needScreenShot = CacheUtil.hasBooleanQueryParam(url, "needScreenShot");
            if ("config".equals(menuType)) {
                menuValue = CacheUtil.getDecodedQueryParam(url, "value");
            }
            // A plain substring check on the whole URL, so "shareShow" anywhere overrides a
            // "config" or "search" menu with the share menu.
            if (url.contains("shareShow")) {
                menuType = "share";
            }


            // A hidden title makes the bar fully transparent with white icons over the page
            // content; otherwise the page is padded down by titleHeight and the status bar text
            // turns dark.
            if (url.contains("titleHide")) {

                titleBg.setAlpha(0f);
                titleView.setAlpha(0f);
                backIcon.setImageResource(R.drawable.jjb_leftarrow_top);

                setMenuImg(menuType, false);
                getTranstionStatusBarWhiteFont().init();
            } else {
                webView.setPadding(0, titleHeight, 0, 0);
                getTranstionStatusBackFont().init();
                setMenuImg(menuType, true);
            }
        } else {
            showShortToast("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backConfirm) {
                callNeedConfirm();
                return true;
            } else {
                if (webView.canGoBack()) {
                    if (fromWhere != null && fromWhere.equals("")) {
                        finish();
                    } else {
                        webView.goBack();
                    }
                } else {
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void setTitleStyle(final Object data) {
        if (data != null) {
            //设置style标签值
            try {
                JSONObject jsonObject = new JSONObject(String.valueOf(data));
                String alpha = jsonObject.getString("alpha");
                Float alphas = Float.valueOf(alpha);
                titleBg.setAlpha(alphas);
                titleView.setAlpha(alphas);
                // The 0.5 threshold switches icons to dark once the background is mostly opaque,
                // so they stay readable on either background.
                if (alphas > 0.5) {
                    backIcon.setImageResource(R.drawable.ic_back_gary);
                    setMenuImg(menuType, true);
                    getTranstionStatusBackFont().init();
                } else {
                    backIcon.setImageResource(R.drawable.jjb_leftarrow_top);
                    setMenuImg(menuType, false);
                    getTranstionStatusBarWhiteFont().init();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }

    @Override
    public void finishWebAct() {
        this.finish();
    }

    @Override
    public void setTitle(String title) {
        // Empty titles are ignored, so the previous title remains.
        if (!TextUtil.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    @Override
    public void setIUiListener(IUiListener listener) {
        // Stores the listener in iUiListener; the share dialogs below write the same field, so
        // only the last listener set is kept.
        iUiListener = listener;
    }


    @Override
    public void OnError() {
    }

    @Override
    public void onPageLoadFinish(String url) {
        if (sonicSession != null) {
            sonicSession.getSessionClient().pageFinish(url);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        try {
            if (sonicSession != null) {
                return (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    @Override
    public void scanIDcard(CompletionHandler<JSONObject> handler) {
        RxPermissionsUtil.get().init(WhiteWebviewActivity.this)
                .requestEach(new OnPermissionListener() {
                    @Override
                    public void onSuccess() {
                        // Stored before any async work so that onActivityResult can find the
                        // handler once the scan screen returns.
                        putHandler(scanIdCardKey, handler);

                        // 先校验身份证识别授权，通过后再打开扫描页
                        RxTaskRunner.execute(new AsyncTaskCallback("") {
                            @Override
                            public Object doInIOThread(Object input) {
                                return checkLicense((String) input);
                            }

                            @Override
                            public void doInUIThread(Object result) {
                                startScan((Integer) result);
                            }

                            public void startScan(Integer res) {
                                // Result 1 launches the scanner; result 2 launches nothing.
                                switch (res) {
                                    case 1:
                                        // Asks the scanner for side 0 in landscape layout; request
                                        // code 100 must match the check in onActivityResult.
                                        Intent intent = new Intent(WhiteWebviewActivity.this, IDCardScanActivity.class);
                                        intent.putExtra("side", 0);
                                        intent.putExtra("isvertical", false);
                                        startActivityForResult(intent, 100);

                                        break;
                                    case 2:
                                        break;
                                }

                            }

                            // Registers the ID card and liveness license managers, fetches
                            // licenses over the network using the device uuid, then reports 1 if
                            // the cached ID card license time is positive and 2 otherwise,
                            // including on any exception.
                            public Integer checkLicense(String s) {
                                try {
                                    String licenseString = LivenessUtil.getUuid(context);
                                    Manager mManager = new Manager(context);
                                    IDCardQualityLicenseManager idCardLicenseManager = new IDCardQualityLicenseManager(context);
                                    LivenessLicenseManager livenessLicenseManager = new LivenessLicenseManager(context);
                                    mManager.registerLicenseManager(idCardLicenseManager);
                                    mManager.registerLicenseManager(livenessLicenseManager);
                                    mManager.takeLicenseFromNetwork(licenseString);
                                    long time = idCardLicenseManager.checkCachedLicense();
                                    if (time <= 0) {
                                        return 2;
                                    } else {
                                        return 1;
                                    }
                                } catch (Exception e) {
                                    return 2;
                                }
                            }
                        });
                    }


                    @Override
                    public void onRefuse() {
                        BaseApp.showToast("");
                        //跳转到应用设置页面
                        PermissionPageUtils.GoToSetting(WhiteWebviewActivity.this);
                    }

                    @Override
                    public void onNext() {
                        BaseApp.showToast("");
                    }
                }, Manifest.permission.CAMERA);
    }

    private void addJsInterface() {
        // Exposes JsOperation to page script under the name "client"; on API 17 and above, page
        // script can call only the methods annotated with @JavascriptInterface.
        webView.addJavascriptInterface(new JsOperation(webContext), "client");
    }

    /**
     * Bridge object whose annotated methods page script calls directly; each reaches into the
     * enclosing activity for views, preferences and navigation.
     */
    public class JsOperation {
        /**
         * The activity passed in from webContext, used to start activities.
         */
        Context context;

        public JsOperation(Context con) {
            this.context = con;
        }

        /**
         * Returns the login state, the same value as geUserType.
         */
        @JavascriptInterface
        public boolean getUserType() {
            return BaseApp.isLogin();
        }

        @JavascriptInterface
        public String getAppVserion() {
            return DensityUtil.getVersionName();
        }

        /**
         * 切换刷新
         */
        @JavascriptInterface
        public void refreshWebView() {
            webView.reload();
        }

        @JavascriptInterface
        public void editInfo() {
            startActivity(SetIEditorialTwoActivity.class);
        }

        /**
         * 返回加密后的用户id、登录时间和校验码
         */
        @JavascriptInterface
        public String getJjbUserId() {
            try {
                String userId = sp.get("jjbuserid", "");
                String loginTime = sp.get("jjblogintime", "");
                String checkCode = sp.get("jjbcheckcode", "");
                List<String> list = new ArrayList<>();
                list.add(userId);
                list.add(loginTime);
                list.add(checkCode);
                String userListString = JsonUtil2.toJson(list);
                return DesHexUtil.encryptToHexWithKey(userListString, "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";

        }

        @JavascriptInterface
        public int getAppUserLength() {
            return BaseApp.getInstance().getTodayAppUseLength();
        }

        @JavascriptInterface
        public void toPersonCenter(int userId) {

            Intent intent = new Intent(WhiteWebviewActivity.this, PersionalCenterActivity.class);
            intent.putExtra("uid", userId);
            WhiteWebviewActivity.this.startActivity(intent);

        }


        /**
         * 按数据id分享
         */
        @JavascriptInterface
        public void shareData(int data_id) {
            com.dalvario.widget.share.ShareDialog dialog = new com.dalvario.widget.share.ShareDialog(WhiteWebviewActivity.this,
                    WhiteWebviewActivity.this, data_id);
            dialog.show();
        }

        /**
         * 分享Url地址
         *
         * @param titles
         * @param content
         * @param targetUrl
         * @param pics
         */
        @JavascriptInterface
        public void shareUrl(String titles, String content, String targetUrl,
                             String pics) {
            ShareDialog2 dialog2 = new ShareDialog2(WhiteWebviewActivity.this, WhiteWebviewActivity.this, titles,
                    content, targetUrl, pics);
            dialog2.setListener(new ShareDialog2.ShareListener() {
                @Override
                public void sucess() {
                }

                @Override
                public void failed() {
                }

                @Override
                public void setIUiListener(IUiListener listener) {
                    iUiListener = listener;
                }

            });
            dialog2.show();
        }

        /**
         * 任务扭蛋分享实现
         *
         * @param titles
         * @param content
         * @param targetUrl
         * @param pics
         */
        @JavascriptInterface
        public void shareEggUrl(String titles, String content, String targetUrl,
                                String pics) {
            final ShareDialog dialog = new ShareDialog(WhiteWebviewActivity.this,
                    WhiteWebviewActivity.this, titles, content, targetUrl, pics);
            dialog.setListener(new ShareDialog.ShareListener() {
                @Override
                public void onSuccess() {
                    mvpBiz.shareEggs();
                    dialog.dismiss();
                    webView.callHandler("setShareResult",

                            new OnReturnValue<Object>() {
                                @Override
                                public void onValue(Object data1) {
                                }
                            }

                    );
                }

                @Override
                public void onQqComplete(IUiListener iUiListener) {
                    // Keeps the listener passed in the callback, overwriting any stored earlier.
                    WhiteWebviewActivity.this.iUiListener = iUiListener;
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show();
        }

        /**
         * 动态分享，创建弹窗、设置回调并显示
         */
        @JavascriptInterface
        public void shareUrlNew(String titles, String content, String targetUrl,
                                String pics) {
            ShareDialog2 dialog2 = new ShareDialog2(WhiteWebviewActivity.this, WhiteWebviewActivity.this, titles,
                    content, targetUrl, pics);
            dialog2.setListener(new ShareDialog2.ShareListener() {
                @Override
                public void sucess() {

                }

                @Override
                public void failed() {

                }

                @Override
                public void setIUiListener(IUiListener listener) {
                    iUiListener = listener;
                }

            });
            dialog2.show();
        }

        /**
         * 进入话题详情
         */
        @JavascriptInterface
        public void toTopic(int tid) {
            Intent intent = new Intent();
            intent.setClass(context, PostListActivity.class);
            intent.putExtra("tid", tid);
            context.startActivity(intent);
        }

        @JavascriptInterface
        public void setSaTrack(String name_track_events, String props) {
            try {
                JSONObject jsonObject = new JSONObject(props);
                SensorsTracker.trackEvent(name_track_events, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void toLogingAct() {
            if (!BaseApp.isLogin()) {
                BaseApp.loginFrom = LoginFrom.frontCoverActivity;
                BaseApp.TaskActivityStackHolder.getStack().addActivity(WhiteWebviewActivity.this);
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("LogingTYpe", 2);
                startActivityForResult(intent, 789);
            }
        }

        @JavascriptInterface
        public void finishWebAct() {
            WhiteWebviewActivity.this.finish();
        }

        @JavascriptInterface
        public void toWagesMall(String url, boolean iscpl) {
            Intent intent = new Intent();
            intent.setClass(context, WebviewCreditActivity.class);
            intent.putExtra(URL, url);
            intent.putExtra("isgGqcc", iscpl);
            context.startActivity(intent);
        }

        public void sendInfoToJs(View view) {
            webView.loadUrl(ServerSetting.url("h5", "http://api.app.example/index.php?m=G&c=H5"));
        }

        @JavascriptInterface
        public int getAppType() {
            return 1;
        }

        @JavascriptInterface
        public boolean isApp() {
            return true;
        }

        /**
         * 进入群聊页面
         */
        @JavascriptInterface
        public void joinQQGroup(String param) {
            if (!TextUtil.isEmpty(param)) {
                try {
                    JSONObject json = new JSONObject(param);
                    if (json != null) {

                        String key = json.optString("key");
                        String groupUin = json.optString("groupUin");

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

        @JavascriptInterface
        public boolean geUserType() {
            return BaseApp.isLogin();
        }
    }

    /**
     * Returns true only when external storage reports MEDIA_MOUNTED; otherwise it shows a toast
     * and returns false.
     */
    public final boolean checkSDcard() {
        boolean flag = true;
        String flagString = Environment.getExternalStorageState();
        if (!flagString.equals(Environment.MEDIA_MOUNTED)) {
            flag = false;
            Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 身份证扫描结果回传给H5
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                handleScanResult(data);

            } else {
                CompletionHandler handler = getHandler(scanIdCardKey);
                if (handler != null) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("errorStr", "");
                        result.put("errorCode", -1);
                        handler.complete(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                removeHandler(scanIdCardKey);
            }

        }
    }

    @Override
    protected void onDestroy() {
        if (sonicSession != null) {
            sonicSession.destroy();
            sonicSession = null;
        }
        if (screenShotHelper != null) {
            screenShotHelper.stopListen();
        }


        super.onDestroy();
    }

    /**
     * Success requires both the result intent and its "idcardImg" bytes; the page then receives
     * both images as unwrapped base64 with errorCode 0, and every other path gets errorCode -1.
     */
    private void handleScanResult(Intent data) {
        CompletionHandler handler = getHandler(scanIdCardKey);
        if (data != null) {
            byte[] idcardImgs = data
                    .getByteArrayExtra("idcardImg");
            if (idcardImgs != null) {
                String portraitImgs = Base64.encodeToString(
                        data.getByteArrayExtra("portraitImg"),
                        Base64.NO_WRAP);
                String cardImgs = Base64.encodeToString(idcardImgs,
                        Base64.NO_WRAP);
                if (handler != null) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("idcardImg", cardImgs);
                        result.put("portraitImg", portraitImgs);
                        result.put("errorCode", 0);
                        handler.complete(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (handler != null) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("errorStr", "");
                        result.put("errorCode", -1);
                        handler.complete(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (handler != null) {
                JSONObject result = new JSONObject();
                try {
                    result.put("errorStr", "");
                    result.put("errorCode", -1);
                    handler.complete(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Removed on every path, so each scan request gets exactly one reply.
        removeHandler(scanIdCardKey);
    }

    /**
     * isLight means the title background is mostly opaque, so dark (gray) icons are used; false
     * means white icons over page content. The config menu shows text, and with no value it is
     * INVISIBLE, keeping its space.
     */
    public void setMenuImg(String menuType, boolean isLight) {

        switch (menuType) {
            case shareKey:
                shareView.setVisibility(View.VISIBLE);
                menuText.setVisibility(View.GONE);
                setmenuImgColor(isLight, shareIcon, R.drawable.white_share, R.drawable.ic_share_gary);
                break;
            case configKey:

                shareView.setVisibility(View.VISIBLE);
                shareIcon.setVisibility(View.GONE);
                menuText.setVisibility(View.VISIBLE);
                if (!TextUtil.isEmpty(menuValue)) {
                    menuText.setVisibility(View.VISIBLE);
                    menuText.setText(menuValue);
                } else {
                    menuText.setVisibility(View.INVISIBLE);
                }
                setmenuTextColor(isLight, menuText);
                break;
            case searchKey:
                shareView.setVisibility(View.VISIBLE);
                menuText.setVisibility(View.GONE);
                setmenuImgColor(isLight, shareIcon, R.drawable.ic_search_white, R.drawable.ic_search_gary);
                break;

            default:
                shareView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Picks the gray resource when isLight is true and the white one otherwise.
     */
    public void setmenuImgColor(boolean isLight, ImageView icon, int whiteIcon, int garyIcon) {
        if (isLight) {
            icon.setImageResource(garyIcon);
        } else {
            icon.setImageResource(whiteIcon);
        }

    }

    public void setmenuTextColor(boolean isLight, TextView text) {
        if (isLight) {
            text.setTextColor(Color.parseColor(""));
        } else {
            text.setTextColor(Color.parseColor(""));
        }

    }

    private void callNeedConfirm() {
        // Hands the back decision to the page, which then calls back to close or navigate as it
        // chooses.
        webView.callHandler("needConfirm");
    }

    private void callRefreshApi() {
        webView.callHandler("refreshApi");
    }


    private void callLinkUrl() {
        // Sent when the "config" menu is tapped; the page decides where the link goes.
        webView.callHandler("linkUrl");
    }


    /***
     * 分享
     */
    public void callH5Share() {
        webView.callHandler("SHARE", new OnReturnValue<Object>() {

            @Override
            public void onValue(Object data) {
                if (!TextUtil.isEmpty(data.toString())) {

                    ShareWebDialog pw = new ShareWebDialog(webContext,
                            activity, data.toString());
                    pw.setCallback(new ShareWebDialog.ShareCallback() {
                        @Override
                        public void onSucess() {
                            H5Result result = new H5Result();
                            result.status = 1;
                            EventBus.getDefault().post(result);
                            webView.callHandler("shareSucess");
                        }

                        @Override
                        public void setIUiListener(IUiListener listener) {
                            iUiListener = listener;
                        }
                    });
                    pw.show();
                } else {
                    showShortToast("分项数据为空");
                }
            }
        });
    }

    /**
     * Starts the factory search with from set to type2 and source 1; the result receiver ignores
     * whatever comes back.
     */
    private void openSearchFactory(int type2) {

        CdpFrom cdpFrom = new CdpFrom();
        cdpFrom.from = type2;
        cdpFrom.source = 1;

        startActForResult(SearchFactoryActivity.class, cdpFrom, "", new DataReceiver() {
            @Override
            public void onReceived(Object responseString) {

            }
        });
    }


    /**
     * Creates the map on first use; a later call with the same type replaces the earlier handler.
     */
    private void putHandler(String type, CompletionHandler handler) {
        if (handlerMap == null) {
            handlerMap = new HashMap<>();
        }
        handlerMap.put(type, handler);
    }

    /**
     * Returns null when no map exists yet or nothing is stored under the type.
     */
    private CompletionHandler getHandler(String type) {
        if (handlerMap != null && handlerMap.containsKey(type)) {
            return handlerMap.get(type);
        } else {
            return null;
        }
    }

    /**
     * Does nothing when the map was never created.
     */
    private void removeHandler(String type) {
        if (handlerMap != null) {
            handlerMap.remove(type);
        }
    }


    @Override
    protected int getLayoutID() {
        return R.layout.dgq_white_webview_activity;
    }
}
