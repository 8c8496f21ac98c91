/*
 * ActiveAndroid table model for statutory holidays and weekend overtime dates. Only h_date,
 * ot_type_code and remark carry @Column, so only those three map to sys_holiday columns.
 * createTime, modifyTime, modelType and id live only on the Java object.
 */
package com.dalvario.zhaogongzuowang.dbmanager.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 国家法定节假日Model
 */
@Table(name = "sys_holiday")
public class SysHoliday extends Model {

	@Column(name = "h_date")
	public String h_date;		//国家法定节假日日期，格式：XXXX-XX-XX

	@Column(name = "ot_type_code")
	public int ot_type_code;	//加班类型，1-节假日，2-周末

	@Column(name = "remark")
	public String remark;		//加班备注，例如：清明节、春节、端午节、圣诞节、中秋节、国庆节等节假日名称

	public String createTime;
	public String modifyTime;
	public String modelType;
	public int id;

	/**
	 * ActiveAndroid builds rows it loads through this no-argument constructor.
	 */
	public SysHoliday(){}

	/**
	 * Fills the three mapped columns in memory only; the row is written when save() is called on
	 * it.
	 */
	public SysHoliday(String h_date, int ot_type_code, String remark){
		this.h_date = h_date ;
		this.ot_type_code = ot_type_code ;
		this.remark = remark;
	}

	public String gethDate() {
		return h_date;
	}

	public void sethDate(String h_date) {
		this.h_date = h_date;
	}

	public int getOtTypeCode() {
		return ot_type_code;
	}

	public void setOtTypeCode(int ot_type_code) {
		this.ot_type_code = ot_type_code;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
