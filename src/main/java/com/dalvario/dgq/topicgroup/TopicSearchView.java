/*
 * Callbacks TopicSearchBiz uses to deliver search results or show an error message.
 */
package com.dalvario.dgq.topicgroup;

import com.dalvario.dgq.postList.model.JjbTolkInfo;

import java.util.List;

public interface TopicSearchView {

    void showToast(String msg);
    void setSearchSucess(List<JjbTolkInfo> tolkInfos);
}
