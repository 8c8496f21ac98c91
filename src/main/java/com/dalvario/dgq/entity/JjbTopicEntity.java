package com.dalvario.dgq.entity;

import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.modules.licai.Main.Model.MainWyPrj;

import java.util.ArrayList;
import java.util.List;

/**
 * 对JJ B话题得接口的封装类TopicEntity
 * <p/>
 *  * 数据格式如下
 *  mark: "qwqwqwqwqwqwq11111111",
 *  displays: 847,
 *  members: 3,
 *  towntalk: "有关酒店的问题",
 *  threads: 456456456,
 *  adddate: 1447995499,
 *  tuid: 114366,
 *  isOwner: 1,
 *  binding: 572,
 *  tid: 35678,
 *  desc: "111111111",
 *  Ttype: 1,
 *  type: "1",
 */

public class JjbTopicEntity {
    //这个暂做朦胧、不美化删除操作判断
    public int mark;
    //浏览量
    public int displays;
    //加入总数
    public int members;
    //话题
    public String towntalk;
    //full路径
    public String fullIcon;
    //帖子数
    public int threads;
    //帖子创建时间
    public int adddate;
    //话题Uid
    public int tuid;
    //是否是自己话题 1 是
    public int isOwner;
    //绑定企业id
    public int binding;
    //当前话题id
    public int tid;
    //详情
    public String desc;
    //话题状态描述用
    //tid显示类别 1为推荐 2为正常 3 为热门 4 为今日热门 5 为最新 6 为我加入的
    public int Ttype;
    //标题
    public String title;
    //今天是否发帖
    public int isTodayHeat;

    /**
     * Uses the postList.model JjbTolkInfo, not the one in this entity package.
     */
    public com.dalvario.dgq.postList.model.JjbTolkInfo towntalkInfo = new com.dalvario.dgq.postList.model.JjbTolkInfo();
    public UidInfo users = new UidInfo();
    /**
     * Every nested object and the imgs list start non-null, so callers never need a null check.
     */
    public MainWyPrj responseData = new MainWyPrj();
    public List<TopicDetail> imgs = new ArrayList<TopicDetail>();
    /**
     * Carried over from the payload as a plain int.
     */
    public int iswylast;
    /**
     * 1强制显示的顶部话题,  2不显示
     **/
    public int showTop;
    /**
     * 帖子状态, 1没有帖子,2有帖子
     **/
    public int postStatus;

    /**
     * 10为击C话题,   11为圆形话题
     **/
    public int type;
    /**
     * 热度阅读数
     **/
    public int heatNum;
    /**
     * 已过审的帖子数
     **/
    public int passedTime;
    /**
     * 热度排行时间
     **/
    public int newPostCount;
    /**
     * 小组状态,  (绑定企业) 已认证状态0未认证, 1已认证,-1失败, 2 三个月后需激活
     **/
    public int companyStatus;
    /**
     * 是否受限(0不受限，1受限)
     **/
    public String isDisabled;

    /**
     * 是否是我今天发帖的小组
     **/
    public long count;

    /**
     * 1:没有帖子     * 2:有帖子
     **/
    public int status;

}
