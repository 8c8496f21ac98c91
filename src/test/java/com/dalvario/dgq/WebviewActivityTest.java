package com.dalvario.dgq;

import android.app.Activity;
import android.content.Intent;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.dalvario.app.AccountTestSupport.loginAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forum's web screen loads its URL with the user's id in place of "[jjb_uid]", and a URL without it unchanged. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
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
    public void loadsTheUrlWithTheUserId() throws Exception {
        String uid = loginAs(server, "13100131004").get("jjbUid").getAsString();
        String page = server.url() + "/h5/help/rule.html";
        assertEquals(page + "?uid=" + uid, loaded(page + "?uid=[jjb_uid]"));
        assertEquals(page, loaded(page));
    }

    /** Back from the wallet, the page stored for the screen loads with the user's id in place of "[jjb_uid]". */
    @Test
    public void resumedPageLoadsWithTheUserId() throws Exception {
        String uid = loginAs(server, "13100131004").get("jjbUid").getAsString();
        String page = server.url() + "/h5/help/rule.html";
        ActivityController<WebviewActivity> web = Robolectric.buildActivity(WebviewActivity.class,
                new Intent().putExtra("loadurl", page)).setup();
        BaseApp.getInstance().setDataTable("", page + "?uid=[jjb_uid]");
        web.pause().resume();
        com.tencent.smtt.sdk.WebView view = web.get().findViewById(R.id.wv_webview);
        assertEquals(page + "?uid=" + uid, shadowOf((android.webkit.WebView) view.getView()).getLastLoadedUrl());
    }

    /** A tap on a link of the page: a phone link dials, a link to another page of the app loads in the screen. */
    @Test
    public void phoneLinkDialsAndPageLinkLoads() {
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class,
                new Intent().putExtra("loadurl", server.url() + "/h5/help/rule.html")).setup().get();
        shadowOf(web).clearNextStartedActivities();
        assertFalse(tap(web, server.url() + "/h5/help/index.html"));
        assertNull(shadowOf(web).getNextStartedActivity());
        assertTrue(tap(web, "tel:10086"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(web).getNextStartedActivity().getAction());
    }

    /** A link to another site opens in the browser, not in the screen that carries the page's bridge. */
    @Test
    public void outsideLinkOpensInTheBrowser() {
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class,
                new Intent().putExtra("loadurl", server.url() + "/h5/help/rule.html")).setup().get();
        shadowOf(web).clearNextStartedActivities();
        assertBrowserOpens(web, "https://www.outside.example/x");
        assertFalse(tap(web, server.url() + "/h5/help/index.html"));
    }

    /** The same in the shop's web screen (the bridged BaseWebView with its own page client); a shop on a partner site keeps its own links. */
    @Test
    public void creditPageOutsideLinkOpensInTheBrowser() {
        WebviewCreditActivity web = Robolectric.buildActivity(WebviewCreditActivity.class,
                new Intent().putExtra("loadurl", server.url() + "/h5/shop/index.html")).setup().get();
        shadowOf(web).clearNextStartedActivities();
        assertBrowserOpens(web, "https://www.outside.example/x");
        assertFalse(tap(web, server.url() + "/h5/shop/item.html"));

        WebviewCreditActivity partner = Robolectric.buildActivity(WebviewCreditActivity.class,
                new Intent().putExtra("loadurl", "https://shop.partner.example/index.html")).setup().get();
        shadowOf(partner).clearNextStartedActivities();
        assertFalse(tap(partner, "https://shop.partner.example/item/1"));
        assertBrowserOpens(partner, "https://www.outside.example/x");
    }

    private static void assertBrowserOpens(Activity web, String url) {
        assertTrue(tap(web, url));
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }

    /** What the screen's page client answers for a link the user taps: true when the page does not load it. */
    private static boolean tap(Activity web, String url) {
        com.tencent.smtt.sdk.WebView view = web.findViewById(R.id.wv_webview);
        android.webkit.WebView shown = (android.webkit.WebView) view.getView();
        return shadowOf(shown).getWebViewClient().shouldOverrideUrlLoading(shown, url);
    }

    private static String loaded(String url) {
        Intent start = new Intent().putExtra("loadurl", url);
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, start).setup().get();
        com.tencent.smtt.sdk.WebView view = web.findViewById(R.id.wv_webview);
        return shadowOf((android.webkit.WebView) view.getView()).getLastLoadedUrl();
    }
}
