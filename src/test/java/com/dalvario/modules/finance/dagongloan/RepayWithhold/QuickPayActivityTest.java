package com.dalvario.modules.finance.dagongloan.RepayWithhold;

import android.content.Intent;
import android.widget.EditText;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.modules.Toasts;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.view.QuickPayActivity;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.view.RepaymentPayActivity;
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

/** Repay by quick pay (the channel RepayMethodDialog opens for a bound card); the stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayActivityTest {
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

    @Test
    public void quickPayAnswersUnpaid() {
        order("{pid:3,status:110,principal:1000}");
        Intent intent = new Intent().putExtra("bind_card_id", "11").putExtra("cardMobile", "13800000000")
                .putExtra("cardNo", "6222020200001234567").putExtra("bankName", "中国工商银行").putExtra("type", 1);
        QuickPayActivity pay = Robolectric.buildActivity(QuickPayActivity.class, intent).setup().get();
        pay.findViewById(R.id.tv_quickpay_send).performClick();
        waitFor(() -> "未支付".equals(Toasts.latest()));

        // the code must have six digits
        ((EditText) pay.findViewById(R.id.et_quickpay_yzm)).setText("123");
        pay.findViewById(R.id.btn_quickpay_submit).performClick();
        assertEquals("请输入6位验证码", Toasts.latest());
        assertFalse(server().requests().contains("POST /dagongdai/dgd_pay/quick_pay"));

        ((EditText) pay.findViewById(R.id.et_quickpay_yzm)).setText("123456");
        pay.findViewById(R.id.btn_quickpay_submit).performClick();
        Intent result = next(pay);
        assertEquals(RepaymentPayActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("未支付", result.getStringExtra("ErrorMsg"));
    }

    @Test
    public void renewalWithoutRenewalDataShowsToast() {
        // renewal mode, but no renewal days were stored by the renewal dialog
        order("{pid:3,status:110,principal:1000}");
        BaseApp.getInstance().getDataTable("XuqiData", true);
        FashionStatue.Builder().isXq = true;
        try {
            Intent intent = new Intent().putExtra("bind_card_id", "11").putExtra("cardMobile", "13800000000");
            QuickPayActivity pay = Robolectric.buildActivity(QuickPayActivity.class, intent).setup().get();
            pay.findViewById(R.id.tv_quickpay_send).performClick();
            assertEquals("获取数据失败", Toasts.latest());
            ((EditText) pay.findViewById(R.id.et_quickpay_yzm)).setText("123456");
            pay.findViewById(R.id.btn_quickpay_submit).performClick();
            assertEquals("获取数据失败", Toasts.latest());
        } finally {
            FashionStatue.Builder().isXq = false;
        }
    }
}
