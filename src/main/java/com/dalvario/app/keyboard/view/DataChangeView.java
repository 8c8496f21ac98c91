/*
 * Callback a presenter uses to ask its screen to redraw changed data.
 */
package com.dalvario.app.keyboard.view;

public interface DataChangeView {
    /**
     * 通知页面刷新
     */
    void notifyDataChange();

}
