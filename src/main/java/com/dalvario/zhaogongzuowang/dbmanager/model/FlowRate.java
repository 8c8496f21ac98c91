/*
 * Carries one network traffic record as public fields, mostly strings plus an int type. It has no
 * persistence of its own; callers fill it through the full constructor or field by field after the
 * empty one.
 */
package com.dalvario.zhaogongzuowang.dbmanager.model;

import android.text.TextUtils;

/**
 * 功能: 流量记录
 */
public class FlowRate {

    public String out_flow;//	自应用开机已发送字节数
    public String in_flow;	//自应用开机已接收字节数
    public String create_time;//	记录入库时间
    public String device_id;//	设备的唯一ID
    public String model;//	手机型号
    public String app_version;//	应用版本
    public String system_version;// 手机系统版本
    public String channel;//	应用渠道名称
    public int type;//	数据类型id
    public String uid;//	用户的唯一ID
    public String api_path;//	接口路径


    public FlowRate(String out_flow, String in_flow, String create_time,
                    String device_id, String model, String app_version,
                    String system_version, String channel, int type, String uid, String api_path) {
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
        // TextUtils.isEmpty is true for null or zero length, so a null api_path becomes "" while
        // every other argument, null included, is stored as given.
        if (!TextUtils.isEmpty(api_path)) {
            this.api_path = api_path;
        } else {
            this.api_path = "";
        }
    }

    /**
     * Leaves every field at its Java default, so api_path stays null here, unlike after the full
     * constructor.
     */
    public FlowRate() {

    }
}
