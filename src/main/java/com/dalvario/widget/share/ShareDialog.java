/*
 * A bottom-anchored dialog that lists share channels loaded through ShareBiz and sends a link to
 * the channel the user taps. initView builds the list, starts the load and sets up the click
 * handling; ShareBiz answers through showItems, which fills the shared shareItems list or shows
 * the empty view. A tap on an item is routed by its type (1 to 4) to one of four share methods.
 * The image-based pair first loads the icon on a worker thread, then shares on the UI thread. Each
 * share path dismisses the dialog itself.
 */
package com.dalvario.widget.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.share.ShareResultListener;
import com.dalvario.dgq.share.QqShareHelper;
import com.dalvario.dgq.view.HorizontalListView;
import com.dalvario.dgq.wxapi.WXShare;
import com.dalvario.util.ShareHelper;
import com.dalvario.widget.CustomDialog;
import com.dalvario.widget.share.adapter.ShareAdapter;
import com.dalvario.widget.share.model.ShareItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享
 */
public class ShareDialog extends CustomDialog implements View.OnClickListener, ShareListView {
    private WXShare wxShare;
    private TextView emptyView;
    private HorizontalListView listView;
    private Context context;
    private Activity activity;
    /**
     * Backs the adapter; showItems appends to it and the click handler reads from it by position.
     */
    private List<ShareItem> shareItems;
    private ShareAdapter adapter;
    private QqShareHelper shareHelper;
    /**
     * Passed to loadShareItems as the app id that selects which share items are fetched.
     */
    private int shareType;
    private String link;

    private LocalDataManager dbManager;

    /**
     * Told which item type was tapped, before the installation check, so it fires even when the
     * share cannot run.
     */
    public interface ChannelListener {
        void onChannelSelected(int type);
    }

    ChannelListener channelListener;


    public ShareDialog(Context context, Activity activity, int shareType) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        this.activity = activity;
        this.shareType = shareType;
        if (TextUtil.isEmpty(link)) {
            link = AppConfig.webIndexUrl;
        }
    }


    /**
     * The returned ShareBiz reports back to this dialog through its ShareListView methods.
     */
    public ShareBiz createBiz() {
        return new ShareBiz(this, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_dailog_layout;
    }

    @Override
    protected void initView() {
        shareItems = new ArrayList<ShareItem>();
        dbManager = LocalDataManager.getInstance(context);
        adapter = new ShareAdapter(context, shareItems);
        TextView cancel = (TextView) findViewById(R.id.share_cancle);
        listView = (HorizontalListView) findViewById(R.id.hlv);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        // The adapter is attached before the load starts so results delivered by showItems have a
        // list to appear in.
        listView.setAdapter(adapter);
        ((ShareBiz) biz).loadShareItems(shareType);
        cancel.setOnClickListener(this);
        shareHelper = new QqShareHelper(context, activity);
        wxShare = new WXShare(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                // Types 1 and 2 go through QqShareHelper and types 3 and 4 go through WXShare; any
                // other type is ignored.
                switch (shareItems.get(position).type) {
                    case 1:
                        if (channelListener != null)
                            channelListener.onChannelSelected(1);
                        //qq
                        if (ShareHelper.isQQInstalled()) {
                            // Each type logs its own operation code before sharing, and only when
                            // the required app is installed.
                            dbManager.insertOpLog("701", OpType.onClick);
                            // Position indexes shareItems, which the adapter shows in the same
                            // order, so the tapped row's fields are used.
                            shareToQQ(shareItems.get(position).shareUrl,
                                    shareItems.get(position).title,
                                    shareItems.get(position).desc,
                                    shareItems.get(position).picture);
                            if (shareType != 0) {
                            }
                        } else {
                            BaseApp.showToast("\u60a8\u672a\u5b89\u88c5QQ");
                        }
                        break;
                    case 2:
                        if (channelListener != null)
                            channelListener.onChannelSelected(2);
                        // 空间
                        if (ShareHelper.isQQInstalled()) {
                            dbManager.insertOpLog("702", OpType.onClick);
                            shareToQZone(shareItems.get(position).shareUrl,
                                    shareItems.get(position).title,
                                    shareItems.get(position).desc,
                                    shareItems.get(position).picture);
                        } else {
                            BaseApp.showToast("\u60a8\u672a\u5b89\u88c5QQ");
                        }
                        break;
                    // Types 3 and 4 check the package named in the literal with
                    // DensityUtil.isAppInstalled instead of ShareHelper.
                    case 3:
                        if (channelListener != null)
                            channelListener.onChannelSelected(3);
                        // 微信
                        if (DensityUtil.isAppInstalled("com.tencent.mm")) {
                            dbManager.insertOpLog("703", OpType.onClick);
                            shareToWeChat(shareItems.get(position).shareUrl,
                                    shareItems.get(position).title,
                                    shareItems.get(position).desc,
                                    shareItems.get(position).picture);
                        } else {
                            BaseApp.showToast("\u60a8\u672a\u5b89\u88c5\u5fae\u4fe1");
                        }
                        break;
                    case 4:
                        if (channelListener != null)
                            channelListener.onChannelSelected(4);
                        // 朋友圈
                        if (DensityUtil.isAppInstalled("com.tencent.mm")) {
                            dbManager.insertOpLog("704", OpType.onClick);
                            shareToWeChatMoments(shareItems.get(position).shareUrl,
                                    shareItems.get(position).title,
                                    shareItems.get(position).desc,
                                    shareItems.get(position).picture);
                        } else {
                            BaseApp.showToast("\u60a8\u672a\u5b89\u88c5\u5fae\u4fe1");
                        }
                        break;
                }
            }
        });


        // 调整dialog背景大小
        Window dialogWindow = getWindow();
        // Full width with content height, docked to the bottom of the screen.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);

    }

    /**
     * 分享qq
     */
    private void shareToQQ(String url, String title, String content, String icon) {
        // The result arrives later through the listener; only codes 0 and -1 show a toast, and any
        // other code is silent.
        shareHelper.shareToQQ(activity, url, title, content, icon, new ShareResultListener() {
            @Override
            public void onResult(int errorCode, String detailedErrorDescription,
                                      Bundle bundle, Bitmap shareBitmap) {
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
        // Dismissed right after the share is started, without waiting for the result callback.
        dismiss();
    }

    /**
     * 分享qzone
     */
    private void shareToQZone(String url, String title, String content, String icon) {
        shareHelper.shareToQZone(activity, url, title, content, icon, new ShareResultListener() {
            @Override
            public void onResult(int errorCode, String detailedErrorDescription,
                                      Bundle bundle, Bitmap shareBitmap) {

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
        // As with shareToQQ, the dialog closes before the share result comes back.
        dismiss();
    }

    /**
     * 分享微信
     */
    private void shareToWeChat(final String url, final String title,
                               final String content, final String icon) {
        // loadImageSync blocks while it fetches, so it runs on a new thread instead of the UI
        // thread.
        new Thread(new Runnable() {
            public void run() {
                // 处理网络请求
                // 并将请求获取到的bitmap对象传递给主线程
                final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(
                        icon);

                // Posting through listView returns to the UI thread for the scaling, the share
                // call and dismiss.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap shareBitmap = null;
                        // If the icon fails to load, the share still goes ahead with a null
                        // bitmap.
                        if (bitmap != null)
                            shareBitmap = scaleBitmap(bitmap);
                        // 分享
                        wxShare.shareWebpageFull(false, url, title, content,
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
                        dismiss();
                    }
                });
            }
        }).start();
    }

    /**
     * 分享朋友圈
     */
    private void shareToWeChatMoments(final String url, final String title,
                                      final String content, final String icon) {
        new Thread(new Runnable() {
            public void run() {
                // 处理网络请求
                // 并将请求获取到的bitmap对象传递给主线程
                final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(
                        icon);
                // Same thread handoff as shareToWeChat: fetch off the UI thread, then share and
                // dismiss on it.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 处理UI显示
                        Bitmap shareBitmap = null;
                        if (bitmap != null)
                            shareBitmap = scaleBitmap(bitmap);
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
                        dismiss();
                    }
                });
            }
        }).start();

    }

    @Override
    protected void initListener() {

    }
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Only the cancel view is registered with this listener; it simply closes the dialog.
        if (v.getId() == R.id.share_cancle) {
            dismiss();
        }
    }


    /**
     * Called by ShareBiz with the fetched list on success, or with null on failure.
     */
    @Override
    public void showItems(List<ShareItem> items) {
        // Null and empty lists are treated alike: the empty view replaces the list and an error
        // toast is shown.
        if (items != null && items.size() > 0) {
            // Each call appends, so a second successful load would add its items after the
            // existing ones.
            shareItems.addAll(items);
            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            Toast.makeText(context, "\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Always produces a 99 by 99 bitmap, stretching each axis on its own; a 198 by 99 source gets
     * scale 0.5 and scaleHeight 1.0, so a non-square image is distorted.
     */
    private Bitmap scaleBitmap(Bitmap origin) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        float scale = (float) (99) / width;
        float scaleHeight = (float) (99) / height;

        matrix.postScale(scale, scaleHeight);
        // Passing the full source bounds together with the matrix makes the matrix decide the
        // output size, and true turns on bilinear filtering.
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
                true);
        return newBM;
    }
}
