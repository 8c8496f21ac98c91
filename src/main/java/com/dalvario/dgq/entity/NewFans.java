/*
 * Public-field holder for a new-follower notice. sysMid is a string while the other ids are ints,
 * and users is pre-created as an empty UidInfo.
 */
package com.dalvario.dgq.entity;

import com.dalvario.business_dgq.bean.UidInfo;

/**
 * 新粉丝提醒
 */
public class NewFans {
    public int fans;
    public int id;
    public String sysMid;
    public int read;
    public UidInfo users=new UidInfo();
    public int follow;
    public int datetime;
}
