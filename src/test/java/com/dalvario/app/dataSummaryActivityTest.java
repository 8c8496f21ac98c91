package com.dalvario.app;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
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

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The month salary summary's social insurance and sick leave editors store the month's values. */
@RunWith(RobolectricTestRunner.class)
public class dataSummaryActivityTest {

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    /**
     * The summary itself builds RiseNumberTextView, whose font asset the build does not package, so
     * its social insurance editor is started with the extras the summary puts.
     */
    @Test
    public void socialInsuranceEditorStoresTheMonthsRate() throws Exception {
        SalaryDataManager sdm = BookTestSupport.openBook(0);
        // What the summary computes on opening the current pay cycle; it creates the month's row.
        String range = sdm.getDateRangeString(0);
        String month = range.substring(0, 7);
        Activity editor = openSocialInsuranceEditor(sdm, range);
        assertEquals("社保编辑", ((TextView) editor.findViewById(R.id.tv_my_ot_sum_two_item_social_hunding_back_txt)).getText().toString());

        int mode = sdm.getSocialInsuranceType(month);
        BookTestSupport.typeAndConfirm(editor.findViewById(R.id.kbn_my_ot_sum_two_item_social_hunding), "8");
        assertTrue(editor.isFinishing());
        assertEquals(mode, sdm.getSocialInsuranceType(month));
        assertEquals(8f, sdm.getSocialInsuranceValue(month, mode), 0.01f);
    }

    /** The social insurance editor's keypad holds one set of keys, the one its taps reach. */
    @Test
    public void keypadShowsOneSetOfKeys() throws Exception {
        SalaryDataManager sdm = BookTestSupport.openBook(0);
        Activity editor = openSocialInsuranceEditor(sdm, sdm.getDateRangeString(0));
        ArrayList<View> ones = new ArrayList<View>();
        editor.findViewById(R.id.kbn_my_ot_sum_two_item_social_hunding).findViewsWithText(ones, "1", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, ones.size());
        assertEquals(R.id.row_00, ones.get(0).getId());
    }

    /** Creates the month's row of the pay cycle in range, as the summary does, and opens its social insurance editor. */
    private static Activity openSocialInsuranceEditor(SalaryDataManager sdm, String range) {
        String month = range.substring(0, 7);
        sdm.calculateTakeHomePay(month, range.substring(0, 10), range.substring(12, 22));
        Intent edit = new Intent(RuntimeEnvironment.application, DataSummarySocialHundingActivity.class);
        edit.putExtra("txt", "social");
        edit.putExtra("month", month);
        edit.putExtra("account_book", 0);
        edit.putExtra("social_housing_salary_all", 3480f);
        return Robolectric.buildActivity(DataSummarySocialHundingActivity.class, edit).setup().get();
    }

    /** The night shift allowance editor, automatic by default, shows the night shifts recorded. */
    @Test
    public void nightShiftEditorShowsTheRecordedNights() throws Exception {
        SalaryDataManager sdm = BookTestSupport.openBook(0);
        OtDetial detail = sdm.getOtDetail(DateUtil2.getCurrentDate());
        detail.setOt_minute(180);
        detail.setShift(3);
        sdm.saveOtDetial(detail);
        String range = sdm.getDateRangeString(0);
        Intent edit = new Intent(RuntimeEnvironment.application, DataSummaryShiftValuesActivity.class);
        edit.putExtra("txt", "subsidies");
        edit.putExtra("item_name", "晚班补贴");
        edit.putExtra("item", 3);
        edit.putExtra("month", range.substring(0, 7));
        edit.putExtra("m_str", range);
        edit.putExtra("account_book", 0);
        Activity editor = Robolectric.buildActivity(DataSummaryShiftValuesActivity.class, edit).setup().get();
        assertEquals("1", ((TextView) editor.findViewById(R.id.tv_ot_sum_two_shift_days)).getText().toString());
    }

    /** The summary's sick leave editor: 确定 keeps the hours it shows (stored as minutes). */
    @Test
    public void sickLeaveEditorConfirmsTheHoursItShows() throws Exception {
        SalaryDataManager sdm = BookTestSupport.openBook(0);
        OtDetial detail = sdm.getOtDetail(DateUtil2.getCurrentDate());
        detail.setLeave_type_id(3); // 病假
        detail.setLeave_mins(240);
        sdm.saveOtDetial(detail);
        String range = sdm.getDateRangeString(0);
        String month = range.substring(0, 7);
        sdm.ensureSickLeave(month);
        Intent edit = new Intent(RuntimeEnvironment.application, DataSummaryShiftValuesActivity.class);
        edit.putExtra("txt", "deduction");
        edit.putExtra("item_name", "病假");
        edit.putExtra("item", 15);
        edit.putExtra("month", month);
        edit.putExtra("m_str", range);
        edit.putExtra("account_book", 0);
        Activity editor = Robolectric.buildActivity(DataSummaryShiftValuesActivity.class, edit).setup().get();
        assertEquals("4.0", ((TextView) editor.findViewById(R.id.tv_ot_sum_two_shift_days)).getText().toString());

        editor.findViewById(R.id.btn_my_ot_sum_two_shift_arrange_ok).performClick();
        assertEquals(240f, sdm.getCustomTotalDays(month), 0.01f);
    }

    /** The income tax editor in manual mode: touching the field, then 确定, keeps the tax it shows. */
    @Test
    public void incomeTaxEditorConfirmsTheTaxItShows() throws Exception {
        SalaryDataManager sdm = BookTestSupport.openBook(0);
        String range = sdm.getDateRangeString(0);
        String month = range.substring(0, 7);
        sdm.calculateTakeHomePay(month, range.substring(0, 10), range.substring(12, 22));
        sdm.setAutoGetIncomeTax(month, 0);
        sdm.setIncomeTax(120f, month);
        Intent edit = new Intent(RuntimeEnvironment.application, DataSummaryIncomeActivity.class);
        edit.putExtra("txt", "income");
        edit.putExtra("incometxt", 120f);
        edit.putExtra("month", month);
        edit.putExtra("m_str", range);
        Activity editor = Robolectric.buildActivity(DataSummaryIncomeActivity.class, edit).setup().get();
        editor.findViewById(R.id.et_ot_sum_two_income_manual_num)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        editor.findViewById(R.id.kbn_my_ot_sum_two_income).findViewById(R.id.btn_confirm).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(120f, sdm.getIncomeTax(month), 0.01f);
    }
}
