package com.dalvario.app.setting.view;

import com.dalvario.app.entity.CheckAppRev;

/**
 * @描述: 设置视图
 */
public interface SettingView {

    /**
     * @描述: 获取到服务器中的最新版本
     **/
    void setNewVersion(CheckAppRev data);

    /**
     * @描述: 提示消息
     **/
    void showToast(String message);

    /**
     * 设置反馈状态
     */
    void setFeedbackStatus(String status);
}
