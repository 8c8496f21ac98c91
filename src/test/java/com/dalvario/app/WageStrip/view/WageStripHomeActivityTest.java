package com.dalvario.app.WageStrip.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.app.BookTestSupport;
import com.dalvario.app.R;
import com.dalvario.app.greendao.bean.jjb.Wage;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.modules.Toasts;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A payslip of March added from the payslip list, shown in the year's total and in its detail. */
@RunWith(RobolectricTestRunner.class)
public class WageStripHomeActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.startForTests("stubs/server/data/jobs.json");
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void addsMarchPayslipAndShowsIt() throws Exception {
        SalaryDataManager sdm = BookTestSupport.openBook(0);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        ActivityController<WageStripHomeActivity> homeController = Robolectric.buildActivity(WageStripHomeActivity.class,
                new Intent(RuntimeEnvironment.application, WageStripHomeActivity.class)).setup();
        WageStripHomeActivity home = homeController.get();
        home.findViewById(R.id.wage_tv_add).performClick();
        Intent add = shadowOf(home).getNextStartedActivity();
        assertEquals(WageStripSetActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(year, add.getIntExtra("year", 0));

        Activity set = Robolectric.buildActivity(WageStripSetActivity.class, add).setup().get();
        set.findViewById(R.id.yuefen_content).performClick();
        Dialog months = ShadowDialog.getLatestDialog();
        GridView grid = months.findViewById(R.id.wage_select_date_gv);
        grid.performItemClick(null, 2, 2);
        ((EditText) set.findViewById(R.id.ed_wage_content)).setText("5000");
        set.findViewById(R.id.wage_set_btn_save).performClick();

        List<Wage> wages = sdm.getSortedWagesOfYear(year);
        assertEquals(1, wages.size());
        assertEquals(3, wages.get(0).getMonth());
        assertEquals(5000.0, wages.get(0).getSalary(), 0.01);

        homeController.pause().resume();
        assertEquals("5000", ((TextView) home.findViewById(R.id.wage_money_a)).getText().toString());
        ListView list = home.findViewById(R.id.wage_alv);
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(WageDetialActivity.class.getName(), detail.getComponent().getClassName());
        Activity detailScreen = Robolectric.buildActivity(WageDetialActivity.class, detail).setup().get();
        assertEquals("3月工资条", ((TextView) detailScreen.findViewById(R.id.dagongloan_tv_title)).getText().toString());
    }

    /** A mistyped salary (two points) is refused with a toast; nothing is stored. */
    @Test
    public void refusesAMistypedSalary() throws Exception {
        SalaryDataManager sdm = BookTestSupport.openBook(0);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Intent add = new Intent(RuntimeEnvironment.application, WageStripSetActivity.class);
        add.putExtra("year", year);
        Activity set = Robolectric.buildActivity(WageStripSetActivity.class, add).setup().get();
        set.findViewById(R.id.yuefen_content).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.wage_select_date_gv)).performItemClick(null, 2, 2);
        ((EditText) set.findViewById(R.id.ed_wage_content)).setText("5000..5");
        set.findViewById(R.id.wage_set_btn_save).performClick();

        assertEquals("请输入正确的工资", Toasts.latest());
        assertEquals(0, sdm.getSortedWagesOfYear(year).size());
    }
}
