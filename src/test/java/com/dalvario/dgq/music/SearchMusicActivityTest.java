package com.dalvario.dgq.music;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.ForumTestSupport;
import com.dalvario.dgq.entity.MusicInfo;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static com.dalvario.dgq.ForumTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchMusicActivityTest {
    @BeforeClass
    public static void startServer() {
        ForumTestSupport.startServer();
    }

    /** Each case starts from jobs.json (the app reads the stand-in's address once, at the first start). */
    @Before
    public void reloadStore() {
        ForumTestSupport.startServer();
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    /** A song found by name is handed back to the post screen (700, musicInfoAdd). */
    @Test
    public void searchAndPickSong() {
        login();
        JsonObject song = new JsonObject();
        song.addProperty("musicId", "101");
        song.addProperty("songId", "101");
        song.addProperty("musicName", "打工谣");
        song.addProperty("songName", "打工谣");
        song.addProperty("artistName", "工友乐队");
        song.addProperty("songLink", "http://example.invalid/101.mp3");
        server().store().add("musics", song);

        SearchMusicActivity a = Robolectric.buildActivity(SearchMusicActivity.class, new Intent()).setup().get();
        EditText input = a.findViewById(R.id.et_search_music);
        input.setText("打工");
        shadowOf(a).setCurrentFocus(input);
        a.findViewById(R.id.btn_search_music).performClick();
        final ListView list = a.findViewById(R.id.alv_search_list);
        waitFor(() -> shows(list, "打工谣"));
        list.performItemClick(null, 0, 0);
        waitFor(a::isFinishing);
        assertEquals(700, shadowOf(a).getResultCode());
        MusicInfo picked = (MusicInfo) BaseApp.getInstance().getDataTable("musicInfoAdd", true);
        assertEquals("打工谣", picked.songName);
    }

    /** The search with no view focused still lists the songs (the keyboard is hidden through the input). */
    @Test
    public void searchWithNothingFocused() {
        login();
        JsonObject song = new JsonObject();
        song.addProperty("musicId", "101");
        song.addProperty("musicName", "打工谣");
        song.addProperty("songName", "打工谣");
        server().store().add("musics", song);
        SearchMusicActivity a = Robolectric.buildActivity(SearchMusicActivity.class, new Intent()).setup().get();
        ((EditText) a.findViewById(R.id.et_search_music)).setText("打工");
        a.findViewById(R.id.btn_search_music).performClick();
        final ListView list = a.findViewById(R.id.alv_search_list);
        waitFor(() -> shows(list, "打工谣"));
    }

    /** The player service takes a song through the handler it publishes and plays it. */
    @Test
    public void playerServicePlaysSong() {
        final String url = "http://example.invalid/101.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180000, 0));
        final PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        Handler handler = (Handler) BaseApp.getInstance().getDataTable("musicPlayerHandler", false);
        MusicInfo song = new MusicInfo();
        song.songLink = url;
        handler.obtainMessage(0, song).sendToTarget();
        waitFor(service::isPlaying);
        handler.obtainMessage(2).sendToTarget();
        waitFor(() -> !service.isPlaying());
    }
}
