/*
 * Loads the data for the wealth-management main page and pushes it into a MainView: account
 * totals, banner ads, the Wy project list, the finance product list and the topic list. loadWyList
 * starts a chain: once its data is filled it calls loadPrjList and loadTopicList. loadPrjList ends
 * in dispatchFinanceGold, which either shows the products directly or first asks checkBuyNewOrder
 * whether the user already has buy orders. Parsed results are kept in the list fields, which most
 * loaders clear and then replace with the list JsonUtil2 returns. For the ExtendedResponseCallback
 * requests, onFinish and onSuccess run the same handling.
 */
package com.dalvario.modules.licai.Main.presenter;

import android.content.Context;

import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseBiz2;
import com.dalvario.dgq.entity.JjbTopicEntity;
import com.dalvario.dgq.entity.TopicDetail;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.modules.licai.Common.Base.LcUrls;
import com.dalvario.modules.licai.Main.Model.MainWyPrj;
import com.dalvario.modules.licai.Main.Model.MineMoneyEntity;
import com.dalvario.modules.licai.Main.view.MainView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MainPagePresenter extends BaseBiz2<JjbTopicEntity> {
    private MainView view;
    private Context context;


    /**
     * Each list is written by one loader: topPicList by fillTopicList, wyPrjList and wyDataList by
     * fillWyList, financeList by loadPrjList, and lunbolist by loadLunbo.
     */
    List<JjbTopicEntity> topPicList = new ArrayList<>();
    List<MainWyPrj> wyPrjList = new ArrayList<>();
    List<JjbTopicEntity> wyDataList = new ArrayList<>();
    List<MainWyPrj> financeList = new ArrayList<>();
    private List<TopicDetail> lunbolist = new ArrayList<>();

    public MainPagePresenter(MainView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Parses the "extraInfo" part of the response into a MineMoneyEntity. A failure only shows a
     * toast.
     */
    public void loadMyCapital() {
        HttpRequest.request(LcUrls.accountPreview(), new ResponseCallback() {
            @Override
            public void onSuccess(int ErrCode, String ErrMsg, Object data) {
                MineMoneyEntity mineMoneyEntity = JsonUtil2.parseObject(data, MineMoneyEntity.class, "extraInfo");
                view.setMyCapital(mineMoneyEntity);
            }

            @Override
            public void onFailure(int ErrCode, String ErrMsg, Object data) {
                view.showToast(ErrMsg);
            }
        });
    }

    /**
     * 资讯话题 展示数据请求
     */
    public void loadTopicList(AutoListView mAlvToplist) {
        HttpRequest.request(ApiRequests.getTowntalkListByType(), new ExtendedResponseCallback() {
            @Override
            public void onFinish(int ErrCode, String ErrMsg, Object data) {
                fillTopicList(mAlvToplist, data);
            }

            @Override
            public void onSuccess(int ErrCode, String ErrMsg, Object data) {
                fillTopicList(mAlvToplist, data);
            }

            @Override
            public void onFailure(int ErrCode, String ErrMsg, Object data) {
                // On failure the list is told loading failed and given setEndMark(1), then the
                // view is refreshed and shows the message.
                mAlvToplist.finishLoad(false);
                mAlvToplist.setEndMark(1);
                view.notifyNoticeListData();
                view.showToast(ErrMsg);
            }

            @Override
            public void onProgress(int ErrCode, String ErrMsg, Object data) {
            }
        });
    }

    /**
     * finishLoad(true) ends the list's loading state first. The old list is cleared, passed to
     * parseListById with entries keyed by "tid", and replaced by the returned list. Only the first
     * entry gets iswylast = 1, so an empty result marks nothing.
     */
    private void fillTopicList(AutoListView mAlvToplist, Object data) {
        mAlvToplist.finishLoad(true);
        topPicList.clear();
        topPicList = JsonUtil2.parseListById(data, JjbTopicEntity.class, topPicList, "tid");
        if (topPicList.size() > 0) {
            topPicList.get(0).iswylast = 1;
        }
        view.setTopPicListDatas(topPicList);
        view.notifyNoticeListData();
    }

    /**
     * 加载项目列表，随后继续加载理财金项目和话题列表
     */
    public void loadWyList(AutoListView mAlvToplist) {
        // Both onFinish and onSuccess fill the Wy list and then start the finance and topic
        // requests, so those two requests only run after this response. On failure neither starts,
        // and the list is marked as ended.
        HttpRequest.request(LcUrls.newHandList(), new ExtendedResponseCallback() {
            @Override
            public void onFinish(int ErrCode, String ErrMsg, Object data) {
                fillWyList(data);
                loadPrjList();
                loadTopicList(mAlvToplist);
            }

            @Override
            public void onSuccess(int ErrCode, String ErrMsg, Object data) {
                fillWyList(data);
                loadPrjList();
                loadTopicList(mAlvToplist);
            }

            @Override
            public void onFailure(int ErrCode, String ErrMsg, Object data) {
                mAlvToplist.finishLoad(false);
                mAlvToplist.setEndMark(1);
                view.showToast(ErrMsg);
            }

            @Override
            public void onProgress(int ErrCode, String ErrMsg, Object data) {
            }
        });
    }

    /**
     * Loads the product list for the finance area. onFailure does nothing, so the view keeps
     * whatever it showed before.
     */
    public void loadPrjList() {
        HttpRequest.request(LcUrls.productList(), new ExtendedResponseCallback() {
            @Override
            public void onFinish(int ErrCode, String ErrMsg, Object data) {
                /**
                 * 在该回调里刷新列表
                 */
                financeList.clear();
                // financeList is cleared, replaced by the parsed list, and then
                // dispatchFinanceGold decides how it is shown.
                financeList = JsonUtil2.parseList(data, MainWyPrj.class, financeList);
                dispatchFinanceGold();

            }

            @Override
            public void onSuccess(int ErrCode, String ErrMsg, Object data) {
                /**
                 * 在该回调里刷新列表
                 */
                financeList.clear();
                financeList = JsonUtil2.parseList(data, MainWyPrj.class, financeList);
                dispatchFinanceGold();
            }

            @Override
            public void onFailure(int ErrCode, String ErrMsg, Object data) {

            }

            @Override
            public void onProgress(int ErrCode, String ErrMsg, Object data) {

            }
        });
    }


    /**
     * 用于区分显示载体
     */
    private void dispatchFinanceGold() {
        // If the user is not logged in, the list is shown. If the user is logged in but not
        // lc-logged-in, or the list is empty, the list is also shown. Only a logged-in,
        // lc-logged-in user with at least one product waits for checkBuyNewOrder; for example,
        // with 3 products and both logins true, the view is not updated until that request
        // answers.
        if (BaseApp.isLogin()) {
            //已登录理财账户且有项目时，先查询是否再次购买
            if (BaseApp.isLcLogin() && financeList.size() > 0) {
                checkBuyNewOrder();
            } else {
                view.setFinanceGold(financeList);
            }
        } else {
            view.setFinanceGold(financeList);
        }
    }

    /**
     * 数据进行解析处理
     */
    private void fillWyList(Object data) {
        // Both lists are cleared first. Each parsed MainWyPrj, keyed by "prdId", is wrapped in a
        // new JjbTopicEntity through responseData, so wyDataList matches wyPrjList in size and
        // order; 2 projects give 2 wrapper entries.
        wyPrjList.clear();
        wyDataList.clear();

        wyPrjList = JsonUtil2.parseListById(data, MainWyPrj.class, wyPrjList, "prdId");
        //根据获得的项目数据 填充展示数据
        for (int i = 0; i < wyPrjList.size(); i++) {
            JjbTopicEntity jjb = new JjbTopicEntity();
            jjb.responseData = wyPrjList.get(i);
            wyDataList.add(jjb);
        }
        view.setWyDataList(wyDataList);
        view.notifyWyData();
    }


    /**
     * 广告轮播图
     */
    public void loadLunbo() {
        // Banner ads are keyed by "adid", and the parsed list goes straight to doLunbo. A failure
        // only shows a toast.
        HttpRequest.request(ApiRequests.getFinanceAd(), new ExtendedResponseCallback() {
            @Override
            public void onFinish(int ErrCode, String ErrMsg, Object data) {
                lunbolist = JsonUtil2.parseListById(data, TopicDetail.class, lunbolist, "adid");
                view.doLunbo(lunbolist);
            }

            @Override
            public void onSuccess(int ErrCode, String ErrMsg, Object data) {
                lunbolist = JsonUtil2.parseListById(data, TopicDetail.class, lunbolist, "adid");
                view.doLunbo(lunbolist);
            }

            @Override
            public void onFailure(int ErrCode, String ErrMsg, Object data) {
                view.showToast(ErrMsg);
            }

            @Override
            public void onProgress(int ErrCode, String ErrMsg, Object data) {
            }
        });
    }
    /**
     * Asks the server for the buy-order count. optInt gives 0 when "orderItemsCount" is absent,
     * which is treated like no order: "isBuyNewOrder" is saved as false and financeList is shown.
     * Any non-zero count, for example 2, saves true and passes null, so no products are shown. If
     * reading the results throws, the exception is only printed and the view is left unchanged.
     */
    public void checkBuyNewOrder(){
        HttpRequest.request(LcUrls.countBuyOrder(), new ResponseCallback() {
            @Override
            public void onSuccess(int ErrCode, String ErrMsg, Object data) {
                try {
                    JSONObject results = JsonUtil2.getJsonObject(data, "results");
                    int orderItemsCount = results.optInt("orderItemsCount");
                    if(orderItemsCount==0){
                        //没有再次购买，展示项目
                        BaseApp.lcuserBaseInfos.putBoolean("isBuyNewOrder", false);
                        view.setFinanceGold(financeList);
                    }else{
                        //已再次购买，不展示项目
                        BaseApp.lcuserBaseInfos.putBoolean("isBuyNewOrder", true);
                        view.setFinanceGold(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int ErrCode, String ErrMsg, Object data) {
                // On failure the finance area is not updated; only a toast is shown.
                view.showToast(ErrMsg);
            }
        });
    }

}
