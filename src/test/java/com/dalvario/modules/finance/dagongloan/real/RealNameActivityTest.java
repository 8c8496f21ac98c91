package com.dalvario.modules.finance.dagongloan.real;

import com.dalvario.modules.Toasts;
import com.dalvario.modules.finance.dagongloan.real.view.RealNameActivity;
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

/** Job 6: the face and ID check asks Megvii for its licences; the stand-in refuses them. */
@RunWith(RobolectricTestRunner.class)
public class RealNameActivityTest {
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
    public void refusedLicenceTellsUserToRetry() {
        order("{pid:1,status:147,name:'王小明'}");
        RealNameActivity real = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        waitFor(() -> "联网授权失败，请退出重试".equals(Toasts.latest()));
        assertFalse(LoanTestSupport.requested("dgd_credit/submit_face"));
    }
}
