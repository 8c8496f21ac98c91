/*
 * Holds one check-in record as plain public fields: order and factory ids, create and update
 * times, status, sign-in coordinates, address and distance.
 */
package com.dalvario.modules.finance.dagongloan.daka.model;

/**
 * 打卡Bean
 */
public class CheckInBean {
    public int id;
    public int recruit_order_id;
    public int factory_id;
    public String create_time;
    public String update_time;
    public String status; //打卡状态
    public double sign_lon;
    public double sign_lat;
    public String sign_address;
    public String distance;
}
