package com.dalvario.model;

/**
 * Description :助力点击区域点击之后 点击的车车的相关区域的显示内容
 * {
 * "auxiliary_desc": "车轮XXX助力，加速中（x秒）"
 * "auxiliary_desc_pre": "车轮"
 * "bottom_desc": "再加20秒，打败85%的车车"
 * "button_desc": "修改信息以提速"
 * "need_cheer": 0 //1，需要助力； 0，不需要助力
 * "remain_time": 270 //剩余时间
 * }
 */
public class Desc {

    public String auxiliary_desc;
    public String auxiliary_desc_pre;
    public String bottom_desc;
    public String button_desc;
    public int need_cheer;
    /**
     * Per the comment, the value has already been divided by 100 before it is stored here.
     */
    public int remain_time; //已经除以100;
    public String title;
}
