/*
 * Plain data holder for a switch entry: OS, new flag, two icons, title, tips and colour, a money
 * string and an action key and value.
 */
package com.dalvario.dgq.main.model;

/**
 * 开关
 */

public class SwitchMy {
    public int os;
    public int isNew;
    public String icon1;
    public String icon2;
    public int type;
    public int isShow;
    public String tips;
    public String tipsColor;
    public int id;
    public String title;
    public String newMoney;
    public int actionKey;
    public String actionValue;
}
