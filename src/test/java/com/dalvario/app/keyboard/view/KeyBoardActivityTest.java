package com.dalvario.app.keyboard.view;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.app.BookTestSupport;
import com.dalvario.app.OT_type_select_Activity;
import com.dalvario.app.R;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Record overtime or leave for one day or several days from the keyboard screen. */
@RunWith(RobolectricTestRunner.class)
public class KeyBoardActivityTest {

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    /** As JjbFragment starts it for a day: tap "3" hours, save; the day's overtime is stored. */
    @Test
    public void savesOvertimeOfOneDay() throws Exception {
        final SalaryDataManager sdm = BookTestSupport.openBook(0);
        Intent intent = new Intent(RuntimeEnvironment.application, KeyBoardActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("txt_date", "2019-03-04");
        intent.putExtra("IsFormDetail", false);
        intent.putExtra("fromWhere", 0);
        intent.putExtra("saEntrance", "今日");
        final KeyBoardActivity kb = Robolectric.buildActivity(KeyBoardActivity.class, intent).setup().get();
        BookTestSupport.await(() -> ((TextView) kb.findViewById(R.id.tv_beishu_jjb)).getText().length() > 0);
        assertTrue(((TextView) kb.findViewById(R.id.tv_date)).getText().toString().startsWith("2019-03-04"));

        tapHours(kb, 3);
        kb.findViewById(R.id.tv_save).performClick();

        assertTrue(kb.isFinishing());
        assertEquals(180f, sdm.getOtDetail("2019-03-04").getOt_minute(), 0.01f);
    }

    /** As JjbCalendarFragment starts it in multi-select: the overtime is copied to every chosen day. */
    @Test
    public void savesOvertimeOfSeveralDays() throws Exception {
        final SalaryDataManager sdm = BookTestSupport.openBook(0);
        ArrayList<String> days = new ArrayList<>(Arrays.asList("2019-03-05", "2019-03-06"));
        Intent intent = new Intent(RuntimeEnvironment.application, KeyBoardActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("fromWhere", 1);
        intent.putExtra("isMultiSelect", true);
        intent.putExtra("txt_date", "2019-03-05");
        intent.putStringArrayListExtra("selectDayStr", days);
        intent.putExtra("IsFormDetail", true);
        final KeyBoardActivity kb = Robolectric.buildActivity(KeyBoardActivity.class, intent).setup().get();
        BookTestSupport.await(() -> ((TextView) kb.findViewById(R.id.tv_beishu_jjb)).getText().length() > 0);
        assertEquals(View.INVISIBLE, kb.findViewById(R.id.iv_delete).getVisibility());

        tapHours(kb, 2);
        kb.findViewById(R.id.tv_save).performClick();

        assertEquals(100, shadowOf(kb).getResultCode());
        for (String day : days) {
            assertEquals(120f, sdm.getOtDetail(day).getOt_minute(), 0.01f);
        }
    }

    /** On the leave tab the type comes from OT_type_select_Activity (result 200): sick leave is stored. */
    @Test
    public void savesLeaveOfTheChosenType() throws Exception {
        final SalaryDataManager sdm = BookTestSupport.openBook(0);
        Intent intent = new Intent(RuntimeEnvironment.application, KeyBoardActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("txt_date", "2019-03-07");
        intent.putExtra("IsFormDetail", false);
        intent.putExtra("fromWhere", 0);
        intent.putExtra("saEntrance", "修改");
        final KeyBoardActivity kb = Robolectric.buildActivity(KeyBoardActivity.class, intent).setup().get();
        BookTestSupport.await(() -> ((TextView) kb.findViewById(R.id.tv_beishu_jjb)).getText().length() > 0);

        kb.findViewById(R.id.fl_leave_type).performClick();
        Intent select = shadowOf(kb).getNextStartedActivity();
        assertEquals(OT_type_select_Activity.class.getName(), select.getComponent().getClassName());
        assertEquals(1, select.getIntExtra("list_type", -1));
        OT_type_select_Activity types = Robolectric.buildActivity(OT_type_select_Activity.class, select).setup().get();
        ListView list = types.findViewById(R.id.lv_list);
        int sick = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ("病假".equals(((TextView) row.findViewById(R.id.tv_leave_title)).getText().toString())) {
                sick = i;
                row.findViewById(R.id.LL_list_item).performClick();
                break;
            }
        }
        assertTrue("sick leave listed", sick >= 0);
        assertEquals(200, shadowOf(types).getResultCode());
        shadowOf(kb).receiveResult(select, 200, shadowOf(types).getResultIntent());
        assertEquals("病假", ((TextView) kb.findViewById(R.id.tv_leave_type)).getText().toString());

        tapHours(kb, 4);
        kb.findViewById(R.id.tv_save).performClick();
        assertEquals(240f, sdm.getOtDetail("2019-03-07").getLeave_mins(), 0.01f);
        assertEquals("病假", sdm.getAttTypeDesc(sdm.getOtDetail("2019-03-07").getLeave_type_id()));
    }

    /** Taps the hour cell labelled with the given number (hour cells 0..5 are the first row). */
    private static void tapHours(KeyBoardActivity kb, int hours) {
        GridView grid = kb.findViewById(R.id.sr_hour);
        View cell = grid.getAdapter().getView(hours, null, grid);
        TextView label = cell.findViewById(R.id.tv_hour_item);
        assertEquals(String.valueOf(hours), label.getText().toString());
        label.performClick();
    }
}
