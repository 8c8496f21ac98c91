/*
 * Stores per-day overtime records, a pay-cycle start day and hourly wage presets in a greenDAO
 * database, and tracks the sync state of each row in a backup field. Most writes set backup to 0,
 * deletions set it to -1 instead of removing the row, and readers skip -1 rows. getBackupData
 * gathers the pending rows for upload, after which restoreBackupData or clearBackupFlags purge the
 * -1 rows and re-mark the rest. getCycleRange turns the stored start day into the current or an
 * offset pay period using SQLite date functions, and getWorkSummary totals hours, pay and worked
 * days over a date range.
 */
package com.dalvario.app.greendao.worktime;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Handler;

import com.dalvario.app.dbmanager.backup.BackupDataUploader;
import com.dalvario.app.dbmanager.backup.NumberUtils;
import com.dalvario.app.entity.CalendarData;
import com.dalvario.app.gen.AppDaoSession;
import com.dalvario.app.gen.AttendanceCycleDao;
import com.dalvario.app.gen.HourWageDao;
import com.dalvario.app.gen.OtEntityDao;
import com.dalvario.app.greendao.bean.comment.AttendanceCycle;
import com.dalvario.app.greendao.bean.xsg.HourWage;
import com.dalvario.app.greendao.bean.xsg.OtEntity;
import com.dalvario.app.greendao.session.DaoManager;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.ErrorReporter;
import com.dalvario.modules.xiaoshigong.Statistics.model.XsgTotalData;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class WorkRecordManager {
	public static WorkRecordManager instance;
	public AppDaoSession daoSession;
	public HourWageDao hourWageDao;
	public OtEntityDao otEntityDao;
	public AttendanceCycleDao attendanceCycleDao;

	/**
	 * Creates the shared instance lazily on the first call and caches it in the static field; the
	 * DAOs are fetched once, in the constructor.
	 */
	public static WorkRecordManager getInstance() {
		if (instance == null)
			instance = new WorkRecordManager();
		return instance;
	}

	/**
	 * 构造函数
	 */
	private WorkRecordManager() {
		// The session is kept as well as its DAOs because getCycleRange, getAdjustDay,
		// restoreBackupData and clearBackupFlags run raw SQL on its database.
		daoSession = DaoManager.getInstance().getXsgjzSession();
		hourWageDao = daoSession.getHourWageDao();
		otEntityDao = daoSession.getOtEntityDao();
		attendanceCycleDao = daoSession.getAttendanceCycleDao();
	}

	// =============================xs_work_detail ==========================

	/**
	 * 按日期查询否有数据
	 *
	 * @return boolean
	 */
	public boolean hasOtEntity(String date) {
		QueryBuilder<OtEntity> queryBuilder = otEntityDao.queryBuilder();
		// Rows marked -1 are logically deleted, so a date whose only rows are marked -1 counts as
		// having no record.
		queryBuilder.where(queryBuilder.and(OtEntityDao.Properties.date.eq(date),
				OtEntityDao.Properties.backup.notEq(-1)));
		return queryBuilder.count() > 0;
	}

	/**
	 * 按日期查询数据
	 *
	 * @param date
	 * @return OtEntity
	 */
	public OtEntity getOtEntity(String date) {
		// limit(1) keeps unique() from throwing when several rows share a date; it returns null
		// when no live row exists.
		Query<OtEntity> query = otEntityDao.queryBuilder()
				.where(OtEntityDao.Properties.date.eq(date),
						OtEntityDao.Properties.backup.notEq(-1)).limit(1).build();
		return query.unique();
	}
	/**
	 * 按日期更新数据
	 *
	 * @param date, hourly_wage, work_minutes, remark, backup, shift
	 * @return void
	 */
	public void updateOtEntities(String date, float hourly_wage, float work_minutes, String remark,int backup, int shift) {
		// Rows are matched by date alone, so rows already marked -1 are also overwritten, and
		// passing any backup other than -1 revives them. When no row exists for the date, nothing
		// is inserted.
		List<OtEntity> list = otEntityDao.queryBuilder()
				.where(OtEntityDao.Properties.date.eq(date)).build().list();
		for (OtEntity otEntity : list) {
			otEntity.setBackup(backup);
			otEntity.setDate(date);
			otEntity.setShift(shift);
			otEntity.setHourly_wage(hourly_wage);
			otEntity.setRemark(remark);
			otEntity.setWork_minutes(work_minutes);
		}
		otEntityDao.updateInTx(list);
	}

	/**
	 * 按日期插入数据
	 *
	 * @param date
	 * @return void
	 */
	public void insertOtEntity(String date, float hourly_wage, float work_minutes, String remark, int backup, int shift) {
		// A null id lets greenDAO assign the key. The backup value is stored as given, and an
		// upload of pending data is started right after.
		OtEntity otEntity = new OtEntity(null, date, hourly_wage, work_minutes, remark, backup, shift);
		otEntityDao.insertInTx(otEntity);
		BackupDataUploader.backup( 0, null, UserManager.getInstance().user.jjbUid);
	}

	/**
	 * 查询对应日期时间区间内的
	 *
	 * @param date_from
	 * @param date_to
	 * @return 总计和List<OtEntity>
	 */
	public XsgTotalData getWorkSummary(String date_from, String date_to) {
		float calc_hour = 0.0f;
		float calc_money = 0.0f;
		int work_days = 0;
		XsgTotalData xsgTotalData = new XsgTotalData();
		QueryBuilder<OtEntity> queryBuilder = otEntityDao.queryBuilder();
		// between is inclusive at both ends and matches deleted rows too; they are skipped inside
		// the loop.
		queryBuilder.where(OtEntityDao.Properties.date.between(date_from, date_to));
		List<OtEntity> otEntities = queryBuilder.build().list();
		otEntities = removeDuplicates(otEntities); // 去重
		if (otEntities != null && otEntities.size() > 0) {
			for (int i = 0; i < otEntities.size(); i++) {
				if (otEntities.get(i).getBackup() != -1) {
					// Each row's hours are rounded to two decimals before they are added up or
					// multiplied by the wage. Example: 90 minutes at a wage of 20 gives 1.5 hours
					// and 30.0 pay.
					calc_hour += minutesToHours(otEntities.get(i)
							.getWork_minutes());
					calc_money += otEntities.get(i).getHourly_wage() * minutesToHours(otEntities.get(i)
							.getWork_minutes());
					// A row counts as a worked day only when its rounded hours are above zero. A
					// row of 0.2 minutes rounds to 0 and is not counted, and two live rows on the
					// same date count as two days.
					if (minutesToHours(otEntities.get(i)
							.getWork_minutes()) > 0.0f) {
						work_days++;
					}
				}
			}
		}
		xsgTotalData.Hour = NumberUtils.roundToTwoDecimals(calc_hour);
		// Days is stored as text, unlike Hour and Salary, which are the rounded float totals.
		xsgTotalData.Days = work_days+"";
		xsgTotalData.M_day_from = date_from;
		xsgTotalData.Salary = NumberUtils.roundToTwoDecimals(calc_money);
		return xsgTotalData;
	}

	/**
	 * 分钟转化为小时
	 *
	 * @param minutes
	 * @return float
	 */
	public float minutesToHours(float minutes) {
		// Locale.US forces a '.' decimal separator so that Float.parseFloat can read the string
		// back; a comma separator would make it throw. Example: 100 minutes is 1.666… hours, which
		// formats as "1.67".
		DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
		String format = df.format(minutes / 60f);
		if (!TextUtil.isEmpty(format)) {
			return Float.parseFloat(format);
		} else
			return 0.0f;
	}

	/**
	 * 查询对应日期时间区间内数据
	 */
	public List<OtEntity> listOtEntitiesInRange(String start, String end) {
		// Unlike getWorkSummary, this query also drops rows with a zero wage or zero minutes, such
		// as the shift-only rows that saveOtShift inserts.
		List<OtEntity> otEntities = otEntityDao
				.queryBuilder()
				.where(OtEntityDao.Properties.backup.notEq(-1),
						OtEntityDao.Properties.hourlyWage.notEq(0),
						OtEntityDao.Properties.workMinutes.notEq(0),
						OtEntityDao.Properties.date.between(start, end)).build()
				.list();
		otEntities = removeDuplicates(otEntities); // 去重
		return otEntities;

	}

	/**
	 * Keeps the first occurrence of each element in its original order, comparing elements with
	 * equals. The contains check makes this quadratic in the list size. An empty or null input is
	 * returned unchanged rather than copied.
	 */
	private <T> List<T> removeDuplicates(List<T> list) {
		if (list == null || list.size() == 0) {
			return list;
		}
		List<T> result = new ArrayList<T>();
		Iterator<T> it = list.iterator();
		while (it.hasNext()) {
			T t = it.next();
			if (!result.contains(t)) {
				result.add(t);
			}
		}
		return result;
	}

	/**
	 * 保存班次
	 *
	 * @param
	 */
	public void saveOtShift(String currentday, int shift) {
		try {
			List<OtEntity> otEntities;
			// Every row for the day gets the new shift and backup 0, so a row that was logically
			// deleted becomes live again.
			if (otEntityDao.queryBuilder()
					.where(OtEntityDao.Properties.date.eq(currentday)).count() > 0) {
				otEntities = otEntityDao.queryBuilder()
						.where(OtEntityDao.Properties.date.eq(currentday)).build()
						.list();
				for (OtEntity otEntity : otEntities) {
					otEntity.setBackup(0);
					otEntity.setShift(shift);
					otEntity.setDate(currentday);
				}
				otEntityDao.updateInTx(otEntities);
			} else {
				// With no row for the day, a placeholder row is inserted with zero wage and
				// minutes and an empty remark, holding only the shift.
				OtEntity otEntity = new OtEntity(null, currentday, 0f, 0f, "",
						0, shift);
				otEntityDao.insert(otEntity);
			}
			BackupDataUploader.backup( 0, null, UserManager.getInstance().user.jjbUid);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 按日期逻辑删除
	 *
	 * @return void
	 */
	public void markOtEntityDeleted(String currentday) {
		// Only sets the flag; the rows stay in the table until restoreBackupData or
		// clearBackupFlags deletes them. No upload is started here.
		try {
			List<OtEntity> otEntities;
			otEntities = otEntityDao.queryBuilder()
					.where(OtEntityDao.Properties.date.eq(currentday)).build()
					.list();
			for (OtEntity otEntity : otEntities) {
				otEntity.setBackup(-1);
			}
			otEntityDao.updateInTx(otEntities);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// ==============================attendance_cycle
	// ===============================

	/**
	 * 保存开始日期
	 *
	 * @param
	 */
	public void saveStartDay(String m_start_day, boolean fromSystem) {
		// Empty, "0" and "0.0" are all stored as an empty string, which getCycleRange later
		// rewrites to "01".
		if (TextUtil.isEmpty(m_start_day) || "0".equals(m_start_day) || "0.0".equals(m_start_day)) {
			m_start_day = "";
		}
		try {
			List<AttendanceCycle> list = attendanceCycleDao.queryBuilder()
					.build().list();
			if (list == null || list.size() == 0) {
				attendanceCycleDao.insert(new AttendanceCycle(null, m_start_day, 0));
			} else {
				// All rows get the same day and backup 0, so getBackupData reports the change on
				// its next call. Any exception, including a failed upload call, is shown as a
				// toast message.
				for (AttendanceCycle attendanceCycle : list) {
					attendanceCycle.setMStartDay(m_start_day);
					attendanceCycle.setBackup(0);
				}
				attendanceCycleDao.updateInTx(list);
			}
			//上传云端备份
			BackupDataUploader.backup( 0, null, UserManager.getInstance().user.jjbUid);
		} catch (Exception ex) {
			BaseApp.showToast(ex.getMessage());
		}
	}

	/**
	 * 获取结算日
	 *
	 * @return String
	 */
	public String getStartDay() {
		// Reads the row with the highest Id and falls back to "01" when the table is empty.
		AttendanceCycle attendanceCycle = attendanceCycleDao.queryBuilder().limit(1).orderDesc(AttendanceCycleDao.Properties.Id).build().unique();
		if (attendanceCycle != null) {
			return attendanceCycle.getMStartDay();
		} else {
			return "01";
		}

	}

	/**
	 * 获取年月
	 *
	 * @param add
	 *            月份+-
	 * @return CalendarData
	 */
	@SuppressLint("WrongConstant")
	public CalendarData getCycleRange(int add) {
		CalendarData calendarData = new CalendarData();
		AttendanceCycle entity = attendanceCycleDao.queryBuilder().limit(1).build().unique();
		// The SQL below concatenates m_start_day into a 'YYYY-MM-DD' string, so the stored day
		// must be exactly two digits. Example: "5" becomes "05", a non-numeric value becomes "01",
		// and an empty value becomes "01".
		if(entity!=null){
			String m_start_day = entity.getMStartDay();
			if (TextUtil.isEmpty(m_start_day)) {
				entity.setMStartDay("01");
				attendanceCycleDao.update(entity);
			} else {
				if (m_start_day.length() != 2) {
					if (NumberUtils.isDigitsOnly(m_start_day)) {
						entity.setMStartDay(String.format("%02d", Integer.parseInt(m_start_day)));
						attendanceCycleDao.update(entity);
					} else {
						entity.setMStartDay("01");
						attendanceCycleDao.update(entity);
					}
				}
			}
		}else{
			// With no cycle row, a default "01" row with backup 1 is inserted so that the SQL
			// subqueries have a day to read.
			AttendanceCycle attendanceCycle = new AttendanceCycle(null,"01",1);
			attendanceCycleDao.insertInTx(attendanceCycle);
		}
		// When the start day falls later in the month than today, the current period began last
		// month, so the offset shifts back by one. Example: with start day 25 on the 10th of
		// March, add 0 becomes -1, giving from 25 February to 24 March.
		add = add - getAdjustDay();
		String fromMonthOffset = "";
		String toMonthOffset = "";
		// Month offsets are passed to SQLite as modifier text. The period ends one day before the
		// next start: offsets "-0" and "+1" with start day 25 give the 25th of this month to the
		// 24th of next month.
		if (add == 0) {
			fromMonthOffset = "-0";
			toMonthOffset = "+1";
		} else {
			fromMonthOffset = fromMonthOffset + add;
			// An add of -1 would give an end offset of 0, so the end offset is written out as
			// "-0".
			if (fromMonthOffset.equals("-1")) {
				toMonthOffset = "-0";
			} else {
				toMonthOffset = "" + (add + 1);
			}
		}
		String sql = "SELECT "
				+ "Date(strftime('%Y',Date('now','localtime')) || '-' || strftime('%m',Date('now','localtime')) || '-' || (SELECT m_start_day from attendance_cycle LIMIT 1),'"
				+ fromMonthOffset + " month') as date_from "
				+ ",Date(strftime('%Y',Date('now','localtime')) || '-' || strftime('%m',Date('now','localtime')) || '-' || (SELECT m_start_day from attendance_cycle LIMIT 1),'"
				+ toMonthOffset + " month','-1 day') as date_to ";
		Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			String date_from = cursor.getString(cursor.getColumnIndex("date_from"));
			String date_to = cursor.getString(cursor.getColumnIndex("date_to"));
			// Date() yields NULL for an invalid date such as day 31 in a shorter month, and in
			// that case the start falls back to the first day of the current month.
			if (!TextUtil.isEmpty(date_from)) {
				String[] date_from_arr = date_from.split("-");
				calendarData.dataFrom = date_from;
				calendarData.dataFromYear = Integer
						.parseInt(date_from_arr[0]);
				calendarData.dataFromMonth = Integer
						.parseInt(date_from_arr[1]);
				calendarData.dataFromDay = Integer
						.parseInt(date_from_arr[2]);
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Calendar up = Calendar.getInstance();
				up.add(Calendar.MONTH, 0);
				up.set(Calendar.DATE, 1);
				String date = sdf.format(up.getTime());
				String[] arr = date.split("-");
				calendarData.dataFrom = date;
				calendarData.dataFromYear = Integer.parseInt(arr[0]);
				calendarData.dataFromMonth = Integer.parseInt(arr[1]);
				calendarData.dataFromDay = 1;

			}
			if (!TextUtil.isEmpty(date_to)) {
				String[] date_to_arr = date_to.split("-");
				calendarData.dataTo = date_to;
				calendarData.dataToYear = Integer.parseInt(date_to_arr[0]);
				calendarData.dataToMonth = Integer
						.parseInt(date_to_arr[1]);
				calendarData.dataToDay = Integer
						.parseInt(date_to_arr[2]);
			} else {

				// When the end date is NULL, it falls back to the last day of the current month.
				Calendar down = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				down.set(Calendar.DATE,
						down.getActualMaximum(Calendar.DATE));
				String date = sdf.format(down.getTime());
				String[] arr = date.split("-");
				calendarData.dataTo = date;
				calendarData.dataToYear = Integer.parseInt(arr[0]);
				calendarData.dataToMonth = Integer.parseInt(arr[1]);
				calendarData.dataToDay = Integer.parseInt(arr[2]);

			}
			// julianday gives the difference in days between the two dates, not counting the end
			// day; an empty result is treated as 1.
			String sql_days = "select julianday(strftime('%Y-%m-%d','"
					+ date_to
					+ "'))-julianday(strftime('%Y-%m-%d','"
					+ date_from
					+ "')) as days ";
			Cursor cursor_days = daoSession.getDatabase().rawQuery(sql_days, null);
			cursor_days.moveToFirst();
			String m_days = cursor_days.getString(cursor_days.getColumnIndex("days"));
			calendarData.days = Integer
					.parseInt(TextUtil.isEmpty(m_days) ? "1" : m_days);
			cursor_days.close();
			cursor.close();
			return calendarData;
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			CalendarData calendarData2 = new CalendarData();
			Calendar up = Calendar.getInstance();
			up.add(Calendar.MONTH, 0);
			up.set(Calendar.DATE, 1);
			String date = sdf.format(up.getTime());
			String[] arr = date.split("-");
			calendarData.dataFrom = date;
			calendarData.dataFromYear = Integer.parseInt(arr[0]);
			calendarData.dataFromMonth = Integer.parseInt(arr[1]);
			calendarData.dataFromDay = 1;

			Calendar down = Calendar.getInstance();
			down.set(Calendar.DATE, down.getActualMaximum(Calendar.DATE));
			date = sdf.format(down.getTime());
			arr = date.split("-");
			calendarData.dataTo = date;
			calendarData.dataToYear = Integer.parseInt(arr[0]);
			calendarData.dataToMonth = Integer.parseInt(arr[1]);
			calendarData.dataToDay = Integer.parseInt(arr[2]);
			calendarData.days = down.getActualMaximum(Calendar.DATE);

			return calendarData2;
		}
	}

	/**
	 * 调整年月日
	 *
	 * @return int
	 */
	protected int getAdjustDay() {
		int result = 0;
		Cursor cursor = null;
		try {
			// SQLite converts both operands to numbers for the subtraction, so "25" minus "10" is
			// 15, which is greater than 0, and the result is 1. On any error the result stays 0,
			// which means no shift.
			String sql = "SELECT CASE WHEN (SELECT m_start_day from attendance_cycle "
					+ " LIMIT 1 )-strftime('%d',"
					+ "Date('now','localtime'))>0 THEN 1 ELSE 0 END AS Adjust_Day";
			cursor = daoSession.getDatabase().rawQuery(sql, null);
			cursor.moveToFirst();
			result = cursor
					.getInt(cursor.getColumnIndex("Adjust_Day"));
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// ==============================hour_wage===============================

	/**
	 * 新增时薪
	 *
	 * @param remark, hour_salary, guid, backup
	 * @return void
	 */
	public void insertHourWage(String remark, float hour_salary, String guid,int backup) {
		try {
			HourWage hourWage = new HourWage(null, remark, hour_salary, guid, backup);
			// After the insert, every live row, the new one included, is reset to backup 0, so the
			// backup argument only survives when it is -1.
			hourWageDao.insert(hourWage);

			//所有备份更新为0
			List<HourWage> list = hourWageDao.queryBuilder()
					.where(HourWageDao.Properties.Backup.notEq(-1)).build().list();
			for (HourWage entity : list) {
				entity.setBackup(0);
			}
			hourWageDao.updateInTx(list);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 按guid逻辑删除时薪
	 *
	 * @param guid
	 * @return void
	 */
	public void markHourWageDeleted(String guid) {
		try {
			// Every row sharing the guid is marked, and an upload of pending data follows.
			List<HourWage> list = hourWageDao.queryBuilder()
					.where(HourWageDao.Properties.Guid.eq(guid)).build().list();
			for (HourWage entity : list) {
				entity.setBackup(-1);
			}
			hourWageDao.updateInTx(list);
			BackupDataUploader.backup( 0, null, UserManager.getInstance().user.jjbUid);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 修改时薪整个实例
	 *
	 * @param entity
	 * @return void
	 */
	public void replaceHourWage(HourWage entity) {
		try {
			// The replacement keeps the guid and gets a new id and backup 0.
			HourWage hourWage = new HourWage(null, entity.getRemark(), entity.getHour_salary(),
					entity.getGuid(), 0);
			// The existing rows are marked -1 before the insert, so the new row is not caught by
			// the guid match.
			List<HourWage> list = hourWageDao.queryBuilder()
					.where(HourWageDao.Properties.Guid.eq(entity.getGuid())).build().list();
			for (HourWage entity2 : list) {
				entity2.setBackup(-1);
			}
			hourWageDao.updateInTx(list);
			hourWageDao.insert(hourWage);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public List<HourWage> listHourWages() {
		return hourWageDao.queryBuilder()
				.where(HourWageDao.Properties.Backup.notEq(-1)).build().list();
	}

	/**
	 * 时薪数量
	 *
	 * @param
	 * @return int
	 */
	public int countHourWages() {
		// The count is cast from long to int.
		return (int) hourWageDao.queryBuilder()
				.where(HourWageDao.Properties.Backup.notEq(-1)).count();
	}

	/**
	 * 考勤记录总数
	 */
	public long countOtEntities() {
		// Counts every row, logically deleted ones included.
		return otEntityDao.count();
	}

	/**
	 * backup 为 0 或 2 的考勤记录数
	 */
	public long countPendingOtEntities() {
		QueryBuilder<OtEntity> qb = otEntityDao.queryBuilder();
		qb.where(qb.or(OtEntityDao.Properties.backup.eq(0), OtEntityDao.Properties.backup.eq(2)));
		return qb.count();
	}

	/******************************************** 备份相关 ***********************************************/
	/**
	 * 收集待备份数据
	 */
	public HashMap<String, Object> getBackupData() {
		HashMap<String, Object> map = new HashMap<>();
		try {
			//考勤备份
			QueryBuilder<OtEntity> qb = otEntityDao.queryBuilder();
			// The pending set is new or changed rows (0) plus logical deletes (-1), so the server
			// can apply both. Map keys are added only when there is data, so a missing key means
			// nothing is pending.
			List<OtEntity> list = qb.where(qb.or(OtEntityDao.Properties.backup.eq(0), OtEntityDao.Properties.backup.eq(-1))).list();
			if(list!=null && list.size()>0){
				map.put("ot_detail", list);
			}
			//结算日备份
			AttendanceCycle attendanceCycle = attendanceCycleDao.queryBuilder().where(AttendanceCycleDao.Properties.Backup.eq(0)).limit(1).unique();
			if(attendanceCycle!=null){
				map.put("xsg_m_start_day", attendanceCycle.getMStartDay());
			}
			//时薪备份
			List<HourWage> hourWages = hourWageDao.queryBuilder().where(HourWageDao.Properties.Backup.eq(0)).list();
			if(hourWages!=null && hourWages.size()>0){
				map.put("xsg_salary", hourWages);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 还原备份数据
	 */
	public void restoreBackupData(final int where, final Handler handler, HashMap<String, Object> map) {
		// All changes happen in one transaction, and only SQLException is caught. Any other
		// exception leaves the transaction unmarked, so endTransaction rolls it back and the
		// exception propagates.
		Database db = daoSession.getDatabase();
		db.beginTransaction();
		try {
			if (map != null) {
				//考勤
				List<OtEntity> otEntityList = (List<OtEntity>) map.get("ot_detail");
				if (otEntityList != null) {
					for (OtEntity entity : otEntityList) {
						// After a successful sync, deleted rows are removed for good and the
						// others are marked 1 (synced), which takes them out of the pending set.
						if (entity.getBackup() == -1) {
							otEntityDao.delete(entity);
						} else {
							entity.setBackup(1);
							otEntityDao.updateInTx(entity);
						}
					}
				}
				//结算日
				db.execSQL("delete from  attendance_cycle where backup = '-1'");
				db.execSQL("UPDATE attendance_cycle set backup = 1");
				//时薪
				List<HourWage> list = (List<HourWage>) map.get("xsg_salary");
				if (list != null) {
					for (HourWage hourWage : list) {
						if (hourWage.getBackup() == -1) {
							hourWageDao.delete(hourWage);
						} else {
							hourWage.setBackup(1);
							hourWageDao.updateInTx(hourWage);
						}
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 清空备份标识
	 */
	public void clearBackupFlags() {
		// All three tables are processed in one transaction: rows marked -1 are purged and every
		// other row is set back to 0, so every remaining row becomes pending for the next
		// getBackupData call. Failures are reported and the transaction is rolled back.
		Database db = daoSession.getDatabase();
		db.beginTransaction();
		try {
			//考勤
			db.execSQL("delete from  xs_work_detail where backup = '-1'");
			db.execSQL("UPDATE xs_work_detail set backup = 0");
			//结算日
			db.execSQL("delete from  attendance_cycle where backup = '-1'");
			db.execSQL("UPDATE attendance_cycle set backup = 0");
			//时薪
			db.execSQL("delete from  xsg_salary_setting where backup = '-1'");
			db.execSQL("UPDATE xsg_salary_setting set backup = 0");
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			ErrorReporter.getInstance().reportException(e);
		} finally {
			db.endTransaction();
		}
	}
}
