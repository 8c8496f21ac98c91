package com.dalvario.dgq.jjbHome.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dalvario.app.BookTestSupport;
import com.dalvario.app.R;
import com.dalvario.app.calender.JjbCalenderActivity;
import com.dalvario.app.dataSummaryActivity;
import com.dalvario.app.dbmanager.OP_type;
import com.dalvario.app.dbmanager.UserLogManager;
import com.dalvario.app.greendao.bean.comment.OtDetial;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.keyboard.view.KeyBoardActivity;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.jjbHome.model.DrawerModel;
import com.dalvario.modules.Toasts;
import com.dalvario.modules.finance.dagongloan.LoanTestSupport;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bookkeeping home built and its screens opening; the drawer's book choice. */
@RunWith(RobolectricTestRunner.class)
public class JjbFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServer.startForTests("stubs/server/data/jobs.json");
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    private static FragmentActivity host(JjbFragment fragment) {
        Bundle args = new Bundle();
        args.putBoolean("showMessageDot", false);
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Waits, as the blocking dialog makes a user wait, until the book's restore reports back. */
    private static void awaitSwitch(final String done) throws Exception {
        BookTestSupport.await(() -> {
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            return done.equals(Toasts.latest());
        });
    }

    @Test
    public void homeOpensKeyboardCalendarAndSummary() throws Exception {
        BookTestSupport.openBook(0);
        JjbFragment home = new JjbFragment();
        FragmentActivity activity = host(home);
        final TextView record = home.getView().findViewById(R.id.recordButton);
        BookTestSupport.await(() -> record.getText().toString().contains("记加班"));

        record.performClick();
        Intent keyboard = shadowOf(activity).getNextStartedActivity();
        assertEquals(KeyBoardActivity.class.getName(), keyboard.getComponent().getClassName());
        assertEquals(DateUtil2.getCurrentDate(), keyboard.getStringExtra("txt_date"));

        home.getView().findViewById(R.id.ll_area_detail).performClick();
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertEquals(JjbCalenderActivity.class.getName(), calendar.getComponent().getClassName());
        Robolectric.buildActivity(JjbCalenderActivity.class, calendar).setup();

        home.getView().findViewById(R.id.tv_statistic).performClick();
        Intent summary = shadowOf(activity).getNextStartedActivity();
        assertEquals(dataSummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals("from_statistic", summary.getStringExtra("from_circleView_statistic"));
        Robolectric.buildActivity(dataSummaryActivity.class, summary).setup();
    }

    @Test
    public void drawerChoiceSwitchesDatabase() throws Exception {
        BookTestSupport.openBook(0);
        host(new JjbFragment());
        DrawerModel zhgs = new DrawerModel();
        zhgs.id = 2;
        EventBus.getDefault().post(zhgs);
        awaitSwitch("切换到综合工时成功");
        assertEquals(1, BaseApp.account_book);
        OtDetial hours = SalaryDataManager.getInstance().getOtDetail("2019-03-04");
        hours.setOt_minute(480);
        SalaryDataManager.getInstance().saveOtDetial(hours);

        DrawerModel jjb = new DrawerModel();
        jjb.id = 1;
        EventBus.getDefault().post(jjb);
        awaitSwitch("切换到记加班成功");
        assertEquals(0, BaseApp.account_book);
        assertEquals(0f, SalaryDataManager.getInstance().getOtDetail("2019-03-04").getOt_minute(), 0.01f);
    }

    /** True when a log of the operation waits for upload. */
    private static boolean pending(String op) {
        List<Map<String, Object>> logs = UserLogManager.getInstance().queryUnbackedLogs();
        if (logs != null) {
            for (Map<String, Object> log : logs) {
                if (op.equals(log.get("op_function"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Leaving the home uploads the loan user's logs; a log written while that upload is in flight stays. */
    @Test
    public void logWrittenDuringUploadStays() throws Exception {
        BookTestSupport.openBook(0);
        LoanTestSupport.start();
        LoanTestSupport.login();
        UserLogManager.getInstance().saveLog("home_record", "", "", OP_type.onClick);
        JjbFragment home = new JjbFragment();
        FragmentActivity activity = host(home);
        activity.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        UserLogManager.getInstance().saveLog("loan_entry", "", "", OP_type.onClick);
        BookTestSupport.await(() -> !pending("home_record"));
        assertTrue(pending("loan_entry"));
    }
}
