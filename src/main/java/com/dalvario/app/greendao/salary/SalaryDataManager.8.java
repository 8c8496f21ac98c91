package com.dalvario.app.greendao.salary;

import com.dalvario.app.calender.model.CalItem;
import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.app.dbmanager.backup.BackupDataUploader;
import com.dalvario.app.dbmanager.backup.NumberUtils;
import com.dalvario.app.dbmanager.backup.WageBackupUploader;
import com.dalvario.app.gen.AppDaoSession;
import com.dalvario.app.gen.AttTypeDao;
import com.dalvario.app.gen.HourWageDao;
import com.dalvario.app.gen.MonthIncomeExpenditureCustomItemDao;
import com.dalvario.app.gen.MonthlyIncomeExpenditureSummaryDao;
import com.dalvario.app.gen.MonthlySalarySummaryDao;
import com.dalvario.app.gen.MonthlyStandardDao;
import com.dalvario.app.gen.OtDetialDao;
import com.dalvario.app.gen.OtEntityDao;
import com.dalvario.app.gen.SalarySettingRowDao;
import com.dalvario.app.gen.SysHolidayDao;
import com.dalvario.app.gen.SysIncomeExpenditureItemDao;
import com.dalvario.app.gen.WageDao;
import com.dalvario.app.gen.WorkingDayDao;
import com.dalvario.app.greendao.bean.comment.AttType;
import com.dalvario.app.greendao.bean.comment.MonthIncomeExpenditureCustomItem;
import com.dalvario.app.greendao.bean.comment.MonthlyIncomeExpenditureSummary;
import com.dalvario.app.greendao.bean.comment.MonthlySalarySummary;
import com.dalvario.app.greendao.bean.comment.OtDetial;
import com.dalvario.app.greendao.bean.comment.SalarySettingRow;
import com.dalvario.app.greendao.bean.comment.SysIncomeExpenditureItem;
import com.dalvario.app.greendao.bean.jjb.Wage;
import com.dalvario.app.greendao.bean.jjb.WorkingDay;
import com.dalvario.app.greendao.bean.zhgs.MonthlyStandard;
import com.dalvario.app.greendao.session.DaoManager;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.util.AppConstants;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.app.zhgs.WorkingHour.view.model.WorkingHourModel;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.ErrorReporter;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.PreferenceStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SalaryDataManager {
    private volatile static SalaryDataManager instance;
    public AppDaoSession daoSession;
    public HourWageDao hourWageDao;
    public MonthlySalarySummaryDao monthlySalarySummaryDao;
    public SalarySettingRowDao salarySettingRowDao;

    public OtDetialDao otDetialDao;
    public WageDao wageDao = null;
    public WorkingDayDao workingDayDao = null;
    public SysIncomeExpenditureItemDao sysIncomeExpenditureItemDao;
    public MonthIncomeExpenditureCustomItemDao monthIncomeExpenditureCustomItemDao;
    public MonthlyIncomeExpenditureSummaryDao monthlyIncomeExpenditureSummaryDao;
    public SysHolidayDao sysHolidayDao;
    public AttTypeDao attTypeDao;
    public OtEntityDao otEntityDao;
    public MonthlyStandardDao monthlyStandardDao;

    // Replaces the month at the given index with a copy of the previous month's salary summary,
    // income/expenditure entries and custom items.
    public void copyLastMonthSummary(int index) {
        String month = getDateRangeString(index).split("--")[0].substring(0, 7);
        String lastMonth = getDateRangeString(index - 1).split("--")[0].substring(0, 7);
        try {
            List<MonthlySalarySummary> summaries = monthlySalarySummaryDao.queryBuilder()
                    .where(MonthlySalarySummaryDao.Properties.Month.eq(month)).build().list();
            monthlySalarySummaryDao.deleteInTx(summaries);
            MonthlySalarySummary lastSummary = monthlySalarySummaryDao.queryBuilder().limit(1)
                    .where(MonthlySalarySummaryDao.Properties.Month.eq(lastMonth)).build().unique();
            MonthlySalarySummary summary = new MonthlySalarySummary();
            summary.setDays_off_hours(lastSummary.getDays_off_hours());
            summary.setAuto_get_ot_salary(lastSummary.getAuto_get_ot_salary());
            summary.setBase_salary(lastSummary.getBase_salary());
            summary.setDays_off_type(lastSummary.getDays_off_type());
            summary.setHoursing_fund_amount(lastSummary.getHoursing_fund_amount());
            summary.setHoursing_fund_type(lastSummary.getHoursing_fund_type());
            summary.setHoursing_fund_percent(lastSummary.getHoursing_fund_percent());
            summary.setSocial_insurance_type(lastSummary.getSocial_insurance_type());
            summary.setSocial_insurance_percent(lastSummary.getSocial_insurance_percent());
            summary.setSocial_insurance_amount(lastSummary.getSocial_insurance_amount());
            summary.setIncome_tax(lastSummary.getIncome_tax());
            summary.setAuto_get_income_tax(lastSummary.getAuto_get_income_tax());
            summary.setAuto_get_base_salary(lastSummary.getAuto_get_base_salary());
            summary.setOt_salary(lastSummary.getOt_salary());
            summary.setAuto_get_days_off_hours(lastSummary.getAuto_get_days_off_hours());
            summary.setBackup(0);
            summary.setMonth(month);
            summary.setUpdate_day(DateUtil2.getToday());
            monthlySalarySummaryDao.insert(summary);

            List<MonthlyIncomeExpenditureSummary> oldItems = monthlyIncomeExpenditureSummaryDao.queryBuilder()
                    .where(MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month)).build().list();
            monthlyIncomeExpenditureSummaryDao.deleteInTx(oldItems);
            List<MonthlyIncomeExpenditureSummary> lastItems = monthlyIncomeExpenditureSummaryDao.queryBuilder()
                    .where(MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(lastMonth),
                            MonthlyIncomeExpenditureSummaryDao.Properties.Back_up_mark.notEq(-1))
                    .build().list();
            if (lastItems != null && lastItems.size() > 0) {
                for (MonthlyIncomeExpenditureSummary lastItem : lastItems) {
                    MonthlyIncomeExpenditureSummary item = new MonthlyIncomeExpenditureSummary();
                    item.setIncome_exp_type(lastItem.getIncome_exp_type());
                    item.setIncome_exp_desc(lastItem.getIncome_exp_desc());
                    item.setIncome_exp_value(lastItem.getIncome_exp_value());
                    item.setNeed_days(lastItem.getNeed_days());
                    item.setIncome_expenditure_id(lastItem.getIncome_expenditure_id());
                    item.setAuto_get_days(lastItem.getAuto_get_days());
                    item.setCustom_total_days(lastItem.getCustom_total_days());
                    item.setIs_choosed(lastItem.getIs_choosed());
                    item.setMonth(month);
                    item.setBack_up_mark(0);
                    item.setUpdate_day(DateUtil2.getToday());
                    monthlyIncomeExpenditureSummaryDao.insert(item);
                }
            }

            List<MonthIncomeExpenditureCustomItem> lastCustomItems = monthIncomeExpenditureCustomItemDao.queryBuilder()
                    .where(MonthIncomeExpenditureCustomItemDao.Properties.Month.eq(lastMonth),
                            MonthIncomeExpenditureCustomItemDao.Properties.Back_up_mark.notEq(-1))
                    .build().list();
            if (lastCustomItems != null && lastCustomItems.size() > 0) {
                for (MonthIncomeExpenditureCustomItem lastCustomItem : lastCustomItems) {
                    MonthIncomeExpenditureCustomItem existing = monthIncomeExpenditureCustomItemDao.queryBuilder()
                            .limit(1)
                            .where(MonthIncomeExpenditureCustomItemDao.Properties.Month.eq(month),
                                    MonthIncomeExpenditureCustomItemDao.Properties.Income_expenditure_id
                                            .eq(lastCustomItem.getIncome_expenditure_id()))
                            .build().unique();
                    if (existing == null) {
                        MonthIncomeExpenditureCustomItem customItem = new MonthIncomeExpenditureCustomItem();
                        customItem.setBack_up_mark(0);
                        customItem.setIncome_expenditure_type(lastCustomItem.getIncome_expenditure_type());
                        customItem.setIncome_expenditure_id(lastCustomItem.getIncome_expenditure_id());
                        customItem.setIncome_expenditure_desc(lastCustomItem.getIncome_expenditure_desc());
                        customItem.setMonth(month);
                        customItem.setUpdate_day(DateUtil2.getToday());
                        customItem.setNeed_days(0);
                        customItem.setOldItem(lastCustomItem.getOldItem());
                        customItem.setCustom_total_days(lastCustomItem.getCustom_total_days());
                        monthIncomeExpenditureCustomItemDao.insert(customItem);
                    }
                }
            }
            BackupDataUploader.backup(0, null, UserManager.getInstance().userInfo.jjbUid);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
            e.printStackTrace();
        }
    }

    public void clearSalaryData(int type) {
        try {
            salarySettingRowDao.deleteAll();
            otDetialDao.deleteAll();
            monthIncomeExpenditureCustomItemDao.deleteAll();
            monthlyIncomeExpenditureSummaryDao.deleteAll();
            monthlySalarySummaryDao.deleteAll();
            workingDayDao.deleteAll();
            if (type == 0) {
                wageDao.deleteAll();
            } else if (type == 1) {
                daoSession.getMonthlyStandardDao().deleteAll();
            }
            PreferenceStore.getInstance().remove("DOWNWAGE");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveWorkingDay(String startDay, WorkingDay workingDay) {
        if (workingDay != null) {
            try {
                new WorkingDay();
                workingDay.backup = 0;
                workingDay.start_day = startDay;
                workingDay.guid = UUID.randomUUID().toString().replace("-", "");
                workingDay.setId(null);
                daoSession.getWorkingDayDao().insert(workingDay);
                BackupDataUploader.backup(0, null, UserManager.getInstance().userInfo.jjbUid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public WorkingDay getCurrentWorkingDay() {
        String today = DateUtil2.getToday();
        WorkingDay workingDay = daoSession.getWorkingDayDao().queryBuilder()
                .where(WorkingDayDao.Properties.Start_day.le(today))
                .orderDesc(WorkingDayDao.Properties.Id)
                .limit(1)
                .limit(1)
                .unique();
        return workingDay == null ? new WorkingDay(null, 1, 1, 1, 1, 1,
                0, 0, "1970-01-01", 1, UUID.randomUUID().toString().replace("-", "")) : workingDay;
    }

    public List<Wage> getYearWages(int year) {
        List<Wage> wages = new ArrayList<>();
        try {
            Wage wage;
            for (int i = 1; i < 13; i++) {
                wage = wageDao.queryBuilder()
                        .limit(1)
                        .where(WageDao.Properties.Month.eq(i),
                                WageDao.Properties.Deleted.notEq(1),
                                WageDao.Properties.Year.eq(year))
                        .build()
                        .unique();
                if (wage != null) {
                    wages.add(wage);
                } else {
                    wage = new Wage();
                    wage.setMonth(i);
                    wage.setYear(year);
                    wages.add(wage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wages;
    }

    public boolean saveWage(Wage w) {
        Wage wage = new Wage();
        wage.setCompanyname(w.getCompanyname());
        wage.setSalary(w.getSalary());
        wage.setReason(w.getReason());
        wage.setBackup(0);

        wage.setMonth(w.getMonth());
        wage.setDeleted(0);
        wage.setPicture(w.getPicture());
        wage.setLocalpath(w.getLocalpath());

        wage.setYear(w.getYear());
        wage.setRemark(w.getRemark());
        wage.setType(w.getType());
        try {
            Wage source = wageDao.queryBuilder().where(WageDao.Properties.Year.eq(w.getYear()), WageDao.Properties.Month.eq(w.getMonth()))
                    .limit(1).build().unique();
            if (source != null) {
                List<Wage> s = wageDao.queryBuilder().where(WageDao.Properties.Year.eq(w.getYear()),
                        WageDao.Properties.Month.eq(w.getMonth())).build().list();
                wageDao.deleteInTx(s);
                wageDao.insert(wage);
            } else {
                wageDao.insert(wage);
            }
            return true;
        } catch (Exception e) {

            return false;
        } finally {
            WageBackupUploader.getInstance().uploadWages();
        }
    }

    public List<Wage> getSortedWagesOfYear(int year) {

        List<Wage> wages = null;
        try {
            wages = wageDao.queryBuilder()
                    .where(WageDao.Properties.Year.eq(year),
                            WageDao.Properties.Deleted.notEq(1))
                    .build()
                    .list();
        } catch (Exception e) {
        }
        if (wages != null && wages.size() > 0) {
            // Latest month first
            Collections.sort(wages, new Comparator() {
                @Override
                public int compare(Object o, Object o2) {
                    return compareWages((Wage) o, (Wage) o2);
                }

                public int compareWages(Wage wage, Wage wage2) {
                    return new Integer(wage2.getMonth()).compareTo(new Integer(wage.getMonth()));
                }
            });
        }
        return wages;
    }

    public String getLatestCompanyName() {
        List<Wage> wages = wageDao.queryBuilder().where(WageDao.Properties.Deleted.notEq(1)).build().list();
        Wage latest = null;
        if (wages != null && wages.size() > 0)
            for (int i = wages.size() - 1; i >= 0; i--) {
                if (wages.get(i) != null && !TextUtil.isEmpty(wages.get(i).getCompanyname())) {
                    latest = wages.get(i);
                    break;
                }
            }
        return latest == null ? null : latest.getCompanyname();

    }

    public void deleteWage(Wage wage) {
        try {
            List<Wage> wages = wageDao.queryBuilder().where(
                    WageDao.Properties.Year.eq(wage.getYear()),
                    WageDao.Properties.Month.eq(wage.getMonth())).build().list();

            for (Wage w : wages) {
                w.setDeleted(1);
            }
            wageDao.updateInTx(wages);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            WageBackupUploader.getInstance().uploadWages();
        }
    }

    public static String encodeSettingKey(SalarySettingRow salarySettingRow) {
        if (salarySettingRow != null) {
            String key = UserManager.getInstance().userInfo.id +
                    salarySettingRow.getBase_salary() +
                    salarySettingRow.getHour_salary() +
                    salarySettingRow.getWeekday() +
                    salarySettingRow.getWeekend() +
                    salarySettingRow.getHoliday() +
                    salarySettingRow.getActive_date() +
                    salarySettingRow.getCreate_date();
            return TextUtil.isEmpty(key) ? "" : CacheKeyUtil.encode(key);
        } else
            return "";
    }

    public Map<Integer, CalItem> getCalItemsBetween(String firstCalDate, String lastCalDate) {
        Map<Integer, CalItem> otCalendarModelMap = new HashMap<>();
        List<OtDetial> listOt = otDetialDao.queryBuilder().where(
                OtDetialDao.Properties.Ot_date.between(firstCalDate, lastCalDate),
                OtDetialDao.Properties.Back_up_mark.notEq(-1)
        ).list();
        listOt = distinctOtByDate(listOt);
        if (listOt != null && listOt.size() > 0) {
            for (OtDetial ot : listOt) {
                String day = DateUtils.formatDayOfMonth(ot.getOt_date());
                // Items whose day cannot be parsed are put under key 100
                int pos = 100;
                CalItem model = new CalItem();
                if (NumberUtils.isDigitsOnly(day)) {
                    pos = Integer.parseInt(day);
                    model.date = ot.getOt_date();
                    model.day = pos;
                    model.otTime = ot.getOtHour();
                    model.VaTime = ot.getLeaveHour();
                    model.shift = ot.getShift();
                    model.multiselect = false;
                    model.type = ot.getOt_type_code();
                    model.remark = !TextUtil.isEmpty(ot.getOt_remark()) || !TextUtil.isEmpty(ot.getLeave_remark());
                }
                otCalendarModelMap.put(pos, model);
            }
        }
        return otCalendarModelMap;
    }

    public void initDefaultData(int type) {


        initSysIncomeItems();
        initAttTypes();
        if (type == 0)
            initWorkingDay();
        else if (type == 1) {
            saveMonthlyStandard(2014, AppConstants.MONTHLY_STANDARD_2014);
            saveMonthlyStandard(2015, AppConstants.MONTHLY_STANDARD_2015);
            saveMonthlyStandard(2016, AppConstants.MONTHLY_STANDARD_2016);
            saveMonthlyStandard(2017, AppConstants.MONTHLY_STANDARD_2017);
            saveMonthlyStandard(2018, AppConstants.MONTHLY_STANDARD_2018);
            saveMonthlyStandard(2019, AppConstants.MONTHLY_STANDARD_2019);
        }
    }

    private void initSysIncomeItems() {
        if (sysIncomeExpenditureItemDao != null
                && sysIncomeExpenditureItemDao.queryBuilder().count() != 20) {
            sysIncomeExpenditureItemDao.deleteAll();
            SysIncomeExpenditureItem item;
            try {
                for (int i = 0; i < AppConstants.INCOME_ITEMS.length; i++) {
                    item = new SysIncomeExpenditureItem();
                    item.setIncomeExpenditureDesc(AppConstants.INCOME_ITEMS[i]);
                    item.setIncomeExpenditureType(0);
                    item.setNeedDays(1);
                    if (i > 2) {
                        item.setIncomeExpenditureId(i);
                    } else {
                        item.setIncomeExpenditureId(i + 1);
                    }
                    if (AppConstants.INCOME_ITEMS[i].equals("早班补贴")) {
                        item.setIncomeExpenditureId(2298);
                    }
                    sysIncomeExpenditureItemDao.insert(item);
                }

                for (int i = 0; i < AppConstants.EXPENDITURE_ITEMS.length; i++) {
                    item = new SysIncomeExpenditureItem();
                    item.setIncomeExpenditureDesc(AppConstants.EXPENDITURE_ITEMS[i]);
                    item.setIncomeExpenditureType(1);
                    item.setNeedDays(0);
                    item.setIncomeExpenditureId(AppConstants.INCOME_ITEMS.length + i);
                    sysIncomeExpenditureItemDao.insert(item);
                }

            } catch (Exception e) {
                BaseApp.showToast(e.getMessage());
            }

        }
    }

    private void initAttTypes() {
        if (attTypeDao.count() != 5) {
            attTypeDao.deleteAll();
            List<AttType> items = new ArrayList<>();
            items.add(new AttType(null, "1", "带薪休假", ""));
            items.add(new AttType(null, "2", "事假", ""));
            items.add(new AttType(null, "3", "病假", ""));
            items.add(new AttType(null, "4", "调休", ""));
            items.add(new AttType(null, "5", "其他", ""));
            attTypeDao.insertInTx(items);
        }
    }

    private void initWorkingDay() {
        WorkingDay wd = workingDayDao.queryBuilder().limit(1).build().unique();
        if (wd == null) {
            wd = new WorkingDay(null, 1, 1, 1, 1, 1,
                    0, 0, "1970-01-01", 1, UUID.randomUUID().toString().replace("-", ""));
            workingDayDao.insert(wd);
        }
    }

    public void saveMonthlyStandard(int year, float[] number) {
        try {
            if (DaoManager.getInstance().getZhgsSession().getMonthlyStandardDao().queryBuilder().where(
                    MonthlyStandardDao.Properties.Year.eq(year)).count() == 0) {
                monthlyStandardDao.deleteInTx(
                        monthlyStandardDao.queryBuilder().where(MonthlyStandardDao.Properties.Year.eq(year))
                                .build().list()
                );
                monthlyStandardDao.insert(new MonthlyStandard(null, year, number[0], number[1], number[2], number[3],
                        number[4], number[5], number[6], number[7], number[8], number[9], number[10], number[11], 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(e);
        }
    }

    public List<WorkingHourModel> getWorkingHourModels(int year) {
        List<WorkingHourModel> workingHourModels = new ArrayList<>();
        try {
            MonthlyStandard standard = monthlyStandardDao.queryBuilder().limit(1)
                    .where(MonthlyStandardDao.Properties.Year.eq(year))
                    .orderDesc(MonthlyStandardDao.Properties.Id)
                    .build().unique();
            // Stored values are minutes; shown as hours
            if (standard != null) {
                workingHourModels.add(new WorkingHourModel("一月", standard.getJanuary() / 60.0F));
                workingHourModels.add(new WorkingHourModel("二月", standard.getFebruary() / 60.0F));
                workingHourModels.add(new WorkingHourModel("三月", standard.getMarch() / 60.0F));
                workingHourModels.add(new WorkingHourModel("四月", standard.getApril() / 60.0F));
                workingHourModels.add(new WorkingHourModel("五月", standard.getMay() / 60.0F));
                workingHourModels.add(new WorkingHourModel("六月", standard.getJune() / 60.0F));
                workingHourModels.add(new WorkingHourModel("七月", standard.getJuly() / 60.0F));
                workingHourModels.add(new WorkingHourModel("八月", standard.getAugust() / 60.0F));
                workingHourModels.add(new WorkingHourModel("九月", standard.getSeptember() / 60.0F));
                workingHourModels.add(new WorkingHourModel("十月", standard.getOctober() / 60.0F));
                workingHourModels.add(new WorkingHourModel("十一月", standard.getNovember() / 60.0F));
                workingHourModels.add(new WorkingHourModel("十二月", standard.getDecember() / 60.0F));
            } else {
                workingHourModels.add(new WorkingHourModel("一月", 0.0F));
                workingHourModels.add(new WorkingHourModel("二月", 0.0F));
                workingHourModels.add(new WorkingHourModel("三月", 0.0F));
                workingHourModels.add(new WorkingHourModel("四月", 0.0F));
                workingHourModels.add(new WorkingHourModel("五月", 0.0F));
                workingHourModels.add(new WorkingHourModel("六月", 0.0F));
                workingHourModels.add(new WorkingHourModel("七月", 0.0F));
                workingHourModels.add(new WorkingHourModel("八月", 0.0F));
                workingHourModels.add(new WorkingHourModel("九月", 0.0F));
                workingHourModels.add(new WorkingHourModel("十月", 0.0F));
                workingHourModels.add(new WorkingHourModel("十一月", 0.0F));
                workingHourModels.add(new WorkingHourModel("十二月", 0.0F));
            }
        } catch (Exception e) {
            e.printStackTrace();
            workingHourModels.add(new WorkingHourModel("一月", 0.0F));
            workingHourModels.add(new WorkingHourModel("二月", 0.0F));
            workingHourModels.add(new WorkingHourModel("三月", 0.0F));
            workingHourModels.add(new WorkingHourModel("四月", 0.0F));
            workingHourModels.add(new WorkingHourModel("五月", 0.0F));
            workingHourModels.add(new WorkingHourModel("六月", 0.0F));
            workingHourModels.add(new WorkingHourModel("七月", 0.0F));
            workingHourModels.add(new WorkingHourModel("八月", 0.0F));
            workingHourModels.add(new WorkingHourModel("九月", 0.0F));
            workingHourModels.add(new WorkingHourModel("十月", 0.0F));
            workingHourModels.add(new WorkingHourModel("十一月", 0.0F));
            workingHourModels.add(new WorkingHourModel("十二月", 0.0F));
        }
        return workingHourModels;
    }
}
