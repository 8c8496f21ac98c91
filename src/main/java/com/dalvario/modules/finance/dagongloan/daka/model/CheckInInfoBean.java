/*
 * Carries the data the check-in page shows: factory name, waiting and check-in status, this week's
 * and last week's check-in day counts, shortfall days and penalty amount, a result map, and
 * today's latest sign records.
 */
package com.dalvario.modules.finance.dagongloan.daka.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打卡页面DTO
 */
public class CheckInInfoBean {
    public String factory_name;                             //工厂名字
    public String status;                                   //等待状态
    public String sign_status;                              //打卡情况
    public int this_week_day_count;                         //本周打卡天数
    public int pre_week_day_count;                          //上周打卡天数
    public int violate_day_count;                           //不达标天数
    public int violate_amount;                              //违约金额
    public int delay_warning_day_count;                     //恶劣情况天数判定依据
    /**
     * Starts as an empty map, not null, so code that reads it before it is filled sees no entries.
     */
    public Map<String, String> sign_result = new HashMap<>(); //打卡结果
    /**
     * Has no initializer, so it stays null until something assigns it.
     */
    public List<TodayLastSignRecord> today_last_sign_record; //今日打卡数据

    public class TodayLastSignRecord {
        public int id;
        public String status;   //打卡情况
        public String create_time; //打卡时间
        public String sign_address; //打卡地址
    }
}
