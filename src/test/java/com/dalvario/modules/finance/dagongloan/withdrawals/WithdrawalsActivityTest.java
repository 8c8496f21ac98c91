package com.dalvario.modules.finance.dagongloan.withdrawals;

import android.content.Intent;

import com.dalvario.app.R;
import com.dalvario.modules.finance.dagongloan.contract.view.LookContractActivity;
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

/** Withdraw the funds and read the contract of the order. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalsActivityTest {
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
    public void showsFeesAndOpensContract() {
        order("{pid:2,status:132,name:'王小明',idCard:'440300199001011234',mangeFee:5.0,vettingFee:5.0,interest:10.0}");
        WithdrawalsActivity activity = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(shows(activity, "2、支付20元找工作服务费。"));
        activity.findViewById(R.id.selectmoney_tv_protocol).performClick();
        Intent contract = next(activity);
        assertEquals(LookContractActivity.class.getName(), contract.getComponent().getClassName());
        LookContractActivity look = Robolectric.buildActivity(LookContractActivity.class, contract).setup().get();
        assertFalse(look.isFinishing());
    }

    /** After a rotation the restored home tab is shown again, not a second one over it. */
    @Test
    public void rotationKeepsOneHomeTab() {
        order("{pid:2,status:132,name:'王小明',idCard:'440300199001011234'}");
        org.robolectric.android.controller.ActivityController<WithdrawalsActivity> controller =
                Robolectric.buildActivity(WithdrawalsActivity.class).setup();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        int homes = 0;
        for (android.support.v4.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof WithdrawalsFragment) {
                homes++;
            }
        }
        assertEquals(1, homes);
    }

    /** An approved order (132): after the countdown and the agreement the payout is asked for; it stays unpaid. */
    @Test
    public void approvedOrderPayoutStaysUnpaid() {
        order("{pid:2,status:132,name:'王小明',idCard:'440300199001011234'}");
        WithdrawalsActivity activity = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        android.widget.TextView next = (android.widget.TextView) activity.findViewById(R.id.examineactivity_btn_next);
        waitFor(() -> "立即领钱".equals(next.getText().toString()));
        activity.findViewById(R.id.cb_confirminfo_agree).performClick();
        next.performClick();
        waitFor(() -> "未放款".equals(com.dalvario.modules.Toasts.latest()));
    }

    /** An order waiting for the payout: the button only tells the user to wait. */
    @Test
    public void pendingPayoutOnlyAsksToWait() {
        order("{pid:2,status:139,name:'王小明',idCard:'440300199001011234'}");
        WithdrawalsActivity activity = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(shows(activity, "财务打款中，请耐心等候"));
        activity.findViewById(R.id.examineactivity_btn_next).performClick();
        assertEquals("亲，正在打款哦，请耐心等候~", com.dalvario.modules.Toasts.latest());
        assertFalse(LoanTestSupport.requested("dgd_order/cash"));
    }
}
