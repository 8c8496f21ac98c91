package com.dalvario.zhaogongzuo_base;

import com.dalvario.model.LoginToken;
import com.dalvario.retrofit.Result;
import com.dalvario.user.bean.JjbUser;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 找工作接口；没有 Domain-Name 头，走默认域名 ApiConfig.BASE_URL，请求头带 Bearer token
 */
public interface ZhaogongzuoApiStores {

    /**
     * 验证码登录，返回登录 token
     */
    @POST("user/sms_login")
    @FormUrlEncoded
    Observable<Result<LoginToken>> login(@Field("mobile") String mobile,
                                         @Field("sms_code") String smsCode);

    /**
     * 发送验证码
     */
    @POST("user/send_code")
    @FormUrlEncoded
    Observable<Result<Object>> sendCode(@Field("mobile") String mobile);

    /**
     * 获取用户资料，uid 为 0 时取 token 对应的当前用户
     */
    @GET("user/user_info")
    Observable<Result<JjbUser>> getUserInfo(@Query("uid") int uid);
}
