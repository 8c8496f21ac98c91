/*
 * Describes one popup by id, type, picture, jump_url, sensors_title and unique_key, all set
 * directly by callers.
 */
package com.dalvario.model;

public class PopupCommon {


    public int id;
    //1.可领取无极币,弹框样式;3.可领取无极币,弹框样式;
    // 4.添加微信领红包,弹框样式
    public int type;
    public String picture;
    public String jump_url;//新签助力区域点击之后跳转的地址
    public String sensors_title;
    public String unique_key;
}
