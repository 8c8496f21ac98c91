package com.dalvario.modules.finance.dagongloan.loanEntrance;

import android.content.Intent;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.jjbHome.model.DownLoadModel;

import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.finance.dagongloan.LoanTestSupport;
import com.dalvario.modules.finance.dagongloan.loanmain.view.LoanActivity;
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
import org.robolectric.shadows.ShadowLooper;

import static com.dalvario.dgq.ForumTestSupport.waitFor;
import static com.dalvario.modules.finance.dagongloan.LoanTestSupport.json;
import static com.dalvario.modules.finance.dagongloan.LoanTestSupport.next;
import static com.dalvario.modules.finance.dagongloan.LoanTestSupport.order;
import static com.dalvario.modules.finance.dagongloan.LoanTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The loan entrance, as the main screen opens it, routes by the loan server's answer. */
@RunWith(RobolectricTestRunner.class)
public class DgdEntranceActivityTest {

    @BeforeClass
    public static void startServer() {
        LoanTestSupport.start();
    }

    @Before
    public void reloadServer() {
        LoanTestSupport.start();
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    /** The intent the main screen puts for type 5. */
    private static Intent entranceIntent() {
        Intent main = new Intent().putExtra("type", 5);
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper();
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && !DgdEntranceActivity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        return started;
    }

    /** The loan user 7 of the jjb user the main screen registered. */
    private static void loanUser() {
        JsonObject u = json("{id:7}");
        u.addProperty("jjb_uid", UserManager.getInstance().user.jjbUid);
        server().store().add("dgd_users", u);
    }

    private static String route(Intent entrance) {
        DgdEntranceActivity activity = Robolectric.buildActivity(DgdEntranceActivity.class, entrance).setup().get();
        return next(activity).getComponent().getClassName();
    }

    /** A fresh user (no open order) is logged in to the loan server and sent to apply. */
    @Test
    public void freshUserIsLoggedInAndSentToApply() {
        Intent entrance = entranceIntent();
        assertEquals(1, entrance.getIntExtra("from", 0));
        assertEquals(LoanActivity.class.getName(), route(entrance));
        JsonObject user = server().store().first("dgd_users", "jjb_uid", UserManager.getInstance().user.jjbUid);
        assertEquals(user.get("id").getAsString(), PreferenceStore.getInstance().getStringValue("dgduserid", ""));
    }

    /** Routing by order state: new orders to the finance screens, old open orders to modules.dagongloan. */
    @Test
    public void routesByOpenOrder() {
        Intent entrance = entranceIntent();
        loanUser();

        order("{pid:2,status:132}");
        assertEquals(com.dalvario.modules.finance.dagongloan.withdrawals.WithdrawalsActivity.class.getName(), route(entrance));
        server().store().remove("dgd_orders", "uid", "7");

        order("{pid:2,status:130}");
        assertEquals(com.dalvario.modules.finance.dagongloan.examine.view.ExamineActivity_new.class.getName(), route(entrance));
        assertEquals(130, PreferenceStore.getInstance().get("dgd_examine_statue", 0));
        server().store().remove("dgd_orders", "uid", "7");

        order("{pid:5,status:140}");
        assertEquals(com.dalvario.modules.finance.dagongloan.daka.CheckInActivity.class.getName(), route(entrance));
        server().store().remove("dgd_orders", "uid", "7");

        // an order the older loan server keeps: the modules.dagongloan screens
        order("{pid:2,status:132,old:true}");
        assertEquals(com.dalvario.modules.dagongloan.examine.view.ExamineActivity_new.class.getName(), route(entrance));
    }

    /** A user the review refused just now goes to the apply screen, which shows the wait until a new application. */
    @Test
    public void refusedUserGoesToApplyWithRefusal() {
        Intent entrance = entranceIntent();
        loanUser();
        JsonObject refusal = json("{uid:7,type:1,date:'2026-12-01'}");
        refusal.addProperty("timeStr", System.currentTimeMillis() / 1000);
        server().store().add("dgd_refusals", refusal);
        DgdEntranceActivity activity = Robolectric.buildActivity(DgdEntranceActivity.class, entrance).setup().get();
        Intent loan = next(activity);
        assertEquals(LoanActivity.class.getName(), loan.getComponent().getClassName());
        LoanActivity refused = Robolectric.buildActivity(LoanActivity.class, loan).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("29", ((TextView) refused.findViewById(R.id.tv_dgd_sheyuDay)).getText().toString());
        assertEquals("天", ((TextView) refused.findViewById(R.id.tv_dgd_sheyuDay_unit)).getText().toString());
    }

    /** A version below the stored limit: the entrance hands back the update prompt (result 500) instead of logging in. */
    @Test
    public void versionBelowTheLimitGetsTheUpdatePrompt() {
        Intent entrance = entranceIntent();
        server().store().add("dgd_version_limits", json("{min_version:'99.0',msg:'发现新版本，请更新'}"));
        DgdEntranceActivity activity = Robolectric.buildActivity(DgdEntranceActivity.class, entrance).setup().get();
        waitFor(activity::isFinishing);
        assertEquals(500, shadowOf(activity).getResultCode());
        DownLoadModel model = (DownLoadModel) shadowOf(activity).getResultIntent().getSerializableExtra("downLoadModel");
        assertEquals("发现新版本，请更新", model.msg);
    }
}
