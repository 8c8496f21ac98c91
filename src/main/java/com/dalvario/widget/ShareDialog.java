/*
 * Shows a bottom sheet for sharing a link, with a title, description and image, to WeChat or QQ.
 * Each channel first checks that its app is installed and shows a toast if it is not. QQ goes
 * through QqShareHelper, whose callbacks become ShareListener calls. WeChat loads the image on a
 * background thread, then switches to the UI thread to shrink it, start WXShare and close the
 * sheet; the later result reaches WX_ShareResultListen. An empty image URL is replaced with
 * AppConfig.logoUrl.
 */
package com.dalvario.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * @Description: 分享弹窗
 */

public class ShareDialog extends Dialog implements View.OnClickListener {

    private Context context;

    /**
     * May be null. Every callback checks it before use.
     */
    private ShareListener listener;

    private QqShareHelper qqShare;

    private WXShare wxShare;

    private LocalDataManager dbManager;

    private RelativeLayout shareOutView;

    private TextView cancelView;

    /** 分享标题和描述  */
    private String title;

    private String description;

    private String url;

    private String imageUrl;

    /**
     * Kept apart from context because the QQ helper and its share call receive the activity.
     */
    private Activity activity;

    public ShareDialog(Context context, Activity activity, String title, String
            description, String url, String imageUrl) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        this.activity = activity;
        this.title = title;
        this.description = description;
        // The fallback is applied to the parameter before it is stored, so imageUrl is never empty
        // afterwards.
        imageUrl = TextUtil.isEmpty(imageUrl) ? AppConfig.logoUrl : imageUrl;
        this.url = url;
        this.imageUrl = imageUrl;
        // Called from the constructor. Because the method is public, calling it again re-inflates
        // the content and creates new share helpers.
        initView(context);
    }

    /**
     * 分享成功 及取消分享 回调接口
     */
    public interface ShareListener {
        void onSuccess();

        void onQqComplete(com.tencent.tauth.IUiListener listener);

        void onCancel();
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public void initView(Context context) {
        dbManager = LocalDataManager.getInstance(context);
        View view = LayoutInflater.from(context).inflate(R.layout.share_eggs_dialog, null);
        this.setContentView(view);
        shareOutView = (RelativeLayout) view.findViewById(R.id.share_out);
        cancelView = (TextView) view.findViewById(R.id.tv_pop_cancel);
        LinearLayout shareWX = (LinearLayout) view.findViewById(R.id.ll_friend_circle);
        LinearLayout shareQQ = (LinearLayout) view.findViewById(R.id.ll_qq_zone);

        qqShare = new QqShareHelper(context, activity);

        wxShare = new WXShare(context);

        shareOutView.setOnClickListener(this);
        shareWX.setOnClickListener(this);
        shareQQ.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Multiplying before dividing keeps the result precise; on a 1920 px tall display the
        // height is 1920*4/7 = 1097 with integer division.
        wl.height = d.heightPixels * 4 / 7;
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.ll_friend_circle:
                // WeChat is detected by its package name. QQ is checked through ShareHelper.
                if (DensityUtil.isAppInstalled("com.tencent.mm")) {
                    shareToWeChat();
                } else {
                    BaseApp.showToast("您未安装微信");
                }
                break;
            case R.id.ll_qq_zone:
                if (ShareHelper.isQQInstalled()) {
                    shareToQq();
                } else {
                    BaseApp.showToast("您未安装QQ");
                }
                break;
            // Cancel has no break, so it falls through to the outside-area case and both close the
            // dialog.
            case R.id.tv_pop_cancel:
                //取消分享
            case R.id.share_out:
                //点击外部 取消分享
                this.dismiss();
                break;
        }
    }

    /**
     * QQ 分享
     */
    private void shareToQq() {
        qqShare.shareToQQWithCallback(activity, url, title, description, imageUrl,
                new QqShareHelper.QQShareListener() {
                    @Override
                    public void onShareComplete() {
                        // On success the owner is told first, then the dialog closes.
                        if (null != listener) {
                            listener.onSuccess();
                        }
                        dismiss();
                    }

                    @Override
                    public void onShareCancel() {
                    }

                    @Override
                    public void onShareError(String e) {
                        // A QQ error is reported as onCancel, not as a separate failure.
                        if (null != listener) {
                            listener.onCancel();
                        }
                        dismiss();
                    }

                    @Override
                    public void setUiListener(com.tencent.tauth.IUiListener listener) {
                        // The qualified name is needed because the parameter named listener hides
                        // the field.
                        if (null != ShareDialog.this.listener) {
                            ShareDialog.this.listener.onQqComplete(listener);
                        }
                    }

                });
    }

    /**
     * 微信分享
     */
    private void shareToWeChat() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // loadImageSync blocks while the image loads, which is why it runs off the UI
                // thread. It may return null.
                final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUrl);
                // View.post runs the share on the UI thread once the image has loaded.
                shareOutView.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap b = null;
                        if (null != bitmap) {
                            // A null bitmap leaves b null, and the share still goes ahead with it.
                            b = ImageUtils.shrinkBitmap(bitmap);
                        }
                        wxShare.shareWebpageFull(true, title,
                                description, url, b, new WX_ShareResultListen());
                        // The dialog closes as soon as the share starts. The WeChat result arrives
                        // later through WX_ShareResultListen.
                        dismiss();
                    }
                });
            }
        }).start();
    }

    /**
     * 微信分享回调监听
     */
    class WX_ShareResultListen implements WXShare.ShareResultListener {
        @Override
        public void OnWXResult(int result, String errorstr) {
            // 0 is reported as success and -1 as cancel. Any other code is ignored and the dialog
            // is left as it is.
            switch (result) {
                case 0:
                    if (null != listener) {
                        listener.onSuccess();
                    }
                    dismiss();
                    break;
                case -1:
                    if (null != listener) {
                        listener.onCancel();
                    }
                    dismiss();
                    break;
            }
        }
    }


}
