package com.dalvario.app.loginManage;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.frontCover.FrontCoverActivity;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.app.loginManage.view.QqBindPhoneActivityCodeActivity;
import com.dalvario.stubserver.Accounts;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;
import com.dalvario.user.helper.UserTokenStore;
import com.dalvario.user.store.UserManager;
import com.dalvario.widget.LoginEditext;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import static com.dalvario.app.AccountTestSupport.await;
import static com.dalvario.app.AccountTestSupport.smsCode;
import static com.dalvario.app.AccountTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: log in with a phone number and an SMS code, and log out. */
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
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginEditext mobile = login.findViewById(R.id.login_ed_mobile);
        LoginEditext code = login.findViewById(R.id.login_ed_coe);
        mobile.setText("13800138000");
        clickRight(code);
        code.setText(smsCode(server, "13800138000"));
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);

        assertEquals("登录成功", toast());
        assertTrue(UserManager.getInstance().loggedIn);
        assertEquals("13800138000", UserManager.getInstance().user.phone);
        assertFalse(UserTokenStore.getToken().isEmpty());

        // the login ends on the server (token gone): the cover's profile refresh gets 19315 and logs out
        server.store().remove(Accounts.TOKENS, "token", UserTokenStore.getToken());
        Robolectric.buildActivity(FrontCoverActivity.class).setup();
        await(() -> !UserManager.getInstance().loggedIn);
        assertTrue(UserTokenStore.getToken() == null || UserTokenStore.getToken().isEmpty());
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

    private static void clickRight(LoginEditext field) {
        ((TextView) field.getChildAt(1)).performClick();
        ShadowLooper.idleMainLooper();
    }
}
