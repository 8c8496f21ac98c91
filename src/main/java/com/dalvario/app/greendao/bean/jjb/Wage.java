/*
 * Holds one wage entry as plain fields, with a full constructor, an empty constructor and a getter
 * and setter for each field; no method checks or converts any value.
 */
package com.dalvario.app.greendao.bean.jjb;

import java.io.Serializable;

/**
 * Wage slip record, stored in the wage table through WageDao and Serializable so it can travel in
 * an Intent extra.
 */
public class Wage implements Serializable{

	/**
	 * The only private field and the only boxed number, so it can hold null, while each primitive
	 * field starts at 0 when the empty constructor is used.
	 */
	private Long id;

	public String createtime;

	/**
	 * A double, so adding several salaries can pick up binary rounding; for example, 0.1 + 0.2
	 * gives 0.30000000000000004.
	 */
	public double salary;

	public int year;

	/**
	 * Stored as given: nothing here limits the range, so a value such as 13 is kept unchanged.
	 */
	public int month;

	public int type;

	public String reason;

	public String remark;

	/**
	 * A local file path; when it is missing or unreadable, the picture field is loaded from the
	 * image host instead.
	 */
	public String localpath;

	public String picture;

	public String companyname;

	public int backup;

	public String modifytime;

	public int deleted;

	/**
	 * Copies each argument into the field of the same name, with no checks or defaults.
	 */
	public Wage(Long id, String createtime, double salary, int year, int month, int type,
			String reason, String remark, String localpath, String picture, String companyname,
			int backup, String modifytime, int deleted) {
		this.id = id;
		this.createtime = createtime;
		this.salary = salary;
		this.year = year;
		this.month = month;
		this.type = type;
		this.reason = reason;
		this.remark = remark;
		this.localpath = localpath;
		this.picture = picture;
		this.companyname = companyname;
		this.backup = backup;
		this.modifytime = modifytime;
		this.deleted = deleted;
	}

	/**
	 * Leaves id and every String field null and each number 0, so callers must fill them through
	 * the setters or the public fields.
	 */
	public Wage() {
	}

	public Long getId() {
		return this.id;
	}

	/**
	 * The other fields are public, so callers can write them directly and skip these setters; both
	 * paths store the same value.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public String getCreatetime() {
		return this.createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public double getSalary() {
		return this.salary;
	}

	public void setSalary(double salary) {
		this.salary = salary;
	}

	public int getYear() {
		return this.year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return this.month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getReason() {
		return this.reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLocalpath() {
		return this.localpath;
	}

	public void setLocalpath(String localpath) {
		this.localpath = localpath;
	}

	public String getPicture() {
		return this.picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getCompanyname() {
		return this.companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public int getBackup() {
		return this.backup;
	}

	public void setBackup(int backup) {
		this.backup = backup;
	}

	public String getModifytime() {
		return this.modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public int getDeleted() {
		return this.deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

}
