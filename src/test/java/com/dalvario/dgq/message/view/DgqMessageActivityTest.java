package com.dalvario.dgq.message.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalvario.app.R;
import com.dalvario.dgq.ForumTestSupport;
import com.dalvario.dgq.SetMessageActivity;
import com.dalvario.dgq.chat.ChatManageActivity;
import com.dalvario.dgq.entity.message.Friend;
import com.dalvario.dgq.newfans.NewFansActivity;
import com.dalvario.dgq.util.PreferenceStore;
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
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The message centre with its two tabs, message settings and chat privacy. */
@RunWith(RobolectricTestRunner.class)
public class DgqMessageActivityTest {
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
    public void chatTabListsTheNoticesAndOpensItsScreens() {
        final DgqMessageActivity a = Robolectric.buildActivity(DgqMessageActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_content).getVisibility());
        assertFalse(a.findViewById(R.id.tv_message_login).isShown());
        ((ViewPager) a.findViewById(R.id.message_vp)).setCurrentItem(1);
        final ListView list = (ListView) a.findViewById(R.id.lv_user_information);
        ForumTestSupport.waitFor(() -> position(list, "新的圈友") >= 0);

        a.findViewById(R.id.tv_message_guanli).performClick();
        assertEquals(ChatManageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        int newFans = position(list, "新的圈友");
        list.performItemClick(list, newFans, newFans);
        assertEquals(NewFansActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The row of the local message list with the name, or -1. */
    private static int position(ListView list, String nickname) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (nickname.equals(((Friend) list.getAdapter().getItem(i)).getNickname())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void noticesTabOpensMessageSettingsWhichStoreASwitch() {
        DgqMessageActivity a = Robolectric.buildActivity(DgqMessageActivity.class).setup().get();
        ((ViewPager) a.findViewById(R.id.message_vp)).setCurrentItem(0);
        a.findViewById(R.id.tv_message_guanli).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SetMessageActivity.class.getName(), next.getComponent().getClassName());

        boolean before = PreferenceStore.getInstance().get("isChatNoty", true);
        Activity settings = Robolectric.buildActivity(SetMessageActivity.class, next).setup().get();
        settings.findViewById(R.id.rl_message_chat).performClick();
        assertEquals(!before, PreferenceStore.getInstance().get("isChatNoty", true));
    }

    /** The agree/new-fans switch keeps its own value: turning it on leaves the comment switch as it was. */
    @Test
    public void agreeSwitchLeavesTheCommentSwitch() {
        PreferenceStore.getInstance().put("isCommentNoty", true);
        Activity settings = Robolectric.buildActivity(SetMessageActivity.class).setup().get();
        settings.findViewById(R.id.rl_message_agree).performClick();
        Activity reopened = Robolectric.buildActivity(SetMessageActivity.class).setup().get();
        assertEquals(R.drawable.jjb_on, shadowOf(((ImageView) reopened.findViewById(R.id.check_message_comment)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.jjb_on, shadowOf(((ImageView) reopened.findViewById(R.id.check_message_agree)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void chatPrivacyIsSentAndKept() {
        PreferenceStore.getInstance().put("islimited", false);
        Activity a = Robolectric.buildActivity(ChatManageActivity.class).setup().get();
        a.findViewById(R.id.rl_limit_private).performClick();
        ForumTestSupport.waitFor(() -> PreferenceStore.getInstance().get("islimited", false));
        JsonObject me = server.store().first("user_center", "uid", "1001");
        assertEquals(1, me.get("im_status").getAsInt());
    }
}
