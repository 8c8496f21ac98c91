/*
 * Plain data holder for one about-me entry; users and threadInfo start as empty objects, so a
 * freshly constructed entry has non-null nested fields.
 */
package com.dalvario.dgq.aboutMe.model;

import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.dgq.entity.ThreadInfo;

public class AboutMine {
    public int id;
    public int markSort;
    public String sysMid;
    public int thid;//帖子的id
    public int actionSort;
    public int time;
    public int markUid;
    public int threadUid;
    public int actionUid;
    public String actionContent;
    public UidInfo users = new UidInfo();
    public ThreadInfo threadInfo = new ThreadInfo();//对应的帖子信息
    public int read;//是否已读
}
