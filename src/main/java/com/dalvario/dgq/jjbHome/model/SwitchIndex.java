package com.dalvario.dgq.jjbHome.model;

/**
 * 首页切换模块类
 */
public class SwitchIndex {

  /**
   * Plain data holder for a home-page module; isShow, actionKey and status are int codes, not
   * booleans.
   */
  public String icon; // 模块icon链接
  public String title; // 运营显示的标题
  public String desc; // 模块副标题
  public String name; // 模块英文名
  public int isShow;//0，不显示，1显示
  public int actionKey;//1，引导界面,2,引导后广播传值,3切换到后面的模块,4跳转神兵地址,默认0
  public String actionValue;//立即试用跳转地址
  public String image;//对应模块顶部切换图片
  public int status; // 值为 0的时候没有可用的卡片，值为1的时候有可用卡片，卡片坑位数如果变成0了，status的值也变成0
  public String flowTips; // 卡片标题
  public int id; // 模块id
  public String image2; // 模块引导页提示文字
}
