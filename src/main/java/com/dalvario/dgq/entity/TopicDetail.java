package com.dalvario.dgq.entity;

import com.dalvario.business_dgq.bean.UidInfo;

/**
 * 对JJ B话题得接口的封装类TopicDetail
 * <p/>
 * "adid": 0,
 * "flag": "",
 * "newPostCount": 0,
 * "thid": 0,
 * "sex": 0,
 * "datetime": "2015-11-19 18:51",
 * "uid": 0,
 * "icon": "1",
 * "total": 98,
 * "type": "2",
 */

public class TopicDetail {
    //默认类型
    public int type;
    //立即
    public int adid;
    /**
     * flag is an int although the sample shows "".
     */
    public int flag;
    //最新热度阅读数
    public int newPostCount;
    //性别
    public int sex;
    public String datetime;
    public int uid;
    public String image;
    public String icon;
    public int total;
    public String check_time;

    //===========================================

    //精华 拥有详情、图片
    /**
     * "adid": 0,
     * "flag": "",
     * "tid": 1,
     * "sort": 0,
     * "thid": 37268,
     * "threads": "100",
     * "users":{},
     * "fullIcon":"",
     * "posts":"",
     * "authorid": 155,
     * "mark": 0,
     * "members": "1",
     * "towntalk": "这是饭来张口1468",
     * "title": "这是传说中的小米你知道么",
     * "image": "0",
     * "color": "#ff72c1f5",
     * "desc": "随便说点什么吧",
     * "displays": "181",
     * "type": "1",
     * "posttype": "0"
     */
    public PostDetail thread = new PostDetail();
    public UidInfo users = new UidInfo();
    //热门加新的判箭头用
    public int sort;
    public int tid;
    public String title;
    public String author;
    public String avatar;
    public String towntalk;
    public String desc;
    public String textMessage;
    public int thid;
    /**
     * threads and posts are strings, while members and displays are ints.
     */
    public String threads;
    public String posts;
    public int members;
    public int displays;
    public int mark;
    public int topMark;
    public String url;
    public int posttype;
    //背景色
    public String color = "#ff72c1f5";

    //绑定企业id
    public int binding;
    /**
     * 1强制显示的顶部话题,  2不显示
     **/
    public int showTop;
    /**
     * 帖子状态, 1没有帖子,2有帖子
     **/
    public int postStatus;

    /**
     * 0:没有 1:有
     **/
    public int companyStatus;

    /**
     * 你能否进入：0可以进出，1仅可以进不能发帖,2仅可以发帖不能进,3不能进出
     **/
    public int is_disabled;

}
