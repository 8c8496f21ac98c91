package com.dalvario.app.greendao.salary;

import com.dalvario.app.dbmanager.backup.BackupDataUploader;
import com.dalvario.app.entity.DedAdd;
import com.dalvario.app.gen.AppDaoSession;
import com.dalvario.app.gen.HourWageDao;
import com.dalvario.app.gen.MonthIncomeExpenditureCustomItemDao;
import com.dalvario.app.gen.MonthlyIncomeExpenditureSummaryDao;
import com.dalvario.app.gen.MonthlySalarySummaryDao;
import com.dalvario.app.gen.SysHolidayDao;
import com.dalvario.app.gen.SysIncomeExpenditureItemDao;
import com.dalvario.app.gen.WageDao;
import com.dalvario.app.greendao.bean.comment.MonthIncomeExpenditureCustomItem;
import com.dalvario.app.greendao.bean.comment.MonthlyIncomeExpenditureSummary;
import com.dalvario.app.greendao.bean.comment.SysIncomeExpenditureItem;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.base.BaseApp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Handles the personal leave, sick leave and deduction items kept as monthly
// income/expenditure summaries, and their lookups and updates.
public class SalaryDataManager {
    public MonthlySalarySummaryDao monthlySalarySummaryDao;
    public MonthlyIncomeExpenditureSummaryDao monthlyIncomeExpenditureSummaryDao;
    public MonthIncomeExpenditureCustomItemDao monthIncomeExpenditureCustomItemDao;
    public SysIncomeExpenditureItemDao sysIncomeExpenditureItemDao;
    public SysHolidayDao sysHolidayDao;
    public AppDaoSession daoSession;
    public HourWageDao hourWageDao;
    public WageDao wageDao;
    private static volatile SalaryDataManager instance;

    /**
     * Builds the deduction rows for one month, keyed by Income_expenditure_id. Ids 14 and 15 get a
     * leave amount and a per-hour value; every other id takes its stored custom total days. If the
     * month has no deductions, one is created first, so the list returned is never empty.
     */
    public List<DedAdd> loadDeductions(String month, String monthText, String todayFmt) {
        List<DedAdd> list = new ArrayList<>();
        MonthlyIncomeExpenditureSummaryDao smd = daoSession.getMonthlyIncomeExpenditureSummaryDao();

        List<MonthlyIncomeExpenditureSummary> listDedSummary = null;

        // Inserts a default "other deduction" item until the month has at least one deduction
        while (listDedSummary == null || listDedSummary.size() == 0) {
            // Only rows with Income_exp_type 1 and Back_up_mark other than -1 count, so rows
            // marked -1 are left out here just as an empty month is. Each time the query comes
            // back empty, one default item is inserted, and the loop queries again.
            listDedSummary = smd.queryBuilder().where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_exp_type.eq(1),
                    MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month),
                    MonthlyIncomeExpenditureSummaryDao.Properties.Back_up_mark.notEq(-1)).list();
            if (listDedSummary == null || listDedSummary.size() == 0) {

                MonthlyIncomeExpenditureSummary mis = new MonthlyIncomeExpenditureSummary();
                mis.setIncome_expenditure_id(19);
                mis.setIs_choosed(1);
                mis.setUpdate_day(DateUtil2.currentTimestamp());
                mis.setCustom_total_days(0f);
                mis.setMonth(month);
                mis.setBack_up_mark(0);
                mis.setAuto_get_days(0);
                mis.setIncome_exp_desc("其它扣款");
                mis.setIncome_exp_type(1);
                mis.setNeed_days(0);
                mis.setIncome_exp_value(0f);
                // The new row must match the query above (type 1, Back_up_mark 0, this month). If
                // it did not, the loop would never end and would keep inserting rows.
                smd.insert(mis);
            }
        }
        if (listDedSummary != null) {
            for (int i = 0; i < listDedSummary.size(); i++) {
                DedAdd data = new DedAdd();
                data.item = listDedSummary.get(i).getIncome_expenditure_id();
                data.item_name = listDedSummary.get(i).getIncome_exp_desc();//项名
                data.yuan_hour = listDedSummary.get(i).getIncome_exp_value() + "";
                data.item_value = listDedSummary.get(i).getIncome_exp_value();
                // When Auto_get_days is 0, the personal leave figure comes from the minutes for
                // monthText/todayFmt. Otherwise it comes from the stored custom total days for the
                // month.
                if (listDedSummary.get(i).getIncome_expenditure_id() == 14) {//事假
                    if (listDedSummary.get(i).getAuto_get_days() == 0)
                        data.mins = getPersonalLeaveMinutes(monthText, todayFmt) + "";
                    else
                        data.mins = getPersonalLeaveDays(month) + "";


                    // hourly rate: base salary / 21.75 working days / 8 hours
                    if (getAutoGetBaseSalary(month) == 0)
                        data.yuan_hour = listDedSummary.get(i).getIncome_exp_value() * 0.01 * (getBaseSalary(month + "-01") / 21.75 / 8) + "";
                    else
                        data.yuan_hour = listDedSummary.get(i).getIncome_exp_value() * 0.01 * (getBaseSalary2(month) / 21.75 / 8) + "";

                } else if (listDedSummary.get(i).getIncome_expenditure_id() == 15) { //病假
                    if (listDedSummary.get(i).getAuto_get_days() == 0)
                        data.mins = getSickLeaveMinutes(monthText, todayFmt) + "";
                    else
                        data.mins = getCustomTotalDays(month) + "";
                    // When getAutoGetBaseSalary is 0, the base comes from getBaseSalary, keyed by
                    // the first day of the month. Any other value uses getBaseSalary2, keyed by
                    // the month.
                    if (getAutoGetBaseSalary(month) == 0) {
                        data.yuan_hour = listDedSummary.get(i).getIncome_exp_value() * 0.01 * (getBaseSalary(month + "-01") / 21.75 / 8) + "";
                    } else {
                        data.yuan_hour = listDedSummary.get(i).getIncome_exp_value() * 0.01 * (getBaseSalary2(month) / 21.75 / 8) + "";
                    }
                } else {
                    // For items other than 14 and 15, yuan_hour stays the raw stored value set
                    // above.
                    data.mins = listDedSummary.get(i).getCustom_total_days() + "";
                }

                list.add(data);
            }
        }
        return list;
    }

    public float getPersonalLeaveDays(String month) {
        MonthlyIncomeExpenditureSummary mis = daoSession.getMonthlyIncomeExpenditureSummaryDao().queryBuilder().where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_expenditure_id.eq(14),
                MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month), MonthlyIncomeExpenditureSummaryDao.Properties.Back_up_mark.notEq(-1)).limit(1).unique();

        if (mis != null) {
            return mis.getCustom_total_days();
        }
        return 0;
    }

    /**
     * Creates the personal leave row (id 14) for the month only if none exists. This lookup does
     * not filter on Back_up_mark, so a row marked -1 still counts as existing.
     */
    public void ensurePersonalLeave(String month) {
        MonthlyIncomeExpenditureSummary mis = monthlyIncomeExpenditureSummaryDao.queryBuilder().where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_expenditure_id.eq(14),
                MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month)).limit(1).unique();
        if (mis == null) {
            mis = new MonthlyIncomeExpenditureSummary();
            mis.setIs_choosed(1);
            mis.setIncome_expenditure_id(14);  //事假
            mis.setIncome_exp_desc("事假");
            mis.setUpdate_day(DateUtil2.currentTimestamp());
            mis.setNeed_days(0);
            mis.setMonth(month);
            mis.setMonth(month);
            mis.setBack_up_mark(0);
            mis.setAuto_get_days(0);
            mis.setIncome_exp_value(100);
            mis.setCustom_total_days(0.0f);
            mis.setIncome_exp_type(1);
            monthlyIncomeExpenditureSummaryDao.save(mis);
        }
    }

    /**
     * Creates the sick leave row (id 15) for the month only if none exists. It uses the same
     * lookup as ensurePersonalLeave, with no Back_up_mark filter.
     */
    public void ensureSickLeave(String month) {
        MonthlyIncomeExpenditureSummary mis = monthlyIncomeExpenditureSummaryDao.queryBuilder().limit(1).where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_expenditure_id.eq(15),
                MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month)).build().unique();
        if (mis == null) {
            mis = new MonthlyIncomeExpenditureSummary();
            mis.setIs_choosed(1);
            mis.setIncome_expenditure_id(15);  //病假
            mis.setIncome_exp_desc("病假");
            mis.setUpdate_day(DateUtil2.currentTimestamp());
            mis.setNeed_days(0);
            mis.setMonth(month);
            mis.setMonth(month);
            mis.setBack_up_mark(0);
            mis.setAuto_get_days(0);
            mis.setCustom_total_days(0.0f);
            mis.setIncome_exp_type(1);
            monthlyIncomeExpenditureSummaryDao.insert(mis);
        }
    }

    public void setPersonalLeaveRate(String month, float rate) {
        updateIncomeSummaryValue(14, 0, month, rate);
        BackupDataUploader.backup(0, null, UserManager.getInstance().userInfo.jjbUid);
    }

    //病假
    public void setSickLeaveRate(String month, float rate) {
        updateIncomeSummaryValue(15, 0, month, rate);
        BackupDataUploader.backup(0, null, UserManager.getInstance().userInfo.jjbUid);
    }

    /**
     * Writes the same total to every personal leave row of the month. Back_up_mark is reset to 0
     * so each changed row is picked up by the backup that follows.
     */
    public void setPersonalLeaveTotalDays(String month, float val) {
        List<MonthlyIncomeExpenditureSummary> mis = monthlyIncomeExpenditureSummaryDao.queryBuilder().where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_expenditure_id.eq(14),
                MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month)).build().list();

        for (Iterator iterator = mis.iterator(); iterator.hasNext(); ) {
            MonthlyIncomeExpenditureSummary monthlyIncomeExpenditureSummary = (MonthlyIncomeExpenditureSummary) iterator.next();
            monthlyIncomeExpenditureSummary.setCustom_total_days(val);
            // Resetting this to 0 also brings back any row that was marked -1, so lookups that
            // skip -1 rows will see it again.
            monthlyIncomeExpenditureSummary.setBack_up_mark(0);
        }

        monthlyIncomeExpenditureSummaryDao.updateInTx(mis);
        BackupDataUploader.backup(0, null, UserManager.getInstance().userInfo.jjbUid);
    }

    public void setSickLeaveTotalDays(String month, float val) {
        List<MonthlyIncomeExpenditureSummary> mis = monthlyIncomeExpenditureSummaryDao.queryBuilder().where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_expenditure_id.eq(15),
                MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month)).build().list();

        for (Iterator iterator = mis.iterator(); iterator.hasNext(); ) {
            MonthlyIncomeExpenditureSummary monthlyIncomeExpenditureSummary = (MonthlyIncomeExpenditureSummary) iterator.next();
            monthlyIncomeExpenditureSummary.setCustom_total_days(val);
            monthlyIncomeExpenditureSummary.setBack_up_mark(0);
        }

        monthlyIncomeExpenditureSummaryDao.updateInTx(mis);
        BackupDataUploader.backup(0, null, UserManager.getInstance().userInfo.jjbUid);
    }

    public float getPersonalLeaveRate(String month) {
        MonthlyIncomeExpenditureSummary mis = findMonthlyIncomeSummary(14, month);
        if (mis != null) {
            return mis.getIncome_exp_value();
        }
        // The default of 100 matches the value ensurePersonalLeave stores in a new personal leave
        // row.
        return 100;
    }

    public float getSickLeaveRate(String month) {
        MonthlyIncomeExpenditureSummary mis = findMonthlyIncomeSummary(15, month);
        if (mis != null) {
            return mis.getIncome_exp_value();
        }
        // The sick leave default is 0, because ensureSickLeave never sets Income_exp_value.
        return 0;
    }

    /**
     * Personal leave amount per hour, as a percentage of the base rate. With no row for the month,
     * the rate defaults to 100%. If getAutoGetBaseSalary is neither 0 nor 1, the base rate stays 0
     * and the result is 0.
     */
    public float getPersonalLeaveAmount(String month) {
        float leaveRate = 0;
        float leaveRate2 = 100;
        MonthlyIncomeExpenditureSummary mis = monthlyIncomeExpenditureSummaryDao.queryBuilder().limit(1).where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_expenditure_id.eq(14),
                MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month)).build().unique();
        if (mis != null) {
            leaveRate2 = mis.getIncome_exp_value();
        }
        int autoGetBaseSalary = getAutoGetBaseSalary(month);
        if (autoGetBaseSalary == 0) {
            leaveRate = (float) (getBaseSalary(month + "-01") / 21.75 / 8);
        } else if (autoGetBaseSalary == 1) {
            leaveRate = (float) (getBaseSalary2(month) / 21.75 / 8);
        }

        return (float) (leaveRate * leaveRate2 * 0.01);
    }

    /**
     * Sets Auto_get_days on every personal leave row of the month, which decides whether
     * loadDeductions uses minutes or stored days.
     */
    public void setPersonalAutoGetDays(String month, int days) {

        List<MonthlyIncomeExpenditureSummary> mis_custom_items = monthlyIncomeExpenditureSummaryDao.queryBuilder().where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_expenditure_id.eq(14),
                MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month)).build().list();

        for (Iterator iterator = mis_custom_items.iterator(); iterator.hasNext(); ) {
            MonthlyIncomeExpenditureSummary monthlyIncomeExpenditureSummary = (MonthlyIncomeExpenditureSummary) iterator.next();
            monthlyIncomeExpenditureSummary.setAuto_get_days(days);
            monthlyIncomeExpenditureSummary.setBack_up_mark(0);
        }

        monthlyIncomeExpenditureSummaryDao.updateInTx(mis_custom_items);
        BackupDataUploader.backup(0, null, UserManager.getInstance().userInfo.jjbUid);
    }

    /**
     * Same calculation as personal leave, but with no row the rate defaults to 0, so the result is
     * 0.
     */
    public float getSickLeaveAmount(String month) {
        float leaveRate = 0;
        float leaveRate2 = 0;
        MonthlyIncomeExpenditureSummary mis = monthlyIncomeExpenditureSummaryDao.queryBuilder().limit(1).where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_expenditure_id.eq(15),
                MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month)).build().unique();
        if (mis != null) {
            leaveRate2 = mis.getIncome_exp_value();
        }

        int autoGetBaseSalary = getAutoGetBaseSalary(month);
        if (autoGetBaseSalary == 0) {
            leaveRate = (float) (getBaseSalary(month + "-01") / 21.75 / 8);
        } else if (autoGetBaseSalary == 1) {
            leaveRate = (float) (getBaseSalary2(month) / 21.75 / 8);
        }

        return (float) (leaveRate2 * leaveRate * 0.01);

    }

    public void setSickAutoGetDays(String month, int days) {
        List<MonthlyIncomeExpenditureSummary> mis = monthlyIncomeExpenditureSummaryDao.queryBuilder().where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_expenditure_id.eq(15),
                MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month)).build().list();

        for (Iterator iterator = mis.iterator(); iterator.hasNext(); ) {
            MonthlyIncomeExpenditureSummary monthlyIncomeExpenditureSummary = (MonthlyIncomeExpenditureSummary) iterator.next();
            monthlyIncomeExpenditureSummary.setAuto_get_days(days);
            monthlyIncomeExpenditureSummary.setBack_up_mark(0);
        }
        monthlyIncomeExpenditureSummaryDao.updateInTx(mis);
        BackupDataUploader.backup(0, null, UserManager.getInstance().userInfo.jjbUid);
    }

    /**
     * Same update as the auto-days setters, but for any item, done in raw SQL on the database. A
     * failure only shows a toast, and the backup upload then does not run.
     */
    public void updateAutoGetDays(int incomeExpenditureId, int days, String month) {
        try {
            String sql = "update monthly_income_expenditure_summary set auto_get_days = ?,back_up_mark='0' where income_expenditure_id=? and month=?";
            daoSession.getDatabase().execSQL(sql, new String[]{days + "", incomeExpenditureId + "", month});
            BackupDataUploader.backup(0, null, UserManager.getInstance().userInfo.jjbUid);
        } catch (Exception e) {
            BaseApp.showToast(e.getMessage());
        }
    }

    /**
     * Writes an int day count into the float Custom_total_days field of every matching row for the
     * month.
     */
    public void setCustomTotalDays(int incomeExpenditureId, int days, String month) {

        List<MonthlyIncomeExpenditureSummary> mis_custom_items = monthlyIncomeExpenditureSummaryDao.queryBuilder().where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_expenditure_id.eq(incomeExpenditureId),
                MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month)).build().list();

        for (Iterator iterator = mis_custom_items.iterator(); iterator.hasNext(); ) {
            MonthlyIncomeExpenditureSummary monthlyIncomeExpenditureSummary = (MonthlyIncomeExpenditureSummary) iterator.next();
            monthlyIncomeExpenditureSummary.setCustom_total_days(days);
            monthlyIncomeExpenditureSummary.setBack_up_mark(0);
        }

        monthlyIncomeExpenditureSummaryDao.updateInTx(mis_custom_items);
        BackupDataUploader.backup(0, null, UserManager.getInstance().userInfo.jjbUid);
    }

    /**
     * Sets the stored value on every matching row of the month. For ids 14 and 15 this value acts
     * as the percentage rate.
     */
    public void setIncomeExpenditureValue(int incomeExpenditureId, float value, String month) {
        List<MonthlyIncomeExpenditureSummary> mis = monthlyIncomeExpenditureSummaryDao.queryBuilder().where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_expenditure_id.eq(incomeExpenditureId),
                MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month)).build().list();

        for (Iterator iterator = mis.iterator(); iterator.hasNext(); ) {
            MonthlyIncomeExpenditureSummary monthlyIncomeExpenditureSummary = (MonthlyIncomeExpenditureSummary) iterator.next();
            monthlyIncomeExpenditureSummary.setIncome_exp_value(value);
            monthlyIncomeExpenditureSummary.setBack_up_mark(0);
        }

        monthlyIncomeExpenditureSummaryDao.updateInTx(mis);
        BackupDataUploader.backup(0, null, UserManager.getInstance().userInfo.jjbUid);
    }

    /**
     * Lists every system deduction item, then the month's custom deduction items. An entry is
     * checked when a matching summary row for the month, of type 1 and not marked -1, exists.
     */
    public List<DedAdd> getDeductionItems(String month) {
        List<DedAdd> dedItems = new ArrayList<DedAdd>();
        List<SysIncomeExpenditureItem> dediItems = sysIncomeExpenditureItemDao.queryBuilder().where(SysIncomeExpenditureItemDao.Properties.IncomeExpenditureType.eq(1)).build().list();
        List<MonthlyIncomeExpenditureSummary> selectedDedItems = monthlyIncomeExpenditureSummaryDao.queryBuilder().where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_exp_type.eq(1), MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month), MonthlyIncomeExpenditureSummaryDao.Properties.Back_up_mark.notEq(-1)).build().list();

        if (dediItems != null && dediItems.size() > 0) {
            for (int i = 0; i < dediItems.size(); i++) {
                DedAdd dedItem = new DedAdd();
                dedItem.item = dediItems.get(i).getIncomeExpenditureId();
                dedItem.item_name = dediItems.get(i).getIncomeExpenditureDesc();
                dedItem.is_checked = 0;
                if (selectedDedItems != null && selectedDedItems.size() > 0) {
                    for (int j = 0; j < selectedDedItems.size(); j++) {
                        // This compares ids with ==. If the getters return boxed Integers, ==
                        // checks identity rather than value.
                        if (dediItems.get(i).getIncomeExpenditureId() == selectedDedItems.get(j).getIncome_expenditure_id()) {
                            dedItem.is_checked = 1;
                        }
                    }
                }
                dedItems.add(dedItem);
            }
        }

        // Custom items are added after the system items and are matched against the same selected
        // summaries.
        List<MonthIncomeExpenditureCustomItem> custom_dediItems = monthIncomeExpenditureCustomItemDao.queryBuilder().where(MonthIncomeExpenditureCustomItemDao.Properties.Income_expenditure_type.eq(1), MonthIncomeExpenditureCustomItemDao.Properties.Month.eq(month), MonthIncomeExpenditureCustomItemDao.Properties.Back_up_mark.notEq(-1)).build().list();

        if (custom_dediItems != null && custom_dediItems.size() > 0) {
            for (int i = 0; i < custom_dediItems.size(); i++) {
                DedAdd dedItem = new DedAdd();
                dedItem.item = custom_dediItems.get(i).getIncome_expenditure_id();
                dedItem.item_name = custom_dediItems.get(i).getIncome_expenditure_desc();
                dedItem.is_checked = 0;
                if (selectedDedItems != null && selectedDedItems.size() > 0) {
                    for (int j = 0; j < selectedDedItems.size(); j++) {
                        if (custom_dediItems.get(i).getIncome_expenditure_id() == selectedDedItems.get(j).getIncome_expenditure_id()) {
                            dedItem.is_checked = 1;
                        }
                    }
                }
                dedItems.add(dedItem);
            }
        }

        return dedItems;
    }
}
