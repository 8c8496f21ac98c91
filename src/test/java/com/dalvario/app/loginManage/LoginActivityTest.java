package com.dalvario.app.loginManage;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvario.app.AccountTestSupport;
import com.dalvario.app.BookTestSupport;
import com.dalvario.app.R;
import com.dalvario.app.greendao.bean.comment.OtDetial;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.frontCover.FrontCoverActivity;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.app.loginManage.view.QqBindPhoneActivityCodeActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.post.UserPostActivity;
import com.dalvario.stubserver.Accounts;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;
import com.dalvario.user.helper.UserTokenStore;
import com.dalvario.user.store.UserManager;
import com.dalvario.widget.LoginEditext;
import com.dalvario.widget.LogoutActivity;
import com.dalvario.widget.dsbridge.BaseWebView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

import static com.dalvario.app.AccountTestSupport.await;
import static com.dalvario.app.AccountTestSupport.smsCode;
import static com.dalvario.app.AccountTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with a phone number and an SMS code, and log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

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
    public void smsCodeLoginSavesUserAndLogoutClearsIt() throws Exception {
        smsLogin("13800138000");
        assertEquals("登录成功", toast());
        assertTrue(UserManager.getInstance().loggedIn);
        assertEquals("13800138000", UserManager.getInstance().user.phone);
        assertFalse(UserTokenStore.getToken().isEmpty());

        // the login ends on the server (token gone): the cover's profile refresh gets 19315 and logs out
        server.store().remove(Accounts.TOKENS, "token", UserTokenStore.getToken());
        Robolectric.buildActivity(FrontCoverActivity.class).setup();
        await(() -> !UserManager.getInstance().loggedIn);
        assertTrue(UserTokenStore.getToken() == null || UserTokenStore.getToken().isEmpty());
        assertFalse(BaseApp.isLogin());
    }

    /** The SMS login signs in the jjb and forum users too: the Me tab, every isLogin check, the backup, the web token. */
    @Test
    public void smsLoginSignsInEverywhereAndPullsTheBackup() throws Exception {
        BookTestSupport.openBook(0);
        AccountTestSupport.asGuest();
        smsLogin("13700137000");
        final String jid = com.dalvario.app.userManage.manager.UserManager.getInstance().user.jjbUid;
        assertEquals(jid, server.store().first("jjb_users", "mobile", "13700137000").get("jjbUid").getAsString());
        // the forum, loan, licai and factory guide screens ask this before going on
        assertTrue(BaseApp.isLogin());
        assertEquals(jid, server.store().first(Accounts.TOKENS, "token", BaseApp.getInstance().getToken()).get("uid").getAsString());

        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.rl_dgq_main_mine).performClick();
        await(() -> "工友7000".equals(nickname(main)));
        main.findViewById(R.id.rl_setmain_myself).performClick();
        AccountTestSupport.started(main, PersionalCenterActivity.class);

        OtDetial day = SalaryDataManager.getInstance().getOtDetail("2019-03-05");
        day.setOt_minute(90);
        SalaryDataManager.getInstance().saveOtDetial(day);
        await(() -> server.store().first("backups", "jid", jid) != null
                && server.store().first("backups", "jid", jid).toString().contains("2019-03-05"));
        SalaryDataManager.getInstance().clearSalaryData(0);
        assertEquals(0f, SalaryDataManager.getInstance().getOtDetail("2019-03-05").getOt_minute(), 0.01f);
        smsLogin("13700137000");
        await(() -> SalaryDataManager.getInstance().getOtDetail("2019-03-05").getOt_minute() == 90f);

        // the server's "logged in elsewhere" (1402) logs out: the Me tab is the guest's again
        Robolectric.buildActivity(LogoutActivity.class).setup();
        assertFalse(BaseApp.isLogin());
        final MainFragmentActivity again = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        again.findViewById(R.id.rl_dgq_main_mine).performClick();
        await(() -> nickname(again).startsWith("游客_"));
    }

    /** A web page's bridge call logout ends every session the SMS login opened. */
    @Test
    public void webPageLogoutEndsEverySession() throws Exception {
        smsLogin("13600136000");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        BaseWebView web = main.findViewById(R.id.wv_webview);
        Object bridge = shadowOf((WebView) web.getView()).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "logout", "{}");
        assertFalse(BaseApp.isLogin());
        call.invoke(bridge, "getTokenToH5", "{\"data\":null,\"_dscbstub\":\"dscb0\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("dscb0({\"code\":0,\"data\":\"\"}.data);delete window.dscb0",
                shadowOf((WebView) web.getView()).getLastEvaluatedJavascript());
        main.findViewById(R.id.rl_dgq_main_mine).performClick();
        await(() -> nickname(main).startsWith("游客_"));

        Intent i = new Intent(BaseApp.getInstance(), UserPostActivity.class).putExtra("tid", 1).putExtra("posttype", 0);
        UserPostActivity post = Robolectric.buildActivity(UserPostActivity.class, i).setup().get();
        post.findViewById(R.id.tv_post_publish).performClick();
        AccountTestSupport.started(post, LoginActivity.class);
    }

    @Test
    public void wrongCodeIsRefusedAndShortInputNeverSent() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginEditext mobile = login.findViewById(R.id.login_ed_mobile);
        LoginEditext code = login.findViewById(R.id.login_ed_coe);
        mobile.setText("1380013");
        clickRight(code);
        assertEquals("请输入正确的手机号", toast());
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请使用真实的手机号码", toast());

        mobile.setText("13900139000");
        code.setText("12");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("验证码长度不对", toast());

        code.setText("000000");
        login.findViewById(R.id.btn_login).performClick();
        await(() -> "验证码错误".equals(toast()));
        assertFalse(login.isFinishing());
    }

    /** The QQ variant (QqBindPhoneActivity -> its code screen): the stand-in, like the QQ SDK stand-in, never lets QQ sign in. */
    @Test
    public void qqSignInIsRefused() throws Exception {
        Intent start = new Intent().putExtra("qq_openid", "openid-1").putExtra("sex", 1)
                .putExtra("mobile", "13900139009").putExtra("pwd", "abc123");
        QqBindPhoneActivityCodeActivity qq = Robolectric.buildActivity(QqBindPhoneActivityCodeActivity.class, start).setup().get();
        ((EditText) qq.findViewById(R.id.confim_phone_code)).setText(smsCode(server, "13900139009"));
        qq.findViewById(R.id.btn_submit).performClick();
        await(() -> "QQ 登录不可用".equals(toast()));
        assertFalse(qq.isFinishing());
    }

    /** The name on the Me tab (its header is in the list, there once the list is laid out). */
    private static String nickname(MainFragmentActivity main) {
        TextView name = main.findViewById(R.id.tv_nickname);
        return name == null ? "" : name.getText().toString();
    }

    private static void smsLogin(String number) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginEditext mobile = login.findViewById(R.id.login_ed_mobile);
        LoginEditext code = login.findViewById(R.id.login_ed_coe);
        mobile.setText(number);
        clickRight(code);
        code.setText(smsCode(server, number));
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
    }

    private static void clickRight(LoginEditext field) {
        ((TextView) field.getChildAt(1)).performClick();
        ShadowLooper.idleMainLooper();
    }
}
