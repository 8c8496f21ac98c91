package com.dalvario.dgq.personalcenter.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dalvario.app.R;
import com.dalvario.dgq.ForumTestSupport;
import com.dalvario.dgq.ForumUser;
import com.dalvario.dgq.bigphoto.PhotoWallActivity;
import com.dalvario.dgq.information.sign.InformationSignActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's profile with its tabs, edit profile, information sign, photo wall. */
@RunWith(RobolectricTestRunner.class)
public class PersionalCenterActivityTest {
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

    private static PersionalCenterActivity profile(int uid) {
        Intent intent = new Intent(RuntimeEnvironment.application, PersionalCenterActivity.class).putExtra("uid", uid);
        return Robolectric.buildActivity(PersionalCenterActivity.class, intent).setup().get();
    }

    @Test
    public void profileShowsTheUserAndFollowIsStored() {
        final PersionalCenterActivity a = profile(1002);
        ForumTestSupport.waitFor(() -> ForumUser.shown(a, "阿强"));

        a.findViewById(R.id.ll_add_attention).performClick();
        ForumTestSupport.waitFor(() -> !server.store().where("user_follows", "uid", "1001", "fid", "1002").isEmpty());
        ForumTestSupport.waitFor(() -> a.findViewById(R.id.ll_add_attention).getVisibility() == View.GONE);
    }

    /** Follow state: the follow button shows only for a user not followed yet. */
    @Test
    public void followButtonFollowsTheStoredState() {
        JsonObject f = new JsonObject();
        f.addProperty("uid", 1001);
        f.addProperty("fid", 1002);
        server.store().add("user_follows", f);
        final PersionalCenterActivity followed = profile(1002);
        ForumTestSupport.waitFor(() -> ForumUser.shown(followed, "阿强"));
        assertEquals(View.GONE, followed.findViewById(R.id.ll_add_attention).getVisibility());
        final PersionalCenterActivity other = profile(1003);
        ForumTestSupport.waitFor(() -> ForumUser.shown(other, "小芳"));
        assertEquals(View.VISIBLE, other.findViewById(R.id.ll_add_attention).getVisibility());
    }

    @Test
    public void editProfileSignatureIsSaved() {
        // The profile as the server keeps it: the places not yet filled in are empty.
        JsonObject me = server.store().first("user_center", "uid", "1001").deepCopy();
        for (String place : new String[]{"birthprovince", "birthcity", "resideprovince", "residecity"}) {
            me.getAsJsonObject("userInfo").addProperty(place, "");
        }
        server.store().remove("user_center", "uid", "1001");
        server.store().add("user_center", me);
        final PersionalCenterActivity a = profile(1001);
        ForumTestSupport.waitFor(() -> ForumUser.shown(a, "工友小王"));
        a.findViewById(R.id.edit_data).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SetIEditorialTwoActivity.class.getName(), next.getComponent().getClassName());
        final SetIEditorialTwoActivity edit = Robolectric.buildActivity(SetIEditorialTwoActivity.class, next).setup().get();
        ForumTestSupport.settle();

        edit.findViewById(R.id.edit_sign).performClick();
        ShadowActivity.IntentForResult forSign = shadowOf(edit).getNextStartedActivityForResult();
        Activity sign = Robolectric.buildActivity(InformationSignActivity.class, forSign.intent).setup().get();
        ((EditText) sign.findViewById(R.id.tv_getnick_name)).setText("多劳多得");
        sign.findViewById(R.id.btn_getnick_name).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        shadowOf(edit).receiveResult(forSign.intent, Activity.RESULT_OK, shadowOf(sign).getResultIntent());

        edit.findViewById(R.id.btn_back).performClick();
        ForumTestSupport.waitFor(() -> "多劳多得".equals(signature()));
        // the profile shows it back
        final PersionalCenterActivity again = profile(1001);
        ForumTestSupport.waitFor(() -> ForumUser.shown(again, "多劳多得"));
    }

    /** A profile whose places the server leaves out (never filled in) still closes on back. */
    @Test
    public void editProfileWithoutPlacesClosesOnBack() {
        JsonObject me = server.store().first("user_center", "uid", "1001").deepCopy();
        for (String place : new String[]{"birthprovince", "birthcity", "resideprovince", "residecity"}) {
            me.getAsJsonObject("userInfo").remove(place);
        }
        server.store().remove("user_center", "uid", "1001");
        server.store().add("user_center", me);
        final PersionalCenterActivity a = profile(1001);
        ForumTestSupport.waitFor(() -> ForumUser.shown(a, "工友小王"));
        a.findViewById(R.id.edit_data).performClick();
        final SetIEditorialTwoActivity edit = Robolectric.buildActivity(SetIEditorialTwoActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ForumTestSupport.settle();

        edit.findViewById(R.id.btn_back).performClick();
        assertTrue(edit.isFinishing());
    }

    private String signature() {
        JsonObject info = server.store().first("user_center", "uid", "1001").getAsJsonObject("userInfo");
        return info.has("signature") ? info.get("signature").getAsString() : null;
    }

    /** A closed profile no longer follows the player: a song started later leaves its posts tab's music row as it was. */
    @Test
    public void closedProfileStopsFollowingThePlayer() {
        ForumTestSupport.addMusicPost(90);
        Intent intent = new Intent(RuntimeEnvironment.application, PersionalCenterActivity.class).putExtra("uid", 1002);
        ActivityController<PersionalCenterActivity> c = Robolectric.buildActivity(PersionalCenterActivity.class, intent).setup();
        ListView posts = null;
        for (android.support.v4.app.Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof CenterPostFragment) {
                posts = (ListView) ((CenterPostFragment) f).getScrollableView();
            }
        }
        ForumTestSupport.assertClosedListIgnoresThePlayer(c, posts, 90);
    }

    @Test
    public void photoWallShowsTheUsersPhotos() {
        for (int id = 1; id <= 2; id++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", id);
            p.addProperty("uid", 1002);
            p.addProperty("fullPhoto", "");
            server.store().add("user_photos", p);
        }
        Intent intent = new Intent(RuntimeEnvironment.application, PhotoWallActivity.class).putExtra("uid", 1002);
        final PhotoWallActivity a = Robolectric.buildActivity(PhotoWallActivity.class, intent).setup().get();
        final GridView grid = (GridView) a.findViewById(R.id.gv_photo_wall);
        ForumTestSupport.waitFor(() -> grid.getAdapter().getCount() == 2);
    }
}
