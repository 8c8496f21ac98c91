/*
 * A bottom sheet that lists share channels loaded from the server and starts a QQ, QZone, WeChat,
 * Moments or QR-code share for the tapped entry. The constructor runs initView, which builds the
 * adapter over an empty items list. It then starts the ShareBonusBiz request with this dialog as
 * the IShareBonus, and setShareData later receives the list. Each share method closes the dialog
 * once the share has started, and the outcome arrives later through the optional ShareCallback.
 * The WeChat paths load the picture on a background thread and return to the UI thread with
 * recyclerView.post before sharing.
 */
package com.dalvario.app.invitationshare.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.app.invitationshare.adapter.ShareBonusAdapter;
import com.dalvario.app.invitationshare.biz.ShareBonusBiz;
import com.dalvario.app.invitationshare.model.IShareBonus;
import com.dalvario.app.invitationshare.model.ShareBonusItem;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.share.QqShareHelper;
import com.dalvario.dgq.wxapi.WXShare;
import com.dalvario.util.SensorsTracker;
import com.dalvario.util.ShareHelper;
import com.dalvario.widget.srecyclerview.SRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog implements View.OnClickListener, IShareBonus {

    private Context context;
    private Activity activity;
    private ShareBonusBiz bonusBiz;
    private TextView cancelView;
    private TextView emptyView;
    private SRecyclerView recyclerView;
    private List<ShareBonusItem> items;
    private ShareBonusAdapter adapter;
    private QqShareHelper shareHelper;
    private WXShare wxShare;
    /**
     * Passed to the server request to choose which share menu is returned.
     */
    private int bonusType;
    /**
     * Always holds AppConfig.webIndexUrl after construction. The share methods use their own
     * shareUrl parameter, which shadows this field.
     */
    private String shareUrl;
    /**
     * Optional. Every use is null-checked, so the share results then only produce toasts.
     */
    private ShareCallback callback;
    private LocalDataManager dbManager;
    /**
     * No setter in this class. It is null-checked before each use and is told the selected channel
     * type before the install check.
     */
    ShareListener shareListener;


    /**
     * Returns this so it can be chained, as in new ShareDialog(ctx, act,
     * type).setCallback(cb).show().
     */
    public ShareDialog setCallback(ShareCallback callback) {
        this.callback = callback;
        return this;
    }

    public ShareDialog(Context context, Activity activity, int bonusType) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        this.activity = activity;
        this.bonusType = bonusType;
        // The field has not been assigned yet at this point, so this always stores
        // AppConfig.webIndexUrl.
        if (TextUtil.isEmpty(shareUrl)) {
            shareUrl = AppConfig.webIndexUrl;
        }
        this.initView(context);
    }

    public void initView(Context context) {
        bonusBiz = new ShareBonusBiz(this, context);
        // The same list object goes to the adapter and to loadShareBonus, so filling it in place
        // shows up in the adapter.
        items = new ArrayList<>();
        dbManager = LocalDataManager.getInstance(context);
        adapter = new ShareBonusAdapter(context, items);
        View v = LayoutInflater.from(context).inflate(R.layout.share_bonus_dailog_layout, null);
        setContentView(v);
        cancelView = (TextView) v.findViewById(R.id.share_cancle);
        recyclerView = (SRecyclerView) v.findViewById(R.id.sr_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        emptyView = (TextView) v.findViewById(R.id.tv_empty);
        // The request starts only after emptyView, recyclerView and the adapter exist, because
        // setShareData uses all three.
        recyclerView.setAdapter(adapter);
        //加载分享列表数据
        bonusBiz.loadShareBonus(items, bonusType);
        cancelView.setOnClickListener(this);
        shareHelper = new QqShareHelper(context, activity);// 初始化分享工具
        wxShare = new WXShare(context);
        recyclerView.setItemClickListener(new SRecyclerView.ItemClickListener() {
            @Override
            public void click(View v, int position) {
                // Clicks read the dialog's current items field, which setShareData may replace, so
                // position must be valid in that list.
                switch (items.get(position).type) {
                    // QQ and WeChat cases run in a fixed order: tracking, listener, install check,
                    // op log, then share. The op log is written only when the app is installed.
                    case 1:
                        SensorsTracker.trackClick("wxhb-qq分享", v);
                        if(shareListener!=null){
                            shareListener.onShareSelected(1);
                        }
                        if (ShareHelper.isQQInstalled()) {// qq好友分享
                            dbManager.insertOpLog("701", OpType.onClick);
                            shareToQQ(items.get(position).share_url, items.get(position).title, items.get(position).desc, items.get(position).picture);
                        } else {
                            BaseApp.showToast("您未安装QQ");
                        }
                        break;
                    // QZone skips the click-tracking call but otherwise follows the same order as
                    // case 1.
                    case 2:
                        if(shareListener!=null){
                            shareListener.onShareSelected(2);
                        }
                        if (ShareHelper.isQQInstalled()) {// qq空间分享
                            dbManager.insertOpLog("702", OpType.onClick);
                            shareToQZone(items.get(position).share_url, items.get(position).title, items.get(position).desc, items.get(position).picture);
                        } else {
                            BaseApp.showToast("您未安装QQ");
                        }
                        break;
                    case 3://微信好友
                        SensorsTracker.trackClick("wxhb-微信分享", v);
                        if(shareListener!=null){
                            shareListener.onShareSelected(3);
                        }
                        if (DensityUtil.isAppInstalled("com.tencent.mm")) {
                            dbManager.insertOpLog("703", OpType.onClick);
                            shareToWeChat(items.get(position).share_url, items.get(position).title, items.get(position).desc, items.get(position).picture);
                        } else {
                            BaseApp.showToast("您未安装微信");
                        }
                        break;
                    case 4:// 朋友圈分享
                        SensorsTracker.trackClick("wxhb-朋友圈分享", v);
                        if(shareListener!=null){
                            shareListener.onShareSelected(4);
                        }
                        if (DensityUtil.isAppInstalled("com.tencent.mm")) {
                            dbManager.insertOpLog("704", OpType.onClick);
                            shareToWxMoments(items.get(position).share_url, items.get(position).title, items.get(position).desc, items.get(position).picture);
                        } else {
                            BaseApp.showToast("您未安装微信");
                        }
                        break;
                    // The QR case has no listener call or install check. It opens the QR dialog
                    // and closes this one, and an empty share_url does nothing and leaves this
                    // dialog open.
                    case 5:
                        if (!TextUtil.isEmpty(items.get(position).share_url)) {
                            new QrCodeDialog(context, items.get(position).share_url).show();
                            ShareDialog.this.dismiss();
                        }
                        break;
                }
            }
        });

        // Window attributes are set after setContentView: full width, wrapped height, anchored to
        // the bottom of the screen.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    /**
     * The dialog closes right after the share starts, and the result arrives later through the
     * listener. setUiListener passes the IUiListener to the callback so the host can route the QQ
     * result to it.
     */
    private void shareToQQ(String shareUrl, String shareTitle, String text, String pictrue) {
        shareHelper.shareToQZoneWithCallback(activity, shareUrl, shareTitle, text, pictrue, new QqShareHelper.QQShareListener() {
            @Override
            public void onShareComplete() {
                BaseApp.showToast("分享成功");
                if (callback != null) {
                    callback.success();
                }
            }

            @Override
            public void onShareError(String errStr) {
                BaseApp.showToast("分享失败");
                if (callback != null) {
                    callback.failed();
                }
            }

            // Cancelling is silent, with no toast and no callback call.
            @Override
            public void onShareCancel() {
            }

            @Override
            public void setUiListener(IUiListener listener) {
                if (callback != null) {
                    callback.getIUiListener(listener);
                }
            }
        });
        ShareDialog.this.dismiss();
    }

    private void shareToQZone(String shareUrl, String shareTitle, String text, String pictrue) {
        // Same callback wiring as shareToQQ. The toast and ShareCallback call come when the QQ
        // result is delivered, after this dialog is gone.
        shareHelper.shareToQQWithCallback(activity, shareUrl, shareTitle, text, pictrue, new QqShareHelper.QQShareListener() {
            @Override
            public void onShareComplete() {
                BaseApp.showToast("分享成功");
                if (callback != null) {
                    callback.success();
                }
            }

            @Override
            public void onShareError(String errStr) {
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
                    callback.getIUiListener(listener);
                }
            }
        });
        this.dismiss();
    }

    private void shareToWeChat(String shareUrl, String shareTitle, String text, String pictrue) {
        // loadImageSync blocks while the picture loads, so it runs on a new thread. The result is
        // posted through recyclerView to the main thread, where wxShare and dismiss must run.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(pictrue);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bmp = null;
                        // A failed load leaves bitmap null, and the page is then shared without a
                        // thumbnail.
                        if (bitmap != null) {
                            bmp = scaleBitmap(bitmap);
                        }
                        // This first argument is false here and true in shareToWxMoments. That is
                        // the only difference between the two methods.
                        wxShare.shareWebpageFull(false, shareUrl, shareTitle, text, bmp, new WXShare.ShareResultListener() {
                            @Override
                            public void OnWXResult(int errCode, String action) {
                                // Only errCode 0 and -1 are reported. Any other code leaves no
                                // toast and no callback call.
                                switch (errCode) {
                                    case 0:
                                        BaseApp.showToast("分享成功");
                                        if (callback != null) {
                                            callback.success();
                                        }
                                        break;
                                    case -1:
                                        BaseApp.showToast("分享失败");
                                        if (callback != null) {
                                            callback.failed();
                                        }
                                        break;
                                }
                            }
                        });
                        // Dismiss waits for the picture load, so the sheet stays visible while the
                        // image downloads.
                        ShareDialog.this.dismiss();
                    }
                });
            }
        }).start();
    }

    private void shareToWxMoments(String shareUrl, String shareTitle, String text, String pictrue) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(pictrue);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bmp = null;
                        if (bitmap != null) {
                            bmp = scaleBitmap(bitmap);
                        }
                        // Same flow as shareToWeChat, with true as the first argument.
                        wxShare.shareWebpageFull(true, shareUrl, shareTitle, text, bmp, new WXShare.ShareResultListener() {
                            @Override
                            public void OnWXResult(int errCode, String action) {
                                switch (errCode) {
                                    case 0:
                                        BaseApp.showToast("分享成功");
                                        if (callback != null) {
                                            callback.success();
                                        }
                                        break;
                                    case -1:
                                        BaseApp.showToast("分享失败");
                                        if (callback != null) {
                                            callback.failed();
                                        }
                                        break;
                                }
                            }
                        });
                        ShareDialog.this.dismiss();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view registers this dialog as its click listener.
        switch (v.getId()) {
            case R.id.share_cancle:
                SensorsTracker.trackClick("wxhb-取消分享", cancelView);
                this.dismiss();
                break;
        }
    }

    @Override
    public void setShareData(List<ShareBonusItem> data) {
        // A non-empty result replaces the items field, which click handling then reads, and the
        // adapter is notified.
        if (data != null && data.size() > 0) {
            items = data;
            adapter.notifyDataSetChanged();
        } else {
            // A null or empty list hides the row, shows the empty text and shows a failure toast.
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            Toast.makeText(context, "请求失败，请重试！", Toast.LENGTH_SHORT).show();
        }
    }
    //缩放为99x99的分享缩略图
    private Bitmap scaleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = 99;
        int newHeight = 99;
        // Each axis is scaled separately, so the aspect ratio is not kept. For example, a 300x200
        // picture gives factors 0.33 and 0.495, and both become 99.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // Builds a new scaled bitmap with filtering turned on for smoother downsampling.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Lets the host hear share success or failure. getIUiListener hands over the QQ IUiListener so
     * the host can route the QQ result to it.
     */
    public interface ShareCallback {
        void success();

        void failed();

        void getIUiListener(IUiListener listener);
    }

    public interface ShareListener{
        /**
         * Receives 1 to 4 as in the item click switch. The QR case 5 never calls it.
         */
        void onShareSelected(int type);
    }
}
