package com.dalvario.app.working.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.app.BookTestSupport;
import com.dalvario.app.R;
import com.dalvario.app.greendao.bean.jjb.WorkingDay;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The working-day pattern shown, changed (Saturday becomes a working day) and stored from today. */
@RunWith(RobolectricTestRunner.class)
public class WorkingResultActivityTest {

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void savesSaturdayAsWorkingDay() throws Exception {
        SalaryDataManager sdm = BookTestSupport.openBook(0);
        Activity result = Robolectric.buildActivity(WorkingResultActivity.class,
                new Intent(RuntimeEnvironment.application, WorkingResultActivity.class)).setup().get();
        result.findViewById(R.id.btn_xiugai).performClick();
        // The warning's confirm button unlocks after its countdown.
        final TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.working_xiugai_tv_confim);
        BookTestSupport.await(() -> "继续修改".equals(confirm.getText().toString()), 30000);
        confirm.performClick();
        Intent set = shadowOf(result).getNextStartedActivity();
        assertEquals(WorkingSetActivity.class.getName(), set.getComponent().getClassName());

        Activity setScreen = Robolectric.buildActivity(WorkingSetActivity.class, set).setup().get();
        ListView days = setScreen.findViewById(R.id.working_set_alv);
        days.performItemClick(null, 5, 5);
        setScreen.findViewById(R.id.working_footer_btn_xiugai).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        BookTestSupport.clickText(picker.getWindow().getDecorView(), "确定");

        assertTrue(setScreen.isFinishing());
        WorkingDay stored = sdm.getCurrentWorkingDay();
        assertEquals(1, stored.sat);
        assertEquals(0, stored.sun);
        assertEquals(1, stored.mon);
    }
}
