package com.dalvario.retrofit.api;

import com.dalvario.modules.finance.dagongloan.daka.model.CheckInHistoryBean;
import com.dalvario.modules.finance.dagongloan.daka.model.CheckInInfoBean;
import com.dalvario.modules.finance.dagongloan.daka.model.OneDayCheckInHistoryBean;
import com.dalvario.retrofit.Result;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * ro相关api
 *
 */
public interface RoApiStores {

    //域名
    String DOMAIN_VALUE = "ro";
    //域名对应的缓存key，使用时接上当前用户的jjbUid
    String DOMAIN_VALUE_CACHE_KEY = "ro";


    /**
     * 创建订单
     */
    @FormUrlEncoded
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @POST("recruit_order/create_order")
    Observable<Result<Object>> getAddOrderSubmitMySelfInfoNew(
                                                              @Field("jjb_uid") String jjb_uid,
                                                              @Field("principal") double principal,
                                                              @Field("mobile") String mobile,
                                                              @Field("loan_days") int loan_days,
                                                              @Field("lat") String lat,
                                                              @Field("lng") String lng,
                                                              @Field("current_province") String current_province,
                                                              @Field("current_city") String current_city,
                                                              @Field("current_address") String current_address,
                                                              @Field("current_area") String current_area,
                                                              @Field("id") int id,
                                                              @Field("name") String name,
                                                              @Field("id_card") String id_card,
                                                              @Field("marital_status_id") int marital_status_id,
                                                              @Field("ticket_id") int ticket_id,
                                                              @Field("channel") String channel,
                                                              @Field("apply_factory_ids") String apply_factory_ids,
                                                              @Field("apply_factory_names") String apply_factory_names
    );


    /**
     * 加载打卡页面
     */
    @FormUrlEncoded
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @POST("sign_index")
    Observable<Result<CheckInInfoBean>> getCheckInInfo(@Field("order_id") int order_id);

    /**
     * 打卡签到
     */
    @FormUrlEncoded
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @POST("sign_action")
    Observable<Result<CheckInInfoBean>> submitCheckInInfo(@Field("order_id") int order_id,
                                                          @Field("sign_lon") double sign_lon,
                                                          @Field("sign_lat") double sign_lat,
                                                          @Field("sign_address") String sign_address
    );

    /**
     * 获取打卡记录
     */
    @FormUrlEncoded
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @POST("sign_records_app_history")
    Observable<Result<CheckInHistoryBean>> getCheckInHistory(@Field("order_id") int order_id,
                                                             @Field("date") String date);

    /**
     * 获取单日打卡记录
     */
    @FormUrlEncoded
    @Headers("Domain-Name: " + DOMAIN_VALUE)
    @POST("sign_records_app_history_one_day")
    Observable<Result<List<OneDayCheckInHistoryBean>>> getOneDayCheckInHistory(@Field("order_id") int order_id,
                                                                               @Field("date") String date);

}
