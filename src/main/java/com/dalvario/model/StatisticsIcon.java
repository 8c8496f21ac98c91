/*
 * Five strings: image_url, target_value, target_type, title and user_name.
 */
package com.dalvario.model;

/**
 * Description : 首页头部图标的实体
 */
public class StatisticsIcon {
    public String image_url;
    public String target_value;
    public String target_type;
    public String title;
    public String user_name;
}
