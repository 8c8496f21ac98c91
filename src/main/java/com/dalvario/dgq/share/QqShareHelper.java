/*
 * Shares links and local images to QQ and Qzone through the Tencent SDK. Callers may pass null or
 * empty text and too-short image URLs, which are replaced by fixed defaults before everything is
 * packed into a Bundle. The direct methods call the static Tencent instance at once, with an
 * IUiListener that forwards to a QQShareListener. shareToQZone and shareToQQ instead hand the
 * Bundle to a background thread, which posts it to uiHandler. uiHandler makes the SDK call and
 * reports status 0 on completion, or -1 on error or cancel, to resultHandler. That handler is
 * replaced whenever a ShareResultListener is supplied.
 */
package com.dalvario.dgq.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * qq分享相关的辅助类，包括分享到qq和qq空间
 */
public class QqShareHelper {

    /**
     * Sent as the cflag entry by shareToQQWithCallback and shareToQQ. The image-only methods send
     * an int cflag instead.
     */
    private String cflagValue = "SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE";
    private String appIdValue = "";
    /**
     * Sent as req_type by the two list-style link methods. The image-only methods send 5.
     */
    private int reqType = 1;
    /**
     * Written by the uiHandler callbacks just before being copied into the result bundle: 0 means
     * completed, -1 means error or cancel.
     */
    private int status;
    private String message;
    /**
     * 调用来源
     */
    private String source;
    /**
     * Static, so one SDK instance is shared by every helper.
     */
    public static Tencent tencent;
    private static String appId;
    Context context;
    /**
     * Set by startQZoneShare and startQQShare and read later by uiHandler, so the queued SDK call
     * uses the activity of the most recent queued share.
     */
    Activity activity;
    /**
     * Used by the two image methods and as the context when the shared Tencent instance is first
     * created.
     */
    Activity hostActivity; // 当前调用分享的activity

    /**
     * The Tencent instance is created only when none exists. Later helpers therefore reuse it,
     * whatever appId and activity they hold.
     */
    public QqShareHelper(Context context,Activity hActivity) {
        this.context = context;
        this.hostActivity = hActivity;
        if(com.dalvario.util.DebugUtil.isDebug()){
            appIdValue = "";
        }else{
            appIdValue = "";
        }
        appId = appIdValue;
        if (tencent == null) {
            tencent = Tencent.createInstance(appId,hostActivity);
        }
    }

    /**
     * 根据类型生成url
     *
     * @param shareType
     * @param id
     *
     * @return
     */
    public String buildUrl(int shareType, String id) {
        // shareType 1 uses AppConfig.dgqPostUrl, 4 and 5 use fixed addresses, and 2, 3 and any
        // other value use AppConfig.dgqUrl. The id is appended in each case, so type 1 with id
        // "42" yields dgqPostUrl + "42". A null id is first replaced by
        // ApiRequests.buildPushMessage(1, 0, 0).
        String url = "";
        if (id == null) {
            id = ApiRequests.buildPushMessage(1, 0, 0);
        }
        switch (shareType) {
            case 1:
                url = AppConfig.dgqPostUrl + id;
                break;
            case 2:
                url = AppConfig.dgqUrl + id;
                break;
            case 3:
                url = AppConfig.dgqUrl + id;
                break;
            case 4:
                url = "http://download.sharehost.example/?id=" + id;
                break;
            case 5:
                url = "http://app.sharehost.example/id/" + id;
                break;
            default:
                url = AppConfig.dgqUrl + id;
                break;
        }
        return url;
    }

    /**
     * 分享到具体的平台
     *
     * @param targetUrl
     */
    public void share(Activity activity, String targetUrl,String s) {
        // The caller tag is kept in source for uiHandler. Because no listener is passed,
        // resultHandler keeps whatever an earlier call set, or stays null.
        source = s;
        shareToQZone(activity, targetUrl,null, null, null, null);
    }

    /**
     * qq空间分享
     *
     * @param activity
     * @param targetUrl
     *            需要分享的地址
     * @param qzTitle
     *            分享的标题
     * @param qzSummary
     *            分享的摘要
     * @param qzImage
     *            分享的图片
     * @param listener
     *            分享后回调的函数
     */
    public void shareToQZone(Activity activity, String targetUrl,String qzTitle, String qzSummary, String qzImage, ShareResultListener listener) {

        // With a null listener the previous resultHandler stays in place, and results go to it, or
        // nowhere if none was ever set.
        if (null != listener) {
            resultHandler = (Handler)new ShareResultHandler(listener);
        }
        // A null or empty title, and likewise the summary, falls back to a fixed default text.
        if(qzTitle != null){
            if(qzTitle.length() <= 0) qzTitle = "我们这的女生都在玩打工圈！";
        }else{
            qzTitle = "我们这的女生都在玩打工圈！";
        }
        if(qzSummary != null){
            if(qzSummary.length() <= 0)qzSummary = "里面有不能说的小秘密和有趣的事，想知道吗？";
        }else{
            qzSummary = "里面有不能说的小秘密和有趣的事，想知道吗？";
        }
        // A null image, or one of 5 characters or fewer, becomes AppConfig.logoUrl. For example,
        // "a.png" (5 characters) falls back, while "b.jpeg" is kept.
        if(qzImage != null ){
            if(qzImage.length() <= 5) qzImage = AppConfig.logoUrl;
        }else{
            qzImage = AppConfig.logoUrl;
        }
        Bundle params = new Bundle();
        params.putString("title",qzTitle);
        params.putString("targetUrl", targetUrl);
        params.putString("summary",qzSummary);
        params.putString("imageUrl", qzImage);

        // startQZoneShare posts code 101, so uiHandler passes these params to tencent.shareToQQ.
        startQZoneShare(params, activity);
    }

    /**
     * 分享到qq
     *
     * @param activity
     * @param targetUrl
     *            需要分享的地址
     * @param qzTitle
     *            分享的标题
     * @param qzSummary
     *            分享的摘要
     * @param qzImage
     *            分享的图片
     * @param l
     *            分享完成后调用的回调函数
     */
    public void shareToQQWithCallback(Activity activity, String targetUrl,
                                      String qzTitle, String qzSummary, String qzImage,QQShareListener l) {

        if(qzTitle != null){
            if(qzTitle.length() <= 0) qzTitle = "我们这的女生都在玩打工圈！";
        }else{
            qzTitle = "我们这的女生都在玩打工圈！";
        }
        if(qzSummary != null){
            if(qzSummary.length() <= 0)qzSummary = "里面有不能说的小秘密和有趣的事，想知道吗？";
        }else{
            qzSummary = "里面有不能说的小秘密和有趣的事，想知道吗？";
        }
        // An empty image string is checked explicitly here, though the length test would replace
        // it as well.
        if(qzImage != null && !qzImage .equals("")){
            if(qzImage.length() <= 5) qzImage = AppConfig.logoUrl;
        }else{
            qzImage = AppConfig.logoUrl;
        }

        final QQShareListener listener = l;
        // This bundle carries imageUrl as a one-element string list, while
        // shareToQZoneWithCallback puts a single string.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(qzImage);
        Bundle params = new Bundle();
        params.putInt("req_type", reqType);
        params.putString("title",qzTitle);
        params.putString("summary", qzSummary);
        params.putString("targetUrl", targetUrl);
        params.putString("cflag",cflagValue);
        params.putStringArrayList("imageUrl",imageUrls);
        // Each callback is forwarded only when a QQShareListener was given. onError passes on only
        // the UiError's errorMessage.
        IUiListener uiListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                if(listener!=null){
                    listener.onShareComplete();
                }
            }

            @Override
            public void onError(UiError e) {
                if(listener!=null){
                    listener.onShareError(e.errorMessage);
                }
            }

            @Override
            public void onCancel() {
                if(listener!=null){
                    listener.onShareCancel();
                }
            }
        };
        // The caller receives the same IUiListener instance that is handed to the SDK below.
        if(listener!=null){
            listener.setUiListener(uiListener);
        }
        // Called directly on the calling thread, not through uiHandler, so resultHandler is not
        // involved.
        tencent.shareToQzone(activity, params, uiListener);

    }

    /**
     * 分享到qq空间
     *
     * @param activity
     * @param targetUrl
     * @param qzTitle
     * @param qzSummary
     * @param qzImage
     * @param listener
     */
    public void shareToQZoneWithCallback(Activity activity, String targetUrl,
                                         String qzTitle, String qzSummary, String qzImage,QQShareListener listener) {
        // Applies the same title, summary and image defaults as shareToQZone.
        if(qzTitle != null){
            if(qzTitle.length() <= 0) qzTitle = "我们这的女生都在玩打工圈！";
        }else{
            qzTitle = "我们这的女生都在玩打工圈！";
        }
        if(qzSummary != null){
            if(qzSummary.length() <= 0)qzSummary = "里面有不能说的小秘密和有趣的事，想知道吗？";
        }else{
            qzSummary = "里面有不能说的小秘密和有趣的事，想知道吗？";
        }
        if(qzImage != null){
            if(qzImage.length() <= 5) qzImage = AppConfig.logoUrl;
        }else{
            qzImage = AppConfig.logoUrl;
        }

        final QQShareListener listener2 = listener;
        Bundle params = new Bundle();
        params.putString("title",qzTitle);
        params.putString("targetUrl", targetUrl);
        params.putString("summary",qzSummary);
        params.putString("imageUrl", qzImage);

        IUiListener listenerImage = new IUiListener() {
            public void onComplete(Object response) {
                if(listener2!=null){
                    listener2.onShareComplete();
                }

            }

            public void onError(UiError e) {
                if(listener2!=null){
                    listener2.onShareError(e.errorMessage);
                }

            }

            public void onCancel() {
                if(listener2!=null){
                    listener2.onShareCancel();
                }
            }

        };
        if(listener2!=null){
            listener2.setUiListener(listenerImage);
        }
        // Sent straight to tencent.shareToQQ with imageUrl as a plain string; listenerImage
        // forwards the outcome to the given QQShareListener.
        tencent.shareToQQ(activity, params, listenerImage);
    }

    /**
     * Builds an image-only request: req_type 5, a local image path, an empty appName and cflag 2.
     * It is sent through tencent.shareToQQ on hostActivity, since this method takes no activity
     * argument.
     */
    public void shareImageToQZone(String url, QQShareListener l) {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", url);
        params.putString("appName", "");
        params.putInt("cflag", 2);

        IUiListener uiListener = new IUiListener(){

            @Override
            public void onCancel() {
                if(l!=null){
                    l.onShareCancel();
                }
            }

            @Override
            public void onComplete(Object response) {
                if(l!=null){
                    l.onShareComplete();
                }
            }

            @Override
            public void onError(UiError e) {
                if(l!=null){
                    l.onShareError(e.errorMessage);
                }
            }

        };

        if(l!=null){
            l.setUiListener(uiListener);
        }
        tencent.shareToQQ(hostActivity,params,uiListener);
    }


    /**
     * Behaves like shareImageToQZone, except that the bundle ends up with cflag 1.
     */
    public void shareImageToQQ(String imageLocalUrl,QQShareListener l) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 5);
        bundle.putString("imageLocalUrl", imageLocalUrl);
        bundle.putString("appName", "");
        bundle.putInt("cflag",2);
        // replaces the flag set just above
        bundle.putInt("cflag",1);

        IUiListener uiListener = new IUiListener(){

            @Override
            public void onCancel() {
                if(l!=null){
                    l.onShareCancel();
                }

            }

            @Override
            public void onComplete(Object response) {
                if(l!=null){
                    l.onShareComplete();
                }

            }

            @Override
            public void onError(UiError e) {
                if(l!=null){
                    l.onShareError(e.errorMessage);
                }
            }

        };

        if(l!=null){
            l.setUiListener(uiListener);
        }
        tencent.shareToQQ(hostActivity,bundle,uiListener);
    }

    /**
     * qq空间，分享数据始发地
     */
    private void startQZoneShare(final Bundle bundle, Activity activity) {

        // The activity is recorded before the thread starts because uiHandler reads this field
        // when the message arrives. A second share queued before then overwrites it.
        this.activity = activity;
        // The thread only posts a message. uiHandler was created on the thread that constructed
        // this helper, so the SDK call runs back on that thread's looper.
        new Thread(){
            public void run() {
                Message msg = new Message();
                // Code 101 selects the tencent.shareToQQ branch of uiHandler.
                msg.what = 101;
                msg.obj = bundle;
                uiHandler.sendMessage(msg);
            };
        }.start();
    }

    /**
     * 分享到qq
     *
     * @param targetUrl
     * @param qzTitle
     * @param qzSummary
     * @param qzImage
     * @param listener
     */
    public void shareToQQ(Activity activity, String targetUrl,
                          String qzTitle, String qzSummary, String qzImage, ShareResultListener listener) {

        // Uses the same listener rule and defaults as shareToQZone, but builds the list-style
        // bundle with req_type and cflag, like shareToQQWithCallback.
        if (null != listener) {
            resultHandler = (Handler)new ShareResultHandler(listener);
        }
        if(qzTitle != null ){
            if(qzTitle.length() <= 0) qzTitle = "我们这的女生都在玩打工圈！";
        }else{
            qzTitle = "我们这的女生都在玩打工圈！";
        }
        if(qzSummary != null ){
            if(qzSummary.length() <= 0)qzSummary = "里面有不能说的小秘密和有趣的事，想知道吗？";
        }else{
            qzSummary = "里面有不能说的小秘密和有趣的事，想知道吗？";
        }
        if(qzImage != null && !qzImage.equals("")){
            if(qzImage.length() <= 5) qzImage = AppConfig.logoUrl;
        }else{
            qzImage = AppConfig.logoUrl;
        }

        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(qzImage);

        Bundle params = new Bundle();
        params.putInt("req_type", reqType);
        params.putString("title",qzTitle);
        params.putString("summary", qzSummary);
        params.putString("targetUrl", targetUrl);
        params.putString("cflag",cflagValue);
        params.putStringArrayList("imageUrl",imageUrls);

        // startQQShare posts code 100, so uiHandler passes these params to tencent.shareToQzone.
        startQQShare(params, activity);
    }
    /**
     * qq分享，分享数据始发地
     *
     * @param bundle
     * @param activity
     */
    private void startQQShare(final Bundle bundle, Activity activity) {
        // As in startQZoneShare, the activity field must be set before the message is handled.
        this.activity = activity;
        new Thread(){
            public void run() {
                Message msg = new Message();
                // Code 100 selects the tencent.shareToQzone branch of uiHandler.
                msg.what = 100;
                msg.obj = bundle;
                uiHandler.sendMessage(msg);
            };
        }.start();
    }

    /**
     * Shared by all queued shares. It is replaced only when a ShareResultListener is supplied, and
     * it is read when the SDK reports back.
     */
    Handler resultHandler;
    /**
     * Does nothing when no handler is set. Otherwise it sends status and msg in the message data
     * and the bitmap as obj, which matches what ShareResultHandler unpacks; every call here passes
     * a null bitmap.
     */
    private void notifyHandler(Handler handler, Bundle bundle, Bitmap bitmap) {
        if (null != handler) {
            Message message = new Message();
            message.obj = bitmap;
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    /**
     * qq消息推送，ui处理
     */
    Handler uiHandler = new Handler() {
        // msg.obj must be the Bundle queued by startQQShare or startQZoneShare. A null obj or an
        // unknown what code leads to no SDK call.
        @Override
        public void handleMessage(Message msg) {
            Object data = msg.obj;
            switch (msg.what) {
                case 100:
                    if (null != data) {
                        Bundle params = (Bundle) data;
                        tencent.shareToQzone(activity, params,
                                new IUiListener() {

                                    public void onComplete(Object arg0) {
                                        if (null != source && !source.equals("")) {
                                            if (source.equals("AddFriendActivity")) {
                                            } else {

                                            }
                                        }
                                        // Completion writes status 0 and an empty message to the
                                        // fields, then copies them into a fresh bundle for
                                        // resultHandler.
                                        status = 0;
                                        message = "";
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("status", status);
                                        bundle.putString("msg", message);
                                        notifyHandler(resultHandler, bundle, null);
                                    }

                                    public void onError(UiError arg0) {
                                        // Error and cancel both report status -1 with an empty
                                        // message, so a listener cannot tell them apart from the
                                        // status alone.
                                        status = -1;
                                        message = "";
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("status", status);
                                        bundle.putString("msg", message);
                                        notifyHandler(resultHandler, bundle, null);
                                    }

                                    public void onCancel() {
                                        status = -1;
                                        message = "";
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("status", status);
                                        bundle.putString("msg", message);
                                        notifyHandler(resultHandler, bundle, null);

                                    }
                                });
                    }
                    break;
                case 101:
                    if (null != data) {
                        Bundle params = (Bundle) data;
                        tencent.shareToQQ(activity, params,
                                new IUiListener() {

                                    public void onComplete(Object arg0) {
                                        // This branch reports the same 0 or -1 status codes as the
                                        // shareToQzone branch above.
                                        status = 0;
                                        message = "";
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("status", status);
                                        bundle.putString("msg", message);

                                        notifyHandler(resultHandler, bundle, null);

                                    }

                                    public void onError(UiError arg0) {
                                        status = -1;
                                        message = "";
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("status", status);
                                        bundle.putString("msg", message);
                                        notifyHandler(resultHandler, bundle, null);
                                    }

                                    public void onCancel() {
                                        status = -1;
                                        message = "";
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("status", status);
                                        bundle.putString("msg", message);
                                        notifyHandler(resultHandler, bundle, null);
                                    }
                                });
                    }
                    break;
            }
        }
    };

    /**
     * Implemented by callers of the direct-share methods. setUiListener is called before the SDK
     * call and receives the exact IUiListener that will report back.
     */
    public interface QQShareListener{
        public void onShareComplete();
        public void setUiListener(IUiListener listener);
        public void onShareError(String errorMessage);
        public void onShareCancel();
    }
}
