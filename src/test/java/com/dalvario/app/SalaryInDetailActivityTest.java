package com.dalvario.app;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.app.greendao.bean.comment.OtDetial;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The month's list of entries (with the record's shift), as the calendar's detail button opens it. */
@RunWith(RobolectricTestRunner.class)
public class SalaryInDetailActivityTest {

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void listsTodaysOvertimeAndLeave() throws Exception {
        SalaryDataManager sdm = BookTestSupport.openBook(0);
        String today = DateUtil2.getCurrentDate();
        OtDetial detail = sdm.getOtDetail(today);
        detail.setOt_minute(180);
        detail.setShift(3);
        detail.setLeave_type_id(2);
        detail.setLeave_mins(60);
        sdm.saveOtDetial(detail);

        Intent intent = new Intent(RuntimeEnvironment.application, SalaryInDetailActivity.class);
        intent.putExtra("Date_TODAY", 0);
        intent.putExtra("POSNUM", 500);
        SalaryInDetailActivity list = Robolectric.buildActivity(SalaryInDetailActivity.class, intent).setup().get();
        final ListView overtime = list.findViewById(R.id.CCalender_overtime).findViewById(R.id.salary_listview);
        final ListView leave = list.findViewById(R.id.CCalender_holiday).findViewById(R.id.salary_listview);
        BookTestSupport.await(() -> overtime.getAdapter() != null && leave.getAdapter() != null);

        assertEquals(today, dateOfOnlyItem(overtime));
        assertEquals(today, dateOfOnlyItem(leave));
        String month = today.substring(0, 4) + "年" + today.substring(5, 7) + "月";
        assertEquals(month, ((TextView) list.findViewById(R.id.tv_current_date)).getText().toString());
        View row = overtime.getAdapter().getView(0, null, overtime);
        assertEquals("晚班", ((TextView) row.findViewById(R.id.tv_workType)).getText().toString());
        View leaveRow = leave.getAdapter().getView(0, null, leave);
        assertEquals("", ((TextView) leaveRow.findViewById(R.id.list_item_hours)).getText().toString());
        // no overtime prefix ("加：") on a leave row: it is hidden with the overtime text
        assertEquals(View.GONE, ((View) leaveRow.findViewById(R.id.list_item_hours_prefix).getParent()).getVisibility());
    }

    private static String dateOfOnlyItem(ListView view) {
        assertEquals(1, view.getAdapter().getCount());
        ScheduleItem item = (ScheduleItem) view.getAdapter().getItem(0);
        assertTrue(item.date, item.date != null);
        return item.date;
    }
}
