/*
 * Serializable holder of two integer codes, from and source, describing the page that led here.
 */
package com.dalvario.model;

import java.io.Serializable;

public class CdpFrom implements Serializable {
    public int from;
    public int source;
    //上一级页面是谁跳转而来.
    // 1表示首页;2表示搜索列表;3表示搜索详情;4表示个人库;
    // 5表示个人库搜索列表;6表示个人库搜索详情;
    // 7代表登记表;8代表补贴详情页;9.点评我最光荣列表；
    // 10.点评我最光荣列表；
}
