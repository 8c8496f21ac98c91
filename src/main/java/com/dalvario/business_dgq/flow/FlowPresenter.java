/*
 * Drives the news-flow screen: it fetches a server timestamp, then posts signed page requests over
 * OkHttp and hands the parsed results to a FlowView. fetchTimestamp is the entry path; on success
 * it records the server time and calls loadPage(1). Each page reply stores the end and new keys
 * that the next page request sends back. Menu, news detail and display-count lookups go through
 * the inherited httpRequestDetail and apiStores instead. OkHttp callbacks run off the UI thread,
 * so their view calls are posted through RxTaskRunner, and the page keys and sync time are written
 * from those posted tasks.
 */
package com.dalvario.business_dgq.flow;

import android.content.Context;

import com.dalvario.business_dgq.bean.Flow;
import com.dalvario.business_dgq.bean.FlowItem;
import com.dalvario.business_dgq.bean.FlowMeun;
import com.dalvario.business_dgq.bean.FlowNewsDetial;
import com.dalvario.business_dgq.api.FlowApi;
import com.dalvario.business_dgq.codec.KeyedStringEncoder;
import com.dalvario.business_dgq.base.DgqBaseBiz;
import com.dalvario.common.utils.ServerSetting;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.common.bean.BaiduLocation;
import com.dalvario.common.location.BaiduLbsUtil;
import com.dalvario.util.rxutil2.task.RxTaskRunner;
import com.dalvario.util.rxutil2.task.AsyncTaskCallback;
import com.dalvario.util.rxutil2.task.UiTask;
import com.dalvario.common.utils.JsonUtil;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.common.utils.Md5Util;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.device.DeviceTokenUtil;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowPresenter extends DgqBaseBiz<FlowView>{


    /**
     * ts, imei and signature are recomputed by every loadPage; startKey and newKey start empty and
     * then hold the keys from the latest page reply.
     */
    private String ts = "";
    private String imei = "";
    private String signature = "";
    private String startKey = "";
    private String newKey = "";
    /**
     * requestTime is the local clock at the last loadPage start; syncTime is the local clock when
     * the server time arrived and stays 0 until then.
     */
    private long requestTime;
    private long syncTime;
    /**
     * Starts empty and is filled only by locateCity; it goes out as the position field.
     */
    private String city = "";
    /**
     * Sent unchanged as newsnum on every page request.
     */
    private String newsNum = "8";

    private Context context;
    private final OkHttpClient httpClient;
    private final Calendar calendar;

    public FlowPresenter(FlowView mvpView, Context context) {
        super(mvpView);
        this.context = context;
        // One client with 30-second connect, write and read timeouts serves both direct calls; the
        // Calendar only stores the server time for the offset math in loadPage.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        calendar = Calendar.getInstance();
    }

    /**
     * Only a 200 reply with a parseable ts starts the first page load; a network failure reports
     * page 1, while a bad status or parse error reports page 0.
     */
    public void fetchTimestamp() {

        Request request = new Request.Builder()
                .url(ServerSetting.url("news", "http://newsapicom.dftoutiao.com/newskey/ts"))
                .get()
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                RxTaskRunner.runOnUi(new UiTask<String>(e.getMessage()) {
                    @Override
                    public void doInUIThread(String s) {
                        handleError(s);
                    }
                    public void handleError(String msg) {
                        mvpView.showError(1,msg);
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code()==200 ){

                 // The body is read here on the OkHttp thread because string() does blocking I/O
                 // and the body can be consumed only once.
                 String body=response.body().string();
                    RxTaskRunner.runOnUi(new UiTask<String>(body) {
                        @Override
                        public void doInUIThread(String s) {
                            handleTimestamp(s);
                        }
                        public void handleTimestamp(String body) {
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                ts = jsonObject.optString("ts");
                                // A missing ts comes back as an empty string, so parseLong throws
                                // and the catch reports it instead of loading.
                                calendar.setTimeInMillis(Long.parseLong(ts));
                                syncTime=System.currentTimeMillis();
                                loadPage(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mvpView.showError(0,e.getMessage());
                            }
                        }
                    });
                }else {
                    RxTaskRunner.runOnUi(new UiTask<Response>(response) {
                        @Override
                        public void doInUIThread(Response response) {
                            handleFailure(response);
                        }
                        public void handleFailure(Response response) {
                            mvpView.showError(0,response.message());
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds and posts one signed page request; page goes out as pgnum and is passed back
     * unchanged to showFlowItems or showError.
     */
    public void loadPage(final int page) {
        LogUtils.iTag("FLOW","page=="+page);

        requestTime=System.currentTimeMillis();
        // Use the server time synced in fetchTimestamp, advanced by the locally elapsed time
        if (syncTime > 0) {
            // For example, server time 1,000,000 stored when the local clock read 5,000, and a
            // request at local 8,000, gives ts 1,003,000.
            ts = calendar.getTimeInMillis() + (requestTime - syncTime) + "";
        } else {
            // Before any successful fetchTimestamp the local clock is used as is.
            ts = requestTime + "";
        }

        if (!TextUtil.isEmpty(ts)) {
            // ts must be at least eight characters or substring throws; for a 13-digit value such
            // as 1700000000000 the prefix is 17000000, which stays the same for 100,000 seconds.
            String tsDay = ts.substring(0, 8);
            imei = DeviceTokenUtil.getImei();
            // The device id is encoded with the qid as key before it enters the signature and the
            // ime field, while deviceid below sends the raw value.
            imei = new KeyedStringEncoder("YOUR_QID").encode(imei);
            // The signature is the lowercased Md5Util.encrypt16 result over the ts prefix, encoded
            // id, qid and api key joined by colons.
            signature = Md5Util.encrypt16(tsDay + ":" + imei + ":" + "YOUR_QID" + ":YOUR_API_KEY").toLowerCase();
        }

        // Appending an empty string turns a null value into the text "null" rather than passing
        // null to the form builder.
        RequestBody requestBody = new FormBody.Builder()
                .add("ts", ts)
                .add("type", "toutiao")
                .add("key", "YOUR_API_KEY")
                .add("code", signature + "")
                .add("qid", "YOUR_QID")
                .add("ime", imei + "")
                .add("startkey", startKey + "")
                .add("newkey", newKey + "")
                .add("pgnum", page + "")
                .add("appver", DeviceTokenUtil.getVersionName())
                .add("deviceid", DeviceTokenUtil.getImei())
                .add("os", "android")
                .add("position", city + "")
                .add("newsnum",newsNum)
                .build();
        Request request = new Request.Builder()
                .url(ServerSetting.url("news", "http://newsapicom.dftoutiao.com/newsapi/newspool"))
                .post(requestBody)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                RxTaskRunner.runOnUi(new UiTask<String>(e.getMessage()) {
                    @Override
                    public void doInUIThread(String s) {
                        handleError(s);
                    }
                    public void handleError(String msg) {
                        mvpView.showError(page,msg);
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // No status check here: any reply body goes to the Gson parse, and a parse
                // exception is reported as an error for this page.
                String body=response.body().string();
                RxTaskRunner.runOnUi(new UiTask<String>(body) {
                    @Override
                    public void doInUIThread(String s) {
                        handleResponse(s);
                    }
                    public void handleResponse(String body) {

                        try {
                            FlowItem flowItem= JsonUtil.getGsonInstence().fromJson(body,FlowItem.class);
                            if (flowItem!=null){
                                // Keys are stored only after showFlowItems returns, so a loadPage
                                // started inside that call still sends the previous keys; a null
                                // parse result changes nothing and reports nothing.
                                mvpView.showFlowItems(page,flowItem.getData());
                                startKey=flowItem.getEndkey();
                                newKey=flowItem.getNewkey();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mvpView.showError(page,e.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the menu's channel list and goddess entry; a null result and any failure leave the
     * view untouched.
     */
    public void loadMenu(){

        this.httpRequestDetail(apiStores.getHotMenu(), new OnRequestCallback() {
            @Override
            public void onSuccess(Object o, Result result) {
                FlowMeun flowMeun= (FlowMeun) o;
                handleMenu(flowMeun,result);
            }
            public void handleMenu(FlowMeun flowMeun, Result result) {
                if (flowMeun!=null){
                    mvpView.showChannels(flowMeun.menu);
                    mvpView.showAipaipai(flowMeun.goddess);
                }
            }
            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * Collects the URL of every flow, in list order, into a JSON array for one display-count
     * request; a null or empty list sends nothing.
     */
    public void loadDisplayCounts(List<Flow> numyphOrMangodInfoList){
        JSONArray jsonArray=new JSONArray();
        if (numyphOrMangodInfoList!=null&&numyphOrMangodInfoList.size()>0){
            for (int i=0;i<numyphOrMangodInfoList.size();i++){
                jsonArray.put(numyphOrMangodInfoList.get(i).getUrl());
            }
            if (jsonArray.length()>0){
                requestDisplayCounts(jsonArray);
            }
        }
    }

    private void requestDisplayCounts(JSONArray jsonArray){
        FlowApi flowApi= apiStores;
        // The whole URL array travels as a single JSON string argument.
        this.httpRequestDetail(flowApi.getNewsList(jsonArray.toString()), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object o, Result result) {
                // The raw reply JSON is taken from Result rather than the converted object and
                // parsed afterwards.
                String json=result.getJson();
                parseDisplayCounts(json);
            }
            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * parseDisplays runs in doInIOThread and its map goes to showDisplays in doInUIThread; the
     * view can receive null.
     */
    private void parseDisplayCounts(final String json){
        RxTaskRunner.execute(new AsyncTaskCallback<String,Map<String,String>>(json) {
            @Override
            public Map<String, String> doInIOThread(String s) {
               return parseDisplays(s);
            }
            @Override
            public void doInUIThread(Map<String, String> data) {
                showDisplays(data);
            }
            // Expects results.news to map keys to objects with a displays field, so
            // {"results":{"news":{"a":{"displays":"12"}}}} yields a mapped to "12"; empty input, a
            // missing level or bad JSON returns null.
            public Map<String, String> parseDisplays(String json) {
                Map<String, String> map;
                if (TextUtil.isEmpty(json)) {
                    return null;
                }
                try {
                    JSONObject rootObject = new JSONObject(json);
                    JSONObject jsonObject = rootObject.optJSONObject("results");
                    if (jsonObject != null) {
                        JSONObject newsJson = jsonObject.optJSONObject("news");
                        if (newsJson != null) {
                            map = new HashMap<>();
                            Iterator<String> iterator = newsJson.keys();
                            String key;
                            JSONObject newsDetailJson;
                            while (iterator.hasNext()) {
                                key = iterator.next();
                                newsDetailJson = newsJson.optJSONObject(key);
                                // A missing displays field maps the key to an empty string.
                                map.put(key, newsDetailJson.optString("displays"));
                            }
                            return map;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            public void showDisplays(Map<String, String> resultMap){
                mvpView.showDisplayCounts(resultMap);
            }
        });
    }

    /**
     * Once a non-empty city arrives it is kept for later page requests; empty results and failures
     * keep the previous value.
     */
    public void locateCity(){

        BaiduLbsUtil.get(context).setBaiduLocatinListener(new BaiduLbsUtil.BaiduLocationListener() {
            @Override
            public void onLocation(BaiduLocation baiduLocation) {
                if (baiduLocation!=null&& !TextUtil.isEmpty(baiduLocation.city)){
                    city=baiduLocation.city;
                }
            }
            @Override
            public void fail(int i) {

            }
        });
    }

    /**
     * Fetches one news detail by tid and shows it only when non-null; failures are not passed to
     * the view.
     */
    public void loadNewsDetail(String tid){

        this.httpRequestDetail(apiStores.getNewsDetail(tid), new OnRequestCallback() {
            @Override
            public void onSuccess(Object o, Result result) {
                FlowNewsDetial flowNewsDetial= (FlowNewsDetial) o;
                handleDetail(flowNewsDetial,result);
            }

            public void handleDetail(FlowNewsDetial flowMeun, Result result) {
                if (flowMeun!=null){
                    mvpView.showNewsDetail(flowMeun);
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });

    }

    /**
     * Local clock time at the start of the latest loadPage, or 0 before the first one.
     */
    public long getRequestTime() {
        return requestTime;
    }

    /**
     * Overwrites the startkey the next loadPage sends; a later page reply replaces it again.
     */
    public void setStartKey(String startKey) {
        this.startKey = startKey;
    }

    /**
     * Overwrites the newkey the next loadPage sends, until a page reply replaces it.
     */
    public void setNewKey(String newKey) {
        this.newKey = newKey;
    }
}
