package com.dalvario.dgq.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.WageStrip.view.WageStripHomeActivity;
import com.dalvario.app.frontCover.FrontCoverActivity;
import com.dalvario.app.invitationshare.InvitationShareActivity;
import com.dalvario.app.splashshare.SplashShareActivity;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.NymphAndGodActivity;
import com.dalvario.dgq.WebviewCreditActivity;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.dgq.reward.Taskreward;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dalvario.app.AccountTestSupport.await;
import static com.dalvario.app.AccountTestSupport.loginAs;
import static com.dalvario.app.AccountTestSupport.started;
import static org.junit.Assert.assertEquals;

/** The Me tab: each kind of row the stand-in holds opens its screen; the web rows open a page of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * Started once from the jobs data and shared by the tests.
     */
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
    public void eachRowOpensItsScreen() throws Exception {
        // Each test logs in with its own phone number.
        loginAs(server, "13100131000");
        final MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.rl_dgq_main_mine).performClick();
        // Rows arrive after the Me tab loads, so the test waits until both the list and a known
        // row exist.
        await(() -> main.findViewById(R.id.mine_src_view) != null && row(main.findViewById(R.id.mine_src_view), "帮助中心") != null);
        RecyclerView list = main.findViewById(R.id.mine_src_view);
        // Web rows must open pages under this server's /h5/ path.
        String h5 = server.url() + "/h5/";
        assertEquals(h5 + "job/index.html", open(main, list, "安心找工作", WhiteWebviewActivity.class).getStringExtra("loadurl"));
        open(main, list, "拍工资条", WageStripHomeActivity.class);
        open(main, list, "任务奖励", Taskreward.class);
        open(main, list, "开屏分享", SplashShareActivity.class);
        open(main, list, "邀请同行", InvitationShareActivity.class);
        assertEquals(h5 + "hongbao/wallet.html", open(main, list, "我的钱包", WhiteWebviewActivity.class).getStringExtra("loadurl"));
        open(main, list, "厂花评选", NymphAndGodActivity.class);
        assertEquals(h5 + "help/index.html", open(main, list, "帮助中心", WhiteWebviewActivity.class).getStringExtra("loadurl"));
        // the banner row (is_big 1) shows its picture only
        assertEquals(h5 + "hongbao/invite.html", open(main, list, null, WhiteWebviewActivity.class).getStringExtra("loadurl"));
    }

    @Test
    public void shopAndRankOpenTheConfiguredPages() throws Exception {
        // The cover screen fetches the configured page links. The test waits until rank_url points
        // at this server before logging in.
        Robolectric.buildActivity(FrontCoverActivity.class).setup();
        await(() -> PreferenceStore.getInstance().get("rank_url", "").startsWith(server.url()));
        loginAs(server, "13100131001");
        final MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.rl_dgq_main_mine).performClick();
        await(() -> main.findViewById(R.id.mine_src_view) != null && row(main.findViewById(R.id.mine_src_view), "工钱商城") != null);
        // Shop and rank links carry userinfo set to the current user's id.
        String userinfo = "userinfo=" + BaseApp.getInstance().getJjbUserId();
        String shop = server.url() + "/h5/shop/index.html?" + userinfo;
        assertEquals(shop, open(main, main.findViewById(R.id.mine_src_view), "工钱商城", WebviewCreditActivity.class).getStringExtra("loadurl"));
        // The last MineFragment found wins. If none is found the clicks below throw.
        MineFragment mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            mine = f instanceof MineFragment ? (MineFragment) f : mine;
        }
        // The circle entry opens the same shop link as the shop row.
        mine.circleLayout.performClick();
        assertEquals(shop, started(main, WebviewCreditActivity.class).getStringExtra("loadurl"));
        mine.rankLayout.performClick();
        assertEquals(server.url() + "/h5/rank/index.html?" + userinfo, started(main, WhiteWebviewActivity.class).getStringExtra("loadurl"));
    }

    /**
     * Clicks the row, then checks that the next started activity is the given screen and returns
     * its intent.
     */
    private static Intent open(Activity main, RecyclerView list, String title, Class<?> screen) throws Exception {
        row(list, title).performClick();
        return started(main, screen);
    }

    /**
     * The clickable part of the row with the title (null: the banner row), scrolled into view
     * (each row fills the list's height).
     */
    private static View row(RecyclerView list, String title) {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // Each row fills the list's height, so only the row scrolled to is bound. Measuring
            // and laying out at the current size binds it.
            list.scrollToPosition(p);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            // A position that is not bound gives a null holder and is skipped.
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(p);
            TextView text = h == null ? null : (TextView) h.itemView.findViewById(R.id.tv_yaoqing_friend);
            View banner = h == null ? null : h.itemView.findViewById(R.id.rl_mine_bonus_item);
            // The banner row is the one whose bonus area has a click listener.
            if (title == null && banner != null && banner.hasOnClickListeners()) {
                return banner;
            }
            if (title != null && text != null && title.equals(text.getText().toString())) {
                // The click target is the row's inner layout, not the whole item view.
                return h.itemView.findViewById(R.id.rl_mine_item);
            }
        }
        // No matching row gives null, and open then throws.
        return null;
    }
}
