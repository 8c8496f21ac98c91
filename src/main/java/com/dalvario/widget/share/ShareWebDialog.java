/*
 * Shows a bottom sheet that lists share channels parsed from a JSON array and shares a link to QQ,
 * Qzone, WeChat or WeChat Moments when one is tapped. The constructor parses the JSON into
 * ShareItem objects, binds them to a horizontal list and sizes the window. A tap dispatches on the
 * item's type, logs the channel with trackChannel, starts the share and closes the dialog. The two
 * WeChat paths first load the icon asynchronously and downscale it before sharing. Result messages
 * come back through the QQ and WeChat listeners, while the optional ShareCallback is notified as
 * soon as a share is launched.
 */
package com.dalvario.widget.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.share.QqShareHelper;
import com.dalvario.dgq.view.HorizontalListView;
import com.dalvario.dgq.wxapi.WXShare;
import com.dalvario.util.SensorsTracker;
import com.dalvario.util.ShareHelper;
import com.dalvario.widget.share.adapter.ShareFixedAdapter;
import com.dalvario.widget.share.model.ShareItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可配置分享（支持配置一或多个分享渠道）
 */
public class ShareWebDialog extends Dialog implements View.OnClickListener {
    private WXShare wxShare;
    private TextView cancelView;
    private Activity activity;
    /**
     * Filled once in initView; list positions map directly to indices here, so it must stay in
     * step with the adapter.
     */
    private List<ShareItem> shareItems;
    private ShareFixedAdapter adapter;
    private QqShareHelper shareHelper;
    private String link;
    private String itemsJson;
    /**
     * Created lazily and reused for every event; each call overwrites the same key, so only the
     * latest channel is held.
     */
    private JSONObject trackJson;

    /**
     * onSucess is invoked right after a QQ or WeChat share is started, not when the share result
     * arrives. setIUiListener receives the QQ listener from the share helper.
     */
    public interface ShareCallback {
        void onSucess();
        void setIUiListener(IUiListener listener);
    }

    /**
     * Returns this so it can be chained after the constructor; a null callback is allowed and
     * every use checks for null.
     */
    public ShareWebDialog setCallback(ShareCallback callback) {
        this.callback = callback;
        return this;
    }

    ShareCallback callback;

    public ShareWebDialog(Context context, Activity activity, String shareContentJson) {
        super(context, R.style.bottom_dialog);
        this.activity = activity;
        this.itemsJson = shareContentJson;
        // link is never assigned before this point, so it always takes AppConfig.webIndexUrl here.
        if (TextUtil.isEmpty(link)) {
            link = AppConfig.webIndexUrl;
        }
        initView(context);
    }

    private HorizontalListView listView;

    public void initView(Context ctx) {
        this.shareItems = new ArrayList<>();
        try {
            // A malformed string throws JSONException and leaves shareItems empty or partly
            // filled, and the dialog is still built with what was parsed.
            JSONArray arr = new JSONArray(itemsJson);
            if (arr != null && arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    // Elements that JsonUtil2 cannot map to a ShareItem come back null and are
                    // skipped, so list positions refer to parsed items only.
                    ShareItem item = JsonUtil2.parseObject(arr.get(i), ShareItem.class);
                    if (item != null) {
                        shareItems.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter = new ShareFixedAdapter(ctx, shareItems);
        // Inflated without a parent, so root layout params from the XML are not applied; the
        // window size is set explicitly at the end of this method.
        View rootView = LayoutInflater.from(ctx).inflate(R.layout.share_web_layout, null);
        setContentView(rootView);
        cancelView = (TextView) rootView.findViewById(R.id.share_cancle);
        listView = (HorizontalListView) rootView.findViewById(R.id.hlv);
        listView.setAdapter(adapter);
        cancelView.setOnClickListener(this);
        // Both helpers are created once per dialog and shared by every tap.
        shareHelper = new QqShareHelper(ctx, activity);
        wxShare = new WXShare(ctx);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                // Type 1 is QQ, 2 is Qzone, 3 is WeChat and 4 is Moments. Any other value shares
                // nothing, but the dialog is still dismissed below.
                switch (shareItems.get(position).type) {
                    case 1:
                        //qq
                        if (ShareHelper.isQQInstalled()) {
                            shareToQQ(shareItems.get(position).shareUrl,
                                    shareItems.get(position).title,
                                    shareItems.get(position).desc,
                                    shareItems.get(position).icon);
                            // Fires right after the share call returns. For WeChat, that is before
                            // the icon has even loaded.
                            if (callback != null)
                                callback.onSucess();
                        } else {
                            // Shown when the QQ check fails; the dialog still closes.
                            BaseApp.showToast("\u60a8\u672a\u5b89\u88c5QQ");
                        }
                        break;
                    case 2:
                        // 空间
                        if (ShareHelper.isQQInstalled()) {
                            shareToQZone(shareItems.get(position).shareUrl,
                                    shareItems.get(position).title,
                                    shareItems.get(position).desc,
                                    shareItems.get(position).icon);
                            if (callback != null)
                                callback.onSucess();
                        } else {
                            BaseApp.showToast("\u60a8\u672a\u5b89\u88c5QQ");
                        }
                        break;
                    case 3:
                        // 微信
                        if (DensityUtil.isAppInstalled("com.tencent.mm")) {
                            shareToWeChat(shareItems.get(position).shareUrl,
                                    shareItems.get(position).title,
                                    shareItems.get(position).desc,
                                    shareItems.get(position).icon);
                            if (callback != null)
                                callback.onSucess();
                        } else {
                            BaseApp.showToast("\u60a8\u672a\u5b89\u88c5\u5fae\u4fe1");
                        }
                        break;
                    case 4:
                        // 朋友圈
                        if (DensityUtil.isAppInstalled("com.tencent.mm")) {
                            shareToWeChatMoments(shareItems.get(position).shareUrl,
                                    shareItems.get(position).title,
                                    shareItems.get(position).desc,
                                    shareItems.get(position).icon);
                            if (callback != null)
                                callback.onSucess();
                        } else {
                            BaseApp.showToast("\u60a8\u672a\u5b89\u88c5\u5fae\u4fe1");
                        }
                        break;
                }
                // Runs for every tap, so the dialog closes even when the app is missing or the
                // type is unknown.
                dismiss();
            }
        });
        // 调整dialog背景大小
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Full-width, content-height and pinned to the bottom, so the window shows as a sheet
        // along the lower edge.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    /**
     * Public, so other code may log a channel too; it reuses trackJson, and any other keys already
     * put into it are sent again.
     */
    public void trackChannel(String channel) {
        if (trackJson == null) {
            trackJson = new JSONObject();
        }
        try {
            trackJson.put("shareChannel", channel);
            SensorsTracker.trackEvent("ShareTrack", trackJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享qq
     */
    private void shareToQQ(String url, String title, String content, String icon) {
        trackChannel("QQ");
        // Passes the activity rather than the dialog's context, because the QQ share is started
        // from the activity.
        shareHelper.shareToQQWithCallback(activity, url, title, content, icon, new QqShareHelper.QQShareListener() {
            @Override
            public void setUiListener(IUiListener listener) {
                // Without a callback, the IUiListener is not handed to anyone from this class.
                if (callback != null)
                    callback.setIUiListener(listener);
            }

            @Override
            public void onShareComplete() {
                BaseApp.showToast("\u5206\u4eab\u6210\u529f");
            }

            @Override
            public void onShareError(String msg) {
                BaseApp.showToast("\u5206\u4eab\u5931\u8d25");
            }

            @Override
            public void onShareCancel() {

            }
        });
        // Calling dismiss on a dialog that is already closing has no further effect, so the extra
        // call after the list's own dismiss is harmless.
        dismiss();
    }

    /**
     * 分享QQ空间
     */
    private void shareToQZone(String url, String title, String content, String icon) {
        trackChannel("QQ\u7a7a\u95f4");
        shareHelper.shareToQZoneWithCallback(activity, url, title, content, icon, new QqShareHelper.QQShareListener() {
            @Override
            public void setUiListener(IUiListener listener) {
                if (callback != null)
                    callback.setIUiListener(listener);
            }

            @Override
            public void onShareComplete() {
                BaseApp.showToast("\u5206\u4eab\u6210\u529f");
            }

            @Override
            public void onShareError(String msg) {
                BaseApp.showToast("\u5206\u4eab\u5931\u8d25");
            }

            @Override
            public void onShareCancel() {

            }
        });
        dismiss();
    }

    /**
     * 分享微信
     */
    private void shareToWeChat(final String url, final String title, final String content, final String icon) {
        trackChannel("\u5fae\u4fe1");
        // The load is asynchronous, so the share and dismiss happen later in the listener, and the
        // dialog stays visible until then.
        ImageLoader.getInstance().loadImage(icon, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure, it goes on through the success path with a null bitmap, so the share
                // still goes out, only without an image.
                onLoadingComplete(imageUri, view, null);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                Bitmap shareBitmap = null;
                // Only non-null images are scaled; scaleBitmap would throw on null.
                if (loadedImage != null)
                    shareBitmap = scaleBitmap(loadedImage);
                // 分享
                wxShare.shareWebpageFull(false, url, title, content,
                        shareBitmap,
                        new WXShare.ShareResultListener() {
                            @Override
                            public void OnWXResult(int errorCode,
                                                   String errStr) {
                                // Only codes 0 and -1 show a toast; any other code, such as a
                                // cancel, is ignored silently.
                                switch (errorCode) {
                                    // 分享成功
                                    case 0:
                                        BaseApp.showToast("\u5206\u4eab\u6210\u529f");
                                        break;
                                    // 分享失败
                                    case -1:
                                        BaseApp.showToast("\u5206\u4eab\u5931\u8d25");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                // Closes the dialog only after the image step ends, whether it worked or not.
                dismiss();
            }

            // When the load is cancelled, no share is made and this path does not dismiss the
            // dialog.
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * 分享朋友圈
     */
    private void shareToWeChatMoments(final String url, final String title, final String content, final String icon) {
        trackChannel("\u670b\u53cb\u5708");
        ImageLoader.getInstance().loadImage(icon, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                onLoadingComplete(imageUri, view, null);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                Bitmap shareBitmap = null;
                if (loadedImage != null)
                    shareBitmap = scaleBitmap(loadedImage);
                // 分享
                wxShare.shareWebpageFull(true, url, title, content,
                        shareBitmap,
                        new WXShare.ShareResultListener() {
                            @Override
                            public void OnWXResult(int errorCode,
                                                   String errStr) {
                                switch (errorCode) {
                                    // 分享成功
                                    case 0:
                                        BaseApp.showToast("\u5206\u4eab\u6210\u529f");
                                        break;
                                    // 分享失败
                                    case -1:
                                        BaseApp.showToast("\u5206\u4eab\u5931\u8d25");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                // Closes the dialog only after the image step ends, whether it worked or not.
                dismiss();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Only the cancel view is registered with this listener, so the id check is the only route
        // to dismiss here.
        if (v.getId() == R.id.share_cancle) {
            dismiss();
        }
    }

    /**
     * Stretches any bitmap to exactly 99 by 99 pixels, ignoring its aspect ratio. For example, 200
     * by 100 gives scales of 0.495 and 0.99, and both become 99. A zero width or height would give
     * an infinite scale.
     */
    private Bitmap scaleBitmap(Bitmap origin) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        float scale = (float) (99) / width;
        float scaleHeight = (float) (99) / height;
        matrix.postScale(scale, scaleHeight);
        // createBitmap with a matrix and filtering returns a new bitmap, and the origin is left
        // untouched and not recycled here.
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }
}
