/*
 * One customer-service feedback entry with its reply; rep_status marks whether a reply exists.
 */
package com.dalvario.app.entity;

/**
 * 客服-问题反馈历史数据
 */
public class FeedbackHistoryData {

	public int id;

	public String rep_description;

	public String rep_time;

	public String create_time;

	public String description;

	public String mobile;

	public String uid;

	public String qq;

	public int rep_status;//回复状态， 0-未回复，1-已回复

}
