package com.dalvario.app.loginManage;

import android.content.Intent;
import android.widget.EditText;

import com.dalvario.app.R;
import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.app.loginManage.view.UserForgetPwdOneActivity;
import com.dalvario.app.loginManage.view.UserForgetPwdTwoActivity;
import com.dalvario.app.loginManage.view.UserRegisterActivity;
import com.dalvario.app.loginManage.view.UserRegisterTwoActivity;
import com.dalvario.app.modifypassword.ModifyPasswordActivity;
import com.dalvario.app.setting.view.SetupActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dalvario.app.AccountTestSupport.await;
import static com.dalvario.app.AccountTestSupport.smsCode;
import static com.dalvario.app.AccountTestSupport.started;
import static com.dalvario.app.AccountTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Register, change the password, reset a forgotten one; and the rules of the forms. */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest {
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
    public void registerThenChangeThenResetPassword() throws Exception {
        final String mobile = "13700137000";
        UserRegisterActivity one = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        text(one, R.id.et_login_account, mobile);
        text(one, R.id.et_pwd, "abc123");
        one.findViewById(R.id.btn_next).performClick();
        Intent next = started(one, UserRegisterTwoActivity.class);

        UserRegisterTwoActivity two = Robolectric.buildActivity(UserRegisterTwoActivity.class, next).setup().get();
        text(two, R.id.et_code, smsCode(server, mobile));
        two.findViewById(R.id.btn_next).performClick();
        await(() -> "注册成功".equals(toast()));
        assertTrue(BaseApp.isLogin());
        JsonObject user = server.store().first("jjb_users", "mobile", mobile, "isReg", "1");
        assertNotNull(user);
        String uid = user.get("jjbUid").getAsString();
        assertNotNull(server.store().first("passwords", "jjbUid", uid, "password", CacheKeyUtil.encode("abc123")));

        // Setup → 登录密码 opens the change form: the login answer tells the user has a password
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        setup.findViewById(R.id.rl_login_password).performClick();
        Intent change = started(setup, ModifyPasswordActivity.class);
        assertTrue(change.getBooleanExtra("haspassword", false));
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, change).setup().get();
        text(modify, R.id.et_old_password, "abc123");
        text(modify, R.id.et_new_modify_password, "xyz789");
        text(modify, R.id.et_confirm_new_modify_password, "xyz780");
        modify.findViewById(R.id.bt_modify_password).performClick();
        assertEquals("两次输入的密码不一致", toast());
        text(modify, R.id.et_confirm_new_modify_password, "xyz789");
        modify.findViewById(R.id.bt_modify_password).performClick();
        await(() -> server.store().first("passwords", "jjbUid", uid, "password", CacheKeyUtil.encode("xyz789")) != null);

        UserForgetPwdOneActivity forget = Robolectric.buildActivity(UserForgetPwdOneActivity.class).setup().get();
        text(forget, R.id.et_phone_num, mobile);
        forget.findViewById(R.id.btn_next_page).performClick();
        UserForgetPwdTwoActivity reset = Robolectric.buildActivity(UserForgetPwdTwoActivity.class,
                started(forget, UserForgetPwdTwoActivity.class)).setup().get();
        text(reset, R.id.et_code, smsCode(server, mobile));
        text(reset, R.id.et_reg_pwd, "12345");
        reset.findViewById(R.id.btn_submit).performClick();
        assertEquals("密码长度应大于6位", toast());
        text(reset, R.id.et_reg_pwd, "newpass1");
        text(reset, R.id.et_reg_pwd2, "newpass2");
        reset.findViewById(R.id.btn_submit).performClick();
        assertEquals("两次密码输入不一致", toast());
        text(reset, R.id.et_reg_pwd2, "newpass1");
        reset.findViewById(R.id.btn_submit).performClick();
        await(reset::isFinishing);
        assertNotNull(server.store().first("passwords", "jjbUid", uid, "password", CacheKeyUtil.encode("newpass1")));
    }

    @Test
    public void registerRefusesBadNumberShortPasswordAndKnownNumber() throws Exception {
        UserRegisterActivity one = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        text(one, R.id.et_login_account, "1370013");
        one.findViewById(R.id.btn_next).performClick();
        assertEquals("手机号码长度错误", toast());
        text(one, R.id.et_login_account, "13600136000");
        text(one, R.id.et_pwd, "12345");
        one.findViewById(R.id.btn_next).performClick();
        await(() -> "密码长度必须大于6位".equals(toast()));

        JsonObject known = new JsonObject();
        known.addProperty("jjbUid", "77");
        known.addProperty("mobile", "13600136000");
        known.addProperty("isReg", 1);
        server.store().add("jjb_users", known);
        text(one, R.id.et_pwd, "123456");
        one.findViewById(R.id.btn_next).performClick();
        await(() -> "您已经注册".equals(toast()));
    }

    static void text(android.app.Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }
}
