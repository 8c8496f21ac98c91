/*
 * Callbacks the finance home screen implements to receive its capital summary, product list,
 * carousel topics and topic lists, plus notify calls that refresh the product and notice data.
 */
package com.dalvario.modules.licai.Main.view;

import com.dalvario.dgq.entity.JjbTopicEntity;
import com.dalvario.dgq.entity.TopicDetail;
import com.dalvario.modules.licai.Main.Model.MainWyPrj;
import com.dalvario.modules.licai.Main.Model.MineMoneyEntity;

import java.util.List;

/**
 * Description :理财首页视图
 */
public interface MainView {


    void showToast(String msg);

    void setMyCapital(MineMoneyEntity mineMoneyEntity);

    //财富数据
    void setFinanceGold(List<MainWyPrj> myPrjList);

    void notifyWyData();

    //轮播图数据
    void doLunbo(List<TopicDetail> topicList);

    void setWyDataList(List<JjbTopicEntity> wyDataList);

    void setTopPicListDatas(List<JjbTopicEntity> topPicListDatas);

    void notifyNoticeListData();

}
