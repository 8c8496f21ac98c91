/*
 * Holds a whole check-in history: a string-to-string result map, the factory sign-in time, and a
 * list of single sign records that each carry id, time, status and address.
 */
package com.dalvario.modules.finance.dagongloan.daka.model;

import java.util.List;
import java.util.Map;

/**
 * 所有打卡历史Bean
 */
public class CheckInHistoryBean {
    public Map<String, String> sign_result;
    public String in_factory_time; //厂签时间
    public List<SignRecords> sign_records;

    public class SignRecords {
        public int id ;
        public String create_time;
        public String status;
        public String sign_address;
    }
}
