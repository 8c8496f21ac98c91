package com.dalvario.dgq.message.view;

/**
 * 消息中心（通知页）回调
 */
public interface ISysMessageView {

    void showToast(String msg);

    /**
     * 屏蔽用户成功
     */
    void setBlockSuccess(int userId);
}
