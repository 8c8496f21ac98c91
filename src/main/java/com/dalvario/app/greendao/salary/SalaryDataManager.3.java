package com.dalvario.app.greendao.salary;

import android.annotation.SuppressLint;
import android.database.Cursor;

import com.dalvario.app.gen.AppDaoSession;
import com.dalvario.app.OtLeaveItem;
import com.dalvario.app.dbmanager.backup.BackupDataUploader;
import com.dalvario.app.entity.CalendarData;
import com.dalvario.app.gen.AttTypeDao;
import com.dalvario.app.gen.AttendanceCycleDao;
import com.dalvario.app.gen.HourWageDao;
import com.dalvario.app.gen.MonthlyIncomeExpenditureSummaryDao;
import com.dalvario.app.gen.MonthlySalarySummaryDao;
import com.dalvario.app.gen.OtDetialDao;
import com.dalvario.app.gen.SalarySettingRowDao;
import com.dalvario.app.gen.SysHolidayDao;
import com.dalvario.app.gen.WageDao;
import com.dalvario.app.gen.WorkingDayDao;
import com.dalvario.app.greendao.bean.comment.AttType;
import com.dalvario.app.greendao.bean.comment.AttendanceCycle;
import com.dalvario.app.greendao.bean.comment.OtDetial;
import com.dalvario.app.greendao.bean.comment.SalarySettingRow;
import com.dalvario.app.greendao.bean.comment.SysHoliday;
import com.dalvario.app.greendao.bean.jjb.WorkingDay;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.ErrorReporter;
import com.dalvario.dgq.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Description: 数据管理类(保存、查询、得到实体等)
 */
public class SalaryDataManager {

	public AppDaoSession daoSession;
	public SalarySettingRowDao salarySettingRowDao;
	public AttendanceCycleDao attendanceCycleDao;// 考勤周期
	public OtDetialDao otDetialDao;// 加班，请假dao
	public SysHolidayDao sysHolidayDao;
	public MonthlySalarySummaryDao monthlySalarySummaryDao;// 月工资总结
	public AttTypeDao attTypeDao;// 考勤类型
	public MonthlyIncomeExpenditureSummaryDao monthlyIncomeExpenditureSummaryDao;
	// 加班请假支持的小时工资
	public HourWageDao hourWageDao;
	public WorkingDayDao workingDayDao = null;
	public WageDao wageDao = null;

	/**
	 * 获取考勤日期Bean
	 */
	@SuppressLint("WrongConstant")
	public CalendarData buildCalendarData(int attAddMonth) {
		try {

			CalendarData data = new CalendarData();
			// 1.获取考勤日期月差
			// 考勤起始日大于今天时，当前考勤周期从上个月开始，月差减1
			int adjustDay = getAdjustDay();
			// Moves the window back one month when the cycle start day is later than today's date,
			// so an offset of 0 always means the cycle containing today. Example: start day 26 on
			// the 10th gives adjustDay 1, so offset 0 becomes -1.
			attAddMonth -= adjustDay;
			// 2.获取当前日期，在获取月差，加上偏移量
			String addMonthFrom = "";
			String addMonthTo = "";
			// Builds SQLite date modifiers for the start and end of the cycle. For offset 0 this
			// gives "-0 month" and "+1 month". For offset -1 it gives "-1 month" and "-0 month".
			// For offset 2 it gives "2 month" and "3 month", which SQLite reads as positive.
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
			if (cycle == null) {
				// 说明没有考勤周期设置，则以每月的1号作为起始日期
				cycle = new AttendanceCycle();
				cycle.setMStartDay("01");
				attendanceCycleDao.insert(cycle);
			}

			// Start days of "0" or "00" are rewritten to "01" and saved. The date SQL below would
			// otherwise build an invalid date string.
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
			// The start date is the current year and month joined with the stored start day and
			// shifted by addMonthFrom. The end date is the same base shifted by addMonthTo, minus
			// one day. Example: start day 15, today is 20 March, offset 0: the range is 15 March
			// to 14 April. The start day is read from the table and not from cycle, so it must be
			// stored as two digits for Date() to parse it.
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
					// If SQLite returns no start date, the first day of the current calendar month
					// is used instead.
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
				// The julianday difference is the end date minus the start date, so a 1st–31st
				// range gives 30, one less than the number of days it covers.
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
					// parseInt needs an integer string here. A fractional julianday result would
					// throw and end up in the catch block, which returns null.
					days = Integer.parseInt(strDays);
				}
				data.days = days;
				crDays.close();
				dateCr.close();
				return data;
			} else {
				// This branch fills data with the current calendar month, but it returns data2,
				// which is a new, empty CalendarData.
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
			e.printStackTrace();
			ErrorReporter.getInstance().report(e);
			return null;
		}
	}

	/**
	 * Returns "from--to--days". It returns "" when the range can't be built, and in that case
	 * splitting on "--" yields a single element.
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
	 * Returns 1 when the stored cycle start day is greater than today's day of the month,
	 * otherwise 0. The start day text is compared numerically in SQLite. On any error it returns
	 * 0.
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
	 * Only rows that already have a positive id are updated and backed up. Other rows are ignored
	 * without any error.
	 */
	public void updateOtDetial(OtDetial mOtDetial) {
		if (mOtDetial.getId() != null && mOtDetial.getId() > 0) {
			otDetialDao.update(mOtDetial);
			// 上传对比数据
			BackupDataUploader.backup(0, null,
					UserManager.getInstance().userInfo.jjbUid);
		}
	}

	/**
	 * A type id of 0 is looked up as type 2. If no row matches, attType is null and getTypeDesc
	 * throws.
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
	 * Keeps at most one visible row per ot_date. Extra matches are deleted, and the first match's
	 * id is given to mOtDetial so the update overwrites that row. Rows whose backup is -1 are
	 * hidden and are neither matched nor deleted.
	 */
	public void saveOtDetial(OtDetial mOtDetial) {
		List<OtDetial> list = otDetialDao
				.queryBuilder()
				.where(OtDetialDao.Properties.Ot_date.eq(
						mOtDetial.getOt_date()),
						OtDetialDao.Properties.Backup.notEq(-1)).list();
		if (list != null && list.size() > 0) {
			// 如果当天假班数据有且不止一条，则删除多余的，只留第一条为加班/请假数据
			if (list.size() > 1) {
				for (int i = 1; i < list.size(); i++) {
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
		// A backup upload runs after every save, whether it was an insert or an update.
		BackupDataUploader.backup(0, null,
				UserManager.getInstance().userInfo.jjbUid);
	}

	// 获取全部考勤类型
	public List<Map<String, Object>> getAttTypeMaps() {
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
	 * On each target date, all existing rows are first marked backup -1 so they drop out of every
	 * query that filters backup != -1. Then a fresh copy of mOtDetial, with backup 0 and the
	 * current update date, is saved for that date.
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
	 * Counts the visible rows in the inclusive date range whose ot_minute is non-zero. Either date
	 * being null gives 0.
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
				.where(OtDetialDao.Properties.Ot_date.between(dateFromStr,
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
		if (dateF == null || dateT == null) {
			return false;
		}
		// 出勤日期
		String dateFromStr = DateUtils.formatDate(dateF);
		String dateToStr = DateUtils.formatDate(dateT);
		List<OtDetial> list = otDetialDao
				.queryBuilder()
				.where(OtDetialDao.Properties.Ot_date.between(dateFromStr,
						dateToStr), OtDetialDao.Properties.Backup.notEq(-1))
				.list();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				// Removes rows with shift 0. Calling remove(i) while i keeps increasing skips the
				// element that shifts into slot i, so two adjacent shift-0 rows leave one of them
				// in the list.
				if (list.get(i).getShift() == 0) {
					list.remove(i);
				}
			}
			// Looks only at the last seven remaining rows, in the order the query returned them.
			// The result is true only if none of the seven has shift 2 or 0, and none has shift 3
			// when isNight is true, or shift 1 when it is false.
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
	 * Maps each holiday date in the inclusive range to its remark. If a date appears more than
	 * once, the later row's remark wins.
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

	public Map<String, Boolean> getRestDays(String startDateStr,
			String endDateStr, int attWorkingDayType) {
		// 方式一为根据出勤日历来设置休息日，即出勤日历属于休息日则为休息日
		// 方式一是非工作时间的逐日判断（包括周一至周六）
		// 方式二默认为周六周日
		// 方式一、方式二都需要排除节假日
		Map<String, Boolean> list = new HashMap<String, Boolean>();
		// Mode 0 checks each date against the most recent working-day pattern that starts on or
		// before that date. If there is none, it uses the latest pattern starting on or before
		// today. If that is also missing, it uses a Monday–Friday pattern. Any other mode marks
		// only Saturdays and Sundays. In both modes, dates with holiday type code 3 are skipped,
		// and only rest days are put in the map, always with the value true.
		if (attWorkingDayType == 0) {
			// 方式一
			Calendar cal1 = Calendar.getInstance();
			String[] starts = startDateStr.split("-");
			// Calendar months are 0-based, hence the -1. The time of day is left as the current
			// time, and the loop steps in fixed 24-hour increments up to and including the end
			// instant.
			cal1.set(Integer.parseInt(starts[0]),
					Integer.parseInt(starts[1]) - 1,
					Integer.parseInt(starts[2]));
			Long start = cal1.getTimeInMillis();

			Calendar cal2 = Calendar.getInstance();
			String[] ends = endDateStr.split("-");
			cal2.set(Integer.parseInt(ends[0]),
					Integer.parseInt(ends[1]) - 1, Integer.parseInt(ends[2]));
			Long end = cal2.getTimeInMillis();

			// The trailing l makes the product a long. In this case the int result, 86,400,000,
			// would also fit.
			Long oneDay = 1000 * 60 * 60 * 24l;
			for (Long time = start; time <= end; time += oneDay) {
				String dateStr = new SimpleDateFormat("yyyy-MM-dd")
						.format(new java.sql.Date(time));
				// 是节假日则直接next
				if (getHolidayTypeCode(dateStr) == 3) {
					continue;
				}
				WorkingDay w = workingDayDao
						.queryBuilder()
						.where(WorkingDayDao.Properties.StartDate
								.le(dateStr))
						.orderDesc(WorkingDayDao.Properties.Id).limit(1)
						.unique();
				if (w == null) {
					// 找不到则取今天之前最近的一条
					w = workingDayDao
							.queryBuilder()
							.where(WorkingDayDao.Properties.StartDate
									.le(DateUtil2.getCurrentDate()))
							.orderDesc(WorkingDayDao.Properties.Id).limit(1)
							.unique();
				}
				int weekday = DateUtil2.getWeekday(DateUtil2.parseDate(dateStr));
				if (w == null) {
					// Weekday flags equal to 1 mean a working day. Every other value marks the
					// date as a rest day in the switch below.
					w = new WorkingDay(null, 1, 1, 1, 1, 1, 0, 0, "1970-01-01",
							1, UUID.randomUUID().toString().replace("-", ""));
				}
				if (w != null) {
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
				if (DateUtil2.getWeekday(date) == 6
						|| DateUtil2.getWeekday(date) == 7)
					list.put(dateStr, true);
			}

		}
		return list;
	}

	public List<OtLeaveItem> getOvertimeItems(int dateMonthOffset) {
		List<OtLeaveItem> list = new ArrayList<OtLeaveItem>();
		// Expects "from--to--days". An empty range string leaves a single element, so
		// dateRanges[1] throws.
		String dataRange = getDateRangeString(dateMonthOffset);
		String[] dateRanges = dataRange.split("--");

		List<OtDetial> otList = otDetialDao
				.queryBuilder()
				.where(OtDetialDao.Properties.Ot_date.between(dateRanges[0],
						dateRanges[1]), OtDetialDao.Properties.Backup.notEq(-1))
				.list();
		otList = countOtDetials(otList);
		if (otList != null && otList.size() > 0) {
			for (int j = 0; j < otList.size(); j++) {
				// A date becomes an item if it has overtime minutes or a non-empty overtime
				// remark. Minutes are shown as hours plus minutes, for example 150 becomes
				// "2小时30分钟", and 0 shows as an empty string.
				if (otList.get(j).getOt_minute() > 0
						|| !TextUtil.isEmpty(otList.get(j).getOt_remark())) {
					OtLeaveItem item = new OtLeaveItem();
					item.setDate(otList.get(j).getOt_date());

					item.setWeekday(DateUtil2.getWeekdayName(DateUtil2.getWeekday(DateUtils
							.parseDate(otList.get(j).getOt_date()))));
					item.setOtMultiple("" + otList.get(j).getOt_multiple());
					item.setOtRemark("" + otList.get(j).getOt_remark());
					// 加班分钟数
					int min = (int) otList.get(j).getOt_minute();
					int ot_h = min / 60;
					int ot_m = min % 60;
					StringBuffer ot_time = new StringBuffer();
					if (ot_h != 0) {
						ot_time.append(ot_h + "小时");
					}
					if (ot_m != 0) {
						ot_time.append(ot_m + "分钟");
					}
					item.setOtDuration(ot_time.toString());
					list.add(item);
				}
			}
		}
		if (list != null && list.size() > 1) {
			// Sorts items with DateUtil2.compareDate on the date strings.
			Collections.sort(list, new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					return compareItems((OtLeaveItem) lhs,
							(OtLeaveItem) rhs);
				}

				public int compareItems(OtLeaveItem lhs, OtLeaveItem rhs) {
					String rdate = rhs.getDate();
					return DateUtil2.compareDate(lhs.getDate(), rdate);
				}
			});
		}
		return list;
	}

	public List<OtLeaveItem> getLeaveItems(int dateMonthOffset) {
		List<OtLeaveItem> list = new ArrayList<OtLeaveItem>();
		String dataRange = getDateRangeString(dateMonthOffset);
		String[] dateRanges = dataRange.split("--");
		List<OtDetial> otList = otDetialDao
				.queryBuilder()
				.where(OtDetialDao.Properties.Ot_date.between(dateRanges[0],
						dateRanges[1]), OtDetialDao.Properties.Backup.notEq(-1))
				.list();
		otList = countOtDetials(otList);
		if (otList != null && otList.size() > 0) {
			for (int j = 0; j < otList.size(); j++) {
				// A date becomes an item if it has leave minutes or a non-empty leave remark. The
				// leave type text comes from getAttTypeDesc, which throws for an unknown type id.
				if (otList.get(j).getLeave_mins() > 0
						|| !TextUtil
								.isEmpty(otList.get(j).getLeave_remark())) {
					OtLeaveItem item = new OtLeaveItem();
					item.setDate(otList.get(j).getOt_date());
					item.setWeekday(DateUtil2.getWeekdayName(DateUtil2.getWeekday(DateUtils.parseDate(otList
									.get(j).getOt_date()))));
					item.setLeaveType(""
							+ getAttTypeDesc(otList.get(j)
									.getLeave_type_id()));
					item.setLeaveRemark("" + otList.get(j).getLeave_remark());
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
					item.setLeaveDuration(ot_time.toString());
					list.add(item);
				}
			}
		}
		if (list != null && list.size() > 1) {
			Collections.sort(list, new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					return compareItems((OtLeaveItem) lhs,
							(OtLeaveItem) rhs);
				}

				public int compareItems(OtLeaveItem lhs, OtLeaveItem rhs) {
					String rdate = rhs.getDate();
					return DateUtil2.compareDate(lhs.getDate(), rdate);
				}
			});
		}

		return list;
	}
	
	/**
	 * Uses only the last visible setting row in query order. It returns true only if that row's
	 * base salary is positive, and false on any exception.
	 */
	public boolean hasSalarySetting() {
		try {
			if (this.salarySettingRowDao != null) {
				QueryBuilder<SalarySettingRow> qb_an_Settings = this.salarySettingRowDao
						.queryBuilder();
				if (qb_an_Settings != null) {
					qb_an_Settings
							.where(SalarySettingRowDao.Properties.Backup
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
	
}
