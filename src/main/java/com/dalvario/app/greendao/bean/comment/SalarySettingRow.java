/*
 * Plain data holder for one salary setting. It holds base and hourly pay, weekday, weekend and
 * holiday multipliers, activation and audit dates, and cached overtime rates. While a rate is
 * still zero, its *Salary1 getter fills it lazily from the multiplier times hour_salary through
 * NumberUtils.roundToTwoDecimals, then returns the stored field. The plain *Salary getters return
 * the field as it is, without computing anything.
 */
package com.dalvario.app.greendao.bean.comment;

import com.dalvario.app.dbmanager.backup.NumberUtils;

/**
 * 薪水setting
 * <p>
 * 
 * @ClassName: SalarySettingRow
 * @Description: 薪资设置
 * 
 */
public class SalarySettingRow {
	private Long id;
	private String guid = ""; // 作为业务key
	private float base_salary = 0; // 底薪（单位：元）
	private float hour_salary = 0; // 时薪（单位：元）
	private float weekday = 0; // 平日加班倍率
	private float weekend = 0; // 周末加班倍率
	private float holiday = 0; // 节假日加班倍率
	private int backup = 0; // 0:生效中；1:过期
	private String active_date = "";// 生效日期
	private String create_date = "";// 创建时间
	private String update_date = "";// 最后一次数据更新日期
	/**
	 * The three rate fields start at 0, which the *Salary1 getters read as not yet computed.
	 */
	private float holidaySalary = 0;
	private float weekendSalary;
	private float weekdaySalary;
	/**
	 * Neither constructor sets m_start_day or type_id, so both stay 0 until their setters run.
	 * update_date likewise stays empty.
	 */
	private int m_start_day; // 月起始日
	private int type_id; // 习惯类型

	public SalarySettingRow() {
	}

	/**
	 * Takes ten of the fields; the rate caches, update_date, m_start_day and type_id keep their
	 * defaults.
	 */
	public SalarySettingRow(Long id, String guid, float base_salary,
			float hour_salary, float weekday, float weekend, float holiday,
			int backup, String active_date, String create_date) {
		this.id = id;
		this.guid = guid;
		this.base_salary = base_salary;
		this.hour_salary = hour_salary;
		this.weekday = weekday;
		this.weekend = weekend;
		this.holiday = holiday;
		this.backup = backup;
		this.active_date = active_date;
		this.create_date = create_date;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public float getBase_salary() {
		return base_salary;
	}

	public void setBase_salary(float base_salary) {
		this.base_salary = base_salary;
	}

	public float getHour_salary() {
		return hour_salary;
	}

	public void setHour_salary(float hour_salary) {
		this.hour_salary = hour_salary;
	}

	public float getWeekday() {
		return weekday;
	}

	public void setWeekday(float weekday) {
		this.weekday = weekday;
	}

	public float getWeekend() {
		return weekend;
	}

	public void setWeekend(float weekend) {
		this.weekend = weekend;
	}

	public float getHoliday() {
		return holiday;
	}

	public void setHoliday(float holiday) {
		this.holiday = holiday;
	}

	public int getBackup() {
		return backup;
	}

	public void setBackup(int backup) {
		this.backup = backup;
	}

	public String getActive_date() {
		return active_date;
	}

	public void setActive_date(String active_date) {
		this.active_date = active_date;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public float getWeekdaySalary() {
		return weekdaySalary;
	}

	public void setWeekdaySalary(float weekdaySalary) {
		this.weekdaySalary = weekdaySalary;
	}

	public float getWeekendSalary() {
		return weekendSalary;
	}

	public void setWeekendSalary(float weekendSalary) {
		this.weekendSalary = weekendSalary;
	}

	public float getHolidaySalary() {
		return holidaySalary;
	}

	public void setHolidaySalary(float holidaySalary) {
		this.holidaySalary = holidaySalary;
	}

	public int getM_start_day() {
		return m_start_day;
	}

	public void setM_start_day(int m_start_day) {
		this.m_start_day = m_start_day;
	}

	public int getType_id() {
		return type_id;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}

	/**
	 * Recomputes only while the cache is zero; for example, weekday 1.5 and hour_salary 20 give 30
	 * before rounding. Once the cache is non-zero, later changes to weekday or hour_salary are
	 * ignored until setWeekdaySalary(0) clears it. If the product itself is zero, the computation
	 * repeats on every call.
	 */
	public float getWeekdaySalary1() {
		if (weekdaySalary == 0) {
			weekdaySalary = NumberUtils.roundToTwoDecimals(weekday
					* hour_salary);
		}
		return weekdaySalary;
	}

	public float getWeekendSalary1() {
		if (weekendSalary == 0) {
			weekendSalary = NumberUtils.roundToTwoDecimals(weekend
					* hour_salary);
		}
		return weekendSalary;
	}

	/**
	 * Same lazy fill as the weekday variant; for example, holiday 3 and hour_salary 20 give 60
	 * before rounding. Because the call mutates the object, getHolidaySalary returns the cached
	 * value afterwards.
	 */
	public float getHolidaySalary1() {
		if (holidaySalary == 0) {
			holidaySalary = NumberUtils.roundToTwoDecimals(holiday
					* hour_salary);
		}
		return holidaySalary;
	}

}
