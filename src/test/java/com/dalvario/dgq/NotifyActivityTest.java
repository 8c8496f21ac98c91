package com.dalvario.dgq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.dalvario.app.R;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.broadcastreceiver.AppInstallReceiver;
import com.dalvario.dgq.getui.PushReceiver;
import com.dalvario.dgq.main.MyQRCodeActivity;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push landing and receivers, my QR code. */
@RunWith(RobolectricTestRunner.class)
public class NotifyActivityTest {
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

    private static Activity land(Intent intent) {
        Activity a = Robolectric.buildActivity(NotifyActivity.class,
                intent.setClass(RuntimeEnvironment.application, NotifyActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return a;
    }

    @Test
    public void topicPushOpensTheMainScreenWithTheTopic() {
        Activity a = land(new Intent().putExtra("jsonData",
                "{\"type\":\"push\",\"pushtype\":\"topic\",\"pushid\":5,\"data\":\"{\\\"tid\\\":1,\\\"towntalk\\\":\\\"深圳打工圈\\\"}\"}"));
        assertEquals(MainFragmentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Bundle topic = (Bundle) BaseApp.getInstance().getDataTable("topic", false);
        assertEquals(1, topic.getInt("tid"));
        assertEquals("深圳打工圈", topic.getString("towntalk"));
        assertTrue(a.isFinishing());
    }

    /** Rule: a push without usable data from the background only closes; in front it opens the main screen. */
    @Test
    public void emptyPushClosesInTheBackgroundAndOpensMainInFront() {
        Activity back = land(new Intent().putExtra("jsonData", "").putExtra("isBackground", true));
        assertTrue(back.isFinishing());
        assertNull(shadowOf(back).getNextStartedActivity());
        Activity front = land(new Intent().putExtra("jsonData", "{\"type\":\"push\",\"pushtype\":\"\"}"));
        assertEquals(MainFragmentActivity.class.getName(), shadowOf(front).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clientIdIsStoredAndBoundOnce() {
        PreferenceStore.getInstance().put("cidbind", 0);
        Bundle b = new Bundle();
        b.putInt("action", 10002);
        b.putString("clientid", "cid-42");
        new PushReceiver().onReceive(RuntimeEnvironment.application, new Intent().putExtras(b));
        assertEquals("cid-42", PreferenceStore.getInstance().get("cid", ""));
        ForumTestSupport.waitFor(() -> PreferenceStore.getInstance().get("cidbind", 0) == 1);
        assertEquals(1, server.store().where("push_bindings", "cid", "cid-42").size());
    }

    @Test
    public void installedPackageIsReportedToTheRegisterList() {
        final List<Object> got = new ArrayList<>();
        BaseApp.getInstance().setDataTable("regHandler", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.what + ":" + msg.obj);
            }
        });
        new AppInstallReceiver().onReceive(RuntimeEnvironment.application,
                new Intent("android.intent.action.PACKAGE_ADDED", Uri.parse("package:com.example.game")));
        ShadowLooper.idleMainLooper();
        assertEquals("[804:com.example.game]", got.toString());
    }

    @Test
    public void myQrCodeShowsTheShareLinkAndOpensTheRules() {
        PreferenceStore.getInstance().put("qrcode_share_url", "https://example.com/invite/1001");
        PreferenceStore.getInstance().put("rule_url", "https://example.com/rule");
        Activity a = Robolectric.buildActivity(MyQRCodeActivity.class).setup().get();
        assertNotNull(((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_qr_code_img)).getDrawable()).getBitmap());
        a.findViewById(R.id.tv_activity_rule).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WhiteWebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.com/rule", next.getStringExtra("loadurl"));
    }
}
