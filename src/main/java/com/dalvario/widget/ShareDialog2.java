/*
 * Offers a bottom share sheet for one web page (title, description, target URL and thumbnail URL)
 * to WeChat chat, WeChat friend circle, QQ and QZone, and reports the outcome to a ShareListener.
 * Each tap first checks that the target app is installed, and otherwise only shows a toast. QQ and
 * QZone shares go through QqShareHelper, whose callbacks dismiss the dialog once a result arrives.
 * WeChat shares load the thumbnail on a worker thread, then send the request and dismiss on the UI
 * thread, and report later from the WeChat result. The resultReported flag ties these paths to the
 * dismiss listener, so a dismissal does not add a failed() on top of an outcome already handled.
 */
package com.dalvario.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.share.QqShareHelper;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.wxapi.WXShare;
import com.dalvario.util.ShareHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.tauth.IUiListener;

/**
 * 分享弹窗
 */
public class ShareDialog2 extends Dialog implements View.OnClickListener {
    private RelativeLayout shareOutView;
    private TextView cancelView;
    private LocalDataManager dbManager;
    private ShareListener listener;
    private Context context;
    private Activity activity;
    private QqShareHelper qqShareHelper;
    private WXShare wxShare;
    /**
     * Set just before each share-driven dismiss() so the dismiss listener skips its failed() call;
     * the listener clears it again afterwards.
     */
    private boolean resultReported;

    private String title;
    private String content;
    private String targetUrl;
    private String imageUrl;

    /**
     * Callbacks for the host: sucess and failed report the share outcome, and setIUiListener hands
     * over the IUiListener that QqShareHelper supplies during a QQ or QZone share.
     */
    public interface ShareListener {
        void sucess();

        void failed();

        void setIUiListener(IUiListener iUiListener);
    }

    public ShareDialog2(Context context, Activity activity, String title,
                        String content, String targetUrl, String imageUrl) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        this.activity = activity;
        this.title = title;
        this.content = content;
        // When TextUtil.isEmpty reports the image URL empty, AppConfig.logoUrl is used in its
        // place.
        if (TextUtil.isEmpty(imageUrl)) {
            imageUrl = AppConfig.logoUrl;
        }
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
        // Views and helpers are built here rather than in onCreate, so they exist as soon as the
        // constructor returns.
        initView(context);
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public void initView(Context context) {
        dbManager = LocalDataManager.getInstance(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.share_pop_activity, null);
        setContentView(view);
        shareOutView = (RelativeLayout) view.findViewById(R.id.share_out);
        cancelView = (TextView) view.findViewById(R.id.tv_pop_cancel);
        LinearLayout ll_weixin = (LinearLayout) view
                .findViewById(R.id.ll_gift_invit_weixin);
        LinearLayout ll_weixinF = (LinearLayout) view
                .findViewById(R.id.ll_gift_invit_weixinF);
        LinearLayout ll_qqW = (LinearLayout) view
                .findViewById(R.id.ll_gift_invit_qq);
        LinearLayout ll_qqZoneW = (LinearLayout) view
                .findViewById(R.id.ll_gift_invit_zone);
        // The QQ helper gets both the dialog context and the host activity; the share calls below
        // pass the activity again.
        qqShareHelper = new QqShareHelper(context, activity);
        wxShare = new WXShare(context);
        // The outside area and the cancel text only dismiss; the four share rows are routed to the
        // share methods through onClick.
        shareOutView.setOnClickListener(this);
        ll_weixinF.setOnClickListener(this);
        ll_qqW.setOnClickListener(this);
        ll_qqZoneW.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // A dismissal reports failed() only when no share outcome has been or will be reported.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null && !resultReported)
                    listener.failed();
                // Cleared after each dismissal so a dialog shown again starts with no outcome
                // recorded.
                resultReported = false;
            }
        });

        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is four sevenths of the screen height, multiplied before dividing to keep integer
        // precision: 1920 px gives 7680 / 7 = 1097 px.
        wl.height = dm.heightPixels * 4 / 7;
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        // Closing this way goes through the dismiss listener, so with no share done the host
        // receives failed().
        if (id == R.id.share_out || id == R.id.tv_pop_cancel) {
            dismiss();
        } else if (id == R.id.ll_gift_invit_weixin) {
            // When the app is missing, only a toast is shown and the dialog stays open.
            if (DensityUtil.isAppInstalled("com.tencent.mm"))
                shareToWeixin();
            else
                BaseApp.showToast("您未安装微信");
        } else if (id == R.id.ll_gift_invit_weixinF) {
            if (DensityUtil.isAppInstalled("com.tencent.mm"))
                shareToWeixinFriendCircle();
            else
                BaseApp.showToast("您未安装微信");
        } else if (id == R.id.ll_gift_invit_qq) {
            if (ShareHelper.isQQInstalled())
                shareToQq();
            else
                BaseApp.showToast("您未安装QQ");
        } else if (id == R.id.ll_gift_invit_zone) {
            if (ShareHelper.isQQInstalled())
                shareToQZone();
            else
                BaseApp.showToast("您未安装QQ");
        }
    }

    /**
     * Shares the page to QQ; completion or error sets resultReported, dismisses, and reports to
     * the host once.
     */
    private void shareToQq() {
        qqShareHelper.shareToQQWithCallback(activity, targetUrl, title, content, imageUrl,
                new QqShareHelper.QQShareListener() {

                    @Override
                    public void setUiListener(IUiListener iUiListener) {
                        if (listener != null)
                            listener.setIUiListener(iUiListener);
                    }

                    @Override
                    public void onShareComplete() {
                        // Set before dismiss() so the dismiss listener does not also call failed()
                        // alongside sucess().
                        resultReported = true;
                        dismiss();
                        if (listener != null)
                            listener.sucess();
                    }

                    @Override
                    public void onShareError(String msg) {
                        // A QQ error shows a failure toast; the QZone error path does not.
                        BaseApp.showToast("分享失败");
                        resultReported = true;
                        dismiss();
                        if (listener != null)
                            listener.failed();
                    }

                    // A cancel leaves both the flag and the dialog untouched; if the user then
                    // closes the dialog, the dismiss listener reports failed().
                    @Override
                    public void onShareCancel() {
                    }

                });
    }

    /**
     * Same flow as shareToQq, but through the QZone call and without a toast on error.
     */
    private void shareToQZone() {
        qqShareHelper.shareToQZoneWithCallback(activity, targetUrl, title, content, imageUrl,
                new QqShareHelper.QQShareListener() {

                    @Override
                    public void setUiListener(IUiListener iUiListener) {
                        if (listener != null)
                            listener.setIUiListener(iUiListener);
                    }

                    @Override
                    public void onShareComplete() {
                        resultReported = true;
                        dismiss();
                        if (listener != null)
                            listener.sucess();
                    }

                    @Override
                    public void onShareError(String msg) {
                        resultReported = true;
                        dismiss();
                        if (listener != null)
                            listener.failed();
                    }

                    @Override
                    public void onShareCancel() {
                    }

                });
    }

    private void shareToWeixin() {
        // loadImageSync blocks until the image is fetched, so it runs on a new thread instead of
        // the UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(
                        imageUrl);
                // Posting to one of this dialog's views moves the rest back to the UI thread,
                // where the share request is sent and the dialog dismissed.
                shareOutView.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bmpnew = null;
                        // If loading failed, bitmap is null and the share goes out with a null
                        // thumbnail instead of the result of shrinkBitmap.
                        if (bitmap != null)
                            bmpnew = ImageUtils.shrinkBitmap(bitmap);
                        wxShare.shareWebpageFull(false, title, content,
                                targetUrl, bmpnew, new WXShare.ShareResultListener() {
                                    @Override
                                    public void OnWXResult(int wxCode, String msg) {
                                        // 0 shows a success toast and calls sucess(); -1 shows a
                                        // failure toast and calls failed(); any other code calls
                                        // failed() with no toast.
                                        switch (wxCode) {
                                            case 0:
                                                BaseApp.showToast("分享成功");
                                                if (listener != null)
                                                    listener.sucess();
                                                break;
                                            case -1:
                                                BaseApp.showToast("分享失败");
                                                if (listener != null)
                                                    listener.failed();
                                                break;
                                            default:
                                                if (listener != null)
                                                    listener.failed();
                                                break;
                                        }
                                    }
                                });
                        // The dialog closes as soon as the share request is sent, without waiting
                        // for the WeChat result. The outcome is reported when that result arrives.
                        resultReported = true;
                        dismiss();
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Identical to shareToWeixin except that shareWebpageFull gets true as its first argument.
     */
    private void shareToWeixinFriendCircle() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(
                        imageUrl);
                shareOutView.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bmpnew = null;
                        if (bitmap != null)
                            bmpnew = ImageUtils.shrinkBitmap(bitmap);
                        wxShare.shareWebpageFull(true, title, content,
                                targetUrl, bmpnew, new WXShare.ShareResultListener() {
                                    @Override
                                    public void OnWXResult(int wxCode, String msg) {
                                        switch (wxCode) {
                                            case 0:
                                                BaseApp.showToast("分享成功");
                                                if (listener != null)
                                                    listener.sucess();
                                                break;
                                            case -1:
                                                BaseApp.showToast("分享失败");
                                                if (listener != null)
                                                    listener.failed();
                                                break;
                                            default:
                                                if (listener != null)
                                                    listener.failed();
                                                break;
                                        }
                                    }
                                });
                        // As in shareToWeixin, the flag is set before dismiss() because the
                        // outcome arrives later through OnWXResult.
                        resultReported = true;
                        dismiss();
                    }
                });
            }
        });
        thread.start();
    }

}
