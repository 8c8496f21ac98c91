package com.dalvario.app.greendao.bean.comment;

/***
 * 功能: 签到数据
 */
public class AttType {
	private Long id;
	String attTypeId;
	String typeDesc;
	String remark;
	
	/**
	 * No-argument constructor; AttTypeDao builds rows through the full constructor when loading
	 * from the table.
	 */
	public AttType(){
		
	}
	
	/**
	 * Fills all columns. The row is not written until it is inserted.
	 */
	public AttType(Long id, String attTypeId, String typeDesc, String remark) {
		super();
		this.id = id;
		this.attTypeId = attTypeId;
		this.typeDesc = typeDesc;
		this.remark = remark;
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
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
