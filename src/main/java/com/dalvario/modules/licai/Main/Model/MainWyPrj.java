package com.dalvario.modules.licai.Main.Model;

/**
 * 首页理财项目
 */
public class MainWyPrj {
    public int id;
    public int prdId;
    /**
     * profit and timeLong are strings, so parse them before any arithmetic.
     */
    public String prdName;
    //年化收益率
    public String profit;
    //期限(天)
    public String timeLong;
    //展示类型, 理财项目区分于话题
    public int type;
}
