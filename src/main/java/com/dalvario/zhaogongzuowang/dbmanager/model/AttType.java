package com.dalvario.zhaogongzuowang.dbmanager.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/***
 * 功能: 签到数据
 */
@Table(a = "att_type")
public class AttType extends Model {
	@Column(a="att_type_id",k=true)
	String attTypeId;
	@Column(a="type_desc")
	String typeDesc;
	@Column(a="remark")
	String remark;
	
	/**
	 * No-argument constructor; the Model base class builds rows through it when loading from the
	 * table.
	 */
	public AttType(){
		
	}
	
	/**
	 * Fills all three columns. The row is not written until it is saved.
	 */
	public AttType(String attTypeId, String typeDesc, String remark) {
		super();
		this.attTypeId = attTypeId;
		this.typeDesc = typeDesc;
		this.remark = remark;
	}

	public String getAttTypeId() {
		return attTypeId;
	}
	public void setAttTypeId(String attTypeId) {
		this.attTypeId = attTypeId;
	}
	public String getTypeDesc() {
		return typeDesc;
	}
	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
