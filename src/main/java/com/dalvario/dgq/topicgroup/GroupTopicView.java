/*
 * Callbacks GroupTopicBiz drives for refresh state, JSON data, end mark and toasts.
 */
package com.dalvario.dgq.topicgroup;

public interface GroupTopicView {
    void showToast(String msg);
    void doRefreshUI(String json);
    void completeRefresh(boolean complete);
    void setEndmark(int endmark);
}
