package com.dalvario.zhaogongzuowang.Hongbao.model;

import com.dalvario.app.userManage.model.JjbUser;

import java.io.Serializable;

/**
 * 金额相关接口的实体
 */

public class MoneyTotal implements Serializable{
    //总钱数
    public float totalMoney;
    //剩余钱数
    public float lastMoney;
    //兑换金额
    public float exchangeMoney;
    //30元方案兑换次数
    public String exchange30;
    //60元
    public String exchange60;
    //100元
    public String exchange100;
    //男友 如果为空就不显示
    public String modelType;
    //1为没分享  2为分享过 用400接口判断是否需要显示分享过
    public int isShare;
    //兑换状态
    public int canExchange;
    //0不显示三个方案 大于0 显示几个显示几个
    public String exchangeTimes;
    //邀请第三方人数
    public int inviteNum;
    //头像
    public String avatar;
    //用户昵称
    public String nickname;

    //信息完整?? 1完善
    public int isInput;

    //选中
    public int top;


    //进度条x为动态 100-99%   y=100-20天
    public int regDays;
    //最近一次提现时间
    public String exchangeLastDate;
    //我的uid
    public String uid;
    //招工网id
    public int id;
    //大工钱id
    public int dgqUid;
    //为空的时候显示 自定义的文案 分享后破产(目前只有一条)
    public String inviter;
    //邀请人的信息
    public JjbUser inviterInfo = new JjbUser();

}
