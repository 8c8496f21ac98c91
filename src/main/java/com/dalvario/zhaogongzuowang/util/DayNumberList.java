package com.dalvario.zhaogongzuowang.util;

/**
 * 时间滚轮的分钟刻度："0" 到 "59"
 */
public class DayNumberList {
    public static final String[] minuteValues = new String[60];

    static {
        // Index equals value: minuteValues[7] is "7", with no leading zero.
        for (int i = 0; i < minuteValues.length; i++) {
            minuteValues[i] = String.valueOf(i);
        }
    }
}
