package com.dalvario.app.setting;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvario.app.ChangeBackGroundActivity;
import com.dalvario.app.Feedback.view.KefuActivity;
import com.dalvario.app.Help.HelpActivity;
import com.dalvario.app.R;
import com.dalvario.app.setting.view.SetupActivity;
import com.dalvario.app.test.NetworkTestActicity;
import com.dalvario.app.theme.ThemeSelectActivity;
import com.dalvario.app.user_info.AboutActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;
import com.dalvario.widget.UpdateDialog;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.dalvario.app.AccountTestSupport.await;
import static com.dalvario.app.AccountTestSupport.loginAs;
import static com.dalvario.app.AccountTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The settings hub opens its screens, and the version check shows the update dialog for the stand-in's release. */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {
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
    public void hubOpensItsScreens() throws Exception {
        loginAs(server, "");
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        int[] rows = {R.id.RL_help, R.id.RL_User_feedback, R.id.RL_about_mine, R.id.RL_change_bg};
        Class<?>[] screens = {HelpActivity.class, KefuActivity.class, AboutActivity.class,
                BaseApp.account_book == 0 ? ThemeSelectActivity.class : ChangeBackGroundActivity.class};
        for (int i = 0; i < rows.length; i++) {
            setup.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        }
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.networkTest).performLongClick();
        assertEquals(NetworkTestActicity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    /** With a server background not yet downloaded, saving the user's own image stores it as the own image (type 2) with its path. */
    @Test
    public void ownImageIsSavedWhenTheServerBackgroundIsNotDownloaded() throws Exception {
        File own = new File(BaseApp.getInstance().getFilesDir(), "own_bg.png");
        try (FileOutputStream out = new FileOutputStream(own)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PreferenceStore prefs = PreferenceStore.getInstance();
        String initData = prefs.get("init_data", "");
        prefs.put("init_data", "{\"results\":{\"home_background\":{\"picture\":\"" + server.url() + "/h5/bg/not_downloaded.jpg\"}}}");
        prefs.put("selfImageUrl", own.getPath());
        prefs.put("jjb_image_type", 0);
        ThemeSelectActivity theme = Robolectric.buildActivity(ThemeSelectActivity.class).setup().get();
        GridView grid = theme.findViewById(R.id.gridImage);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        theme.findViewById(R.id.tv_topic).performClick();
        prefs.put("init_data", initData);
        assertEquals(2, prefs.get("jjb_image_type", 0));
        assertEquals(own.getPath(), prefs.get("selfImageUrl", ""));
    }

    /** Only a stored release newer than the app's version (1.0) is offered; an older one answers "already newest". */
    @Test
    public void versionCheckShowsUpdateDialog() throws Exception {
        JsonObject old = new JsonObject();
        old.addProperty("version", "0.9.5");
        old.addProperty("update_content", "旧版");
        server.store().add("app_versions", old);
        loginAs(server, "");
        SetupActivity first = Robolectric.buildActivity(SetupActivity.class).setup().get();
        first.findViewById(R.id.RL_check_update).performClick();
        await(() -> "已是最新版本".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        JsonObject release = new JsonObject();
        release.addProperty("id", 1);
        release.addProperty("version", "9.9.9");
        release.addProperty("update_content", "修复日历翻页");
        release.addProperty("download_url", server.url() + "/h5/app.apk");
        server.store().add("app_versions", release);
        loginAs(server, "");
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        setup.findViewById(R.id.RL_check_update).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("更新内容 V9.9.9", ((TextView) dialog.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals("修复日历翻页", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
    }
}
