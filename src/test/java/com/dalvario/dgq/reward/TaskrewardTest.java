package com.dalvario.dgq.reward;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.ForumTestSupport;
import com.dalvario.dgq.ForumUser;
import com.dalvario.circle.MineMyCircleActivity;
import com.dalvario.dgq.personalcenter.view.SetIEditorialTwoActivity;
import com.dalvario.dgq.sign.view.RegistrationActivity;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tasks and rewards: open tasks lead to their screen, done ones show as done. */
@RunWith(RobolectricTestRunner.class)
public class TaskrewardTest {
    private StubServer server;

    @BeforeClass
    public static void startServer() {
        ForumTestSupport.startServer();
    }

    @Before
    public void login() {
        ForumTestSupport.startServer();
        server = ForumTestSupport.server();
        ForumTestSupport.login();
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void tasksShowTheirStateAndAnOpenOneLeadsToItsScreen() {
        JsonObject done = new JsonObject();
        done.addProperty("id", 7);
        done.addProperty("key", "每日任务");
        done.addProperty("title", "上传照片");
        done.addProperty("name", "照片");
        done.addProperty("status", 1);
        server.store().add("tasks", done);

        final Activity a = Robolectric.buildActivity(Taskreward.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.task_src);
        ForumTestSupport.waitFor(() -> ForumUser.shown(a, "上传照片"));
        View open = row(list, "每日签到");
        assertTrue(ForumUser.shows(open, "去完成"));
        assertTrue(ForumUser.shows(row(list, "上传照片"), "已完成"));

        row(list, "上传照片").findViewById(R.id.rl_task_item).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        open.findViewById(R.id.rl_task_item).performClick();
        assertEquals(SetIEditorialTwoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Checking in completes the daily task, and its reward shows in the money log. */
    @Test
    public void checkInCompletesTheDailyTaskAndLogsItsReward() {
        final RegistrationActivity sign = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        final TextView button = (TextView) sign.findViewById(R.id.tv_to_sign);
        ForumTestSupport.waitFor(() -> "签到".equals(button.getText().toString()));
        button.performClick();
        ForumTestSupport.waitFor(() -> "积分兑换".equals(button.getText().toString()));

        final Activity a = Robolectric.buildActivity(Taskreward.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.task_src);
        ForumTestSupport.waitFor(() -> ForumUser.shown(a, "每日签到"));
        assertTrue(ForumUser.shows(row(list, "每日签到"), "每日任务"));
        assertTrue(ForumUser.shows(row(list, "每日签到"), "已完成"));

        final Activity log = Robolectric.buildActivity(MineMyCircleActivity.class).setup().get();
        ForumTestSupport.waitFor(() -> ForumUser.shown(log, "每日签到") && ForumUser.shown(log, "+1"));
    }

    private static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ForumUser.shows(list.getChildAt(i), title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }
}
