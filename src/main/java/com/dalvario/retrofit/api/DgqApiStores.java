/*
 * Declares the Retrofit HTTP endpoints for the social-circle backend: posts, comments, topics,
 * follows, likes, reports, photos, medals, sign-ins and phone verification. Each method maps one
 * relative path to either a query-string GET or a form-encoded POST, and returns an RxJava
 * Observable of the shared Result wrapper. With the usual RxJava call adapter, no request goes out
 * until a caller subscribes. Every endpoint carries the same "Domain-Name" header built from the
 * domain constant, so all of them resolve against one host. The only shared state is the two
 * string constants; the methods do not depend on each other or on any call order.
 */
package com.dalvario.retrofit.api;

import com.dalvario.app.authentication.JudgeAuthentication;
import com.dalvario.base.BaseApp;
import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.dgq.AddFriend.model.SearchOrInviteInfo;
import com.dalvario.dgq.Comments.model.CommentsHead;
import com.dalvario.dgq.Comments.model.Jurisdiction;
import com.dalvario.dgq.aboutMe.model.AboutMine;
import com.dalvario.dgq.entity.CommentsData;
import com.dalvario.dgq.entity.JjbTopicEntity;
import com.dalvario.dgq.entity.NewFans;
import com.dalvario.dgq.entity.PostDanymic;
import com.dalvario.dgq.entity.PostNoticeData;
import com.dalvario.dgq.entity.TopicDetail;
import com.dalvario.dgq.entity.TopicGroup;
import com.dalvario.dgq.main.model.HuaTi;
import com.dalvario.dgq.message.MessageEntity;
import com.dalvario.dgq.personalcenter.model.MyPhoto;
import com.dalvario.dgq.postList.model.CircleModel;
import com.dalvario.dgq.postList.model.JjbPostDetail;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.dgq.postList.model.Them;
import com.dalvario.dgq.sign.model.SignDetial;
import com.dalvario.dgq.sign.model.SignTotal;
import com.dalvario.retrofit.Result;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DgqApiStores {
    String DOMAIN_VALUE = "dagongquan";
    /**
     * This value reads a static field of another class, so it is not a compile-time constant and
     * cannot appear in an annotation. It is computed once, when the interface is initialised. Per
     * the language rules, that happens on the first access to this field, not on reads of the
     * inlined DOMAIN_VALUE. It keeps the uid current at that moment: a uid of 42 gives
     * "dagongquan42", and later uid changes do not update it. If BaseApp.userBaseInfos is null at
     * that point, initialisation fails with an ExceptionInInitializerError wrapping a
     * NullPointerException.
     */
    String DOMAIN_VALUE_CACHE = DOMAIN_VALUE + BaseApp.userBaseInfos.uid;

    /**
     * 公共接口
     */
    //用户删除
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_users/kill")
    Observable<Result<Object>> UserDeleter(@Field("uid") int userid);

    //用户屏蔽
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_users_blacklist/insert")
    Observable<Result<Object>> UserBlack(@Field("uid") int userid);

    //主页数据
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_param/list2")
    Observable<Result<List<MessageEntity>>> getActiveMessage(@Query("type") int type, @Query("xid") int xid);

    //充值中心
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_money_log/money_log")
    Observable<Result<Object>> getApiParamCircle(@Query("type") int type, @Query("xid") int xid);

    //查看任务
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_money_log/task_list")
    Observable<Result<Object>> getTask();

    //赞Ta
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_users_center_good/add")
    Observable<Result<Object>> getApiParamLikeTa(@Field("fid") int fid);

    //赞我的列表
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_users_center_good/uc_good_list_to_me")
    Observable<Result<Object>> getApiParamLikeTaList(@Field("uid") int uid);

    //我赞过的列表
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_users_center_good/uc_good_list_by_me")
    Observable<Result<Object>> getApiParamLikeMelist(@Field("uid") int uid);

    /**
     * 接口名称：帖子点赞
     *
     * @param thid   必须 帖子 id
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_thread_good/add")
    Observable<Result<Object>> getApiParamPostLikeAdd(@Field("thid") int thid);

    /**
     * 接口名称：用户信息修改
     *
     * @param map 必须 参数数据map集合
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_users/update")
    Observable<Result<Object>> updateUserinfo(@FieldMap Map<String, Object> map);

    /**
     * 接口名称：修改用户信息
     *
     * @param map 必须 参数数据map集合
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_users_info/update")
    Observable<Result<Object>> getApiParamUpdateUserinfo(@FieldMap Map<String, Object> map);

    /**
     * 接口名称：发送短信
     *
     * @param mobile   必须 手机号码
     * @param template 必须 模板标识
     * @param appid    必须 appid app端标识：dgq为大工圈，jjb为进捷帮
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_users_sms_log/sendsms")
    Observable<Result<Object>> getApiParamSendsms(@Field("mobile") String mobile, @Field("template") String template, @Field("appid") int appid);

    /**
     * 接口名称：系列相关信息
     *
     * @param uid 必须 源用户uid
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_users/get_user_center_info")
    Observable<Result<Object>> getApiParamUserCenterInfo(@Field("uid") int uid);

    /**
     * 接口名称：帖子日志
     *
     * @param is_new 必须 是否全部帖子，0最新 1倒叙
     * @param tid    必须 动态帖子个人id  公共空需要传0
     * @param page   必须 分页标识
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_thread/list")
    Observable<Result<List<JjbPostDetail>>> getApiParamTopicPostList(@Query("tid") int tid, @Query("page") int page, @Query("is_new") int is_new);

    /**
     * 接口名称：进捷帮全新列表
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_thread/list")
    Observable<Result<List<JjbPostDetail>>> getApiParamEditorialPost(@Query("uid") int uid, @Query("page") int page);

    /**
     * 接口名称：搜索话题
     *
     * @param type 是否热门话题
     * @param size 返回数量
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_towntalk/list")
    Observable<Result<List<JjbTolkInfo>>> getApiParamTopicSearch(@Query("keyword") String key, @Query("page") int page, @Query("type") int type, @Query("size") int size);

    /**
     * 接口名称：推荐话题(列表)
     *
     * @param page 必须 分页标识
     * @param size 返回数量
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_index_set/list")
    Observable<Result<List<JjbTopicEntity>>> getApiParamRecommendTopic(@Query("page") int page, @Query("size") int size);

    /**
     * 接口名称：关注话题(列表)
     *
     * @param page 必须 分页标识
     * @param size 返回数量
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_users_towntalk/list")
    Observable<Result<List<JjbTopicEntity>>> getApiParamAttentionTopic(@Query("page") int page, @Query("size") int size);

    /**
     * 接口名称：话题详情
     *
     * @param id 必须 话题id
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_towntalk/detail")
    Observable<Result<JjbTolkInfo>> getApiParamTopicListHead(@Query("id") int id);

    /**
     * 接口名称：关注
     *
     * @param fid 必须 被关注用户uid
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_users_follow/add")
    Observable<Result<Object>> getApiParamAddAttention(@Field("fid") int fid);

    /**
     * 接口名称：取消关注
     *
     * @param fid 必须 被关注用户uid
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_users_follow/cancel")
    Observable<Result<Object>> getApiParamRemoveAttention(@Field("fid") int fid);

    /**
     * 接口名称：关注话题
     *
     * @param tid 必须 话题id
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_users_towntalk/add")
    Observable<Result<Object>> getApiParamTownAddAt(@Field("tid") int tid);

    /**
     * 接口名称：关注话题(取消关注)
     *
     * @param tid 必须 话题id
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_users_towntalk/cancel")
    Observable<Result<Object>> getApiParamTownReoveAt(@Field("tid") int tid);

    /**
     * 接口名称：话题热度
     *
     * @param uid 必须 用户uid
     * @param tid 必须 话题id
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_towntalk_heat_week_data/add")
    Observable<Result<Object>> getApiParamTopicHot(@Field("uid") int uid, @Field("tid") int tid);

    /**
     * 接口名称：获取话题分类
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_category/get_root_type")
    Observable<Result<List<TopicGroup>>> getApiParamTopicGroup(@Query("size") int size);

    /**
     * 接口名称：话题主页(精华)
     *
     * @param tid  必须 话题id
     * @param page 必须 分页标识
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_towntalk_thread_hot/towntalk_hot_list")
    Observable<Result<List<JjbPostDetail>>> getApiParamTopicJxPostList(@Query("tid") int tid, @Query("page") int page);

    /**
     * 接口名称：话题分类查看话题
     *
     * @param page 必须 分页标识
     * @param pid  必须 分类id
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_towntalk/towntalk_list_by_type")
    Observable<Result<List<JjbTolkInfo>>> getApiParamGroupTopic(@Query("page") int page, @Query("pid") int pid);

    /**
     * 接口名称：获取全局tag列表
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_towntalk_heat/list")
    Observable<Result<List<Them>>> getApiParamTowntalk(@Query("tid") int tid);

    /**
     * 接口名称：新建帖子
     *
     * @param anonymity   必须 是否匿名
     * @param tid         必须 话题id（所有传0
     * @param lat         定位 纬度
     * @param lng         定位 经度
     * @param tpid        引用 id
     * @param city        定位 城市
     * @param type        必须 帖子类型
     * @param message     必须 发帖内容
     * @param image       必须 照片
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_thread/add")
    Observable<Result<Object>> getApiParamPushPost(@Field("anonymity") int anonymity, @Field("tid") int tid, @Field("lat") String lat, @Field("lng") String lng, @Field("tpid") int tpid, @Field("city") String city, @Field("type") int type, @Field("message") String message, @Field("image") String image);

    /**
     * 接口名称：我的邀请列表
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_users_follow/find_friend")
    Observable<Result<List<SearchOrInviteInfo>>> getFindFriend();

    /**
     * 接口名称：新帖子通知
     *
     * @param tid 必须 话题id（所有传0
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_announcement/content_list")
    Observable<Result<List<PostNoticeData>>> getApiParamNoticeList(@Query("tid") int tid);

    /**
     * 接口名称：新帖子通知
     *
     * @param id 必须 通知id
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_announcement/query_content")
    Observable<Result<Object>> getApiParamNoticeInfo(@Query("id") int id);

    /**
     * 接口名称：新帖子通知删除
     *
     * @param id 必须 通知id
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_announcement/del")
    Observable<Result<Object>> getApiParamDeleteNotice(@Query("id") int id);

    /**
     * 接口名称：帖子详情
     *
     * @param id 必须 帖子 id
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_thread/detail")
    Observable<Result<CommentsHead>> getApiParamCommentsDetail(@Query("id") int id);

    /**
     * 接口名称：帖子详情-评论列表
     *
     * @param thid 必须 帖子 id
     * @param page 必须 分页标识
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_thread_post/list")
    Observable<Result<List<CommentsData>>> getApiParamCommentsList(@Query("thid") int thid, @Query("page") int page, @Query("sort") int sort);

    /**
     * 接口名称：发表评论
     *
     * @param thid    必须 帖子 id
     * @param tpid    必须 引用 帖子 id
     * @param message 必须 评论详情
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_thread_post/add")
    Observable<Result<CommentsData>> getApiParamCommentsAdd(@Field("thid") int thid, @Field("tpid") int tpid, @Field("message") String message, @Field("mark_post") int mark_post, @Field("lat") String lat, @Field("lng") String lng);

    /**
     * 接口名称：我的收到的评论
     *
     * @param page 必须 分页标识
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_sys_post/list")
    Observable<Result<List<AboutMine>>> getApiParamCommentMine(@Query("page") int page);

    /**
     * 接口名称：我收到的评论删除
     *
     * @param id 必须 评论id
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_sys_post/del_comment")
    Observable<Result<Object>> getApiParamCommentMineDelete(@Field("id") int id);

    /**
     * 接口名称：我收到的赞
     *
     * @param page 必须 分页标识
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_sys_good/list")
    Observable<Result<List<AboutMine>>> getApiParamAgreeMine(@Query("page") int page);

    /**
     * 接口名称：我收到的赞删除
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_sys_good/del_good")
    Observable<Result<Object>> getApiParamJuBaoPost(@Field("id") int id);

    /**
     * 接口名称：举报帖子
     *
     * @param id      必须 帖子id
     * @param message 必须 举报内容
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_feedback/report_thread")
    Observable<Result<Object>> getApiParamJuBaoPost(@Field("thid") int id, @Field("message") String message);

    /**
     * 接口名称：举报用户
     *
     * @param id      必须 被举报的uid
     * @param message 必须 举报内容
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_feedback/report_user")
    Observable<Result<Object>> getApiParamJuBaoUser(@Field("uid") int id, @Field("message") String message);

    /**
     * 接口名称：删除评论
     *
     * @param pid 必须 被删除的评论id
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_thread_post/del_comment")
    Observable<Result<Object>> getApiParamCommentDelete(@Field("pid") int pid);

    /**
     * 接口名称：举报评论
     *
     * @param pid     必须 目标评论id
     * @param message 必须 举报内容
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_feedback/report_comment")
    Observable<Result<Object>> getApiParamJuBaoComent(@Field("pid") int pid, @Field("message") String message);

    /**
     * 接口名称：关注的人的动态
     * 接口参数：page 必须 分页标识
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_thread/get_friend_threads")
    Observable<Result<List<PostDanymic>>> getDynamic(@Query("page") int page);

    /**
     * 接口名称：签到点赞
     *
     * @param uid  必须 目标用户uid
     * @param type 必须 类型
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_new_sign_good/add")
    Observable<Result<Object>> signZan(@Query("uid") int uid, @Query("type") int type);

    /**
     * 接口名称：评论点赞
     *
     * @param thid 必须 目标帖子
     * @param pid  必须 目标评论id
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_thread_post_good/add")
    Observable<Result<Object>> getApiParamZambiaAdd(@Field("thid") int thid, @Field("pid") int pid);

    /**
     * 接口名称：删除帖子
     *
     * @param thid 必须 目标删除帖子
     */
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_thread/del_thread")
    Observable<Result<Object>> getApiParamDeletePost(@Field("thid") int thid);

    //火星文帖子上传
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_thread/add_long")
    Observable<Result<Object>> getApiParamLongPost(@Field("anonymity") int anonymity, @Field("tid") int tid, @Field("tpid") int tpid, @Field("lat") String lat, @Field("lng") String lng, @Field("city") String city, @Field("type") int type, @Field("message_long") String message_long, @Field("image_list") String image_list);

    //音乐帖子上传
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_thread/add_music")
    Observable<Result<Object>> getApiParamPushMusicPost(@Field("anonymity") int anonymity, @Field("tid") int tid, @Field("lat") String lat, @Field("lng") String lng, @Field("city") String city, @Field("type") int type, @Field("message") String message, @Field("image") String image, @Field("music_url") int music_url, @Field("music_name") String music_name, @Field("artist") String artist, @Field("album_name") String album_name, @Field("pic") String pic, @Field("lyric_url") String lyric_url);

    //我关注的
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_users_follow/follow")
    Observable<Result<List<UidInfo>>> getApiParamMyAttention(@Query("page") int page);

    //我的粉丝
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_users_follow/fans")
    Observable<Result<List<UidInfo>>> getApiParamMyFellow(@Query("page") int page);

    //我的好友
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_users_follow/dgq_friend")
    Observable<Result<List<UidInfo>>> getApiParamMyFriends(@Query("page") int page);

    //话题置顶
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_towntalk_thread_hot/hot")
    Observable<Result<Object>> getApiParamTownTalkHotAdd(@Field("thid") int thid);

    //帖子设为热门
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_thread_hot/add")
    Observable<Result<Object>> getApiParamHotAdd(@Field("thid") int thid);

    //获取评论置顶信息
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_thread_post/hot")
    Observable<Result<List<CommentsData>>> hotList(@Query("thid") int thid);

    //话题详情
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_towntalk/x_detail")
    Observable<Result<Object>> getTownDetail(@Query("id") int id);

    //话题列表
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_topic/topic_list")
    Observable<Result<List<HuaTi>>> getAllHuaTi(@Query("page") int page, @Query("size") int size);

    //话题详情
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_topic/topic_detail")
    Observable<Result<HuaTi>> getTopicDetail(@Query("id") int id);

    //推荐话题列表
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_topic/index_topic_list")
    Observable<Result<List<HuaTi>>> getHotHuaTi();

    //查看我的群组消息
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_relation_user_role/x_list")
    Observable<Result<List<CircleModel>>> getTownUserList(@Query("role_id") int role, @Query("tid") int tid, @Query("page") int page, @Query("size") int size);

    //话题操作
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_thread/move")
    Observable<Result<Object>> getThreadMove(@Field("thid") int thid);

    //是否已经拉去过hxID
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_hx/reg_hx_user")
    Observable<Result<String>> getApiParamHXReg(@Field("uid") int uid, @Field("force_login") int forcelogin);

    //上传头像
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_users_photo/add")
    Observable<Result<Object>> AddUserPhoto(@Field("photo") String photo);

    //修改头像
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_users_photo/update")
    Observable<Result<Object>> UpdateUserPhoto(@Field("id") int id, @Field("photo") String photo);

    //删除头像
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_users_photo/del_photo")
    Observable<Result<Object>> UpdateUserPhoto(@Field("id") int id);

    //获取头像列表
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_users_photo/list")
    Observable<Result<List<MyPhoto>>> getApiParamUserPhotoList(@Query("uid") int id);

    //获取非混沌圈内容列表
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_towntalk/list")
    Observable<Result<Object>> getAllTopicList(@Query("adduuid") int title, @Query("page") int page);

    //获取勋章列表
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_medal/medal_list")
    Observable<Result<Object>> getApiParamMedal(@Query("uid") int title);

    //佩戴勋章
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_users_medal/get_medal")
    Observable<Result<Object>> getApiParamMedalShow(@Field("medal_id") int medal_id);


    /**
     * 接口相关
     */
    //绑定家乡
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_users_info/update_hometown")
    Observable<Result<Object>> getApiParamBindHownTown(@Field("city") String city);

    //获取家乡列表
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_users_info/get_hometownlist")
    Observable<Result<Object>> getMyHometownList(@Query("page") int page, @Query("size") int size);

    //获取同事
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_users/get_colleague")
    Observable<Result<Object>> getMyColleague();

    //查看权限
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_user_operation/authorization_list")
    Observable<Result<List<Jurisdiction>>> getOperation(@Query("id") int id, @Query("type") int type);

    /**
     * 签到
     */
    //获取签到详情
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_new_sign_detail/list")
    Observable<Result<List<SignDetial>>> getSignDetail(@Query("page") int page, @Query("size") int size);

    //签到
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @POST("jll_new_sign_detail/add")
    Observable<Result<SignTotal>> signAdd();

    //签到
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_new_sign_total/total")
    Observable<Result<SignTotal>> getSignData();

    //获取签到排行榜
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_new_sign_total/list")
    Observable<Result<List<SignTotal>>> getSignRanking(@Query("page") int page, @Query("size") int size, @Query("type") int type);

    //统计分享渠道
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_share_log/add")
    Observable<Result<Object>> getShareLog(@Field("device") String device, @Field("type") int type, @Field("share_type") String share_type);

    //获取新粉丝
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_system_follow_msg/list")
    Observable<Result<List<NewFans>>> getNewFans(@Query("page") int page);

    //获取轮播图
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_ad/towntalk_topimage")
    Observable<Result<List<TopicDetail>>> getRecommendLunBo();

    //添加研圈群组
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_param/sys_first")
    Observable<Result<MessageEntity>> getSysFirst();

    //成员禁言解禁言
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_users/user_gag")
    Observable<Result<Object>> getJinyan(@Field("dgq_uid") int uid);

    //禁止帖子或用户
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_ban/add")
    Observable<Result<Object>> getApiParamNotAtThOrUser(@Field("id") int id, @Field("type") int type);

    //认证
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @POST("jll_verify_mobile/is_verify_mobile")
    Observable<Result<JudgeAuthentication>> judgeVerify();

    //验证手机
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @FormUrlEncoded
    @POST("jll_verify_mobile/verify_mobile")
    Observable<Result<JudgeAuthentication>> verifyMobile(@Field("mobile") String mobile, @Field("code") String code);

    //话题内容
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_topic_thread/thread_list")
    Observable<Result<List<JjbPostDetail>>> getTopicList(@Query("tpid") int tpid, @Query("page") int page, @Query("size") int size);

    //话题相干用户
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @GET("jll_users_towntalk/get_towntalk_user")
    Observable<Result<List<UidInfo>>> getTowntalkUserHare(@Query("tid") int tid, @Query("page") int page, @Query("size") int size);
}
