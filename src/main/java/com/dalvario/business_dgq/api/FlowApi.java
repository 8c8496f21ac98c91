/*
 * Retrofit declarations for the information-flow endpoints, each returning an RxJava Observable of
 * a Result wrapper.
 */
package com.dalvario.business_dgq.api;

import com.dalvario.business_dgq.bean.FlowMeun;
import com.dalvario.business_dgq.bean.FlowNewsDetial;
import com.dalvario.retrofit.Result;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface FlowApi {

    /**
     * 资讯内容列表
     */
    @Headers("Domain-Name:dagongquan")
    @GET("jll_information_flow/news_list")
    Observable<Result<Object>> getNewsList(@Query(value = "news_urls") String news_urls);

    /**
     * 资讯详情
     */
    @Headers("Domain-Name:dagongquan")
    @GET("jll_information_flow/news_detail")
    Observable<Result<FlowNewsDetial>> getNewsDetail(@Query(value = "news_url") String news_url);

    /**
     * 资讯导航栏获取資源
     */
    @Headers("Domain-Name:dagongquan")
    @GET("jll_information_flow/hot_menu")
    Observable<Result<FlowMeun>> getHotMenu();
}
