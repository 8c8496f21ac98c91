package com.dalvario.zhaogongzuowang.factorybeauty;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.dalvario.app.R;
import com.dalvario.dgq.ForumUser;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;
import com.dalvario.widget.ShareDialog;
import com.dalvario.zhaogongzuowang.factorybeauty.view.ChoiceDialog;
import com.dalvario.zhaogongzuowang.factorybeauty.view.FactoryBeautyActivity;
import com.google.gson.JsonArray;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import com.dalvario.modules.Toasts;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The factory-beauty entry, edited (type 1, as FactoryBeautyWebViewActivity opens it for a contestant). */
@RunWith(RobolectricTestRunner.class)
public class FactoryBeautyActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.startForTests("stubs/server/data/jobs.json");
    }

    @Before
    public void seed() {
        server.store().load("stubs/server/data/jobs.json");
        JsonObject star = new JsonObject();
        star.addProperty("uid", ForumUser.UID);
        star.addProperty("realname", "李小花");
        star.addProperty("companyname", "龙华电子");
        star.addProperty("hometown1", 43);
        star.addProperty("hometown1cn", "湖南");
        star.addProperty("hometown2", 4301);
        star.addProperty("hometown2cn", "长沙");
        star.addProperty("companyarea1", 44);
        star.addProperty("companyarea1cn", "广东");
        star.addProperty("companyarea2", 4403);
        star.addProperty("companyarea2cn", "深圳");
        star.addProperty("modifylimit", 1);
        star.addProperty("voice", "");
        star.addProperty("voicelength", 0);
        JsonArray pictures = new JsonArray();
        pictures.add("star/1.jpg");
        star.add("picture", pictures);
        server.store().add("star_users", star);
        ForumUser.login();
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    /** The contest page opens with the title and page it is given. */
    @Test
    public void contestPageOpens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FactoryBeautyWebViewActivity.class);
        intent.putExtra("webView_title", "厂花大赛");
        intent.putExtra("loadurl", server.url() + "/h5/factory_beauty");
        FactoryBeautyWebViewActivity page = Robolectric.buildActivity(FactoryBeautyWebViewActivity.class, intent).setup().get();
        assertEquals("厂花大赛", ((android.widget.TextView) page.findViewById(R.id.dagongloan_tv_title)).getText().toString());
    }

    /** A link to another site opens in the browser; a page of the app opens in a new contest screen, as before. */
    @Test
    public void contestPageOutsideLinkOpensInTheBrowser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FactoryBeautyWebViewActivity.class);
        intent.putExtra("webView_title", "厂花大赛");
        intent.putExtra("loadurl", server.url() + "/h5/factory_beauty");
        FactoryBeautyWebViewActivity page = Robolectric.buildActivity(FactoryBeautyWebViewActivity.class, intent).setup().get();
        shadowOf(page).clearNextStartedActivities();
        WebView shown = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.fac_web)).getView();
        WebViewClient client = shadowOf(shown).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(shown, "https://www.outside.example/x"));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.outside.example/x", browser.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(shown, server.url() + "/h5/factory_beauty/rank"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(FactoryBeautyWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.url() + "/h5/factory_beauty/rank", next.getStringExtra("loadurl"));
    }

    /** The page's share call, made on the bridge's own thread as a device makes it, shows the share dialog. */
    @Test
    public void bridgeShareShowsTheShareDialog() throws Exception {
        onBridgeThread(client -> client.shareUrl("厂花大赛", "快来投票", server.url() + "/h5/factory_beauty", ""));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The same for the page's choice dialog. */
    @Test
    public void bridgeDialogShowsTheChoices() throws Exception {
        onBridgeThread(client -> client.showDialog(1, "厂花大赛", "快来投票", server.url() + "/h5/factory_beauty", ""));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChoiceDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Without QQ, or offline, the page's join-group and open-page calls, made on the bridge's thread, answer with a toast. */
    @Test
    public void bridgeCallsThatFailShowAToast() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        onBridgeThread(client -> client.joinQQGroup("k1"));
        assertEquals("您未安装QQ或当前版本不支持", Toasts.latest());
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        onBridgeThread(client -> client.startOtherWebAct("厂花大赛", server.url() + "/h5/factory_beauty/rank"));
        assertEquals("", Toasts.latest());
    }

    private void onBridgeThread(Consumer<FactoryBeautyWebViewActivity.JsOperation> call) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FactoryBeautyWebViewActivity.class);
        intent.putExtra("loadurl", server.url() + "/h5/factory_beauty");
        FactoryBeautyWebViewActivity page = Robolectric.buildActivity(FactoryBeautyWebViewActivity.class, intent).setup().get();
        WebView shown = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.fac_web)).getView();
        Throwable[] failed = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                call.accept((FactoryBeautyWebViewActivity.JsOperation) shadowOf(shown).getJavascriptInterface("client"));
            } catch (Throwable e) {
                failed[0] = e;
            }
        });
        bridge.start();
        bridge.join();
        ShadowLooper.idleMainLooper();
        assertNull(failed[0]);
    }

    @Test
    public void editedEntryIsStored() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FactoryBeautyActivity.class);
        intent.putExtra("type", 1);
        FactoryBeautyActivity beauty = Robolectric.buildActivity(FactoryBeautyActivity.class, intent).setup().get();
        EditText company = (EditText) beauty.findViewById(R.id.fac_add_company);
        ForumUser.await(() -> "龙华电子".equals(company.getText().toString()));
        company.setText("富士康");
        beauty.findViewById(R.id.btn_xiugai).performClick();
        ForumUser.await(() -> "富士康".equals(stored("companyname")));
        assertEquals("李小花", stored("realname"));
    }

    /** A contestant with no voice on record (the server sends none) edits the entry without recording one. */
    @Test
    public void editedEntryWithoutVoiceIsStored() {
        String uid = String.valueOf(ForumUser.UID);
        JsonObject star = server.store().first("star_users", "uid", uid);
        star.remove("voice");
        server.store().remove("star_users", "uid", uid);
        server.store().add("star_users", star);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FactoryBeautyActivity.class);
        intent.putExtra("type", 1);
        FactoryBeautyActivity beauty = Robolectric.buildActivity(FactoryBeautyActivity.class, intent).setup().get();
        EditText company = (EditText) beauty.findViewById(R.id.fac_add_company);
        ForumUser.await(() -> "龙华电子".equals(company.getText().toString()));
        company.setText("富士康");
        beauty.findViewById(R.id.btn_xiugai).performClick();
        ForumUser.await(() -> "富士康".equals(stored("companyname")));
    }

    /** Name first, then company. */
    @Test
    public void entryNeedsNameAndCompany() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FactoryBeautyActivity.class);
        intent.putExtra("type", 1);
        FactoryBeautyActivity beauty = Robolectric.buildActivity(FactoryBeautyActivity.class, intent).setup().get();
        EditText company = (EditText) beauty.findViewById(R.id.fac_add_company);
        ForumUser.await(() -> "龙华电子".equals(company.getText().toString()));
        company.setText("");
        beauty.findViewById(R.id.btn_xiugai).performClick();
        assertEquals("请填写公司", Toasts.latest());
        ((EditText) beauty.findViewById(R.id.fac_add_name)).setText("");
        beauty.findViewById(R.id.btn_xiugai).performClick();
        assertEquals("请填写姓名", Toasts.latest());
    }

    private String stored(String field) {
        JsonObject s = server.store().first("star_users", "uid", String.valueOf(ForumUser.UID));
        return s == null || !s.has(field) ? null : s.get(field).getAsString();
    }
}
