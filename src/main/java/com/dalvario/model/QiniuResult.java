/*
 * The constructor sets url and domain only, so uptoken stays null until it is assigned.
 */
package com.dalvario.model;

public class QiniuResult {

    public String url;
    public String domain;// 访问域名
    public String uptoken; // 上传token

    public QiniuResult(String url, String domain) {
        this.url = url;
        this.domain = domain;
    }
}
