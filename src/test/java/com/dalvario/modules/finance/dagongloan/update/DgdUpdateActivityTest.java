package com.dalvario.modules.finance.dagongloan.update;

import android.app.Activity;
import android.content.Intent;

import com.dalvario.app.R;
import com.dalvario.dgq.jjbHome.model.DownLoadModel;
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

/** The forced update prompt (both copies) shows the message; download answers RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class DgdUpdateActivityTest {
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
    public void promptShowsMessageAndDownloadAnswersOk() {
        DownLoadModel model = new DownLoadModel();
        model.msg = "发现新版本，请更新";
        Intent intent = new Intent().putExtra("downLoadModel", model);
        Class<?>[] copies = {DgdUpdateActivity.class, com.dalvario.modules.dagongloan.update.DgdUpdateActivity.class};
        for (Class<?> copy : copies) {
            Activity prompt = (Activity) Robolectric.buildActivity((Class<Activity>) copy, intent).setup().get();
            assertTrue(shows(prompt, "发现新版本，请更新"));
            prompt.findViewById(R.id.btn_download).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
            assertTrue(prompt.isFinishing());

            Activity later = (Activity) Robolectric.buildActivity((Class<Activity>) copy, intent).setup().get();
            later.findViewById(R.id.btn_next).performClick();
            assertTrue(later.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(later).getResultCode());
        }
    }
}
