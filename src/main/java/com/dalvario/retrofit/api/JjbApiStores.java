/*
 * Declares the HTTP endpoints of one backend as Retrofit service methods, covering backup and
 * restore of wage data, guest, phone, QQ and WeChat login, help articles, feedback, company
 * binding, factory and salary sharing, invitation bonuses, withdrawals and configuration switches.
 * Retrofit builds the implementation from the annotations, and each call returns an RxJava
 * Observable wrapping a Result, so no request goes out until a caller subscribes. The methods
 * share no state; the only values they have in common are the two String constants. Every endpoint
 * sends the same Domain-Name header, and the six login or guest calls also send
 * Has-User-Parameters:true.
 */
package com.dalvario.retrofit.api;

import com.dalvario.app.Help.model.HelpGridModel;
import com.dalvario.app.entity.CheckAppRev;
import com.dalvario.app.frontCover.model.FrontCover;
import com.dalvario.app.greendao.bean.comment.SysHoliday;
import com.dalvario.app.greendao.bean.jjb.Wage;
import com.dalvario.app.invitationshare.model.BonusBean;
import com.dalvario.app.invitationshare.model.InvitationShareBean;
import com.dalvario.app.invitationshare.model.WithdrawBean;
import com.dalvario.app.splashshare.model.SplashShareBean;
import com.dalvario.app.userManage.model.JjbUser;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.bindcompany.model.BindCompanyBean;
import com.dalvario.dgq.bindcompany.model.CompanyInfoBean;
import com.dalvario.dgq.main.model.MyItem;
import com.dalvario.model.AliSign;
import com.dalvario.model.CashUrl;
import com.dalvario.model.CdpCommentJson;
import com.dalvario.model.OPenOverTimeRedBean;
import com.dalvario.model.OtpopupIinfo;
import com.dalvario.model.QiniuResult;
import com.dalvario.modules.factoryguide.searchfactory.model.FactoryBean;
import com.dalvario.modules.factoryguide.searchfactory.model.KeywordsBean;
import com.dalvario.modules.factoryguide.sharesalary.model.ShareSalaryBean;
import com.dalvario.modules.factoryguide.sharesalary.model.StationBean;
import com.dalvario.retrofit.Result;
import com.dalvario.widget.share.model.ShareItem;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface JjbApiStores {
    String DOMAIN_VALUE = "jijiaban";
    /**
     * Not a compile-time constant, because userId is read at runtime, so it cannot be used in an
     * annotation the way DOMAIN_VALUE is. It is computed once, when this interface is initialized,
     * which happens on the first read of this field. After that the value is fixed, so a later
     * change to userId is not reflected. For example, userId "123" gives "jijiaban123", while a
     * null userId appends the text "null". If userBaseInfos itself is null at that moment,
     * initialization fails with an ExceptionInInitializerError.
     */
    String DOMAIN_VALUE_CACHE = DOMAIN_VALUE + BaseApp.userBaseInfos.userId;

    /**
     * 后台接口-设置开启坚持打开登录天数
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @POST("user/open_days")
    @FormUrlEncoded
    Observable<Result<Object>> openDay(@FieldMap Map<String, String> optionsMaps);


    /**
     * 清空月收支汇总接口
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("month_salary_user_item/del")
    Observable<Result<Object>> DeleteMonthlyIncomeExpenditureSummary(@Query("month") String month, @Query("income_expenditure_id") int income_expenditure_id);

    /**
     * 月收支-删除扣款项
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("month_salary_custom/del")
    Observable<Result<Object>> deleteSubDed(@Query("month") String month, @Query("income_expenditure_id") int income_expenditure_id);

    /**
     * 添加月收支项
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("month_salary_common/add")
    Observable<Result<Object>> addMonthSalaryCommon(@Field("income_expenditure_desc") String income_expenditure_desc,
                                                    @Field("income_expenditure_type") int income_expenditure_type,
                                                    @Field("month") String month);

    /**
     * 工资条备份
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("billlogs/backup")
    Observable<Result<Object>> backWageStrip(@Field("json_data") String json_data);

    /**
     * 备份工资条或月收支
     *
     * @param jid      用户身份唯一id
     * @param menu     菜单id
     * @param jijiaban 月收支数据
     * @param workForm 正式工资条
     * @param negotiateForm 协商工资条
     */
    @POST("user/backup_data_v3")
    @FormUrlEncoded
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    Observable<Result<Object>> backAllData(@Field("jid") String jid, @Field("menu") int menu, @Field("jjb") String jijiaban, @Field("zhgs") String workForm, @Field("xsg") String negotiateForm);

    /**
     * 拉取数据
     */
    @GET("user/pull_data_v3")
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    Observable<Result<Object>> pullData(@Query("merge_from_jid") String merge_from_jid, @Query("current_jid") String current_jid);

    /**
     * 上传crash文件
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @POST("diagnose/app_debug_logs")
    @FormUrlEncoded
    Observable<Result<Object>> uploadCrashData(@Field("contents") String content);

    /**
     * 验证手机是否存在
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @POST("user/mobile_is_exists")
    @FormUrlEncoded
    Observable<Result<Object>> mobileIsExists(@Field("mobile") String mobile);

    /**
     * 绑定当前cid和用户信息
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @POST("getui/bind_cid_with_device")
    @FormUrlEncoded
    Observable<Result<Object>> bindCid(@Field("cid") String cid,
                                       @Field("getui_version") String getui_version,
                                       @Field("getui_status") boolean getui_status,
                                       @Field("app_version") String app_version,
                                       @Field("app_channel") String app_channel,
                                       @Field("device_token") String device_token,
                                       @Field("brand") String brand,
                                       @Field("os_version") String os_version,
                                       @Field("model") String model,
                                       @Field("rom") String rom,
                                       @Field("push_id_3rd") String push_id_3rd);

    /**
     * 检查版本更新
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @POST("version_management/version_upgrade")
    @FormUrlEncoded
    Observable<Result<CheckAppRev>> updateJjb(@Field("version") String version);

    /**
     * 坚持打开app弹框信息接口
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @POST("activity_popup/popup_info")
    Observable<Result<OtpopupIinfo>> getRedPack();

    /**
     * 加班费开启加班费红包
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @POST("ot_red_pack/open_ot_red_pack")
    Observable<Result<OPenOverTimeRedBean>> openRedPack();

    /**
     * 运营开屏
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @POST("splash_screen/jjb_splash_screen_v2")
    @FormUrlEncoded
    Observable<Result<FrontCover>> getSplashData(@Field("uid") String uid,
                                           @Field("version") String version,
                                           @Field("used_day") int used_day,
                                           @Field("is_login") int is_login);
    /**
     * 支付宝授权
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @POST("user/alipay_oauth_token")
    @FormUrlEncoded
    Observable<Result<Object>> authAlipay(@Field("params") String params);

    /**
     * 支付宝加密参数
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("user/alipay_get_sign")
    Observable<Result<AliSign>> getAlipaySign();

    /**
     * A GET with the type value appended as a query parameter, for example type=2 gives
     * splash_screen/get_picture?type=2. The decoded payload is a SplashShareBean inside the Result
     * wrapper.
     */
    @GET("splash_screen/get_picture")
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    Observable<Result<SplashShareBean>> splashShare(@Query("type") int type);

    /**
     * 获取七牛上传token
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("qiniu/get_uptoken")
    Observable<Result<QiniuResult>> getQiniuToken();

    @FormUrlEncoded
    @POST("user/verify_password")
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    Observable<Result<Object>> verificationPwd(@Field("password") String password);

    /**
     * 用户上传qq头像
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @POST("user/upload_qq_avatar")
    @FormUrlEncoded
    Observable<Result<Object>> getUserUploadqq(@Field("qq_avatar") String qq_avatar);

    /**
     * 获取工资条
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("billlogs/list")
    Observable<Result<List<Wage>>> downloadWage(@Query("page") int page,
                                                @Query("size") int size,
                                                @Query("userid") String userid);

    /**
     * 获取假期
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("holiday/list")
    Observable<Result<List<SysHoliday>>> geHoliday(@Query("page") int page,
                                                   @Query("size") int size);

    /**
     * 获取假期
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("holiday/list")
    Observable<Result<List<SysHoliday>>> getHoliday(@Query("page") int page,
                                                    @Query("size") int size);

    /**
     * 获取用户信息
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @POST("user/user_info")
    Observable<Result<JjbUser>> getJjbUser();

    /**
     * 检测的是否第一次登录的
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("user/last_login_type_v3")
    Observable<Result<Object>> getLastLogin();

    /**
     * 获取游客
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE, "Has-User-Parameters:true"})
    @POST("user/guest")
    Observable<Result<Object>> getGuest();

    /**
     * 游客绑定手机
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @POST("user/binding_mobile_v2")
    @FormUrlEncoded
    Observable<Result<JjbUser>> loginBindMobile(@Field("mobile") String mobile,
                                                @Field("sms_code") String smscode,
                                                @Field("yidun_params") String yidun_params);

    /**
     * 游客绑定的时候修改密码
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @POST("user/binding_mobile")
    @FormUrlEncoded
    Observable<Result<Object>> bindPhone(@Field("mobile") String mobile,
                                         @Field("smscode") String smscode,
                                         @Field("password") String password,
                                         @Field("yidun_params") String yidun_params);

    /**
     * 更换手机号
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @POST("user/change_mobile")
    @FormUrlEncoded
    Observable<Result<Object>> changPhone(@Field("mobile") String mobile,
                                          @Field("code") String code,
                                          @Field("yidun_params") String yidun_params);

    /**
     * 验证码登录
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE, "Has-User-Parameters:true"})
    @POST("user/verify_code_login")
    @FormUrlEncoded
    Observable<Result<Object>> loginCode(@Field("mobile") String mobile,
                                         @Field("sms_code") String sms_code,
                                         @Field("yidun_params") String yidun_params);

    /**
     * 一键登录
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE, "Has-User-Parameters:true"})
    @POST("user/mobile_oauth_union_login")
    @FormUrlEncoded
    Observable<Result<Object>> oneKeyLogin(@Field("uid") String uid,
                                           @Field("mobile_openid") String mobile_openid,
                                           @Field("mobile_token") String mobile_token,
                                           @Field("channel") String channel,
                                           @Field("yidun_params") String yidun_params);

    /**
     * 手机号注册
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @POST("user/mobile_reg")
    @FormUrlEncoded
    Observable<Result<Object>> mobileReg(@Field("channel") String channel,
                                         @Field("mobile") String mobile,
                                         @Field("password") String password,
                                         @Field("smscode") String smscode,
                                         @Field("uid") String uid,
                                         @Field("device_token") String device_token,
                                         @Field("imsi") String imsi,
                                         @Field("brand") String brand,
                                         @Field("resolution") String resolution,
                                         @Field("mac") String mac,
                                         @Field("imei") String imei,
                                         @Field("device_id") String device_id,
                                         @Field("os_version") String os_version,
                                         @Field("model") String model,
                                         @Field("platform") String platform,
                                         @Field("current_ver") String current_ver);

    /**
     * 绑定微信
     */
    @POST("user/binding_wx")
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    Observable<Result<Object>> bindWeiXin(@Field("uid") String uid,
                                          @Field("wx_code") String wx_code);

    /**
     * 修改密码
     */
    @POST("user/change_password")
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    Observable<Result<String>> setModifyPassword(@Field("password_old") String password_old,
                                                 @Field("password_new") String password_new,
                                                 @Field("password_confirm") String password_confirm);

    /**
     * 重置密码
     */
    @POST("user/reset_password")
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    Observable<Result<Object>> resetPassword(@Field("mobile") String mobile,
                                             @Field("code") String code,
                                             @Field("password") String password);

    /**
     * 发送验证码
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @POST("user_sms_verify_log/sendsms")
    @FormUrlEncoded
    Observable<Result<Object>> sendsms(@Field("mobile") String mobile,
                                    @Field("type") int type);

    /**
     * qq登录
     */
    @POST("user/qq_reg")
    @Headers({"Domain-Name:" + DOMAIN_VALUE,"Has-User-Parameters:true"})
    @FormUrlEncoded
    Observable<Result<Object>> qqReg(@Field("channel") String channel,
                                     @Field("uid") String uid,
                                     @Field("qq_openid") String qq_openid,
                                     @Field("sex") int sex);

    /**
     * 微信登录
     */
    @POST("user/weixin_login")
    @Headers({"Domain-Name:" + DOMAIN_VALUE, "Has-User-Parameters:true"})
    @FormUrlEncoded
    Observable<Result<Object>> loginWx(@Field("wx_code") String wx_code,
                                       @Field("yidun_params") String yidun_params);
    /**
     * 手机号登录接口
     */
    @POST("user/mobile_login")
    @Headers({"Domain-Name:" + DOMAIN_VALUE, "Has-User-Parameters:true"})
    @FormUrlEncoded
    Observable<Result<Object>> getLoginMobile(@Field("mobile") String mobile,
                                 @Field("password") String password,
                                 @Field("yidun_params") String yidun_params);


    /**
     * 帮助博客列表
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("article/hot_list")
    Observable<Result<List<HelpGridModel>>> getArticleHotList();
    /**
     * 帮助CLASS分类
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("article_classify/article_classify_list")
    Observable<Result<List<HelpGridModel>>> getArticleList();

    /**
     * 帮助博客详情
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("article/article_list")
    Observable<Result<List<HelpGridModel>>> getArticleCommentList(@Query("classify_id") int classify_id,
                                                            @Query("page") int page,
                                                            @Query("size") int size);


    /**
     * 提交问题反馈
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @POST("feedback/add")
    @FormUrlEncoded
    Observable<Result<Object>> getFeedbackInfo(@Field("description") String description,
                                               @Field("mobile") String mobile,
                                               @Field("qq") String qq,
                                               @Field("type") int type);
    /**
     * 问题反馈回复列表
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("feedback/feedback_reply_list")
    Observable<Result<Object>> getFeedbackReplyList();

    /**
     * 推送开关信息上报
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("getui/report_user_switch")
    Observable<Result<Object>> reportUserSwitch(@Field("is_open") int is_open,
                                                @Field("time") String time);

    //绑定公司

    /**
     * 初始化公司信息
     */
    @POST("bind_company/index")
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    Observable<Result<BindCompanyBean>> getRecommendNearFactory(@Field("city") String city,
                                                                @Field("lat") double lat,
                                                                @Field("lng") double lng);

    /**
     * 绑定公司
     */
    @POST("bind_company/bind_company")
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    Observable<Result<Object>> bindCompany(@Field("secret_id") String secret_id);

    /**
     * 搜索公司
     * xid 信任组织
     * keyword 搜索关键字
     */
    @POST("bind_company/search_company")
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    Observable<Result<List<CompanyInfoBean>>> searchCompany(@Field("keyword") String keyword,
                                                            @Field("xid") String xid);

    /**
     * A parameterless GET whose data is typed as Object. The converter's generic representation is
     * handed back as-is, so callers must inspect its structure themselves rather than rely on a
     * model class.
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("share_menu/eggs_share")
    Observable<Result<Object>> eggsShare();


    /**
     * ab测试控制接口
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("ab_test/get_rule")
    Observable<Result<Object>> getAbTestRule();

    /**
     * 邀请好友（分享给好友URL）、微信现金提现
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("share_menu/list1")
    Observable<Result<List<ShareItem>>> getShare(@Query("group") int group);

    //LBS评论添加
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @POST("jcbd/comments_add")
    Observable<Result<CdpCommentJson>> submitComment(@Body CdpCommentJson cdpCommentJson);

    /**
     * 分享公司信息和提交追加公司信息的功能
     *
     * @param parame 是公司名字
     */

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("jcbd/company_search")
    Observable<Result<List<FactoryBean>>> searchFactory(@Field("keyword") String parame,
                                                        @Field("xid") String xid);

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("jcbd/company_add")
    Observable<Result<FactoryBean>> submitFactoryInfo(@Field("name") String name,
                                                      @Field("short_name") String short_name,
                                                      @Field("address") String address,
                                                      @Field("province") String province,
                                                      @Field("city") String city,
                                                      @Field("province_id") String province_id,
                                                      @Field("city_id") String city_id);

    /**
     * 工厂热搜关键字-只用于快速筛选和热搜
     */
    @GET("jcbd/company_hot_keywords")
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    Observable<Result<List<KeywordsBean>>> getHotSearchKeywords(@Query("city") String city);

    /**
     * Unlike the form-encoded calls, the whole ShareSalaryBean is serialized as the request body
     * by whichever converter the Retrofit instance was built with. Retrofit throws
     * IllegalArgumentException if the body argument is null. The response reuses the same
     * ShareSalaryBean type for its data.
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @POST("jcbd/salary_add")
    Observable<Result<ShareSalaryBean>> submitSalaryInfo(@Body ShareSalaryBean shareSalary);

    /**
     * GET with secret_id as a query parameter. bindCompany uses the same secret_id key. A null
     * secret_id drops the parameter from the URL rather than sending it empty.
     */
    @GET("jcbd/company_job_list")
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    Observable<Result<List<StationBean>>> jobList(@Query("secret_id") String secret_id);

    /**
     * 开屏分享
     */
    @GET("invite_share_v2/index")
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    Observable<Result<InvitationShareBean>> getInvitationShare();

    @POST("invite_share_v2/open_first_red_pack")
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    Observable<Result<BonusBean>> getFirstBonus();

    /**
     * Same shape as getFirstBonus: an empty-body POST returning a BonusBean. Only the path
     * differs, so callers pick between the two bonus types purely by which method they call.
     */
    @POST("invite_share_v2/open_first_share_red_pack")
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    Observable<Result<BonusBean>> getFirstShareBonus();

    /**
     * 设置-获取微信提现的地址
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("invite_share_v2/withdraw_deposit_page")
    Observable<Result<CashUrl>> getWithdrawLimit(@Query("draw_type") String draw_type);

    /**
     * 设置-微信提现信息
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("invite_share_v2/get_drawed_info")
    Observable<Result<List<WithdrawBean>>> getWithdrawInfo();

    /**
     * Parameterless GET returning a list of MyItem entries inside the Result wrapper, decoded
     * directly by the converter.
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("invite_share_v2/switch_my")
    Observable<Result<List<MyItem>>> getMineSwitch();

    /**
     * 第三方页面上报优易盾参数
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @POST("invite_share_v2/report_yidun")
    @FormUrlEncoded
    Observable<Result<Object>> uploadYidunparams(@Field("yidun_params") String yidun_params);

    /**
     * 开关接口
     */
    @GET("switch/init_config")
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    Observable<Result<Object>> initConfig(@Query("offline_pkg_version") String offline_pkg_version,
                                    @Query("offline_pkg_check_result") String offline_pkg_check_result);


    /**
     * 获取开关配置
     */
    @GET("switch_index/index")
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    Observable<Result<Object>> getSwitchIndex();

    /**
     * Unlike initConfig, which reports the offline package version and check result as query
     * parameters, this GET sends no parameters. Any per-user selection rests on what the request
     * carries beyond its URL. The payload is typed as Object.
     */
    @GET("switch/user_config")
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    Observable<Result<Object>> initUserConfig();
}
