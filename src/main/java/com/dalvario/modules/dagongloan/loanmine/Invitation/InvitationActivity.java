/*
 * Shows an invitation screen whose share targets and page state come from InvitationHomePresenter,
 * which reports back through the InvitationHomeView callbacks. showPage and onPageLoadFailed
 * switch the status view between content and error. showShareItems refills shareItems with the
 * enabled items and hands them to the adapter, which draws them into bottomLayout. A tap on an
 * icon arrives in onShareItemClick by position, and the item's type picks QQ, QZone, WeChat,
 * Moments or a QR-code dialog. The WeChat paths load the picture on a worker thread and post back
 * to the UI thread to send a 99x99 thumbnail.
 */
package com.dalvario.modules.dagongloan.loanmine.Invitation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.share.ShareResultListener;
import com.dalvario.dgq.share.QqShareHelper;
import com.dalvario.dgq.wxapi.WXShare;
import com.dalvario.widget.common.MultipleStatusView;
import com.dalvario.widget.common.StateButton;
import com.dalvario.widget.share.model.ShareItem;
import com.dalvario.zhaogongzuowang.Hongbao.model.ShareSinglePage;
import com.dalvario.zhaogongzuowang.Hongbao.presenter.InvitationHomePresenter;
import com.dalvario.zhaogongzuowang.Hongbao.view.ExchangeFeeActivity;
import com.dalvario.zhaogongzuowang.Hongbao.view.InvitationGunzeActivity;
import com.dalvario.zhaogongzuowang.Hongbao.view.InvitationHomeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InvitationActivity extends CustomBaseActivity implements View.OnClickListener, InvitationShareAdapter.ShareItemClickListener, InvitationHomeView {
    private TextView guzeText;
    private StateButton huafeiButton;
    private MultipleStatusView statusView;
    private InvitationHomePresenter sharePresenter;
    //产品或分享图标数据与监听器
    private List<ShareItem> loadedShareItems;
    /**
     * The list the adapter shows and the list onShareItemClick indexes, so positions in both
     * match; only showShareItems writes to it.
     */
    private List<ShareItem> shareItems;
    /**
     * Built in initEvents with bottomLayout as its container; showShareItems is the only place
     * that gives it data.
     */
    private InvitationShareAdapter shareAdapter;
    private LinearLayout bottomLayout;
    //wx
    private WXShare wxShareHelper;
    //qq
    private QqShareHelper qqShareHelper;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_invitation;
    }

    @Override
    protected void initViews() {
        this.guzeText = (TextView) getViewByID(R.id.to_guze);
        this.huafeiButton = (StateButton) getViewByID(R.id.tv_dgd_huafei);
        this.statusView = (MultipleStatusView) getViewByID(R.id.invitation_view);
        // bottomLayout also serves the WeChat share paths as the view whose post() returns work to
        // the UI thread.
        this.bottomLayout = (LinearLayout) getViewByID(R.id.ll_invitation_bottom);
    }

    @Override
    protected void initEvents() {
        // Content is shown at once; showPage or onPageLoadFailed may switch it to the error state
        // once the presenter answers.
        this.statusView.showContent();
        //分享默认图标数据
        this.sharePresenter = new InvitationHomePresenter(this, this);
        // The retry listener repeats this same call with the same argument 2, so a retry reloads
        // exactly what the first load asked for.
        this.sharePresenter.loadPage(2);
        // Both lists are created here, before any presenter result can reach showShareItems, which
        // clears and fills shareItems.
        this.shareItems = new ArrayList<>();
        this.loadedShareItems = new ArrayList<>();
        // The first load passes loadedShareItems, while a retry passes shareItems. In both cases
        // the displayed list comes only from showShareItems, which refills shareItems.
        this.sharePresenter.loadShareItems(loadedShareItems, 2);
        //qq
        this.qqShareHelper = new QqShareHelper(context, this);
        //wx
        this.wxShareHelper = new WXShare(context);

        // The retry button reloads the page and the share items together, so both can recover from
        // an earlier error.
        this.statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePresenter.loadPage(2);
                sharePresenter.loadShareItems(shareItems, 2);
            }
        });
        //分享适配器
        this.shareAdapter = new InvitationShareAdapter(context, this, bottomLayout);
        setOnClickListener(this, this.guzeText, this.huafeiButton);
    }

    /**
     * 分享图标点击
     *
     * @param position
     */
    @Override
    public void onShareItemClick(int position) {
        // A position outside shareItems is ignored; for example, with three items a tap reported
        // at position 3 does nothing. A type outside 1 to 5 also falls through the switch with no
        // effect.
        if (this.shareItems.size() > position) {
            switch (shareItems.get(position).type) {
                case 1://QQ
                    // Without the QQ package the user gets only a toast, and no op log is written.
                    if (DensityUtil.isAppInstalled("com.tencent.mobileqq")) {
                        // This log records the tap before the share starts, whatever the outcome;
                        // success is logged apart, with the URL, in the share callback.
                        dgq_mgr.insertOpLog("697", OpType.onClick);
                        shareQQ(this.shareItems.get(position).shareUrl, this.shareItems.get(position).title, this.shareItems.get(position).desc, this.shareItems.get(position).picture);
                    } else {
                        BaseApp.showToast((CharSequence) "您未安装QQ");
                    }
                    break;
                case 2://QQ空间
                    // QZone sharing goes through the QQ helper, so it depends on the same package
                    // check as case 1.
                    if (DensityUtil.isAppInstalled("com.tencent.mobileqq")) {
                        dgq_mgr.insertOpLog("698", OpType.onClick);
                        shareQzone(this.shareItems.get(position).shareUrl, this.shareItems.get(position).title, this.shareItems.get(position).desc, this.shareItems.get(position).picture);
                    } else {
                        BaseApp.showToast((CharSequence) "您未安装QQ");
                    }
                    break;
                case 3://微信
                    if (DensityUtil.isAppInstalled("com.tencent.mm")) {
                        dgq_mgr.insertOpLog("699", OpType.onClick);
                        shareWechat(this.shareItems.get(position).shareUrl, this.shareItems.get(position).title, this.shareItems.get(position).desc, this.shareItems.get(position).picture);
                    } else {
                        BaseApp.showToast((CharSequence) "您未安装微信");
                    }
                    break;
                case 4://朋友圈
                    if (DensityUtil.isAppInstalled("com.tencent.mm")) {
                        dgq_mgr.insertOpLog("700", OpType.onClick);
                        shareWechatMoments(this.shareItems.get(position).shareUrl, this.shareItems.get(position).title, this.shareItems.get(position).desc, this.shareItems.get(position).picture);
                    } else {
                        BaseApp.showToast((CharSequence) "您未安装微信");
                    }
                    break;
                case 5://二维码图片
                    // The QR-code option needs no installed app; the dialog gets the share URL
                    // under the extra key "targeUrl", spelled as shown.
                    dgq_mgr.insertOpLog("706", OpType.onClick);
                    Intent intent = new Intent(this, QRCodeDialogActivity.class);
                    intent.putExtra("targeUrl", shareItems.get(position).shareUrl);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.to_guze:
                // This intent and its fromWhere extra are never started. startActivity opens
                // InvitationGunzeActivity by class only, so no extra reaches it.
                Intent intent = new Intent(this, InvitationGunzeActivity.class);
                intent.putExtra("fromWhere", 1);
                startActivity(InvitationGunzeActivity.class);
                break;
            case R.id.tv_dgd_huafei:
                // The fee-exchange screen is started with the real intent, so it receives
                // fromWhere = 1.
                Intent intent_huafei = new Intent(this, ExchangeFeeActivity.class);
                intent_huafei.putExtra("fromWhere", 1);
                startActivity(intent_huafei);
                break;
        }
    }

    @Override
    public void onPageLoadFailed(String error) {
        // The error state comes with a toast of the presenter's message; the retry button on the
        // status view starts a new load.
        this.statusView.showError();
        this.showShortToast(error);
    }

    @Override
    public void showPage(ShareSinglePage singlePage) {
        // A null page counts as a failure and shows the error state; any non-null page shows the
        // content.
        if (singlePage != null) {
            this.statusView.showContent();
        } else {
            this.statusView.showError();
        }
    }

    @Override
    public void showShareItems(List<ShareItem> items) {
        // Clearing first keeps a retry from adding items twice. When items is null or empty the
        // adapter is not called, so it keeps what it last showed while the guard in
        // onShareItemClick ignores every tap.
        shareItems.clear();
        if (items != null && items.size() > 0) {
            for (ShareItem item : items) {
                // Only items with isShow == 1 are kept. For example, flags 1, 0, 1 give two
                // entries at positions 0 and 1, and the adapter shows the same two.
                if (item.isShow == 1) {//产品开关
                    shareItems.add(item);
                }
            }
            shareAdapter.setItems(shareItems);
        }
    }

    //----------------------------分享处理------------------------------
    private void shareQQ(final String targetUrl, final String title, final String description, final String piccture) {
        // State 0 saves an op log with the target URL and shows a success toast, and -1 shows a
        // failure toast; any other state is ignored.
        qqShareHelper.shareToQQ(this, targetUrl, title, description, piccture, new ShareResultListener() {
            @Override
            public void onResult(int state, String msg, Bundle bundle, Bitmap picBitmap) {
                switch (state) {
                    case 0:
                        dgq_mgr.saveOpLog("616", targetUrl, OpType.onClick);
                        BaseApp.showToast((CharSequence) "分享成功");
                        break;
                    case -1:
                        BaseApp.showToast((CharSequence) "分享失败");
                        break;
                }
            }
        });
    }

    private void shareQzone(final String targetUrl, final String title, final String description, final String piccture) {
        // Same flow as shareQQ with the QZone helper call and its own log id.
        qqShareHelper.shareToQZone(this, targetUrl, title, description, piccture, new ShareResultListener() {
            @Override
            public void onResult(int state, String msg, Bundle bundle, Bitmap picBitmap) {
                switch (state) {
                    case 0:
                        dgq_mgr.saveOpLog("617", targetUrl, OpType.onClick);
                        BaseApp.showToast((CharSequence) "分享成功");
                        break;
                    case -1:
                        BaseApp.showToast((CharSequence) "分享失败");
                        break;
                }
            }
        });
    }

    private void shareWechat(final String targetUrl, final String title, final String description, final String piccture) {
        // loadImageSync blocks until the picture is fetched, so it runs on a new thread rather
        // than the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(piccture);
                // The share helper is called back on the UI thread through the view's message
                // queue, so it runs only after the image load has finished.
                bottomLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        //bitmap 缩放
                        Bitmap smallBM = null;
                        // If the picture could not be loaded, bitmap is null and the share still
                        // goes ahead with a null thumbnail.
                        if (bitmap != null) {
                            smallBM = scaleBitmap(bitmap);
                        }
                        // The only differences from the Moments path are this first argument
                        // (false here, true there) and the log id.
                        wxShareHelper.shareWebpageFull(false, targetUrl, title, description, smallBM, new WXShare.ShareResultListener() {
                            @Override
                            public void OnWXResult(int state, String msg) {
                                switch (state) {
                                    case 0:
                                        dgq_mgr.saveOpLog("618", targetUrl, OpType.onClick);
                                        BaseApp.showToast((CharSequence) "分享成功");
                                        break;
                                    case -1:
                                        BaseApp.showToast((CharSequence) "分享失败");
                                        break;
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    private void shareWechatMoments(final String targetUrl, final String title, final String description, final String piccture) {
        // Same thread-then-post sequence as shareWechat; only the helper flag and the success
        // handling differ.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(piccture);
                bottomLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        //bitmap 缩放
                        Bitmap smallBM = null;
                        if (bitmap != null) {
                            smallBM = scaleBitmap(bitmap);
                        }
                        wxShareHelper.shareWebpageFull(true, targetUrl, title, description, smallBM, new WXShare.ShareResultListener() {
                            @Override
                            public void OnWXResult(int state, String msg) {
                                switch (state) {
                                    case 0:
                                        // On success this path only writes the log; it shows no
                                        // toast, unlike the other three share paths.
                                        dgq_mgr.saveOpLog("615", targetUrl, OpType.onClick);
                                        break;
                                    case -1:
                                        BaseApp.showToast((CharSequence) "分享失败");
                                        break;
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Scales both axes to exactly 99 pixels, so the aspect ratio is not kept. For example, a
     * 198x396 image gets factors 0.5 and 0.25 and comes out 99x99.
     */
    public Bitmap scaleBitmap(Bitmap origin) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) 99) / width;
        float scaleHeight = ((float) 99) / height;
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        // The full source rectangle is used with the matrix, and the true flag turns on filtering
        // for a smoother downscale.
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }
}
