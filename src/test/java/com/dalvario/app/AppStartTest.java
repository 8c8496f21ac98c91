package com.dalvario.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvario.app.frontCover.FrontCoverActivity;
import com.dalvario.app.offlinepkg.FileHelper;
import com.dalvario.dgq.main.fragment.JobFragment;
import com.dalvario.dgq.main.fragment.MineFragment;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.model.OfflinePkg;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;
import com.dalvario.util.DownloadService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.greenrobot.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import static com.dalvario.app.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher against the back-end stand-in and prints each screen it reaches
 * (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.startForTests("stubs/server/data/start.json");
    }

    /** BaseApp.onCreate registers this singleton once per process; each case starts the app anew. */
    @After
    public void releaseUserApplication() {
        // EventBus rejects a second register of the same subscriber, so each case unregisters it
        // before the next start.
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void launcherOpensMainScreenWithItsTabs() {
        Activity cover = Robolectric.buildActivity(FrontCoverActivity.class).setup().get();
        // Runs the cover screen's posted work so it can start the main screen and finish.
        ShadowLooper.idleMainLooper();
        print(cover);
        // Only the first activity the cover started is checked.
        Intent next = shadowOf(cover).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(cover.isFinishing());

        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        print(main);
        assertTrue(shown(main) instanceof JobFragment);

        // Tabs and expected fragments pair by index; the first two tabs both show a JobFragment.
        int[] tabs = {R.id.rl_dgq_main_found, R.id.rl_dgq_main_topic, R.id.rl_dgq_main_mine};
        Class<?>[] fragments = {JobFragment.class, JobFragment.class, MineFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(fragments[i].isInstance(shown(main)));
            print(main);
        }
    }

    @Test
    public void startKeepsConfigurationAndFetchesOfflinePackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OfflinePkg pkg = startForPackage(app);
        JSONObject config = new JSONObject(PreferenceStore.getInstance().get("init_data", "")).getJSONObject("results");
        assertEquals(server.url() + "/h5/shop/index.html?", config.getString("shop_url"));
        assertTrue(pkg.need_update);
        // Runs the service with the package exactly as the start handed it over. The await below
        // polls until index.html exists.
        Robolectric.buildService(DownloadService.class, new Intent().putExtra("offlinePkg", pkg)).create().startCommand(0, 1);
        await(() -> new File(FileHelper.getIndexHtmlPath(app)).isFile());

        // the next start sends the package's version and is answered with no update: the files are checked
        pkg = startForPackage(app);
        assertFalse(pkg.need_update);
        Robolectric.buildService(DownloadService.class, new Intent().putExtra("offlinePkg", pkg)).create().startCommand(0, 1);
        // A passed file check leaves "true" in offline_pkg_check.
        await(() -> PreferenceStore.getInstance().get("offline_pkg_check", "").contains("true"));
        assertFalse(startForPackage(app).need_update);
        // Keeps the last init_config request (the third start's), decoded so the JSON in its query
        // matches literally.
        String sent = "";
        for (String request : server.requests()) {
            sent = request.contains("switch/init_config") ? URLDecoder.decode(request, "UTF-8") : sent;
        }
        assertTrue(sent, sent.contains("offline_pkg_version=" + pkg.latest_version
                + "&offline_pkg_check_result={\"result\":true,\"file\":\"\"}&"));
    }

    /** Starts the app and gives the package its start hands to DownloadService. */
    private static OfflinePkg startForPackage(Application app) throws Exception {
        // Each call builds a new cover activity. All started services are drained and only the
        // last DownloadService intent is kept.
        Robolectric.buildActivity(FrontCoverActivity.class).setup();
        Intent[] started = new Intent[1];
        await(() -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedService()) != null) {
                if (DownloadService.class.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
        // The package travels as a Serializable extra under "offlinePkg".
        return (OfflinePkg) started[0].getSerializableExtra("offlinePkg");
    }

    /** The one fragment of the main screen's container that is visible now. */
    private static Fragment shown(FragmentActivity activity) {
        // Runs pending tab transactions first, so added and hidden reflect the last click.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment visible = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                // Fails if more than one fragment is visible; returns null if none is.
                assertEquals(null, visible);
                visible = f;
            }
        }
        return visible;
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getName() + " " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so the printed list holds only text that shows.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
