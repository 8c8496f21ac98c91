/*
 * Plain data holder for one month's salary summary. It holds base pay, overtime pay, time-off
 * hours, social insurance, the hoursing_fund values, income tax and a total kept as a string, most
 * of them paired with an int flag. Every field except id has package access and is exposed
 * unchanged through getters and setters, and no method derives one value from another. The
 * twenty-argument constructor fills every field at once. The no-argument constructor leaves the
 * numbers at zero, update_day as an empty string and the other strings null.
 */
package com.dalvario.app.greendao.bean.comment;

/**
 * 月度工资
 * <p>
 * 月度工资统计(每月独立的)
 * 
 * @ClassName: MonthlySalarySummary
 * 
 */
public class MonthlySalarySummary {
	// 记录月度工资统计的表

	private Long id;
	String month; // 月份，格式如：2015-10
	float base_salary; // 底薪（单位：元）
	/**
	 * Each auto_get_* int is a separate flag stored next to its value. Setting the value does not
	 * change the flag, so callers must update both themselves.
	 */
	int auto_get_base_salary;
	// 底薪是否自动拉取【1：是；0：否】
	float ot_salary; // 加班工资（单位：元）
	int auto_get_ot_salary;
	// 加班工资是否自动拉取（加班工资重新计算）【1：是；0：否】
	float days_off_hours = 0;
	// 调休小时数（单位：小时）
	int auto_get_days_off_hours; // 调休小时数是否自动拉取【1：是；0：否】
	/**
	 * Values other than 0 and 1 are accepted; nothing in this class rejects them.
	 */
	int days_off_type; // 调休类型（0：调休加班冲减；1：调休请假冲减）
	/**
	 * Kept alongside social_insurance_amount. Only social_insurance_type signals which of the two
	 * applies, and nothing here keeps them consistent with each other.
	 */
	float social_insurance_percent;
	// 社保（五险一金）的比例（百分比数：90% 存储为 0.9）
	float social_insurance_amount;
	// 社保（五险一金）的值（单位：元）
	int social_insurance_type;
	// 社保（五险一金）的类型（0：比例计算；1：自定义金额）
	float hoursing_fund_percent;
	float hoursing_fund_amount;
	int hoursing_fund_type;

	/**
	 * A stored figure with its own auto flag; no method here computes it from the salary fields.
	 */
	float income_tax; // 个人所得税（单位：元）
	int auto_get_income_tax; // 个人所得税是否自动拉取【1：是；0：否】

	/**
	 * The empty-string default survives only with the no-argument constructor, because the full
	 * constructor assigns whatever it receives.
	 */
	String update_day = ""; // 最后一次数据更新时间
	/**
	 * Kept as a String rather than a float, so the total is held as text and is never recomputed
	 * from the other amounts.
	 */
	String allSalary;
	int backup;

	/**
	 * Parameters follow field declaration order, with allSalary and backup appended last. Swapping
	 * adjacent float or int arguments still compiles, so positional calls need care.
	 */
	public MonthlySalarySummary(Long id, String month, float base_salary,
			int auto_get_base_salary, float ot_salary, int auto_get_ot_salary,
			float days_off_hours, int auto_get_days_off_hours,
			int days_off_type, float social_insurance_percent,
			float social_insurance_amount, int social_insurance_type,
			float hoursing_fund_percent, float hoursing_fund_amount,
			int hoursing_fund_type, float income_tax, int auto_get_income_tax,
			String update_day,String allSalary,int backup) {
		super();
		this.id = id;
		this.month = month;
		this.base_salary = base_salary;
		this.auto_get_base_salary = auto_get_base_salary;
		this.ot_salary = ot_salary;
		this.auto_get_ot_salary = auto_get_ot_salary;
		this.days_off_hours = days_off_hours;
		this.auto_get_days_off_hours = auto_get_days_off_hours;
		this.days_off_type = days_off_type;
		this.social_insurance_percent = social_insurance_percent;
		this.social_insurance_amount = social_insurance_amount;
		this.social_insurance_type = social_insurance_type;
		this.hoursing_fund_percent = hoursing_fund_percent;
		this.hoursing_fund_amount = hoursing_fund_amount;
		this.hoursing_fund_type = hoursing_fund_type;
		this.income_tax = income_tax;
		this.auto_get_income_tax = auto_get_income_tax;
		this.update_day = update_day;
		this.allSalary = allSalary;
		this.backup = backup;
	}

	public MonthlySalarySummary() {
		super();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public float getBase_salary() {
		return base_salary;
	}

	public void setBase_salary(float base_salary) {
		this.base_salary = base_salary;
	}

	public int getAuto_get_base_salary() {
		return auto_get_base_salary;
	}

	public void setAuto_get_base_salary(int auto_get_base_salary) {
		this.auto_get_base_salary = auto_get_base_salary;
	}

	public float getOt_salary() {
		return ot_salary;
	}

	public void setOt_salary(float ot_salary) {
		this.ot_salary = ot_salary;
	}

	public int getAuto_get_ot_salary() {
		return auto_get_ot_salary;
	}

	public void setAuto_get_ot_salary(int auto_get_ot_salary) {
		this.auto_get_ot_salary = auto_get_ot_salary;
	}

	public float getDays_off_hours() {
		return days_off_hours;
	}

	public void setDays_off_hours(float days_off_hours) {
		this.days_off_hours = days_off_hours;
	}

	public int getAuto_get_days_off_hours() {
		return auto_get_days_off_hours;
	}

	public void setAuto_get_days_off_hours(int auto_get_days_off_hours) {
		this.auto_get_days_off_hours = auto_get_days_off_hours;
	}

	public int getDays_off_type() {
		return days_off_type;
	}

	public void setDays_off_type(int days_off_type) {
		this.days_off_type = days_off_type;
	}

	public float getSocial_insurance_percent() {
		return social_insurance_percent;
	}

	public void setSocial_insurance_percent(float social_insurance_percent) {
		this.social_insurance_percent = social_insurance_percent;
	}

	public float getSocial_insurance_amount() {
		return social_insurance_amount;
	}

	public void setSocial_insurance_amount(float social_insurance_amount) {
		this.social_insurance_amount = social_insurance_amount;
	}

	public int getSocial_insurance_type() {
		return social_insurance_type;
	}

	public void setSocial_insurance_type(int social_insurance_type) {
		this.social_insurance_type = social_insurance_type;
	}

	public float getHoursing_fund_percent() {
		return hoursing_fund_percent;
	}

	public void setHoursing_fund_percent(float hoursing_fund_percent) {
		this.hoursing_fund_percent = hoursing_fund_percent;
	}

	public float getHoursing_fund_amount() {
		return hoursing_fund_amount;
	}

	public void setHoursing_fund_amount(float hoursing_fund_amount) {
		this.hoursing_fund_amount = hoursing_fund_amount;
	}

	public int getHoursing_fund_type() {
		return hoursing_fund_type;
	}

	public void setHoursing_fund_type(int hoursing_fund_type) {
		this.hoursing_fund_type = hoursing_fund_type;
	}

	public float getIncome_tax() {
		return income_tax;
	}

	public void setIncome_tax(float income_tax) {
		this.income_tax = income_tax;
	}

	public int getAuto_get_income_tax() {
		return auto_get_income_tax;
	}

	public void setAuto_get_income_tax(int auto_get_income_tax) {
		this.auto_get_income_tax = auto_get_income_tax;
	}

	public String getUpdate_day() {
		return update_day;
	}

	public void setUpdate_day(String update_day) {
		this.update_day = update_day;
	}

	public String getAllSalary() {
		return allSalary;
	}

	public void setAllSalary(String allSalary) {
		this.allSalary = allSalary;
	}
	public int getBackup() {
		return backup;
	}

	public void setBackup(int backup) {
		this.backup = backup;
	}

}
