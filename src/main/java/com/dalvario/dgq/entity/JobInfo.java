/*
 * Public-field holder for a person's job record. Coordinates are strings, timestamps are ints, and
 * users starts as an empty UidInfo.
 */
package com.dalvario.dgq.entity;

import com.dalvario.business_dgq.bean.UidInfo;

/**
 * 职场Info
 */

public class JobInfo {

	public String realname, age, idcard, mobile, address;
	public int uid, sex, id, status, create_at, update_at;
	public String lng, lat;
	public UidInfo users=new UidInfo();
}
