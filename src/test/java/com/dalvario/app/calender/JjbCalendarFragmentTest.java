package com.dalvario.app.calender;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalvario.app.BookTestSupport;
import com.dalvario.app.R;
import com.dalvario.app.entity.CalendarData;
import com.dalvario.app.greendao.bean.comment.OtDetial;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.app.util.NumberFormatUtil;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.app.keyboard.view.KeyBoardActivity;
import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A month page of the calendar opens the keyboard for the tapped day of the pay cycle.
 * (JjbCalenderActivity itself builds RiseNumberTextView, whose font asset the build does not
 * package, so the page is hosted alone, as the activity's pager adds it.)
 */
@RunWith(RobolectricTestRunner.class)
public class JjbCalendarFragmentTest {

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void tappedDayOpensKeyboardForThatDay() throws Exception {
        SalaryDataManager sdm = BookTestSupport.openBook(0);
        Fragment page = JjbCalendarFragment.newInstance(500);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper();
        View month = page.getView().findViewById(R.id.calendar_data);
        month.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.UNSPECIFIED));
        month.layout(0, 0, month.getMeasuredWidth(), month.getMeasuredHeight());
        month.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888)));

        long t = SystemClock.uptimeMillis();
        float x = month.getWidth() / 2f, y = month.getHeight() / 3f;
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        Intent keyboard = shadowOf(host).getNextStartedActivity();
        assertEquals(KeyBoardActivity.class.getName(), keyboard.getComponent().getClassName());
        assertEquals(1, keyboard.getIntExtra("fromWhere", 0));
        assertTrue(keyboard.getBooleanExtra("IsFormDetail", false));
        String day = keyboard.getStringExtra("txt_date");
        CalendarData cycle = sdm.buildCalendarData(0);
        assertTrue(day + " in " + cycle.dataFrom + ".." + cycle.dataTo,
                day.compareTo(cycle.dataFrom) >= 0 && day.compareTo(cycle.dataTo) <= 0);
        assertEquals(day, keyboard.getStringArrayListExtra("selectDayStr").get(0));
    }

    /** The calendar's share image (llBg) shows the month and the month's pay and overtime hours. */
    @Test
    public void sharePageShowsTheMonthsPayAndHours() throws Exception {
        SalaryDataManager sdm = BookTestSupport.openBook(0);
        OtDetial detail = sdm.getOtDetail(DateUtil2.getCurrentDate());
        detail.setOt_minute(180);
        sdm.saveOtDetial(detail);
        PreferenceStore.getInstance().put("cal_share_is_first", false);
        Intent intent = new Intent(RuntimeEnvironment.application, CalendarShareActivity.class);
        intent.putExtra("cal_share_position", 500);
        CalendarShareActivity share = Robolectric.buildActivity(CalendarShareActivity.class, intent).setup().get();
        final View page = share.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpCalendar + ":500").getView().findViewById(R.id.llBg);
        final TextView figures = page.findViewById(R.id.tvContent);
        BookTestSupport.await(() -> figures.getText().length() > 0);

        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月",
                ((TextView) page.findViewById(R.id.tvDateMonth)).getText().toString());
        CalendarData cycle = sdm.buildCalendarData(0);
        float pay = sdm.calculateTakeHomePay(cycle.dataFrom.substring(0, 7), cycle.dataFrom, cycle.dataTo);
        assertEquals("本月工资：" + NumberFormatUtil.roundToTwoDecimals(pay) + "元，加班3.0小时", figures.getText().toString());
    }
}
