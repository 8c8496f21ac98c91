/*
 * Keeps the data-access objects (DAOs) of one of two greenDAO sessions and does the salary-book
 * reads and writes through them. The data covers per-day overtime and leave records (ot_detail),
 * salary settings, the attendance-cycle start day, monthly salary and income/expenditure
 * summaries, working-day patterns, monthly standard hours and wage entries. getInstance builds the
 * singleton and fetches both sessions, but the DAO fields stay empty until selectSession(0 or 1)
 * points daoSession at one of them, so a session must be selected before any other call. Most
 * writers set a backup mark, 0 for pending or -1 for logically deleted, and then call
 * BackupDataUploader.backup; collectBackupData gathers those rows and restoreBackupData marks them
 * uploaded or removes them. Period figures rest on buildCalendarData, which turns the stored start
 * day into an attendance month, and BaseApp.account_book chooses between two overtime pay
 * formulas.
 */
package com.dalvario.app.greendao.salary;

import com.dalvario.app.gen.AppDaoSession;
import com.dalvario.app.gen.AttTypeDao;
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
import com.dalvario.app.greendao.bean.comment.OtDetial;
import com.dalvario.app.greendao.bean.comment.SalarySettingRow;
import com.dalvario.app.greendao.bean.comment.SysHoliday;
import com.dalvario.app.greendao.bean.jjb.WorkingDay;
import com.dalvario.app.greendao.session.DaoManager;
import com.dalvario.app.dbmanager.backup.BackupDataUploader;
import com.dalvario.app.dbmanager.backup.NumberUtils;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.base.BaseApp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import android.database.Cursor;
import com.dalvario.app.entity.CalendarData;
import com.dalvario.app.entity.DataOfMonWeek;
import com.dalvario.app.greendao.bean.comment.AttendanceCycle;
import com.dalvario.app.greendao.bean.zhgs.MonthlyStandard;
import com.dalvario.common.utils.TextUtil;
import android.annotation.SuppressLint;
import com.dalvario.app.ScheduleItem;
import com.dalvario.app.greendao.bean.comment.AttType;
import com.dalvario.dgq.base.ErrorReporter;
import com.dalvario.dgq.util.DateUtils;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import com.dalvario.app.entity.StatisticsRecordData;
import com.dalvario.app.entity.StatisticsThingsData;
import com.dalvario.app.greendao.bean.comment.MonthlyIncomeExpenditureSummary;
import com.dalvario.app.greendao.bean.comment.MonthlySalarySummary;
import com.dalvario.app.entity.DedAdd;
import com.dalvario.app.entity.SubAdd;
import com.dalvario.app.greendao.bean.comment.MonthIncomeExpenditureCustomItem;
import com.dalvario.app.greendao.bean.comment.SysIncomeExpenditureItem;
import java.util.Iterator;
import com.dalvario.app.calender.model.CalItem;
import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.app.dbmanager.backup.WageBackupUploader;
import com.dalvario.app.greendao.bean.jjb.Wage;
import com.dalvario.app.util.AppConstants;
import com.dalvario.app.zhgs.WorkingHour.view.model.WorkingHourModel;
import com.dalvario.dgq.util.PreferenceStore;
import android.database.SQLException;
import android.os.Handler;
import android.os.Message;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.util.FileUtils;

public class SalaryDataManager {
    /**
     * Single shared instance. It is volatile so that the double-checked lock in getInstance hands
     * other threads a fully built object.
     */
    private static volatile SalaryDataManager instance = null;
    /**
     * Session picked by the most recent selectSession call. Every DAO field below is fetched from
     * it, so it is mutable state shared by every caller of the singleton, and switching books
     * changes what every later call reads and writes.
     */
    public AppDaoSession daoSession;
    /**
     * Both sessions are fetched once, in the private constructor; selectSession only switches
     * between them. If the fetch threw, they stay null and a later selectSession on that type
     * fails when it reads DAOs from them.
     */
    private static AppDaoSession primarySession = null;
    private static AppDaoSession secondarySession = null;

    public SalarySettingRowDao salarySettingRowDao;
    public AttendanceCycleDao attendanceCycleDao;
    public OtDetialDao otDetialDao;
    public SysHolidayDao sysHolidayDao;
    public MonthlySalarySummaryDao monthlySalarySummaryDao;
    public AttTypeDao attTypeDao;
    public MonthlyIncomeExpenditureSummaryDao monthlyIncomeExpenditureSummaryDao;
    public MonthIncomeExpenditureCustomItemDao monthIncomeExpenditureCustomItemDao;
    public SysIncomeExpenditureItemDao sysIncomeExpenditureItemDao;
    /**
     * Set only when session 1 is selected. Selecting session 0 leaves whatever an earlier
     * selection put here, or null if session 1 was never selected.
     */
    public MonthlyStandardDao monthlyStandardDao;
    public OtEntityDao otEntityDao;
    public HourWageDao hourWageDao;
    /**
     * Set only when session 0 is selected, like wageDao below. Selecting session 1 leaves the
     * value from an earlier selection of session 0, or null.
     */
    public WorkingDayDao workingDayDao = null;
    public WageDao wageDao = null;

    /**
     * Fetches both sessions from DaoManager. An exception is printed and swallowed, so the
     * singleton still gets created and the problem shows up only when selectSession reads DAOs
     * from a null session.
     */
    private SalaryDataManager() {
        try {
            primarySession = DaoManager.getInstance().getJjbSession();
            secondarySession = DaoManager.getInstance().getZhgsSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Points daoSession at session 0 or 1, refreshes the shared DAO fields from it and returns the
     * singleton so calls can chain, as resetLocalData does with
     * selectSession(0).clearSalaryData(0). Type 0 also refreshes wageDao and workingDayDao, and
     * type 1 refreshes monthlyStandardDao. Any other type leaves daoSession as it was and reloads
     * the shared DAOs from it. If no session was ever chosen, daoSession is null and the lookups
     * below throw.
     */
    public SalaryDataManager selectSession(int type) {
        if (type == 0) {
            daoSession = primarySession;
            wageDao = primarySession.getWageDao();
            workingDayDao = primarySession.getWorkingDayDao();
        } else if (type == 1) {
            daoSession = secondarySession;
            monthlyStandardDao = secondarySession.getMonthlyStandardDao();
        }

        // These DAOs exist in both sessions under the same types, so the rest of the class works
        // the same way on either book once these fields are refreshed.
        salarySettingRowDao = daoSession.getSalarySettingRowDao();
        attendanceCycleDao = daoSession.getAttendanceCycleDao();
        otDetialDao = daoSession.getOtDetialDao();
        sysHolidayDao = daoSession.getSysHolidayDao();
        monthlySalarySummaryDao = daoSession.getMonthlySalarySummaryDao();
        attTypeDao = daoSession.getAttTypeDao();
        monthlyIncomeExpenditureSummaryDao = daoSession.getMonthlyIncomeExpenditureSummaryDao();
        monthIncomeExpenditureCustomItemDao = daoSession.getMonthIncomeExpenditureCustomItemDao();
        sysIncomeExpenditureItemDao = daoSession.getSysIncomeExpenditureItemDao();
        otEntityDao = daoSession.getOtEntityDao();
        hourWageDao=daoSession.getHourWageDao();
        return instance;
    }


    /**
     * Double-checked locking. The outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one. The object it
     * returns still needs selectSession before its DAO fields can be used.
     */
    public static SalaryDataManager getInstance() {
        if (instance == null) {
            synchronized (SalaryDataManager.class) {
                if (instance == null) {
                    instance = new SalaryDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Appends a new salary setting row and never edits an older one. In the same transaction it
     * rewrites base salary, hourly rate, multiple and a pending backup mark on ot_detail rows
     * dated on or after the setting's active date, using the weekday, weekend and holiday
     * multiples for type codes 1, 2 and 3. Book 0 stamps the guid "21". The other book first flags
     * every older row -1 and builds the guid with encodeSettingKey. In both books the upload sits
     * in finally, so it runs even when the transaction was rolled back.
     */
    public void saveSalarySetting(SalarySettingRow salarySetting) {
        if (BaseApp.account_book == 0) {
            daoSession.getDatabase().beginTransaction();
            try {
                // The row count is read before the insert. Both branches below issue the same
                // three updates; the count only decides whether a local Database handle or
                // daoSession.getDatabase() is used for them.
                long count = salarySettingRowDao.count();
                SalarySettingRow salarySettingRow = new SalarySettingRow();
                salarySettingRow.setBackup(0);
                salarySettingRow.setHoliday(salarySetting.getHoliday());
                salarySettingRow.setWeekday(salarySetting.getWeekday());
                salarySettingRow.setHour_salary(salarySetting.getHour_salary());
                salarySettingRow.setActive_date(salarySetting.getActive_date());
                salarySettingRow.setBase_salary(salarySetting.getBase_salary());
                salarySettingRow.setCreate_date(salarySetting.getCreate_date());
                salarySettingRow.setWeekend(salarySetting.getWeekend());
                salarySettingRow.setGuid("21");
                salarySettingRowDao.insert(salarySettingRow);
                if (count > 1) {
                Database db = daoSession.getDatabase();
                // Dates are yyyy-MM-dd strings, so ">=" compares them in date order. Example:
                // weekday multiple 1.5 and active date D set ot_multiple to 1.5 on every type-1
                // row dated D or later, whatever multiple those rows had before, and mark them
                // pending.
                db.execSQL("UPDATE ot_detail SET base_salary=?,hour_salary=?,ot_multiple=?,backup='0' WHERE " + "ot_date >=? AND ot_type_code = '1'", new Object[]{salarySetting.getBase_salary(), salarySetting.getHour_salary(), salarySetting.getWeekday(), salarySetting.getActive_date()});
                db.execSQL("UPDATE ot_detail SET base_salary=?,hour_salary=?,ot_multiple=?,backup='0' WHERE " + "ot_date >=? AND ot_type_code = '2'", new Object[]{salarySetting.getBase_salary(), salarySetting.getHour_salary(), salarySetting.getWeekend(), salarySetting.getActive_date()});
                db.execSQL("UPDATE ot_detail SET base_salary=?,hour_salary=?,ot_multiple=?,backup='0' WHERE " + "ot_date >=? AND ot_type_code = '3'", new Object[]{salarySetting.getBase_salary(), salarySetting.getHour_salary(), salarySetting.getHoliday(), salarySetting.getActive_date()});
                } else {
                daoSession.getDatabase().execSQL("UPDATE ot_detail SET base_salary=?,hour_salary=?,ot_multiple=?,backup='0' WHERE " + "ot_date >=? AND ot_type_code = '1'", new Object[]{salarySetting.getBase_salary(), salarySetting.getHour_salary(), salarySetting.getWeekday(), salarySetting.getActive_date()});
                daoSession.getDatabase().execSQL("UPDATE ot_detail SET base_salary=?,hour_salary=?,ot_multiple=?,backup='0' WHERE " + "ot_date >=? AND ot_type_code = '2'", new Object[]{salarySetting.getBase_salary(), salarySetting.getHour_salary(), salarySetting.getWeekend(), salarySetting.getActive_date()});
                daoSession.getDatabase().execSQL("UPDATE ot_detail SET base_salary=?,hour_salary=?,ot_multiple=?,backup='0' WHERE " + "ot_date >=? AND ot_type_code = '3'", new Object[]{salarySetting.getBase_salary(), salarySetting.getHour_salary(), salarySetting.getHoliday(), salarySetting.getActive_date()});
                }
                // The commit happens only when the insert and all three updates succeeded. In book
                // 0 an exception skips it, the finally block ends the transaction without a
                // commit, and the exception then reaches the caller.
                daoSession.getDatabase().setTransactionSuccessful();
            } finally {
                daoSession.getDatabase().endTransaction();
                BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
            }
        } else {
            daoSession.getDatabase().beginTransaction();
            try {
                Database db = daoSession.getDatabase();
                // Every existing setting row is flagged -1 before the insert, so the new row is
                // the only one left with a pending mark. findSalarySettingRow and the other
                // active-date lookups do not filter on this mark and pick by active date and
                // highest id, while hasSalarySetting does skip -1 rows.
                db.execSQL("UPDATE salary_setting_row SET backup='-1'");
                SalarySettingRow salarySettingRow = new SalarySettingRow();
                salarySettingRow.setBackup(0);
                salarySettingRow.setHoliday(salarySetting.getHoliday());
                salarySettingRow.setWeekday(salarySetting.getWeekday());
                salarySettingRow.setHour_salary(salarySetting.getHour_salary());
                salarySettingRow.setActive_date(salarySetting.getActive_date());
                salarySettingRow.setM_start_day(salarySetting.getM_start_day());
                salarySettingRow.setBase_salary(salarySetting.getBase_salary());
                salarySettingRow.setCreate_date(salarySetting.getCreate_date());
                salarySettingRow.setWeekend(salarySetting.getWeekend());
                salarySettingRow.setType_id(salarySetting.getType_id());
                salarySettingRow.setUpdate_date(salarySetting.getUpdate_date());
                // In this book the guid comes from encodeSettingKey, which builds a key from the
                // user id and the setting's salary values and dates.
                salarySettingRow.setGuid(encodeSettingKey(salarySetting));
                salarySettingRowDao.insert(salarySettingRow);
                db.execSQL("UPDATE ot_detail SET base_salary=?,hour_salary=?,ot_multiple=?,backup='0' WHERE " + "ot_date >=? AND ot_type_code = '1'", new Object[]{salarySetting.getBase_salary(), salarySetting.getHour_salary(), salarySetting.getWeekday(), salarySetting.getActive_date()});
                db.execSQL("UPDATE ot_detail SET base_salary=?,hour_salary=?,ot_multiple=?,backup='0' WHERE " + "ot_date >=? AND ot_type_code = '2'", new Object[]{salarySetting.getBase_salary(), salarySetting.getHour_salary(), salarySetting.getWeekend(), salarySetting.getActive_date()});
                db.execSQL("UPDATE ot_detail SET base_salary=?,hour_salary=?,ot_multiple=?,backup='0' WHERE " + "ot_date >=? AND ot_type_code = '3'", new Object[]{salarySetting.getBase_salary(), salarySetting.getHour_salary(), salarySetting.getHoliday(), salarySetting.getActive_date()});

                daoSession.getDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                // Here failures are printed and swallowed. The transaction then ends without a
                // commit, so the flagging, the insert and the ot_detail updates are all rolled
                // back together.
                e.printStackTrace();
            } finally {
                daoSession.getDatabase().endTransaction();
                BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
            }
        }
    }

    /**
     * 获取加班类型及对应的时薪列表,需要四舍五入
     *
     */
    public List<Map<String, Object>> getOtTypeRates(String dateString) {
        // Returns three maps in a fixed order: weekday (type_id "1"), rest day ("2") and holiday
        // ("3"). Each holds the multiple as ot_type, the hourly overtime pay as ot_h_gz and a
        // display label as item_name, and every value is stored as text. The maps are added only
        // at the end, so an exception before that leaves the list empty.
        List<Map<String, Object>> otTypeRates = new ArrayList<Map<String, Object>>();
        try {
            // The setting in force on the date is the row with the highest id whose active date is
            // at or before it. Without one, the newest row active by today is used, and with none
            // at all an unsaved row with multiples 1.5, 2.0 and 3.0 and no hourly rate set.
            SalarySettingRow salarySetting = salarySettingRowDao.queryBuilder().where(SalarySettingRowDao.Properties.activeDate.le(dateString)).orderDesc(SalarySettingRowDao.Properties.id).limit(1).unique();
            if(salarySetting == null) {
                salarySetting = salarySettingRowDao.queryBuilder().where(SalarySettingRowDao.Properties.activeDate.le(DateUtil2.getCurrentDate())).orderDesc(SalarySettingRowDao.Properties.id).limit(1).unique();
            }
            if (salarySetting == null) {
                salarySetting = new SalarySettingRow();
                salarySetting.setCreate_date("1970-01-01");
                salarySetting.setActive_date("1970-01-01");
                salarySetting.setWeekday(1.5F);
                salarySetting.setWeekend(2.0F);
                salarySetting.setHoliday(3.0F);
            }

            //时薪 * 对应倍率
            float normalDayRate = NumberUtils.roundToTwoDecimals(salarySetting.getWeekday() * salarySetting.getHour_salary());
            // Each rate is the hourly rate times the multiple, rounded after multiplying. Example:
            // hourly rate 20 and weekday multiple 1.5 give 30.0; 20 and 2.0 give 40.0.
            float restDayRate = NumberUtils.roundToTwoDecimals(salarySetting.getWeekend() * salarySetting.getHour_salary());
            float holidayRate = NumberUtils.roundToTwoDecimals(salarySetting.getHoliday() * salarySetting.getHour_salary());

            Map<String, Object> normalDayRateMap = new HashMap<String, Object>();
            normalDayRateMap.put("type_id", "1");
            // The multiple itself is also rounded to two decimals before it is turned into text,
            // so 1.5 is shown as "1.5".
            normalDayRateMap.put("ot_type", NumberUtils.roundToTwoDecimals(salarySetting.getWeekday()) + "");
            normalDayRateMap.put("ot_h_gz", normalDayRate + "");
            normalDayRateMap.put("item_name", "工作日");

            Map<String, Object> restDayRateMap = new HashMap<String, Object>();
            restDayRateMap.put("type_id", "2");
            restDayRateMap.put("ot_type", NumberUtils.roundToTwoDecimals(salarySetting.getWeekend()) + "");
            restDayRateMap.put("ot_h_gz", restDayRate + "");
            restDayRateMap.put("item_name", "休息日");

            Map<String, Object> holidayRateMap = new HashMap<String, Object>();
            holidayRateMap.put("type_id", "3");
            holidayRateMap.put("ot_type", NumberUtils.roundToTwoDecimals(salarySetting.getHoliday()) + "");
            holidayRateMap.put("ot_h_gz", holidayRate + "");
            holidayRateMap.put("item_name", "节假日");

            otTypeRates.add(normalDayRateMap);
            otTypeRates.add(restDayRateMap);
            otTypeRates.add(holidayRateMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return otTypeRates;
    }

    /**
     * 获取默认工资设置对应的类型
     *
     * @param calType 计薪模式
     */
    public SalarySettingRow getDefaultSettingRow(int calType) {
        // Returns the newest setting active by today. When none exists it builds an unsaved
        // default whose weekend multiple depends on the mode: 2.0 for calType 0, 1.5 for calType
        // 1, and left unset for any other value. calculateTakeHomePay and getIncomeTaxDetails pass
        // BaseApp.account_book as calType.
        SalarySettingRow salarySettingRow = salarySettingRowDao.queryBuilder()
                .where(SalarySettingRowDao.Properties.activeDate.le(DateUtil2.getCurrentDate()))
                .orderDesc(SalarySettingRowDao.Properties.id).limit(1).unique();
        if (salarySettingRow == null) {
            salarySettingRow = new SalarySettingRow();
            salarySettingRow.setCreate_date("1970-01-01");
            salarySettingRow.setActive_date("1970-01-01");
            salarySettingRow.setWeekday(1.5F);
            if (calType == 0) {
                salarySettingRow.setWeekend(2.0F);
            } else if (calType == 1) {
                salarySettingRow.setWeekend(1.5F);
            }
            salarySettingRow.setHoliday(3.0F);
        }
        return salarySettingRow;
    }


    /**
     * 获取指定日期的加班信息
     *
     * @param queryDate 查询日期
     */
    public OtDetial getOtDetail(String queryDate) {
        // Returns the stored, non-deleted record for the date when there is one. Otherwise it
        // builds an unsaved record filled from the setting in force on that date, with zero
        // minutes, no leave, and its overtime type and multiple derived from the holiday table and
        // the working-day pattern. Callers save it afterwards through saveOtDetail or
        // saveOtDetial.
        QueryBuilder<OtDetial> qb = otDetialDao.queryBuilder();
        // Rows marked -1 are logically deleted and must be skipped. limit(1) lets unique() return
        // one row even when duplicates exist for the date, instead of failing on more than one
        // result.
        qb.where(qb.and(OtDetialDao.Properties.OtDate.eq(queryDate), OtDetialDao.Properties.Backup.notEq(-1)));
        OtDetial otDetial = qb.limit(1).unique();
        if (otDetial == null) {
            SalarySettingRow salarySetting = findSalarySettingRow(queryDate);
            otDetial = new OtDetial();
            otDetial.setBackup(0);
            if (salarySetting == null) {
                salarySetting = new SalarySettingRow();
                salarySetting.setActive_date("1970-01-01");
                salarySetting.setCreate_date("1970-01-01");
                salarySetting.setWeekday(1.5F);
                salarySetting.setWeekend(2.0F);
                salarySetting.setHoliday(3.0F);
            }
            otDetial.setHour_salary(salarySetting.getHour_salary());
            otDetial.setBase_salary(salarySetting.getBase_salary());
            otDetial.setUpdate_date(DateUtil2.getCurrentDate());
            otDetial.setOt_date(queryDate);
            otDetial.setOt_minute(0.0F);
            otDetial.setShift(0);
            otDetial.setShift(0);

            // getHolidayTypeCode gives the holiday table's code for the date, or 1 when it is not
            // listed. Only code 3 is kept as is; any other code is replaced by the weekday checks
            // below whenever getWeekdayIndex yields 1 to 7.
            int holidayTypeCode = getHolidayTypeCode(queryDate);
            int otTypeCode = holidayTypeCode;//1:工作日;2:休息日;3:节假日
            // 在任何计薪模式下，如果此天为节假日，则加班类型为节假日
            if (holidayTypeCode == 3) {
                otTypeCode = 3;
                otDetial.setOt_multiple(salarySetting.getHoliday());
            } else {
                // 对于非法定假日
                if (BaseApp.account_book==0) {
                    //分开计薪
                    QueryBuilder<WorkingDay> qb1 = workingDayDao.queryBuilder();
                    // The working-day pattern in force on the date is the row with the highest id
                    // whose start day is at or before it; start days are yyyy-MM-dd text like
                    // ot_date.
                    WorkingDay workingDay = qb1.where(WorkingDayDao.Properties.startDay.le(queryDate))
                            .orderDesc(WorkingDayDao.Properties.id).limit(1).unique();
                    if (workingDay == null) {
                        workingDay = qb1.where(WorkingDayDao.Properties.startDay.le(DateUtil2.getCurrentDate()))
                                .orderDesc(WorkingDayDao.Properties.id).limit(1).unique();
                    }
                    //对于分开计薪，需要判断是否是上班日
                    int weekday = DateUtil2.getWeekdayIndex(DateUtil2.parseDate(queryDate));
                    if (workingDay == null) {
                        //如果没有设置，默认周一至周五为上班日
                        workingDay = new WorkingDay(null, 1, 1, 1, 1, 1, 0, 0, "1970-01-01", 1, UUID.randomUUID().toString().replace("-", ""));
                    }
                    // A weekday flagged 1 in the pattern is a working day: type 1 with the weekday
                    // multiple. Any other flag makes it a rest day: type 2 with the weekend
                    // multiple. Example: under the default Monday-to-Friday pattern and default
                    // settings, a Saturday gets type 2 and multiple 2.0, a Tuesday type 1 and
                    // multiple 1.5.
                    switch (weekday) {
                        case 1://周一
                            if (workingDay.mon == 1) {
                                otTypeCode = 1;
                                otDetial.setOt_multiple(salarySetting.getWeekday());
                            } else {
                                otTypeCode = 2;
                                otDetial.setOt_multiple(salarySetting.getWeekend());
                            }
                            break;
                        case 2://周二
                            if (workingDay.tue == 1) {
                                otTypeCode = 1;
                                otDetial.setOt_multiple(salarySetting.getWeekday());
                            } else {
                                otTypeCode = 2;
                                otDetial.setOt_multiple(salarySetting.getWeekend());
                            }
                            break;
                        case 3://周三
                            if (workingDay.wed == 1) {
                                otTypeCode = 1;
                                otDetial.setOt_multiple(salarySetting.getWeekday());
                            } else {
                                otTypeCode = 2;
                                otDetial.setOt_multiple(salarySetting.getWeekend());
                            }
                            break;
                        case 4://周四
                            if (workingDay.thu == 1) {
                                otTypeCode = 1;
                                otDetial.setOt_multiple(salarySetting.getWeekday());
                            } else {
                                otTypeCode = 2;
                                otDetial.setOt_multiple(salarySetting.getWeekend());
                            }
                            break;
                        case 5://周五
                            if (workingDay.fri == 1) {
                                otTypeCode = 1;
                                otDetial.setOt_multiple(salarySetting.getWeekday());
                            } else {
                                otTypeCode = 2;
                                otDetial.setOt_multiple(salarySetting.getWeekend());
                            }
                            break;
                        case 6://周六
                            if (workingDay.sat == 1) {
                                otTypeCode = 1;
                                otDetial.setOt_multiple(salarySetting.getWeekday());
                            } else {
                                otTypeCode = 2;
                                otDetial.setOt_multiple(salarySetting.getWeekend());
                            }
                            break;
                        case 7://周日
                            if (workingDay.sun == 1) {
                                otTypeCode = 1;
                                otDetial.setOt_multiple(salarySetting.getWeekday());
                            } else {
                                otTypeCode = 2;
                                otDetial.setOt_multiple(salarySetting.getWeekend());
                            }
                            break;
                    }
                } else {
                    // 对于合并计薪
                    int weekday = DateUtil2.getWeekdayIndex(DateUtil2.parseDate(queryDate));
                    // In this mode the working-day pattern is not read at all. Index 6 or 7 gives
                    // type 2 with the weekend multiple, and every other index gives type 1 with
                    // the weekday multiple.
                    if (weekday == 6 || weekday == 7) {
                        //周六||周日
                        otTypeCode = 2;
                        otDetial.setOt_multiple(salarySetting.getWeekend());
                    } else {
                        //其它都是正常工作日
                        otTypeCode = 1;
                        otDetial.setOt_multiple(salarySetting.getWeekday());
                    }
                }
            }
            // Leave fields start empty, but the leave hourly rate is copied from the same setting,
            // so leave added to this record later carries the setting's hourly rate.
            otDetial.setOt_type_code(otTypeCode);
            otDetial.setOt_remark("");
            otDetial.setLeave_type_id(0);
            otDetial.setLeave_mins(0.0F);
            otDetial.setLeave_remark("");
            otDetial.setLeave_hour_salary(salarySetting.getHour_salary());
        }
        return otDetial;
    }

    /**
     * 获取今日的加班信息
     */
    public OtDetial getTodayOtDetail() {
        // Today's date is formatted in the device's default time zone, in the same yyyy-MM-dd form
        // that ot_date values are stored in.
        String todayDateString = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return getOtDetail(todayDateString);
    }

    /**
     * 获取昨日的加班信息
     */
    public OtDetial getYesterdayOtDetail() {
        Date todayDate = new Date();
        // Yesterday is taken as exactly 24 hours earlier, 86,400,000 milliseconds, and then
        // formatted like today's date.
        Date yesterdayDate = new Date(todayDate.getTime() - 24 * 3600 * 1000);
        String yesterdayDateString = new SimpleDateFormat("yyyy-MM-dd").format(yesterdayDate);
        return getOtDetail(yesterdayDateString);
    }

    /**
     * Loads the whole holiday table and scans it for an exact string match on the date. It returns
     * the first matching row's code, and 1 when the date is missing or the table is empty.
     * getRestDays and getOtDetail call it once per date, so the table is reloaded on each call.
     */
    public int getHolidayTypeCode(String day) {
        List<SysHoliday> sysHolidays = getAllHolidays();
        if (sysHolidays != null && sysHolidays.size() > 0) {
            for (int i = 0; i < sysHolidays.size(); i++) {
                if (day.equals(sysHolidays.get(i).getH_date())) {
                    return sysHolidays.get(i).getOt_type_code();
                }
            }
        }
        return 1;
    }

    /**
     * 保存加班信息
     */
    public void saveOtDetail(OtDetial otDetial) {
        // Keeps one visible row per date. If a non-deleted row exists for the record's date, the
        // passed object takes that row's id and overwrites it; otherwise it is inserted, or
        // replaces a row with the same id. Either way it is marked pending and an upload is
        // started. Any exception, the upload's included, is swallowed without a trace.
        try {
            OtDetial ot = otDetialDao.queryBuilder().where(OtDetialDao.Properties.OtDate.eq(otDetial.getOt_date()), OtDetialDao.Properties.Backup.notEq(-1)).limit(1).unique();
            if (ot != null) {
                otDetial.setId(ot.getId());
                otDetial.setBackup(0);
                otDetialDao.update(otDetial);
            } else {
            	otDetial.setBackup(0);
                otDetialDao.insertOrReplace(otDetial);
            }
            BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
        } catch (Exception e) {
        }
    }

    /**
     * 获取所有的节假日信息
     */
    public List<SysHoliday> getAllHolidays() {
        // Loads every holiday row with no date filter; getHolidayTypeCode relies on this for its
        // scan.
        return sysHolidayDao.loadAll();
    }


    /**
     * Summarises overtime for the attendance month at int_monthorweek, an offset from the current
     * cycle that buildCalendarData resolves into start and end dates. When account_book is 0 it
     * sums the hours and pay of the first record of each date. Otherwise it compares the month's
     * non-holiday hours with the standard hours in monthlyStandardDao, pays only what lies beyond
     * them, and adds holiday-type (3) days at their full rate.
     */
    public DataOfMonWeek getPeriodSummary(int int_monthorweek) {
        if (BaseApp.account_book == 0) {
            CalendarData calendarData = buildCalendarData(int_monthorweek);
            String tmpDayfrom = "";
            String tmpDayto = "";
            if (null != calendarData) {
                tmpDayfrom = calendarData.dataFrom;
                tmpDayto = calendarData.dataTo;
            }
            DataOfMonWeek dataOfMonWeek = new DataOfMonWeek();

            // This query has no minute filter, so zero-minute records are included and Days below
            // counts every date with a stored record, not only dates with overtime.
            List<OtDetial> otDetailList = otDetialDao
                    .queryBuilder()
                    .where(OtDetialDao.Properties.OtDate
                                    .between(tmpDayfrom, tmpDayto)
                            , OtDetialDao.Properties.Backup.notEq(-1)
                    ).list();
            // Keeps the first record of each date, so duplicate rows for a day are not counted
            // twice in hours, pay or Days.
            otDetailList = distinctOtByDate(otDetailList);
            float Hour = 0;
            float Salary = 0;
            if (null != otDetailList && otDetailList.size() > 0) {
                for (int i = 0; i < otDetailList.size(); i++) {
                    Hour = Hour + otDetailList.get(i).getOt_minute();
                    // Pay per record is hours times multiple times hourly rate. Example: 2 hours
                    // at multiple 1.5 and hourly rate 20 add 2 × 1.5 × 20 = 60.
                    Salary = Salary + otDetailList.get(i).getOtHour()
                            * otDetailList.get(i).getOt_multiple()
                            * otDetailList.get(i).getHour_salary();
                }
            }
            // Minutes are summed and converted to hours once, then rounded to two decimals.
            // Example: 150 + 45 minutes give 195 / 60 = 3.25 hours.
            dataOfMonWeek.Hour = NumberUtils.roundToTwoDecimals(Hour / 60);
            dataOfMonWeek.Days = otDetailList.size() + "";
            dataOfMonWeek.M_day_from = tmpDayfrom;
            dataOfMonWeek.M_day_to = tmpDayto;
            dataOfMonWeek.Salary = NumberUtils.roundToTwoDecimals(Salary);
            return dataOfMonWeek;
        } else {
            CalendarData calendarData = buildCalendarData(int_monthorweek);
            String tmpDayfrom = "";
            String tmpDayto = "";
            if (null != calendarData) {
                tmpDayfrom = calendarData.dataFrom;
                tmpDayto = calendarData.dataTo;
            }
            DataOfMonWeek dataOfMonWeek = new DataOfMonWeek();
            // The year and month of the range start choose the standard-hours entry, so a cycle
            // spanning two calendar months uses the month in which it starts.
            int tmpyear = DateUtil2.getYear(tmpDayfrom);
            int tmpmonth = DateUtil2.getMonth(tmpDayfrom);
            try {
                // 日期范围条件，日期以参数绑定
                StringBuilder sBuilder = new StringBuilder();
                // The BETWEEN clause uses placeholders so the two dates are bound as arguments
                // rather than pasted into the SQL. The list queried next holds non-deleted records
                // in range with minutes above 0 and type other than 3; these are the hours
                // measured against the standard.
                sBuilder.append(" ").append("ot_date").append(" ")
                        .append("BETWEEN").append(" ? ")
                        .append("AND").append(" ? ");
                String[] dateArgs = new String[]{tmpDayfrom, tmpDayto};

                // 工作日的理论常规工时
                List<OtDetial> otDetailList1 = otDetialDao.queryBuilder()
                        .where(
                                OtDetialDao.Properties.OtDate.between(tmpDayfrom, tmpDayto)
                                , OtDetialDao.Properties.OtMinute.gt(0),
                                OtDetialDao.Properties.OtTypeCode.notEq(3) // 排除非工作日常规工时
                                , OtDetialDao.Properties.Backup.notEq(-1)).build().list();
                String sql = "select sum(ot_minute) as all_hours from ot_detail"
                        + " where ot_minute>0 and ot_type_code <> 3 and backup <> -1 and " + sBuilder.toString();
                Cursor cursor = daoSession.getDatabase().rawQuery(sql, dateArgs);
                cursor.moveToFirst();

                String active_date = DateUtil2.getCurrentDate();
                // The base salary comes from the setting in force today, not on the period's
                // dates, so viewing an earlier month uses the current base.
                SalarySettingRow salarySettingRow = salarySettingRowDao
                        .queryBuilder().limit(1)
                        .where(SalarySettingRowDao.Properties.activeDate.le(active_date))
                        .orderDesc(SalarySettingRowDao.Properties.id).build()
                        .unique();
                // 默认的薪资设置
                if (salarySettingRow == null) {
                    if (salarySettingRow == null) {
                        salarySettingRow = new SalarySettingRow();
                        salarySettingRow.setActive_date("1970-01-01");
                        salarySettingRow.setCreate_date("1970-01-01");
                        salarySettingRow.setWeekday(1.5F);
                        salarySettingRow.setWeekend(2);
                        salarySettingRow.setHoliday(2);
                    }
                }
                float base_salary = salarySettingRow.getBase_salary();// 底薪
                // 取这个月的常规工时
                MonthlyStandard monthlyStandard = monthlyStandardDao
                        .queryBuilder().limit(1)
                        .where(MonthlyStandardDao.Properties.year.eq(tmpyear))
                        .orderDesc(MonthlyStandardDao.Properties.id).build()
                        .unique();
                // Standard hours are stored in minutes per month and turned into hours here.
                // Example: 9,600 stored minutes give 160 standard hours. A month outside 1 to 12
                // leaves 0.
                float MonStandardHours = 0;
                switch (tmpmonth) {
                    case 1:
                        MonStandardHours = monthlyStandard.getJanuary() / 60.0F;
                        break;
                    case 2:
                        MonStandardHours = monthlyStandard.getFebruary() / 60.0F;
                        break;
                    case 3:
                        MonStandardHours = monthlyStandard.getMarch() / 60.0F;
                        break;
                    case 4:
                        MonStandardHours = monthlyStandard.getApril() / 60.0F;
                        break;
                    case 5:
                        MonStandardHours = monthlyStandard.getMay() / 60.0F;
                        break;
                    case 6:
                        MonStandardHours = monthlyStandard.getJune() / 60.0F;
                        break;
                    case 7:
                        MonStandardHours = monthlyStandard.getJuly() / 60.0F;
                        break;
                    case 8:
                        MonStandardHours = monthlyStandard.getAugust() / 60.0F;
                        break;
                    case 9:
                        MonStandardHours = monthlyStandard.getSeptember() / 60.0F;
                        break;
                    case 10:
                        MonStandardHours = monthlyStandard.getOctober() / 60.0F;
                        break;
                    case 11:
                        MonStandardHours = monthlyStandard.getNovember() / 60.0F;
                        break;
                    case 12:
                        MonStandardHours = monthlyStandard.getDecember() / 60.0F;
                        break;
                    default:
                        break;
                }
                float sumHour = 0;// 累计工作日每日加班时长
                // Keeps the first record of each date, as distinctOtByDate does elsewhere, while
                // adding up the hours used for the comparison with the standard.
                List<OtDetial> otDetails = new ArrayList<OtDetial>();
                // 每个日期只取一条记录
                HashMap<String, OtDetial> otDetialMap = new HashMap<String, OtDetial>();
                if (null != otDetailList1 && otDetailList1.size() > 0) {
                    for (OtDetial otDetail : otDetailList1) {
                        if (null == otDetail) {
                            continue;
                        }
                        String otDetailKey = otDetail.getOt_date();
                        if (!TextUtil.isEmpty(otDetailKey) && otDetialMap.get(otDetailKey) == null) {
                            otDetialMap.put(otDetailKey, otDetail);
                            otDetails.add(otDetail);
                            sumHour += otDetail.getOtHour();
                        }
                    }
                    otDetialMap.clear();
                }
                dataOfMonWeek.basic_Hour = MonStandardHours;
                // Once the hours reach the standard, the loop walks the days in query order,
                // adding up hours. Before the crossing the running value is prorated from the base
                // salary. On the crossing day only the hours above the standard are paid, at that
                // day's hourly rate times multiple, plus the base. Later days add their full hours
                // at their own rates. Salary is reported as the amount above the base. Example:
                // standard 160, base 4000, days adding up to 158 hours, then a 4-hour day at 30 an
                // hour: (162 − 160) × 30 + 4000 = 4060, so Salary is 60.
                if (sumHour >= MonStandardHours) { // 判断是否大于月常规工时
                    if (null != otDetails && otDetails.size() > 0) {
                        float HoursSalary = 0;
                        float cumulativeOtHours = 0;
                        int j = 0;
                        for (int i = 0; i < otDetails.size(); i++) {
                            float otHours = otDetails.get(i).getOt_minute() / 60.0F;
                            float hourSalarys = otDetails.get(i).getHour_salary()
                                    * otDetails.get(i).getOt_multiple();
                            cumulativeOtHours += otHours;
                            if (cumulativeOtHours >= MonStandardHours) {
                                j += 1;
                                if (j == 1) {
                                    HoursSalary = (cumulativeOtHours - MonStandardHours)
                                            * hourSalarys + base_salary;
                                } else {
                                    HoursSalary += otHours * hourSalarys;
                                }
                            } else {
                                // Before the crossing the value is cumulative hours × base ÷ 174,
                                // and it is overwritten rather than added to on each such day, so
                                // only the crossing day's formula shapes the later total.
                                HoursSalary = cumulativeOtHours * base_salary / 174;
                            }
                            dataOfMonWeek.Salary = HoursSalary - base_salary;
                            // Hour here holds the cumulative hours of all these days, not just the
                            // hours past the standard.
                            dataOfMonWeek.Hour = cumulativeOtHours;
                            dataOfMonWeek.M_day_from = tmpDayfrom;
                            dataOfMonWeek.M_day_to = tmpDayto;
                        }
                    }
                } else {
                    // Below the standard the figure is the prorated base minus the base, then
                    // clamped at zero. With a positive base it is negative whenever sumHour is
                    // under the standard, so this branch reports Salary 0 and only the hours.
                    dataOfMonWeek.Salary = (sumHour * base_salary)
                            / MonStandardHours - base_salary;
                    if (dataOfMonWeek.Salary < 0) {
                        dataOfMonWeek.Salary = 0;
                    }
                    dataOfMonWeek.Hour = sumHour;
                    dataOfMonWeek.M_day_from = tmpDayfrom;
                    dataOfMonWeek.M_day_to = tmpDayto;
                }

                // 算双休日非常规工时
                List<OtDetial> otDetails1 = otDetialDao
                        .queryBuilder()
                        .where(
                                OtDetialDao.Properties.OtDate
                                        .between(tmpDayfrom, tmpDayto)
                                , OtDetialDao.Properties.OtMinute.gt(0),
                                OtDetialDao.Properties.OtTypeCode.eq(3)
                                , OtDetialDao.Properties.Backup.notEq(-1)).build().list();
                // Holiday-type (3) records are counted separately. The first record of each date
                // adds its full hours and hours × hourly rate × multiple on top of the figures
                // above, with no standard-hours threshold.
                List<OtDetial> otDetails2 = new ArrayList<OtDetial>();
                HashMap<String, OtDetial> otDetialMap2 = new HashMap<String, OtDetial>();
                if (null != otDetails1 && otDetails1.size() > 0) {
                    for (OtDetial otDetail : otDetails1) {
                        if (null == otDetail) {
                            continue;
                        }
                        String otDetailKey = otDetail.getOt_date();
                        if (!TextUtil.isEmpty(otDetailKey) && otDetialMap2.get(otDetailKey) == null) {
                            otDetialMap2.put(otDetailKey, otDetail);
                            otDetails2.add(otDetail);
                        }
                    }
                    otDetialMap2.clear();
                }
                if (null != otDetails2 && otDetails2.size() > 0) {
                    for (int i = 0; i < otDetails2.size(); i++) {
                        dataOfMonWeek.Hour += otDetails2.get(i).getOtHour();
                        dataOfMonWeek.Salary += otDetails2.get(i)
                                .getOtHour()
                                * otDetails2.get(i).getHour_salary() * otDetails2.get(i).getOt_multiple();
                    }
                }
                // Days counts only distinct dates of the non-holiday records with minutes;
                // holiday-type dates add hours and pay but are not counted here.
                dataOfMonWeek.Days = otDetails.size() + "";

                dataOfMonWeek.Hour = NumberUtils.roundToTwoDecimals(dataOfMonWeek.Hour);
                dataOfMonWeek.M_day_from = tmpDayfrom;
                dataOfMonWeek.M_day_to = tmpDayto;
                dataOfMonWeek.Salary = NumberUtils.roundToTwoDecimals(dataOfMonWeek.Salary);

            } catch (Exception e) {
                // Exceptions are printed, and the summary is returned with whatever fields were
                // set before the exception.
                e.printStackTrace();
            }
            return dataOfMonWeek;
        }
    }
	
	/**
	 * Gives the same kind of summary as getPeriodSummary, but for explicit start and end dates.
	 * When account_book is 0, zero-minute records are excluded here, so Days counts only dates
	 * with overtime. In the other book, sumHour comes from a SQL sum over every non-deleted record
	 * with minutes, holiday type included, and Hour is reported as the hours beyond the standard
	 * rather than the total.
	 */
	public DataOfMonWeek getRangeSummary(String tmpDayfrom, String tmpDayto) {
        if (BaseApp.account_book == 0) {
            DataOfMonWeek dataOfMonWeek = new DataOfMonWeek();
            List<OtDetial> otDetailList = otDetialDao
                    .queryBuilder()
                    .where(OtDetialDao.Properties.OtDate
                                    .between(tmpDayfrom, tmpDayto)
                            , OtDetialDao.Properties.Backup.notEq(-1)
                            , OtDetialDao.Properties.OtMinute.gt(0)).list();
            otDetailList = distinctOtByDate(otDetailList);
            float Hour = 0;
            float Salary = 0;
            if (null != otDetailList && otDetailList.size() > 0) {
                for (int i = 0; i < otDetailList.size(); i++) {
                    Hour = Hour + otDetailList.get(i).getOt_minute();
                    Salary = Salary + otDetailList.get(i).getOtHour()
                            * otDetailList.get(i).getOt_multiple()
                            * otDetailList.get(i).getHour_salary();
                }
            }
            dataOfMonWeek.Hour = NumberUtils.roundToTwoDecimals(Hour / 60);
            if (null == otDetailList) {
                dataOfMonWeek.Days = "0";
            } else {
                dataOfMonWeek.Days = otDetailList.size() + "";
            }
            dataOfMonWeek.M_day_from = tmpDayfrom;
            dataOfMonWeek.M_day_to = tmpDayto;
            dataOfMonWeek.Salary = NumberUtils.roundToTwoDecimals(Salary);
            return dataOfMonWeek;
        } else {
            DataOfMonWeek dataOfMonWeek = new DataOfMonWeek();
            int tmpyear = DateUtil2.getYear(tmpDayfrom);
            int tmpmonth = DateUtil2.getMonth(tmpDayfrom);

            try {
                // 日期范围条件，日期以参数绑定
                StringBuilder sBuilder = new StringBuilder();
                sBuilder.append(" ").append("ot_date").append(" ")
                        .append("BETWEEN").append(" ? ")
                        .append("AND").append(" ? ");
                String[] dateArgs = new String[]{tmpDayfrom, tmpDayto};
                // 工作日
                List<OtDetial> otDetailList1 = otDetialDao.queryBuilder().where(OtDetialDao.Properties.OtDate.between(tmpDayfrom, tmpDayto), OtDetialDao.Properties.OtMinute.gt(0),
                        OtDetialDao.Properties.OtTypeCode.notEq(3)// 排除非工作日常规工时
                        , OtDetialDao.Properties.Backup.notEq(-1)
                ).build().list();
                String sql = "select sum(ot_minute) as all_hours from ot_detail"
                        + " where ot_minute>0 and backup <> -1 and " + sBuilder.toString();
                // SUM over no rows is SQL NULL, which the cursor's getFloat reads as 0, so an
                // empty range gives 0 hours.
                Cursor cursor = daoSession.getDatabase().rawQuery(sql, dateArgs);
                cursor.moveToFirst();
                // Summed minutes become hours: 600 minutes give 10.
                float sumHour = cursor.getFloat(cursor
                        .getColumnIndex("all_hours")) / 60;

                String active_date = DateUtil2.getCurrentDate();
                SalarySettingRow salarySettingRow = salarySettingRowDao
                        .queryBuilder()
                        .where(SalarySettingRowDao.Properties.activeDate
                                .le(active_date))
                        .orderDesc(SalarySettingRowDao.Properties.id).limit(1)
                        .build().unique();
                // 默认的薪资设置
                if (salarySettingRow == null) {
                    if (salarySettingRow == null) {
                        salarySettingRow = new SalarySettingRow();
                        salarySettingRow.setActive_date("1970-01-01");
                        salarySettingRow.setCreate_date("1970-01-01");
                        salarySettingRow.setWeekday(1.5F);
                        salarySettingRow.setWeekend(2);
                        salarySettingRow.setHoliday(2);
                    }
                }
                float base_salary = salarySettingRow.getBase_salary();// 底薪
                // 取这个月的常规工时
                MonthlyStandard monthlyStandard = monthlyStandardDao
                        .queryBuilder()
                        .where(MonthlyStandardDao.Properties.year
                                .eq(tmpyear))
                        .orderDesc(MonthlyStandardDao.Properties.id).limit(1)
                        .build().unique();
                float MonStandardHours = 0;
                switch (tmpmonth) {
                    case 1:
                        MonStandardHours = monthlyStandard.getJanuary() / 60.0F;
                        break;
                    case 2:
                        MonStandardHours = monthlyStandard.getFebruary() / 60.0F;
                        break;
                    case 3:
                        MonStandardHours = monthlyStandard.getMarch() / 60.0F;
                        break;
                    case 4:
                        MonStandardHours = monthlyStandard.getApril() / 60.0F;
                        break;
                    case 5:
                        MonStandardHours = monthlyStandard.getMay() / 60.0F;
                        break;
                    case 6:
                        MonStandardHours = monthlyStandard.getJune() / 60.0F;
                        break;
                    case 7:
                        MonStandardHours = monthlyStandard.getJuly() / 60.0F;
                        break;
                    case 8:
                        MonStandardHours = monthlyStandard.getAugust() / 60.0F;
                        break;
                    case 9:
                        MonStandardHours = monthlyStandard.getSeptember() / 60.0F;
                        break;
                    case 10:
                        MonStandardHours = monthlyStandard.getOctober() / 60.0F;
                        break;
                    case 11:
                        MonStandardHours = monthlyStandard.getNovember() / 60.0F;
                        break;
                    case 12:
                        MonStandardHours = monthlyStandard.getDecember() / 60.0F;
                        break;
                    default:
                        break;
                }

                dataOfMonWeek.basic_Hour = MonStandardHours;
                // 判断是否大于月常规工时
                if (sumHour >= MonStandardHours) {
                    // Walks every row of otDetailList1 in query order, one entry per row. Pay
                    // follows the same crossing rule as getPeriodSummary, but Hour is set to the
                    // cumulative hours minus the standard.
                    if (null != otDetailList1 && otDetailList1.size() > 0) {
                        float HoursSalary = 0;
                        float cumulativeOtHours = 0;
                        int j = 0;
                        for (int i = 0; i < otDetailList1.size(); i++) {
                            float otHours = otDetailList1.get(i)
                                    .getOt_minute() / 60.0F;
                            otDetailList1.get(i)
                                    .getOt_type_code();
                            float hourSalarys = otDetailList1.get(i)
                                    .getHour_salary()
                                    * otDetailList1.get(i).getOt_multiple();
                            cumulativeOtHours += otHours;
                            if (cumulativeOtHours >= MonStandardHours) {
                                j += 1;
                                if (j == 1) {
                                    HoursSalary = (cumulativeOtHours - MonStandardHours)
                                            * hourSalarys + base_salary;
                                } else {
                                    HoursSalary += otHours * hourSalarys;
                                }
                            } else {
                                HoursSalary = cumulativeOtHours * base_salary / 174;
                            }
                            dataOfMonWeek.Salary = HoursSalary - base_salary;
                            dataOfMonWeek.Hour = cumulativeOtHours
                                    - MonStandardHours;
                            dataOfMonWeek.M_day_from = tmpDayfrom;
                            dataOfMonWeek.M_day_to = tmpDayto;
                        }
                    }
                } else {
                    dataOfMonWeek.Salary = (sumHour * base_salary)
                            / MonStandardHours - base_salary;
                    if (dataOfMonWeek.Salary < 0) {
                        dataOfMonWeek.Salary = 0;
                    }
                    // Hours short of the standard are clamped to 0, because Hour here means hours
                    // beyond the standard.
                    dataOfMonWeek.Hour = sumHour - MonStandardHours;
                    if (dataOfMonWeek.Hour < 0) {
                        dataOfMonWeek.Hour = 0;
                    }
                    dataOfMonWeek.M_day_from = tmpDayfrom;
                    dataOfMonWeek.M_day_to = tmpDayto;
                }
                // Days is the number of non-holiday rows with minutes; this branch does not reduce
                // them to distinct dates.
                dataOfMonWeek.Days = otDetailList1.size() + "";
                dataOfMonWeek.M_day_from = tmpDayfrom;
                dataOfMonWeek.M_day_to = tmpDayto;
                // Holiday-type (3) rows with minutes then add their full hours and hours × hourly
                // rate × multiple, row by row, on top of the figures above.
                List<OtDetial> otDetails1 = otDetialDao.queryBuilder().where(
                        OtDetialDao.Properties.OtDate.between(tmpDayfrom, tmpDayto),
                        OtDetialDao.Properties.OtMinute.gt(0),
                        OtDetialDao.Properties.OtTypeCode.eq(3)
                        , OtDetialDao.Properties.Backup.notEq(-1)).build().list();
                if (null != otDetails1 && otDetails1.size() > 0) {
                    for (int i = 0; i < otDetails1.size(); i++) {
                        dataOfMonWeek.Hour += otDetails1.get(i).getOtHour();
                        dataOfMonWeek.Salary += otDetails1.get(i)
                                .getOtHour()
                                * otDetails1.get(i).getHour_salary()
                                * otDetails1.get(i).getOt_multiple();
                    }
                }
                dataOfMonWeek.Hour = NumberUtils.roundToTwoDecimals(dataOfMonWeek.Hour);
                dataOfMonWeek.Salary = NumberUtils.roundToTwoDecimals(dataOfMonWeek.Salary);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return dataOfMonWeek;
        }
    }

	/** 设置月账单起始日 */
	public void setStartDay(String start_day){
		// Stores the monthly start day as text. When the table has rows, every attendance_cycle
		// row is updated and marked pending; when it is empty, a row with id 1 is inserted. Then
		// an upload is started. Failures appear as a toast and are not thrown.
		try {
			if(attendanceCycleDao.count() > 0){
				StringBuilder sb = new StringBuilder();
				sb.append("UPDATE").append(" ").append("attendance_cycle")
						.append(" ").append("set").append(" ")
						.append("m_start_day=?").append(",").append("backup='0'");
				String initSql = sb.toString();
				daoSession.getDatabase().execSQL(initSql, new String[]{start_day});
			}else{
				AttendanceCycle attendanceCycle = new AttendanceCycle(1L, start_day, 0);
				attendanceCycleDao.insert(attendanceCycle);
			}
            BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
		} catch (Exception e) {
			BaseApp.showToast(e.getMessage());
		}
	}
	/** 显示月账单起始日 */
	public String getStartDay(){
		// Reads the cycle row with the highest id and returns "01" when there is none.
		// buildCalendarData and getAdjustDay read the table through LIMIT 1 with no order, so
		// these agree when the table holds a single row, as setStartDay keeps it after its first
		// insert.
		String tmpday;
		AttendanceCycle attendanceCycle = attendanceCycleDao.queryBuilder()
				.orderDesc(AttendanceCycleDao.Properties.Id).limit(1)
				.unique();
		if(null != attendanceCycle){
			tmpday = attendanceCycle.getMStartDay();
		}else{
			tmpday = "01";
		}
		return tmpday;
	}



	/**
	 * 获取考勤日期Bean
	 */
	@SuppressLint("WrongConstant")
	public CalendarData buildCalendarData(int attAddMonth) {
		// Works out an attendance month in SQLite. The period starts on the stored start day of
		// (current calendar month + offset) and ends the day before the same day one month later.
		// When the start day is later than today, getAdjustDay lowers the offset by one, so offset
		// 0 means the cycle that contains today. The parts of both dates and the whole-day length
		// are copied into CalendarData. Any exception is reported and null is returned.
		try {

			CalendarData data = new CalendarData();
			// 1.获取考勤日期月差
			// 考勤起始日大于今天时，当前考勤周期从上个月开始，月差减1
			int adjustDay = getAdjustDay();
			attAddMonth -= adjustDay;
			// 2.获取当前日期，在获取月差，加上偏移量
			String addMonthFrom = "";
			String addMonthTo = "";
			// Turns the offset into SQLite month modifiers. Offset 0 gives "-0 month" and "+1
			// month", offset -1 gives "-1" and "-0", and offset -3 gives "-3" and "-2".
			if (attAddMonth == 0) {
				addMonthFrom = "-0";
				addMonthTo = "+1";
			} else {
				addMonthFrom += attAddMonth;
				if (addMonthFrom.equals("-1")) {
					addMonthTo = "-0";
				} else {
					addMonthTo += (attAddMonth + 1);
				}
			}
			// 3.得到考勤周期起始日期
			AttendanceCycle cycle = attendanceCycleDao.queryBuilder().limit(1)
					.unique();
			// The SQL below reads m_start_day straight from attendance_cycle, so when no row
			// exists one with start day "01" is inserted first. Without it the subquery would
			// return nothing and the dates would come out NULL.
			if (cycle == null) {
				// 说明没有考勤周期设置，则以每月的1号作为起始日期
				cycle = new AttendanceCycle();
				cycle.setMStartDay("01");
				attendanceCycleDao.insert(cycle);
			}

			// A stored "0" or "00" would not form a valid day of the month, so it is rewritten to
			// "01" and saved before the SQL runs.
			if ((cycle != null && cycle.getMStartDay().equals("0"))
					|| (cycle != null && cycle.getMStartDay().equals("00"))) {
				cycle.setMStartDay("01");
				attendanceCycleDao.update(cycle);
			}

			// 4.得到考勤起、止日期
			/*
			 * 用相对日期来取得日期
			 */
			StringBuffer sb = new StringBuffer();
			// Joins the current local year, the current local month and the stored start day into
			// a date, then applies the month modifiers; date_to also steps back one day. Example:
			// start day "15" and offset 0 with today past the 15th give the 15th of this month to
			// the 14th of next month. SQLite's Date() only parses zero-padded yyyy-MM-dd text, so
			// the start day needs two digits.
			sb.append(
					"SELECT Date(strftime('%Y',Date('now','localtime')) || '-' || strftime('%m',Date('now','localtime')) || '-' ")
					.append("|| (SELECT m_start_day from attendance_cycle LIMIT 1),'")
					.append(addMonthFrom).append(" month') as date_from ")
					.append(",Date(strftime('%Y',Date('now','localtime')) || '-' || strftime('%m',Date('now','localtime')) || '-' ")
					.append("|| (SELECT m_start_day from attendance_cycle LIMIT 1),'")
					.append(addMonthTo).append(" month','-1 day') as date_to ");
			String sqlDate = sb.toString();
			Cursor dateCr = this.daoSession.getDatabase().rawQuery(sqlDate,
					null);
			// If the start day cannot be parsed, SQLite returns NULL columns. A missing start then
			// falls back to the first day of the current calendar month and a missing end to its
			// last day, each handled on its own.
			if (dateCr != null && dateCr.getCount() > 0) {
				dateCr.moveToFirst();
				String dateFrom = dateCr.getString(dateCr
						.getColumnIndex("date_from"));
				String dateTo = dateCr.getString(dateCr
						.getColumnIndex("date_to"));
				String[] dateFroms;
				String[] dateTos;
				if (!TextUtil.isEmpty(dateFrom)) {
					dateFroms = dateFrom.split("-");
					data.dataFrom = dateFrom;
					data.dataFromYear = Integer.parseInt(dateFroms[0]);
					data.dataFromMonth = Integer.parseInt(dateFroms[1]);
					data.dataFromDay = Integer.parseInt(dateFroms[2]);
				} else {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd");
					Calendar cal1 = Calendar.getInstance();
					cal1.add(Calendar.MONTH, 0);
					cal1.set(Calendar.DAY_OF_MONTH, 1);
					String dateBeginStr = simpleDateFormat.format(cal1
							.getTime());
					dateFroms = dateBeginStr.split("-");
					data.dataFrom = dateBeginStr;
					data.dataFromYear = Integer.parseInt(dateFroms[0]);
					data.dataFromMonth = Integer.parseInt(dateFroms[1]);
					data.dataFromDay = 1;
				}
				if (!TextUtil.isEmpty(dateTo)) {
					dateTos = dateTo.split("-");
					data.dataTo = dateTo;
					data.dataToYear = Integer.parseInt(dateTos[0]);
					data.dataToMonth = Integer.parseInt(dateTos[1]);
					data.dataToDay = Integer.parseInt(dateTos[2]);
				} else {
					Calendar cal = Calendar.getInstance();
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd");
					cal.set(Calendar.DAY_OF_MONTH,
							cal.getActualMaximum(Calendar.DAY_OF_MONTH));
					String dateEndStr = simpleDateFormat.format(cal.getTime());
					dateTos = dateEndStr.split("-");
					data.dataTo = dateEndStr;
					data.dataToYear = Integer.parseInt(dateTos[0]);
					data.dataToMonth = Integer.parseInt(dateTos[1]);
					data.dataToDay = Integer.parseInt(dateTos[2]);
				}

				// 5.得到考勤天数
				sb = new StringBuffer();
				// Length is a julianday difference, so the end day itself is not counted. Example:
				// the 1st to the 30th of a month gives 29.
				sb.append("select julianday(strftime('%Y-%m-%d','").append(dateTo)
						.append("'))-julianday(strftime('%Y-%m-%d','")
						.append(dateFrom).append("')) as days ");
				String sqlDays = sb.toString();
				Cursor crDays = this.daoSession.getDatabase().rawQuery(sqlDays,
						null);
				crDays.moveToFirst();
				int days = 1;
				String strDays = crDays.getString(crDays
						.getColumnIndex("days"));
				if (strDays != null && !TextUtil.isEmpty(strDays)) {
					// julianday gives a real number such as "30.0", so it is parsed as a double
					// and truncated to whole days.
					days = (int) Double.parseDouble(strDays);
				}
				data.days = days;
				crDays.close();
				dateCr.close();
				return data;
			} else {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd");
				CalendarData data2 = new CalendarData();

				Calendar cal1 = Calendar.getInstance();
				cal1.add(Calendar.MONTH, 0);
				cal1.set(Calendar.DAY_OF_MONTH, 1);
				String dateBeginStr = simpleDateFormat.format(cal1.getTime());
				String dateFroms[] = dateBeginStr.split("-");
				data.dataFrom = dateBeginStr;
				data.dataFromYear = Integer.parseInt(dateFroms[0]);
				data.dataFromMonth = Integer.parseInt(dateFroms[1]);
				data.dataFromDay = 1;

				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.DAY_OF_MONTH,
						cal.getActualMaximum(Calendar.DAY_OF_MONTH));
				String dateEndStr = simpleDateFormat.format(cal.getTime());
				String dateTos[] = dateEndStr.split("-");
				data.dataTo = dateEndStr;
				data.dataToYear = Integer.parseInt(dateTos[0]);
				data.dataToMonth = Integer.parseInt(dateTos[1]);
				data.dataToDay = Integer.parseInt(dateTos[2]);

				data.days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
				return data2;
			}

		} catch (Exception e) {
			// Errors are printed and also sent through ErrorReporter. Callers such as
			// getDateRangeString must therefore allow for a null result.
			e.printStackTrace();
			ErrorReporter.getInstance().reportException(e);
			return null;
		}
	}

	/**
	 * Joins start, end and day count with "--", as start--end--days. When no range could be built
	 * it returns an empty string, which split("--") turns into a single empty element.
	 */
	public String getDateRangeString(int attAddMonth) {

		CalendarData data = buildCalendarData(attAddMonth);
		if (data == null) {
			return "";
		} else {
			return data.dataFrom + "--" + data.dataTo + "--" + data.days;
		}
	}

	/**
	 * Returns 1 when the stored start day is later than today's day of the month, and 0 otherwise.
	 * SQLite subtracts the two texts as numbers, so "25" minus "10" is 15 and gives 1. With no
	 * cycle row the subquery is NULL, the comparison is not true and the CASE gives 0; errors also
	 * leave 0.
	 */
	protected int getAdjustDay() {
		int adjustDay = 0;
		try {
			String adjustDaySql =
			"SELECT CASE WHEN (SELECT m_start_day from attendance_cycle  LIMIT 1 )-strftime('%d',Date('now','localtime'))>0 THEN 1 ELSE 0 END AS Adjust_Day";

			Cursor adjCr = this.daoSession.getDatabase().rawQuery(adjustDaySql,
					null);
			adjCr.moveToFirst();
			adjustDay = adjCr.getInt(adjCr.getColumnIndex("Adjust_Day"));
			adjCr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adjustDay;
	}

	/**
	 * Updates only records that already have a positive id; any other record is ignored, with no
	 * insert and no upload.
	 */
	public void updateOtDetial(OtDetial mOtDetial) {
		if (mOtDetial.getId() != null && mOtDetial.getId() > 0) {
			otDetialDao.update(mOtDetial);
			// 上传对比数据
			BackupDataUploader.backup(0, null,
					UserManager.getInstance().user.jjbUid);
		}
	}

	/**
	 * Type 0, the leave type that getOtDetail gives new records, is looked up as type 2. The
	 * matching att_type row's description is returned.
	 */
	public String getAttTypeDesc(int typeId) {
		AttType attType;
		if (typeId == 0) {
			typeId = 2;
			attType = attTypeDao.queryBuilder()
					.where(AttTypeDao.Properties.AttTypeId.eq(typeId)).limit(1)
					.unique();
		} else {
			attType = attTypeDao.queryBuilder()
					.where(AttTypeDao.Properties.AttTypeId.eq(typeId)).limit(1)
					.unique();
		}

		return attType.getTypeDesc();
	}

	/**
	 * Reduces a date to a single record. Non-deleted rows for the date beyond the first are
	 * deleted outright, the first row's id is given to the passed object and it overwrites that
	 * row; with no row it is inserted. Unlike saveOtDetail, the backup mark stays whatever the
	 * caller set.
	 */
	public void saveOtDetial(OtDetial mOtDetial) {
		List<OtDetial> list = otDetialDao
				.queryBuilder()
				.where(OtDetialDao.Properties.OtDate.eq(
						mOtDetial.getOt_date()),
						OtDetialDao.Properties.Backup.notEq(-1)).list();
		if (list != null && list.size() > 0) {
			// 如果当天假班数据有且不止一条，则删除多余的，只留第一条为加班/请假数据
			if (list.size() > 1) {
				for (int i = 1; i < list.size(); i++) {
					// Each extra row is deleted in its own transaction. They are removed rather
					// than marked -1, so collectBackupData never reports them.
					otDetialDao.deleteInTx(list.get(i));
				}
			}
			if (list.get(0) != null) {
				mOtDetial.setId(list.get(0).getId());
				otDetialDao.updateInTx(mOtDetial);
			} else {
				otDetialDao.insert(mOtDetial);
			}
		} else {
			otDetialDao.insert(mOtDetial);
		}
		BackupDataUploader.backup(0, null,
				UserManager.getInstance().user.jjbUid);
	}

	// 获取全部考勤类型
	public List<Map<String, Object>> getAttTypeMaps() {
		// One map per att_type row, in query order, with the keys type_id and type_desc.
		List<Map<String, Object>> ls = new ArrayList<Map<String, Object>>();
		List<AttType> list = attTypeDao.queryBuilder().list();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type_id", list.get(i).getAttTypeId());
				map.put("type_desc", list.get(i).getTypeDesc());
				ls.add(map);
			}
		}

		return ls;
	}

	/**
	 * For each target date, marks every existing record for it -1, hidden but kept for the backup,
	 * then saves a fresh copy of the template's overtime and leave values with that date and
	 * today's update date. The template's id is not copied, so each copy becomes a new row. The
	 * steps run without a transaction and without an upload.
	 */
	public void copyOtDetialToDates(OtDetial mOtDetial, ArrayList<String> dates) {
		for (int i = 0; i < dates.size(); i++) {
			// 把原来的数据标示为平时不显示
			daoSession.getDatabase().execSQL(
					"UPDATE ot_detail set backup = '-1' where  Ot_date=?",
					new String[] { dates.get(i) });
			OtDetial ot = new OtDetial();
			ot.setOt_minute(mOtDetial.getOt_minute());
			ot.setBackup(0);
			ot.setShift(mOtDetial.getShift());
			ot.setHour_salary(mOtDetial.getHour_salary());
			ot.setBase_salary(mOtDetial.getBase_salary());
			ot.setLeave_hour_salary(mOtDetial.getLeaveHourSalary());
			ot.setLeave_mins(mOtDetial.getLeave_mins());
			ot.setLeave_remark(mOtDetial.getLeave_remark());
			ot.setLeave_type_id(mOtDetial.getLeave_type_id());
			ot.setOt_type_code(mOtDetial.getOt_type_code());
			ot.setOt_multiple(mOtDetial.getOt_multiple());
			ot.setOt_remark(mOtDetial.getOt_remark());
			ot.setOt_date(dates.get(i));
			ot.setUpdate_date(DateUtil2.getCurrentDate());
			ot.setAdd_date(mOtDetial.getAdd_date());
			otDetialDao.save(ot);
		}
	}

	/**
	 * Counts non-deleted records in the inclusive range whose minutes are not zero. Several rows
	 * on one date are each counted. Either date being null gives 0.
	 */
	public int countOtDays(Date dateF, Date dateT) {
		int count = 0;
		if (dateF == null || dateT == null) {
			return count;
		}
		// 出勤日期
		String dateFromStr = DateUtils.formatDate(dateF);
		String dateToStr = DateUtils.formatDate(dateT);
		List<OtDetial> ots = new ArrayList<OtDetial>();
		List<OtDetial> list = otDetialDao
				.queryBuilder()
				.where(OtDetialDao.Properties.OtDate.between(dateFromStr,
						dateToStr), OtDetialDao.Properties.Backup.notEq(-1))
				.list();
		if (list != null && list.size() > 0) {
			ots.clear();
			for (int i = 0; i < list.size(); i++) {
				OtDetial ot = new OtDetial();
				if (list.get(i).getOt_minute() != 0) { // 不为0时算一次工时
					ot.setHour_salary(list.get(i).getHour_salary());
					ots.add(ot);
				}
			}
		}
		count = ots.size();
		return count;
	}

	/**
	 *
	 * @param dateF
	 *            开始日期
	 * @param dateT
	 *            结束日期
	 * @param isNight
	 *            是否是夜班
	 */
	public boolean hasSevenConsecutiveShifts(Date dateF, Date dateT,
			boolean isNight) {
		// Drops records with shift 0, then checks the last seven remaining rows in the order the
		// query returns them. It returns true only when none of them has shift 2, nor shift 3 when
		// isNight, nor shift 1 otherwise. Example: for the day check, seven rows with shift 3 give
		// true, while one shift-1 row among them gives false. Fewer than seven rows with a shift
		// give false.
		if (dateF == null || dateT == null) {
			return false;
		}
		// 出勤日期
		String dateFromStr = DateUtils.formatDate(dateF);
		String dateToStr = DateUtils.formatDate(dateT);
		List<OtDetial> list = otDetialDao
				.queryBuilder()
				.where(OtDetialDao.Properties.OtDate.between(dateFromStr,
						dateToStr), OtDetialDao.Properties.Backup.notEq(-1))
				.list();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				// Removes rows with shift 0. The index steps back after each removal so the
				// element that shifts into slot i is checked as well.
				if (list.get(i).getShift() == 0) {
					list.remove(i);
					i--;
				}
			}
			if (list.size() >= 7) {
				// 只需判断最后七条记录是否为连续班次
				boolean flags = false;
				for (int i = 0; i < 7; i++) {
					if (list.get(list.size() - (i + 1)).getShift() == 2
							|| list.get(list.size() - (i + 1)).getShift() == 0
							|| (isNight ? list.get(list.size() - (i + 1))
									.getShift() == 3 : list
									.get(list.size() - (i + 1)).getShift() == 1)) {
						flags = false;
						break;
					}
					flags = true;
				}
				return flags;
			}
		}

		return false;
	}

	/**
	 * Maps each holiday date in the inclusive range to its remark; when one date has several rows,
	 * the last one read wins.
	 */
	public Map<String, String> getHolidayRemarks(String dateFromStr,
			String dateToStr) {
		Map<String, String> relt = new HashMap<String, String>();
		List<SysHoliday> list = sysHolidayDao.queryBuilder()
				.where(SysHolidayDao.Properties.H_date.between(dateFromStr, dateToStr))
				.list();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				relt.put(list.get(i).getH_date(), list.get(i).getRemark());
			}
		}
		return relt;
	}

	/**
	 * The returned map holds only rest days, each with the value true; a date missing from it is a
	 * working day or a type-3 holiday. Dates are walked in steps of 24 hours from start to end
	 * inclusive.
	 */
	public Map<String, Boolean> getRestDays(String startDateStr,
			String endDateStr, int attWorkingDayType) {
		// 方式一为根据出勤日历来设置休息日，即出勤日历属于休息日则为休息日
		// 方式一是非工作时间的逐日判断（包括周一至周六）
		// 方式二默认为周六周日
		// 方式一、方式二都需要排除节假日
		Map<String, Boolean> list = new HashMap<String, Boolean>();
		if (attWorkingDayType == 0) {
			// 方式一
			Calendar cal1 = Calendar.getInstance();
			String[] starts = startDateStr.split("-");
			// Calendar.set changes only the date and keeps the current time of day, so start and
			// end share about the same clock time and the <= test reaches the end date. Months are
			// 0-based, hence the -1.
			cal1.set(Integer.parseInt(starts[0]),
					Integer.parseInt(starts[1]) - 1,
					Integer.parseInt(starts[2]));
			Long start = cal1.getTimeInMillis();

			Calendar cal2 = Calendar.getInstance();
			String[] ends = endDateStr.split("-");
			cal2.set(Integer.parseInt(ends[0]),
					Integer.parseInt(ends[1]) - 1, Integer.parseInt(ends[2]));
			Long end = cal2.getTimeInMillis();

			// One day is 86,400,000 milliseconds.
			Long oneDay = 1000 * 60 * 60 * 24l;
			for (Long time = start; time <= end; time += oneDay) {
				String dateStr = new SimpleDateFormat("yyyy-MM-dd")
						.format(new java.sql.Date(time));
				// 是节假日则直接next
				if (getHolidayTypeCode(dateStr) == 3) {
					continue;
				}
				// Looks up the working-day pattern in force on each date, one query per day. It
				// falls back to the newest pattern active today and then to a Monday-to-Friday
				// pattern built in memory.
				WorkingDay w = workingDayDao
						.queryBuilder()
						.where(WorkingDayDao.Properties.startDay
								.le(dateStr))
						.orderDesc(WorkingDayDao.Properties.id).limit(1)
						.unique();
				if (w == null) {
					// 找不到则取今天之前最近的一条
					w = workingDayDao
							.queryBuilder()
							.where(WorkingDayDao.Properties.startDay
									.le(DateUtil2.getCurrentDate()))
							.orderDesc(WorkingDayDao.Properties.id).limit(1)
							.unique();
				}
				int weekday = DateUtil2.getWeekdayIndex(DateUtil2.parseDate(dateStr));
				if (w == null) {
					w = new WorkingDay(null, 1, 1, 1, 1, 1, 0, 0, "1970-01-01",
							1, UUID.randomUUID().toString().replace("-", ""));
				}
				if (w != null) {
					// A weekday whose pattern flag is not 1 is a rest day. Example: under the
					// default pattern only Saturdays and Sundays that are not type-3 holidays end
					// up in the map.
					switch (weekday) {
					case 1:
						// monday
						if (w.mon != 1) {
							list.put(dateStr, true);
						}
						break;
					case 2:
						// tuesday
						if (w.tue != 1) {
							list.put(dateStr, true);
						}
						break;
					case 3:
						// wednesday
						if (w.wed != 1) {
							list.put(dateStr, true);
						}
						break;
					case 4:
						// thursday
						if (w.thu != 1) {
							list.put(dateStr, true);
						}
						break;
					case 5:
						// friday
						if (w.fri != 1) {
							list.put(dateStr, true);
						}
						break;
					case 6:
						// saturday
						if (w.sat != 1) {
							list.put(dateStr, true);
						}
						break;
					case 7:
						// sunday
						if (w.sun != 1) {
							list.put(dateStr, true);
						}
						break;

					default:
						break;
					}
				}
			}

		} else {
			// 方式二
			Calendar cal1 = Calendar.getInstance();
			String[] starts = startDateStr.split("-");
			cal1.set(Integer.parseInt(starts[0]),
					Integer.parseInt(starts[1]) - 1,
					Integer.parseInt(starts[2]));
			Long start = cal1.getTimeInMillis();

			Calendar cal2 = Calendar.getInstance();
			String[] ends = endDateStr.split("-");
			cal2.set(Integer.parseInt(ends[0]),
					Integer.parseInt(ends[1]) - 1, Integer.parseInt(ends[2]));
			Long end = cal2.getTimeInMillis();
			Long oneDay = 1000 * 60 * 60 * 24l;
			for (Long time = start; time <= end; time += oneDay) {
				java.sql.Date date = new java.sql.Date(time);
				String dateStr = new SimpleDateFormat("yyyy-MM-dd")
						.format(date);
				// 是节假日则直接next
				if (getHolidayTypeCode(dateStr) == 3) {
					continue;
				}
				if (DateUtil2.getWeekdayIndex(date) == 6
						|| DateUtil2.getWeekdayIndex(date) == 7)
					list.put(dateStr, true);
			}

		}
		return list;
	}

	/**
	 * Builds schedule rows for the attendance month at the offset: one per date, from its first
	 * record, when it has minutes or an overtime remark. The multiple goes into startTime and the
	 * shift code into shiftType.
	 */
	public List<ScheduleItem> getOvertimeItems(int dateMonthOffset) {
		List<ScheduleItem> list = new ArrayList<ScheduleItem>();
		String dataRange = getDateRangeString(dateMonthOffset);
		// Splitting "start--end--days" puts the start date at index 0 and the end date at index 1.
		String[] dateRanges = dataRange.split("--");

		List<OtDetial> otList = otDetialDao
				.queryBuilder()
				.where(OtDetialDao.Properties.OtDate.between(dateRanges[0],
						dateRanges[1]), OtDetialDao.Properties.Backup.notEq(-1))
				.list();
		otList = distinctOtByDate(otList);
		if (otList != null && otList.size() > 0) {
			for (int j = 0; j < otList.size(); j++) {
				if (otList.get(j).getOt_minute() > 0
						|| !TextUtil.isEmpty(otList.get(j).getOt_remark())) {
					ScheduleItem item = new ScheduleItem();
					item.setDate(otList.get(j).getOt_date());

					item.setWeekday(DateUtil2.getWeekdayName(DateUtil2.getWeekdayIndex(DateUtils
							.parseDate(otList.get(j).getOt_date()))));
					item.setStartTime("" + otList.get(j).getOt_multiple());
					item.setShiftType("" + otList.get(j).getShift());
					item.setDetailRemark("" + otList.get(j).getOt_remark());
					// 加班分钟数
					int min = (int) otList.get(j).getOt_minute();
					// Minutes are truncated to whole numbers and shown as hours and minutes,
					// leaving out zero parts. Example: 135 gives 2小时15分钟, 60 gives 1小时 and 45
					// gives 45分钟.
					int ot_h = min / 60;
					int ot_m = min % 60;
					StringBuffer ot_time = new StringBuffer();
					if (ot_h != 0) {
						ot_time.append(ot_h + "小时");
					}
					if (ot_m != 0) {
						ot_time.append(ot_m + "分钟");
					}
					item.setHours(ot_time.toString());
					list.add(item);
				}
			}
		}
		if (list != null && list.size() > 1) {
			// Sorts items with DateUtil2.compareDates (ascending by date) on the date strings.
			Collections.sort(list, new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					return compareItems((ScheduleItem) lhs,
							(ScheduleItem) rhs);
				}

				public int compareItems(ScheduleItem lhs, ScheduleItem rhs) {
					String rdate = rhs.getDate();
					return DateUtil2.compareDates(rdate, lhs.getDate());
				}
			});
		}
		return list;
	}

	/**
	 * Works like getOvertimeItems, but for leave: dates whose first record has leave minutes or a
	 * leave remark. The leave type's description from getAttTypeDesc goes into mark, the remark
	 * into listRemark and the duration, in hours and minutes, into leave.
	 */
	public List<ScheduleItem> getLeaveItems(int dateMonthOffset) {
		List<ScheduleItem> list = new ArrayList<ScheduleItem>();
		String dataRange = getDateRangeString(dateMonthOffset);
		String[] dateRanges = dataRange.split("--");
		List<OtDetial> otList = otDetialDao
				.queryBuilder()
				.where(OtDetialDao.Properties.OtDate.between(dateRanges[0],
						dateRanges[1]), OtDetialDao.Properties.Backup.notEq(-1))
				.list();
		otList = distinctOtByDate(otList);
		if (otList != null && otList.size() > 0) {
			for (int j = 0; j < otList.size(); j++) {
				if (otList.get(j).getLeave_mins() > 0
						|| !TextUtil
								.isEmpty(otList.get(j).getLeave_remark())) {
					ScheduleItem item = new ScheduleItem();
					item.setDate(otList.get(j).getOt_date());
					item.setWeekday(DateUtil2.getWeekdayName(DateUtil2.getWeekdayIndex(DateUtils.parseDate(otList
									.get(j).getOt_date()))));
					item.setMark(""
							+ getAttTypeDesc(otList.get(j)
									.getLeave_type_id()));
					item.setListRemark("" + otList.get(j).getLeave_remark());
					item.setShiftType("" + otList.get(j).getShift());
					// 请假分钟数
					int min = (int) otList.get(j).getLeave_mins();
					int ot_h = min / 60;
					int ot_m = min % 60;
					StringBuffer ot_time = new StringBuffer();
					if (ot_h != 0) {
						ot_time.append(ot_h + "小时");
					}
					if (ot_m != 0) {
						ot_time.append(ot_m + "分钟");
					}
					item.setLeave(ot_time.toString());
					list.add(item);
				}
			}
		}
		if (list != null && list.size() > 1) {
			// Same date comparator as in getOvertimeItems, so both lists come out in the same
			// order.
			Collections.sort(list, new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					return compareItems((ScheduleItem) lhs,
							(ScheduleItem) rhs);
				}

				public int compareItems(ScheduleItem lhs, ScheduleItem rhs) {
					String rdate = rhs.getDate();
					return DateUtil2.compareDates(rdate, lhs.getDate());
				}
			});
		}

		return list;
	}
	
	/**
	 * True when the last non-deleted setting row in query order has a positive base salary. False
	 * when there are no rows, when no session has been selected yet (the DAO is null), or on any
	 * exception.
	 */
	public boolean hasSalarySetting() {
		try {
			if (this.salarySettingRowDao != null) {
				QueryBuilder<SalarySettingRow> qb_an_Settings = this.salarySettingRowDao
						.queryBuilder();
				if (qb_an_Settings != null) {
					qb_an_Settings
							.where(SalarySettingRowDao.Properties.backup
									.notEq(-1));
					List<SalarySettingRow> list_an_Settings = qb_an_Settings
							.list();

					if (list_an_Settings != null
							&& list_an_Settings.size() > 0) {
						if (list_an_Settings.get(
								list_an_Settings.size() - 1)
								.getBase_salary() > 0) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	

	/**
	 * 统计记录信息
	 * 
	 * @param begin_date
	 * @param end_date
	 * @return
	 */
	public List<StatisticsRecordData> getStatisticsRecords(String begin_date, String end_date) {
		// Builds overtime pay lines for a date range. When account_book is 1, weekday and rest-day
		// records (types 1 and 2) count only from the point where their running hours pass the
		// month's standard, and only the part above it; holiday-type (3) records go into a third
		// line in full. For any other book the raw records are grouped in SQL by type, multiple
		// and hourly rate. Each line holds its hours, money, multiple and hourly rate as text.
		List<StatisticsRecordData> records = new ArrayList<StatisticsRecordData>();
		int cy = DateUtil2.getYear(begin_date);
		int cm = DateUtil2.getMonth(begin_date);
		float ot_zong2 = 0;
		if (BaseApp.account_book == 1) {
			// Sorted by ascending date so the running total crosses the standard on the correct
			// day.
			List<OtDetial> otlist = otDetialDao.queryBuilder().where(OtDetialDao.Properties.OtMinute.gt(0),
					OtDetialDao.Properties.OtTypeCode.notEq(3), OtDetialDao.Properties.Backup.notEq(-1),
					OtDetialDao.Properties.OtDate.between(begin_date, end_date))
					.orderAsc(OtDetialDao.Properties.OtDate).list();

			otlist = distinctOtByDate(otlist);

			if (otlist != null && otlist.size() > 0) {
				for (int i = 0; i < otlist.size(); i++) {
					OtDetial ot = otlist.get(i);
					ot_zong2 += ot.getOt_minute();
				}
			}

			// A missing standard row is replaced by a new, empty MonthlyStandard before the month
			// lookup below.
			MonthlyStandard monthly_standard = daoSession.getMonthlyStandardDao().queryBuilder()
					.where(MonthlyStandardDao.Properties.year.eq(cy)).limit(1)
					.orderDesc(MonthlyStandardDao.Properties.id).unique();

			if (monthly_standard == null) {
				monthly_standard = new MonthlyStandard();
			}

			float overtime = 0;
			// Despite its name, overtime holds the month's standard hours (stored minutes / 60); a
			// month outside 1 to 12 keeps 0.
			switch (cm) {
			case 1:
				overtime = monthly_standard.getJanuary() / 60f;
				break;
			case 2:
				overtime = monthly_standard.getFebruary() / 60f;
				break;
			case 3:
				overtime = monthly_standard.getMarch() / 60f;
				break;
			case 4:
				overtime = monthly_standard.getApril() / 60f;
				break;
			case 5:
				overtime = monthly_standard.getMay() / 60f;
				break;
			case 6:
				overtime = monthly_standard.getJune() / 60f;
				break;
			case 7:
				overtime = monthly_standard.getJuly() / 60f;
				break;
			case 8:
				overtime = monthly_standard.getAugust() / 60f;
				break;
			case 9:
				overtime = monthly_standard.getSeptember() / 60f;
				break;
			case 10:
				overtime = monthly_standard.getOctober() / 60f;
				break;
			case 11:
				overtime = monthly_standard.getNovember() / 60f;
				break;
			case 12:
				overtime = monthly_standard.getDecember() / 60f;
				break;

			}

			List<OtDetial> addList = new ArrayList();
			float sum = 0;
			// Looks for the record on which the running hours first go past the standard and adds
			// a synthetic record holding only the excess minutes, at that record's rate, multiple
			// and type; crossIndex marks it. Example: standard 160, records of 150 and then 12
			// hours: the second one crosses at 162, so a record of (162 − 160) × 60 = 120 minutes
			// is added.
			int crossIndex = 0;
			// 累计时长超过月标准后，只计超出的部分及之后的记录
			if (otlist != null && otlist.size() > 0) {
				for (int i = 0; i < otlist.size(); i++) {
					sum += otlist.get(i).getOtHour();

					if (sum > overtime) {
						crossIndex = i;
						OtDetial detial = new OtDetial();
						detial.setAdd_date(otlist.get(i).getAdd_date());
						detial.setOt_minute((sum - overtime) * 60);
						detial.setBackup(0);
						detial.setBase_salary(otlist.get(i).getBase_salary());
						detial.setHour_salary(otlist.get(i).getHour_salary());
						detial.setOt_multiple(otlist.get(i).getOt_multiple());
						detial.setOt_type_code(otlist.get(i).getOt_type_code());
						addList.add(detial);
						break;
					}
					// If no record crosses, crossIndex ends on the last index, the loop below adds
					// nothing and no type-1 or type-2 pay is produced.
					crossIndex = i;
				}
			}

			if (otlist != null) {
				// When there is no list, crossIndex stays 0, so this loop starts at index 1 and the
				// first record is never copied whole. When the list is only empty, the loop adds
				// nothing.
				for (int i = crossIndex + 1; i < otlist.size(); i++) {
					addList.add(otlist.get(i));
				}
			}

			StatisticsRecordData listRecord = new StatisticsRecordData();
			StatisticsRecordData tempRecord = new StatisticsRecordData();
			if (addList != null && addList.size() > 0) {

				float psb = 0;
				float psbwages = 0;
				float pws = 0;
				float psmoney = 0;
				float wsb = 0;
				float wsbwages = 0;
				float mds = 0;
				float mdmoney = 0;
				// Hours and pay are summed per type. The multiple and the per-hour money are taken
				// from the last record of each type, not averaged. Pay is hours × hourly rate ×
				// multiple, for example 2 × 20 × 1.5 = 60.
				for (int k = 0; k < addList.size(); k++) {
					if (addList.get(k).getOt_type_code() == 1) {
						psb = psb + addList.get(k).getOtHour();
						psbwages = psbwages + addList.get(k).getOtHour() * addList.get(k).getHour_salary()
								* addList.get(k).getOt_multiple();
						pws = addList.get(k).getOt_multiple();
						addList.get(k).getOt_type_code();
						psmoney = addList.get(k).getHour_salary() * addList.get(k).getOt_multiple();
					} else if (addList.get(k).getOt_type_code() == 2) {
						wsb = wsb + addList.get(k).getOtHour();
						wsbwages = wsbwages + addList.get(k).getOtHour() * addList.get(k).getHour_salary()
								* addList.get(k).getOt_multiple();
						mds = addList.get(k).getOt_multiple();
						mdmoney = addList.get(k).getHour_salary() * addList.get(k).getOt_multiple();
						addList.get(k).getOt_type_code();
					}
				}

				listRecord.setSumHours(psb + "");
				listRecord.setSumMoney(psbwages + "");
				listRecord.setSumType(pws + "");

				listRecord.setOt_type_id(1);

				listRecord.setHourMoney(psmoney + "");

				if (psb > 0)
					records.add(listRecord);

				tempRecord.setSumHours(wsb + "");
				tempRecord.setSumMoney(wsbwages + "");
				tempRecord.setSumType(mds + "");
				tempRecord.setHourMoney(mdmoney + "");
				tempRecord.setOt_type_id(2);

				if (wsb > 0)
					records.add(tempRecord);

			}

			// Holiday-type (3) records with minutes, in date order and one per date, are summed in
			// full, without any standard-hours threshold.
			List<OtDetial> jiris = distinctOtByDate(otDetialDao.queryBuilder()
					.where(OtDetialDao.Properties.OtMinute.gt(0), OtDetialDao.Properties.OtTypeCode.eq(3),
							OtDetialDao.Properties.Backup.notEq(-1),
							OtDetialDao.Properties.OtDate.between(begin_date, end_date))
					.orderAsc(OtDetialDao.Properties.OtDate).list());

			StatisticsRecordData jr = new StatisticsRecordData();

			if (jiris != null && jiris.size() > 0) {
				float jrb = 0;
				float jrbwages = 0;
				float jrs = 0;
				float jrmoney = 0;
				for (int i = 0; i < jiris.size(); i++) {
					jrb += jiris.get(i).getOtHour();
					jrbwages = jrbwages + jiris.get(i).getOtHour() * jiris.get(i).getHour_salary()
							* jiris.get(i).getOt_multiple();
					jrs = jiris.get(i).getOt_multiple();
					jrmoney = jiris.get(i).getHour_salary() * jiris.get(i).getOt_multiple();
					jiris.get(i).getOt_type_code();

				}
				jr.setSumHours(jrb + "");
				jr.setSumMoney(jrbwages + "");
				jr.setSumType(jrs + "");

				jr.setHourMoney(jrmoney + "");
				jr.setOt_type_id(3);
				if (jrb > 0)
					records.add(jr);
			}
		} else {
			String begin = " ot_date BETWEEN ? AND ? ";
			// Groups by type, multiple and hourly rate. sum_money is rounded to two decimals in
			// SQL, and hour_money is hourly rate × multiple, also rounded.
			String sql = "SELECT ot_multiple,sum(ot_minute/60) as sum_hours, round(sum(ot_minute/60*hour_salary*ot_multiple),2) as sum_money, round(hour_salary*ot_multiple,2) as hour_money,ot_type_code FROM ot_detail where ot_minute>0  and backup <> -1 and "
					+ begin + " GROUP BY ot_type_code,ot_multiple,hour_salary";
			Cursor cursor = daoSession.getDatabase().rawQuery(sql,
					new String[] { String.valueOf(begin_date), String.valueOf(end_date) });
			float sum_hours = 0, sum_money = 0;
			String ot_muitiple_item = "";
			String hour_money = "";
			String sum_moneys = "";
			String sum_hourss = "";
			int ot_type_code = 0;
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ot_muitiple_item = cursor.getString(cursor.getColumnIndex("ot_multiple"));
					// A multiple that reads as null or as the text "inf" gets an empty label; any
					// other is rounded to two decimals, so 1.5 stays "1.5".
					if (ot_muitiple_item != null && !ot_muitiple_item.equalsIgnoreCase("inf")) {
						ot_muitiple_item = NumberUtils.roundToTwoDecimals(Float.parseFloat(ot_muitiple_item)) + "";
					} else
						ot_muitiple_item = "";
					sum_hourss = cursor.getString(cursor.getColumnIndex("sum_hours"));
					sum_moneys = cursor.getString(cursor.getColumnIndex("sum_money"));
					hour_money = cursor.getString(cursor.getColumnIndex("hour_money"));
					ot_type_code = cursor.getInt(cursor.getColumnIndex("ot_type_code"));
					sum_hours = !TextUtil.isEmpty(sum_hourss) ? (Float.parseFloat(sum_hourss) - 0) : 0;
					if (!TextUtil.isEmpty(sum_moneys) && !TextUtil.isEmpty(hour_money))
						sum_money = Float.parseFloat(sum_moneys) - Float.parseFloat(hour_money) * 0;
					else
						sum_money = 0;
					sum_hours = sum_hours < 0 ? 0 : sum_hours;
					sum_money = sum_money < 0 ? 0 : sum_money;
					// 倍数、时薪和类型相同的记录合并
					boolean merged = false;
					// Merges a row into an existing line with the same label, hour_money text and
					// type, adding hours and the raw sum_money. Because the SQL already groups on
					// the unrounded values, a merge happens only when different stored values
					// round to the same label and hour_money.
					if (records != null && records.size() > 0) {
						for (int i = 0; i < records.size(); i++) {
							if (ot_muitiple_item.equals(records.get(i).getSumType())
									&& records.get(i).getHourMoney().equals(hour_money)
									&& ot_type_code == records.get(i).getOt_type_id()) {
								records.get(i)
										.setSumHours(Float.parseFloat(records.get(i).getSumHours()) + sum_hours
												+ "");
								records.get(i)
										.setSumMoney(Float.parseFloat(records.get(i).getSumMoney())
												+ Float.parseFloat(sum_moneys) + "");
								merged = true;
								break;
							}
						}
					}
					if (!merged) {
						StatisticsRecordData record = new StatisticsRecordData();
						// A label without a decimal point gets ".0" appended, so "2" is stored as
						// "2.0".
						if (ot_muitiple_item.indexOf(".") < 0)
							ot_muitiple_item = ot_muitiple_item + ".0";
						record.setSumType(ot_muitiple_item);
						record.setSumHours(sum_hours + "");
						record.setSumMoney(sum_money + "");
						record.setHourMoney(hour_money);
						record.setOt_type_id(ot_type_code);
						records.add(record);
					}
				}
			}
			if (cursor != null)
				cursor.close();
		}
		return records;
	}

	/**
	 * 获取统计事物Data
	 * 
	 * @param month
	 * @param begin_date
	 * @param end_date
	 * @return
	 */
	public StatisticsThingsData getThingsStatistics(String month, String begin_date, String end_date) {
		// Collects shift counts and leave totals for the range. Each leave kind comes either from
		// a figure entered for the month or from ot_detail minutes, chosen by a per-month flag.
		// Every leave total is divided by 60 and rounded to two decimals, so minute sums are shown
		// as hours.
		StatisticsThingsData data = new StatisticsThingsData();
		String begin = " ot_date BETWEEN ? AND ? AND backup <> -1";
		// Personal leave: when getPersonalLeaveDays2 returns 0 the range's minutes are summed;
		// otherwise the month's custom total for item 14 is used.
		float shiftThings = getPersonalLeaveDays2(month) == 0 ? getPersonalLeaveMinutes(begin_date, end_date)
				: getPersonalLeaveDays(month);

		float shiftSick = loadIncomeExpenditureSummary(month) == 0 ? getSickLeaveMinutes(begin_date, end_date)
				: getCustomTotalDays(month);

		// Days off: when the month's auto flag is 0 the range's compensatory-leave minutes are
		// summed; otherwise the amount stored on the month's salary summary is used.
		float shiftTiaoxiu = getAutoGetDaysOffHours(month) == 0 ? getCompensatoryLeaveMinutes(begin_date, end_date)
				: getDaysOffHours(month);
		float shiftPaid = getPaidLeaveMinutes(begin_date, end_date);

		// Counts records per shift code 1 to 4 and sums the minutes of leave type 5 as hours
		// rounded to two decimals, over non-deleted records in the range. Several rows on one date
		// are each counted.
		String sql = "select sum(CASE WHEN shift=1 THEN 1 ELSE 0 END) as shiftDay ,"
				+ "sum(CASE WHEN shift=2 THEN 1 ELSE 0 END) as shiftMid ,"
				+ "sum(CASE WHEN shift=3 THEN 1 ELSE 0 END) as shiftNight,"
				+ "sum(CASE WHEN shift=4 THEN 1 ELSE 0 END) as shiftMorning,"
				+ "round(sum(CASE WHEN leave_type_id=5 THEN leave_mins ELSE 0.0 END)/60,2) as leaveOther from ot_detail where"
				+ begin;
		Cursor cursor = daoSession.getDatabase().rawQuery(sql,
				new String[] { String.valueOf(begin_date), String.valueOf(end_date) });
		cursor.moveToFirst();
		if (cursor != null && cursor.getCount() > 0) {
			data.setShiftDay(cursor.getString(cursor.getColumnIndex("shiftDay")));
			data.setShiftMorning(cursor.getString(cursor.getColumnIndex("shiftMorning")));
			data.setShiftMid(cursor.getString(cursor.getColumnIndex("shiftMid")));
			data.setShiftNight(cursor.getString(cursor.getColumnIndex("shiftNight")));
			data.setLeaveOther(cursor.getString(cursor.getColumnIndex("leaveOther")));
		}
		cursor.close();

		data.setLeaveThings("" + NumberUtils.roundToTwoDecimals(shiftThings / 60));
		data.setLeaveSick("" + NumberUtils.roundToTwoDecimals(shiftSick / 60));
		data.setLeaveTiaoxiu("" + NumberUtils.roundToTwoDecimals(shiftTiaoxiu / 60));
		data.setLeavePaid("" + NumberUtils.roundToTwoDecimals(shiftPaid / 60));
		return data;
	}

	/**
	 * 获取这个时间段的带薪假
	 * 
	 * @return
	 */
	private float getPaidLeaveMinutes(String begin_date, String end_date) {
		// Sums the leave minutes of records whose leave type is the att_type row described 带薪休假.
		// getInt truncates the sum, so 90.5 minutes read as 90, and a NULL sum reads as 0.
		String begin = " ot_date between ? and ? ";
		String sql = "select sum(leave_mins) as leave_mins  from ot_detail where leave_type_id in (select att_type_id from att_type where type_desc='带薪休假') and "
				+ begin;
		Cursor cursor = daoSession.getDatabase().rawQuery(sql,
				new String[] { String.valueOf(begin_date), String.valueOf(end_date) });
		float leavemins = 0;
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				leavemins = cursor.getInt(cursor.getColumnIndex("leave_mins"));
			}
		}
		cursor.close();
		return leavemins;
	}

	/**
	 * 获取调休
	 */
	public float getDaysOffHours(String month) {
		// Returns the days-off amount entered on the month's salary summary, or 0 when the month
		// has no summary.
		MonthlySalarySummary monthlySalarySummary = findMonthlySummary(month);
		float days_off_hours = 0;
		if (monthlySalarySummary != null) {
			days_off_hours = monthlySalarySummary.getDays_off_hours();
		}
		return days_off_hours;
	}

	/**
	 * 获取这个时间段的调休
	 * 
	 * @return
	 */
	private float getCompensatoryLeaveMinutes(String begin_date, String end_date) {
		// Same sum as getPaidLeaveMinutes, for the att_type row described 调休; truncated to whole
		// minutes.
		String begin = " ot_date between ? and ? ";
		String sql = "select sum(leave_mins) as leave_mins  from ot_detail where leave_type_id in (select att_type_id from att_type where type_desc='调休') and "
				+ begin;

		Cursor cursor = daoSession.getDatabase().rawQuery(sql,
				new String[] { String.valueOf(begin_date), String.valueOf(end_date) });
		float leavemins = 0;
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				leavemins = cursor.getInt(cursor.getColumnIndex("leave_mins"));
			}
			cursor.close();
		}
		return leavemins;
	}

	/**
	 * 获取本月工资汇总的自动调休值
	 */
	public int getAutoGetDaysOffHours(String month) {
		// Returns the month's days-off auto flag, or 0 when the month has no summary; callers
		// treat 0 as taking the minutes from ot_detail.
		MonthlySalarySummary monthlySalarySummary = findMonthlySummary(month);
		int days_off_hours = 0;
		if (monthlySalarySummary != null) {
			days_off_hours = monthlySalarySummary.getAuto_get_days_off_hours();
		}
		return days_off_hours;
	}

	/**
	 * 获取自定义的几天，没有记录时插入一条默认记录
	 */
	public float getCustomTotalDays(String month) {
		// Reads the month's summary row for item 15. If it is missing, a default one is inserted
		// (custom total 0, deduction type 1, chosen) so later reads find it. It returns the row's
		// custom total, which is 0 for a new row.
		MonthlyIncomeExpenditureSummary monthlySickLeave = daoSession
				.getMonthlyIncomeExpenditureSummaryDao().queryBuilder()
				.where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_expenditure_id.eq(15),
						MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month))
				.limit(1).unique();
		float days = 0;
		if (monthlySickLeave == null) {
			monthlySickLeave = new MonthlyIncomeExpenditureSummary();
			monthlySickLeave.setMonth(month);
			monthlySickLeave.setAuto_get_days(0);
			monthlySickLeave.setBack_up_mark(0);
			monthlySickLeave.setCustom_total_days(0);
			monthlySickLeave.setIncome_exp_desc("0");
			monthlySickLeave.setIncome_exp_type(1);
			monthlySickLeave.setIs_choosed(1);
			monthlySickLeave.setIncome_expenditure_id(15);
			monthlySickLeave.setUpdate_day(DateUtil2.getCurrentDate());
			daoSession.getMonthlyIncomeExpenditureSummaryDao().insert(monthlySickLeave);
		}
		if (monthlySickLeave != null) {
			days = monthlySickLeave.getCustom_total_days();
		}
		return days;
	}

	/**
	 * 获取这个时间段的病假 分钟数
	 * 
	 * @return
	 */
	public float getSickLeaveMinutes(String begin_date, String end_date) {
		// Same minute sum as getPaidLeaveMinutes, for the att_type row described 病假; getInt
		// truncates to whole minutes and a NULL sum reads as 0.
		String begin = " ot_date between ? and ? ";
		String sql = "select sum(leave_mins) as leave_mins  from ot_detail where leave_type_id in (select att_type_id from att_type where type_desc='病假') and "
				+ begin;
		Cursor cursor = daoSession.getDatabase().rawQuery(sql,
				new String[] { String.valueOf(begin_date), String.valueOf(end_date) });
		float leavemins = 0;
		while (cursor.moveToNext()) {
			leavemins = cursor.getInt(cursor.getColumnIndex("leave_mins"));
		}
		cursor.close();
		return leavemins;
	}

	/**
	 * 查询本月病假汇总记录，返回值恒为0
	 * 
	 * @return
	 */
	public int loadIncomeExpenditureSummary(String month) {
		int days = 0;
		try {
			MonthlyIncomeExpenditureSummary monthlySickLeave = daoSession
					.getMonthlyIncomeExpenditureSummaryDao().queryBuilder()
					.where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_expenditure_id.eq(15),
							MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month))
					.limit(1).unique();
		} catch (Exception e) {
			BaseApp.showToast(e.getMessage());
		}
		return days;
	}

	/**
	 * 获取这个时间段的事假 分钟数
	 * 
	 * @return
	 */
	public float getPersonalLeaveMinutes(String begin_date, String end_date) {
		// Same minute sum, for the att_type row described 事假.
		String begin = " ot_date between ? and ? ";
		String sql = "select sum(leave_mins) as leave_mins  from ot_detail where leave_type_id in (select att_type_id from att_type where type_desc='事假') and "
				+ begin;
		Cursor cursor = daoSession.getDatabase().rawQuery(sql,
				new String[] { String.valueOf(begin_date), String.valueOf(end_date) });
		float leavemins = 0;
		while (cursor.moveToNext()) {
			leavemins = cursor.getInt(cursor.getColumnIndex("leave_mins"));
		}
		cursor.close();
		return leavemins;
	}

	/**
	 * 获取事假
	 * 
	 * @return
	 */
	public int getPersonalLeaveDays2(String month) {
		// Finds the month's non-deleted summary by its description 事假, not by item id 14, and
		// returns its auto_get_days flag. It returns 0 when the row is missing or the query fails;
		// the failure is also shown as a toast.
		MonthlyIncomeExpenditureSummary monthlyPersonaLeave = null;
		try {
			monthlyPersonaLeave = daoSession
					.getMonthlyIncomeExpenditureSummaryDao().queryBuilder()
					.where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_exp_desc.eq("事假"),
							MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month),
							MonthlyIncomeExpenditureSummaryDao.Properties.Back_up_mark.notEq(-1))
					.limit(1).unique();
		} catch (Exception e) {
			BaseApp.showToast(e.getMessage());
		}
		int days = 0;

		if (monthlyPersonaLeave != null) {
			days = monthlyPersonaLeave.getAuto_get_days();
		}
		return days;
	}

	/**
	 * 基本工资
	 * 
	 * @param yyyy_MM
	 *            当月
	 * @return
	 */
	public float getBaseSalary(String yyyy_MM) {
		// Base salary of the setting in force on the given date; callers pass the first day of the
		// month, as month + "-01". findSalarySettingRow always falls back to a default row, so the
		// null check here never applies to its result.
		SalarySettingRow salarySettingRow = findSalarySettingRow(yyyy_MM);
		float base_salary = 0f;
		if (salarySettingRow != null)
			base_salary = salarySettingRow.getBase_salary();

		return base_salary;
	}

	/**
	 * 更新该月工资汇总的自动调休值
	 * 
	 * @param month
	 * @param days_off_hours
	 */
	public void updateAutoGetDaysOffHours(String month, int days_off_hours) {
		// Sets the days-off auto flag on every summary row for the month, marks them pending and
		// starts an upload. Any exception is swallowed.
		try {
			List<MonthlySalarySummary> list = monthlySalarySummaryDao.queryBuilder()
					.where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().list();
			for (MonthlySalarySummary monthlySalarySummary : list) {
				monthlySalarySummary.setBackup(0);
				monthlySalarySummary.setAuto_get_days_off_hours(days_off_hours);
			}
			monthlySalarySummaryDao.updateInTx(list);
			BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
		} catch (Exception e) {
		}
	}


    public int getSocialInsuranceType(String month) {
        // Returns 1 when the month has no summary; otherwise the stored type. Elsewhere in this
        // class 0 means a fixed amount and any other value a percentage.
        int type = 1;
        MonthlySalarySummary salarySummary = monthlySalarySummaryDao.queryBuilder().limit(1)
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().unique();
        if (salarySummary != null) {
            type = salarySummary.getSocial_insurance_type();
        }
        return type;
    }

    /**
     * Type 0 reads the stored amount and any other type reads the stored percentage; a month
     * without a summary gives 0.
     */
    public float getSocialInsuranceValue(String month, int type) {
        float socialInsuranceValue = 0.00f;
        MonthlySalarySummary salarySummary = monthlySalarySummaryDao.queryBuilder().limit(1)
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().unique();
        if (salarySummary != null) {
            if (type == 0) {
                socialInsuranceValue = salarySummary.getSocial_insurance_amount();
            } else {
                socialInsuranceValue = salarySummary.getSocial_insurance_percent();
            }
        }
        return socialInsuranceValue;
    }

    /**
     * Type 0 writes the amount and any other type the percentage; the type itself is stored as
     * given. Exceptions from the update or the upload are printed and swallowed.
     */
    public void setSocialInsurance(final float value, final int type, final String month) {
        try {
            try {
                if (type == 0) {
                    updateSocialInsurance(value, type, month, true);
                } else {
                    updateSocialInsurance(value, type, month, false);
                }
                BackupDataUploader.backup(0, null,
                        UserManager.getInstance().user.jjbUid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
    }

    /**
     * Housing fund type for the month, 1 when it has no summary, with the same meaning of 0 as for
     * social insurance.
     */
    public int getHousingFundType(String month) {
        int type = 1;
        MonthlySalarySummary salarySummary = monthlySalarySummaryDao.queryBuilder().limit(1)
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().unique();
        if (salarySummary != null) {
            type = salarySummary.getHoursing_fund_type();
        }
        return type;
    }

    public float getHousingFundValue(String month, int type) {
        MonthlySalarySummary salarySummary = monthlySalarySummaryDao.queryBuilder().limit(1)
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().unique();
        if (salarySummary == null) {
            return 0.0f;
        }
        if (type == 0) {
            return salarySummary.getHoursing_fund_amount();
        } else {
            return salarySummary.getHoursing_fund_percent();
        }
    }

    /**
     * Like setSocialInsurance but for the housing fund, except that exceptions here reach the
     * caller.
     */
    public void setHousingFund(final float value, final int type, final String month) {
        if (type == 0) {
            updateHousingFund(value, type, month, true);
        } else {
            updateHousingFund(value, type, month, false);
        }
        BackupDataUploader.backup(0, null,
                UserManager.getInstance().user.jjbUid);
    }

    /**
     * Returns 1, meaning the tax is computed, when the month has no summary. This matches the
     * default summary that calculateTakeHomePay inserts.
     */
    public int getAutoGetIncomeTax(String month) {
        MonthlySalarySummary salarySummary = monthlySalarySummaryDao.queryBuilder().limit(1)
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().unique();
        if (salarySummary != null) {
            return salarySummary.getAuto_get_income_tax();
        } else {
            return 1;
        }
    }

    /**
     * Sets the tax flag on every summary row for the month, marks them pending and starts an
     * upload.
     */
    public void setAutoGetIncomeTax(String month, int auto_get_income_tax) {
        List<MonthlySalarySummary> list = monthlySalarySummaryDao.queryBuilder()
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().list();
        for (MonthlySalarySummary salarySummary : list) {
            salarySummary.setBackup(0);
            salarySummary.setAuto_get_income_tax(auto_get_income_tax);
        }
        monthlySalarySummaryDao.updateInTx(list);

        BackupDataUploader.backup(0, null,
                UserManager.getInstance().user.jjbUid);
    }

    /**
     * The tax amount entered for the month, used when the tax flag is not 1; 0 without a summary.
     */
    public float getIncomeTax(String month) {
        MonthlySalarySummary salarySummary = monthlySalarySummaryDao.queryBuilder().limit(1)
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().unique();
        if (salarySummary != null) {
            return salarySummary.getIncome_tax();
        } else {
            return 0f;
        }
    }

    public void setIncomeTax(float income_tax, String month) {
        List<MonthlySalarySummary> list = monthlySalarySummaryDao.queryBuilder()
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().list();
        for (MonthlySalarySummary salarySummary : list) {
            salarySummary.setBackup(0);
            salarySummary.setIncome_tax(income_tax);
        }
        monthlySalarySummaryDao.updateInTx(list);

        BackupDataUploader.backup(0, null,
                UserManager.getInstance().user.jjbUid);
    }

    /**
     * When the auto flag is 0, the base comes from the setting active by the period's end day,
     * then from today's setting, then from an empty row. When it is 1, the amount stored on the
     * summary is used. A month with no summary takes the setting path.
     */
    public float getBaseSalaryForMonth(String month, String starDay, String endDay) {
        float baseSalary = 0f;
        MonthlySalarySummary salarySummary = findMonthlySummary(month);
        if (salarySummary != null) {
            if (salarySummary.getAuto_get_base_salary() == 0) {
                SalarySettingRow salarySettingRow = salarySettingRowDao.queryBuilder()
                        .where(SalarySettingRowDao.Properties.activeDate.le(endDay))
                        .orderDesc(SalarySettingRowDao.Properties.id).limit(1).unique();
                if (salarySettingRow == null) {
                    salarySettingRow = salarySettingRowDao.queryBuilder()
                            .where(SalarySettingRowDao.Properties.activeDate
                                    .le(DateUtil2.getCurrentDate()))
                            .orderDesc(SalarySettingRowDao.Properties.id).limit(1).unique();
                }
                if (salarySettingRow == null) {
                    salarySettingRow = new SalarySettingRow();
                    salarySettingRow.setCreate_date("1970-01-01");
                }
                baseSalary = salarySettingRow.getBase_salary();
            } else {
                baseSalary = salarySummary.getBase_salary();
            }
        } else {
            SalarySettingRow salarySettingRow = salarySettingRowDao.queryBuilder()
                    .where(SalarySettingRowDao.Properties.activeDate.le(endDay))
                    .orderDesc(SalarySettingRowDao.Properties.id).limit(1).unique();
            if (salarySettingRow == null) {
                salarySettingRow = salarySettingRowDao.queryBuilder()
                        .where(SalarySettingRowDao.Properties.activeDate.le(DateUtil2.getCurrentDate()))
                        .orderDesc(SalarySettingRowDao.Properties.id).limit(1).unique();
            }
            if (salarySettingRow == null) {
                salarySettingRow = new SalarySettingRow();
                salarySettingRow.setCreate_date("1970-01-01");
            }
            baseSalary = salarySettingRow.getBase_salary();
        }
        return baseSalary;
    }


    /**
     * When the auto flag is 0, the pay is the sum of the getStatisticsRecords lines for the
     * period. Otherwise it is the stored ot_salary. A month with no summary gives 0.
     */
    public float getOtSalary(String month, String starDay, String endDay) {
        float otSalary = 0f;
        MonthlySalarySummary salarySummary = findMonthlySummary(month);
        if (salarySummary != null) {
            // 加班工资
            if (salarySummary.getAuto_get_ot_salary() == 0) {
                List<StatisticsRecordData> statisticsRecordDatas = getStatisticsRecords(starDay,
                        endDay);
                if (statisticsRecordDatas != null && statisticsRecordDatas.size() > 0) {
                    for (int i = 0; i < statisticsRecordDatas.size(); i++) {
                        otSalary = otSalary
                                + Float.valueOf(statisticsRecordDatas.get(i).getSumMoney());
                    }
                } else {
                    otSalary = 0f;
                }
            } else {
                otSalary = salarySummary.getOt_salary();
            }
        }
        return otSalary;
    }


    /**
     * Computes take-home pay: base + overtime − days-off payout + income items + deduction items
     * (already negative), then minus social insurance and housing fund, then tax. Example: base
     * 5000 and overtime 1000 with no leave or items, social insurance 10 percent: 6000 − 600 =
     * 5400; housing 0; tax on 5400 over the 5000 threshold is 400 × 0.03 = 12, leaving 5388.
     */
    public float calculateTakeHomePay(String month, String currentdStartDay, String currentEndDay) {
        float takeHomePay = 0.00f;
        MonthlySalarySummary salarySummary = null;
        // Normally at most two passes: when the month has no summary, the else branch inserts a
        // default one and the loop reads it back.
        while (true) {
            salarySummary = findMonthlySummary(month);
            if (salarySummary != null) {
                float baseSalary = 0f;
                if (salarySummary.getAuto_get_base_salary() == 0) {
                    SalarySettingRow salarySettingRow = findSalarySettingRow(currentEndDay);
                    if (salarySettingRow == null) {
                        salarySettingRow = new SalarySettingRow();
                        salarySettingRow.setCreate_date("1970-01-01");
                        salarySettingRow.setActive_date("1970-01-01");
                    }
                    baseSalary = salarySettingRow.getBase_salary();
                } else {
                    baseSalary = salarySummary.getBase_salary();
                }
                if (salarySummary.getAuto_get_ot_salary() == 0) {
                    List<StatisticsRecordData> statisticsRecordDatas = getStatisticsRecords(
                            currentdStartDay, currentEndDay);
                    if (statisticsRecordDatas != null && statisticsRecordDatas.size() > 0) {
                        for (int i = 0; i < statisticsRecordDatas.size(); i++) {
                            baseSalary = baseSalary
                                    + Float.valueOf(statisticsRecordDatas.get(i).getSumMoney());
                        }
                    }
                } else {
                    baseSalary = baseSalary + salarySummary.getOt_salary();
                }
                float leaveHour = 0.0f;
                // In the automatic case leaveHour holds ot_detail minutes; both cases are divided
                // by 60 below.
                if (salarySummary.getAuto_get_days_off_hours() == 0) {
                    leaveHour = getCompensatoryLeaveMinutes(currentdStartDay, currentEndDay);
                } else {
                    leaveHour = getDaysOffHours(month);
                }
                int type = salarySummary.getDays_off_type();

                SalarySettingRow row = getDefaultSettingRow(BaseApp.account_book);
                float size = 0.0f;
                // Days-off payout by type: 1 uses the plain hourly rate, 2 adds the weekday
                // multiple, 3 the weekend multiple, anything else pays 0. The rates come from
                // today's setting. Example: 240 minutes at rate 20 with type 2 and multiple 1.5
                // give 4 × 20 × 1.5 = 120.
                if (type == 1) {
                    size = leaveHour / 60 * row.getHour_salary();
                } else if (type == 2) {
                    size = leaveHour / 60 * row.getHour_salary() * row.getWeekday();
                } else if (type == 3) {
                    size = leaveHour / 60 * row.getHour_salary() * row.getWeekend();
                } else {
                    size = 0.0f;
                }
                float othoursSalary = getIncomeExpenditureTotal(month, currentdStartDay, currentEndDay);
                float sysHolidaySalary = sumIncomeExpenditure(month, currentdStartDay, currentEndDay);
                baseSalary = baseSalary - size
                        + othoursSalary
                        + sysHolidaySalary;
                // 五险一金，比例均按扣除前的工资计算
                float grossSalary = baseSalary;
                // grossSalary was saved before any deduction, so both percentages apply to the
                // same amount: 10 percent of 6000 is 600 for each, not taken from an already
                // reduced figure.
                if (salarySummary.getSocial_insurance_type() == 0) {
                    baseSalary = baseSalary
                            - salarySummary.getSocial_insurance_amount();
                } else {
                    baseSalary = baseSalary
                            - salarySummary.getSocial_insurance_percent() * grossSalary / 100.0f;
                }
                if (salarySummary.getHoursing_fund_type() == 0) {
                    baseSalary = baseSalary
                            - salarySummary.getHoursing_fund_amount();
                } else {
                    baseSalary = baseSalary
                            - salarySummary.getHoursing_fund_percent() * grossSalary / 100.0f;
                }
                // 个人所得税
                if (salarySummary.getAuto_get_income_tax() == 1) {
                    // With tax flag 1, the negative result of a bracket method is added. The newer
                    // brackets apply when the period start is a 10-character date on or after the
                    // cut-off date in the call, and the older ones otherwise. With any other flag,
                    // the stored tax is subtracted instead.
                    if(!TextUtil.isEmpty(currentdStartDay) && currentdStartDay.length()==10
                            && DateUtils.dayCountBetween("2018-09-01",currentdStartDay)>=0) {//2018年9月起起征点：5000
                        baseSalary = (float) (baseSalary + calculateIncomeTax(baseSalary).doubleValue());
                    }else{
                        baseSalary = (float) (baseSalary + calculateLegacyIncomeTax(baseSalary).doubleValue());
                    }
                } else {
                    baseSalary = (float) (baseSalary - (double) salarySummary.getIncome_tax());
                }
                takeHomePay = baseSalary;
                break;
            } else {
                // Default month summary: base, overtime and days off all automatic, fixed-amount
                // insurance and fund at 0, days-off type 0, tax computed.
                salarySummary = new MonthlySalarySummary();
                salarySummary.setUpdate_day(DateUtil2.getCurrentDate());
                // 设置默认月份金额
                salarySummary.setAuto_get_base_salary(0);
                salarySummary.setBase_salary(0.00f);
                salarySummary.setAuto_get_days_off_hours(0);
                salarySummary.setAuto_get_ot_salary(0);
                salarySummary.setBackup(0);
                salarySummary.setDays_off_hours(0.00f);
                salarySummary.setDays_off_type(0);
                salarySummary.setSocial_insurance_amount(0.00f);
                salarySummary.setSocial_insurance_percent(0.00f);
                salarySummary.setSocial_insurance_type(0);
                salarySummary.setHoursing_fund_amount(0.00f);
                salarySummary.setHoursing_fund_percent(0.00f);
                salarySummary.setHoursing_fund_type(0);
                salarySummary.setIncome_tax(0.00f);
                salarySummary.setAuto_get_income_tax(1);
                salarySummary.setMonth(month);
                salarySummary.setAllSalary("");
                // 插入
                monthlySalarySummaryDao.insert(salarySummary);
                continue;
            }
        }
        return (takeHomePay);
    }



	/**
	 * Progressive tax on income above 5000: the bracket rate times the taxable amount, minus that
	 * bracket's quick deduction, returned negated so callers can add it. Example: income 20,000
	 * gives taxable 15,000 and 15,000 × 0.2 − 1410 = 1590, returned as −1590. Income of 5000 or
	 * less gives 0.
	 */
	public Double calculateIncomeTax(double income) {//起征点：5000
		double wage = income - 5000.0;
		double tax = 0.0;
		if (wage < 0) {
			tax = 0.0;
		} else if ((wage > 0) && (wage <= 3000)) {
			tax = wage * 0.03;
		} else if ((wage <= 12000) && (wage > 3000)) {
			tax = wage * 0.1 - 210;
		} else if ((wage <= 25000) && (wage > 12000)) {
			tax = wage * 0.2 - 1410;
		} else if ((wage <= 35000) && (wage > 25000)) {
			tax = wage * 0.25 - 2660;
		} else if ((wage <= 55000) && (wage > 35000)) {
			tax = wage * 0.3 - 4410;
		} else if ((wage <= 80000) && (wage > 55000)) {
			tax = wage * 0.35 - 7160;
		} else if (wage > 80000) {
			tax = wage * 0.45 - 15160;
		}
		return -(tax);
	}

    /**
     * Same shape with a 3500 threshold and its own brackets. Example: income 8000 gives taxable
     * 4500 and 4500 × 0.1 − 105 = 345, returned as −345.
     */
    public Double calculateLegacyIncomeTax(double income) {
        double wage = income - 3500.0;
        double tax = 0.0;
        if (wage < 0) {
            tax = 0.0;
        } else if ((wage > 0) && (wage <= 1500)) {
            tax = wage * 0.03;
        } else if ((wage <= 4500) && (wage > 1500)) {
            tax = wage * 0.1 - 105;
        } else if ((wage <= 9000) && (wage > 4500)) {
            tax = wage * 0.2 - 555;
        } else if ((wage <= 35000) && (wage > 9000)) {
            tax = wage * 0.25 - 1005;
        } else if ((wage <= 55000) && (wage > 35000)) {
            tax = wage * 0.3 - 2755;
        } else if ((wage <= 80000) && (wage > 55000)) {
            tax = wage * 0.35 - 5505;
        } else if (wage > 80000) {
            tax = wage * 0.45 - 13505;
        }
        return -(tax);
    }


    /**
     * Base salary stored on the month's summary, used when the base is entered by hand; 0 when the
     * month has no summary.
     */
    public float getBaseSalary2(String month) {
        float baseSalary = 0f;
        MonthlySalarySummary salarySummary = findMonthlySummary(month);
        if (salarySummary != null) {
            baseSalary = salarySummary.getBase_salary();
        }
        return baseSalary;
    }


    /**
     * Sets the days-off payout type on every summary row for the month, marks them pending and
     * starts an upload.
     */
    public void setDaysOffType(String month, int days_off_type) {
        List<MonthlySalarySummary> list = monthlySalarySummaryDao.queryBuilder()
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().list();
        for (MonthlySalarySummary salarySummary : list) {
            salarySummary.setBackup(0);
            salarySummary.setDays_off_type(days_off_type);
        }
        monthlySalarySummaryDao.updateInTx(list);
        BackupDataUploader.backup(0, null,
                UserManager.getInstance().user.jjbUid);
    }

    /**
     * Returns 0, automatic, when the month has no summary.
     */
    public int getAutoGetBaseSalary(String month) {
        MonthlySalarySummary salarySummary = findMonthlySummary(month);
        if (salarySummary != null) {
            return salarySummary.getAuto_get_base_salary();
        } else {
            return 0;
        }
    }


    /**
     * Sets the base-salary auto flag on the month's rows without starting an upload; errors are
     * swallowed.
     */
    public void setAutoGetFlagQuietly(final String month, final int flag) {
        try { // 设置状态就好可以
            updateAutoGetSalary(month, flag, true);
        } catch (Exception e) {
        }
    }


    /**
     * Writes the hand-entered base on every summary row for the month and marks them pending;
     * errors appear as a toast.
     */
    public void setBaseSalary(String month, float salary) {
        try {
            List<MonthlySalarySummary> list = monthlySalarySummaryDao.queryBuilder()
                    .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().list();
            for (MonthlySalarySummary salarySummary : list) {
                salarySummary.setBase_salary(salary);
                salarySummary.setBackup(0);
            }
            monthlySalarySummaryDao.updateInTx(list);
            BackupDataUploader.backup(0, null,
                    UserManager.getInstance().user.jjbUid);
        } catch (Exception e) {
            BaseApp.showToast(e.getMessage());
        }
    }




    /**
     * Despite its name, this returns the days-off payout, not tax. txhour holds the leave amount
     * read (minutes in the automatic case), moneyForHour the rate used and txMoney the payout,
     * under the same type rules as calculateTakeHomePay. Types 2 and 3 are rounded to two decimals
     * and type 1 is not. Without a summary all three are 0.
     */
    public Map<String, Float> getIncomeTaxDetails(String month, String currentdStartDay,
                                                  String currentEndDay) {
        MonthlySalarySummary salarySummary = monthlySalarySummaryDao.queryBuilder().limit(1)
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().unique();
        float leaveHour = 0.0f;
        Map<String, Float> value = new HashMap<String, Float>();
        if (salarySummary != null) {
            float size = 0.0f;
            if (salarySummary.getAuto_get_days_off_hours() == 0) {
                leaveHour = getCompensatoryLeaveMinutes(currentdStartDay, currentEndDay);
            } else {
                leaveHour = getDaysOffHours(month);
            }
            int type = salarySummary.getDays_off_type();
            SalarySettingRow row = getDefaultSettingRow(BaseApp.account_book);
            if (type == 1) {
                size = leaveHour / 60 * row.getHour_salary();
                value.put("moneyForHour", row.getHour_salary());
            } else if (type == 2) {
                size = NumberUtils
                        .roundToTwoDecimals(leaveHour / 60 * row.getHour_salary() * row.getWeekday());
                value.put("moneyForHour",
                        NumberUtils.roundToTwoDecimals(row.getHour_salary() * row.getWeekday()));
            } else if (type == 3) {
                size = NumberUtils
                        .roundToTwoDecimals(leaveHour / 60 * row.getHour_salary() * row.getWeekend());
                value.put("moneyForHour",
                        NumberUtils.roundToTwoDecimals(row.getHour_salary() * row.getWeekend()));
            } else {
                size = 0.0f;
                value.put("moneyForHour", 0f);
            }
            value.put("txMoney", size);
            value.put("txhour", leaveHour);
        } else {
            value.put("moneyForHour", 0f);
            value.put("txMoney", 0f);
            value.put("txhour", 0f);
        }
        return value;
    }


    /**
     * Defaults to 4, which calculateTakeHomePay treats as no days-off payout.
     */
    public int getDaysOffType(String month) {
        MonthlySalarySummary salarySummary = findMonthlySummary(month);
        int days_off_type = 4;
        if (salarySummary != null) {
            days_off_type = salarySummary.getDays_off_type();
        }
        return days_off_type;
    }


    /**
     * Returns 0, automatic, when the month has no summary.
     */
    public int getAutoGetOtSalary(String month) {
        MonthlySalarySummary salarySummary = findMonthlySummary(month);
        int auto_get_ot_salary = 0;
        if (salarySummary != null) {
            auto_get_ot_salary = salarySummary.getAuto_get_ot_salary();
        }

        return auto_get_ot_salary;
    }

    /**
     * Sets the overtime-salary auto flag (false selects that flag in updateAutoGetSalary) and
     * starts an upload.
     */
    public void setAutoGetFlag(String month, int flag) {
        updateAutoGetSalary(month, flag, false);
        BackupDataUploader.backup(0, null,
                UserManager.getInstance().user.jjbUid);
    }

    /**
     * Adds up sumMoney across the statistics lines; the lines hold money as text, parsed with
     * Float.valueOf.
     */
    public float sumRecordMoney(String starDay, String endDay) {
        float sumallReal = 0.0f;
        List<StatisticsRecordData> statisticsRecordDatas = getStatisticsRecords(starDay, endDay);
        if (statisticsRecordDatas != null && statisticsRecordDatas.size() > 0) {
            for (int i = 0; i < statisticsRecordDatas.size(); i++) {
                sumallReal = sumallReal
                        + Float.valueOf(statisticsRecordDatas.get(i).getSumMoney());
            }
        }
        return sumallReal;
    }

    /**
     * The float is bound as text, so 1234.5 becomes "1234.5". Every summary row for the month gets
     * it and is marked pending.
     */
    public void updateOtSalary(final String month, final float ot_salary) {
        try {
            daoSession
                    .getDatabase()
                    .execSQL(
                            "UPDATE monthly_salary_summary set ot_salary=?,backup='0' where month=?",
                            new String[] {
                                    ot_salary + "", month
                            });
            BackupDataUploader.backup(0, null,
                    UserManager.getInstance().user.jjbUid);
        } catch (Exception e) {
            BaseApp.showToast(e.getMessage());
        }
    }


    /**
     * Same as updateOtSalary, for the days-off amount.
     */
    public void updateDaysOffHours(final String month, final float days_off_hours) {
        try {
            daoSession
                    .getDatabase()
                    .execSQL(
                            "UPDATE monthly_salary_summary set days_off_hours=?,backup='0' where month=?",
                            new String[] {
                                    days_off_hours + "", month
                            });

            BackupDataUploader.backup(0, null,
                    UserManager.getInstance().user.jjbUid);
        } catch (Exception e) {
            BaseApp.showToast(e.getMessage());
        }
    }


    /**
     * Type 0 returns the fixed amount. Otherwise the percent is applied to base + overtime - leave
     * deduction + income items + deduction items (a negative sum), the same gross used in
     * calculateTakeHomePay. Example: 10 percent of 6000 gives 600.
     */
    public float getSocialInsuranceDeduction(String month, String currentdStartDay,
                                             String currentEndDay) {
        MonthlySalarySummary salarySummary = monthlySalarySummaryDao.queryBuilder().limit(1)
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().unique();
        // No summary for the month means no deduction.
        if (salarySummary != null) {
            if (salarySummary.getSocial_insurance_type() == 0) {
                return salarySummary.getSocial_insurance_amount();
            } else {
                float calBaseSalary = getBaseSalaryForMonth(month, currentdStartDay, currentEndDay)
                        + getOtSalary(month, currentdStartDay, currentEndDay)
                        - getIncomeTaxDetails(month, currentdStartDay, currentEndDay).get("txMoney")
                        + getIncomeExpenditureTotal(month, currentdStartDay, currentEndDay)
                        + sumIncomeExpenditure(month, currentdStartDay, currentEndDay);
                return (float) (salarySummary.getSocial_insurance_percent() * 0.01
                        * calBaseSalary);
            }
        } else {
            return 0;
        }
    }


    /**
     * Housing-fund counterpart of getSocialInsuranceDeduction. Type 0 returns the fixed amount;
     * otherwise the percentage of the same gross is used, so 5 percent of 6000 gives 300. No
     * summary gives 0.
     */
    public float getHousingFundDeduction(String month, String currentdStartDay,
            String currentEndDay) {
        MonthlySalarySummary salarySummary = monthlySalarySummaryDao.queryBuilder().limit(1)
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().unique();
        if (salarySummary != null) {
            if (salarySummary.getHoursing_fund_type() == 0) {
                return salarySummary.getHoursing_fund_amount();
            } else {
                float calBaseSalary = getBaseSalaryForMonth(month, currentdStartDay, currentEndDay)
                        + getOtSalary(month, currentdStartDay, currentEndDay)
                        - getIncomeTaxDetails(month, currentdStartDay, currentEndDay).get("txMoney")
                        + getIncomeExpenditureTotal(month, currentdStartDay, currentEndDay)
                        + sumIncomeExpenditure(month, currentdStartDay, currentEndDay);
                return (float) (salarySummary.getHoursing_fund_percent() * 0.01
                        * calBaseSalary);
            }
        } else {
            return 0;
        }
    }


    /**
     * Totals the month's non-deleted income items (type 0). Items 1, 2, 3 and 2298 are paid per
     * day: their value times the number of dates with shift 1, 2, 3 or 4 respectively when
     * automatic, or times the custom day count. Any other item adds its value once. Example: item
     * 1 at 15 a day with 20 day-shift dates adds 300.
     */
    public float getIncomeExpenditureTotal(String month, String currentdStartDay,
            String currentEndDay) {
        float totalIncomeExpenditure = 0.00f;
        List<MonthlyIncomeExpenditureSummary> monthlyIncomeExpenditureSummaries = this.monthlyIncomeExpenditureSummaryDao
                .queryBuilder()
                .where(MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month),
                        MonthlyIncomeExpenditureSummaryDao.Properties.Income_exp_type.eq(0),
                        MonthlyIncomeExpenditureSummaryDao.Properties.Back_up_mark.notEq(-1)).build()
                .list();
        if (monthlyIncomeExpenditureSummaries != null && monthlyIncomeExpenditureSummaries.size() > 0) {
            for (int i = 0; i < monthlyIncomeExpenditureSummaries.size(); i++) {
                // 按天计算的收入项：自动取天数或使用自定义天数
                if (monthlyIncomeExpenditureSummaries.get(i).getIncome_expenditure_id() == 1L) {
                    if (monthlyIncomeExpenditureSummaries.get(i).getAuto_get_days() == 0) {
                        totalIncomeExpenditure += (countOtDetials(
                                1, currentdStartDay,
                                currentEndDay)
                                * monthlyIncomeExpenditureSummaries.get(i).getIncome_exp_value());
                    } else {
                        totalIncomeExpenditure += (monthlyIncomeExpenditureSummaries.get(i)
                                .getIncome_exp_value() * monthlyIncomeExpenditureSummaries.get(i)
                                .getCustom_total_days());
                    }
                } else if (monthlyIncomeExpenditureSummaries.get(i)
                        .getIncome_expenditure_id() == 2L) {
                    if (monthlyIncomeExpenditureSummaries.get(i).getAuto_get_days() == 0) {
                        totalIncomeExpenditure += (countOtDetials(2, currentdStartDay,
                                currentEndDay)
                                * monthlyIncomeExpenditureSummaries.get(i).getIncome_exp_value());
                    } else {
                        totalIncomeExpenditure += (monthlyIncomeExpenditureSummaries.get(i)
                                .getIncome_exp_value() * monthlyIncomeExpenditureSummaries.get(i)
                                .getCustom_total_days());
                    }
                } else if (monthlyIncomeExpenditureSummaries.get(i).getIncome_expenditure_id() == 3L) {
                    if (monthlyIncomeExpenditureSummaries.get(i).getAuto_get_days() == 0) {
                        totalIncomeExpenditure += (countOtDetials(3, currentdStartDay,
                                currentEndDay)
                                * monthlyIncomeExpenditureSummaries.get(i).getIncome_exp_value());
                    } else {
                        totalIncomeExpenditure += (monthlyIncomeExpenditureSummaries.get(i)
                                .getIncome_exp_value() * monthlyIncomeExpenditureSummaries.get(i)
                                .getCustom_total_days());
                    }
                } else if (monthlyIncomeExpenditureSummaries.get(i).getIncome_expenditure_id() == 2298L) {
                    if (monthlyIncomeExpenditureSummaries.get(i).getAuto_get_days() == 0) {
                        totalIncomeExpenditure += (countOtDetials(4, currentdStartDay,
                                currentEndDay)
                                * monthlyIncomeExpenditureSummaries.get(i).getIncome_exp_value());
                    } else {
                        totalIncomeExpenditure += (monthlyIncomeExpenditureSummaries.get(i)
                                .getIncome_exp_value() * monthlyIncomeExpenditureSummaries.get(i)
                                .getCustom_total_days());
                    }
                } else {
                    totalIncomeExpenditure += monthlyIncomeExpenditureSummaries.get(i)
                            .getIncome_exp_value();
                }
            }
        }
        return totalIncomeExpenditure;
    }

    /**
     * 收入支出总额（手动添加的各种收支额）
     *
     * @param month   yyyy-MM
     * @param startDate  开始日期 yyyy-MM-dd
     * @param endDate 结束日期 yyyy-MM-dd
     * @return 各项扣除之和（负值）
     */
	public float sumIncomeExpenditure(String month, String startDate, String endDate) {
		QueryBuilder<MonthlyIncomeExpenditureSummary> queryBuilder = monthlyIncomeExpenditureSummaryDao
				.queryBuilder();
		List<MonthlyIncomeExpenditureSummary> summaryList = queryBuilder.where(
				MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month),
				MonthlyIncomeExpenditureSummaryDao.Properties.Income_exp_type.eq(1),
				MonthlyIncomeExpenditureSummaryDao.Properties.Back_up_mark.notEq(-1)).build().list();
		float amountTemp = 0.0f;
		if (summaryList != null && summaryList.size() > 0) {
			for (int i = 0; i < summaryList.size(); i++) {
				// Items 14 and 15 are leave deductions: the hourly deduction amount times leave
				// hours, taken from ot_detail minutes when automatic or from the custom total
				// treated as minutes. Example: 240 minutes at 11.49 an hour subtract 45.96. Other
				// items subtract their value.
				if (summaryList.get(i).getIncome_expenditure_id() == 14) {
                    float perLeaveAmount = getPersonalLeaveAmount(month);
					if (summaryList.get(i).getAuto_get_days() == 0) {// 自动获取
						amountTemp = amountTemp
								- (getPersonalLeaveMinutes(startDate, endDate) / 60f)
								* perLeaveAmount;
					} else {
						amountTemp = amountTemp
								- (perLeaveAmount * summaryList.get(i)
										.getCustom_total_days() / 60f);
					}
				} else if (summaryList.get(i).getIncome_expenditure_id() == 15) {
					float sickLeaveAmount = getSickLeaveAmount(month);
					if (summaryList.get(i).getAuto_get_days() == 0) {// 自动获取
						amountTemp = amountTemp
								- (getSickLeaveMinutes(startDate, endDate) / 60f)
									* sickLeaveAmount;
					} else {
						amountTemp = amountTemp
								- (sickLeaveAmount * summaryList.get(i)
										.getCustom_total_days() / 60f);
					}
				} else {
					amountTemp = amountTemp
							- summaryList.get(i).getIncome_exp_value();
				}
			}
		}
		return amountTemp;
	}

    /**
     * Counts the distinct dates in the inclusive range that have at least one non-deleted record
     * with the given shift code.
     */
    public int countOtDetials(int shift, String startDate, String endDate) {
		QueryBuilder<OtDetial> queryBuilder = otDetialDao.queryBuilder();
		List<OtDetial> detialsList = queryBuilder.where(
				OtDetialDao.Properties.OtDate.between(startDate, endDate),
				OtDetialDao.Properties.Shift.eq(shift),
				OtDetialDao.Properties.Backup.notEq(-1)).list();
		detialsList = distinctOtByDate(detialsList);
		if (detialsList != null) {
			return detialsList.size();
		}
		return 0;
	}

    /**
     * 工资合计
     *
     * @param month  yyyy-MM
     * @param startDate 开始时间，yyyy-MM-dd
     * @param endDate 结束日期，yyyy-MM-dd
     * @return 合计金额
     */
	public Double calcTotalSalary(String month, String startDate, String endDate) {
        float baseSalary = getBaseSalaryForMonth(month, startDate, endDate);
        float ot = getOtSalary(month, startDate, endDate);
        Map<String ,Float> taxMap = getIncomeTaxDetails(month, startDate, endDate);
        float tx = taxMap.get("txMoney");
        float incomeExpenditureTotal = getIncomeExpenditureTotal(month, startDate, endDate);
        float incomeExpenditureAddItem = sumIncomeExpenditure(month, startDate, endDate);
        float hfd = getHousingFundDeduction(month, startDate, endDate);
        float sd = getSocialInsuranceDeduction(month, startDate, endDate);

        // 合计=基本工资(含加班工资）-所得税+收入支出总额（自动添加的特殊收支额）+收入支出
        // 额（手动添加的各种收支额）-公积金扣款-社保扣款
        float amount = baseSalary + ot - tx + incomeExpenditureTotal + incomeExpenditureAddItem
                - hfd - sd;
        // The same cut-off rule as in calculateTakeHomePay decides which bracket method is applied
        // to the amount.
        int result = DateUtils.dayCountBetween("2018-09-01", startDate);
        if (TextUtil.isEmpty(startDate)
                || startDate.length() != 10 || result < 0) {
            return calculateLegacyIncomeTax(amount);
        } else {
            return calculateIncomeTax(amount);
        }
    }

	/**
	 * Lists every system income item, then the month's custom income items. Each is marked checked
	 * when a non-deleted summary row for the month carries the same id.
	 */
	public List<SubAdd> listAddItems(String month) {
		List<SubAdd> list = new ArrayList<SubAdd>();
		List<SysIncomeExpenditureItem> sysItemList = sysIncomeExpenditureItemDao
				.queryBuilder()
				.where(SysIncomeExpenditureItemDao.Properties.IncomeExpenditureType
						.eq(0))
				.build()
				.list();
		List<MonthlyIncomeExpenditureSummary> addSummaryList = monthlyIncomeExpenditureSummaryDao
				.queryBuilder()
				.where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_exp_type
						.eq(0),
						MonthlyIncomeExpenditureSummaryDao.Properties.Month
								.eq(month),
						MonthlyIncomeExpenditureSummaryDao.Properties.Back_up_mark
								.notEq(-1)).build().list();
		if (sysItemList != null && sysItemList.size() > 0) {
			for (int i = 0; i < sysItemList.size(); i++) {
				SubAdd add = new SubAdd();
				add.item = sysItemList.get(i).getIncomeExpenditureId();
				add.item_name = sysItemList.get(i).getIncomeExpenditureDesc();
				add.is_checked = 0;
				if (addSummaryList != null && addSummaryList.size() > 0) {
					for (int j = 0; j < addSummaryList.size(); j++) {
						if (sysItemList.get(i).getIncomeExpenditureId() == addSummaryList
								.get(j).getIncome_expenditure_id()) {// 选中状态
							add.is_checked = 1;
						}
					}
				}
				list.add(add);
			}
		}
		List<MonthIncomeExpenditureCustomItem> addItemList = monthIncomeExpenditureCustomItemDao
				.queryBuilder()
				.where(MonthIncomeExpenditureCustomItemDao.Properties.Income_expenditure_type
						.eq(0),
						MonthIncomeExpenditureCustomItemDao.Properties.Month
								.eq(month),
						MonthIncomeExpenditureCustomItemDao.Properties.Back_up_mark
								.notEq(-1)).build().list();
		if (addItemList != null && addItemList.size() > 0) {
			for (int i = 0; i < addItemList.size(); i++) {
				SubAdd add = new SubAdd();
				add.item = addItemList.get(i).getIncome_expenditure_id();
				add.item_name = addItemList.get(i).getIncome_expenditure_desc();
				add.is_checked = 0;
				if (addSummaryList != null && addSummaryList.size() > 0) {
					for (int j = 0; j < addSummaryList.size(); j++) {
						if (addItemList.get(i).getIncome_expenditure_id() == addSummaryList
								.get(j).getIncome_expenditure_id()) {// 选中状态
							add.is_checked = 1;
						}
					}
				}
				list.add(add);
			}
		}
		return list;
	}

	/**
	 * Returns the month's selected income items with their values and day counts. For items 1, 2,
	 * 3 and 2298 the days are counted from shifts 1 to 4 when automatic; otherwise the custom
	 * total is shown. If the month has none, item 13 at value 0 is inserted and the query runs
	 * again.
	 */
	public List<SubAdd> listSummaryItems(String month, String startDate, String endDate) {
		List<SubAdd> list = new ArrayList<SubAdd>();
		MonthlyIncomeExpenditureSummaryDao summaryDao = daoSession
				.getMonthlyIncomeExpenditureSummaryDao();
		List<MonthlyIncomeExpenditureSummary> addSummaryList = null;
		// 本月没有收入项时先插入默认的“其它补贴”，再重新查询
		while (addSummaryList == null || addSummaryList.size() == 0) {
			addSummaryList = summaryDao
					.queryBuilder()
					.where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_exp_type
							.eq(0),
							MonthlyIncomeExpenditureSummaryDao.Properties.Month
									.eq(month),
							MonthlyIncomeExpenditureSummaryDao.Properties.Back_up_mark
									.notEq(-1)).list();
			if (addSummaryList == null || addSummaryList.size() == 0) {
				MonthlyIncomeExpenditureSummary summary = new MonthlyIncomeExpenditureSummary();
				summary.setIncome_expenditure_id(13);
				summary.setIs_choosed(1);
				summary.setUpdate_day(DateUtil2.getCurrentTime());
				summary.setCustom_total_days(0.0f);
				summary.setMonth(month);
				summary.setBack_up_mark(0);
				summary.setAuto_get_days(0);
				summary.setIncome_exp_desc("其它补贴");
				summary.setIncome_exp_type(0);
				summary.setNeed_days(0);
				summary.setIncome_exp_value(0.0f);
				summaryDao.insert(summary);
			}
			if (addSummaryList != null && addSummaryList.size() != 0) {
				for (int i = 0; i < addSummaryList.size(); i++) {
					SubAdd add = new SubAdd();
					add.item = addSummaryList.get(i).getIncome_expenditure_id();
					add.item_name = addSummaryList.get(i).getIncome_exp_desc();
					add.yuan_day = addSummaryList.get(i).getIncome_exp_value() + "";
					add.item_value = addSummaryList.get(i).getIncome_exp_value();
					if (addSummaryList.get(i).getIncome_expenditure_id() == 1) {
						if (addSummaryList.get(i).getAuto_get_days() == 0) {// 自动获取
							add.days = countOtDetials(1, startDate, endDate)
													+ "";
						} else {// 自定义
							add.days = addSummaryList.get(i).getCustom_total_days() + "";
						}
					} else if (addSummaryList.get(i).getIncome_expenditure_id() == 2) {
						if (addSummaryList.get(i).getAuto_get_days() == 0) {// 自动获取
							add.days = countOtDetials(2, startDate, endDate)
													+ "";
						} else {// 自定义
							add.days = addSummaryList.get(i).getCustom_total_days() + "";
						}
					} else if (addSummaryList.get(i).getIncome_expenditure_id() == 3) {
						if (addSummaryList.get(i).getAuto_get_days() == 0) {// 自动获取
							add.days = countOtDetials(3, startDate, endDate)
													+ "";
						} else {// 自定义
							add.days = addSummaryList.get(i).getCustom_total_days() + "";
						}
					} else if (addSummaryList.get(i).getIncome_expenditure_id() == 2298) {
						if (addSummaryList.get(i).getAuto_get_days() == 0) {// 自动获取
							add.days = countOtDetials(4, startDate, endDate)
													+ "";
						} else {// 自定义
							add.days = addSummaryList.get(i).getCustom_total_days() + "";
						}
					} else {
						add.days = addSummaryList.get(i).getCustom_total_days() + "";
					}
					list.add(add);
				}
			}
		}
		return list;
	}

	/**
	 * Switches an income item on or off for the month. Rows with the item's id, deleted ones
	 * included, get mark -1 when unchecked or 0 when checked; if none exists and the item is
	 * checked, a zero-valued row is inserted. When the month has no income rows at all, a row is
	 * inserted whatever the checked state.
	 */
	public void saveAddItem(SubAdd add, String month) {
		MonthlyIncomeExpenditureSummaryDao summaryDao = daoSession
				.getMonthlyIncomeExpenditureSummaryDao();
		List<MonthlyIncomeExpenditureSummary> addSummaryList = summaryDao
				.queryBuilder()
				.where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_exp_type
						.eq(0),
						MonthlyIncomeExpenditureSummaryDao.Properties.Month
								.eq(month)).list();
		if (addSummaryList != null && addSummaryList.size() != 0) {
			Database db = daoSession.getDatabase();
			boolean isChange = false;
			for (int i = 0; i < addSummaryList.size(); i++) {
				if (addSummaryList.get(i).getIncome_expenditure_id() == add.item) {
					String sql = null;
					if (add.is_checked == 0) {// 删除
						sql = "update monthly_income_expenditure_summary set back_up_mark = -1 where "
								+ "income_expenditure_id =? and month=?";
					} else {// 不删除
						// "-0" in SQL is 0, so the row becomes visible again and pending.
						sql = "update monthly_income_expenditure_summary set back_up_mark = -0 where "
								+ "income_expenditure_id =? and month=?";
					}
					db.execSQL(sql, new Object[]{String.valueOf(add.item), month});
					isChange = true;
				}
			}
			// Only a checked item with no existing row for the month gets a new row.
			if (!isChange && add.is_checked == 1) {
				MonthlyIncomeExpenditureSummary summary = new MonthlyIncomeExpenditureSummary();
				summary.setIncome_exp_value(0.0f);
				summary.setIs_choosed(1);
				summary.setNeed_days(0);
				summary.setBack_up_mark(0);
				summary.setAuto_get_days(0);
				summary.setIncome_exp_type(0);
				summary.setMonth(month);
				summary.setUpdate_day(DateUtil2.getCurrentTime());
				summary.setCustom_total_days(0.0f);
				summary.setIncome_exp_desc(add.item_name);
				summary.setIncome_expenditure_id(add.item);
				summaryDao.insert(summary);
			}
		} else {
			MonthlyIncomeExpenditureSummary summary = new MonthlyIncomeExpenditureSummary();
			summary.setIncome_exp_value(0.0f);
			summary.setIs_choosed(1);
			summary.setNeed_days(0);
			summary.setBack_up_mark(0);
			summary.setAuto_get_days(0);
			summary.setIncome_exp_type(0);
			summary.setMonth(month);
			summary.setUpdate_day(DateUtil2.getCurrentTime());
			summary.setCustom_total_days(0.0f);
			summary.setIncome_exp_desc(add.item_name);
			summary.setIncome_expenditure_id(add.item);
			summaryDao.insert(summary);
			UserManager.getInstance();
		}
		BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
	}

	/**
	 * Deduction counterpart with type 1. An existing row is only changed when the item is
	 * unchecked (mark -1); checking an item that already has a row leaves its mark as it is.
	 */
	public void saveDedItem(DedAdd add, String month) {
		MonthlyIncomeExpenditureSummaryDao summaryDao = daoSession
				.getMonthlyIncomeExpenditureSummaryDao();
		List<MonthlyIncomeExpenditureSummary> addSummaryList = summaryDao
				.queryBuilder()
				.where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_exp_type
						.eq(1),
						MonthlyIncomeExpenditureSummaryDao.Properties.Month
								.eq(month)).list();
		if (addSummaryList != null && addSummaryList.size() != 0) {
			boolean isChange = false;
			for (int i = 0; i < addSummaryList.size(); i++) {
				if (addSummaryList.get(i).getIncome_expenditure_id() == add.item) {
					String sql = null;
					if (add.is_checked == 0) {// 删除
						sql = "update monthly_income_expenditure_summary set back_up_mark = -1 where "
								+ "income_expenditure_id =? and month=?";
						daoSession.getDatabase().execSQL(sql, new Object[]{String.valueOf(add.item), month});
					}
					isChange = true;
				}
			}
			if (!isChange && add.is_checked == 1) {
				MonthlyIncomeExpenditureSummary summary = new MonthlyIncomeExpenditureSummary();
				summary.setIncome_exp_value(0.0f);
				summary.setIs_choosed(1);
				summary.setNeed_days(0);
				summary.setBack_up_mark(0);
				summary.setAuto_get_days(0);
				summary.setIncome_exp_type(1);
				summary.setMonth(month);
				summary.setUpdate_day(DateUtil2.getCurrentTime());
				summary.setCustom_total_days(0.0f);
				summary.setIncome_exp_desc(add.item_name);
				summary.setIncome_expenditure_id(add.item);
				summaryDao.insert(summary);
			}
		} else {
			MonthlyIncomeExpenditureSummary summary = new MonthlyIncomeExpenditureSummary();
			summary.setIncome_exp_value(0.0f);
			summary.setIs_choosed(1);
			summary.setNeed_days(0);
			summary.setBack_up_mark(0);
			summary.setAuto_get_days(0);
			summary.setIncome_exp_type(1);
			summary.setMonth(month);
			summary.setUpdate_day(DateUtil2.getCurrentTime());
			summary.setCustom_total_days(0.0f);
			summary.setIncome_exp_desc(add.item_name);
			summary.setIncome_expenditure_id(add.item);
			summaryDao.insert(summary);
		}
		BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
	}

    /**
     * Auto-days flag of income item 1 for the month, 0 when the month has no row; the readers
     * below do the same for items 2, 3 and 2298.
     */
    public int getAutoGetDaysItem1(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(1, month);
		if (summary != null) {
			return summary.getAuto_get_days();
		}
		return 0;
	}

	public int getAutoGetDaysItem2298(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(2298, month);
		if (summary != null) {
			return summary.getAuto_get_days();
		}
		return 0;
	}

	public int getAutoGetDaysItem3(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(3, month);
		if (summary != null) {
			return summary.getAuto_get_days();
		}
		return 0;
	}

	public int getAutoGetDaysItem2(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(2, month);
		if (summary != null) {
			return summary.getAuto_get_days();
		}
		return 0;
	}

	/**
	 * Custom day count of item 1 for the month, 0 when the month has no row.
	 */
	public float getCustomDaysItem1(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(1, month);
		if (summary != null) {
			return summary.getCustom_total_days();
		}
		return 0.0f;
	}

	public float getCustomDaysItem2298(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(2298, month);
		if (summary != null) {
			return summary.getCustom_total_days();
		}
		return 0.0f;
	}

	public float getCustomDaysItem3(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(3, month);
		if (summary != null) {
			return summary.getCustom_total_days();
		}
		return 0.0f;
	}

	public float getCustomDaysItem2(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(2, month);
		if (summary != null) {
			return summary.getCustom_total_days();
		}
		return 0.0f;
	}

	/**
	 * Per-day value of item 1 for the month, 0 when the month has no row.
	 */
	public float getIncomeValueItem1(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(1, month);
		if (summary != null) {
			return summary.getIncome_exp_value();
		}
		return 0.0f;
	}

	public float getIncomeValueItem3(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(3, month);
		if (summary != null) {
			return summary.getIncome_exp_value();
		}
		return 0.0f;
	}

	public float getIncomeValueItem2(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(2, month);
		if (summary != null) {
			return summary.getIncome_exp_value();
		}
		return 0.0f;
	}

	public float getIncomeValueItem2298(String month) {
		MonthlyIncomeExpenditureSummary summary = findMonthlyIncomeSummary(2298, month);
		if (summary != null) {
			return summary.getIncome_exp_value();
		}
		return 0.0f;
	}

    /**
     * Sets item 1's value on the month's rows with mark 0, pending, then starts an upload; the
     * next three methods do the same for other items.
     */
    public void updateItem1Value(String month, float value) {
		updateIncomeSummaryValue(1, 0, month, value);
		BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
	}

	public void updateItem2298Value(String month, float value) {
		updateIncomeSummaryValue(2298, 0, month, value);
		BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
	}

	public void updateItem3Value(String month, float value) {
		updateIncomeSummaryValue(3, 0, month, value);
		BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
	}

	public void updateItem2Value(String month, float value) {
		updateIncomeSummaryValue(2, 0, month, value);
		BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
	}

    /**
     * Lists the month's selected deduction items. For leave items 14 and 15, mins holds the leave
     * amount and yuan_hour the hourly deduction: the item's percentage times base ÷ 21.75 ÷ 8.
     * Example: value 100 and base 3480 give 3480 ÷ 21.75 ÷ 8 = 20 an hour. Other items show their
     * custom total.
     */
    public List<DedAdd> loadDeductions(String month, String monthText, String todayFmt) {
        List<DedAdd> list = new ArrayList<>();
        MonthlyIncomeExpenditureSummaryDao smd = daoSession.getMonthlyIncomeExpenditureSummaryDao();

        List<MonthlyIncomeExpenditureSummary> listDedSummary = null;

        // Inserts a default "other deduction" item until the month has at least one deduction
        while (listDedSummary == null || listDedSummary.size() == 0) {
            listDedSummary = smd.queryBuilder().where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_exp_type.eq(1),
                    MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month),
                    MonthlyIncomeExpenditureSummaryDao.Properties.Back_up_mark.notEq(-1)).list();
            if (listDedSummary == null || listDedSummary.size() == 0) {

                MonthlyIncomeExpenditureSummary mis = new MonthlyIncomeExpenditureSummary();
                mis.setIncome_expenditure_id(19);
                mis.setIs_choosed(1);
                mis.setUpdate_day(DateUtil2.getCurrentTime());
                mis.setCustom_total_days(0f);
                mis.setMonth(month);
                mis.setBack_up_mark(0);
                mis.setAuto_get_days(0);
                mis.setIncome_exp_desc("其它扣款");
                mis.setIncome_exp_type(1);
                mis.setNeed_days(0);
                mis.setIncome_exp_value(0f);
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
                if (listDedSummary.get(i).getIncome_expenditure_id() == 14) {//事假
                    // Automatic mode sums leave minutes between monthText and todayFmt; manual
                    // mode uses the month's custom total.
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
                    if (getAutoGetBaseSalary(month) == 0) {
                        data.yuan_hour = listDedSummary.get(i).getIncome_exp_value() * 0.01 * (getBaseSalary(month + "-01") / 21.75 / 8) + "";
                    } else {
                        data.yuan_hour = listDedSummary.get(i).getIncome_exp_value() * 0.01 * (getBaseSalary2(month) / 21.75 / 8) + "";
                    }
                } else {
                    data.mins = listDedSummary.get(i).getCustom_total_days() + "";
                }

                list.add(data);
            }
        }
        return list;
    }

    /**
     * Custom total of item 14 for the month, ignoring deleted rows; 0 when there is none.
     */
    public float getPersonalLeaveDays(String month) {
        MonthlyIncomeExpenditureSummary mis = daoSession.getMonthlyIncomeExpenditureSummaryDao().queryBuilder().where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_expenditure_id.eq(14),
                MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month), MonthlyIncomeExpenditureSummaryDao.Properties.Back_up_mark.notEq(-1)).limit(1).unique();

        if (mis != null) {
            return mis.getCustom_total_days();
        }
        return 0;
    }

    /**
     * Inserts item 14 with value 100 when the month has no row, deleted rows included in the
     * check. getPersonalLeaveAmount turns 100 into a factor of 1.
     */
    public void ensurePersonalLeave(String month) {
        MonthlyIncomeExpenditureSummary mis = monthlyIncomeExpenditureSummaryDao.queryBuilder().where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_expenditure_id.eq(14),
                MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month)).limit(1).unique();
        if (mis == null) {
            mis = new MonthlyIncomeExpenditureSummary();
            mis.setIs_choosed(1);
            mis.setIncome_expenditure_id(14);  //事假
            mis.setIncome_exp_desc("事假");
            mis.setUpdate_day(DateUtil2.getCurrentTime());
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
     * Same for item 15, but no value is set on the new row.
     */
    public void ensureSickLeave(String month) {
        MonthlyIncomeExpenditureSummary mis = monthlyIncomeExpenditureSummaryDao.queryBuilder().limit(1).where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_expenditure_id.eq(15),
                MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month)).build().unique();
        if (mis == null) {
            mis = new MonthlyIncomeExpenditureSummary();
            mis.setIs_choosed(1);
            mis.setIncome_expenditure_id(15);  //病假
            mis.setIncome_exp_desc("病假");
            mis.setUpdate_day(DateUtil2.getCurrentTime());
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

    /**
     * Stores the deduction percentage for item 14 with mark 0, then starts an upload.
     */
    public void setPersonalLeaveRate(String month, float rate) {
        updateIncomeSummaryValue(14, 0, month, rate);
        BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
    }

    //病假
    public void setSickLeaveRate(String month, float rate) {
        updateIncomeSummaryValue(15, 0, month, rate);
        BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
    }

    /**
     * Writes the custom total for item 14 on every row of the month, deleted rows included, and
     * marks them pending.
     */
    public void setPersonalLeaveTotalDays(String month, float val) {
        List<MonthlyIncomeExpenditureSummary> mis = monthlyIncomeExpenditureSummaryDao.queryBuilder().where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_expenditure_id.eq(14),
                MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month)).build().list();

        for (Iterator iterator = mis.iterator(); iterator.hasNext(); ) {
            MonthlyIncomeExpenditureSummary monthlyIncomeExpenditureSummary = (MonthlyIncomeExpenditureSummary) iterator.next();
            monthlyIncomeExpenditureSummary.setCustom_total_days(val);
            monthlyIncomeExpenditureSummary.setBack_up_mark(0);
        }

        monthlyIncomeExpenditureSummaryDao.updateInTx(mis);
        BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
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
        BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
    }

    /**
     * Returns 100 when the month has no row, matching the value ensurePersonalLeave inserts.
     */
    public float getPersonalLeaveRate(String month) {
        MonthlyIncomeExpenditureSummary mis = findMonthlyIncomeSummary(14, month);
        if (mis != null) {
            return mis.getIncome_exp_value();
        }
        return 100;
    }

    /**
     * Returns 0 when the month has no row.
     */
    public float getSickLeaveRate(String month) {
        MonthlyIncomeExpenditureSummary mis = findMonthlyIncomeSummary(15, month);
        if (mis != null) {
            return mis.getIncome_exp_value();
        }
        return 0;
    }

    /**
     * Hourly deduction for personal leave: (base ÷ 21.75 ÷ 8) × percentage × 0.01. With auto flag
     * 0 the base is the setting in force on the month's first day; with 1 it is the base stored on
     * the summary; any other flag gives 0. Example: base 3480 and 50 percent give 20 × 0.5 = 10 an
     * hour.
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

    public void setPersonalAutoGetDays(String month, int days) {

        List<MonthlyIncomeExpenditureSummary> mis_custom_items = monthlyIncomeExpenditureSummaryDao.queryBuilder().where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_expenditure_id.eq(14),
                MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month)).build().list();

        for (Iterator iterator = mis_custom_items.iterator(); iterator.hasNext(); ) {
            MonthlyIncomeExpenditureSummary monthlyIncomeExpenditureSummary = (MonthlyIncomeExpenditureSummary) iterator.next();
            monthlyIncomeExpenditureSummary.setAuto_get_days(days);
            monthlyIncomeExpenditureSummary.setBack_up_mark(0);
        }

        monthlyIncomeExpenditureSummaryDao.updateInTx(mis_custom_items);
        BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
    }

    /**
     * Same formula for sick leave; the percentage is 0 when the month has no item-15 row.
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

    /**
     * 病假是否自动获取时长：0 自动，1 手动；当月没有病假记录时按自动处理。
     */
    public int getSickLeaveAutoState(String month) {
        MonthlyIncomeExpenditureSummary mis = findMonthlyIncomeSummary(15, month);
        if (mis != null) {
            return mis.getAuto_get_days();
        }
        return 0;
    }

    /**
     * Sets the auto-days flag of item 15 on every row of the month and marks them pending.
     */
    public void setSickAutoGetDays(String month, int days) {
        List<MonthlyIncomeExpenditureSummary> mis = monthlyIncomeExpenditureSummaryDao.queryBuilder().where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_expenditure_id.eq(15),
                MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month)).build().list();

        for (Iterator iterator = mis.iterator(); iterator.hasNext(); ) {
            MonthlyIncomeExpenditureSummary monthlyIncomeExpenditureSummary = (MonthlyIncomeExpenditureSummary) iterator.next();
            monthlyIncomeExpenditureSummary.setAuto_get_days(days);
            monthlyIncomeExpenditureSummary.setBack_up_mark(0);
        }
        monthlyIncomeExpenditureSummaryDao.updateInTx(mis);
        BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
    }

    /**
     * Binds all three values as text; every row for the id and month gets the flag and is marked
     * pending.
     */
    public void updateAutoGetDays(int incomeExpenditureId, int days, String month) {
        try {
            String sql = "update monthly_income_expenditure_summary set auto_get_days = ?,back_up_mark='0' where income_expenditure_id=? and month=?";
            daoSession.getDatabase().execSQL(sql, new String[]{days + "", incomeExpenditureId + "", month});
            BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
        } catch (Exception e) {
            BaseApp.showToast(e.getMessage());
        }
    }

    /**
     * The int day count is stored as a float custom total on every matching row of the month.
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
        BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
    }

    /**
     * Writes the value on every row for the id and month, deleted ones included, and marks them
     * pending.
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
        BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
    }

    /**
     * Deduction counterpart of listAddItems: system deduction items, then the month's custom
     * deduction items, each checked when a non-deleted summary row for the month has its id.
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
                        if (dediItems.get(i).getIncomeExpenditureId() == selectedDedItems.get(j).getIncome_expenditure_id()) {
                            dedItem.is_checked = 1;
                        }
                    }
                }
                dedItems.add(dedItem);
            }
        }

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

    // Replaces the month at the given index with a copy of the previous month's salary summary,
    // income/expenditure entries and custom items.
    public void copyLastMonthSummary(int index) {
        // Month keys are the first seven characters (yyyy-MM) of the period start, so the month
        // follows the start date of the cycle.
        String month = getDateRangeString(index).split("--")[0].substring(0, 7);
        String lastMonth = getDateRangeString(index - 1).split("--")[0].substring(0, 7);
        try {
            MonthlySalarySummary lastSummary = monthlySalarySummaryDao.queryBuilder().limit(1)
                    .where(MonthlySalarySummaryDao.Properties.month.eq(lastMonth)).build().unique();
            // Nothing is changed when the previous month has no salary summary.
            if (lastSummary == null) {
                return;
            }
            // The current month's summary rows are deleted outright and replaced by a single copy
            // of last month's, with allSalary left unset and the copy marked pending.
            List<MonthlySalarySummary> summaries = monthlySalarySummaryDao.queryBuilder()
                    .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().list();
            monthlySalarySummaryDao.deleteInTx(summaries);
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
            summary.setUpdate_day(DateUtil2.getCurrentDate());
            monthlySalarySummaryDao.insert(summary);

            // The current month's income and expenditure rows are deleted outright, marked ones
            // included, before last month's non-deleted rows are copied in as pending.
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
                    item.setUpdate_day(DateUtil2.getCurrentDate());
                    monthlyIncomeExpenditureSummaryDao.insert(item);
                }
            }

            List<MonthIncomeExpenditureCustomItem> lastCustomItems = monthIncomeExpenditureCustomItemDao.queryBuilder()
                    .where(MonthIncomeExpenditureCustomItemDao.Properties.Month.eq(lastMonth),
                            MonthIncomeExpenditureCustomItemDao.Properties.Back_up_mark.notEq(-1))
                    .build().list();
            if (lastCustomItems != null && lastCustomItems.size() > 0) {
                for (MonthIncomeExpenditureCustomItem lastCustomItem : lastCustomItems) {
                    // A custom item is only added when the month has none with the same id, so
                    // custom items already there are kept, unlike the summaries above.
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
                        customItem.setUpdate_day(DateUtil2.getCurrentDate());
                        customItem.setNeed_days(0);
                        customItem.setOldItem(lastCustomItem.getOldItem());
                        customItem.setCustom_total_days(lastCustomItem.getCustom_total_days());
                        monthIncomeExpenditureCustomItemDao.insert(customItem);
                    }
                }
            }
            BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
        } catch (Exception e) {
            // Steps run without a transaction, so whatever finished before an exception stays; the
            // error is reported and printed.
            ErrorReporter.getInstance().reportException(e);
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row of the salary tables through the current DAO fields, plus wages for type 0
     * or monthly standards for type 1, and removes the DOWNWAGE preference. It uses the DAOs of
     * the last selectSession, so callers select first, as resetLocalData does.
     */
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

    /**
     * Saves the pattern as a new row effective from startDay. The id is cleared so the insert
     * assigns a new one, a fresh guid is set and the row is marked pending. Lookups pick the
     * newest row by id whose start day has passed.
     */
    public void saveWorkingDay(String startDay, WorkingDay workingDay) {
        if (workingDay != null) {
            try {
                new WorkingDay();
                workingDay.backup = 0;
                workingDay.start_day = startDay;
                workingDay.guid = UUID.randomUUID().toString().replace("-", "");
                workingDay.setId(null);
                daoSession.getWorkingDayDao().insert(workingDay);
                BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The pattern in force today, or an unsaved Monday-to-Friday default when none exists.
     */
    public WorkingDay getCurrentWorkingDay() {
        String today = DateUtil2.getCurrentDate();
        WorkingDay workingDay = daoSession.getWorkingDayDao().queryBuilder()
                .where(WorkingDayDao.Properties.startDay.le(today))
                .orderDesc(WorkingDayDao.Properties.id)
                .limit(1)
                .limit(1)
                .unique();
        return workingDay == null ? new WorkingDay(null, 1, 1, 1, 1, 1,
                0, 0, "1970-01-01", 1, UUID.randomUUID().toString().replace("-", "")) : workingDay;
    }

    /**
     * Returns twelve entries, months 1 to 12: the stored non-deleted wage for each month, or a
     * placeholder holding only year and month. An exception stops the loop and returns what was
     * collected so far.
     */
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

    /**
     * Replaces the month's wages. The fields are copied into a new pending, undeleted Wage, every
     * stored row for that year and month is deleted (marked ones too), and the copy is inserted. A
     * failure returns false, and the wage upload in finally runs either way.
     */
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

    /**
     * Non-deleted wages for the year, or null if the query threw.
     */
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

    /**
     * Walks the non-deleted wages from the end of the query result back to the start and returns
     * the first non-empty company name, or null.
     */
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

    /**
     * Logical delete: every row for the wage's year and month gets deleted = 1; purgeDeletedWages
     * removes them later. The wage upload runs in finally.
     */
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

    /**
     * Builds the key from the user id and the setting's salary values and dates and passes it to
     * CacheKeyUtil.encode; a null row gives an empty string.
     */
    public static String encodeSettingKey(SalarySettingRow salarySettingRow) {
        if (salarySettingRow != null) {
            String key = UserManager.getInstance().user.id +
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

    /**
     * Maps each day of the month to a calendar cell built from the first non-deleted record of
     * that date.
     */
    public Map<Integer, CalItem> getCalItemsBetween(String firstCalDate, String lastCalDate) {
        Map<Integer, CalItem> otCalendarModelMap = new HashMap<>();
        List<OtDetial> listOt = otDetialDao.queryBuilder().where(
                OtDetialDao.Properties.OtDate.between(firstCalDate, lastCalDate),
                OtDetialDao.Properties.Backup.notEq(-1)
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
                // A record whose day is not all digits is stored under key 100 with an empty cell;
                // each such record replaces the previous one there.
                otCalendarModelMap.put(pos, model);
            }
        }
        return otCalendarModelMap;
    }

    /**
     * Seeds lookup tables. System income/expenditure items and attendance types are seeded for
     * both books; then type 0 gets the default working pattern and type 1 the monthly standards of
     * the listed years.
     */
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

    /**
     * Rebuilds the item table whenever it does not hold exactly 20 rows. Income items at indexes 0
     * to 2 get ids 1 to 3, higher indexes get the index itself, and the item named 早班补贴 gets 2298.
     * Expenditure ids follow on from the number of income items.
     */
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

    /**
     * Recreates the five attendance types when the count is not 5. Ids 1 to 5 are stored as text,
     * and the leave-sum queries find the types by these descriptions.
     */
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

    /**
     * Inserts the Monday-to-Friday default only when the table has no row at all.
     */
    private void initWorkingDay() {
        WorkingDay wd = workingDayDao.queryBuilder().limit(1).build().unique();
        if (wd == null) {
            wd = new WorkingDay(null, 1, 1, 1, 1, 1,
                    0, 0, "1970-01-01", 1, UUID.randomUUID().toString().replace("-", ""));
            workingDayDao.insert(wd);
        }
    }

    /**
     * Inserts the year's twelve values, index 0 for January through 11 for December, only when the
     * zhgs session has no row for that year. The count is read from that session, while the insert
     * goes through monthlyStandardDao.
     */
    public void saveMonthlyStandard(int year, float[] number) {
        try {
            if (DaoManager.getInstance().getZhgsSession().getMonthlyStandardDao().queryBuilder().where(
                    MonthlyStandardDao.Properties.year.eq(year)).count() == 0) {
                monthlyStandardDao.deleteInTx(
                        monthlyStandardDao.queryBuilder().where(MonthlyStandardDao.Properties.year.eq(year))
                                .build().list()
                );
                monthlyStandardDao.insert(new MonthlyStandard(null, year, number[0], number[1], number[2], number[3],
                        number[4], number[5], number[6], number[7], number[8], number[9], number[10], number[11], 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().reportException(e);
        }
    }

    /**
     * Twelve month entries in hours for the year's newest standard row; all zeros when there is no
     * row or the query fails.
     */
    public List<WorkingHourModel> getWorkingHourModels(int year) {
        List<WorkingHourModel> workingHourModels = new ArrayList<>();
        try {
            MonthlyStandard standard = monthlyStandardDao.queryBuilder().limit(1)
                    .where(MonthlyStandardDao.Properties.year.eq(year))
                    .orderDesc(MonthlyStandardDao.Properties.id)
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

    /**
     * Clears both books: session 0 data and its wages, then re-inserts the default working
     * pattern, then session 1 data with its standards, then the overtime entities. Finally the
     * current book is selected again, after a failure as well.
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
        // Types 0 and 1 store the total text on the month's summary only when it differs, so an
        // unchanged value does not make the row pending; other types do nothing.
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
     * Counts every ot_detail row, logically deleted ones included; 0 when no session has been
     * selected.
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
        // Same two-step lookup as in getOtTypeRates: by the given date first, then by today, then
        // an unsaved default.
        QueryBuilder<SalarySettingRow> builder = salarySettingRowDao.queryBuilder();
        //先按传入的日期查询
        SalarySettingRow salarySettingRow = builder
                .where(SalarySettingRowDao.Properties.activeDate
                        .le(monthDayWorkStartTime))
                .orderDesc(SalarySettingRowDao.Properties.id)
                .limit(1).unique();
        if (salarySettingRow == null) {
            //再按当前日期查询
            salarySettingRow = salarySettingRowDao.queryBuilder()
                    .where(SalarySettingRowDao.Properties.activeDate
                            .le(DateUtil2.getCurrentDate()))
                    .orderDesc(SalarySettingRowDao.Properties.id)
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
        List<OtDetial> distintOtDetialList = new ArrayList<>();
        HashMap<String, OtDetial> ot_dates = new HashMap<>();
        // Null records and records with an empty date are dropped, and records keep the order in
        // which they first appear. Null or empty input gives an empty list, never null.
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
     * Counts rows with the given backup mark: 0 is pending, 1 uploaded, and 2 is set by
     * restoreBackupData when the preferred network was not in use.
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
        // Adds item 2298 only when it is missing, so repeated calls insert nothing more.
        try {// 早班补贴
            SysIncomeExpenditureItemDao sysIncomeExpenditureItemDao = daoSession.getSysIncomeExpenditureItemDao();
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
        // First summary row for the month, with no backup filter; null when there is none.
        MonthlySalarySummary monthlySalarySummary = daoSession.getMonthlySalarySummaryDao().queryBuilder().where(MonthlySalarySummaryDao.Properties.month.eq(monthStr))
                .limit(1).unique();
        return monthlySalarySummary;
    }

    /**
     * No back_up_mark filter, so a row marked -1 is still returned.
     */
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
        // Matches on the description, not the id, with no back_up_mark filter.
        MonthlyIncomeExpenditureSummary monthlyIncomeExpenditureSummary = monthlyIncomeExpenditureSummaryDao.queryBuilder()
                .where(MonthlyIncomeExpenditureSummaryDao.Properties.Income_exp_desc.eq(IncomeExpenditureDesc), MonthlyIncomeExpenditureSummaryDao.Properties.Month.eq(month))
                .limit(1).unique();
        return monthlyIncomeExpenditureSummary;
    }

    /**
     * 按收支项id和月份修改收支值和备份标记
     */
    public void updateIncomeSummaryValue(int incomeExpenditureId, int backUpMark, String month, float value) {
        // Every row for the id and month gets the value and the mark, all in one transaction.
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
        // baseSalary true sets the base-salary flag and false the overtime flag; the rows are
        // marked pending.
        List<MonthlySalarySummary> summaryList = monthlySalarySummaryDao.queryBuilder()
                .where(MonthlySalarySummaryDao.Properties.month.eq(month))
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
        // Overtime pay stored on the month's summary, as entered by hand.
        MonthlySalarySummary summary = monthlySalarySummaryDao.queryBuilder().limit(1)
                .where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().unique();
        if (summary != null) {
            return summary.getOt_salary();
        }
        return 0.0F;
    }

    /**
     * 修改当月社保，isAmount为true时按金额，否则按比例
     */
    public void updateSocialInsurance(float value, int type, String month, boolean isAmount) {
        // The type is always stored, but only the amount or the percentage field is written; the
        // other keeps its earlier value, so switching the type back brings back the earlier
        // figure.
        List<MonthlySalarySummary> summaryList = monthlySalarySummaryDao.queryBuilder()
                .where(MonthlySalarySummaryDao.Properties.month.eq(month))
                .build().list();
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
        // Same rule as updateSocialInsurance, for the housing-fund fields.
        List<MonthlySalarySummary> summaryList = monthlySalarySummaryDao.queryBuilder()
                .where(MonthlySalarySummaryDao.Properties.month.eq(month))
                .build().list();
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
        // Inserts the single summary in its own transaction.
        monthlyIncomeExpenditureSummaryDao.insertInTx(summary);
    }

    /**
     * 添加到自定义项目表
     */
    public void insertCustomItem(MonthIncomeExpenditureCustomItem item) {
        // Plain insert through the current session.
        daoSession.getMonthIncomeExpenditureCustomItemDao().insert(item);
    }

    /**
     * 根据名字标记自定义项目为删除
     */
    public void markCustomItemDeleted(String desc) {
        // Marks custom items with this description in every month, not only one.
        daoSession.getDatabase().execSQL(
                "UPDATE month_income_expenditure_custom_item set back_up_mark='-1' where income_expenditure_desc=?",
                new String[]{desc});
    }

    /**
     * 根据名字标记当前月的统计表项目为删除
     */
    public void markIncomeSummaryDeleted(String desc, String month) {
        // Marks summary rows with this description in the given month only.
        daoSession.getDatabase().execSQL(
                "UPDATE monthly_income_expenditure_summary set back_up_mark='-1' where income_exp_desc=? and month=? ",
                new String[]{desc, month});
    }

    /**
     * 保存或替换上班设置
     */
    public void saveWorkingDay(WorkingDay workingDay) {
        // Replaces any row with the same primary key, otherwise inserts.
        workingDayDao.insertOrReplace(workingDay);
    }


    /*--------------------------------------------导入导出-----------------------------------------------*/

    /**
     * 删除数据库缓存文件
     */
    public static void clearCacheDirectories() {
        // Deletes three cached database files under the pull-data directory; errors are printed.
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
        // Non-deleted custom items with this name in the month plus system items with this name; a
        // nonzero result means the name is already used.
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
        // Gathers rows waiting for upload into a map with table-like keys: pending (0) rows, plus
        // logically deleted (-1) rows for ot_detail and income summaries. Empty lists are left
        // out, and working days or monthly standards are added by accountType. restoreBackupData
        // takes the same map after the upload. An error leaves whatever had been collected.
        HashMap<String, Object> allMap = new HashMap<>();
        try {
            //未备份的考勤周期开始日
            AttendanceCycle attendanceCycle = daoSession.getAttendanceCycleDao().queryBuilder()
                    .where(AttendanceCycleDao.Properties.Backup.eq(0)).limit(1).unique();
            // Only the first pending cycle row is taken, and only its start day goes into the map.
            if (attendanceCycle != null)
                allMap.put("m_start_day", attendanceCycle.getMStartDay());
            //未备份的工资设置
            List<SalarySettingRow> salary_setting_list = daoSession.getSalarySettingRowDao().queryBuilder()
                    .where(SalarySettingRowDao.Properties.backup.eq(0), SalarySettingRowDao.Properties.weekday.gt(0))
                    .list();
            if (salary_setting_list != null && salary_setting_list.size() > 0)
                allMap.put("salary_setting_list", salary_setting_list);
            //未备份或已标记删除的加班详情
            QueryBuilder<OtDetial> otQueryBuilder = daoSession.getOtDetialDao().queryBuilder();
            List<OtDetial> ot_detail = otQueryBuilder
                    .where(otQueryBuilder.or(OtDetialDao.Properties.Backup.eq(0),
                            OtDetialDao.Properties.Backup.eq(-1)))
                    .list();
            if (ot_detail != null && ot_detail.size() > 0)
                allMap.put("ot_detail", ot_detail);
            //未备份的月工资汇总
            List<MonthlySalarySummary> month_salary_summary = daoSession.getMonthlySalarySummaryDao().queryBuilder()
                    .where(MonthlySalarySummaryDao.Properties.backup.eq(0))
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
                        .where(WorkingDayDao.Properties.backup.eq(0))
                        .list();
                if (workday_setting != null && workday_setting.size() > 0)
                    allMap.put("workday_setting", workday_setting);
            } else if (accountType == 1) {
                List<MonthlyStandard> monthlyStandard = daoSession.getMonthlyStandardDao().queryBuilder()
                        .where(MonthlyStandardDao.Properties.backup.eq(0)).list();
                if (monthlyStandard != null && monthlyStandard.size() > 0)
                    allMap.put("monthly_standard", monthlyStandard);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allMap;

    }

    /**
     * Applies the result of an upload in one transaction: rows that were sent with -1 are deleted,
     * the others are marked uploaded (1). Overtime rows get 1 when the backupStatus preference is
     * 2, or when it is 1 and Wi-Fi is on; otherwise they get 2. A SQLException rolls back and
     * sends a message with what = 1040 to the handler.
     */
    public void restoreBackupData(int accountType, int hasPullDatList, Handler mHandler, HashMap<String, Object> backupData) {
        try {
            Database db = daoSession.getDatabase();
            db.beginTransaction();
            try {
                // A null map commits an empty transaction; finally still ends it.
                if (backupData == null) {
                    db.setTransactionSuccessful();
                    return;
                }
                //相当于把当前标记为已备份
                Object m_start_day = backupData.get("m_start_day");
                if (m_start_day != null) {
                    // Cycle rows are matched by start-day text, not by id.
                    db.execSQL("UPDATE attendance_cycle set backup = 1 where m_start_day=?", new String[]{(String) m_start_day});
                }

                List<SalarySettingRow> salarySettingRowList = (List<SalarySettingRow>) backupData.get("salary_setting_list");
                if (salarySettingRowList != null) {
                    for (SalarySettingRow SalarySettingRow : salarySettingRowList) {
                        SalarySettingRow.setBackup(1);
                    }
                    salarySettingRowDao.updateInTx(salarySettingRowList);
                }

                //对加班详情单独处理
                int backupStatus = PreferenceStore.getInstance().get("backupStatus", 2);
                // The preference defaults to 2, so without a stored choice overtime rows are
                // marked uploaded.
                if (backupStatus == 2) {
                    List<OtDetial> otDetail = (List<OtDetial>) backupData.get("ot_detail");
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

                    // hasPullDatList is only used for this toast, shown when positive and the user
                    // is logged in.
                    if (hasPullDatList > 0 && BaseApp.isLogin()) {
                        BaseApp.showToast(hasPullDatList + "条数据备份成功");
                    }

                } else if (backupStatus == 1 && DensityUtil.isWifi(BaseApp.getAppContext())) {  //1：wifi备份，当前网络是wifi时标记为已备份
                    List<OtDetial> otDetail = (List<OtDetial>) backupData.get("ot_detail");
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

                    List<OtDetial> otDetail = (List<OtDetial>) backupData.get("ot_detail");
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

                List<MonthlySalarySummary> monthlySalarySummaryList = (List<MonthlySalarySummary>) backupData.get("month_salary_summary");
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
                List<MonthlyIncomeExpenditureSummary> monthlyIncomeExpenditureSummaryList = (List<MonthlyIncomeExpenditureSummary>) backupData.get("month_salary_user_item");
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
                List<MonthIncomeExpenditureCustomItem> monthIncomeExpenditureCustomItemList = (List<MonthIncomeExpenditureCustomItem>) backupData.get("month_salary_custom");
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
                    List<WorkingDay> workingDayList = (List<WorkingDay>) backupData.get("workday_setting");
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
                    List<MonthlyStandard> monthlyStandardList = (List<MonthlyStandard>) backupData.get("monthly_standard");
                    if (monthlyStandardList != null) {
                        for (MonthlyStandard monthlyStandard : monthlyStandardList) {
                            if (monthlyStandard.getBackup() == -1) {
                                monthlyStandardDao.delete(monthlyStandard);
                            } else {
                                monthlyStandard.setBackup(1);
                                monthlyStandardDao.updateInTx(monthlyStandard);
                            }
                        }
                    }
                }

                db.setTransactionSuccessful();
            } catch (SQLException e) {
                // Only SQLException is caught here. Any other exception ends the transaction
                // without a commit in finally and then reaches the caller.
                e.printStackTrace();
                if (mHandler != null) {//失败时发送备份失败消息
                    Message msg = new Message();
                    msg.what = 1040;
                    mHandler.sendMessage(msg);
                }
            } finally {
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

        // Hard-deletes logically deleted rows and marks everything else pending (0) in each salary
        // table, so the next collectBackupData gathers the whole book. Statements run one at a
        // time without a transaction. The ot_detail delete goes through a greenDAO delete query
        // that leaves cached entity objects in the session unchanged.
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

        // Model 0 also resets working-day rows, removing -1 ones first; model 1 resets
        // monthly_standard marks with no delete step.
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
        // Marks every row with this id, in every month, -1 in both the custom-item table and the
        // summary table.
        Database db = daoSession.getDatabase();
        String monthCustomItem = "UPDATE month_income_expenditure_custom_item set back_up_mark = -1 where income_expenditure_id=?";
        String bindType = "" + incomeExpenditureId;
        db.execSQL(monthCustomItem, new String[]{bindType});

        String monthlySummaryItem = "UPDATE monthly_income_expenditure_summary set back_up_mark = -1 where income_expenditure_id=?";
        db.execSQL(monthlySummaryItem, new String[]{bindType});
    }

    /**
     * 获取所有工种 除去标记为已删除的
     */
    public List<Wage> listActiveWages() {
        // Wage rows whose deleted flag is not 1.
        return wageDao.queryBuilder()
                .where(WageDao.Properties.Deleted.notEq(1)).list();
    }

    /**
     * 彻底删除标记为已删除的
     */
    public void purgeDeletedWages() {
        // Removes rows with deleted = 1, then marks every remaining wage uploaded (1).
        Database db = daoSession.getDatabase();
        db.execSQL("delete from wage where deleted = 1");
        db.execSQL("UPDATE wage set backup = 1");
    }

    /**
     * 数据库事务开启
     */
    public void beginDbTransaction() {
        // These three methods wrap the current session's database. A caller must pair begin with
        // end and call markTransactionSuccessful in between only on success, or the work is rolled
        // back.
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
