package com.dalvario.app.greendao.salary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalvario.app.entity.CalendarData;
import com.dalvario.app.entity.DataOfMonWeek;
import com.dalvario.app.greendao.bean.comment.MonthlySalarySummary;
import com.dalvario.app.greendao.bean.comment.OtDetial;
import com.dalvario.app.greendao.bean.comment.SalarySettingRow;
import com.dalvario.app.greendao.bean.comment.SysHoliday;
import com.dalvario.app.greendao.bean.jjb.WorkingDay;
import com.dalvario.app.gen.MonthlySalarySummaryDao;
import com.dalvario.app.greendao.session.DaoManager;
import com.dalvario.app.greendao.worktime.WorkRecordManager;
import com.dalvario.app.zhgs.WorkingHour.view.model.WorkingHourModel;
import com.dalvario.base.BaseApp;
import com.dalvario.user.application.UserApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.greenrobot.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Pay rules of SalaryDataManager on a real greenDAO database (the overtime book jjb.db unless a
 * case says otherwise). Each case starts from freshly opened databases seeded by initDefaultData.
 */
@RunWith(RobolectricTestRunner.class)
public class SalaryDataManagerTest {

    private static final float DELTA = 0.01f;
    /** 3480 / 21.75 days / 8 hours = 20 yuan per hour */
    private static final float BASE_SALARY = 3480f;
    private static final float HOUR_SALARY = 20f;

    private SalaryDataManager sdm;

    @Before
    public void setUp() throws Exception {
        awaitStartupThread();
        // Singletons survive from one case to the next in the same class loader, while each case
        // gets new database files; drop them so every case opens its own databases.
        resetStatic(DaoManager.class, "instance");
        resetStatic(DaoManager.class, "jjbDb");
        resetStatic(DaoManager.class, "zhgsDb");
        resetStatic(DaoManager.class, "xsgjzDb");
        resetStatic(SalaryDataManager.class, "instance");
        resetStatic(SalaryDataManager.class, "primarySession");
        resetStatic(SalaryDataManager.class, "secondarySession");
        resetStatic(WorkRecordManager.class, "instance");

        BaseApp.account_book = 0;
        sdm = SalaryDataManager.getInstance().selectSession(0);
        sdm.initDefaultData(0);
    }

    /** BaseApp.onCreate registers this singleton once per process; each case starts the app anew. */
    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    // ---------------------------------------------------------------- overtime by day type

    @Test
    public void overtimeDayTypeAndMultiplierFollowWeekdayHolidayAndWorkingDays() {
        insertSetting(BASE_SALARY, HOUR_SALARY, 1.5f, 2.0f, 3.0f, "2019-01-01");
        sdm.sysHolidayDao.insert(new SysHoliday(null, "2019-05-01", 3, "劳动节"));

        OtDetial monday = sdm.getOtDetail("2019-03-04");
        assertEquals(1, monday.getOt_type_code());
        assertEquals(1.5f, monday.getOt_multiple(), DELTA);
        assertEquals(HOUR_SALARY, monday.getHour_salary(), DELTA);

        OtDetial saturday = sdm.getOtDetail("2019-03-09");
        assertEquals(2, saturday.getOt_type_code());
        assertEquals(2.0f, saturday.getOt_multiple(), DELTA);

        // 2019-05-01 is a Wednesday, but the holiday table makes it a holiday.
        OtDetial labourDay = sdm.getOtDetail("2019-05-01");
        assertEquals(3, labourDay.getOt_type_code());
        assertEquals(3.0f, labourDay.getOt_multiple(), DELTA);

        // With Saturday made a working day, Saturday overtime is paid at the weekday rate.
        sdm.saveWorkingDay(new WorkingDay(null, 1, 1, 1, 1, 1, 1, 0, "2019-01-01", 0, "sat-working"));
        OtDetial workingSaturday = sdm.getOtDetail("2019-03-09");
        assertEquals(1, workingSaturday.getOt_type_code());
        assertEquals(1.5f, workingSaturday.getOt_multiple(), DELTA);
    }

    @Test
    public void overtimePayIsHoursTimesMultipleTimesHourSalary() {
        insertSetting(BASE_SALARY, HOUR_SALARY, 1.5f, 2.0f, 3.0f, "2019-01-01");
        saveOvertime("2019-03-04", 120); // weekday: 2 h * 1.5 * 20 = 60
        saveOvertime("2019-03-09", 90);  // weekend: 1.5 h * 2.0 * 20 = 60

        DataOfMonWeek month = sdm.getRangeSummary("2019-03-01", "2019-03-31");
        assertEquals(120f, month.Salary, DELTA);
        assertEquals(3.5f, month.Hour, DELTA);
        assertEquals("2", month.Days);
        assertEquals(120f, sdm.sumRecordMoney("2019-03-01", "2019-03-31"), DELTA);

        // Saving the same date again replaces the entry instead of adding a second one.
        saveOvertime("2019-03-04", 60);
        assertEquals(90f, sdm.getRangeSummary("2019-03-01", "2019-03-31").Salary, DELTA);
    }

    @Test
    public void newSalarySettingRepricesOvertimeFromItsActiveDate() {
        insertSetting(BASE_SALARY, HOUR_SALARY, 1.5f, 2.0f, 3.0f, "2019-01-01");
        saveOvertime("2019-05-31", 60);
        saveOvertime("2019-06-03", 60);

        SalarySettingRow raise = new SalarySettingRow();
        raise.setBase_salary(4350f);
        raise.setHour_salary(25f);
        raise.setWeekday(2.0f);
        raise.setWeekend(2.5f);
        raise.setHoliday(3.0f);
        raise.setActive_date("2019-06-01");
        raise.setCreate_date("2019-06-01");
        sdm.saveSalarySetting(raise);

        OtDetial before = sdm.getOtDetail("2019-05-31");
        assertEquals(HOUR_SALARY, before.getHour_salary(), DELTA);
        assertEquals(1.5f, before.getOt_multiple(), DELTA);
        OtDetial after = sdm.getOtDetail("2019-06-03");
        assertEquals(25f, after.getHour_salary(), DELTA);
        assertEquals(2.0f, after.getOt_multiple(), DELTA);
        // 1 h * 2.0 * 25
        assertEquals(50f, sdm.getRangeSummary("2019-06-01", "2019-06-30").Salary, DELTA);
    }

    // ---------------------------------------------------------------- leave deductions

    @Test
    public void personalAndSickLeaveAreDeductedPerHourAtTheirRates() {
        insertSetting(BASE_SALARY, HOUR_SALARY, 1.5f, 2.0f, 3.0f, "2019-01-01");
        String month = "2019-03";
        sdm.ensurePersonalLeave(month); // 事假 (id 14), 100 % of the hourly base
        sdm.ensureSickLeave(month);     // 病假 (id 15)
        sdm.setSickLeaveRate(month, 60f);
        assertEquals(20f, sdm.getPersonalLeaveAmount(month), DELTA);
        assertEquals(12f, sdm.getSickLeaveAmount(month), DELTA);

        saveLeave("2019-03-05", 2, 120); // att type 2 = 事假
        saveLeave("2019-03-06", 3, 180); // att type 3 = 病假
        assertEquals(120f, sdm.getPersonalLeaveMinutes("2019-03-01", "2019-03-31"), DELTA);
        assertEquals(180f, sdm.getSickLeaveMinutes("2019-03-01", "2019-03-31"), DELTA);

        // Automatic: 2 h * 20 + 3 h * 12
        assertEquals(-76f, sdm.sumIncomeExpenditure(month, "2019-03-01", "2019-03-31"), DELTA);

        // Manual personal leave of 60 minutes replaces the recorded 120.
        sdm.setPersonalAutoGetDays(month, 1);
        sdm.setPersonalLeaveTotalDays(month, 60f);
        assertEquals(-56f, sdm.sumIncomeExpenditure(month, "2019-03-01", "2019-03-31"), DELTA);
    }

    @Test
    public void daysOffAreDeductedByTheChosenRate() {
        insertSetting(8000f, HOUR_SALARY, 1.5f, 2.0f, 3.0f, "2019-01-01");
        String month = "2019-03";
        sdm.calculateTakeHomePay(month, "2019-03-01", "2019-03-31"); // creates the month summary
        saveLeave("2019-03-07", 4, 240); // att type 4 = 调休, 4 h

        sdm.setDaysOffType(month, 2); // at the weekday overtime rate: 4 h * 20 * 1.5
        Map<String, Float> daysOff = sdm.getIncomeTaxDetails(month, "2019-03-01", "2019-03-31");
        assertEquals(240f, daysOff.get("txhour"), DELTA);
        assertEquals(120f, daysOff.get("txMoney"), DELTA);
        assertEquals(30f, daysOff.get("moneyForHour"), DELTA);

        sdm.setDaysOffType(month, 0); // no deduction
        assertEquals(0f, sdm.getIncomeTaxDetails(month, "2019-03-01", "2019-03-31").get("txMoney"), DELTA);
    }

    // ---------------------------------------------------------------- insurance, fund, tax

    @Test
    public void socialInsuranceAndHousingFundByPercentOrFixedAmount() {
        insertSetting(8000f, 46f, 1.5f, 2.0f, 3.0f, "2019-01-01");
        String month = "2019-03";
        // First call creates the month summary: no insurance, automatic tax.
        // 8000 - 5000 = 3000 taxed at 3 % = 90
        assertEquals(7910f, sdm.calculateTakeHomePay(month, "2019-03-01", "2019-03-31"), DELTA);

        sdm.updateSocialInsurance(8f, 1, month, false);
        sdm.updateHousingFund(5f, 1, month, false);
        assertEquals(640f, sdm.getSocialInsuranceDeduction(month, "2019-03-01", "2019-03-31"), DELTA);
        assertEquals(400f, sdm.getHousingFundDeduction(month, "2019-03-01", "2019-03-31"), DELTA);
        // 8000 - 640 - 400 = 6960; tax (6960 - 5000) * 3 % = 58.8
        assertEquals(6901.2f, sdm.calculateTakeHomePay(month, "2019-03-01", "2019-03-31"), DELTA);

        sdm.updateSocialInsurance(500f, 0, month, true);
        assertEquals(500f, sdm.getSocialInsuranceDeduction(month, "2019-03-01", "2019-03-31"), DELTA);
        assertEquals(0, sdm.getSocialInsuranceType(month));
        assertEquals(500f, sdm.getSocialInsuranceValue(month, 0), DELTA);
    }

    @Test
    public void manualIncomeTaxReplacesTheCalculatedTax() {
        insertSetting(8000f, 46f, 1.5f, 2.0f, 3.0f, "2019-01-01");
        String month = "2019-03";
        sdm.calculateTakeHomePay(month, "2019-03-01", "2019-03-31");
        sdm.setAutoGetIncomeTax(month, 0);
        sdm.setIncomeTax(100f, month);
        assertEquals(7900f, sdm.calculateTakeHomePay(month, "2019-03-01", "2019-03-31"), DELTA);
    }

    @Test
    public void incomeTaxBracketsAboveTheThreshold() {
        // From 2018-09: 5000 threshold
        assertEquals(0.0, sdm.calculateIncomeTax(4000), DELTA);
        assertEquals(0.0, sdm.calculateIncomeTax(5000), DELTA);
        assertEquals(-90.0, sdm.calculateIncomeTax(8000), DELTA);    // 3000 * 3 %
        assertEquals(-290.0, sdm.calculateIncomeTax(10000), DELTA);  // 5000 * 10 % - 210
        assertEquals(-1590.0, sdm.calculateIncomeTax(20000), DELTA); // 15000 * 20 % - 1410
        // Before: 3500 threshold
        assertEquals(0.0, sdm.calculateLegacyIncomeTax(3500), DELTA);
        assertEquals(-45.0, sdm.calculateLegacyIncomeTax(5000), DELTA);   // 1500 * 3 %
        assertEquals(-745.0, sdm.calculateLegacyIncomeTax(10000), DELTA); // 6500 * 20 % - 555
    }

    @Test
    public void takeHomePayUsesTheOldThresholdBeforeSeptember2018() {
        insertSetting(8000f, 46f, 1.5f, 2.0f, 3.0f, "2018-01-01");
        // 8000 - 3500 = 4500: 4500 * 10 % - 105 = 345
        assertEquals(7655f, sdm.calculateTakeHomePay("2018-08", "2018-08-01", "2018-08-31"), DELTA);
        // 8000 - 5000 = 3000: 90
        assertEquals(7910f, sdm.calculateTakeHomePay("2018-09", "2018-09-01", "2018-09-30"), DELTA);
    }

    // ---------------------------------------------------------------- pay cycle

    @Test
    public void payCycleStartsOnTheSettlementDay() {
        sdm.setStartDay("05");
        assertEquals("05", sdm.getStartDay());

        Calendar from = Calendar.getInstance();
        if (from.get(Calendar.DAY_OF_MONTH) < 5) {
            from.add(Calendar.MONTH, -1);
        }
        from.set(Calendar.DAY_OF_MONTH, 5);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.MONTH, 1);
        to.add(Calendar.DAY_OF_MONTH, -1);

        CalendarData current = sdm.buildCalendarData(0);
        assertNotNull(current);
        assertEquals(format(from), current.dataFrom);
        assertEquals(format(to), current.dataTo);

        from.add(Calendar.MONTH, -1);
        CalendarData previous = sdm.buildCalendarData(-1);
        assertNotNull(previous);
        assertEquals(format(from), previous.dataFrom);
    }

    @Test
    public void cycleBoundaryDaysBelongToTheCycle() {
        insertSetting(BASE_SALARY, HOUR_SALARY, 1.5f, 2.0f, 3.0f, "2019-01-01");
        saveOvertime("2019-03-04", 60); // day before the cycle
        saveOvertime("2019-03-05", 60); // first day
        saveOvertime("2019-04-04", 60); // last day
        saveOvertime("2019-04-05", 60); // first day of the next cycle

        DataOfMonWeek cycle = sdm.getRangeSummary("2019-03-05", "2019-04-04");
        assertEquals("2", cycle.Days);
        assertEquals(60f, cycle.Salary, DELTA); // 2 * (1 h * 1.5 * 20)
    }

    @Test
    public void adjacentDaysWithoutShiftDoNotBreakAShiftStreak() throws Exception {
        for (int day = 1; day <= 9; day++) {
            OtDetial detail = sdm.getOtDetail(String.format("2019-03-%02d", day));
            detail.setShift(day <= 7 ? 1 : 0);
            sdm.saveOtDetail(detail);
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        assertTrue(sdm.hasSevenConsecutiveShifts(f.parse("2019-03-01"), f.parse("2019-03-09"), true));
    }

    @Test
    public void copyingFromAMonthWithoutSummaryKeepsThisMonthsSummary() {
        String month = sdm.getDateRangeString(0).split("--")[0].substring(0, 7);
        MonthlySalarySummary summary = new MonthlySalarySummary();
        summary.setMonth(month);
        summary.setBase_salary(BASE_SALARY);
        sdm.monthlySalarySummaryDao.insert(summary);

        sdm.copyLastMonthSummary(0);

        assertEquals(1, sdm.monthlySalarySummaryDao.queryBuilder()
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).list().size());
    }

    // ---------------------------------------------------------------- comprehensive-hours book

    @Test
    public void comprehensiveBookIsSeededWithMonthlyStandardHours() {
        BaseApp.account_book = 1;
        SalaryDataManager zhgs = SalaryDataManager.getInstance().selectSession(1);
        zhgs.initDefaultData(1);
        List<WorkingHourModel> hours = zhgs.getWorkingHourModels(2019);
        assertEquals(12, hours.size());
        assertEquals(176f, hours.get(0).money, DELTA);  // 22 working days in January 2019
        assertEquals(136f, hours.get(1).money, DELTA);  // 17 days: Spring Festival
        assertEquals(152f, hours.get(9).money, DELTA);  // 19 days: National Day
    }

    // ---------------------------------------------------------------- helpers

    private void insertSetting(float base, float hour, float weekday, float weekend, float holiday,
                               String activeDate) {
        SalarySettingRow row = new SalarySettingRow();
        row.setGuid("test");
        row.setBase_salary(base);
        row.setHour_salary(hour);
        row.setWeekday(weekday);
        row.setWeekend(weekend);
        row.setHoliday(holiday);
        row.setBackup(0);
        row.setActive_date(activeDate);
        row.setCreate_date(activeDate);
        sdm.salarySettingRowDao.insert(row);
    }

    private void saveOvertime(String date, float minutes) {
        OtDetial detail = sdm.getOtDetail(date);
        detail.setOt_minute(minutes);
        sdm.saveOtDetail(detail);
    }

    private void saveLeave(String date, int attTypeId, float minutes) {
        OtDetial detail = sdm.getOtDetail(date);
        detail.setLeave_type_id(attTypeId);
        detail.setLeave_mins(minutes);
        sdm.saveOtDetail(detail);
    }

    private static String format(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    private static void resetStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * BaseApp.onCreate opens the databases and selects a book on a background thread; wait for it
     * so it cannot switch the session in the middle of a case.
     */
    private static void awaitStartupThread() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        Thread.sleep(100);
        boolean found = true;
        while (found && System.currentTimeMillis() < deadline) {
            found = false;
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                if (entry.getKey() == Thread.currentThread()) {
                    continue;
                }
                for (StackTraceElement element : entry.getValue()) {
                    if (element.getClassName().startsWith("com.dalvario.base.BaseApp$")) {
                        found = true;
                        entry.getKey().join(Math.max(1, deadline - System.currentTimeMillis()));
                        break;
                    }
                }
            }
        }
    }
}
