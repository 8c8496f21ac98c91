/*
 * Plain data holder for a banner record: public mutable fields and no methods. Its ints default to
 * 0 and its strings to null until assigned.
 */
package com.dalvario.dgq.entity.message;

public class MessageBanner {

    public int id; //编号
    public String picture;
    public String title;
    public String desc;
    public String icon;
    public String title_color;//标题字体颜色
    public String tips;//副标题
    public String tips_color;//副标题字体颜色
    public String tips_bg_color;//副标题背景颜色
    public String user_name;//用户名
    public int jump_type;//跳转类型
    public String jump_url;//跳转地址
    public int type;
}
