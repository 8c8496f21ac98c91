package com.dalvario.app.greendao.salary;
import android.database.Cursor;
import com.dalvario.app.dbmanager.backup.BackupDataUploader;
import com.dalvario.app.dbmanager.backup.NumberUtils;
import com.dalvario.app.entity.StatisticsRecordData;
import com.dalvario.app.entity.StatisticsThingsData;
import com.dalvario.app.gen.AppDaoSession;
import com.dalvario.app.gen.HourWageDao;
import com.dalvario.app.gen.MonthlyIncomeExpenditureSummaryDao;
import com.dalvario.app.gen.MonthlySalarySummaryDao;
import com.dalvario.app.gen.MonthlyStandardDao;
import com.dalvario.app.gen.OtDetialDao;
import com.dalvario.app.gen.OtEntityDao;
import com.dalvario.app.gen.SysHolidayDao;
import com.dalvario.app.gen.SysIncomeExpenditureItemDao;
import com.dalvario.app.gen.WageDao;
import com.dalvario.app.gen.WorkingDayDao;
import com.dalvario.app.greendao.bean.comment.MonthlyIncomeExpenditureSummary;
import com.dalvario.app.greendao.bean.comment.MonthlySalarySummary;
import com.dalvario.app.greendao.bean.comment.OtDetial;
import com.dalvario.app.greendao.bean.comment.SalarySettingRow;
import com.dalvario.app.greendao.bean.zhgs.MonthlyStandard;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import java.util.ArrayList;
import java.util.List;

public class SalaryDataManager {

	public SysHolidayDao sysHolidayDao;
	public AppDaoSession daoSession;
	public MonthlySalarySummaryDao monthlySalarySummaryDao;
	public SysIncomeExpenditureItemDao sysIncomeExpenditureItemDao;
	public OtEntityDao otEntityDao;
	public OtDetialDao otDetialDao;
	public HourWageDao hourWageDao;
	public MonthlyIncomeExpenditureSummaryDao monthlyIncomeExpenditureSummaryDao;
	public WorkingDayDao workingDayDao = null;
	public WageDao wageDao = null;

	/**
	 * 统计记录信息
	 * 
	 * @param begin_date
	 * @param end_date
	 * @return
	 */
	public List<StatisticsRecordData> getStatisticsRecords(String begin_date, String end_date) {
		List<StatisticsRecordData> stringBuilders = new ArrayList<StatisticsRecordData>();
		int cy = DateUtil2.getYear(begin_date);
		int cm = DateUtil2.getMonth(begin_date);
		float ot_zong2 = 0;
		if (BaseApp.account_book == 1) {
			// Only overtime types other than 3 are read here, with minutes above zero and rows not
			// marked backup -1. Rows come oldest first because the threshold pass below depends on
			// date order.
			List<OtDetial> otlist = otDetialDao.queryBuilder().where(OtDetialDao.Properties.OtMinute.gt(0),
					OtDetialDao.Properties.OtTypeCode.notEq(3), OtDetialDao.Properties.Backup.notEq(-1),
					OtDetialDao.Properties.OtDate.between(begin_date, end_date))
					.orderAsc(OtDetialDao.Properties.OtDate).list();

			// Keep one record per date before summing, so a date stored twice is not counted twice
			// toward the monthly standard.
			otlist = distinctOtByDate(otlist);

			if (otlist != null && otlist.size() > 0) {
				for (int i = 0; i < otlist.size(); i++) {
					OtDetial ot = otlist.get(i);
					ot_zong2 += ot.getOt_minute();
				}
			}

			// The standard is looked up by year only, and the row with the highest id wins. If no
			// row exists, a blank MonthlyStandard is used, so the threshold takes whatever its
			// month getters return by default.
			MonthlyStandard monthly_standard = (MonthlyStandard) daoSession.getMonthlyStandardDao().queryBuilder()
					.where(MonthlyStandardDao.Properties.year.eq(cy)).limit(1)
					.orderDesc(MonthlyStandardDao.Properties.id).unique();

			if (monthly_standard == null) {
				monthly_standard = new MonthlyStandard();
			}

			float overtime = 0;
			// Monthly standards are stored in minutes and turned into hours here. For example,
			// 1800 becomes 30. A month outside 1..12 leaves the threshold at 0, so every record
			// counts as beyond it.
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
			int xiabbb = 0;
			// 累计时长超过月标准后，只计超出的部分及之后的记录
			if (otlist != null && otlist.size() > 0) {
				for (int i = 0; i < otlist.size(); i++) {
					sum += otlist.get(i).getOtHour();

					if (sum > overtime) {
						xiabbb = i;
						// The copy takes pay fields and type from the source record but sets
						// backup to 0. It is built only for this calculation and is not written
						// anywhere.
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
					xiabbb = i;
				}
			}

			if (otlist != null) {
				// When there is no list, xiabbb stays 0, so this loop starts at index 1 and the
				// first record is never copied whole. When the list is only empty, the loop adds
				// nothing.
				for (int i = xiabbb + 1; i < otlist.size(); i++) {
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
				// Hours and pay are totalled separately for type 1 and type 2. The multiple and
				// the hourly rate kept for each type come from the last record of that type, not
				// from an average.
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

				// A type is reported only when it has positive hours, so a month with only type 2
				// overtime returns no type 1 row.
				if (psb > 0)
					stringBuilders.add(listRecord);

				tempRecord.setSumHours(wsb + "");
				tempRecord.setSumMoney(wsbwages + "");
				tempRecord.setSumType(mds + "");
				tempRecord.setHourMoney(mdmoney + "");
				tempRecord.setOt_type_id(2);

				if (wsb > 0)
					stringBuilders.add(tempRecord);

			}

			// Type 3 records are never set against the monthly standard. All of them in the range
			// are counted in full after removing duplicates by date.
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
					stringBuilders.add(jr);
			}
		} else {
			String begin = " ot_date BETWEEN ? AND ? ";
			// Each group is one distinct type, multiple and hourly rate. sum_money is rounded to 2
			// decimals per group, and hour_money is rate times multiple, also rounded.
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
					// A multiple read back as "inf" or null becomes an empty label rather than a
					// parse error. Valid multiples are rounded to two decimals.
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
					// Negative totals are clamped to 0 before they are stored in a new entry.
					sum_hours = sum_hours < 0 ? 0 : sum_hours;
					sum_money = sum_money < 0 ? 0 : sum_money;
					// 倍数、时薪和类型相同的记录合并
					boolean fs = false;
					if (stringBuilders != null && stringBuilders.size() > 0) {
						for (int i = 0; i < stringBuilders.size(); i++) {
							// Rows that match on multiple label, hourly money and type are merged
							// into an earlier entry. The merge adds the raw sum_moneys string, not
							// the clamped sum_money.
							if (ot_muitiple_item.equals(stringBuilders.get(i).getSumType())
									&& stringBuilders.get(i).getHourMoney().equals(hour_money)
									&& ot_type_code == stringBuilders.get(i).getOt_type_id()) {
								stringBuilders.get(i)
										.setSumHours(Float.parseFloat(stringBuilders.get(i).getSumHours()) + sum_hours
												+ "");
								stringBuilders.get(i)
										.setSumMoney(Float.parseFloat(stringBuilders.get(i).getSumMoney())
												+ Float.parseFloat(sum_moneys) + "");
								fs = true;
								break;
							}
						}
					}
					if (!fs) {
						StatisticsRecordData stringBuilder = new StatisticsRecordData();
						// A label without a decimal point gets ".0", so "2" is stored as "2.0" and
						// matches later labels.
						if (ot_muitiple_item.indexOf(".") < 0)
							ot_muitiple_item = ot_muitiple_item + ".0";
						stringBuilder.setSumType(ot_muitiple_item);
						stringBuilder.setSumHours(sum_hours + "");
						stringBuilder.setSumMoney(sum_money + "");
						stringBuilder.setHourMoney(hour_money);
						stringBuilder.setOt_type_id(ot_type_code);
						stringBuilders.add(stringBuilder);
					}
				}
			}
			if (cursor != null)
				cursor.close();
		}
		return stringBuilders;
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
		StatisticsThingsData data = new StatisticsThingsData();
		String begin = " ot_date BETWEEN ? AND ? AND backup <> -1";
		// Each leave figure uses the monthly summary value when it is non-zero. Otherwise it falls
		// back to the minutes recorded in ot_detail for the date range.
		// loadIncomeExpenditureSummary always returns 0, so sick leave always takes the minutes
		// path.
		float shiftThings = getPersonalLeaveDays2(month) == 0 ? getPersonalLeaveMinutes(begin_date, end_date)
				: getPersonalLeaveDays(month);

		float shiftSick = loadIncomeExpenditureSummary(month) == 0 ? getSickLeaveMinutes(begin_date, end_date)
				: getCustomTotalDays(month);

		float shiftTiaoxiu = getAutoGetDaysOffHours(month) == 0 ? getCompensatoryLeaveMinutes(begin_date, end_date)
				: getDaysOffHours(month);
		float shiftPaid = getPaidLeaveMinutes(begin_date, end_date);

		// One aggregate row counts days per shift code 1..4. It also gives leave type 5 minutes in
		// hours, rounded to 2 decimals. Rows with backup -1 are excluded.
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

		// Minutes are shown as hours with two decimals. For example, 150 minutes gives 2.5.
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
		String begin = " ot_date between ? and ? ";
		// The leave type is matched by its description text in att_type. A renamed type would add
		// up to nothing. The sum comes back as a single row, and getInt drops any fractional
		// minutes.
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
		// The lookup uses income/expenditure id 15 for the given month.
		MonthlyIncomeExpenditureSummary monthlySickLeave = (MonthlyIncomeExpenditureSummary) daoSession
				.getMonthlyIncomeExpenditureSummaryDao().queryBuilder()
				.where(MonthlyIncomeExpenditureSummaryDao.Properties.incomeExpenditureId.eq(15),
						MonthlyIncomeExpenditureSummaryDao.Properties.month.eq(month))
				.limit(1).unique();
		float days = 0;
		// When no row exists, a default row with 0 custom days is inserted. The first call then
		// returns 0, and later calls find the inserted row.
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
			monthlySickLeave.setUpdate_day(DateUtil2.getTodayDate());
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
			MonthlyIncomeExpenditureSummary monthlySickLeave = (MonthlyIncomeExpenditureSummary) daoSession
					.getMonthlyIncomeExpenditureSummaryDao().queryBuilder()
					.where(MonthlyIncomeExpenditureSummaryDao.Properties.incomeExpenditureId.eq(15),
							MonthlyIncomeExpenditureSummaryDao.Properties.month.eq(month))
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
		MonthlyIncomeExpenditureSummary monthlyPersonaLeave = null;
		try {
			// The row is matched by the item description 事假, not by id, and rows with backup mark
			// -1 are skipped. A failed query is shown as a toast and counts as 0 days.
			monthlyPersonaLeave = (MonthlyIncomeExpenditureSummary) daoSession
					.getMonthlyIncomeExpenditureSummaryDao().queryBuilder()
					.where(MonthlyIncomeExpenditureSummaryDao.Properties.itemDesc.eq("事假"),
							MonthlyIncomeExpenditureSummaryDao.Properties.month.eq(month),
							MonthlyIncomeExpenditureSummaryDao.Properties.backUpMark.notEq(-1))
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
		try {
			// Every summary row for the month is updated, not just one. Each is marked backup 0 so
			// the upload that follows picks it up.
			List<MonthlySalarySummary> list = monthlySalarySummaryDao.queryBuilder()
					.where(MonthlySalarySummaryDao.Properties.month.eq(month)).build().list();
			for (MonthlySalarySummary monthlySalarySummary : list) {
				monthlySalarySummary.setBackup(0);
				monthlySalarySummary.setAuto_get_days_off_hours(days_off_hours);
			}
			monthlySalarySummaryDao.updateInTx(list);
			// The upload runs right after the local update. Any exception from either step is
			// swallowed, so the caller gets no sign of failure.
			BackupDataUploader.backup(0, null, UserManager.getInstance().userInfo.jjbUid);
		} catch (Exception e) {
		}
	}

}
