package com.dalvario.app.zhgs.WorkingHour.view;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvario.app.BookTestSupport;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** The comprehensive-hours book stores the standard hours typed for January of the year paged to. */
@RunWith(RobolectricTestRunner.class)
public class WorkingHourSetActivityTest {

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void storesJanuaryStandardHours() throws Exception {
        SalaryDataManager sdm = BookTestSupport.openBook(1);
        Intent intent = new Intent(RuntimeEnvironment.application, WorkingHourSetActivity.class);
        intent.putExtra("from", 1);
        WorkingHourSetActivity screen = Robolectric.buildActivity(WorkingHourSetActivity.class, intent).setup().get();
        // The book holds standard hours for 2014 to 2019: page back to 2019.
        TextView yearText = screen.findViewById(R.id.tv_current_year);
        for (int i = 0; i < 20 && !"2019".equals(yearText.getText().toString()); i++) {
            screen.findViewById(R.id.iv_toleft).performClick();
        }
        assertEquals("2019", yearText.getText().toString());
        assertEquals(176f, sdm.getWorkingHourModels(2019).get(0).money, 0.01f);

        screen.findViewById(R.id.wh_1).findViewById(R.id.ll_onc).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        EditText hours = input.findViewById(R.id.tv_money);
        hours.setText("150");
        input.findViewById(R.id.btn_save).performClick();

        assertEquals(150f, sdm.getWorkingHourModels(2019).get(0).money, 0.01f);
        assertEquals(136f, sdm.getWorkingHourModels(2019).get(1).money, 0.01f);
    }

    /** A year the book holds no standard hours for (the current one) keeps what is typed. */
    @Test
    public void storesStandardHoursOfTheCurrentYear() throws Exception {
        SalaryDataManager sdm = BookTestSupport.openBook(1);
        Intent intent = new Intent(RuntimeEnvironment.application, WorkingHourSetActivity.class);
        intent.putExtra("from", 1);
        WorkingHourSetActivity screen = Robolectric.buildActivity(WorkingHourSetActivity.class, intent).setup().get();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(year + "", ((TextView) screen.findViewById(R.id.tv_current_year)).getText().toString());

        screen.findViewById(R.id.wh_1).findViewById(R.id.ll_onc).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.tv_money)).setText("150");
        input.findViewById(R.id.btn_save).performClick();

        assertEquals(150f, sdm.getWorkingHourModels(year).get(0).money, 0.01f);
    }
}
