/*
 * Wraps a WeChat client (WXShare) and a QQ client (QqShareHelper) behind boolean share methods
 * that first check whether the matching app is installed, and return false without doing anything
 * when it is not. Web-page and image-URL shares load the picture with Universal Image Loader
 * inside an RxTaskRunner task, then share it from the task's UI step; the base64, bitmap and file
 * variants share at once. Outcomes go to the single ShareCallback set through setShareCallback.
 * Listeners release the latest task handle, kept in shareDisposable, through disposeTask.
 */
package com.dalvario.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.share.QqShareHelper;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.wxapi.WXShare;
import com.dalvario.util.rxutil2.task.RxTaskRunner;
import com.dalvario.util.rxutil2.task.RxEventBus;
import com.dalvario.util.rxutil2.task.AsyncTaskCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tauth.IUiListener;

import io.reactivex.disposables.Disposable;

/**
 * Shares web pages and images to WeChat and QQ.
 */
public class ShareHelper {

    private Context appContext;
    private Activity hostActivity;
    private String shareUrl;
    private WXShare wxShare;
    private QqShareHelper qqShare;
    /**
     * Optional: every use in this class is null-checked, so shares still run and show their toasts
     * when no callback is set.
     */
    private ShareCallback callback;
    /**
     * Holds only the most recent async task; each URL-based share except the QZone one overwrites
     * it, so disposeTask acts on that task alone.
     */
    private Disposable shareDisposable;

    public ShareHelper(Context context, Activity activity) {
        this.appContext = context;
        this.hostActivity = activity;
        if (TextUtil.isEmpty(shareUrl)) {
            this.shareUrl = AppConfig.webIndexUrl;
        }
        // Runs after hostActivity is stored, because the QQ client is built from that field.
        initShareClients(appContext);
    }

    /**
     * Does nothing when no task was started or it is already disposed, so result listeners can
     * call it after any outcome, repeats included.
     */
    public void disposeTask() {
        if (shareDisposable != null && !shareDisposable.isDisposed()) {
            shareDisposable.dispose();
        }
    }

    /**
     * 设置分享回调接口.
     *
     * @param callback Share result callback.
     */
    public ShareHelper setShareCallback(ShareCallback callback) {
        // A later call replaces the earlier callback, and null turns result reporting off;
        // returning this allows chaining onto the constructor.
        this.callback = callback;
        return this;
    }

    public void initShareClients(Context context) {
        // Each call builds new clients, dropping the ones from earlier calls.
        qqShare = new QqShareHelper(context, hostActivity);
        wxShare = new WXShare(context);
    }

    /**
     * Share web page message to WeChat contact interface.
     *
     * @see #shareToWeChatMoments
     */
    public boolean shareToWeChat(String title, String desc, String link, String img) {
        // True means the share was started, not that it finished; the outcome arrives later
        // through the callback.
        if (DensityUtil.isAppInstalled("com.tencent.mm")) {
            doWeChatShare(title, desc, link, img);
            return true;
        }
        return false;
    }

    /**
     * Share web page message to WeChat moments interface.
     *
     * @see #shareToWeChat
     */
    public boolean shareToWeChatMoments(String title, String desc, String link, String img) {
        if (DensityUtil.isAppInstalled("com.tencent.mm")) {
            doWeChatMomentsShare(title, desc, link, img);
            return true;
        }
        return false;
    }

    /**
     * Share web page message to QQ contact interface.
     */
    public boolean shareToQQ(String title, String desc, String link, String img) {
        // Any one of the four QQ-family packages checked by isQQInstalled is enough.
        if (isQQInstalled()) {
            doQQShare(title, desc, link, img);
            return true;
        }
        return false;
    }

    /**
     * Share web page message to QQ Zone interface.
     */
    public boolean shareToQZone(String title, String desc, String link, String img) {
        if (isQQInstalled()) {
            doQZoneShare(title, desc, link, img);
            return true;
        }
        return false;
    }

    /**
     * Shares a web page to QQ contacts.
     */
    private void doQQShare(String title, String desc, String link, String img) {
        // Success and error each show a toast and notify the callback. Cancel does nothing, so the
        // callback hears neither result when the user backs out. The QQ SDK's IUiListener is
        // handed to the callback through setUiListener.
        qqShare.shareToQQWithCallback(hostActivity, link, title, desc, img, new QqShareHelper.QQShareListener() {
            @Override
            public void onShareComplete() {
                BaseApp.showToast("分享成功");
                if (callback != null) {
                    callback.success();
                }
            }

            @Override
            public void onShareError(String msg) {
                BaseApp.showToast("分享失败");
                if (callback != null) {
                    callback.failed();
                }
            }

            @Override
            public void onShareCancel() {
            }

            @Override
            public void setUiListener(IUiListener listener) {
                if (callback != null) {
                    callback.setIUiListener(listener);
                }
            }
        });
    }

    /**
     * Shares a web page to QQ Zone.
     */
    private void doQZoneShare(String title, String desc, String link, String img) {
        // Same listener shape as doQQShare, sent through the QZone entry point of the QQ client.
        qqShare.shareToQZoneWithCallback(hostActivity, link, title, desc, img, new QqShareHelper.QQShareListener() {
            @Override
            public void onShareComplete() {
                BaseApp.showToast("分享成功");
                if (callback != null) {
                    callback.success();
                }
            }

            @Override
            public void onShareError(String msg) {
                BaseApp.showToast("分享失败");
                if (callback != null) {
                    callback.failed();
                }
            }

            @Override
            public void onShareCancel() {
            }

            @Override
            public void setUiListener(IUiListener listener) {
                if (callback != null) {
                    callback.setIUiListener(listener);
                }
            }
        });
    }

    /**
     * Do load the bitmap from url on work thread, and share it to WeChat contacts in UI thread.
     */
    private void doWeChatShare(final String title, final String desc, final String link, final String img) {
        // doInIOThread reads its argument as the image URL string. loadImageSync blocks until the
        // download ends, which is why it sits in the IO step while the WeChat call sits in the UI
        // step.
        shareDisposable = RxTaskRunner.execute(new AsyncTaskCallback(img) {

            @Override
            public Object doInIOThread(Object url) {
                return loadBitmap((String) url);
            }

            @Override
            public void doInUIThread(Object object) {
                shareBitmap((Bitmap) object);
            }

            public Bitmap loadBitmap(String url) {
                return ImageLoader.getInstance().loadImageSync(url);
            }

            public void shareBitmap(Bitmap bitmap) {
                Bitmap thumb = null;
                // A failed load leaves bitmap null; the page is then shared with a null thumbnail
                // rather than dropped.
                if (bitmap != null) {
                    thumb = ImageUtils.shrinkBitmap(bitmap);
                }

                // The first argument, false here and true in doWeChatMomentsShare, is the only
                // difference between the two methods.
                wxShare.shareWebpageFull(false, title, desc, link, thumb, new WXShare.ShareResultListener() {
                    @Override
                    public void OnWXResult(int result, String openId) {
                        // -1 reports failure and 0 reports success; any other code shows no toast
                        // and fires no callback, but the task is still released.
                        switch (result) {
                            case -1:
                                BaseApp.showToast("分享失败");
                                if (callback != null) {
                                    callback.failed();
                                }
                                break;
                            case 0:
                                BaseApp.showToast("分享成功");
                                if (callback != null) {
                                    callback.success();
                                }
                                break;
                            default:
                                break;
                        }
                        disposeTask();
                    }
                });

            }
        });
    }

    /**
     * Do share the message to WeChat moments.
     *
     * Loads the thumbnail from the url on a work thread, and shares the web page in UI thread.
     */
    private void doWeChatMomentsShare(final String title, final String desc, final String link, final String img) {
        // Same flow as doWeChatShare, with true passed as the first argument of shareWebpageFull.
        shareDisposable = RxTaskRunner.execute(new AsyncTaskCallback(img) {
            @Override
            public Object doInIOThread(Object url) {
                return loadBitmap((String) url);
            }

            @Override
            public void doInUIThread(Object object) {
                shareBitmap((Bitmap) object);
            }

            public Bitmap loadBitmap(String url) {
                return ImageLoader.getInstance().loadImageSync(url);
            }

            public void shareBitmap(Bitmap bitmap) {
                Bitmap thumb = null;
                if (bitmap != null) {
                    thumb = ImageUtils.shrinkBitmap(bitmap);
                }

                wxShare.shareWebpageFull(true, title, desc, link, thumb, new WXShare.ShareResultListener() {
                    @Override
                    public void OnWXResult(int result, String openId) {
                        switch (result) {
                            case -1:
                                BaseApp.showToast("分享失败");
                                if (callback != null) {
                                    callback.failed();
                                }
                                break;
                            case 0:
                                BaseApp.showToast("分享成功");
                                if (callback != null) {
                                    callback.success();
                                }
                                break;
                            default:
                                break;
                        }
                        disposeTask();
                    }
                });

            }
        });
    }

    /**
     * Loads the image from the url and shares it to WeChat moments.
     */
    public boolean shareImageUrlToWeChat(String imgUrl) {
        if (DensityUtil.isAppInstalled("com.tencent.mm")) {
            // Unlike the web-page shares, the loaded bitmap is not shrunk, and a null bitmap is
            // still passed to shareImageWithScene.
            shareDisposable = RxTaskRunner.execute(new AsyncTaskCallback(imgUrl) {

                @Override
                public Object doInIOThread(Object url) {
                    return loadBitmap((String) url);
                }

                @Override
                public void doInUIThread(Object object) {
                    shareBitmap((Bitmap) object);
                }

                public Bitmap loadBitmap(String url) {
                    return ImageLoader.getInstance().loadImageSync(url);
                }

                public void shareBitmap(Bitmap bitmap) {
                    wxShare.shareImageWithScene(true, bitmap, "", new WXShare.ShareResultListener() {
                        @Override
                        public void OnWXResult(int result, String openId) {
                            // No toast on this path; only results 0 and -1 reach the callback.
                            if (callback != null && result == 0) {
                                callback.success();
                            } else if (callback != null && result == -1) {
                                callback.failed();
                            }
                            disposeTask();
                        }
                    });
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Loads the image from the url and shares it to WeChat contacts.
     */
    public boolean shareImageUrlToWeChatContact(String imgUrl) {
        if (DensityUtil.isAppInstalled("com.tencent.mm")) {
            // The UI step hands the bitmap to shareBitmapToWeChat, which repeats the install check
            // before sharing.
            shareDisposable = RxTaskRunner.execute(new AsyncTaskCallback(imgUrl) {

                @Override
                public Object doInIOThread(Object url) {
                    return loadBitmap((String) url);
                }

                @Override
                public void doInUIThread(Object object) {
                    shareBitmap((Bitmap) object);
                }

                public Bitmap loadBitmap(String url) {
                    return ImageLoader.getInstance().loadImageSync(url);
                }

                public void shareBitmap(Bitmap bitmap) {
                    shareBitmapToWeChat(bitmap);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Share image url to QQ contacts.
     */
    public boolean shareImageUrlToQQ(final String imgUrl) {
        if (isQQInstalled()) {
            // The IO step converts the download to base64 so the UI step receives a String.
            shareDisposable = RxTaskRunner.execute(new AsyncTaskCallback(imgUrl) {
                @Override
                public Object doInIOThread(Object url) {
                    return loadEncodedImage((String) url);
                }

                @Override
                public void doInUIThread(Object object) {
                    shareEncodedImage((String) object);
                }

                public String loadEncodedImage(String url) {
                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
                    return ImageUtils.bitmapToBase64(bitmap);
                }

                public void shareEncodedImage(String encodedImage) {
                    // An empty string ends the share with no callback and without disposing the
                    // task.
                    if (TextUtil.isEmpty(encodedImage)) {
                        return;
                    }
                    qqShare.shareImageToQQ(encodedImage, new QqShareHelper.QQShareListener() {
                        @Override
                        public void onShareComplete() {
                            if (callback != null) {
                                callback.success();
                            }
                            // Every outcome, cancel included, releases the task.
                            disposeTask();
                        }

                        @Override
                        public void onShareError(String msg) {
                            if (callback != null) {
                                callback.failed();
                            }
                            disposeTask();
                        }

                        @Override
                        public void onShareCancel() {
                            disposeTask();
                        }

                        @Override
                        public void setUiListener(IUiListener listener) {
                            if (callback != null) {
                                callback.setIUiListener(listener);
                            }
                        }
                    });
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Converts the given image to a bitmap and back, and shares the result to QQ contacts.
     */
    public boolean shareEncodedImageToQQ(String encodedImage, String title, String desc, String link) {
        if (isQQInstalled()) {
            // String.valueOf turns a null argument into the text "null" instead of throwing. The
            // decode-then-encode round trip gives shareImageToQQ a string produced by
            // ImageUtils.bitmapToBase64 itself.
            final String reencodedImage = ImageUtils.bitmapToBase64(ImageUtils.base64ToBitmap(String.valueOf(encodedImage)));
            qqShare.shareImageToQQ(reencodedImage, new QqShareHelper.QQShareListener() {
                @Override
                public void onShareComplete() {
                    if (callback != null) {
                        callback.success();
                    }
                }

                @Override
                public void onShareError(String msg) {
                    if (callback != null) {
                        callback.failed();
                    }
                }

                @Override
                public void onShareCancel() {

                }

                @Override
                public void setUiListener(IUiListener listener) {
                    if (callback != null) {
                        callback.setIUiListener(listener);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Share image local file to QQ contacts.
     */
    public boolean shareLocalImageToQQ(final String filePath) {
        if (isQQInstalled()) {
            // No background load here: the path goes straight to the QQ client on the calling
            // thread.
            qqShare.shareImageToQQ(filePath, new QqShareHelper.QQShareListener() {
                @Override
                public void onShareComplete() {
                    if (callback != null) {
                        callback.success();
                    }
                    disposeTask();
                }

                @Override
                public void onShareError(String msg) {
                    if (callback != null) {
                        callback.failed();
                    }
                    disposeTask();
                }

                @Override
                public void onShareCancel() {
                    disposeTask();
                }

                @Override
                public void setUiListener(IUiListener listener) {
                    if (callback != null) {
                        callback.setIUiListener(listener);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Download the bitmap, and make it encoded image to share to qzone;
     * the task is registered under a tag and removed once the image is ready.
     */
    public boolean shareImageUrlToQZone(final String img) {
        if (isQQInstalled()) {
            // This task is registered with RxEventBus under the tag "qqZoneShareImg" instead of
            // being stored in shareDisposable, so disposeTask does not cancel it.
            RxEventBus.getInstance().add("qqZoneShareImg", RxTaskRunner.execute(new AsyncTaskCallback(img) {
                @Override
                public Object doInIOThread(Object url) {
                    return loadEncodedImage((String) url);
                }

                @Override
                public void doInUIThread(Object object) {
                    shareEncodedImage((String) object);
                }

                public String loadEncodedImage(String url) {
                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
                    return ImageUtils.bitmapToBase64(bitmap);
                }

                public void shareEncodedImage(String encodedImage) {
                    // The tag is removed before the empty check, so the registration is dropped
                    // even when nothing gets shared.
                    RxEventBus.getInstance().remove("qqZoneShareImg");
                    if (TextUtil.isEmpty(encodedImage)) {
                        return;
                    }
                    qqShare.shareImageToQZone(encodedImage, new QqShareHelper.QQShareListener() {
                        @Override
                        public void onShareComplete() {
                            if (callback != null) {
                                callback.success();
                            }
                            disposeTask();
                        }

                        @Override
                        public void onShareError(String msg) {
                            if (callback != null) {
                                callback.failed();
                            }
                            disposeTask();
                        }

                        @Override
                        public void onShareCancel() {
                            disposeTask();
                        }

                        @Override
                        public void setUiListener(IUiListener listener) {
                            if (callback != null) {
                                callback.setIUiListener(listener);
                            }
                        }
                    });
                }
            }));
            return true;
        }
        return false;
    }

    /**
     * Converts the given image to a bitmap and back, and shares the result to QZone.
     */
    public boolean shareEncodedImageToQZone(String encodedImage, String title, String desc, String link) {
        if (isQQInstalled()) {
            // Same round trip as shareEncodedImageToQQ, sent to the QZone entry point.
            String reencodedImage = ImageUtils.bitmapToBase64(ImageUtils.base64ToBitmap(String.valueOf(encodedImage)));
            qqShare.shareImageToQZone(reencodedImage, new QqShareHelper.QQShareListener() {
                @Override
                public void onShareComplete() {
                    if (callback != null) {
                        callback.success();
                    }
                }

                @Override
                public void onShareError(String msg) {
                    if (callback != null) {
                        callback.failed();
                    }
                }

                @Override
                public void onShareCancel() {

                }

                @Override
                public void setUiListener(IUiListener listener) {
                    if (callback != null) {
                        callback.setIUiListener(listener);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Share the given image to WeChat moments.
     *
     * @return true if the WeChat client is installed.
     */
    public boolean shareEncodedImageToMoments(String encodedImage, String title, String desc, String link) {
        if (DensityUtil.isAppInstalled("com.tencent.mm")) {
            // Decodes on the calling thread and delegates; the install check then runs a second
            // time inside shareBitmapToMoments.
            shareBitmapToMoments(ImageUtils.base64ToBitmap(String.valueOf(encodedImage)));
            return true;
        }
        return false;
    }

    /**
     * Share local file image to WeChat moments.
     */
    public boolean shareBitmapToMoments(Bitmap bitmap) {
        if (DensityUtil.isAppInstalled("com.tencent.mm")) {
            // true selects the moments scene here; shareBitmapToWeChat passes false for contacts.
            wxShare.shareImageWithScene(true, bitmap, "", new WXShare.ShareResultListener() {
                @Override
                public void OnWXResult(int result, String openId) {
                    if (callback != null) {
                        callback.success();
                    }
                    disposeTask();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Share the given image to WeChat contacts.
     *
     * @see #shareBitmapToWeChat
     */
    public boolean shareEncodedImageToWeChat(String encodedImage, String title, String desc, String link) {
        if (DensityUtil.isAppInstalled("com.tencent.mm")) {
            shareBitmapToWeChat(ImageUtils.base64ToBitmap(String.valueOf(encodedImage)));
            return true;
        }
        return false;
    }

    /**
     * Share local file image to WeChat contact list.
     */
    public boolean shareBitmapToWeChat(Bitmap bitmap) {
        if (DensityUtil.isAppInstalled("com.tencent.mm")) {
            wxShare.shareImageWithScene(false, bitmap, "", new WXShare.ShareResultListener() {
                @Override
                public void OnWXResult(int result, String openId) {
                    if (callback != null) {
                        callback.success();
                    }
                    disposeTask();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Wrapper method of wx client.
     *
     * @see WXShare#launchMiniProgram(String, String, WXShare.MiniProgramCallback)
     */
    public void shareToWeChatRaw(String userName, String path, WXShare.MiniProgramCallback callback) {
        // The callback parameter shadows the field, so this call goes directly to WXShare and the
        // stored ShareCallback is not involved.
        wxShare.launchMiniProgram(userName, path, callback);
    }

    /**
     * The Interface used to callback the share result.
     */
    public interface ShareCallback {
        /**
         * 分享成功.
         */
        void success();
        /**
         * 分享失败.
         */
        void failed();

        /**
         * Hands over the QQ UI listener.
         */
        void setIUiListener(IUiListener uiListener);
    }

    /**
     * Check qq client is installed or not, checks 4 types of qq:
     * "com.tencent.mobileqq", "com.tencent.tim", "com.tencent.minihd.qq" and "com.tencent.qim".
     */
    public static boolean isQQInstalled() {
        // || stops at the first installed package, so at most four lookups run.
        return DensityUtil.isAppInstalled("com.tencent.mobileqq")
                || DensityUtil.isAppInstalled("com.tencent.tim")
                || DensityUtil.isAppInstalled("com.tencent.minihd.qq")
                || DensityUtil.isAppInstalled("com.tencent.qim");
    }

}
