package com.dalvario.retrofit.api;

import com.dalvario.app.Help.model.Category;
import com.dalvario.app.Help.model.Question;
import com.dalvario.dgq.jjbHome.model.DgdLabel;
import com.dalvario.dgq.jjbHome.model.DgdRefuse;
import com.dalvario.model.Response;
import com.dalvario.modules.dagongloan.model.DgdQuestionModel;
import com.dalvario.modules.dagongloan.model.MessageModel;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.model.Tickets;
import com.dalvario.modules.finance.dagongloan.Means.model.DGDInfoModel;
import com.dalvario.modules.finance.dagongloan.Means.model.UserStatusModel;
import com.dalvario.modules.finance.dagongloan.examine.model.PrderPart;
import com.dalvario.modules.finance.dagongloan.examine.model.Urge;
import com.dalvario.retrofit.Result;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 打工贷(金融)相关api
 */
public interface JrApiStores {

    //域名
    String DOMAIN_VALUE = "dagongdai";
    //域名对应的缓存key，使用时接上当前用户的jjbUid
    String DOMAIN_VALUE_CACHE_KEY = DOMAIN_VALUE;

    /**
     * 打工贷入口(登录后)
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE, "Has-User-Parameters:true"})
    @FormUrlEncoded
    @POST("dgd_entrance/login_entrance")
    Observable<Result<Object>> loanEntranceForLogin2017(@Field("jjb_uid") String jjb_uid,
                                                        @Field("user_id") int user_id,
                                                        @Field("invite_code") String invite_code);

    /**
     * 打工贷入口页数据
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_entrance/entrance_data")
    Observable<Result<Object>> getLoanEntranceData();

    /**
     * 重新授信
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_credit/re_credit")
    Observable<Result<Object>> getReCredit(@Field("credit_id") int credit_id, @Field("date") String date);

    /**
     * 计件宝首页的打工贷标签
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_entrance/jjb_label")
    Observable<Result<DgdLabel>> getDgdJjbLabel(@Query("jjb_uid") String jjb_uid);

    /**
     * 用户资料填写状态
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_user/user_data")
    Observable<Result<Object>> getUserData();

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_user/edit_status")
    Observable<Result<UserStatusModel>> getUserEditStatus();

    /**
     * 个人信息
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_user/user_info")
    Observable<Result<DGDInfoModel>> getUserInfos();

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_user/user_update")
    Observable<Result<Object>> getUserUpdate(@Field("email") String email, @Field("qq") String qq);

    /**
     * 单位信息
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_user/company_info")
    Observable<Result<DGDInfoModel>> getCompanyInfos();

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_user/company_update")
    Observable<Result<Object>> getCompanyUpdate(@Field("company_name") String company_name,
                                                @Field("company_address") String company_address,
                                                @Field("entry_time") int entry_time,
                                                @Field("company_phone") String company_phone,
                                                @Field("job_no") String job_no);

    /**
     * 联系人信息
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_user/contacts_info")
    Observable<Result<DGDInfoModel>> getContactsInfos();

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_user/contacts_update")
    Observable<Result<Object>> getContactsUpdate(@Field("relation1") int relation1,
                                                 @Field("name1") String name1,
                                                 @Field("mobile1") String mobile1,
                                                 @Field("relation2") int relation2,
                                                 @Field("name2") String name2,
                                                 @Field("mobile2") String mobile2);

    /**
     * 发送手机验证码
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_sms/send_code")
    Observable<Result<Object>> getSendPhoneCode(@Field("mobile") String mobile, @Field("type") String type);

    /**
     * 修改手机号
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_user/change_mobile")
    Observable<Result<Object>> ChangeMobile(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * 是否可以创建订单
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_order/can_create_order")
    Observable<Result<Object>> getCanCreateOder();

    /**
     * 我的订单信息
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_order/my_order_info")
    Observable<Result<Object>> getMyOderInfo();

    /**
     * 我的订单列表(合同)
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_order/my_order_list")
    Observable<Result<List<OrderNumber>>> getMyorderList();

    /**
     * 当前订单
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_order/get_order")
    Observable<Result<OrderNumber>> getOrder();

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_order/close_order")
    Observable<Result<Object>> getCloseOrder(@Field("order_id") int order_id);

    /**
     * 单位信息是否需要更新
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_order/update_company_info")
    Observable<Result<Object>> getUpdateCompantInfo();

    /**
     * 借款金额与期限选项
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_order/select_money")
    Observable<Result<Object>> getSelectMoneyData();

    /**
     * 审核中的订单部分信息
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_order/order_part")
    Observable<Result<PrderPart>> getOrderPart(@Query("ed_goods_id") int ed_goods_id);

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_order/td_info")
    Observable<Result<Object>> getTDinfo(@Query("ed_goods_id") int ed_goods_id);

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_order/update_bankinfo")
    Observable<Result<OrderNumber>> updateBankinfo(@Field("ed_goods_id") int ed_goods_id,
                                                   @Field("bank_card") String bank_card,
                                                   @Field("bank_name") String bank_name);

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_order/update_empcardimage")
    Observable<Result<OrderNumber>> updateEmpcardimage(@Field("ed_goods_id") int ed_goods_id, @Field("job_no") String job_no);

    /**
     * 催审
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_urge/add")
    Observable<Result<Urge>> urgeAdd(@Field("order_id") int order_id,
                                     @Field("type") int type,
                                     @Field("level") int level,
                                     @Field("data") String data);

    /**
     * 被拒原因
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_order/refuse_check")
    Observable<Result<DgdRefuse>> refuse_Check();

    /**
     * 持有的优惠券
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_ticket/hold_tickets")
    Observable<Result<List<Tickets>>> getHoldTickets(@Query("id") int id);

    /**
     * 提现
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_order/cash")
    Observable<Result<OrderNumber>> getCash(@Field("order_no") String order_no);

    /**
     * 芝麻信用
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_credit/zhima")
    Observable<Result<Object>> getzhima(@Query("type") int type);

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_credit/query_zhima")
    Observable<Result<Object>> queryzhima(@Field("user_id") int user_id, @Field("uper_code") String uper_code);

    /**
     * 实名认证(人脸)
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_credit/submit_face")
    Observable<Result<Object>> submitFace(@Field("type") int type,
                                          @Field("data") String data,
                                          @Field("date") String date,
                                          @Field("is_upload") int is_upload,
                                          @Field("params") String params);

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_credit/credit_data")
    Observable<Result<Object>> getCreditData(@Query("type") int type, @Query("auth_order") String auth_order);

    /**
     * 开户
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @POST("dgd_pay/open_account")
    Observable<Result<Object>> OpenAccount();

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_pay/pay_type")
    Observable<Result<Object>> getPayType();

    /**
     * 用户绑定的银行卡
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_bank/user_bank_list")
    Observable<Result<Object>> getUserBankList(@Query("user_id") int user_id);

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_bank/user_bind_card")
    Observable<Result<Object>> getUserBindCard(@Query("order_id") int order_id, @Query("scene") String scene);

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_bank/support_card_list")
    Observable<Result<Object>> getSupportCardList();

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_bank/bind_card_bin")
    Observable<Result<Object>> getBindCardBin(@Field("bank_card_no") String bank_card_no,
                                              @Field("order_id") int order_id,
                                              @Field("is_pay") int is_pay,
                                              @Field("pay_type") int pay_type);

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_bank/query_bank_bin")
    Observable<Result<Object>> queryBankBin(@Query("card_bin") String card_bin);

    /**
     * 省市数据
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_bank/province_citys")
    Observable<Result<Object>> getProviceCitys(@Query("city_id") long city_id);

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_bank/bank_name_list")
    Observable<Result<Object>> getBankNameList(@Query("app_postmark_time") long app_postmark_time);

    /**
     * 代扣绑卡
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_bank/bind_card")
    Observable<Result<Object>> getBindCard(@Field("biz_type") String biz_type,
                                           @Field("sms_code") String sms_code,
                                           @Field("order_number") String order_number,
                                           @Field("real_name") String real_name,
                                           @Field("bank_card_number") String bank_card_number,
                                           @Field("bank_name") String bank_name,
                                           @Field("bank_branch_name") String bank_branch_name,
                                           @Field("card_type") String card_type,
                                           @Field("source") String source);

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_bank/bind_card_sms")
    Observable<Result<Object>> getSMSCode(@Field("biz_type") String biz_type,
                                          @Field("order_number") String order_number,
                                          @Field("real_name") String real_name,
                                          @Field("bank_card_number") String bank_card_number,
                                          @Field("bank_name") String bank_name,
                                          @Field("bank_branch_name") String bank_branch_name,
                                          @Field("card_type") String card_type);

    /**
     * 快捷支付
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_pay/quick_sms_code")
    Observable<Result<Object>> getQuickSmsCode(@Field("bill_no") String bill_no,
                                               @Field("card_no") String card_no,
                                               @Field("card_type") String card_type,
                                               @Field("interest") int interest,
                                               @Field("coupon_user_id") int coupon_user_id);

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_pay/quick_pay")
    Observable<Result<Object>> getQuickPay(@Field("bill_no") String bill_no,
                                           @Field("sms_code") String sms_code,
                                           @Field("version") String version,
                                           @Field("card_type") String card_type,
                                           @Field("source") String source,
                                           @Field("interest") int interest,
                                           @Field("coupon_user_id") int coupon_user_id);

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_pay/quick_pay_result")
    Observable<Result<Object>> getQuickPayResult(@Query("order_id") int order_id, @Query("type") int type);

    /**
     * 连连支付
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_pay/lianlian_pay_statue")
    Observable<Result<Object>> getLianLianPayStatue(@Query("order_id") int order_id);

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_pay/lianlian_pay_result")
    Observable<Result<Object>> getLianLianPayResult(@Field("order_number") String order_number,
                                                    @Field("pay_type") String pay_type,
                                                    @Field("order_id") int order_id,
                                                    @Field("cash_coupon_id") int cash_coupon_id,
                                                    @Field("is_extension") int is_extension);

    /**
     * 易宝支付
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_pay/yibao_pay")
    Observable<Result<Object>> getYiBaoPayResult(@Field("amount") String amount,
                                                 @Field("order_id") int order_id,
                                                 @Field("bank_code") String bank_code,
                                                 @Field("teminal") int teminal,
                                                 @Field("pay_channel") int pay_channel);

    /**
     * 易宝支付短信确认
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_pay/yibao_pay_confirm")
    Observable<Result<Object>> getYiBaoPayConfirm(@Field("order_number") String order_number,
                                                  @Field("order_type") int order_type,
                                                  @Field("sms_code") String sms_code,
                                                  @Field("cash_coupon_id") int cash_coupon_id,
                                                  @Field("is_extension") int is_extension);

    /**
     * 微信/支付宝支付
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_pay/create_wx_pay_order")
    Observable<Result<Object>> createWxPayOrder(@Field("user_use_type") int user_use_type, @Field("pay_price") int pay_price);

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_pay/wx_order")
    Observable<Result<Object>> getWxOrder(@Query("order_id") int order_id, @Query("code") int code);

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_pay/alipay_info")
    Observable<Result<Object>> getalipayInfo(@Field("order_id") int order_id, @Field("user_use_type") int user_use_type);

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_pay/alipay_result")
    Observable<Result<Object>> getalipayResult(@Query("order_id") int order_id, @Query("code") int code);

    /**
     * 消息列表
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_message/list")
    Observable<Result<List<MessageModel.ResultsBean>>> getMesaageList(@Query("page") int page);

    /**
     * 常见问题
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_question/list")
    Observable<Result<List<DgdQuestionModel>>> getDgdQuestInfo2(@Query("page") int page,
                                                                @Query("page_id") int page_id,
                                                                @Query("size") int size);

    /**
     * 帮助中心
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("help/category")
    Observable<Result<List<Category>>> getHelpCategory();

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("help/hot_question")
    Observable<Result<List<Question>>> getHelpHotQuestion(@Query("keyword") String keyword);

    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("help/category_list")
    Observable<Result<List<Question>>> getCategoryList(@Query("type") int type);

    /**
     * 合利宝支付: 发送短信验证码
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_pay/helipay_sms_code")
    Observable<Result<Object>> getHeLiBaoSmsCode(@Field("order_id") int order_id,
                                                 @Field("bank_card_no") String bank_card_no,
                                                 @Field("mobile") String mobile,
                                                 @Field("is_renewal") int is_renewal,
                                                 @Field("renewal_days") int renewal_days);

    /**
     * 合利宝支付: 确认支付
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_pay/helipay_pay")
    Observable<Result<Object>> getHeLiBaoPay(@Field("order_id") int order_id, @Field("sms_code") String sms_code);

    /**
     * 合利宝支付结果
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @GET("dgd_pay/helipay_result")
    Observable<Result<Object>> getHeLiBaoPayResult(@Query("order_id") int order_id);

    /**
     * 运营商认证: 提交服务密码
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_carrier/submit_password")
    Observable<Result<Object>> submitCarrierPassword(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * 运营商认证: 重新发送短信验证码
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @POST("dgd_carrier/resend_captcha")
    Observable<Result<Object>> resendCarrierCaptcha();

    /**
     * 运营商认证: 提交短信验证码
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_carrier/submit_captcha")
    Observable<Result<Object>> submitCarrierCaptcha(@Field("captcha") String captcha);

    /**
     * 返费榜(完整地址)
     */
    @GET
    Observable<Result<List<Response>>> getResponse(@Url String url, @Query("type") int type, @Query("size") int size);

    /**
     * 用户日志备份
     */
    @Headers({"Domain-Name:" + DOMAIN_VALUE})
    @FormUrlEncoded
    @POST("dgd_user_log/backup")
    Observable<Result<Object>> backDgdUserlog(@Field("json_log") String json_log);
}
