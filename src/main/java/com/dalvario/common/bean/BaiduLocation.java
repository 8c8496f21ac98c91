package com.dalvario.common.bean;

/**
 * 定位结果
 */
public class BaiduLocation {
    /**
     * All fields are public. Unset ones stay null or zero.
     */
    public String address;
    public String city;
    /**
     * 城市编码
     */
    public String code;
    /**
     * 取自定位结果的速度
     */
    public float direction;
    public double lat;
    public double lng;
    public String province;
}
