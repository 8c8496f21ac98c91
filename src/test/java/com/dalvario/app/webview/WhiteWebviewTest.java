package com.dalvario.app.webview;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.ForumTestSupport;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;
import com.dalvario.user.store.UserManager;
import com.dalvario.widget.ShareDialog2;
import com.dalvario.widget.dsbridge.BaseWebView;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static com.dalvario.app.AccountTestSupport.asGuest;
import static com.dalvario.app.AccountTestSupport.await;
import static com.dalvario.app.AccountTestSupport.loginAs;
import static com.dalvario.app.AccountTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser loads a page of the stand-in, and a page's bridge calls do what the code says. */
@RunWith(RobolectricTestRunner.class)
public class WhiteWebviewTest {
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
    public void pageLoadsFromStandInAndBridgeMethodsAct() throws Exception {
        JsonObject page = new JsonObject();
        page.addProperty("path", "help/rule.html");
        page.addProperty("title", "活动规则");
        server.store().add("pages", page);
        Intent start = new Intent().putExtra(WhiteWebviewActivity.URL, server.url() + "/h5/help/rule.html")
                .putExtra("from_where", "help");
        WhiteWebviewActivity web = Robolectric.buildActivity(WhiteWebviewActivity.class, start).setup().get();
        BaseWebView view = web.findViewById(R.id.wv_webview);
        ShadowWebView shadow = shadowOf((WebView) view.getView());
        assertEquals(server.url() + "/h5/help/rule.html", shadow.getLastLoadedUrl());
        assertTrue(fetch(shadow.getLastLoadedUrl()).contains("<title>活动规则</title>"));

        // dsBridge.call("setTokenFromH5", "t-1") then dsBridge.call("getTokenToH5", cb), as dsbridge.js sends them
        Object bridge = shadow.getJavascriptInterface("_dsbridge");
        call(bridge, "setTokenFromH5", "{\"data\":\"t-1\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("t-1", BaseApp.getInstance().getToken());
        call(bridge, "getTokenToH5", "{\"data\":null,\"_dscbstub\":\"dscb0\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("dscb0({\"code\":0,\"data\":\"t-1\"}.data);delete window.dscb0", shadow.getLastEvaluatedJavascript());

        UserManager.getInstance().saveUser("{\"phone\":\"13100131000\"}");
        assertTrue(UserManager.getInstance().loggedIn);
        call(bridge, "logout", "{}");
        assertFalse(UserManager.getInstance().loggedIn);

        // the page's "client" object: toLogingAct opens the login for a guest
        asGuest();
        Object client = shadow.getJavascriptInterface("client");
        java.lang.reflect.Method toLogin = client.getClass().getMethod("toLogingAct");
        toLogin.setAccessible(true);
        toLogin.invoke(client);
        Intent login = shadowOf(web).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("LogingTYpe", 0));

        call(bridge, "finishWebAct", "{}");
        ShadowLooper.idleMainLooper();
        assertTrue(web.isFinishing());
    }

    /** The page's toTopic(tid) opens the channel by its id: its posts are shown. */
    @Test
    public void bridgeTopicShowsItsPosts() throws Exception {
        loginAs(server, "");
        Intent start = new Intent().putExtra(WhiteWebviewActivity.URL, server.url() + "/h5/help/rule.html");
        WhiteWebviewActivity web = Robolectric.buildActivity(WhiteWebviewActivity.class, start).setup().get();
        Object client = shadowOf((WebView) ((BaseWebView) web.findViewById(R.id.wv_webview)).getView()).getJavascriptInterface("client");
        java.lang.reflect.Method toTopic = client.getClass().getMethod("toTopic", int.class);
        toTopic.setAccessible(true);
        toTopic.invoke(client, 1);
        final PostListActivity posts = Robolectric.buildActivity(PostListActivity.class, started(web, PostListActivity.class)).setup().get();
        await(() -> ForumTestSupport.shows(posts, "今天加班到十点"));
    }

    /** The page's shareUrlNew(title, content, url, pic) shows the share dialog, as shareUrl does. */
    @Test
    public void bridgeShareUrlNewShowsTheShareDialog() throws Exception {
        Intent start = new Intent().putExtra(WhiteWebviewActivity.URL, server.url() + "/h5/help/rule.html");
        WhiteWebviewActivity web = Robolectric.buildActivity(WhiteWebviewActivity.class, start).setup().get();
        Object client = shadowOf((WebView) ((BaseWebView) web.findViewById(R.id.wv_webview)).getView()).getJavascriptInterface("client");
        java.lang.reflect.Method share = client.getClass().getMethod("shareUrlNew", String.class, String.class, String.class, String.class);
        share.setAccessible(true);
        share.invoke(client, "活动规则", "打工圈活动", server.url() + "/h5/help/rule.html", "");
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog2);
        assertTrue(dialog.isShowing());
    }

    private static String call(Object bridge, String method, String args) throws Exception {
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        return (String) call.invoke(bridge, method, args);
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** A link to another site opens in the browser, not in the view that carries the bridge; a page of the app loads in it. */
    @Test
    public void outsideLinkOpensInTheBrowser() {
        Intent start = new Intent().putExtra(WhiteWebviewActivity.URL, server.url() + "/h5/help/rule.html");
        WhiteWebviewActivity web = Robolectric.buildActivity(WhiteWebviewActivity.class, start).setup().get();
        shadowOf(web).clearNextStartedActivities();
        WebView shown = (WebView) ((BaseWebView) web.findViewById(R.id.wv_webview)).getView();
        android.webkit.WebViewClient client = shadowOf(shown).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(shown, "https://www.outside.example/x"));
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.outside.example/x", browser.getDataString());
        assertFalse(client.shouldOverrideUrlLoading(shown, server.url() + "/h5/help/index.html"));
    }
}
