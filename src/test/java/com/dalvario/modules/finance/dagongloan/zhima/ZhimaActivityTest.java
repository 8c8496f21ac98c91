package com.dalvario.modules.finance.dagongloan.zhima;

import android.content.Intent;

import com.dalvario.app.R;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.MxActivity;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.SetUpUserPhoneInfoActivity;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.SetUpUserPhoneInfoTwoActivity;
import com.dalvario.modules.finance.dagongloan.zhima.model.ZhimaParams;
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

/** Sesame credit authorisation, as the entrance opens it (extra zjimaauthUrl). */
@RunWith(RobolectricTestRunner.class)
public class ZhimaActivityTest {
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

    private static ZhimaActivity open(int orderStatus, int carrierSwitch) {
        ZhimaParams params = new ZhimaParams();
        params.authUrl = "https://zm.example/auth";
        params.carrierUrl = "https://carrier.example/";
        params.orderStatus = orderStatus;
        params.carrierSwitch = carrierSwitch;
        return Robolectric.buildActivity(ZhimaActivity.class, new Intent().putExtra("zjimaauthUrl", params)).setup().get();
    }

    @Test
    public void showsApplicantAndOpensAuthorisationPage() {
        order("{pid:1,status:102,name:'王小明',idCard:'440300199001011234',mobile:'13800000000'}");
        ZhimaActivity zhima = open(102, 1);
        assertTrue(shows(zhima, "王小明"));
        zhima.findViewById(R.id.zhimy_btn_next).performClick();
        Intent web = next(zhima);
        assertEquals("https://zm.example/auth", web.getStringExtra("loadurl"));
    }

    /** Skipping goes on by order status and carrier switch. */
    @Test
    public void skipRoutesByStatusAndCarrierSwitch() {
        order("{pid:1,status:102,name:'王小明',mobile:'13800000000'}");
        ZhimaActivity zhima = open(102, 1);
        zhima.findViewById(R.id.zhimy_btn_left).performClick();
        assertEquals(SetUpUserPhoneInfoActivity.class.getName(), next(zhima).getComponent().getClassName());

        zhima = open(102, 2);
        zhima.findViewById(R.id.zhimy_btn_left).performClick();
        Intent mx = next(zhima);
        assertEquals(MxActivity.class.getName(), mx.getComponent().getClassName());
        assertEquals("https://carrier.example/", mx.getStringExtra("loadurl"));
        MxActivity carrier = Robolectric.buildActivity(MxActivity.class, mx).setup().get();
        assertFalse(carrier.isFinishing());
        assertNotNull(carrier.findViewById(R.id.tv_kefu));

        zhima = open(159, 1);
        zhima.findViewById(R.id.zhimy_btn_left).performClick();
        Intent two = next(zhima);
        assertEquals(SetUpUserPhoneInfoTwoActivity.class.getName(), two.getComponent().getClassName());
        assertEquals("13800000000", two.getStringExtra("mobile"));
    }
}
