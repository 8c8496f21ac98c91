package com.dalvario.modules.xiaoshigong.calendar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.app.BookTestSupport;
import com.dalvario.app.R;
import com.dalvario.app.entity.CalendarData;
import com.dalvario.app.greendao.bean.xsg.OtEntity;
import com.dalvario.app.greendao.worktime.WorkRecordManager;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.modules.xiaoshigong.SetSalary.ChooseSalaryDayActivity;
import com.dalvario.modules.xiaoshigong.SetSalary.SetHourWageActivity;
import com.dalvario.modules.xiaoshigong.SetSalary.model.HourRefresh;
import com.dalvario.modules.xiaoshigong.Statistics.StatisticsActivity;
import com.dalvario.modules.xiaoshigong.calendar.MingxiActivity;
import com.dalvario.modules.xiaoshigong.calendar.model.MingxiEntity;
import com.dalvario.modules.xiaoshigong.data.XsgDataStore;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;
import com.dalvario.widget.wheel.WheelView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hourly work: first hourly wage, pay day, the hours of one day at that wage, the month detail. */
@RunWith(RobolectricTestRunner.class)
public class HourSelectActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.startForTests("stubs/server/data/jobs.json");
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void setsWageAndPayDayThenRecordsHours() throws Exception {
        BookTestSupport.openBook(2);
        Intent wageIntent = new Intent(RuntimeEnvironment.application, SetHourWageActivity.class);
        wageIntent.putExtra("isFirstSet", true);
        final Activity wage = Robolectric.buildActivity(SetHourWageActivity.class, wageIntent).setup().get();
        ((EditText) wage.findViewById(R.id.et_hour_data)).setText("25");
        wage.findViewById(R.id.sbt_salary_star_user).performClick();
        BookTestSupport.await(wage::isFinishing);
        assertEquals(1, XsgDataStore.getHourWageCount());
        assertEquals(25f, XsgDataStore.getHourWages().get(0).getHour_salary(), 0.01f);
        Intent payDay = shadowOf(wage).getNextStartedActivity();
        while (payDay != null && !ChooseSalaryDayActivity.class.getName().equals(payDay.getComponent().getClassName())) {
            payDay = shadowOf(wage).getNextStartedActivity();
        }
        assertTrue("pay day screen opened", payDay != null);
        assertTrue(payDay.getBooleanExtra("isFirstSet", false));

        Activity choose = Robolectric.buildActivity(ChooseSalaryDayActivity.class, payDay).setup().get();
        BookTestSupport.dragTo((WheelView) choose.findViewById(R.id.day_wheel), 9);
        ShadowLooper.idleMainLooper();
        choose.findViewById(R.id.button_cycle_confirm).performClick();
        choose.findViewById(R.id.sbt_salary_star_user).performClick();
        assertEquals("10", WorkRecordManager.getInstance().getStartDay());
        // The current pay period, as the hourly calendar and statistics read it, starts on the 10th.
        CalendarData cycle = XsgDataStore.getCalendarData(0);
        String today = DateUtil2.getCurrentDate();
        assertTrue(cycle.dataFrom, cycle.dataFrom.endsWith("-10") && cycle.dataFrom.compareTo(today) <= 0);
        assertTrue(cycle.dataTo, cycle.dataTo.endsWith("-09") && cycle.dataTo.compareTo(today) >= 0);

        Intent day = new Intent(RuntimeEnvironment.application, HourSelectActivity.class);
        day.putExtra("date", "2019-03-04");
        final Activity hours = Robolectric.buildActivity(HourSelectActivity.class, day).setup().get();
        GridView grid = hours.findViewById(R.id.sr_hour);
        View cell = grid.getAdapter().getView(4, null, grid);
        ((TextView) cell.findViewById(R.id.tv_hour_item)).performClick();
        hours.findViewById(R.id.tv_save).performClick();
        BookTestSupport.await(hours::isFinishing);

        assertEquals(159, shadowOf(hours).getResultCode());
        OtEntity stored = XsgDataStore.getOtEntity("2019-03-04");
        assertEquals(240f, stored.getWork_minutes(), 0.01f);
        assertEquals(25f, stored.getHourly_wage(), 0.01f);

        // The month detail, as the hourly calendar opens it for March 2019's pay cycle.
        Intent detailIntent = new Intent(RuntimeEnvironment.application, MingxiActivity.class);
        detailIntent.putExtra("FirstDayToMonth", "2019-02-10");
        detailIntent.putExtra("LastDayToMonth", "2019-03-09");
        detailIntent.putExtra("date", "2019年03月");
        Activity detail = Robolectric.buildActivity(MingxiActivity.class, detailIntent).setup().get();
        final ListView days = detail.findViewById(R.id.lv_mingxi);
        BookTestSupport.await(() -> days.getAdapter() != null);
        assertEquals(1, days.getAdapter().getCount());
        MingxiEntity row = (MingxiEntity) days.getAdapter().getItem(0);
        assertTrue(row.getDate(), row.getDate().contains("04"));
        assertTrue(row.getMoney_all(), row.getMoney_all().contains("100"));
    }

    @Test
    public void statisticsShowHalfHoursWhereTheLocaleWritesAComma() throws Exception {
        BookTestSupport.openBook(2);
        XsgDataStore.updateOt(DateUtil2.getCurrentDate(), 20f, 90f, "", 0, 0);
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity stats = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
            assertEquals("已工作 1.5 小时", ((TextView) stats.findViewById(R.id.tv_tt_hours)).getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void editingThenAddingAWageReportsTheSalaryChange() throws Exception {
        BookTestSupport.openBook(2);
        XsgDataStore.saveSalary("白班", 25f, "w1", 0);
        Activity wage = Robolectric.buildActivity(SetHourWageActivity.class).setup().get();
        final ViewGroup list = wage.findViewById(R.id.srl_hour_list);
        BookTestSupport.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        enterWage("30", null);
        BookTestSupport.await(() -> BookTestSupport.findText(list, "30.0元/小时") != null);
        wage.findViewById(R.id.tv_hour_wage_add).performClick();
        enterWage("20", "夜班");
        BookTestSupport.await(() -> list.getChildCount() == 2);
        Refreshes refreshes = new Refreshes();
        EventBus.getDefault().register(refreshes);
        wage.findViewById(R.id.v_back).performClick();
        EventBus.getDefault().unregister(refreshes);
        assertTrue(refreshes.last.isUpdate);
    }

    private static void enterWage(String wage, String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_hour_wages)).setText(wage);
        if (name != null) {
            ((EditText) dialog.findViewById(R.id.et_hour_name)).setText(name);
        }
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    public static class Refreshes {
        HourRefresh last;

        @Subscribe
        public void onRefresh(HourRefresh refresh) {
            last = refresh;
        }
    }
}
