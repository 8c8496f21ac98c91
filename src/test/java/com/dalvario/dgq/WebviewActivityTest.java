package com.dalvario.dgq;

import android.content.Intent;

import com.dalvario.app.R;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dalvario.app.AccountTestSupport.loginAs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The forum's web screen loads its URL with the user's id in place of "[jjb_uid]", and a URL without it unchanged. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    /**
     * Started once for the class and never reloaded; the single case needs no fresh store.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Started directly, not through ForumTestSupport, and with no forum login; loginAs makes
        // the account.
        server = StubServer.startForTests("stubs/server/data/jobs.json");
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void loadsTheUrlWithTheUserId() throws Exception {
        // loginAs logs the phone number in and returns the account JSON; its jjbUid is what the
        // page must carry.
        String uid = loginAs(server, "13100131004").get("jjbUid").getAsString();
        String page = server.url() + "/h5/help/rule.html";
        // "[jjb_uid]" is replaced by the id; the rest of the URL stays as written.
        assertEquals(page + "?uid=" + uid, loaded(page + "?uid=[jjb_uid]"));
        assertEquals(page, loaded(page));
    }

    private static String loaded(String url) {
        Intent start = new Intent().putExtra("loadurl", url);
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, start).setup().get();
        // The SDK view wraps a platform WebView, whose shadow records the last URL loaded.
        com.tencent.smtt.sdk.WebView view = web.findViewById(R.id.wv_webview);
        return shadowOf((android.webkit.WebView) view.getView()).getLastLoadedUrl();
    }
}
