package com.dalvario.zhaogongzuowang.WageStrip.model;

import com.activeandroid.annotation.Column;
import com.activeandroid.Model;

import java.io.Serializable;

/**
 * Wage slip record, stored as an ActiveAndroid table row and Serializable so it can travel in an
 * Intent extra.
 */
public class Wage extends Model implements Serializable{

	@Column(name = "createtime")
	public String createtime;

	@Column(name = "salary")
	public double salary;

	@Column(name = "year")
	public int year;

	@Column(name = "month")
	public int month;

	@Column(name = "type")
	public int type;

	@Column(name = "reason")
	public String reason;

	@Column(name = "remark")
	public String remark;

	/**
	 * A local file path; when it is missing or unreadable, the picture field is loaded from the
	 * image host instead.
	 */
	@Column(name = "localpath")
	public String localpath;

	@Column(name = "picture")
	public String picture;

	@Column(name = "companyname")
	public String companyname;

	@Column(name = "backup")
	public int backup;

	@Column(name = "modifytime")
	public String modifytime;

	@Column(name = "deleted")
	public int deleted;

}
