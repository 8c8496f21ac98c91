package com.dalvario.dgq.entity;

import com.dalvario.dgq.Comments.model.EditData;
import com.dalvario.dgq.entity.enums.MusicPlayerStatus;

import java.util.ArrayList;
import java.util.List;

/**
 *新帖子详情封装Entity
 */
public class PostDetail {

	/** id*/
	public int id;
	/** 用户ID*/
	public int pid;
	/** 帖子Id（tid）*/
	public int tid;
	/** 用户Id*/
	public int uid;
	/** usrip*/
	public String usrip;
	/** adddate*/
	public int adddate;
	/** adid*/
	public int adid;
	/** author*/
	public String author;
	/** position*/
	public int position;
	/** number*/
	public int number;
	/** status*/
	public int status;
	/** api_version*/
	public String api_version;
	/** 点赞数*/
	public int good;
	/** good_uid*/
	public String good_uid;
	/** 标题*/
	public String title;
	/** message*/
	public String message;
	/** message_long*/
	public String message_long;
	/** post_content*/
	public String post_content;
	/** avatar*/
	public String avatar;
	/** nickname*/
	public String nickname;
	/** 浏览量*/
	public int displays;
	/** rank*/
	public int rank;
	/** color*/
	public String color;
	/** icon*/
	public String icon;
	/** type*/
	public int type;
	/** url*/
	public String url;
	/** 点赞用户头像等信息 good_uid*/
	public List<GoodInfo> goodInfoList = new ArrayList<GoodInfo>();
	/** image*/
	public String image;
	/** image_size*/
	public int image_size;
	/** pic_number*/
	public int pic_number;
	/** images*/
	public List<String> images = new ArrayList<String>();
	/** imagesWH*/
	public List<EditData> imagesWH = new ArrayList<EditData>();
	/** 拍摄时间*/
	public String datetime;
	/** posts*/
	public int posts;
	/** admin*/
	public int admin;
	/** is_admin*/
	public int is_admin;
	/** 发贴人地区*/
	public String city;
	/** listen*/
	public int listen;
	/** sort*/
	public int sort;
	/** thid*/
	public int thid;
	/** update_time*/
	public int update_time;
	/** lastpost_at*/
	public int lastpost_at;
	/** 0失败 1成功*/
	public int time;
	/** 0失败 1成功*/
	public int goodstatus;
	/** 性别*/
	public int sex;
	/** 标示主贴还是跟帖， 0跟帖，1主贴*/
	public int mark;
	/**
	 * Starts as stop until playback updates it.
	 */
	public MusicPlayerStatus musicPlayerStatus = MusicPlayerStatus.stop;
	/** 置顶入库时间*/
	public int top_time;
	/** 00:00标签*/
	public String day;
	/** 00:流程*/
	public int show;
	/** 置顶标记*/
	public int topMark;
	/** desc*/
	public String desc;
	/** feeling*/
	public String feeling;
	/** tag*/
	public String tag;
	/** towntalk*/
	public String towntalk;
	/** 0/1 1为加精**/
	public int is_essence;
	/**
	 * The music fields stay null until the payload fills them.
	 */
	public String musicID;
	public String musicName;
	public String musicURL;
	public String lyric_url;
	/** estime**/
	public int essence_time;
	/** 逻辑时间**/
	public String newtime;
	public String singer;
	public String songPic;
	/** 0/1**/
	public int is_group;
	/** 热贴 热门时间   用来控制工小黄条**/
	public int hot_datetime;
	/** listen:听了几遍呀**/
	public int music_listen;

	/**
	 * Longitude is a string, matching lat.
	 */
	public String lng;
	/**热点标签***/
	public String recommendInfo;
	/**热点标签id 1表示微信互推*/
	public int recommendTid;
	public String recommendTitle;
	/***标签链接***/
	public String recommendIcon;
	
	/** "posttype": "1",icon  长文  内容(等于空),  图片地址, message图片     **/
	public int posttype;
	public int music_chcek;
	/**是否是推送贴, 0不是,1是**/
	public int is_jjb;
	/**是否是精选贴, 0不是,1是**/
	public int is_select;
	/**帖子推荐是否显示**/
	public int showAD;
	/**纬度**/
	public String lat;
	/**1 推荐 2正常 搜索屏蔽用 is_search,**/
	public int is_search;
	public int is_follow;
	public int is_hide;
	public int is_top;
	/**推荐话题**/
	public List<JjbTopicEntity> topicRecommend = new ArrayList<JjbTopicEntity>();


}
