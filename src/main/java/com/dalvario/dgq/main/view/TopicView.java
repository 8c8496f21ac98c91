/*
 * Callbacks a topic screen implements so its logic can push results to it: a total count, lists of
 * topics and topic details to show or append, an empty state, loading and refresh control.
 */
package com.dalvario.dgq.main.view;

import com.dalvario.dgq.entity.JjbTopicEntity;
import com.dalvario.dgq.entity.TopicDetail;
import com.dalvario.dgq.main.model.HuaTi;

import java.util.List;

public interface TopicView {
    void showTotal(int total);

    void showHuaTiList(List<HuaTi> list);

    void showTopicDetails(List<TopicDetail> lisdt);

    void setRefreshable(boolean isFresh);

    void showJjbTopics(List<JjbTopicEntity> data);

    void showEmpty();

    void hideLoading();

    void appendJjbTopics(List<JjbTopicEntity> data);

}
