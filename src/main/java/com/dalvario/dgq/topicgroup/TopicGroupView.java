/*
 * Receives topic group lists and error messages from TopicGroupBiz, from cache or network.
 */
package com.dalvario.dgq.topicgroup;

import com.dalvario.dgq.entity.TopicGroup;

import java.util.List;

public interface TopicGroupView {
    void showToast(String msg);
    void TopicGroupListData(List<TopicGroup> topicGroups);
}
