/*
 * Plain data holder for one system reward entry: an int type plus four text fields.
 */
package com.dalvario.zhaogongzuowang.Hongbao.model;

/**
 * 返现分享系统奖励
 */

public class ShareMoneySysDetail {
        public int type;
        public String typeCn;
        public String desc;
        public String money;
        public String createTime;
}
