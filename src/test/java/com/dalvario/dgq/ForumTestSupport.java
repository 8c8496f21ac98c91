package com.dalvario.dgq;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.base.BaseApp;
import com.dalvario.dgq.entity.MusicInfo;
import com.dalvario.dgq.entity.enums.MusicPlayerStatus;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Shared steps of the forum job tests: a logged-in user 1001 (start.json) and waiting on the stand-in. */
public final class ForumTestSupport {
    private ForumTestSupport() {
    }

    private static StubServer server;

    /** (Re)loads the stand-in's store from jobs.json; the first call, from @BeforeClass, also starts it. */
    public static void startServer() {
        server = StubServer.startForTests("stubs/server/data/jobs.json");
    }

    public static StubServer server() {
        return server;
    }

    /** What the login screens store for the session start.json holds. */
    public static void login() {
        PreferenceStore p = PreferenceStore.getInstance();
        p.put("dgquserid", "1001");
        p.put("dgqlogintime", "1700000000");
        p.put("dgqcheckcode", "5e551011001");
        p.put("loginInfonew", "{\"uid\":1001,\"id\":1001,\"nickname\":\"工友小王\",\"sex\":1,\"isVerify\":1,"
                + "\"userInfo\":{\"rank\":3,\"rankInfo\":{\"rank\":3}}}");
        BaseApp.userBaseInfos.loadUserInfo();
    }

    /** Stores a music post ("打工谣") of user 1002 in channel 1 and topic 1. */
    public static void addMusicPost(int thid) {
        JsonObject music = new JsonObject();
        music.addProperty("musicUrl", "101");
        music.addProperty("musicName", "打工谣");
        music.addProperty("artist", "工友乐队");
        JsonObject post = new JsonObject();
        post.addProperty("thid", thid);
        post.addProperty("tid", 1);
        post.addProperty("tpid", 1);
        post.addProperty("uid", 1002);
        post.addProperty("type", 1);
        post.addProperty("textMessage", "下班听首歌");
        post.add("musicInfo", music);
        server.store().add("threads", post);
    }

    /**
     * Closes the screen once its list shows post thid's song, then does what a screen that starts the song and the
     * player do (the song saved as "musicInfo", the "music_status" broadcast): the closed list's play button keeps
     * how it looked.
     */
    public static void assertClosedListIgnoresThePlayer(ActivityController<?> screen, ListView list, int thid) {
        waitFor(() -> shows(list, "打工谣"));
        // the host lays pages out at no height
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        View play = list.findViewWithTag("musicPlay" + thid);
        int shown = play.getVisibility();
        screen.pause().stop().destroy();
        MusicInfo info = new MusicInfo();
        info.playThid = thid;
        info.musicPlayerStatus = MusicPlayerStatus.playing;
        BaseApp.getInstance().setDataTable("musicInfo", info);
        LocalBroadcastManager.getInstance(BaseApp.getInstance()).sendBroadcast(new Intent("music_status"));
        settle();
        assertEquals(shown, play.getVisibility());
    }

    /** True when the stand-in was asked for the path (with the text in its query, if given). */
    public static boolean asked(String path, String inQuery) {
        for (String r : server.requests()) {
            if (r.contains(path) && r.contains(inQuery)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (at most 30 s). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out; requests: " + server().requests());
                }
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for a while (requests that store without a visible change). */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** True when a visible text view of the screen contains the text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    public static boolean shows(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            // the rows the list would show, laid out or not
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (shows(adapter.getView(i, null, (ViewGroup) view), text)) {
                    return true;
                }
            }
            return false;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) view, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                if (shows(holder.itemView, text)) {
                    return true;
                }
            }
            return false;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
