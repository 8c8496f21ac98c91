/*
 * Callbacks the circle member list biz uses to redraw the list, end loading and show messages.
 */
package com.dalvario.dgq.postList.view;

public interface CircleView {

    void notifyDataSetChanged();

    void completeRefresh(boolean enableLoadMore, int endMark);

    void showToast(String msg);

}
