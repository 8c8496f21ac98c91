package com.dalvario.modules.finance.dagongloan.repayment;

import com.dalvario.app.R;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentActivity_new;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentNowActivityNew;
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

/** Repayment sums: the repayment screen, as the entrance opens it for a loan (pid 3), shows what is due. */
@RunWith(RobolectricTestRunner.class)
public class RepaymentActivityTest {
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
    public void overdueLoanShowsAmountAndFines() {
        order("{pid:3,status:110,paymentInfo:{payment:1020.0,ticket:0,delaydays:3,penaltyFee:10.5,lateFee:2.0,"
                + "paymentDueDays:0,paymentDueDate:'2026-12-01'}}");
        RepaymentActivity_new repay = Robolectric.buildActivity(RepaymentActivity_new.class).setup().get();
        waitFor(() -> shows(repay, "您已违约，请尽快到店"));
        assertTrue(shows(repay, "1020"));
        // the fines are the penalty plus the late fee
        assertTrue(shows(repay, "12.5"));
        // the loan switches of group 2 are kept for the loan's "mine" page
        waitFor(() -> PreferenceStore.getInstance().get("switch_dgd", "").contains("我的钱包"));
    }

    /** Ending the agreement on an order with no payment channel goes on to repay now (no channel to bind a card for). */
    @Test
    public void orderWithoutChannelGoesOnToRepayNow() {
        order("{pid:3,status:110,paymentInfo:{payment:1020.0,ticket:0,delaydays:3,penaltyFee:10.5,lateFee:2.0,"
                + "paymentDueDays:0,paymentDueDate:'2026-12-01'}}");
        RepaymentActivity_new repay = Robolectric.buildActivity(RepaymentActivity_new.class).setup().get();
        waitFor(() -> shows(repay, "您已违约，请尽快到店"));
        repay.findViewById(R.id.examineactivity_btn_next_left).performClick();
        assertEquals(RepaymentNowActivityNew.class.getName(), next(repay).getComponent().getClassName());
    }

    /** The old repayment screen (modules.dagongloan) shows what is due; the renewal fee stays unpaid. */
    @Test
    public void oldRepaymentScreenAndUnpaidRenewal() {
        order("{pid:3,status:110,old:true,paymentInfo:{payment:1020.0,ticket:0,delaydays:3,penaltyFee:10.5,lateFee:2.0,"
                + "paymentDueDays:0,paymentDueDate:'2026-12-01'}}");
        com.dalvario.modules.dagongloan.repayment.view.RepaymentActivity_new repay = Robolectric.buildActivity(
                com.dalvario.modules.dagongloan.repayment.view.RepaymentActivity_new.class).setup().get();
        waitFor(() -> shows(repay, "您已逾期，请珍惜您的个人信用"));
        assertTrue(shows(repay, "1020"));
        repay.findViewById(R.id.repaymentactivity_rb_renewal).performClick();
        ShadowLooper.idleMainLooper();
        repay.findViewById(R.id.renewalfragment_btn_next).performClick();
        waitFor(() -> "未支付".equals(com.dalvario.modules.Toasts.latest()));
    }
}
