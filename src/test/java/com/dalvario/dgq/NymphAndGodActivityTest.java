package com.dalvario.dgq;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalvario.app.R;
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
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The selfie contest: the theme and its entries shown; a score given is stored. */
@RunWith(RobolectricTestRunner.class)
public class NymphAndGodActivityTest {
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
        JsonObject entry = new JsonObject();
        entry.addProperty("thid", 7);
        entry.addProperty("fsid", 1);
        entry.addProperty("uid", 1003);
        entry.addProperty("city", "东莞");
        entry.addProperty("currScore", 80);
        server.store().add("face_scores", entry);
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void contestShowsTheThemeAndItsEntries() {
        Intent intent = new Intent(RuntimeEnvironment.application, NymphAndGodActivity.class).putExtra("sex", 0);
        final Activity a = Robolectric.buildActivity(NymphAndGodActivity.class, intent).setup().get();
        ForumTestSupport.waitFor(() -> ForumUser.shown(a, "厂花评选") && ForumUser.shown(a, "小芳"));
    }

    /** Scoring rule: 40 or less cannot be sent; a higher score is stored for the entry. */
    @Test
    public void aScoreAboveFortyIsStored() {
        Intent intent = new Intent(RuntimeEnvironment.application, GodGiveMarkActivity.class)
                .putExtra("fsid", 1).putExtra("thid", 7).putExtra("pic", "");
        Activity a = Robolectric.buildActivity(GodGiveMarkActivity.class, intent).setup().get();
        View bar = a.findViewById(R.id.circle_seekbar);
        TextView confirm = (TextView) a.findViewById(R.id.btn_comm_confrim);
        float w = bar.getWidth(), cy = bar.getHeight() / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, w, cy);              // 3 o'clock: 25
        assertEquals("25", ((TextView) a.findViewById(R.id.tv_god_mark_mark)).getText().toString());
        assertFalse(confirm.isClickable());
        touch(bar, MotionEvent.ACTION_MOVE, w / 2, cy + w / 2);  // 6 o'clock: 50
        touch(bar, MotionEvent.ACTION_MOVE, 0, cy + w / 2);      // half past seven: 63
        assertTrue(confirm.isClickable());

        confirm.performClick();
        ForumTestSupport.waitFor(() -> !server.store().where("face_grades", "thid", "7", "uid", "1001").isEmpty());

        // the entry's scorers, each with the score and its time; the entry counts one scorer
        long at = server.store().first("face_grades", "thid", "7").get("addtime").getAsLong() * 1000;
        final Activity scorers = Robolectric.buildActivity(GiveMeMarkLIsitActivity.class, new Intent().putExtra("fsid", 1).putExtra("thid", 7)).setup().get();
        final String time = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(at));
        ForumTestSupport.waitFor(() -> ForumUser.shown(scorers, "工友小王") && ForumUser.shown(scorers, time) && ForumUser.shown(scorers, "63"));
        Intent contest = new Intent(RuntimeEnvironment.application, NymphAndGodActivity.class).putExtra("sex", 0);
        final Activity entries = Robolectric.buildActivity(NymphAndGodActivity.class, contest).setup().get();
        ForumTestSupport.waitFor(() -> ForumUser.shown(entries, "1人打分"));
    }

    /** A scorer whose record carries a fractional score (as the payload sample shows) is listed. */
    @Test
    public void scorerWithAFractionalScoreIsListed() {
        JsonObject grade = new JsonObject();
        grade.addProperty("thid", 7);
        grade.addProperty("fsid", 1);
        grade.addProperty("uid", 1002);
        grade.addProperty("score", 17.7);
        grade.addProperty("gradeScore", "63");
        grade.addProperty("addtime", "1700000000");
        server.store().add("face_grades", grade);
        final Activity scorers = Robolectric.buildActivity(GiveMeMarkLIsitActivity.class, new Intent().putExtra("fsid", 1).putExtra("thid", 7)).setup().get();
        ForumTestSupport.waitFor(() -> ForumUser.shown(scorers, "阿强") && ForumUser.shown(scorers, "63"));
    }

    /** The contest's ranking lists the entry; the name search finds it; the upload screen shows the theme's dates. */
    @Test
    public void rankingSearchAndUploadScreens() {
        Intent i = new Intent(RuntimeEnvironment.application, NymphRankListActivity.class).putExtra("fsid", 1).putExtra("sex", 0);
        final Activity rank = Robolectric.buildActivity(NymphRankListActivity.class, i).setup().get();
        ForumTestSupport.waitFor(() -> ForumTestSupport.shows(rank, "来自东莞"));

        i = new Intent(RuntimeEnvironment.application, SearchGodNameActivity.class).putExtra("fsid", 1).putExtra("sex", 0);
        final Activity search = Robolectric.buildActivity(SearchGodNameActivity.class, i).setup().get();
        ((android.widget.EditText) search.findViewById(R.id.et_search_key)).setText("小芳");
        search.findViewById(R.id.tv_search_start).performClick();
        ForumTestSupport.waitFor(() -> ForumTestSupport.shows(search, "小芳"));

        i = new Intent(RuntimeEnvironment.application, GodUploadPhotoActivity.class).putExtra("fsid", 1).putExtra("sex", 0).putExtra("qi", 0);
        final Activity upload = Robolectric.buildActivity(GodUploadPhotoActivity.class, i).setup().get();
        ForumTestSupport.waitFor(() -> ForumUser.shown(upload, "2024-01-01~2030-12-31"));
    }

    /** A photo picked for the upload is still there when the screen comes back again (e.g. after a screen lock). */
    @Test
    public void aPickedPhotoOutlastsASecondResume() {
        com.dalvario.dgq.util.PreferenceStore.getInstance().put("chatOutputImage", "/sdcard/DCIM/me.jpg");
        Intent i = new Intent(RuntimeEnvironment.application, GodUploadPhotoActivity.class).putExtra("fsid", 1).putExtra("sex", 0).putExtra("qi", 0);
        org.robolectric.android.controller.ActivityController<GodUploadPhotoActivity> upload =
                Robolectric.buildActivity(GodUploadPhotoActivity.class, i).setup();
        upload.pause().resume();
        upload.get().findViewById(R.id.tv_share).performClick();
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertFalse(toast != null && ForumUser.shows(toast.getView(), "你还没有上传照片"));
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }
}
