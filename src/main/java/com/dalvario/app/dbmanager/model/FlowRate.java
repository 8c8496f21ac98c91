/*
 * Plain data holder for one network traffic record: outgoing and incoming flow, time, device and
 * app details, a numeric type, user id and API path. Every value is stored as given except the
 * path.
 */
package com.dalvario.app.dbmanager.model;

import com.dalvario.common.utils.TextUtil;

public class FlowRate {
	public String out_flow;
	public String in_flow;
	public String create_time;
	public String device_id;
	public String model;//机型
	public String app_version;
	public String system_version;
	public String channel;
	public int type;
	public String uid;
	public String api_path;
	
	
	public FlowRate(String out_flow, String in_flow, String create_time,
			String device_id, String model, String app_version,
			String system_version, String channel, int type, String uid,
			String api_path) {
		super();
		this.out_flow = out_flow;
		this.in_flow = in_flow;
		this.create_time = create_time;
		this.device_id = device_id;
		this.model = model;
		this.app_version = app_version;
		this.system_version = system_version;
		this.channel = channel;
		this.type = type;
		this.uid = uid;
		// A path that TextUtil.isEmpty reports as empty is stored as "", so this constructor never
		// leaves the field null.
		if(!TextUtil.isEmpty(api_path)){
			this.api_path = api_path;
		}else{
			this.api_path = "";
		}
	}
	/**
	 * Leaves every string null and type 0.
	 */
	public FlowRate() {
		super();
	}
	
}
