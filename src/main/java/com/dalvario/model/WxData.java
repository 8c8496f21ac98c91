/*
 * Holds a single string, wxCode, which callers fill and read directly.
 */
package com.dalvario.model;

/**
 * Description : 微信登录拿到的code
 */
public class WxData {
    public String wxCode;
}
