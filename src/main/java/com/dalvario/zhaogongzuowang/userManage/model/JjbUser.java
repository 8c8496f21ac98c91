/*
 * Serializable user record whose fields all have non-null defaults, so its strings can be read
 * without null checks. Because it is serializable, it can travel whole as an intent extra, as
 * PromoteShareActivity does. An unset user carries the id "Guest_User".
 */
package com.dalvario.zhaogongzuowang.userManage.model;

import java.io.Serializable;

public class JjbUser implements Serializable {
  public String id = "";
  public String jjbUid = "Guest_User";             //安心找工作id
  public String dgqUid = "";
  public String mobile = "";                  //手机号
  public String nickname = "";                //昵称
  public int sex = 0;                     //性别
  public int isReg = 0;                   //是否注册
  public int openDays = 0;                //累计登陆天数
  public String lastOpenDate = "";        //最后一次登陆日期
  public int isFirst = 0;                 //是否第一次登陆
  public String puid = "";                    //推广人
  public String cid = "";                     //ChannelCode :渠道号
  public String qqOpenid = "";                //qq授权登陆
  public int userType = 0;                //用户类型
  public int status = 0;                  //用户状态
  /**
   * Kept as a string; PromoteShareActivity passes it to DateUtils.daysBetween to show the number
   * of days of use.
   */
  public String createTime = "";            //创建时间
  public String modifyTime = "";            //修改时间
  public String modelType = "";                    //机型
  public String avatar = "";
  public String account_book = "";                    //记账本
}
