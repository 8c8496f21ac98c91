package com.dalvario.app.Feedback;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvario.app.Feedback.view.KefuActivity;
import com.dalvario.app.Feedback.view.User_Feedback_Activity;
import com.dalvario.app.Feedback.view.User_Feedback_HistoryActivity;
import com.dalvario.app.Help.HelpActivity;
import com.dalvario.app.Help.model.HelpGridModel;
import com.dalvario.app.R;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dalvario.app.AccountTestSupport.await;
import static com.dalvario.app.AccountTestSupport.loginAs;
import static com.dalvario.app.AccountTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Help centre from the stand-in's articles; customer service -> feedback -> its history. */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackTest {
    static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.startForTests("stubs/server/data/jobs.json");
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void helpCentreShowsHotArticlesAndOpensOne() throws Exception {
        loginAs(server, "");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ListView hot = help.findViewById(R.id.alv_problem);
        await(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 1);
        assertEquals("如何记加班", ((HelpGridModel) hot.getAdapter().getItem(0)).title);
        hot.performItemClick(null, 0, 0);
        Intent web = shadowOf(help).getNextStartedActivity();
        assertEquals(WhiteWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("如何记加班", web.getStringExtra("webView_title"));
    }

    @Test
    public void feedbackFromCustomerServiceIsStoredAndShownInHistory() throws Exception {
        loginAs(server, "13200132000");
        KefuActivity kefu = Robolectric.buildActivity(KefuActivity.class).setup().get();
        kefu.findViewById(R.id.ll_to_fankui).performClick();
        Intent next = shadowOf(kefu).getNextStartedActivity();
        assertEquals(User_Feedback_Activity.class.getName(), next.getComponent().getClassName());

        User_Feedback_Activity feedback = Robolectric.buildActivity(User_Feedback_Activity.class, next).setup().get();
        EditText text = feedback.findViewById(R.id.et_user_feedback);
        EditText contact = feedback.findViewById(R.id.et_feedback_info);
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入您的意见反馈", toast());
        text.setText("日历翻页太慢");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("您还未留下联系方式", toast());
        contact.setText("13200132000");
        feedback.findViewById(R.id.btn_submit).performClick();
        await(feedback::isFinishing);
        JsonObject stored = server.store().first("feedback", "description", "日历翻页太慢");
        assertEquals("13200132000", stored.get("qq").getAsString());

        feedback.findViewById(R.id.tv_top_right).performClick();
        User_Feedback_HistoryActivity history = Robolectric.buildActivity(User_Feedback_HistoryActivity.class,
                shadowOf(feedback).getNextStartedActivity()).setup().get();
        ListView list = history.findViewById(R.id.lv_history);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }
}
