package com.dalvario.model;

/**
 * Description :
 * {"id":"1",
 * "title":"99元",
 * "name":null,
 * "desc":null,
 * "type":"2", //奖励类型:0小奖励(隐藏，不显示)；1不显示你的名字和金额；2显示你的名字，但不显示金额；3显示你的名字和金额
 * "group":"0",   //如果两个奖项是互斥的，只能选择一个，比如分享、穿制服必选一的话，
 *                          //两个的group就相同，如果没有互斥关系则分开0,1如: [0,1 0,0 1,2 2,2 3,0]
 * "status":"0"   //任务状态 0:未完成, 1:已完成
 * }
 */
public class Reward {

    public int id;
    public String title;
    public String icon;
    public String name;
    public String key;
    public String desc;
    /**
     * Type 0 hides the reward, 1 hides name and amount, 2 shows the name only, 3 shows both.
     */
    public int type;
    /**
     * Rewards that share a group are mutually exclusive, so only one of them can be chosen.
     */
    public int group;
   /* 任务状态 0:未完成, 1:已完成 */

    public int status;

    public boolean isShow;// 是否显示在等级相关页面
    public String group_cn;//任务命名，多语言

}
