package com.dalvario.app.invitationshare;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dalvario.app.R;
import com.dalvario.app.splashshare.SplashShareActivity;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.main.MyQRCodeActivity;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;
import com.dalvario.widget.dsbridge.BaseWebView;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.dalvario.app.AccountTestSupport.await;
import static com.dalvario.app.AccountTestSupport.loginAs;
import static com.dalvario.app.AccountTestSupport.started;
import static com.dalvario.app.AccountTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Invite friends and the withdraw page, the Me tab's QR code of the share link, account binding (refused by the stand-in), the "days used" share. */
@RunWith(RobolectricTestRunner.class)
public class InviteShareTest {
    static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.startForTests("stubs/server/data/jobs.json");
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void inviteScreenShowsWalletAndOpensWithdrawPage() throws Exception {
        String uid = loginAs(server, "13100131000").get("jjbUid").getAsString();
        JsonObject wallet = new JsonObject();
        wallet.addProperty("uid", uid);
        wallet.addProperty("balance_amount_yuan", "12.50");
        wallet.addProperty("wallet_url", server.url() + "/h5/hongbao/wallet.html");
        server.store().add("invite_wallets", wallet);
        JsonObject drawn = new JsonObject();
        drawn.addProperty("nickname", "阿强");
        drawn.addProperty("amount_yuan", "5");
        drawn.addProperty("avatar", "");
        server.store().add("withdrawals", drawn);

        InvitationShareActivity invite = Robolectric.buildActivity(InvitationShareActivity.class).setup().get();
        TextView balance = invite.findViewById(R.id.tv_bonus_account);
        ViewFlipper flipper = invite.findViewById(R.id.flipper);
        await(() -> "12.50".equals(balance.getText().toString()) && flipper.getChildCount() == 1);
        assertEquals("阿强 成功提现5元", ((TextView) flipper.getChildAt(0).findViewById(R.id.title)).getText().toString());
        invite.findViewById(R.id.tv_weixin_withdraw).performClick();
        Intent web = shadowOf(invite).getNextStartedActivity();
        assertEquals(WhiteWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "/h5/hongbao/wallet.html", web.getStringExtra("loadurl"));
    }

    /** After the invitation page was seen, the Me tab's QR icon opens a code of the user's share link and its rule page. */
    @Test
    public void meTabQrCodeHoldsTheShareLinkOfTheInvitationPage() throws Exception {
        String uid = loginAs(server, "13100131004").get("jjbUid").getAsString();
        InvitationShareActivity invite = Robolectric.buildActivity(InvitationShareActivity.class).setup().get();
        TextView balance = invite.findViewById(R.id.tv_bonus_account);
        await(() -> "0.00".equals(balance.getText().toString()));
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.rl_dgq_main_mine).performClick();
        await(() -> main.findViewById(R.id.iv_er_wei_ma_img) != null);
        assertEquals(View.GONE, main.findViewById(R.id.iv_sign_img).getVisibility()); // no sign-in page nor icon kept
        main.findViewById(R.id.iv_er_wei_ma_img).performClick();
        MyQRCodeActivity qr = Robolectric.buildActivity(MyQRCodeActivity.class, started(main, MyQRCodeActivity.class)).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_code_img)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // The plain reader misses the finder patterns of some clean codes (the server's port varies); the image is a pure code.
        BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        String h5 = server.url() + "/h5/hongbao/";
        assertEquals(h5 + "invite.html?invite_code=" + uid, new QRCodeReader().decode(read, java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText());
        qr.findViewById(R.id.tv_activity_rule).performClick();
        assertEquals(h5 + "rule.html", started(qr, WhiteWebviewActivity.class).getStringExtra("loadurl"));
    }

    @Test
    public void alipayBindingIsRefused() throws Exception {
        loginAs(server, "13100131001");
        // BaseWebView.jumpBindAlipay: BaseApp.startActForResult(AccountBindingActivity.class, context, "ali_pay", "bind_type", ...)
        BaseApp.getInstance().setDataTable("bind_type", "ali_pay");
        AccountBindingActivity binding = Robolectric.buildActivity(AccountBindingActivity.class).setup().get();
        assertEquals("请绑定支付宝", ((TextView) binding.findViewById(R.id.tv_title)).getText().toString());
        binding.findViewById(R.id.tv_bindling_weixin).performClick();
        await(() -> "支付宝授权不可用".equals(toast()));
    }

    /** The page's withdraw call (toCash) for a user with a phone and no WeChat bound reaches the WeChat binding screen. */
    @Test
    public void withdrawWithoutWeChatOpensItsBinding() throws Exception {
        loginAs(server, "13100131003");
        Intent start = new Intent().putExtra(WhiteWebviewActivity.URL, server.url() + "/h5/hongbao/wallet.html");
        WhiteWebviewActivity web = Robolectric.buildActivity(WhiteWebviewActivity.class, start).setup().get();
        Object bridge = shadowOf((WebView) ((BaseWebView) web.findViewById(R.id.wv_webview)).getView()).getJavascriptInterface("_dsbridge");
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "toCash", "{}");
        started(web, AccountBindingActivity.class);
        AccountBindingActivity binding = Robolectric.buildActivity(AccountBindingActivity.class).setup().get();
        assertEquals("请绑定微信", ((TextView) binding.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void splashShareShowsDaysUsedAndOffersSharing() throws Exception {
        loginAs(server, "13100131002");
        JsonObject picture = new JsonObject();
        picture.addProperty("type", 6);
        picture.addProperty("image", "");
        picture.addProperty("usedDay", 120);
        server.store().add("splash_pictures", picture);
        SplashShareActivity share = Robolectric.buildActivity(SplashShareActivity.class).setup().get();
        TextView days = share.findViewById(R.id.tv_user_day);
        await(() -> "120".equals(days.getText().toString()));
        share.findViewById(R.id.iv_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_qq).performClick();
        assertEquals("您未安装QQ", toast());
    }
}
