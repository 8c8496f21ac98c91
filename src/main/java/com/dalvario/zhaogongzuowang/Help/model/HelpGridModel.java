/*
 * Serializable plain data holder for one helper grid entry; every field is public and read or
 * written directly.
 */
package com.dalvario.zhaogongzuowang.Help.model;

import java.io.Serializable;

/**
 * 小助手功能导航项目类
 */
public class HelpGridModel implements Serializable{
    public int id;
    public String title;
    public String content;
    public String image;
    public String url;
    public int isHot;
    public boolean isSpace;
}
