/*
 * Plain data holder for a topic's counters and sort value. users starts as a fresh UidInfo, so it
 * is not null unless reassigned.
 */
package com.dalvario.dgq.entity.message;

import com.dalvario.business_dgq.bean.UidInfo;

public class Them {
    public int isFollow;    //对本人是否关注标志
    public int tid;         //话题tid
    public int uid;         //话题发起uid
    public int threadNum;   //话题的帖子数量
    public int heatNum;     //话题的热度值
    public int essenceNum;  //话题精华值
    public int threadDelNum;
    public int threadAdminDelNum;
    public int sort;                //话题排序
    public UidInfo users = new UidInfo();
}
