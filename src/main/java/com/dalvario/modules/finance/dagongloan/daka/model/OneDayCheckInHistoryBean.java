/*
 * Holds one check-in record for a single day: id, time, status and address.
 */
package com.dalvario.modules.finance.dagongloan.daka.model;

/**
 * 单日打卡历史Bean
 */
public class OneDayCheckInHistoryBean {
    public int id ;
    public String create_time;
    public String status; //打卡情况
    public String sign_address;
}
