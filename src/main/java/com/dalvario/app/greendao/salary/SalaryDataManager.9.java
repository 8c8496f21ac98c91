package com.dalvario.app.greendao.salary;

import android.database.SQLException;
import android.os.Handler;
import android.os.Message;
import com.dalvario.app.gen.AppDaoSession;
import com.dalvario.app.gen.AttendanceCycleDao;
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
import com.dalvario.app.greendao.bean.comment.AttendanceCycle;
import com.dalvario.app.greendao.bean.comment.MonthIncomeExpenditureCustomItem;
import com.dalvario.app.greendao.bean.comment.MonthlyIncomeExpenditureSummary;
import com.dalvario.app.greendao.bean.comment.MonthlySalarySummary;
import com.dalvario.app.greendao.bean.comment.OtDetial;
import com.dalvario.app.greendao.bean.comment.SalarySettingRow;
import com.dalvario.app.greendao.bean.comment.SysIncomeExpenditureItem;
import com.dalvario.app.greendao.bean.jjb.Wage;
import com.dalvario.app.greendao.bean.jjb.WorkingDay;
import com.dalvario.app.greendao.bean.zhgs.MonthlyStandard;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.util.FileUtils;
import com.dalvario.dgq.util.PreferenceStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 工资相关表的数据库操作
 */
public class SalaryDataManager {

    public SalarySettingRowDao salarySettingRowDao;

    public MonthlySalarySummaryDao monthlySalarySummaryDao;

    public AppDaoSession daoSession;

    public HourWageDao hourWageDao;
    public OtEntityDao otEntityDao;
    public WageDao wageDao = null;

    public WorkingDayDao workingDayDao = null;

    /**
     * 月度收支统计表
     */
    public MonthlyIncomeExpenditureSummaryDao monthlyIncomeExpenditureSummaryDao;

    /**
     * 当月自定义收支项
     */
    public MonthIncomeExpenditureCustomItemDao monthIncomeExpenditureCustomItemDao;
    /**
     * 系统收支项
     */
    public SysIncomeExpenditureItemDao sysIncomeExpenditureItemDao;

    public MonthlyStandardDao monthlyStandardDao;
    /**
     * 加班详情
     */
    public OtDetialDao otDetialDao;
    /**
     * 节假日
     */
    public SysHolidayDao sysHolidayDao;

    private static volatile SalaryDataManager instance;

    private static AppDaoSession defaultSession;

    private static AppDaoSession secondarySession;

    /**
     * Clears salary data in both account books. Book 0 is reseeded with one default working day
     * dated 1970-01-01 and a fresh 32-character hex id. The two deleteAll calls run against
     * whichever session selectSession(1) left active. The current book is selected again on both
     * the success path and the failure path.
     */
    public void resetLocalData() {
        try {
            selectSession(0).clearSalaryData(0);
            WorkingDay workingDay = new WorkingDay(null, 1, 1, 1, 1, 1,
                    0, 0, "1970-01-01", 1, UUID.randomUUID().toString().replace("-", ""));
            workingDayDao.insert(workingDay);

            selectSession(1).clearSalaryData(1);

            monthlyStandardDao.deleteAll();
            otEntityDao.deleteAll();
            //切回当前账本
            selectSession(BaseApp.account_book);
        } catch (Exception e) {
            e.printStackTrace();
            //切回当前账本
            selectSession(BaseApp.account_book);
        }
    }

    /**
     * 修改总工资的值
     */
    public void updateAllSalary(int type, String allSalary, String month) {
        // Only types 0 and 1 update anything; other types are ignored. The row is written, with
        // backup reset to 0, only when the value actually changed. allSalary must not be null, or
        // equals throws inside the try and the exception is only printed.
        switch (type) {
            case 0:
            case 1:
                try {
                    MonthlySalarySummary monthlySalarySummary = findMonthlySummary(month);
                    if (monthlySalarySummary != null)
                        if (!allSalary.equals(monthlySalarySummary.getAllSalary())) {
                            monthlySalarySummary.setAllSalary(allSalary);
                            monthlySalarySummary.setBackup(0);
                            monthlySalarySummaryDao.update(monthlySalarySummary);
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Returns 0 when the overtime DAO has not been set, instead of throwing.
     */
    public long countOtDetails() {
        if (otDetialDao != null) {
            return otDetialDao.queryBuilder().count();
        } else
            return 0L;
    }

    /**
     * 按生效日期查询一条工资设置，查不到则用默认的倍率
     */
    public SalarySettingRow findSalarySettingRow(String monthDayWorkStartTime) {
        // Takes the highest id among settings already active on the given date. If there is none,
        // it falls back to today. If there is still none, it returns an unsaved default with rates
        // 1.5 for weekdays, 2 for weekends and 3 for holidays.
        QueryBuilder<SalarySettingRow> builder = salarySettingRowDao.queryBuilder();
        //先按传入的日期查询
        SalarySettingRow salarySettingRow = builder
                .where(SalarySettingRowDao.Properties.Active_date
                        .le(monthDayWorkStartTime))
                .orderDesc(SalarySettingRowDao.Properties.Id)
                .limit(1).unique();
        if (salarySettingRow == null) {
            //再按当前日期查询
            salarySettingRow = salarySettingRowDao.queryBuilder()
                    .where(SalarySettingRowDao.Properties.Active_date
                            .le(DateUtil2.getCurrentDate()))
                    .orderDesc(SalarySettingRowDao.Properties.Id)
                    .limit(1).unique();
        }
        //为空默认一份
        if (salarySettingRow == null) {
            salarySettingRow = new SalarySettingRow();
            salarySettingRow.setActive_date("1970-01-01");
            salarySettingRow.setCreate_date("1970-01-01");
            salarySettingRow.setWeekday(1.5f);
            salarySettingRow.setWeekend(2f);
            salarySettingRow.setHoliday(3f);
        }
        return salarySettingRow;
    }

    /**
     * 按加班日期去重，同一天只保留第一条
     */
    public List<OtDetial> distinctOtByDate(List<OtDetial> otDetails) {
        // The first entry for each date wins, and input order is kept. Null entries and entries
        // with an empty date are dropped, and null or empty input gives an empty list.
        List<OtDetial> distintOtDetialList = new ArrayList<>();
        HashMap<String, OtDetial> ot_dates = new HashMap<>();
        if (otDetails != null && otDetails.size() > 0) {
            for (OtDetial otDetial : otDetails) {
                if (otDetial == null)
                    continue;
                String ot_date = otDetial.getOt_date();
                if (!TextUtil.isEmpty(ot_date)) {
                    //如果已经有这个日期,跳过
                    OtDetial findOtDetail = ot_dates.get(ot_date);
                    if (findOtDetail == null) {
                        ot_dates.put(ot_date, otDetial);
                        distintOtDetialList.add(otDetial);
                    }
                }
            }
            ot_dates.clear();
        }
        return distintOtDetialList;
    }

    /**
     * 未备份的加班个数
     */
    public long countPendingOt() {
        return countOtByStatus(0);
    }

    /**
     * 备份标记为2的加班个数
     */
    public long countConfirmedOt() {
        return countOtByStatus(2);
    }

    /**
     * Returns 0 when the overtime DAO has not been set.
     */
    public long countOtByStatus(int status) {
        if (otDetialDao != null) {
            long count;
            QueryBuilder<OtDetial> sqlBuilder = otDetialDao.queryBuilder();
            sqlBuilder.where(OtDetialDao.Properties.Backup.eq(status));
            count = sqlBuilder.count();
            sqlBuilder = null;
            return count;
        } else {
            return 0L;
        }
    }

    /**
     * 确保系统收支项中有早班补贴
     */
    public void ensureEarlyShiftSubsidyItem() {
        try {// 早班补贴
            SysIncomeExpenditureItemDao sysIncomeExpenditureItemDao = daoSession.getSysIncomeExpenditureItemDao();
            // A system item with income/expenditure id 2298 is inserted only when none exists, so
            // repeated calls add no duplicates. Failures are shown as a toast and not rethrown.
            long count16 = sysIncomeExpenditureItemDao.queryBuilder()
                    .where(SysIncomeExpenditureItemDao.Properties.IncomeExpenditureId.eq(2298)).count();
            if (count16 == 0) {
                //说明不存在
                SysIncomeExpenditureItem sysIncomeExpenditureItem = new SysIncomeExpenditureItem();
                sysIncomeExpenditureItem.setIncomeExpenditureDesc("早班补贴");
                sysIncomeExpenditureItem.setIncomeExpenditureType(0);
                sysIncomeExpenditureItem.setNeedDays(1);
                sysIncomeExpenditureItem.setIncomeExpenditureId(2298);
                sysIncomeExpenditureItemDao.insert(sysIncomeExpenditureItem);
            }
        } catch (Exception e) {
            BaseApp.showToast(e.getMessage());
        }
    }


    /**
     * 根据月份查询
     *
     * @param monthStr “2014-12”
     * @return MonthlySalarySummary
     */
    public MonthlySalarySummary findMonthlySummary(String monthStr) {
        MonthlySalarySummary monthlySalarySummary = daoSession.getMonthlySalarySummaryDao().queryBuilder().where(MonthlySalarySummaryDao.Properties.Month.eq(monthStr))
                .limit(1).unique();
        return monthlySalarySummary;
    }

    public MonthlyIncomeExpenditureSummary findMonthlyIncomeSummary(int incomeExpenditureId, String month) {
        return monthlyIncomeExpenditureSummaryDao.queryBuilder()
                .where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_expenditure_id.eq(incomeExpenditureId),
                        MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month))
                .limit(1).unique();
    }

    /**
     * 按收支项名称和月份查询
     */
    public MonthlyIncomeExpenditureSummary findIncomeSummaryByDesc(String IncomeExpenditureDesc, String month) {
        MonthlyIncomeExpenditureSummary monthlyIncomeExpenditureSummary = monthlyIncomeExpenditureSummaryDao.queryBuilder()
                .where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_exp_desc.eq(IncomeExpenditureDesc), MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month))
                .limit(1).unique();
        return monthlyIncomeExpenditureSummary;
    }

    /**
     * 按收支项id和月份修改收支值和备份标记
     */
    public void updateIncomeSummaryValue(int incomeExpenditureId, int backUpMark, String month, float value) {
        // Every matching row is updated, not just the first, and all of them are saved in one
        // transaction.
        List<MonthlyIncomeExpenditureSummary> summaryList = monthlyIncomeExpenditureSummaryDao.queryBuilder()
                .where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_expenditure_id.eq(incomeExpenditureId),
                        MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month))
                .build().list();
        for (MonthlyIncomeExpenditureSummary summary : summaryList) {
            summary.setIncome_exp_value(value);
            summary.setBack_up_mark(backUpMark);
        }
        monthlyIncomeExpenditureSummaryDao.updateInTx(summaryList);
    }

    /**
     * 修改当月是否自动获取基本工资或加班工资
     */
    public void updateAutoGetSalary(String month, int value, boolean baseSalary) {
        // Setting backup to 0 queues the changed summaries for the next backup.
        List<MonthlySalarySummary> summaryList = monthlySalarySummaryDao.queryBuilder()
                .where(MonthlySalarySummaryDao.Properties.Month.eq(month))
                .build().list();
        for (MonthlySalarySummary summary : summaryList) {
            if (baseSalary) {
                summary.setAuto_get_base_salary(value);
            } else {
                summary.setAuto_get_ot_salary(value);
            }
            summary.setBackup(0);
        }
        monthlySalarySummaryDao.updateInTx(summaryList);
    }

    /**
     * 查询当月加班工资，没有则为0
     */
    public float getOtSalary(String month) {
        // Returns 0 when the month has no summary row.
        MonthlySalarySummary summary = monthlySalarySummaryDao.queryBuilder().limit(1)
                .where(MonthlySalarySummaryDao.Properties.Month.eq(month)).build().unique();
        if (summary != null) {
            return summary.getOt_salary();
        }
        return 0.0F;
    }

    /**
     * 修改当月社保，isAmount为true时按金额，否则按比例
     */
    public void updateSocialInsurance(float value, int type, String month, boolean isAmount) {
        List<MonthlySalarySummary> summaryList = monthlySalarySummaryDao.queryBuilder()
                .where(MonthlySalarySummaryDao.Properties.Month.eq(month))
                .build().list();
        // The type and backup flag are always written. Only the amount or the percent field
        // changes, and the other one keeps its old value.
        for (MonthlySalarySummary summary : summaryList) {
            summary.setBackup(0);
            summary.setSocial_insurance_type(type);
            if (isAmount) {
                summary.setSocial_insurance_amount(value);
                continue;
            }
            summary.setSocial_insurance_percent(value);
        }
        monthlySalarySummaryDao.updateInTx(summaryList);
    }

    /**
     * 修改当月公积金，isAmount为true时按金额，否则按比例
     */
    public void updateHousingFund(float value, int type, String month, boolean isAmount) {
        List<MonthlySalarySummary> summaryList = monthlySalarySummaryDao.queryBuilder()
                .where(MonthlySalarySummaryDao.Properties.Month.eq(month))
                .build().list();
        // Works the same way as the social insurance update: the type is always written, and only
        // the amount or the percent field is set.
        for (MonthlySalarySummary summary : summaryList) {
            summary.setBackup(0);
            summary.setHoursing_fund_type(type);
            if (isAmount) {
                summary.setHoursing_fund_amount(value);
                continue;
            }
            summary.setHoursing_fund_percent(value);
        }
        monthlySalarySummaryDao.updateInTx(summaryList);
    }

    /**
     * 插入到收支统计表中
     */
    public void insertIncomeSummary(MonthlyIncomeExpenditureSummary summary) {
        monthlyIncomeExpenditureSummaryDao.insertInTx(summary);
    }

    /**
     * 添加到自定义项目表
     */
    public void insertCustomItem(MonthIncomeExpenditureCustomItem item) {
        daoSession.getMonthIncomeExpenditureCustomItemDao().insert(item);
    }

    /**
     * 根据名字标记自定义项目为删除
     */
    public void markCustomItemDeleted(String desc) {
        // Marks the row -1 instead of deleting it, so the deletion can be backed up first. This
        // covers rows in every month with that description.
        daoSession.getDatabase().execSQL(
                "UPDATE month_income_expenditure_custom_item set back_up_mark='-1' where income_expenditure_desc=?",
                new String[]{desc});
    }

    /**
     * 根据名字标记当前月的统计表项目为删除
     */
    public void markIncomeSummaryDeleted(String desc, String month) {
        daoSession.getDatabase().execSQL(
                "UPDATE monthly_income_expenditure_summary set back_up_mark='-1' where income_exp_desc=? and month=? ",
                new String[]{desc, month});
    }

    /**
     * 保存或替换上班设置
     */
    public void saveWorkingDay(WorkingDay workingDay) {
        workingDayDao.insertOrReplace(workingDay);
    }


    /*--------------------------------------------导入导出-----------------------------------------------*/

    /**
     * 删除数据库缓存文件
     */
    public static void clearCacheDirectories() {
        // Each file is deleted under the pulldata directory. The first failure is printed and
        // stops the remaining deletions.
        try {
            FileUtils.deleteFile(FileUtils.getPulldataDirPath(BaseApp.getAppContext()) + "/axxsgsql");
            FileUtils.deleteFile(FileUtils.getPulldataDirPath(BaseApp.getAppContext()) + "/axjjbsql");
            FileUtils.deleteFile(FileUtils.getPulldataDirPath(BaseApp.getAppContext()) + "/axzhgssql");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计当月同名的自定义收支项和系统收支项个数
     */
    public long countCustomItems(String desc, String month) {
        // Custom items marked -1 are excluded. System items are matched by description alone, with
        // no month filter. A result above 0 means the name is already used.
        return monthIncomeExpenditureCustomItemDao.queryBuilder()
                .where(MonthIncomeExpenditureCustomItemDao.Properties.Income_expenditure_desc.eq(desc),
                        MonthIncomeExpenditureCustomItemDao.Properties.Month.eq(month),
                        MonthIncomeExpenditureCustomItemDao.Properties.Back_up_mark.notEq(-1))
                .count() + sysIncomeExpenditureItemDao.queryBuilder().where(SysIncomeExpenditureItemDao.Properties.IncomeExpenditureDesc.eq(desc)).count();
    }

    /**
     * 收集各表中待备份的数据
     */
    public HashMap<String, Object> collectBackupData(int accountType) {
        // Keys are added only when their query returned rows, so an empty map means nothing is
        // pending. Any exception is swallowed, and the partly filled map is returned.
        HashMap<String, Object> allMap = new HashMap<>();
        try {
            //未备份的考勤周期开始日
            AttendanceCycle attendanceCycle = daoSession.getAttendanceCycleDao().queryBuilder()
                    .where(AttendanceCycleDao.Properties.Backup.eq(0)).limit(1).unique();
            if (attendanceCycle != null)
                allMap.put("m_start_day", attendanceCycle.getMStartDay());
            //未备份的工资设置
            List<SalarySettingRow> salary_setting_list = daoSession.getSalarySettingRowDao().queryBuilder()
                    .where(SalarySettingRowDao.Properties.Backup.eq(0), SalarySettingRowDao.Properties.Weekday.gt(0))
                    .list();
            if (salary_setting_list != null && salary_setting_list.size() > 0)
                allMap.put("salary_setting_list", salary_setting_list);
            //未备份或已标记删除的加班详情
            QueryBuilder<OtDetial> otQueryBuilder = daoSession.getOtDetialDao().queryBuilder();
            // Rows with -1 are logically deleted. They are collected so the upload carries the
            // deletion and restoreBackupData can then remove them.
            List<OtDetial> ot_detail = otQueryBuilder
                    .where(otQueryBuilder.or(OtDetialDao.Properties.Backup.eq(0),
                            OtDetialDao.Properties.Backup.eq(-1)))
                    .list();
            if (ot_detail != null && ot_detail.size() > 0)
                allMap.put("ot_detail", ot_detail);
            //未备份的月工资汇总
            List<MonthlySalarySummary> month_salary_summary = daoSession.getMonthlySalarySummaryDao().queryBuilder()
                    .where(MonthlySalarySummaryDao.Properties.Backup.eq(0))
                    .list();
            if (month_salary_summary != null && month_salary_summary.size() > 0)
                allMap.put("month_salary_summary", month_salary_summary);
            //收支项目
            QueryBuilder<MonthlyIncomeExpenditureSummary> incomeSumQueryBuilder = daoSession.getMonthlyIncomeExpenditureSummaryDao().queryBuilder();
            List<MonthlyIncomeExpenditureSummary> month_salary_user_item = incomeSumQueryBuilder
                    .where(incomeSumQueryBuilder
                            .or(MonthlyIncomeExpenditureSummaryDao.Properties.Back_up_mark.eq(0),
                                    MonthlyIncomeExpenditureSummaryDao.Properties.Back_up_mark.eq(-1)))
                    .list();
            if (month_salary_user_item != null && month_salary_user_item.size() > 0)
                allMap.put("month_salary_user_item", month_salary_user_item);
            //自定义项目
            List<MonthIncomeExpenditureCustomItem> month_salary_custom = daoSession.getMonthIncomeExpenditureCustomItemDao().queryBuilder()
                    .where(MonthIncomeExpenditureCustomItemDao.Properties.Back_up_mark.eq(0))
                    .list();
            if (month_salary_custom != null && month_salary_custom.size() > 0)
                allMap.put("month_salary_custom", month_salary_custom);
            //区分不同计薪方式的备份
            if (accountType == 0) {
                List<WorkingDay> workday_setting = daoSession.getWorkingDayDao().queryBuilder()
                        .where(WorkingDayDao.Properties.Backup.eq(0))
                        .list();
                if (workday_setting != null && workday_setting.size() > 0)
                    allMap.put("workday_setting", workday_setting);
            } else if (accountType == 1) {
                List<MonthlyStandard> monthlyStandard = daoSession.getMonthlyStandardDao().queryBuilder()
                        .where(MonthlyStandardDao.Properties.Backup.eq(0)).list();
                if (monthlyStandard != null && monthlyStandard.size() > 0)
                    allMap.put("monthly_standard", monthlyStandard);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allMap;

    }

    /**
     * Marks the rows collected by collectBackupData as uploaded, all inside one transaction. Rows
     * flagged -1 are deleted outright and the others get backup 1, or 2 for overtime when the
     * backup setting defers them. A null map commits an empty transaction and returns. An
     * SQLException rolls everything back and sends message 1040 to the handler when one is given.
     */
    public void restoreBackupData(int accountType, int hasPullDatList, Handler mHandler, HashMap<String, Object> dates) {
        try {
            Database db = daoSession.getDatabase();
            db.beginTransaction();
            try {
                if (dates == null) {
                    db.setTransactionSuccessful();
                    return;
                }
                //相当于把当前标记为已备份
                Object m_start_day = dates.get("m_start_day");
                if (m_start_day != null) {
                    db.execSQL("UPDATE attendance_cycle set backup = 1 where m_start_day=?", new String[]{(String) m_start_day});
                }

                // The unchecked casts rely on the map having been built by collectBackupData under
                // these same keys. A value of another type throws ClassCastException, which
                // neither catch clause handles.
                List<SalarySettingRow> salarySettingRowList = (List<SalarySettingRow>) dates.get("salary_setting_list");
                if (salarySettingRowList != null) {
                    for (SalarySettingRow SalarySettingRow : salarySettingRowList) {
                        SalarySettingRow.setBackup(1);
                    }
                    salarySettingRowDao.updateInTx(salarySettingRowList);
                }

                //对加班详情单独处理
                int backupStatus = PreferenceStore.getInstance().get("backupStatus", 2);
                if (backupStatus == 2) {
                    List<OtDetial> otDetail = (List<OtDetial>) dates.get("ot_detail");
                    if (otDetail != null) {
                        for (OtDetial otDetial : otDetail) {
                            //被逻辑删除的数据，直接删除
                            if (otDetial.getBackup() == -1) {
                                otDetialDao.delete(otDetial);
                            } else {
                                otDetial.setBackup(1);
                                otDetialDao.updateInTx(otDetial);
                            }
                        }
                    }

                    if (hasPullDatList > 0 && BaseApp.isLogin()) {
                        BaseApp.showToast(hasPullDatList + "条数据备份成功");
                    }

                } else if (backupStatus == 1 && DensityUtil.isWifiConnected(BaseApp.getAppContext())) {  //1：wifi备份，当前网络是wifi时标记为已备份
                    List<OtDetial> otDetail = (List<OtDetial>) dates.get("ot_detail");
                    if (otDetail != null) {
                        for (OtDetial otDetial : otDetail) {
                            if (otDetial.getBackup() == -1) {
                                otDetialDao.delete(otDetial);
                            } else {
                                otDetial.setBackup(1);
                                otDetialDao.updateInTx(otDetial);
                            }
                        }
                    }

                    if (hasPullDatList > 0 && BaseApp.isLogin()) {
                        BaseApp.showToast(hasPullDatList + "条数据备份成功");
                    }

                } else {   //其他情况标记为2

                    List<OtDetial> otDetail = (List<OtDetial>) dates.get("ot_detail");
                    if (otDetail != null) {
                        for (OtDetial otDetial : otDetail) {
                            //如果该字段数据是-1那么需要直接删除表中的数据
                            if (otDetial.getBackup() == -1) {
                                otDetialDao.delete(otDetial);
                            } else {
                                otDetial.setBackup(2);
                                otDetialDao.updateInTx(otDetial);
                            }
                        }
                    }
                }

                List<MonthlySalarySummary> monthlySalarySummaryList = (List<MonthlySalarySummary>) dates.get("month_salary_summary");
                if (monthlySalarySummaryList != null) {
                    for (MonthlySalarySummary monthlySalarySummary : monthlySalarySummaryList) {
                        if (monthlySalarySummary.getBackup() == -1) {
                            monthlySalarySummaryDao.delete(monthlySalarySummary);
                        } else {
                            monthlySalarySummary.setBackup(1);
                            monthlySalarySummaryDao.updateInTx(monthlySalarySummary);
                        }
                    }
                }
                List<MonthlyIncomeExpenditureSummary> monthlyIncomeExpenditureSummaryList = (List<MonthlyIncomeExpenditureSummary>) dates.get("month_salary_user_item");
                if (monthlyIncomeExpenditureSummaryList != null) {
                    for (MonthlyIncomeExpenditureSummary monthlyIncomeExpenditureSummary : monthlyIncomeExpenditureSummaryList) {
                        if (monthlyIncomeExpenditureSummary.getBack_up_mark() == -1) {
                            monthlyIncomeExpenditureSummaryDao.delete(monthlyIncomeExpenditureSummary);
                        } else {
                            monthlyIncomeExpenditureSummary.setBack_up_mark(1);
                            monthlyIncomeExpenditureSummaryDao.updateInTx(monthlyIncomeExpenditureSummary);
                        }
                    }
                }
                List<MonthIncomeExpenditureCustomItem> monthIncomeExpenditureCustomItemList = (List<MonthIncomeExpenditureCustomItem>) dates.get("month_salary_custom");
                if (monthIncomeExpenditureCustomItemList != null) {
                    for (MonthIncomeExpenditureCustomItem monthIncomeExpenditureCustomItem : monthIncomeExpenditureCustomItemList) {
                        if (monthIncomeExpenditureCustomItem.getBack_up_mark() == -1) {
                            monthIncomeExpenditureCustomItemDao.delete(monthIncomeExpenditureCustomItem);
                        } else {
                            monthIncomeExpenditureCustomItem.setBack_up_mark(1);
                            monthIncomeExpenditureCustomItemDao.updateInTx(monthIncomeExpenditureCustomItem);
                        }
                    }
                }

                if (accountType == 0) {
                    List<WorkingDay> workingDayList = (List<WorkingDay>) dates.get("workday_setting");
                    if (workingDayList != null) {
                        for (WorkingDay workingDay : workingDayList) {
                            if (workingDay.getBackup() == -1) {
                                workingDayDao.delete(workingDay);
                            } else {
                                workingDay.setBackup(1);
                                workingDayDao.updateInTx(workingDay);
                            }
                        }
                    }
                } else if (accountType == 1) {
                    List<MonthlyStandard> monthlyStandardDaoList = (List<MonthlyStandard>) dates.get("monthly_standard");
                    if (monthlyStandardDaoList != null) {
                        for (MonthlyStandard monthlyStandard : monthlyStandardDaoList) {
                            if (monthlyStandard.getBackup() == -1) {
                                monthlyStandardDao.delete(monthlyStandard);
                            } else {
                                monthlyStandard.setBackup(1);
                                monthlyStandardDao.updateInTx(monthlyStandard);
                            }
                        }
                    }
                }

                // Reached only when no exception was thrown. Without it, the endTransaction call
                // in finally rolls back every update and delete above.
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
                if (mHandler != null) {//失败时发送备份失败消息
                    Message msg = new Message();
                    msg.what = 1040;
                    mHandler.sendMessage(msg);
                }
            } finally {
                // Always runs, so the transaction is closed even on an early return or an uncaught
                // exception.
                db.endTransaction();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            if (mHandler != null) {//失败时发送备份失败消息
                Message msg = new Message();
                msg.what = 1040;
                mHandler.sendMessage(msg);
            }
            BaseApp.showToast(e.getMessage());
        }
    }


    /**
     * 删除逻辑删除的数据，并把各表的备份标记重置为未备份
     */
    public void resetBackupMarks(int model) {

        // The order matters: rows marked -1 are deleted before every flag is reset to 0. Reversing
        // the steps would turn pending deletions back into live rows. Attendance cycle, salary
        // setting, monthly salary summary and monthly standard rows get no -1 purge. Model 0
        // resets working days, model 1 resets monthly standards, and any other model resets
        // neither.
        Database db = daoSession.getDatabase();
        String attendanceCycleTbSql = "UPDATE attendance_cycle set backup = 0";
        db.execSQL(attendanceCycleTbSql);

        String salarySettingAndWeekdayTbSql = "UPDATE salary_setting_row set backup = 0";
        db.execSQL(salarySettingAndWeekdayTbSql);

        //加班详情删除backup=-1的
        otDetialDao.queryBuilder().where(OtDetialDao.Properties.Backup.eq(-1)).buildDelete().executeDeleteWithoutDetachingEntities();
        String otDetailTbSql = "UPDATE ot_detail set backup = '0'";
        db.execSQL(otDetailTbSql);

        String monthlyRecordTbSql = "UPDATE monthly_salary_summary set backup = 0";
        db.execSQL(monthlyRecordTbSql);

        db.execSQL("delete from  monthly_income_expenditure_summary where back_up_mark = '-1'");
        String monthlyItemTbSql = "UPDATE monthly_income_expenditure_summary set back_up_mark = 0";
        db.execSQL(monthlyItemTbSql);

        db.execSQL("delete from  month_income_expenditure_custom_item where back_up_mark = '-1'");
        String monthlyCustomItemTbSql = "UPDATE month_income_expenditure_custom_item set back_up_mark = 0";
        db.execSQL(monthlyCustomItemTbSql);

        if (model == 0) {
            db.execSQL("delete from  workingday where backup = '-1'");
            String monthlyWorkDayTbSql = "UPDATE workingday set backup = 0";
            db.execSQL(monthlyWorkDayTbSql);
        } else if (model == 1) {
            String monthlySalaryTbSql = "UPDATE monthly_standard set backup = 0";
            db.execSQL(monthlySalaryTbSql);
        }
    }

    /**
     * 按收支项id把自定义项目和统计表项目标记为删除
     */
    public void markIncomeItemDeleted(int incomeExpenditureId) {
        Database db = daoSession.getDatabase();
        String monthCustomItem = "UPDATE month_income_expenditure_custom_item set back_up_mark = -1 where income_expenditure_id=?";
        // The id is bound as text for the placeholder.
        String bindType = "" + incomeExpenditureId;
        db.execSQL(monthCustomItem, new String[]{bindType});

        String monthlySummaryItem = "UPDATE monthly_income_expenditure_summary set back_up_mark = -1 where income_expenditure_id=?";
        db.execSQL(monthlySummaryItem, new String[]{bindType});
    }

    /**
     * 获取所有工种 除去标记为已删除的
     */
    public List<Wage> listActiveWages() {
        return wageDao.queryBuilder()
                .where(WageDao.Properties.Deleted.notEq(1)).list();
    }

    /**
     * 彻底删除标记为已删除的
     */
    public void purgeDeletedWages() {
        // The purge runs before every remaining wage is marked as backed up.
        Database db = daoSession.getDatabase();
        db.execSQL("delete from wage where deleted = 1");
        db.execSQL("UPDATE wage set backup = 1");
    }

    /**
     * 数据库事务开启
     */
    public void beginDbTransaction() {
        // Callers must pair this with endDbTransaction. Nothing is committed unless
        // markTransactionSuccessful was called in between.
        daoSession.getDatabase().beginTransaction();
    }

    /**
     * 设置数据库事务成功
     */
    public void markTransactionSuccessful() {
        daoSession.getDatabase().setTransactionSuccessful();
    }

    /**
     * 数据库结束事务
     */
    public void endDbTransaction() {
        daoSession.getDatabase().endTransaction();
    }
}
