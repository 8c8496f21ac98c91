package com.dalvario.app.bindphone;

import android.content.Intent;
import android.widget.EditText;

import com.dalvario.app.R;
import com.dalvario.app.authentication.AuthenticationActivity;
import com.dalvario.app.authentication.JudgeAuthenticationDialog;
import com.dalvario.app.bindphone.view.BundPhoneActivity;
import com.dalvario.app.bindphone.view.ConfimPhoneActivity;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dalvario.app.AccountTestSupport.await;
import static com.dalvario.app.AccountTestSupport.loginAs;
import static com.dalvario.app.AccountTestSupport.smsCode;
import static com.dalvario.app.AccountTestSupport.started;
import static com.dalvario.app.AccountTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Bind the phone (from the settings hub, PostEvtentBus 1), and the mobile check before posting. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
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
    public void bindPhoneStoresMobileAndPassword() throws Exception {
        String uid = loginAs(server, "").get("jjbUid").getAsString();
        BundPhoneActivity bund = Robolectric.buildActivity(BundPhoneActivity.class,
                new Intent().putExtra("PostEvtentBus", 1)).setup().get();
        ((EditText) bund.findViewById(R.id.et_bund_phone)).setText("1350013");
        bund.findViewById(R.id.btn_bund_next).performClick();
        assertEquals("请输入正确的手机号", toast());
        ((EditText) bund.findViewById(R.id.et_bund_phone)).setText("13500135000");
        bund.findViewById(R.id.btn_bund_next).performClick();
        Intent next = started(bund, ConfimPhoneActivity.class);

        ConfimPhoneActivity confirm = Robolectric.buildActivity(ConfimPhoneActivity.class, next).setup().get();
        ((EditText) confirm.findViewById(R.id.confim_phone_code)).setText(smsCode(server, "13500135000"));
        ((EditText) confirm.findViewById(R.id.confim_phone_pwd)).setText("12345");
        confirm.findViewById(R.id.btn_submit).performClick();
        assertEquals("密码长度至少六位", toast());
        ((EditText) confirm.findViewById(R.id.confim_phone_pwd)).setText("123456");
        confirm.findViewById(R.id.btn_submit).performClick();
        await(() -> "绑定成功".equals(toast()));
        assertEquals("13500135000", server.store().first("jjb_users", "jjbUid", uid).get("mobile").getAsString());
        assertNotNull(server.store().first("passwords", "jjbUid", uid));
    }

    @Test
    public void unverifiedUserChecksMobileBeforePosting() throws Exception {
        loginAs(server, "");
        JudgeAuthenticationDialog judge = Robolectric.buildActivity(JudgeAuthenticationDialog.class).setup().get();
        started(judge, AuthenticationActivity.class);
        assertTrue(judge.isFinishing());

        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        ((EditText) auth.findViewById(R.id.authen_ed_phone)).setText("13400134000");
        auth.findViewById(R.id.tv_code).performClick();
        ((EditText) auth.findViewById(R.id.authen_ed_code)).setText(smsCode(server, "13400134000"));
        auth.findViewById(R.id.authen_tv_confim).performClick();
        await(auth::isFinishing);
        assertEquals("实名认证完成", toast());
        assertEquals(1, server.store().first("user_center", "uid", "1001").get("isVerify").getAsInt());
    }
}
