/*
 * Plain data holder for one share-reward entry; every field is a public String.
 */
package com.dalvario.zhaogongzuowang.Hongbao.model;

/**
 * 玩儿赚返现分享金额model
 */

public class ShareMoneyDetail {
    public String mobile;
    public String mobileFriendly;
    public String total1;
    public String total2;
    public String total2tips;
    public String createTime;
}
