package com.dalvario.app.frontCover.model;

/**
 * Plain data holder with public mutable fields and no validation.
 */
public class FrontCover {
    /** 类型 */
    public int type;
    /** 已使用天数 */
    public int usedDay;
    /** 要设置的图片 Key */
    public String image;
    /** 数值 */
    public String value;
    /** 标题 */
    public String title;
}
