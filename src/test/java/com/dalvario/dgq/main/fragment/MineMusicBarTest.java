package com.dalvario.dgq.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.dgq.music.PlayerService;
import com.dalvario.dgq.postList.fragment.PostFragment;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.user.application.UserApplication;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static com.dalvario.dgq.ForumTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's now-playing bar: hidden with nothing played, the song and singer of a music post played from a channel's list. */
@RunWith(RobolectricTestRunner.class)
public class MineMusicBarTest {

    @BeforeClass
    public static void startServer() {
        com.dalvario.dgq.ForumTestSupport.startServer();
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void barShowsTheSongPlayedFromAChannel() {
        String url = "http://example.invalid/101.mp3";
        // ShadowMediaPlayer must know a data source before it can play it. The length is 180000 ms
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180000, 0));
        JsonObject song = new JsonObject();
        for (String[] kv : new String[][]{{"musicId", "101"}, {"songName", "打工谣"}, {"artistName", "工友乐队"}, {"songLink", url}}) {
            song.addProperty(kv[0], kv[1]);
        }
        server().store().add("musics", song);
        JsonObject music = new JsonObject();
        // musicUrl matches the song's musicId "101", not its link.
        music.addProperty("musicUrl", "101");
        music.addProperty("musicName", "打工谣");
        music.addProperty("artist", "工友乐队");
        JsonObject post = new JsonObject();
        post.addProperty("thid", 90);
        post.addProperty("tid", 1);
        post.addProperty("uid", 1002);
        post.addProperty("type", 1);
        post.addProperty("textMessage", "下班听首歌");
        post.add("musicInfo", music);
        server().store().add("threads", post);

        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        MainFragmentActivity main = controller.get();
        settle(); // the main screen's guest sign-in, before the user's
        login();
        // Robolectric only records started services. The loop skips the other services until
        // PlayerService. It throws if the main screen never started it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!PlayerService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // The service is created by hand from the recorded intent, so the test holds the same
        // player the post will use.
        PlayerService player = Robolectric.buildService(PlayerService.class, started).create().get();
        main.findViewById(R.id.rl_dgq_main_mine).performClick();
        waitFor(() -> main.findViewById(R.id.rl_setmine_music) != null);
        // With nothing played the bar stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.rl_setmine_music).getVisibility());

        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // on Wi-Fi: no mobile-data prompt
        Intent i = new Intent(BaseApp.getInstance(), PostListActivity.class).putExtra("tid", 1);
        PostListActivity a = Robolectric.buildActivity(PostListActivity.class, i).setup().get();
        AutoListView list = null;
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Takes the list of the page whose position argument is 2.
            if (f instanceof PostFragment && f.getArguments().getInt("position") == 2) {
                list = f.getView().findViewById(R.id.alv_all_post_list_one);
            }
        }
        final AutoListView posts = list;
        waitFor(() -> shows(posts, "打工谣"));
        // A fixed 480 by 4000 size lays rows out, so getChildAt finds them.
        posts.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        posts.layout(0, 0, 480, 4000); // the host lays the pager's pages out at no height
        for (int n = 0; n < posts.getChildCount(); n++) {
            if (shows(posts.getChildAt(n), "打工谣")) {
                // Starts the song with the play button of the row showing it.
                posts.getChildAt(n).findViewById(R.id.iv_include_item_pause).performClick();
                break;
            }
        }
        waitFor(player::isPlaying);

        controller.pause().stop().restart().start().resume(); // back on the main screen
        // Returning to the main screen brings the bar back with the playing song and singer.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_setmine_music).getVisibility());
        assertEquals("打工谣", ((TextView) main.findViewById(R.id.tv_setmine_music)).getText().toString());
        assertEquals("工友乐队", ((TextView) main.findViewById(R.id.tv_setmine_singer)).getText().toString());
    }
}
