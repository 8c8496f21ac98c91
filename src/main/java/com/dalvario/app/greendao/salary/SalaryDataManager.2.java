package com.dalvario.app.greendao.salary;

import android.database.Cursor;
import com.dalvario.app.entity.CalendarData;
import com.dalvario.app.entity.DataOfMonWeek;
import com.dalvario.app.gen.AppDaoSession;
import com.dalvario.app.gen.AttendanceCycleDao;
import com.dalvario.app.gen.HourWageDao;
import com.dalvario.app.gen.MonthlyIncomeExpenditureSummaryDao;
import com.dalvario.app.gen.MonthlySalarySummaryDao;
import com.dalvario.app.gen.MonthlyStandardDao;
import com.dalvario.app.gen.OtDetialDao;
import com.dalvario.app.gen.SalarySettingRowDao;
import com.dalvario.app.gen.SysHolidayDao;
import com.dalvario.app.gen.WorkingDayDao;
import com.dalvario.app.greendao.bean.comment.AttendanceCycle;
import com.dalvario.app.greendao.bean.comment.OtDetial;
import com.dalvario.app.greendao.bean.comment.SalarySettingRow;
import com.dalvario.app.greendao.bean.zhgs.MonthlyStandard;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.app.dbmanager.backup.BackupDataUploader;
import com.dalvario.app.dbmanager.backup.NumberUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SalaryDataManager {

	public OtDetialDao otDetialDao;
	
	public SalarySettingRowDao salarySettingRowDao;
	
	public MonthlyStandardDao monthlyStandardDao;
	
	public SysHolidayDao sysHolidayDao;//节假日
	
	public WorkingDayDao workingDayDao = null;
	
	public AppDaoSession daoSession;

	public AttendanceCycleDao attendanceCycleDao;

	public MonthlySalarySummaryDao monthlySalarySummaryDao;

	public MonthlyIncomeExpenditureSummaryDao monthlyIncomeExpenditureSummaryDao;

	public HourWageDao hourWageDao;

    /**
     * Builds the overtime summary for the period that buildCalendarData derives from
     * int_monthorweek. When no calendar data comes back, both bounds stay empty strings and the
     * queries run with those bounds.
     */
    public DataOfMonWeek getPeriodSummary(int int_monthorweek) {
        // Account book 0 is plain summing: every deduplicated record pays its own hours times
        // multiple times hourly rate, with no monthly standard applied.
        if (BaseApp.account_book == 0) {
            CalendarData calendarData = buildCalendarData(int_monthorweek);
            String tmpDayfrom = "";
            String tmpDayto = "";
            if (null != calendarData) {
                tmpDayfrom = calendarData.dataFrom;
                tmpDayto = calendarData.dataTo;
            }
            DataOfMonWeek dataOfMonWeek = new DataOfMonWeek();

            List<OtDetial> otDetailList = otDetialDao
                    .queryBuilder()
                    .where(OtDetialDao.Properties.OtDate
                                    .between(tmpDayfrom, tmpDayto)
                            , OtDetialDao.Properties.Backup.notEq(-1)
                    ).list();
            // Keeps one record per date before summing, so repeated entries for a day are not
            // counted twice.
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
            // Hour is summed in minutes and shown in hours, for example 150 + 90 minutes gives
            // 4.0. Salary instead uses getOtHour, not the minutes.
            dataOfMonWeek.Hour = NumberUtils.roundToTwoDecimals(Hour / 60);
            // Days is the number of distinct dates left after deduplication.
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
            // Year and month come from the range start only, so a range that crosses into the next
            // month still uses the start month's standard hours.
            int tmpyear = DateUtil2.getYear(tmpDayfrom);
            int tmpmonth = DateUtil2.getMonth(tmpDayfrom);
            try {
                // 日期范围条件，日期以参数绑定
                StringBuilder sBuilder = new StringBuilder();
                // The dates are bound as ? parameters rather than joined into the SQL text.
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
                // Takes the row with the highest id among those whose active date is not after
                // today. The dates are compared by the query as text.
                SalarySettingRow salarySettingRow = salarySettingRowDao
                        .queryBuilder().limit(1)
                        .where(SalarySettingRowDao.Properties.ActiveDate.le(active_date))
                        .orderDesc(SalarySettingRowDao.Properties.Id).build()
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
                        .where(MonthlyStandardDao.Properties.Year.eq(tmpyear))
                        .orderDesc(MonthlyStandardDao.Properties.Id).build()
                        .unique();
                float MonStandardHours = 0;
                // The stored monthly standard is in minutes, for example 9600 becomes 160.0 hours.
                // A month outside 1 to 12 leaves the standard at 0.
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
                // The branch is chosen by the summed getOtHour values, while the loop below
                // accumulates getOt_minute / 60. The two are not required to agree.
                if (sumHour >= MonStandardHours) { // 判断是否大于月常规工时
                    if (null != otDetails && otDetails.size() > 0) {
                        float HoursSalary = 0;
                        float ot_minute_all = 0;
                        int j = 0;
                        for (int i = 0; i < otDetails.size(); i++) {
                            float ot_minute = otDetails.get(i).getOt_minute() / 60.0F;
                            float hourSalarys = otDetails.get(i).getHour_salary()
                                    * otDetails.get(i).getOt_multiple();
                            ot_minute_all += ot_minute;
                            // Once cumulative hours reach the standard, the first crossing pays
                            // only the part above the standard at that day's rate, plus base.
                            // Every later day pays its full hours. Example: standard 160,
                            // cumulative 162, rate 30 gives 2 × 30 + base.
                            if (ot_minute_all >= MonStandardHours) {
                                j += 1;
                                if (j == 1) {
                                    HoursSalary = (ot_minute_all - MonStandardHours)
                                            * hourSalarys + base_salary;
                                } else {
                                    HoursSalary += ot_minute * hourSalarys;
                                }
                            } else {
                                // While still below the standard, HoursSalary is replaced, not
                                // added to, with a prorated amount. Example: 87 cumulative hours,
                                // base 3480 gives 87 × 3480 / 174 = 1740.
                                HoursSalary = ot_minute_all * base_salary / 174;
                            }
                            // These fields are overwritten on every pass, so only the state after
                            // the last record remains. Subtracting base leaves the earnings above
                            // base, which is negative while the total is still under the standard.
                            dataOfMonWeek.Salary = HoursSalary - base_salary;
                            dataOfMonWeek.Hour = ot_minute_all;
                            dataOfMonWeek.M_day_from = tmpDayfrom;
                            dataOfMonWeek.M_day_to = tmpDayto;
                        }
                    }
                } else {
                    // Below the standard the prorated base minus the full base can only be
                    // negative or zero and is clamped to 0. Example: 80 of 160 hours with base
                    // 4000 gives 2000 − 4000, stored as 0. A standard of 0 never reaches this
                    // branch, because any non-negative sum is at least 0.
                    dataOfMonWeek.Salary = (sumHour * base_salary)
                            / MonStandardHours - base_salary;
                    if (dataOfMonWeek.Salary < 0) {
                        dataOfMonWeek.Salary = 0;
                    }
                    // Here Hour is the total worked hours, whereas the range version reports only
                    // hours above the standard.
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
                // Records of type code 3 are deduplicated by date the same way, but they are paid
                // outside the monthly standard.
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
                // Type 3 hours and pay are added on top of the results above at full hours × rate
                // × multiple, so they raise the totals even when the standard was not reached.
                if (null != otDetails2 && otDetails2.size() > 0) {
                    for (int i = 0; i < otDetails2.size(); i++) {
                        dataOfMonWeek.Hour += otDetails2.get(i).getOtHour();
                        dataOfMonWeek.Salary += otDetails2.get(i)
                                .getOtHour()
                                * otDetails2.get(i).getHour_salary() * otDetails2.get(i).getOt_multiple();
                    }
                }
                // Days counts only dates that are not type 3.
                dataOfMonWeek.Days = otDetails.size() + "";

                dataOfMonWeek.Hour = NumberUtils.roundToTwoDecimals(dataOfMonWeek.Hour);
                dataOfMonWeek.M_day_from = tmpDayfrom;
                dataOfMonWeek.M_day_to = tmpDayto;
                dataOfMonWeek.Salary = NumberUtils.roundToTwoDecimals(dataOfMonWeek.Salary);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return dataOfMonWeek;
        }
    }
	
	/**
	 * Same calculation as getPeriodSummary, for explicit bounds. In account book 0 it also leaves
	 * out zero-minute records, which getPeriodSummary keeps and counts in Days.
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
            // Guards Days against a null list, which the Hour and Salary loops already tolerate.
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
                Cursor cursor = daoSession.getDatabase().rawQuery(sql, dateArgs);
                cursor.moveToFirst();
                // In this version the branch test uses the SQL total, in hours. That total
                // includes type 3 records and is not deduplicated by date, unlike the list used in
                // the loop.
                float sumHour = cursor.getFloat(cursor
                        .getColumnIndex("all_hours")) / 60;

                String active_date = DateUtil2.getCurrentDate();
                SalarySettingRow salarySettingRow = salarySettingRowDao
                        .queryBuilder()
                        .where(SalarySettingRowDao.Properties.ActiveDate
                                .le(active_date))
                        .orderDesc(SalarySettingRowDao.Properties.Id).limit(1)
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
                        .where(MonthlyStandardDao.Properties.Year
                                .eq(tmpyear))
                        .orderDesc(MonthlyStandardDao.Properties.Id).limit(1)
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
                    // The loop walks every non-type-3 record without deduplication, so several
                    // records on one date each add their minutes.
                    if (null != otDetailList1 && otDetailList1.size() > 0) {
                        float HoursSalary = 0;
                        float ot_minute_all = 0;
                        int j = 0;
                        for (int i = 0; i < otDetailList1.size(); i++) {
                            float ot_minute = otDetailList1.get(i)
                                    .getOt_minute() / 60.0F;
                            otDetailList1.get(i)
                                    .getOt_type_code();
                            float hourSalarys = otDetailList1.get(i)
                                    .getHour_salary()
                                    * otDetailList1.get(i).getOt_multiple();
                            ot_minute_all += ot_minute;
                            if (ot_minute_all >= MonStandardHours) {
                                j += 1;
                                if (j == 1) {
                                    HoursSalary = (ot_minute_all - MonStandardHours)
                                            * hourSalarys + base_salary;
                                } else {
                                    HoursSalary += ot_minute * hourSalarys;
                                }
                            } else {
                                HoursSalary = ot_minute_all * base_salary / 174;
                            }
                            dataOfMonWeek.Salary = HoursSalary - base_salary;
                            // Hour here reports only the hours above the monthly standard, not the
                            // total worked.
                            dataOfMonWeek.Hour = ot_minute_all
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
                    // Hours under the standard are reported as 0 rather than as a negative
                    // shortfall.
                    dataOfMonWeek.Hour = sumHour - MonStandardHours;
                    if (dataOfMonWeek.Hour < 0) {
                        dataOfMonWeek.Hour = 0;
                    }
                    dataOfMonWeek.M_day_from = tmpDayfrom;
                    dataOfMonWeek.M_day_to = tmpDayto;
                }
                // Days is the raw record count, so duplicate dates each count.
                dataOfMonWeek.Days = otDetailList1.size() + "";
                dataOfMonWeek.M_day_from = tmpDayfrom;
                dataOfMonWeek.M_day_to = tmpDayto;
                List<OtDetial> otDetails1 = otDetialDao.queryBuilder().where(
                        OtDetialDao.Properties.OtDate.between(tmpDayfrom, tmpDayto),
                        OtDetialDao.Properties.OtMinute.gt(0),
                        OtDetialDao.Properties.OtTypeCode.eq(3)
                        , OtDetialDao.Properties.Backup.notEq(-1)).build().list();
                // Type 3 records are added without deduplication, each one contributing its full
                // hours and pay.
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
		try {
			// Updating every row keeps all cycle rows on the same start day, whichever one
			// getStartDay later reads.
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
            // The upload runs only after the local write succeeds, because an exception above
            // jumps straight to the catch. It reads the user id from the current user info.
            BackupDataUploader.backup(0, null, UserManager.getInstance().userInfo.jjbUid);
		} catch (Exception e) {
			BaseApp.showToast(e.getMessage());
		}
	}
	/** 显示月账单起始日 */
	public String getStartDay(){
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


}
