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

/** Apply for a loan: the amounts of the loan products and the agreement. */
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
        LoanActivity loan = Robolectric.buildActivity(LoanActivity.class, LoanTestSupport.enter()).setup().get();
        ShadowLooper.idleMainLooper();
        loan.findViewById(R.id.selectmoney_tv_protocol).performClick();
        Intent protocol = next(loan);
        assertEquals(DgdProtocolWebViewActivity.class.getName(), protocol.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(DgdProtocolWebViewActivity.class, protocol).setup().get().isFinishing());

        // the agreement is ticked: going on checks that no order is open, then asks for the user's details
        com.dalvario.dgq.ForumTestSupport.login();
        loan.findViewById(R.id.selectmoney_btn_next).performClick();
        Intent info = next(loan);
        assertTrue(LoanTestSupport.requested("dgd_order/can_create_order"));
        assertEquals(UserInfoActivity.class.getName(), info.getComponent().getClassName());
        assertTrue(info.getBooleanExtra("is_select", false));
    }

    /** The term chosen goes with the application: 7 days when the 7-day product is picked. */
    @Test
    public void chosenTermGoesWithApplication() {
        server().store().add("loan_products", LoanTestSupport.json("{principal:'1000',loanDays:7,interest:5.0,mangeFee:2.5,"
                + "vettingFee:2.5,paymentAccout:1010.0,dueDay:'7天'}"));
        LoanActivity loan = Robolectric.buildActivity(LoanActivity.class, LoanTestSupport.enter()).setup().get();
        ShadowLooper.idleMainLooper();
        loan.findViewById(R.id.selectmoney_tv_time_left).performClick();
        com.dalvario.dgq.ForumTestSupport.login();
        loan.findViewById(R.id.selectmoney_btn_next).performClick();
        Intent info = next(loan);
        assertEquals(7, info.getIntExtra("time", 0));
        assertEquals(1000, info.getIntExtra("money", 0));
    }

    /** A ticket that fits the first amount is not sent with another amount that no ticket fits. */
    @Test
    public void ticketOfFirstAmountIsNotSentWithAnother() {
        server().store().add("loan_products", LoanTestSupport.json("{principal:'1000',loanDays:7,interest:5.0,mangeFee:2.5,"
                + "vettingFee:2.5,paymentAccout:1010.0,dueDay:'7天'}"));
        server().store().add("loan_products", LoanTestSupport.json("{principal:'2000',loanDays:7,interest:10.0,mangeFee:5.0,"
                + "vettingFee:5.0,paymentAccout:2020.0,dueDay:'7天'}"));
        server().store().add("loan_products", LoanTestSupport.json("{principal:'2000',loanDays:14,interest:20.0,mangeFee:10.0,"
                + "vettingFee:10.0,paymentAccout:2040.0,dueDay:'14天'}"));
        server().store().add("dgd_tickets", LoanTestSupport.json("{id:5,uid:7,ticketType:'1000&50',status:0,invalidate:'2099-12-31'}"));
        LoanActivity loan = Robolectric.buildActivity(LoanActivity.class, LoanTestSupport.enter()).setup().get();
        ShadowLooper.idleMainLooper();
        // 1000 is picked, which takes its ticket, then 2000
        amount("1000元").performClick();
        amount("2000元").performClick();
        com.dalvario.dgq.ForumTestSupport.login();
        loan.findViewById(R.id.selectmoney_btn_next).performClick();
        Intent info = next(loan);
        assertEquals(2000, info.getIntExtra("money", 0));
        assertEquals(0, info.getIntExtra("ticket_id", -1));
    }

    /** Recreated (a turn of the phone), the loan screen shows its restored home tab once, not a second copy over it. */
    @Test
    public void recreatedLoanKeepsOneHomeTab() {
        org.robolectric.android.controller.ActivityController<LoanActivity> controller =
                Robolectric.buildActivity(LoanActivity.class, LoanTestSupport.enter()).setup();
        ShadowLooper.idleMainLooper();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        int homes = 0;
        for (android.support.v4.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof com.dalvario.modules.finance.dagongloan.loanmain.view.SelectMoneyFragment) {
                homes++;
            }
        }
        assertEquals(1, homes);
    }

    private static android.widget.Button amount(String text) {
        for (android.widget.Button b : com.dalvario.modules.dagongloan.weight.AppendButton.AdjustGroup.ButtonRegistry.buttons) {
            if (text.contentEquals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no amount " + text);
    }

    /** A refusal's countdown that crosses into the last day goes on from 23 hours. */
    @Test
    public void refusalCountdownKeepsFullDay() throws Exception {
        com.dalvario.dgq.jjbHome.model.DgdRefuse refuse = new com.google.gson.Gson().fromJson(
                "{type:1,dateArr:{date:'1',time:'1天0小时1分',timeType:'天'}}", com.dalvario.dgq.jjbHome.model.DgdRefuse.class);
        org.robolectric.android.controller.ActivityController<LoanActivity> controller =
                Robolectric.buildActivity(LoanActivity.class, new Intent().putExtra("dgdRefuse", refuse)).setup();
        LoanActivity loan = controller.get();
        ShadowLooper.idleMainLooper();
        android.widget.TextView hours = loan.findViewById(R.id.tv_dgd_djs_hour);
        assertEquals("0", hours.getText().toString());
        Thread.sleep(60000); // the countdown ticks once a minute
        waitFor(() -> "59".equals(((android.widget.TextView) loan.findViewById(R.id.tv_dgd_djs_min)).getText().toString()));
        assertEquals("23", hours.getText().toString());
        controller.destroy();
    }

    /** A refusal's countdown with an hour left counts that hour down instead of ending. */
    @Test
    public void refusalCountdownKeepsLastHour() throws Exception {
        com.dalvario.dgq.jjbHome.model.DgdRefuse refuse = new com.google.gson.Gson().fromJson(
                "{type:1,dateArr:{date:'1',time:'0天1小时1分',timeType:'小时'}}", com.dalvario.dgq.jjbHome.model.DgdRefuse.class);
        org.robolectric.android.controller.ActivityController<LoanActivity> controller =
                Robolectric.buildActivity(LoanActivity.class, new Intent().putExtra("dgdRefuse", refuse)).setup();
        LoanActivity loan = controller.get();
        ShadowLooper.idleMainLooper();
        android.widget.TextView minutes = loan.findViewById(R.id.tv_dgd_djs_min);
        assertEquals("1", minutes.getText().toString());
        Thread.sleep(60000); // the countdown ticks once a minute
        waitFor(() -> !"1".equals(minutes.getText().toString()));
        assertEquals("59", minutes.getText().toString());
        assertEquals("0", ((android.widget.TextView) loan.findViewById(R.id.tv_dgd_djs_hour)).getText().toString());
        controller.destroy();
    }
}
