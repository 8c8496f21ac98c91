package com.dalvario.modules.finance.dagongloan.loanmain;

import android.content.Intent;

import com.dalvario.app.R;
import com.dalvario.modules.dagongloan.loanmain.view.DgdProtocolWebViewActivity;
import com.dalvario.modules.finance.dagongloan.loanmain.view.LoanActivity;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.UserInfoActivity;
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

/** Job 2: apply for a loan: the amounts of the loan products and the agreement. */
@RunWith(RobolectricTestRunner.class)
public class LoanActivityTest {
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
    public void showsAmountsAndOpensAgreement() {
        // Opened with the intent the entrance starts for a user with no open order.
        LoanActivity loan = Robolectric.buildActivity(LoanActivity.class, LoanTestSupport.enter()).setup().get();
        ShadowLooper.idleMainLooper();
        loan.findViewById(R.id.selectmoney_tv_protocol).performClick();
        Intent protocol = next(loan);
        assertEquals(DgdProtocolWebViewActivity.class.getName(), protocol.getComponent().getClassName());
        // The agreement page stays open when shown.
        assertFalse(Robolectric.buildActivity(DgdProtocolWebViewActivity.class, protocol).setup().get().isFinishing());

        // the agreement is ticked: going on checks that no order is open, then asks for the user's details
        com.dalvario.dgq.ForumTestSupport.login();
        // Going on first checks can_create_order. The details screen is started with is_select
        // set.
        loan.findViewById(R.id.selectmoney_btn_next).performClick();
        Intent info = next(loan);
        assertTrue(LoanTestSupport.requested("dgd_order/can_create_order"));
        assertEquals(UserInfoActivity.class.getName(), info.getComponent().getClassName());
        assertTrue(info.getBooleanExtra("is_select", false));
    }

    /** The term chosen goes with the application: 7 days when the 7-day product is picked. */
    @Test
    public void chosenTermGoesWithApplication() {
        // The 7-day product is stored before the screen opens, so it is among the products shown.
        server().store().add("loan_products", LoanTestSupport.json("{principal:'1000',loanDays:7,interest:5.0,mangeFee:2.5,"
                + "vettingFee:2.5,paymentAccout:1010.0,dueDay:'7天'}"));
        LoanActivity loan = Robolectric.buildActivity(LoanActivity.class, LoanTestSupport.enter()).setup().get();
        ShadowLooper.idleMainLooper();
        // Tapping the left term picks the 7-day product.
        loan.findViewById(R.id.selectmoney_tv_time_left).performClick();
        com.dalvario.dgq.ForumTestSupport.login();
        loan.findViewById(R.id.selectmoney_btn_next).performClick();
        Intent info = next(loan);
        // The chosen product's term and principal are passed on as time and money.
        assertEquals(7, info.getIntExtra("time", 0));
        assertEquals(1000, info.getIntExtra("money", 0));
    }
}
