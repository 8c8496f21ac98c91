/*
 * Plain data holder for one entry of the "my" page: two icons, title, tips text and colour, group,
 * visibility flags and an action key and value.
 */
package com.dalvario.dgq.main.model;

/**
 * 我的页面
 */

public class MyItem {
    public int is_big;
    public String icon1;
    public boolean is_valid;
    public int type;
    public int is_show;
    public String icon2;
    public String tips;
    public String tips_color;
    public int id;
    public String title;
    public int group;
    public int action_key;
    public String action_value;
}
