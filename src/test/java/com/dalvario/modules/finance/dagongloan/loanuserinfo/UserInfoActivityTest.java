package com.dalvario.modules.finance.dagongloan.loanuserinfo;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.dalvario.app.R;
import com.dalvario.modules.Toasts;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowAlertDialog;
import com.dalvario.modules.finance.dagongloan.LoanTestSupport;
import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.dalvario.dgq.ForumTestSupport.shows;
import static com.dalvario.dgq.ForumTestSupport.waitFor;
import static com.dalvario.modules.finance.dagongloan.LoanTestSupport.next;
import static com.dalvario.modules.finance.dagongloan.LoanTestSupport.order;
import static com.dalvario.modules.finance.dagongloan.LoanTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal, company and contact details, as the apply screen opens them (is_select, money, time). */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    @BeforeClass
    public static void startServer() {
        LoanTestSupport.start();
    }
    @Before
    public void login() {
        LoanTestSupport.start();
        LoanTestSupport.login();
    }
    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void choose(UserInfoActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    @Test
    public void detailsAreStoredWithTheApplication() {
        Intent intent = new Intent().putExtra("is_select", true).putExtra("money", 1000).putExtra("time", 14)
                .putExtra("dgdCity", "深圳").putExtra("dgdAddress", "龙华区").putExtra("ticket_id", 0);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        type(info, R.id.et_userinfo_name, "王小明");
        type(info, R.id.et_userinfo_idcard, "44030019900101123");
        info.findViewById(R.id.btn_userinfo_submit).performClick();
        assertEquals("请填写姓名和18位身份证号", Toasts.latest());

        type(info, R.id.et_userinfo_idcard, "440300199001011234");
        choose(info, R.id.tv_userinfo_marital);
        type(info, R.id.et_userinfo_company_name, "龙华电子厂");
        choose(info, R.id.tv_userinfo_relation1);
        choose(info, R.id.tv_userinfo_relation2);
        type(info, R.id.et_userinfo_contact1_name, "王大明");
        type(info, R.id.et_userinfo_contact1_mobile, "13800000001");
        type(info, R.id.et_userinfo_contact2_name, "李小红");
        type(info, R.id.et_userinfo_contact2_mobile, "1380000000");
        info.findViewById(R.id.btn_userinfo_submit).performClick();
        assertEquals("请完整填写两位联系人", Toasts.latest());

        type(info, R.id.et_userinfo_contact2_mobile, "13800000002");
        info.findViewById(R.id.btn_userinfo_submit).performClick();
        next(info);
        JsonObject order = server().store().first("dgd_orders", "uid", LoanTestSupport.UID);
        assertEquals("440300199001011234", order.get("idCard").getAsString());
        assertEquals(1000, order.get("principal").getAsInt());
        JsonObject details = server().store().first("dgd_infos", "uid", LoanTestSupport.UID);
        assertEquals("龙华电子厂", details.get("companyName").getAsString());
        assertEquals("13800000002", details.get("contacts2Num").getAsString());
        assertTrue(order.get("idCard").getAsJsonPrimitive().isString());

        // the details screen shows the applicant's name and ID
        Intent self = new Intent().putExtra("statue", 1);
        com.dalvario.modules.finance.dagongloan.Means.DGDInfoActivity shown = Robolectric.buildActivity(
                com.dalvario.modules.finance.dagongloan.Means.DGDInfoActivity.class, self).setup().get();
        waitFor(() -> shows(shown, "王小明"));
        assertTrue(shows(shown, "440300199001011234"));
    }

    /** The carrier check, as Zhima opens it (isFromUserInfo): the stand-in refuses it, the user stays. */
    @Test
    public void carrierCheckRefusalIsShown() {
        order("{pid:1,status:102,mobile:'13800000000'}");
        Intent intent = new Intent().putExtra("isFromUserInfo", true);
        SetUpUserPhoneInfoActivity phone = Robolectric.buildActivity(SetUpUserPhoneInfoActivity.class, intent).setup().get();
        assertTrue(shows(phone, "13800000000"));
        phone.findViewById(R.id.btn_phone_info_submit).performClick();
        assertEquals("请输入服务密码", Toasts.latest());
        type(phone, R.id.et_phone_info_password, "123456");
        phone.findViewById(R.id.btn_phone_info_submit).performClick();
        waitFor(() -> "运营商认证不可用".equals(Toasts.latest()));
        assertFalse(phone.isFinishing());
    }

    /** The second code screen (after a first code the operator answers with 10001/10002) asks for a new code as it opens. */
    @Test
    public void secondCodeScreenAsksForCodeAsItOpens() {
        android.app.Activity codes = Robolectric.buildActivity(UpDatePassWordCode2Activity.class).setup().get();
        android.app.Activity oldCodes = Robolectric.buildActivity(
                com.dalvario.modules.dagongloan.loanuserinfo.UpDatePassWordCode2Activity.class).setup().get();
        waitFor(() -> server().requests().stream().filter(r -> r.contains("dgd_carrier/resend_captcha")).count() == 2);
        assertFalse(codes.findViewById(R.id.updatepasswordcode_btn_validation).isEnabled());
        assertFalse(oldCodes.findViewById(R.id.updatepasswordcode_btn_validation).isEnabled());
    }
}
