package com.dalvario.widget.wheel.address;

/**
 * 城市选择器里的城市。
 */
public class CityItem {
    /**
     * Name only. The picker matches defaults and reports results by this name.
     */
    public String name;
}
