/*
 * Plain serializable carrier of authorization state: an authorization link and flags, order and
 * service status, and a carrier switch with its link.
 */
package com.dalvario.modules.finance.dagongloan.zhima.model;

import java.io.Serializable;

public class ZhimaParams implements Serializable {
    public String authUrl;//授权链接
    public boolean authorized;
    public boolean zmSkipAuthorization;//是否可以跳过芝麻授权认证
    public boolean zmCompulsoryAuthorization;//是否强制芝麻授权认证
    public int orderStatus;
    public boolean serviceStatus;
    public int carrierSwitch; //运营商切换
    public String carrierUrl;
}
