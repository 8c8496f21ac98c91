/*
 * Runs the invite-and-earn page. On start it asks the presenter for share data and for recent
 * withdrawals, then fills in the balance, the background image and a flipper of withdrawal lines
 * from the callbacks. Clicks open the share dialog, a QR code dialog, or H5 pages in
 * WhiteWebviewActivity; the QR and wallet actions need shareBean, so they do nothing until
 * success() has stored it. The H5 URLs are built from the host resolved in initEvents, plus a
 * relative path and the user id. A Withdrawals event with isSucess set reloads the share data, and
 * success() without arguments triggers uploadYidun.
 */
package com.dalvario.app.invitationshare;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dalvario.app.R;
import com.dalvario.app.invitationshare.dialog.QrCodeDialog;
import com.dalvario.app.invitationshare.dialog.ShareDialog;
import com.dalvario.app.invitationshare.model.InvitationShareBean;
import com.dalvario.app.invitationshare.model.WithdrawBean;
import com.dalvario.app.invitationshare.model.Withdrawals;
import com.dalvario.app.invitationshare.biz.InvitationSharePresenter;
import com.dalvario.app.invitationshare.callback.InvitationShareCallback;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.util.SensorsTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.tauth.IUiListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**分享赚钱*/
public class InvitationShareActivity extends CustomBaseActivity<InvitationSharePresenter> implements View.OnClickListener,
        ShareDialog.ShareCallback,InvitationShareCallback{

    /**
     * The user id is appended when the page is opened, so it follows the user currently logged in.
     */
    private static final String RAIDERS_URL = "/hongbao/raiders/raiders.html?userInfo=";

    /**
     * Joined with baseUrl and the current user id in jumpH5, like RAIDERS_URL.
     */
    private static final String INVITATION_URL = "/hongbao/invitation/invitation.html?userInfo=";

    private FrameLayout backButton,shareButton;
    private ImageView defaultBg;
    private ImageView makeMoneyGuide;
    private LinearLayout inviteColleague;
    private ImageView qrCode;
    private TextView bonusAccount,weixinWithdraw,inviteLog;
    private ViewFlipper flipper;
    private InvitationShareBean shareBean;
    private String baseUrl;
    /**
     * Passed to ShareDialog on each share(); initEvents sets it to 7 for some channels.
     */
    int shareImageCount = 6;

    @Override
    public InvitationSharePresenter createBiz() {
        return new InvitationSharePresenter(this,this);
    }

    @Override
    protected void setStartusBar() {
        setWhiteStatusBar();
    }

    @Override
    protected void initViews() {
        backButton = (FrameLayout) getViewByID(R.id.iv_back);
        shareButton = (FrameLayout) getViewByID(R.id.iv_share);
        defaultBg = (ImageView) getViewByID(R.id.iv_default_bg);
        makeMoneyGuide = (ImageView) getViewByID(R.id.iv_make_money_guide);
        flipper = (ViewFlipper) getViewByID(R.id.flipper);
        inviteColleague = (LinearLayout) getViewByID(R.id.ll_invite_colleague);
        qrCode = (ImageView) getViewByID(R.id.ll_qr_code);
        bonusAccount = (TextView) getViewByID(R.id.tv_bonus_account);
        weixinWithdraw = (TextView) getViewByID(R.id.tv_weixin_withdraw);
        inviteLog = (TextView) getViewByID(R.id.tv_invite_log);

    }



    @Override
    protected void initEvents() {
        // Must be resolved before any click can reach jumpH5, which prefixes every relative path
        // with it.
        baseUrl = AppConfig.resolveH5Host();
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        makeMoneyGuide.setOnClickListener(this);
        inviteColleague.setOnClickListener(this);
        qrCode.setOnClickListener(this);
        weixinWithdraw.setOnClickListener(this);
        inviteLog.setOnClickListener(this);
        mvpBiz.loadInvitationShare();
        mvpBiz.loadWithdrawInfo();

        String channel = DensityUtil.getChannel(BaseApp.getAppContext());
        // The channel match ignores case: a channel such as XianZhang_2 starts with xianzhang
        // after toLowerCase, so shareImageCount becomes 7.
        if(!TextUtil.isEmpty(channel)&&channel.toLowerCase().startsWith("xianzhang")){
            shareImageCount = 7;
        }
        setInviteSa();

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                share();
                break;
            case R.id.ll_invite_colleague:
                // The header share button and this block open the same dialog; only this one also
                // records a tracking click.
                SensorsTracker.trackClick("wxhb-分享按钮",inviteColleague);
                share();
                break;
            case R.id.iv_make_money_guide:
                jumpH5(RAIDERS_URL + BaseApp.getInstance().getJjbUserId());
                break;
            case R.id.ll_qr_code:
                SensorsTracker.trackClick("wxhb-二维码",qrCode);
                if(shareBean!=null) {
                    // Without loaded share data, the QR dialog is skipped silently.
                    new QrCodeDialog(context,shareBean.qrcode_share_url).show();
                }
                break;
            case R.id.tv_weixin_withdraw:
                SensorsTracker.trackClick("wxhb-微信提现",weixinWithdraw);
                if(shareBean!=null) {
                    Intent intent = new Intent(this, WhiteWebviewActivity.class);
                    // wallet_url is used as a full address, unlike jumpH5, which prefixes baseUrl.
                    intent.putExtra("loadurl", shareBean.wallet_url);
                    startActivity(intent);
                }
                break;
            case R.id.tv_invite_log:
                SensorsTracker.trackClick("wxhb-邀请记录",inviteLog);
                jumpH5(INVITATION_URL + BaseApp.getInstance().getJjbUserId());
                break;
            default:break;
        }
    }

    public static void setInviteSa() {
        // An empty JSON object is sent, so the event carries no custom properties; any exception
        // is printed rather than thrown.
        JSONObject sensorsJsonObject = new JSONObject();
        try {
            SensorsTracker.trackEvent("sponsor_invite",sensorsJsonObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void share() {
        // A new dialog is built on every click, so a changed shareImageCount applies to the next
        // share.
        ShareDialog shareDialog = new ShareDialog(this,this,shareImageCount);
        shareDialog.setCallback(this);
        shareDialog.show();
    }

    @Override
    public void success(InvitationShareBean shareBean) {
        if(shareBean!=null) {
            this.shareBean = shareBean;
            // Both URLs are also written to sp, not just kept in shareBean.
            sp.put("qrcode_share_url", shareBean.qrcode_share_url);
            sp.put("rule_url", shareBean.rule_url);
            if (!TextUtil.isEmpty(shareBean.index_picture_2))
                ImageLoader.getInstance().loadImage(shareBean.index_picture_2, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        defaultBg.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            bonusAccount.setText(shareBean.balance_amount_yuan);

        }
    }

    @Override
    public void getWithdrawInfo(List<WithdrawBean> list) {
        flipper.setVisibility(View.VISIBLE);
        // The flipper becomes visible even for an empty list. Views are appended without clearing,
        // so a second call adds its items after the earlier ones.
        if(list!=null&&list.size()>0)
            for(int i=0;i<list.size();i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.flipper_item, null);
                ImageView image = (ImageView) view.findViewById(R.id.image);
                TextView textView = (TextView) view.findViewById(R.id.title);
                setImageView(image, list.get(i).avatar);
                // For example, nickname A and amount_yuan 5.00 give the line "A 成功提现5.00元".
                textView.setText(list.get(i).nickname + " 成功提现" + list.get(i).amount_yuan + "元");
                flipper.addView(view);
            }
    }

    @Override
    public void error(String msg) {
        // Any message, including an empty one, is toasted, unlike AccountBindingActivity.error.
        showShortToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 808 with RESULT_OK replays the withdraw click, which tracks it again and
        // opens wallet_url if shareBean is set.
        if(resultCode==RESULT_OK&&requestCode==808) {
            weixinWithdraw.performClick();
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_invitation_share;
    }

    public void jumpH5(String url){
        Intent intent = new Intent(this,WhiteWebviewActivity.class);
        // url already carries the path and user id; baseUrl supplies the host part.
        intent.putExtra("loadurl",baseUrl+url);
        startActivity(intent);
    }

    @Override
    public void failed() {

    }

    public void onBalanceAmount(String account){
        // An empty value leaves the current balance text unchanged.
        if(!TextUtil.isEmpty(account))
        bonusAccount.setText(account);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void withdrawalsSuccess(Withdrawals withdrawals){
        // A successful withdrawal reloads the share data, and success(InvitationShareBean) is
        // where the balance text is set.
        if(withdrawals!=null&&withdrawals.isSucess)
            mvpBiz.loadInvitationShare();
    }

    @Override
    public void success() {
        mvpBiz.uploadYidun();
    }

    @Override
    public void getIUiListener(IUiListener iUiListener) {
        // Stored in the inherited iUiListener field.
        this.iUiListener = iUiListener;
    }
}
