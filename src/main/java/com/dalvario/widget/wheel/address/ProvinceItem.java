package com.dalvario.widget.wheel.address;

/**
 * 城市选择器里的省份。
 */
public class ProvinceItem {
    /**
     * Name only. It is matched against the area data's province names by exact equality.
     */
    public String name;
}
