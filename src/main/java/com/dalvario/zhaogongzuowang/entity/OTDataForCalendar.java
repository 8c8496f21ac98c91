/*
 * One calendar day's record, pairing overtime fields (type, date, hours, pay) with leave fields;
 * most amounts are held as Strings.
 */
package com.dalvario.zhaogongzuowang.entity;

public class OTDataForCalendar {
	public String h_gz;
	public String account_book;
	public String update_Date;
	public String remark;
	public int ot_type_id;
	public int shift;
	public int account_id;
	public String ot_date;
	public String ot_hour;
	public int ot_minute;
	public String ot_type;
	public String jbgz;
	public String leave_hour;//请假时间
	public String leave_mins;//请假分钟
	public String leave_h_gz;//请假工资
	public String leave_remark;//请假备注

	public int leave_type_id;
}
