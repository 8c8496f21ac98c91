/*
 * Flat data holder for one entry of a post list. It carries the entry's own fields, its author and
 * images, music playback state, likes, topic and circle info, and app download fields. Nested
 * objects and lists start as empty instances rather than null, so readers can reach into them
 * before anything is assigned. It has no behaviour; values are written straight into its public
 * fields.
 */
package com.dalvario.dgq.postList.model;

import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.dgq.entity.Content;
import com.dalvario.dgq.entity.GoodInfo;
import com.dalvario.dgq.entity.JjbMusicInfo;
import com.dalvario.dgq.entity.JjbTopicEntity;
import com.dalvario.dgq.entity.PostImages;
import com.dalvario.dgq.entity.enums.MusicPlayerStatus;

import java.util.ArrayList;
import java.util.List;

public class JjbPostDetail {

	public int id;
	public String image;
	public int tid;
	public int tpid;
	public int posttype;
	public int isTop;
	public int type;
	public int amount;
	public int good;
	public int posts;
	public int uid;
	public String author;
	public int position;
	public int position_type;
	public int start_date;
	public int end_date;
	public int update_time;
	public int is_activity;
	public int status;

	public String city;
	public int daily_share_endtime;
	public int daily_share_status;

	/**
	 * Author info; starts as an empty UidInfo, not null.
	 */
	public UidInfo users = new UidInfo();
	public PostImages images = new PostImages();
	public List<UidInfo> goodUidAvatar = new ArrayList<UidInfo>();
	public JjbMusicInfo musicInfo = new JjbMusicInfo();
	public int musicChcek;
	public int isFollow;
	public List<GoodInfo> goodInfoList = new ArrayList<GoodInfo>();
	public int goodstatus;
	/**
	 * Starts at stop, so a new entry has no music playing.
	 */
	public MusicPlayerStatus musicPlayerStatus = MusicPlayerStatus.stop;
	public int picNumber;
	public int showType;

	public String title;
	public int feeds_top;
	public int isEssence;
	public int threadDisplays;
	public int essenceTime;
	public int act_id;
	public String imagesSize;
	public int updateTime;
	public int adddate;
	public int isHide;
	public String longMessage;
	public String textMessage;
	public int number;
	public int hotDatetime;
	public int lastpostAt;
	public int topTime;
	public int adid;
	public int thid;
	public int data;
	public String day;
	public String url;
	public int isSearch;
	public String icon;

	public String towntalkTitle;
	public String desc;
	public Content content = new Content();

	public String topicImg;
	public String topicTitle;
	public int topicType;
	public List<JjbTopicEntity> topicRecommend = new ArrayList<JjbTopicEntity>();
	/**
	 * towntalkInfo and recomTowntalkInfo are two separate JjbTolkInfo instances, and each one
	 * starts empty.
	 */
	public JjbTolkInfo towntalkInfo = new JjbTolkInfo();
	
	public JjbTopicEntity topicentity = new JjbTopicEntity();
	public JjbTolkInfo recomTowntalkInfo = new JjbTolkInfo();
	
	/** 下载相关 包名 下载链接 */
	public String app_key;
	public String download_url;
	public String appPackage;
	public String min_version;
	public String max_version;
	public int app_file_size;
	public String url_web;
}
