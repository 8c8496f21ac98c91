package com.dalvario.modules.xiaoshigong.calendar.model;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.text.DecimalFormat;

/**
 * 加班工时Entity
 */
@Table(name = "xs_work_detail")
public class OtEntity extends Model {
	public OtEntity() {
		super();
	}

	public OtEntity(String date, float hourly_wage, float work_minutes,
			String remark, int backup, int shift) {
		super();
		this.date = date;
		this.hourly_wage = hourly_wage;
		this.work_minutes = work_minutes;
		this.remark = remark;
		this.backup = backup;
		this.shift = shift;
	}

	/**
	 * Leaves date, remark, backup and shift at their defaults; use it only for computing pay.
	 */
	public OtEntity(float hourly_wage, float work_minutes) {
		super();
		this.hourly_wage = hourly_wage;
		this.work_minutes = work_minutes;
	}

	@Column(name = "date")
	String date;// 日期
	@Column(name = "hourly_wage")
	float hourly_wage;// 时薪
	@Column(name = "work_minutes")
	float work_minutes;// 分钟数
	@Column(name = "remark")
	String remark;// 备注
	@Column(name = "backup")
	int backup;
	@Column(name = "shift")
	int shift;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public float getHourly_wage() {
		return hourly_wage;
	}

	public void setHourly_wage(float hourly_wage) {
		this.hourly_wage = hourly_wage;
	}

	public float getWork_minutes() {
		return work_minutes;
	}

	/**
	 * 获取分钟数换成小时
	 */
	public float getWork_Hour() {
		float work_Minute = 0;
		DecimalFormat format = new DecimalFormat("#.##");
		String result = format.format(work_minutes / 60.0f);
		if (!TextUtils.isEmpty(result)) {
			// DecimalFormat follows the default locale, so where it uses a comma as the decimal
			// separator parseFloat throws.
			work_Minute = Float.parseFloat(result);
		}
		return (float) work_Minute;
	}
	/**
	 * 控制小数点后两位
	 */
	public static String NumberFormat(Object value) {
		// Drops trailing zeros, e.g. 12.50 gives "12.5" and 3.0 gives "3".
		DecimalFormat format = new DecimalFormat("#.##");
		String result = format.format(value);
		return result;
	}
	
	public void setWork_minutes(float work_minutes) {
		this.work_minutes = work_minutes;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getBackup() {
		return backup;
	}

	public void setBackup(int backup) {
		this.backup = backup;
	}
	public void setShift(int shift) {
		this.shift = shift;
	}

	public int getShift() {
		return shift;
	}
}
