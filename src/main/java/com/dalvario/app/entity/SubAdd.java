/*
 * Public-field record for one allowance item; it is Serializable, and yuan_day and days start as
 * "0.0" and "0".
 */
package com.dalvario.app.entity;

import java.io.Serializable;

/**
 * 添加计算
 */
public class SubAdd implements Serializable {
    public int item;
    public String item_name;
    public float item_value;    // 补贴类型默认值
    public int is_checked;      // 该补贴类型是否选中
    public String yuan_day = "0.0";  // 元每天
    public String days = "0";        // 天数
}
