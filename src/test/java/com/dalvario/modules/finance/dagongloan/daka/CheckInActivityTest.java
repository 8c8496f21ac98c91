package com.dalvario.modules.finance.dagongloan.daka;

import android.content.Intent;

import com.dalvario.app.R;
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

/** Job 8: loan check-in shows the order's factory and opens the history. */
@RunWith(RobolectricTestRunner.class)
public class CheckInActivityTest {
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
    public void showsCheckInOfOrderAndOpensHistory() {
        com.google.gson.JsonObject o = order("{pid:5,status:140,orderStatus:'已放款',factory_name:'龙华电子'}");
        CheckInActivity activity = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        waitFor(() -> LoanTestSupport.requested("sign_index"));
        waitFor(() -> shows(activity, "龙华电子"));
        activity.findViewById(R.id.tv_check_in_history).performClick();
        Intent history = next(activity);
        assertEquals(CheckInHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(o.get("id").getAsInt(), history.getIntExtra("orderId", 0));
        Robolectric.buildActivity(CheckInHistoryActivity.class, history).setup();
        waitFor(() -> LoanTestSupport.requested("sign_records_app_history"));
    }
}
