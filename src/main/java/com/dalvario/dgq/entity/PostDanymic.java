package com.dalvario.dgq.entity;

import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.dgq.entity.enums.MusicPlayerStatus;

import java.util.ArrayList;
import java.util.List;

/**
 *聚合帖子
 *帖子详情字段
 */
public class PostDanymic {
	/** 用户id*/
	public int uid;
	/**
	 * 发帖人昵称
	 */
	public String nickname;
	/**
	 * 发帖人头像
	 */
	public String fullAvatar;
	/**
	 * 小黄书id
	 */
	public int fid;
	/**
	 * 等级
	 */
	public int rank;
	/** 点赞数*/
	public int good;
	/**
	 * 性别
	 */
	public int sex;
	/**
	 * 年龄
	 */
	public int age, is_type, f_count;
	/**
	 * 闲话
	 */
	public String tag;
	/**
	 * Music fields are kept as strings.
	 */
	public String f_nickname, musicID, musicName, musicURL, lyric_url;
	/**
	 * 推荐理由
	 */
	public String recommendInfo,recommendTitle,recommendIcon;
	/**
	 * 推荐任务ID
	 */
	public int recommendTid, goodstatus;
	/**
	 * 签名
	 */
	public String signature;
	/**
	 * 帖子文字
	 */
	public String desc;
	public String textMessage;
	/**
	 * 发帖人tid
	 */
	public int thid;
	public int tid;
	/**
	 * 社群头像
	 */
	public String avatar;

	/**
	 * 歌手
	 */
	public String singer;
	
	public String songPic;
	/***
	 * 帖子时间搓
	 */
	public int adddate, is_admin, fcount, posts;

	/*** 点赞用户昵称****/
	public String fnick;
	/**
	 * 帖子时间搓(刷新帖子)
	 */
	public int lastpostAt, music_listen;
	/**
	 * 是否圈主
	 */
	public int admin;
	/**
	 * 社群名称
	 */
	public String author;
	/**
	 * 用户信息
	 */
	public UidInfo users = new UidInfo();
	/**
	 * Uses the postList.model JjbTolkInfo, not the entity one.
	 */
	public com.dalvario.dgq.postList.model.JjbTolkInfo towntalkInfo = new com.dalvario.dgq.postList.model.JjbTolkInfo();

	/**
	 * 城市
	 */
	public String city;

	
	/** 长文内容*/
	
	public String longMessage="";

	/** 帖子图片   post_content */
	public PostImages images = new PostImages();
	/**
	 * The image size is a string here, while PostDetail holds it as an int.
	 */
	public String imagesSize;
	
	/**
	 * 小组UID
	 */
	public int tpid;
	/**
	 * 帖子分类 1：全部 2：成人 3：情感 4：模设 5：话题
	 */
	public int type;
	/**
	 * 主题Title
	 */
	public String topicTitle;
	/**
	 * 点赞头像集合
	 */
	public List<UidInfo> goodUidAvatar = new ArrayList<UidInfo>();;
	
	/** 音乐贴Item当前播放状态*/
	public MusicPlayerStatus musicPlayerStatus = MusicPlayerStatus.stop;
	/** 音乐贴Item需要保存的音乐信息*/
	public JjbMusicInfo musicInfo = new JjbMusicInfo();
	/** UI用来标识帖子置顶**/
	public int topMark = 0;
	/** 0/1 1为有加精时间 可以使用essenceTime加精不使用topTime**/
	public int isEssence;
	/** modeType**/
	public String modelType;
	/** estime  热门时间**/
	public int essenceTime;
	/** 逻辑时间**/
	public long newtime;
	
	public int hotDatetime, isFollow,updateTime,posttype;
	public int status, isTop, isSearch;
	
	/**置顶时间**/
	public int topTime;
	
	public int isHide;//图片是否隐藏，0/1
    public int picNumber;//图片个数
    public int musicChcek;//用于标记当前播放状态 0、stop  1、start
    
    public int threadDisplays;//阅读数
	/**
	 * The list is pre-built and holds nested PostDanymic items.
	 */
	public List<PostDanymic> scanInfoList =new ArrayList<PostDanymic>();
	/**
	 * 认识她Feed标头参考
	 */
	public int is_follow = 1;

}
