/*
 * Public-field record for one deduction item; yuan_hour and mins are strings that start as "0.0"
 * and "0".
 */
package com.dalvario.app.entity;

/**
 * 扣钱项
 */
public class DedAdd {
    public int item;
    public String item_name;
    public float item_value;
    public int is_checked;
    public String yuan_hour = "0.0";         // 元每小时
    public String mins = "0";                // 请假分钟
}
