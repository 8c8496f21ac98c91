/*
 * ActiveAndroid model for sys_income_expenditure_item, one row per income or expenditure item with
 * its id, description, type and needDays. The four column fields are package-private and reached
 * through plain getters and setters. Declaring some columns after the accessors does not change
 * how they map.
 */
package com.dalvario.zhaogongzuowang.dbmanager.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 出勤事项对应表
 */
@Table(name = "sys_income_expenditure_item")
public class SysIncomeExpenditureItem extends Model {

	/**
	 * A stored column of its own, separate from the row id that Model keeps.
	 */
	@Column(name = "income_expenditure_id")
	int incomeExpenditureId;	//收支事项ID
	public int getIncomeExpenditureId() {
		return incomeExpenditureId;
	}
	public void setIncomeExpenditureId(int incomeExpenditureId) {
		this.incomeExpenditureId = incomeExpenditureId;
	}
	public String getIncomeExpenditureDesc() {
		return incomeExpenditureDesc;
	}
	public void setIncomeExpenditureDesc(String incomeExpenditureDesc) {
		this.incomeExpenditureDesc = incomeExpenditureDesc;
	}
	public int getIncomeExpenditureType() {
		return incomeExpenditureType;
	}
	public void setIncomeExpenditureType(int incomeExpenditureType) {
		this.incomeExpenditureType = incomeExpenditureType;
	}
	@Column(name = "income_expenditure_desc")
	String incomeExpenditureDesc;
	@Column(name = "income_expenditure_type")
	int incomeExpenditureType;
	@Column(name = "need_days")
	int needDays;
	public int getNeedDays() {
		return needDays;
	}
	public void setNeedDays(int needDays) {
		this.needDays = needDays;
	}
}
