/*
 * Plain data holder with public fields and no behaviour. The picture list starts as an empty
 * ArrayList, so it is non-null until something replaces it. Each integer area or hometown field
 * sits beside a String field of the same name ending in cn. Most other fields are strings.
 */
package com.dalvario.zhaogongzuowang.factorybeauty.model;

import java.util.ArrayList;
import java.util.List;

public class StarUser {
    public String id;
    public String userid;
    public String realname;
    public String mobile;
    public String companyname;
    public String modelType;
    public int companyarea1;
    public String companyarea1cn;
    public int companyarea2;
    public String companyarea2cn;
    public int hometown1;
    public String hometown1cn;
    public int hometown2;
    public String hometown2cn;
    public String belletime;
    public String createtime;
    public String vote;
    public int voicelength;
    public String voice;
    public List<String> picture = new ArrayList<String>();
    public int modifylimit;
    public String modifytime;
    public String remark;
    public String isbelle;
    public String isdel;
    public String rankchange;
    public String currentRank;
    public String rankyestody;
}
