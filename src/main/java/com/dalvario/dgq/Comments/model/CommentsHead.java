/*
 * Holds the data for a comment page's header as plain public fields with no behaviour: the post's
 * text and metadata, author, like and follow state, share info, town info and attached music.
 * Every object-valued field and list starts as an empty instance rather than null.
 */
package com.dalvario.dgq.Comments.model;

import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.dgq.entity.ImagesEntity;
import com.dalvario.dgq.entity.JjbMusicInfo;
import com.dalvario.dgq.postList.model.JjbTolkInfo;

import java.util.ArrayList;
import java.util.List;

public class CommentsHead {
	public String color;
	public String city;
	public String tag;
	public String topicTitle;
	public String author;
	public int isFollow;
	/**
	 * The author's user info. It starts as an empty object until it is filled.
	 */
	public UidInfo users = new UidInfo();
	public String feeling;
	public String shareTitle;
	public String shareUrl;

	public ImagesEntity images = new ImagesEntity();// 图片类
	/**
	 * The layout entries of the post body, one EditData for each text or image block.
	 */
	public List<EditData> threadImagesSize = new ArrayList<EditData>();

	/**
	 * Avatars of the users who liked the post, separate from the good flag below.
	 */
	public List<UidInfo> goodUidAvatar = new ArrayList<UidInfo>();

	public int thid;
	public int tid;
	public int uid;
	public int tuid;

	public int goodstatus;
	public int posts;
	public int rank;
	public int type;
	public int pkid; // 所属话题的ID

	public int is_waiter;// 是否回复过(服务员)
	public JjbTolkInfo towntalkInfo = new JjbTolkInfo();// 镇子
	public int updateTime;// 更新时间
	public int threadDisplays;// 热门楼层
	public int anonymity_uid;// 匿名uid

	public JjbTolkInfo recomTowntalkInfo = new JjbTolkInfo();// 推荐镇子

	public int adddate;// 发布时间

	public int good;// 是否点赞过(0-没有,1-已赞过)

	public int tpid;// 话题id

	public String longMessage;// 长评论内容

	public String textMessage;// 上面的提示语

	public int topMark;// 是否是顶楼，0为不是，1为是
	public int isSearch;// 用于识别是搜索进入评论页面
	public String singer;// 歌手
	public String songPic;// 专辑封面地址
	public String musicName;// 歌曲名称
	public int musicChcek;// 音乐填充状态
	public JjbMusicInfo musicInfo = new JjbMusicInfo();
	public String musicID;
	public String musicURL;
	public String lyric_url;
}
