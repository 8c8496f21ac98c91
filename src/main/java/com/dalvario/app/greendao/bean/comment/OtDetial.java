/*
 * Plain data holder for one dated overtime or leave record. It carries pay rates, overtime minutes
 * and multiplier, leave minutes and type, remarks, and sync bookkeeping. Values pass unchanged
 * through the sixteen-argument constructor and the setters. Besides the accessors, getOtHour and
 * getLeaveHour convert the stored minute counts to hours.
 */
package com.dalvario.app.greendao.bean.comment;

/**
 * 加班明细
 * <p>
 * 
 * @ClassName: OtDetial
 * @Description: ot_detail 记录加班明细
 * 
 */

public class OtDetial {
	private Long id;
	/**
	 * The String fields start as empty strings for the no-argument constructor, except add_date,
	 * which has no initializer and starts null.
	 */
	private String ot_date = "";
	private float base_salary;
	private float hour_salary;
	private float ot_minute;// 加班分钟数
	private int shift;
	private int ot_type_code;
	/**
	 * Kept on each record rather than looked up, so every row retains the multiplier it was built
	 * with.
	 */
	private float ot_multiple;
	private String ot_remark = "";
	private int leave_type_id;// 奖惩类型，如迟到，旷工，早退，请假
	private float leave_mins;
	private String leave_remark = "";
	/**
	 * This class stores the value as given; it is not derived here from leave_mins, ot_minute or
	 * hour_salary.
	 */
	private float leave_hour_salary; // 如果是请假，这里为请假的时间的价值，则是请假时间*请假的时薪，如果是加班，这里为当前一条记录加班所产生的加班薪水
	private String update_date = "";// 最后一次数据更新时间
	/**
	 * Any int is accepted; the three codes are not enforced. The upgrade helpers in this document
	 * delete ot_detail rows holding -1 and reset the rest to 0.
	 */
	private int backup;// 0：备份中；1：备份被删除了；
						// -1：被本地删除，但是没更新到服务器
	private String add_date;

	public OtDetial() {
	}

	/**
	 * Assigns all sixteen arguments in declaration order. Passing null for a String parameter
	 * replaces its empty-string default.
	 */
	public OtDetial(Long id, String ot_date, float base_salary,
			float hour_salary, float ot_minute, int shift, int ot_type_code,
			float ot_multiple, String ot_remark, int leave_type_id,
			float leave_mins, String leave_remark, float leave_hour_salary,
			String update_date, int backup,String add_date) {
		super();
		this.id = id;
		this.ot_date = ot_date;
		this.base_salary = base_salary;
		this.hour_salary = hour_salary;
		this.ot_minute = ot_minute;
		this.shift = shift;
		this.ot_type_code = ot_type_code;
		this.ot_multiple = ot_multiple;
		this.ot_remark = ot_remark;
		this.leave_type_id = leave_type_id;
		this.leave_mins = leave_mins;
		this.leave_remark = leave_remark;
		this.leave_hour_salary = leave_hour_salary;
		this.update_date = update_date;
		this.backup = backup;
		this.add_date = add_date;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOt_date() {
		return ot_date;
	}

	public void setOt_date(String ot_date) {
		this.ot_date = ot_date;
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

	public float getOt_minute() {
		return ot_minute;
	}

	public void setOt_minute(float ot_minute) {
		this.ot_minute = ot_minute;
	}

	public int getShift() {
		return shift;
	}

	public void setShift(int shift) {
		this.shift = shift;
	}

	public int getOt_type_code() {
		return ot_type_code;
	}

	public void setOt_type_code(int ot_type_code) {
		this.ot_type_code = ot_type_code;
	}

	public float getOt_multiple() {
		return ot_multiple;
	}

	public void setOt_multiple(float ot_multiple) {
		this.ot_multiple = ot_multiple;
	}

	public String getOt_remark() {
		return ot_remark;
	}

	public void setOt_remark(String ot_remark) {
		this.ot_remark = ot_remark;
	}

	public int getLeave_type_id() {
		return leave_type_id;
	}

	public void setLeave_type_id(int leave_type_id) {
		this.leave_type_id = leave_type_id;
	}

	public float getLeave_mins() {
		return leave_mins;
	}

	public void setLeave_mins(float leave_mins) {
		this.leave_mins = leave_mins;
	}

	public String getLeave_remark() {
		return leave_remark;
	}

	public void setLeave_remark(String leave_remark) {
		this.leave_remark = leave_remark;
	}

	public float getLeave_hour_salary() {
		return leave_hour_salary;
	}

	public void setLeave_hour_salary(float leave_hour_salary) {
		this.leave_hour_salary = leave_hour_salary;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public int getBackup() {
		return backup;
	}

	public void setBackup(int backup) {
		this.backup = backup;
	}

	public String getAdd_date() {
		return add_date;
	}

	public void setAdd_date(String add_date) {
		this.add_date = add_date;
	}

	/**
	 * Converts minutes to hours by float division; for example, 90 minutes gives 1.5f and 45 gives
	 * 0.75f.
	 */
	public float getOtHour() {
		return ot_minute / 60.0f;
	}

	/**
	 * Same conversion for leave_mins; for example, 30 minutes gives 0.5f. Nothing clamps the
	 * value, so negative minutes give negative hours.
	 */
	public float getLeaveHour() {
		return leave_mins / 60.0f;
	}

	public float getLeaveHourSalary() {
		return leave_mins / 60.0f;

	}
	
}
