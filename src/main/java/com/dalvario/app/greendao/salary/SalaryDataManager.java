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

/**
 * Singleton over two DAO sessions. Call selectSession before any other method, because every DAO
 * field stays null until then.
 */
public class SalaryDataManager {
    private static volatile SalaryDataManager instance = null;
    public AppDaoSession daoSession;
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
    public MonthlyStandardDao monthlyStandardDao;
    public OtEntityDao otEntityDao;
    public HourWageDao hourWageDao;
    public WorkingDayDao workingDayDao = null;
    public WageDao wageDao = null;

    /**
     * Errors are only printed here, so either session can stay null and selectSession will then
     * throw when it reads DAOs from it.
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
     * Type 0 uses the primary session and also sets wageDao and workingDayDao. Type 1 uses the
     * secondary session and also sets monthlyStandardDao. Any other value keeps the previous
     * daoSession. If none was chosen before, that previous session is null and the getters below
     * throw.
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

        // These DAOs are shared by both sessions, so they are rebound on every switch. The DAOs
        // that belong to only one type keep whatever was set for the other session.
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
        // Returns the singleton so a call can be chained, as in
        // getInstance().selectSession(0).getOtDetail(day).
        return instance;
    }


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
     * Always inserts a new row and never edits an old one. Lookups pick the highest Id whose
     * active_date is on or before the date, so the latest save wins from its active date on.
     */
    public void saveSalarySetting(SalarySettingRow salarySetting) {
        // Both branches recompute every ot_detail row dated on or after active_date. Type code 1
        // gets the weekday multiplier, 2 the weekend one and 3 the holiday one. Those rows are
        // reset to backup '0' so they are uploaded again.
        if (BaseApp.account_book == 0) {
            daoSession.getDatabase().beginTransaction();
            // This branch has no catch. If anything throws, endTransaction rolls back without
            // setTransactionSuccessful, and the exception reaches the caller.
            try {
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
                db.execSQL("UPDATE ot_detail SET base_salary=?,hour_salary=?,ot_multiple=?,backup='0' WHERE " + "ot_date >=? AND ot_type_code = '1'", new Object[]{salarySetting.getBase_salary(), salarySetting.getHour_salary(), salarySetting.getWeekday(), salarySetting.getActive_date()});
                db.execSQL("UPDATE ot_detail SET base_salary=?,hour_salary=?,ot_multiple=?,backup='0' WHERE " + "ot_date >=? AND ot_type_code = '2'", new Object[]{salarySetting.getBase_salary(), salarySetting.getHour_salary(), salarySetting.getWeekend(), salarySetting.getActive_date()});
                db.execSQL("UPDATE ot_detail SET base_salary=?,hour_salary=?,ot_multiple=?,backup='0' WHERE " + "ot_date >=? AND ot_type_code = '3'", new Object[]{salarySetting.getBase_salary(), salarySetting.getHour_salary(), salarySetting.getHoliday(), salarySetting.getActive_date()});
                } else {
                daoSession.getDatabase().execSQL("UPDATE ot_detail SET base_salary=?,hour_salary=?,ot_multiple=?,backup='0' WHERE " + "ot_date >=? AND ot_type_code = '1'", new Object[]{salarySetting.getBase_salary(), salarySetting.getHour_salary(), salarySetting.getWeekday(), salarySetting.getActive_date()});
                daoSession.getDatabase().execSQL("UPDATE ot_detail SET base_salary=?,hour_salary=?,ot_multiple=?,backup='0' WHERE " + "ot_date >=? AND ot_type_code = '2'", new Object[]{salarySetting.getBase_salary(), salarySetting.getHour_salary(), salarySetting.getWeekend(), salarySetting.getActive_date()});
                daoSession.getDatabase().execSQL("UPDATE ot_detail SET base_salary=?,hour_salary=?,ot_multiple=?,backup='0' WHERE " + "ot_date >=? AND ot_type_code = '3'", new Object[]{salarySetting.getBase_salary(), salarySetting.getHour_salary(), salarySetting.getHoliday(), salarySetting.getActive_date()});
                }
                daoSession.getDatabase().setTransactionSuccessful();
            } finally {
                daoSession.getDatabase().endTransaction();
                // This sits in finally, so the backup upload runs even after a rollback.
                BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
            }
        } else {
            daoSession.getDatabase().beginTransaction();
            try {
                Database db = daoSession.getDatabase();
                // Every earlier row is marked backup '-1' before the new one is inserted. The new
                // row starts at 0.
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
                salarySettingRow.setGuid(encodeSettingKey(salarySetting));
                salarySettingRowDao.insert(salarySettingRow);
                db.execSQL("UPDATE ot_detail SET base_salary=?,hour_salary=?,ot_multiple=?,backup='0' WHERE " + "ot_date >=? AND ot_type_code = '1'", new Object[]{salarySetting.getBase_salary(), salarySetting.getHour_salary(), salarySetting.getWeekday(), salarySetting.getActive_date()});
                db.execSQL("UPDATE ot_detail SET base_salary=?,hour_salary=?,ot_multiple=?,backup='0' WHERE " + "ot_date >=? AND ot_type_code = '2'", new Object[]{salarySetting.getBase_salary(), salarySetting.getHour_salary(), salarySetting.getWeekend(), salarySetting.getActive_date()});
                db.execSQL("UPDATE ot_detail SET base_salary=?,hour_salary=?,ot_multiple=?,backup='0' WHERE " + "ot_date >=? AND ot_type_code = '3'", new Object[]{salarySetting.getBase_salary(), salarySetting.getHour_salary(), salarySetting.getHoliday(), salarySetting.getActive_date()});

                daoSession.getDatabase().setTransactionSuccessful();
            } catch (Exception e) {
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
        List<Map<String, Object>> otTypeRates = new ArrayList<Map<String, Object>>();
        try {
            SalarySettingRow salarySetting = salarySettingRowDao.queryBuilder().where(SalarySettingRowDao.Properties.Active_date.le(dateString)).orderDesc(SalarySettingRowDao.Properties.Id).limit(1).unique();
            if(salarySetting == null) {
                salarySetting = salarySettingRowDao.queryBuilder().where(SalarySettingRowDao.Properties.Active_date.le(DateUtil2.getCurrentDate())).orderDesc(SalarySettingRowDao.Properties.Id).limit(1).unique();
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
            float restDayRate = NumberUtils.roundToTwoDecimals(salarySetting.getWeekend() * salarySetting.getHour_salary());
            float holidayRate = NumberUtils.roundToTwoDecimals(salarySetting.getHoliday() * salarySetting.getHour_salary());

            Map<String, Object> normalDayRateMap = new HashMap<String, Object>();
            normalDayRateMap.put("type_id", "1");
            // Every map value is stored as a String, including the numbers.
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
        SalarySettingRow salarySettingRow = salarySettingRowDao.queryBuilder()
                .where(SalarySettingRowDao.Properties.Active_date.le(DateUtil2.getCurrentDate()))
                .orderDesc(SalarySettingRowDao.Properties.Id).limit(1).unique();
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
        QueryBuilder<OtDetial> qb = otDetialDao.queryBuilder();
        qb.where(qb.and(OtDetialDao.Properties.Ot_date.eq(queryDate), OtDetialDao.Properties.Backup.notEq(-1)));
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

            // When the holiday table returns a code other than 3, that code is replaced below by
            // the weekday rules. Only 3 survives as it is.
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
                    WorkingDay workingDay = qb1.where(WorkingDayDao.Properties.Active_date.le(queryDate))
                            .orderDesc(WorkingDayDao.Properties.Id).limit(1).unique();
                    if (workingDay == null) {
                        workingDay = qb1.where(WorkingDayDao.Properties.Active_date.le(DateUtil2.getCurrentDate()))
                                .orderDesc(WorkingDayDao.Properties.Id).limit(1).unique();
                    }
                    //对于分开计薪，需要判断是否是上班日
                    int weekday = DateUtil2.weekdayOf(DateUtil2.parseDate(queryDate));
                    // With no WorkingDay row, Monday to Friday have flag 1 and Saturday and Sunday
                    // have 0. This default is never saved.
                    if (workingDay == null) {
                        //如果没有设置，默认周一至周五为上班日
                        workingDay = new WorkingDay(null, 1, 1, 1, 1, 1, 0, 0, "1970-01-01", 1, UUID.randomUUID().toString().replace("-", ""));
                    }
                    // weekdayOf is treated as 1 = Monday through 7 = Sunday. Any other value
                    // matches no case and leaves ot_multiple unset and otTypeCode at the holiday
                    // code.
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
                    int weekday = DateUtil2.weekdayOf(DateUtil2.parseDate(queryDate));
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
            otDetial.setOt_type_code(otTypeCode);
            otDetial.setOt_remark("");
            otDetial.setLeave_type_id(0);
            otDetial.setLeave_mins(0.0F);
            otDetial.setLeave_remark("");
            // Leave pay uses the same hour salary as overtime for that date.
            otDetial.setLeave_hour_salary(salarySetting.getHour_salary());
        }
        return otDetial;
    }

    /**
     * 获取今日的加班信息
     */
    public OtDetial getTodayOtDetail() {
        // The format uses the device default time zone.
        String todayDateString = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return getOtDetail(todayDateString);
    }

    /**
     * 获取昨日的加班信息
     */
    public OtDetial getYesterdayOtDetail() {
        Date todayDate = new Date();
        // Subtracts 86,400,000 ms (24 × 3600 × 1000), which still fits in an int.
        Date yesterdayDate = new Date(todayDate.getTime() - 24 * 3600 * 1000);
        String yesterdayDateString = new SimpleDateFormat("yyyy-MM-dd").format(yesterdayDate);
        return getOtDetail(yesterdayDateString);
    }

    /**
     * Loads every holiday on each call and scans them in order, so the first row whose h_date
     * equals day wins. Returns 1 (working day) when nothing matches or the table is empty. day
     * must not be null.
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
        try {
            OtDetial ot = otDetialDao.queryBuilder().where(OtDetialDao.Properties.Ot_date.eq(otDetial.getOt_date()), OtDetialDao.Properties.Backup.notEq(-1)).limit(1).unique();
            if (ot != null) {
                otDetial.setId(ot.getId());
                otDetial.setBackup(0);
                otDetialDao.update(otDetial);
            } else {
            	otDetial.setBackup(0);
                otDetialDao.insertOrReplace(otDetial);
            }
            // The backup is reached only when the save did not throw. Any exception is swallowed
            // without a log.
            BackupDataUploader.backup(0, null, UserManager.getInstance().user.jjbUid);
        } catch (Exception e) {
        }
    }

    /**
     * 获取所有的节假日信息
     */
    public List<SysHoliday> getAllHolidays() {
        // Returns every holiday row with no filter.
        return sysHolidayDao.loadAll();
    }

}
