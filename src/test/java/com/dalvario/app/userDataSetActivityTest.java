package com.dalvario.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalvario.app.greendao.bean.comment.SalarySettingRow;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.user.application.UserApplication;
import com.dalvario.widget.wheel.WheelView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First salary setting, overtime multipliers, then the pay-cycle start day. */
@RunWith(RobolectricTestRunner.class)
public class userDataSetActivityTest {

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    /** As JjbFragment opens it without a setting: type the base pay, next, choose day 15, start. */
    @Test
    public void firstSettingStoresBasePayAndStartDay() throws Exception {
        SalaryDataManager sdm = BookTestSupport.openBook(0);
        Intent intent = new Intent(RuntimeEnvironment.application, userDataSetActivity.class);
        intent.putExtra("from", 1);
        intent.putExtra("saEntrance", "本月收入");
        userDataSetActivity screen = Robolectric.buildActivity(userDataSetActivity.class, intent).setup().get();

        BookTestSupport.typeAndConfirm(screen.findViewById(R.id.user_data_set_num_board), "3480");
        assertEquals(20f, Float.parseFloat(((TextView) screen.findViewById(R.id.tv_per_inhour)).getText().toString()), 0.01f);
        screen.findViewById(R.id.button_next).performClick();

        SalarySettingRow row = sdm.getDefaultSettingRow(0);
        assertEquals(3480f, row.getBase_salary(), 0.01f);
        assertEquals(20f, row.getHour_salary(), 0.01f);
        assertEquals(1.5f, row.getWeekday(), 0.01f);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SalaryDayFromToActivity.class.getName(), next.getComponent().getClassName());

        SalaryDayFromToActivity cycle = Robolectric.buildActivity(SalaryDayFromToActivity.class, next).setup().get();
        WheelView wheel = cycle.findViewById(R.id.day_wheel);
        BookTestSupport.dragTo(wheel, 14);
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) cycle.findViewById(R.id.tv_cycle_date)).getText().toString().contains("15"));
        cycle.findViewById(R.id.button_cycle_confirm).performClick();
        assertEquals("15", sdm.getStartDay());
    }

    /** The multipliers screen as the setting opens it: 1.8 on weekdays gives 36 yuan and result 40. */
    @Test
    public void multiplierScreenReturnsRevisedTimes() throws Exception {
        BookTestSupport.openBook(0);
        Intent intent = new Intent(RuntimeEnvironment.application, Salary_times_setup_Activity.class);
        intent.putExtra("day_from", "1970-01-01");
        intent.putExtra("times_normal", "1.5");
        intent.putExtra("times_weekend", "2.0");
        intent.putExtra("times_holiday", "3.0");
        intent.putExtra("ot_type_gz1", "30.0");
        intent.putExtra("ot_type_gz2", "40.0");
        intent.putExtra("ot_type_gz3", "60.0");
        intent.putExtra("salary_per_hour", "20.0");
        Activity screen = Robolectric.buildActivity(Salary_times_setup_Activity.class, intent).setup().get();

        screen.findViewById(R.id.tv_noral_times).performClick();
        BookTestSupport.typeAndConfirm(screen.findViewById(R.id.data_set_num_board), "1.8");
        assertEquals("36.0", ((TextView) screen.findViewById(R.id.tv_normal_overtimes)).getText().toString());
        screen.findViewById(R.id.txt_data_set_title).performClick();

        assertEquals(40, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("1.8", result.getStringExtra("times_normal"));
        assertEquals("36.0", result.getStringExtra("ot_type_gz1"));
        assertEquals("1", result.getStringExtra("salary_times_revised"));
    }

    /** Selecting a multiplier and confirming without typing keeps it and its pay. */
    @Test
    public void confirmWithoutTypingKeepsTheMultiplier() throws Exception {
        BookTestSupport.openBook(0);
        Intent intent = new Intent(RuntimeEnvironment.application, Salary_times_setup_Activity.class);
        intent.putExtra("times_normal", "1.5");
        intent.putExtra("ot_type_gz1", "30.0");
        intent.putExtra("salary_per_hour", "20.0");
        Activity screen = Robolectric.buildActivity(Salary_times_setup_Activity.class, intent).setup().get();

        screen.findViewById(R.id.tv_noral_times).performClick();
        BookTestSupport.typeAndConfirm(screen.findViewById(R.id.data_set_num_board), "");
        assertEquals("1.5", ((TextView) screen.findViewById(R.id.tv_noral_times)).getText().toString());
        assertEquals("30.0", ((TextView) screen.findViewById(R.id.tv_normal_overtimes)).getText().toString());
    }
}
