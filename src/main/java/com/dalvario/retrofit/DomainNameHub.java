/*
 * Mutable holder that groups one domain's URL, client-info tag, secret and three identity strings;
 * the constructor copies its six arguments in order without checks.
 */
package com.dalvario.retrofit;

/**
 * 说明:封装请求域名
 */
public class DomainNameHub {
    public String httpUrl;
    public String clientInfo;
    public String secretKey;
    public String userid;
    public String logintime;
    public String checkcode;

    public DomainNameHub(String httpUrl, String clientInfo, String secretKey, String userid, String logintime, String checkcode) {
        this.httpUrl = httpUrl;
        this.clientInfo = clientInfo;
        this.secretKey = secretKey;
        this.userid = userid;
        this.logintime = logintime;
        this.checkcode = checkcode;
    }
}
