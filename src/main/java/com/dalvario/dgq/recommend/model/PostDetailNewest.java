/*
 * Plain data holder for one post in the newest-posts feed, held in public mutable fields. The
 * nested classes carry the post's town-talk group, per-image sizes, liker avatars, image URLs,
 * attached music and author profile. NewestFragment gets lists of these from
 * PostDetailApi.parsePostDetails and hands them to NewestAdapter. The nested beans and lists are
 * created with the object, so a fresh instance can be read before a parser fills it.
 */
package com.dalvario.dgq.recommend.model;

import com.dalvario.dgq.entity.enums.MusicPlayerStatus;

import java.util.ArrayList;
import java.util.List;

public class PostDetailNewest {
    public int tid;
    public int threadDisplays;
    public int updateTime;
    public int topTime;
    public int lastpostAt;
    public int adddate;
    public int displays;
    public int hotDatetime;
    public int uid;
    public int thid;
    public int posts;
    public int status;
    public int type;
    public int isHide;
    public int isSearch;
    public String author;
    public String longMessage;
    public int good;
    public int goodstatus;
    public int isTop;
    public int isEssence;
    public String city;
    public int essenceTime;

    /**
     * Typed as Object, so any reader has to cast it to whatever shape the parser stored.
     */
    public Object recomTowntalkInfo;

    /**
     * Starts as an empty list rather than null, so it can be iterated or sized before it is
     * filled.
     */
    public List<GoodUidAvatarBean> goodUidAvatar = new ArrayList<>();
    public String imagesSize;
    /**
     * Every new post starts with its player state at stop.
     */
    public MusicPlayerStatus musicPlayerStatus = MusicPlayerStatus.stop;
    public int musicChcek;
    /**
     * One entry per image in the post, each holding that image's pixel height and width.
     */
    public List<ThreadImagesSizeBean> threadImagesSize = new ArrayList<>();
    /**
     * Like the other nested beans here, created empty so its fields read as 0 or null rather than
     * throwing.
     */
    public TowntalkInfoBean towntalkInfo = new TowntalkInfoBean();

    public String textMessage;
    public ImagesBean images = new ImagesBean();

    public MusicInfoBean musicInfo = new MusicInfoBean();

    public UsersBean users = new UsersBean();

    public int picNumber;
    public int isFollow;

    /**
     * The group a post belongs to: member and thread counts, name, icon, description and owner
     * flag.
     */
    public static class TowntalkInfoBean {
        public int members;
        public int threads;
        public String towntalk;
        public String fullIcon;
        public String desc;
        public int tid;
        public int type;
        public String tuid;
        public int Ttype;
        public int isOwner;
    }

    public static class ThreadImagesSizeBean {
        public int height;
        public int width;
    }

    /**
     * One user who liked the post, with the profile fields needed to draw an avatar row.
     */
    public static class GoodUidAvatarBean {
        public int rank;
        public String nickname;
        public String fullAvatar;
        public int isFollow;
        public int sex;
        public int uid;
    }

    /**
     * Holds a single image string plus a list of max/min URL pairs.
     */
    public static class ImagesBean {
        public String image;
        public List<ImageListBean> image_list;

        public static class ImageListBean {
            public String max;
            public String min;
        }
    }

    public static class MusicInfoBean {

        public String musicName;
        public String albumName;
        public int uid;
        public String artist;
        public String musicUrl;
        public String modelType;
        public String pic;
        public int thid;
        public String lyricUrl;
        public int tid;

    }

    /**
     * Profile of the post's author as shown beside the post.
     */
    public static class UsersBean {
        public int experience;
        public String icon;
        public String fullAvatar;
        public int rank;
        public int uid;
        public int age;
        public String hometown;
        public String nickname;
        public int sex;
        public String rankName;
        public String signature;
        public int topMark;
        public int isWaiter;


    }
}
