/*
 * Callbacks a paged list screen receives: redraw, end a refresh, mark the end.
 */
package com.dalvario.app.Help;

/**
 *@Description:列表刷新界面回调
 */
public interface ListRefreshView {
    void notifyDataSetChanged();
    void completeRefresh(boolean isDown);
    void setEndMark(int count);
}
