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
import com.dalvario.dgq.base.AppInstallChecker;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.qqshare.QQShareCallback;
import com.dalvario.dgq.qqshare.QQShareHelper;
import com.dalvario.dgq.wxshare.WxShareHelper;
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
    private List<ShareItem> shareItems;
    private InvitationShareAdapter shareAdapter;
    private LinearLayout bottomLayout;
    //wx
    private WxShareHelper wxShareHelper;
    //qq
    private QQShareHelper qqShareHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation;
    }

    @Override
    protected void initViews() {
        this.guzeText = (TextView) findView(R.id.to_guze);
        this.huafeiButton = (StateButton) findView(R.id.tv_dgd_huafei);
        this.statusView = (MultipleStatusView) findView(R.id.invitation_view);
        this.bottomLayout = (LinearLayout) findView(R.id.ll_invitation_bottom);
    }

    @Override
    protected void initData() {
        this.statusView.showContent();
        //分享默认图标数据
        this.sharePresenter = new InvitationHomePresenter(this, this);
        // Page type 2 is used both here and on retry, so change them together.
        this.sharePresenter.requestSharePage(2);
        this.shareItems = new ArrayList<>();
        this.loadedShareItems = new ArrayList<>();
        // The first load passes loadedShareItems, while a retry passes shareItems. In both cases
        // the displayed list comes only from onShareItemsLoaded, which refills shareItems.
        this.sharePresenter.requestShareItems(loadedShareItems, 2);
        //qq
        this.qqShareHelper = new QQShareHelper(context, this);
        //wx
        this.wxShareHelper = new WxShareHelper(context);

        // Retry reissues both requests. The page request decides content versus error state, and
        // the items request refreshes the icons.
        this.statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePresenter.requestSharePage(2);
                sharePresenter.requestShareItems(shareItems, 2);
            }
        });
        //分享适配器
        this.shareAdapter = new InvitationShareAdapter(context, this, bottomLayout);
        setOnClickListeners(this, this.guzeText, this.huafeiButton);
    }

    /**
     * 分享图标点击
     *
     * @param position
     */
    @Override
    public void onShareItemClick(int position) {
        // Guards against a click index left over from an older, longer list, since shareItems is
        // rebuilt on every load. Any type outside 1 to 5 is ignored.
        if (this.shareItems.size() > position) {
            switch (shareItems.get(position).type) {
                // QQ and Qzone both need the QQ package, and WeChat and Moments both need the
                // WeChat package. When the app is missing, only a toast is shown and no tracking
                // event is sent.
                case 1://QQ
                    if (AppInstallChecker.isInstalled("com.tencent.mobileqq")) {
                        eventTracker.trackEvent("697", OpType.onClick);
                        shareQQ(this.shareItems.get(position).shareUrl, this.shareItems.get(position).title, this.shareItems.get(position).desc, this.shareItems.get(position).picture);
                    } else {
                        BaseApp.showToast((CharSequence) "您未安装QQ");
                    }
                    break;
                case 2://QQ空间
                    if (AppInstallChecker.isInstalled("com.tencent.mobileqq")) {
                        eventTracker.trackEvent("698", OpType.onClick);
                        shareQzone(this.shareItems.get(position).shareUrl, this.shareItems.get(position).title, this.shareItems.get(position).desc, this.shareItems.get(position).picture);
                    } else {
                        BaseApp.showToast((CharSequence) "您未安装QQ");
                    }
                    break;
                case 3://微信
                    if (AppInstallChecker.isInstalled("com.tencent.mm")) {
                        eventTracker.trackEvent("699", OpType.onClick);
                        shareWechat(this.shareItems.get(position).shareUrl, this.shareItems.get(position).title, this.shareItems.get(position).desc, this.shareItems.get(position).picture);
                    } else {
                        BaseApp.showToast((CharSequence) "您未安装微信");
                    }
                    break;
                case 4://朋友圈
                    if (AppInstallChecker.isInstalled("com.tencent.mm")) {
                        eventTracker.trackEvent("700", OpType.onClick);
                        shareWechatMoments(this.shareItems.get(position).shareUrl, this.shareItems.get(position).title, this.shareItems.get(position).desc, this.shareItems.get(position).picture);
                    } else {
                        BaseApp.showToast((CharSequence) "您未安装微信");
                    }
                    break;
                // The QR code path needs no installed app. It passes only the share URL, under the
                // extra key "targeUrl", which the dialog activity must read with that same
                // spelling.
                case 5://二维码图片
                    eventTracker.trackEvent("706", OpType.onClick);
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
                // This intent and its fromWhere extra are never started. launchActivity opens
                // InvitationGunzeActivity by class only, so no extra reaches it.
                Intent intent = new Intent(this, InvitationGunzeActivity.class);
                intent.putExtra("fromWhere", 1);
                launchActivity(InvitationGunzeActivity.class);
                break;
            case R.id.tv_dgd_huafei:
                // ExchangeFeeActivity receives fromWhere=1 through this intent.
                Intent intent_huafei = new Intent(this, ExchangeFeeActivity.class);
                intent_huafei.putExtra("fromWhere", 1);
                startActivity(intent_huafei);
                break;
        }
    }

    @Override
    public void showLoadError(String error) {
        this.statusView.showError();
        this.showMessage(error);
    }

    @Override
    public void onSharePageLoaded(ShareSinglePage singlePage) {
        // A null page is treated as a load failure and switches to the error view, which offers
        // retry.
        if (singlePage != null) {
            this.statusView.showContent();
        } else {
            this.statusView.showError();
        }
    }

    @Override
    public void onShareItemsLoaded(List<ShareItem> items) {
        // Cleared first, so an empty or null result leaves an empty list that guards later clicks.
        // The adapter is not updated in that case and keeps showing its previous items.
        shareItems.clear();
        if (items != null && items.size() > 0) {
            for (ShareItem item : items) {
                // Only items with isShow == 1 are kept. The adapter positions therefore match
                // shareItems, not the raw server list.
                if (item.isShow == 1) {//产品开关
                    shareItems.add(item);
                }
            }
            shareAdapter.setItems(shareItems);
        }
    }

    //----------------------------分享处理------------------------------
    private void shareQQ(final String targetUrl, final String title, final String description, final String piccture) {
        qqShareHelper.shareToFriend(this, targetUrl, title, description, piccture, new QQShareCallback() {
            @Override
            public void onResult(int state, String msg, Bundle bundle, Bitmap picBitmap) {
                // Only states 0 and -1 give feedback. Any other state, such as a cancel, is
                // silently ignored, and only a success is tracked, labelled with the URL.
                switch (state) {
                    case 0:
                        eventTracker.trackEventWithLabel("616", targetUrl, OpType.onClick);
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
        qqShareHelper.shareToZone(this, targetUrl, title, description, piccture, new QQShareCallback() {
            @Override
            public void onResult(int state, String msg, Bundle bundle, Bitmap picBitmap) {
                switch (state) {
                    case 0:
                        eventTracker.trackEventWithLabel("617", targetUrl, OpType.onClick);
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
        new Thread(new Runnable() {
            @Override
            public void run() {
                // loadImageSync blocks, so it runs on this worker thread rather than the UI
                // thread. A null result means no thumbnail, and the share still goes ahead without
                // one.
                final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(piccture);
                // Posting through bottomLayout moves the scaling and the WeChat call back onto the
                // UI thread.
                bottomLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        //bitmap 缩放
                        Bitmap smallBM = null;
                        if (bitmap != null) {
                            smallBM = scaleBitmap(bitmap);
                        }
                        wxShareHelper.shareWebPage(false, targetUrl, title, description, smallBM, new WxShareHelper.ShareCallback() {
                            @Override
                            public void onResult(int state, String msg) {
                                switch (state) {
                                    case 0:
                                        eventTracker.trackEventWithLabel("618", targetUrl, OpType.onClick);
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
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same pattern as the WeChat friend share: a blocking load here, then the share is
                // posted to the UI thread. The only difference is the first shareWebPage argument,
                // true for Moments.
                final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(piccture);
                bottomLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        //bitmap 缩放
                        Bitmap smallBM = null;
                        if (bitmap != null) {
                            smallBM = scaleBitmap(bitmap);
                        }
                        wxShareHelper.shareWebPage(true, targetUrl, title, description, smallBM, new WxShareHelper.ShareCallback() {
                            @Override
                            public void onResult(int state, String msg) {
                                switch (state) {
                                    // Unlike the other three share paths, a successful Moments
                                    // share only tracks the event and shows no success toast.
                                    case 0:
                                        eventTracker.trackEventWithLabel("615", targetUrl, OpType.onClick);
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
     * Scales to exactly 99x99 px whatever the source aspect ratio, so non-square pictures get
     * stretched. For example, 300x150 gives factors 0.33 and 0.66. Width or height of 0 would
     * divide by zero, so callers only pass a non-null loaded bitmap.
     */
    public Bitmap scaleBitmap(Bitmap origin) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) 99) / width;
        float scaleHeight = ((float) 99) / height;
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }
}
