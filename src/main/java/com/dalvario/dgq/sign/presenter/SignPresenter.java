/*
 * Drives a sign-in screen. It loads sign-in totals and a detail list, performs a sign-in, and
 * loads overall and weekly rankings, passing every result or error to the SignView. Each public
 * method hands a request from dgqApiStores to a base-class helper together with an anonymous
 * OnRequestCallback. In the callback, onSuccess casts the parsed object to the expected model type
 * and forwards it. The total and detail loaders also supply an encoded key to
 * httpRequestCacheDetail, and their onLineCache parses the raw JSON string itself. The ranking
 * loaders mutate lists owned by the caller, so paging state lives with the caller.
 */
package com.dalvario.dgq.sign.presenter;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.sign.model.SignDetial;
import com.dalvario.dgq.sign.model.SignTotal;
import com.dalvario.dgq.sign.view.SignView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到表现层.
 */

public class SignPresenter extends CustomBaseBiz<SignView> {


    public SignPresenter(SignView mvpView) {
        super(mvpView);

    }

    /**
     * macro: 签到统计
     */
    public void loadSignTotal() {
        // The key is built from fixed parts only, so every call to this method produces the same
        // encoded key.
        String url = CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE + "jll_new_sign_total" + "/total");
        httpRequestCacheDetail(url, dgqApiStores.getSignData(),new OnRequestCallback(){

            @Override
            public void onSuccess(Object o, Result result) {
                handleSignTotal((SignTotal)o,result);
            }
            /**
             * @param signTotal
             * @param result
             * @desc ${签到统计 请求处理}
             */
            public void handleSignTotal(SignTotal signTotal, Result result) {
                try {
                    // extraInfo is serialized back to JSON and reparsed. A missing "duiba" or
                    // "duiba28" throws before setDuibaUrl, so the view gets neither URL and a
                    // toast shows the exception message instead.
                    JSONObject json = new JSONObject(JsonUtil2.toJson(result.getExtraInfo()));
                    String duiBaUrl = json.getString("duiba");
                    String duiBaUrl2 = json.getString("duiba28");
                    mvpView.setDuibaUrl(duiBaUrl, duiBaUrl2);
                } catch (JSONException e) {
                    mvpView.showToast(e.getMessage());
                }
                // This sits outside the try, so the total reaches the view even when the URL keys
                // are missing.
                mvpView.setSignTotal(signTotal);
            }

            @Override
            public void onFailure(int errorType, String errorMessage) {
                mvpView.showToast(errorMessage);
            }
            @Override
            public void onLineCache(String response) {
                try {
                    // The cached string holds the whole response, with the URLs nested under
                    // "extraInfo". A parse failure here is swallowed silently, unlike the toast on
                    // the success path.
                    JSONObject json = new JSONObject(response);
                    json = json.getJSONObject("extraInfo");
                    String duiBaUrl = json.getString("duiba");
                    String duiBaUrl2 = json.getString("duiba28");
                    mvpView.setDuibaUrl(duiBaUrl, duiBaUrl2);
                } catch (JSONException e) {
                }
                // The same full response string, not a sub-object, is mapped onto SignTotal, and
                // the view receives the total whether or not the URLs parsed.
                SignTotal signTotal = JsonUtil2.parseObject(response.toString(), SignTotal.class);
                mvpView.setSignTotal(signTotal);
            }
        });
    }


    /**
     * macro: 签到详情
     */
    public void loadSignDetail() {
        String url = CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE + "jll_new_sign_detail" + "/list");
        httpRequestCacheDetail(url, dgqApiStores.getSignDetail(1,31),new OnRequestCallback(){
            @Override
            public void onSuccess(Object o, Result result) {
                // The cast is unchecked, so a payload of another shape surfaces only when the list
                // is used.
                handleSignDetailList((List<SignDetial>)o,result);
            }
            public void handleSignDetailList(List<SignDetial> signDetails, Result result) {
                mvpView.setSignDetialList(signDetails);
            }
            @Override
            public void onFailure(int errorType, String errorMessage) {
                mvpView.showToast(errorMessage);
            }
            @Override
            public void onLineCache(String response) {
                // Unlike the total callback, this one lets the base implementation handle the
                // cached string before parsing it as a list.
                super.onLineCache(response);
                List<SignDetial> signDetails = JsonUtil2.parseList(response, SignDetial.class);
                mvpView.setSignDetialList(signDetails);
            }
        });
    }

    /**
     * macro: 签到
     */
    public void signIn() {
        // No cache key is given and onLineCache is not overridden, so a sign-in only reports live
        // success or failure.
        httpRequestDetail(dgqApiStores.signAdd(),new OnRequestCallback(){

            @Override
            public void onSuccess(Object o, Result result) {
                handleSignResult((SignTotal)o,result);
            }
            /**
             * @param signTotal
             * @param result
             * @desc ${签到成功处理}
             */
            public void handleSignResult(SignTotal signTotal, Result result) {
                mvpView.signSuccess(signTotal);
            }

            @Override
            public void onFailure(int errorType, String errorMessage) {
                // Failures go to signonError rather than to the generic toast the loaders use.
                mvpView.signonError(errorMessage);
            }
        });
    }


    /**
     * macro: 总签到排行榜
     *
     * @param allSignRanking
     * @param type
     */
    public void loadAllRanking(final List<SignTotal> allSignRanking, final int type) {
        // This request differs from the weekly one only in its last argument, 2 instead of 3.
        httpRequestDetail(dgqApiStores.getSignRanking(type, 10, 2),new OnRequestCallback(){

            @Override
            public void onSuccess(Object o, Result result) {
                handleAllRankingResult((List<SignTotal>)o,result);
            }
            /**
             * @param signTatals
             * @param result
             * @desc ${总签到排行榜处理}
             */
            public void handleAllRankingResult(List<SignTotal> signTatals, Result result) {

                try {
                    JSONObject json = new JSONObject(JsonUtil2.toJson(result.getExtraInfo()));
                    json = type == 1 ? json.getJSONObject("myTop") : json;

                    // For type 1, myTop is read before anything is appended, so a response without it throws
                    // first: the list stays unchanged and the view gets neither the list nor the
                    // end mark.
                    allSignRanking.addAll(signTatals);
                    // For type 1 the caller's own entry is placed in front of everything. For
                    // example, a list holding 10 entries plus a page of 10 becomes 20, and then 21
                    // with myTop at index 0. A null parse result adds nothing.
                    if (type == 1) {
                        SignTotal signTotal = JsonUtil2.parseObject(json, SignTotal.class);
                        if (signTotal != null)
                            allSignRanking.add(0, signTotal);
                    }
                    // The view receives the very list the caller passed, now grown, so calling
                    // again with the same list accumulates pages.
                    mvpView.setAllSignRanking(allSignRanking);
                    mvpView.setAllEndMark(result.getEndMark());
                } catch (JSONException e) {
                    // A JSONException here is only printed. The view shows no toast and gets no
                    // end mark, so it cannot tell that the load ended.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorType, String errorMessage) {
                // Transport or server failures only toast, leaving the caller's list untouched.
                mvpView.showToast(errorMessage);
            }
        });
    }

    /**
     * 本周签到排行榜
     *
     * @param weekSignRanking
     * @param type
     */
    public void loadWeekRanking(final List<SignTotal> weekSignRanking, final int type) {
        // Mirrors loadAllRanking but asks for the weekly ranking and reports through the week
        // setters.
        httpRequestDetail(dgqApiStores.getSignRanking(type, 10, 3),new OnRequestCallback(){
            @Override
            public void onSuccess(Object o, Result result) {
                handleWeekRankingResult((List<SignTotal>)o,result);
            }
            /**
             * @param signTatals
             * @param result
             * @desc ${周签到排行榜处理}
             */
            public void handleWeekRankingResult(List<SignTotal> signTatals, Result result) {
                try {
                    JSONObject json = new JSONObject(JsonUtil2.toJson(result.getExtraInfo()));
                    json = type == 1 ? json.getJSONObject("myTop") : json;
                    // Same order as the overall ranking: for type 1, myTop must parse before weekSignRanking
                    // is touched, or the list and the view stay unchanged.
                    weekSignRanking.addAll(signTatals);
                    if (type == 1) {
                        SignTotal signTotal = JsonUtil2.parseObject(json, SignTotal.class);
                        // As in the overall ranking, a non-null myTop entry goes to index 0, ahead
                        // of the entries appended above.
                        if (signTotal != null)
                            weekSignRanking.add(0, signTotal);
                    }
                    mvpView.setWeekSignRanking(weekSignRanking);
                    // The end mark comes from the Result, not from the list size, so paging stops
                    // only when the server says so.
                    mvpView.setWeekEndMark(result.getEndMark());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int errorType, String errorMessage) {
                // Failures only toast. The weekly list keeps whatever it held before.
                mvpView.showToast(errorMessage);
            }
        });

    }


}
