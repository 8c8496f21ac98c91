/*
 * Plain data holder for a per-month override of one income or expenditure item. It links a month
 * string and an item id to a user-set day total, plus update and backup markers. State goes in
 * through the ten-argument constructor or the setters and comes back out unchanged, because no
 * method checks or converts any value.
 */
package com.dalvario.app.greendao.bean.comment;

/**
 * 存储用户收支项目自定义天数的表
 * <p>
 * 
 * @ClassName: MonthIncomeExpenditureCustomItem
 * 
 */

public class MonthIncomeExpenditureCustomItem {
	/**
	 * Only id is private. The remaining fields have package access, so classes in the same package
	 * can read and write them without going through the setters.
	 */
	private Long id;
	String month;  //月份，格式如：2015-10
	int income_expenditure_id; //收支项目的id（对应financial_salary_diary_income_expenditure表中的id）
	String income_expenditure_desc; //收支项目的描述
	int income_expenditure_type; //类型（0：收入；1支出）
	int need_days; //1：需要输入天数；0：不需要
    /**
     * Stored as a float, so fractional totals such as 2.5 days can be kept. Nothing in this class
     * consults need_days when this value is set.
     */
    float custom_total_days; //自定义总天数
    String update_day; //更新时间
    int back_up_mark;//备份使用，无意义
    String oldItem;//备份用代替item
	/**
	 * Copies every argument verbatim in parameter order. back_up_mark and oldItem come last and
	 * share types with earlier parameters, so positional callers must keep that order.
	 */
	public MonthIncomeExpenditureCustomItem(Long id, String month,
			int income_expenditure_id, String income_expenditure_desc,
			int income_expenditure_type, int need_days,
			float custom_total_days, String update_day, int back_up_mark,String oldItem) {
		super();
		this.id = id;
		this.month = month;
		this.income_expenditure_id = income_expenditure_id;
		this.income_expenditure_desc = income_expenditure_desc;
		this.income_expenditure_type = income_expenditure_type;
		this.need_days = need_days;
		this.custom_total_days = custom_total_days;
		this.update_day = update_day;
		this.back_up_mark=back_up_mark;
		this.oldItem=oldItem;
	}
	/**
	 * Leaves id and the strings null and the numbers at 0 or 0.0f until the setters fill them.
	 */
	public MonthIncomeExpenditureCustomItem() {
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
	public int getIncome_expenditure_id() {
		return income_expenditure_id;
	}
	public void setIncome_expenditure_id(int income_expenditure_id) {
		this.income_expenditure_id = income_expenditure_id;
	}
	public String getIncome_expenditure_desc() {
		return income_expenditure_desc;
	}
	public void setIncome_expenditure_desc(String income_expenditure_desc) {
		this.income_expenditure_desc = income_expenditure_desc;
	}
	public int getIncome_expenditure_type() {
		return income_expenditure_type;
	}
	public void setIncome_expenditure_type(int income_expenditure_type) {
		this.income_expenditure_type = income_expenditure_type;
	}
	public int getNeed_days() {
		return need_days;
	}
	public void setNeed_days(int need_days) {
		this.need_days = need_days;
	}
	public float getCustom_total_days() {
		return custom_total_days;
	}
	public void setCustom_total_days(float custom_total_days) {
		this.custom_total_days = custom_total_days;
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
