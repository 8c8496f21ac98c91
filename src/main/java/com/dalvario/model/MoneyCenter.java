/*
 * Describes one earning entry: its type, title, icon and link, a bubble text with its show flag, a
 * badge image, and the smash_eggs type and url.
 */
package com.dalvario.model;

public class MoneyCenter {
    /*
    * “type”：1.任务推荐、2.轻松赚钱、3.获取积分、4.临时工资、5.拉新奖励、6.印花广告、7.砸蛋广告
"name"：广告标题
		"icon":广告图标
		"make_money_url":广告链接
		"is_bubble":false//是否显示气泡
		"bubble":"气泡内容"（is_bubble为true才显示）
		"act_image":图标角标，可能为空
砸蛋广告，如果有，在原基础上新增两个字段：
	 "smash_eggs_type":砸蛋广告类型，1主站广告，2拉新邀请码广告，3拉新统计广告
	 "smash_eggs_url":广告地址
    * */
    public int type;
    public String name;
    public String icon;
    public String make_money_url;
    public boolean is_bubble;
    public String bubble;
    public String act_image;
    public int smash_eggs_type;
    public String smash_eggs_url;
}
