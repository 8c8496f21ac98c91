/*
 * Plain data holder for one income or expenditure line of a given month. It records the amount,
 * whether days are counted, whether the line was chosen, and backup bookkeeping. Through
 * income_expenditure_id it points at the same item id as the custom-item holder. Values pass in
 * through the thirteen-argument constructor or the setters and out through the getters, with no
 * conversion or validation.
 */
package com.dalvario.app.greendao.bean.comment;

/**
 * 记录用户在每月的收支项目的表
 * <p>
 * 
 * @ClassName: MonthlyIncomeExpenditureSummary
 * 
 */

public class MonthlyIncomeExpenditureSummary {
	/**
	 * Nullable Long, so a row built with the no-argument constructor starts with a null id. The
	 * numeric fields start at 0 or 0.0f, and month, income_exp_desc and update_day start as null.
	 */
	private Long id;
	private String month;  //月份，如：2015-10
    private int income_exp_type; //收支类型（0：收入；1：支出）
    private String income_exp_desc; //收支描述（如：五险一金、生活费等）
    /**
     * Single-precision float, so yuan amounts carry float rounding; for example, 0.1f + 0.2f is
     * not exactly 0.3f.
     */
    private float income_exp_value; //收支值（单位：元）
    private int need_days; //是否需要输入天数统计【1：需要；0：不需要】
    private int income_expenditure_id; //对应financial_salary_diary_income_expenditure表中的id
    /**
     * These flags are plain ints, like is_choosed below. Nothing here restricts them to the 1 and
     * 0 that their comments describe.
     */
    private int auto_get_days; //是否系统默认需要该项目，并且自动拉取天数【1:是；0：否】
    private float custom_total_days; //用户自定义的总天数
    private int is_choosed; //是否被用户选择了【1：是；0：否】
    private String update_day;//最后一次数据更新时间
    private int back_up_mark;//备份使用，无意义
    /**
     * Starts as an empty string for the no-argument constructor. The full constructor replaces it
     * with the passed value, which may be null.
     */
    private String oldItem="";//临时使用，为备份使用
    
    public MonthlyIncomeExpenditureSummary() {
	}
 
	/**
	 * Assigns all thirteen arguments in declaration order; super() only runs Object's constructor.
	 */
	public MonthlyIncomeExpenditureSummary(Long id, String month,
			int income_exp_type, String income_exp_desc,
			float income_exp_value, int need_days, int income_expenditure_id,
			int auto_get_days, float custom_total_days, int is_choosed,
			String update_day, int back_up_mark,String oldItem) {
		super();
		this.id = id;
		this.month = month;
		this.income_exp_type = income_exp_type;
		this.income_exp_desc = income_exp_desc;
		this.income_exp_value = income_exp_value;
		this.need_days = need_days;
		this.income_expenditure_id = income_expenditure_id;
		this.auto_get_days = auto_get_days;
		this.custom_total_days = custom_total_days;
		this.is_choosed = is_choosed;
		this.update_day = update_day;
		this.back_up_mark = back_up_mark;
		this.oldItem = oldItem;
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
	public int getIncome_exp_type() {
		return income_exp_type;
	}
	public void setIncome_exp_type(int income_exp_type) {
		this.income_exp_type = income_exp_type;
	}
	public String getIncome_exp_desc() {
		return income_exp_desc;
	}
	public void setIncome_exp_desc(String income_exp_desc) {
		this.income_exp_desc = income_exp_desc;
	}
	public float getIncome_exp_value() {
		return income_exp_value;
	}
	public void setIncome_exp_value(float income_exp_value) {
		this.income_exp_value = income_exp_value;
	}
	public int getNeed_days() {
		return need_days;
	}
	public void setNeed_days(int need_days) {
		this.need_days = need_days;
	}
	public int getIncome_expenditure_id() {
		return income_expenditure_id;
	}
	public void setIncome_expenditure_id(int income_expenditure_id) {
		this.income_expenditure_id = income_expenditure_id;
	}
	public int getAuto_get_days() {
		return auto_get_days;
	}
	public void setAuto_get_days(int auto_get_days) {
		this.auto_get_days = auto_get_days;
	}
	public float getCustom_total_days() {
		return custom_total_days;
	}
	public void setCustom_total_days(float custom_total_days) {
		this.custom_total_days = custom_total_days;
	}
	public int getIs_choosed() {
		return is_choosed;
	}
	public void setIs_choosed(int is_choosed) {
		this.is_choosed = is_choosed;
	}
	public String getUpdate_day() {
		return update_day;
	}
	public void setUpdate_day(String update_day) {
		this.update_day = update_day;
	}
	public int getBack_up_mark() {
		return back_up_mark;
	}
	public void setBack_up_mark(int back_up_mark) {
		this.back_up_mark = back_up_mark;
	}
	public String getOldItem() {
		return oldItem;
	}
	public void setOldItem(String oldItem) {
		this.oldItem = oldItem;
	}
}
