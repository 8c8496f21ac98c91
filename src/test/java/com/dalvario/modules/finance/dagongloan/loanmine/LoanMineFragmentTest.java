package com.dalvario.modules.finance.dagongloan.loanmine;

import android.content.Intent;

import com.dalvario.app.R;
import com.dalvario.modules.finance.dagongloan.contract.view.MyContractActivity;
import com.dalvario.modules.finance.dagongloan.loanmain.view.LoanActivity;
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

/** Job 10: the loan "mine" tab: the user's contracts and customer service. */
@RunWith(RobolectricTestRunner.class)
public class LoanMineFragmentTest {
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
    public void mineTabOpensContractsAndCustomerService() {
        LoanActivity loan = Robolectric.buildActivity(LoanActivity.class, LoanTestSupport.enter()).setup().get();
        loan.findViewById(R.id.dagongloan_ll_bottom_right).performClick();
        ShadowLooper.idleMainLooper();
        loan.findViewById(R.id.my_application).performClick();
        Intent contracts = next(loan);
        assertEquals(MyContractActivity.class.getName(), contracts.getComponent().getClassName());
        MyContractActivity list = Robolectric.buildActivity(MyContractActivity.class, contracts).setup().get();
        waitFor(() -> LoanTestSupport.requested("dgd_order/my_order_list"));

        loan.findViewById(R.id.contact_kefu).performClick();
        Intent service = next(loan);
        assertEquals(ContactCustomerServiceActivity.class.getName(), service.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(ContactCustomerServiceActivity.class, service).setup().get().isFinishing());
    }
}
