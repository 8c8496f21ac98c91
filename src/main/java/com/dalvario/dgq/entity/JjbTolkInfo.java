package com.dalvario.dgq.entity;

import com.dalvario.business_dgq.bean.UidInfo;

/**
 * 对JJ B接口的封装JjbTolkInfo
 * "mark": "",
 * "displays": 35067,
 * "members": 28667,
 * "towntalk": "你有什么事情可以找我帮你",
 * "fullIcon":"",
 * "heatNum " :"" ,
 * "isTodayHeat " :"" ,
 * "threads": 1,
 * "adddate": 1447036688,
 * "tuid": 102444,
 * "isOwner": 1,
 * "binding": 4737,
 * "tid": 35599,
 * "desc": " 类型无限你的问题我来帮你  ",
 * "Ttype": 1
 */
public class JjbTolkInfo {

    //这个暂做朦胧、不美化删除操作判断
    public int mark;
    //浏览量
    public int displays;
    //加入总数
    public int members;
    // 闲话
    public String towntalk;
    //full路径
    public String fullIcon;
    //热度值
    public int heatNum;
    //今天是否发帖
    public int isTodayHeat;
    //帖子总数 小组评论数
    public int threads;
    //闲话创建时间
    public int adddate;
    //闲话Uid
    public int tuid;
    //是否是自己闲话 1 是
    public int isOwner;
    //绑定企业id
    public int binding;
    //当前闲话id
    public int tid;
    //详情
    public String desc;
    //闲话状态描述用
    //tid显示类别 1为推荐 2为正常 3 为热门 4 为今日热门 5 为最新 6 为我加入的
    public int Ttype;

    /**
     * 已过审的帖子数
     **/
    public int passedTime;
    /**
     * 小组状态,  (绑定企业) 已认证状态0未认证, 1已认证,-1失败, 2 三个月后需激活
     **/
    public int companyStatus;
    /**
     * 是否受限(0不受限，1受限)
     **/
    public String isDisabled;

    /**
     * 1:无限制 0:有限制
     **/
    public int status;

    /**
     * 1:没有帖子     * 2:有帖子
     **/
    public int postStatus;

    /**
     * users starts non-null so the view can read it even when the payload omits it.
     */
    public UidInfo users = new UidInfo();

}
