/*
 * Public-field holder for an activity record. The dates, adddate and updateTime arrive as strings,
 * so callers must parse them before comparing. Ids, counts and sort are ints.
 */
package com.dalvario.dgq.entity;

/**
 * 活动信息
 */

public class ExerciseInfo {
    public String modelType;
    public int id;
    public int type;
    public int tid;
    public int thid;
    public String url;
    public String desc;
    public String adddate;
    public String image;
    public String fullImage;
    public int status;
    public String startDate;
    public String endDate;
    public int sort;
    public String updateTime;
    public int joinNums;
    public int adid;
}
