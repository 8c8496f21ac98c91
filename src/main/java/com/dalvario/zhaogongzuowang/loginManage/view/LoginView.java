package com.dalvario.zhaogongzuowang.loginManage.view;

/**
 * 密码和 QQ 登录界面
 */
public interface LoginView {
    /**
     * Shows either the server's message or a fixed login-failure text.
     */
    void showMessage(String msg);

    void dismissLoading();

    /**
     * 登录成功，直接拉取该用户的数据
     */
    void onLoginDataReceived(Object data);

    /**
     * QQ 还没绑定手机号
     */
    void goToQqBind(String uid, String qqOpenId, int sex);

    /**
     * 上次登录方式：1 手机号(msg 为手机号)，2 QQ(msg 为头像地址)
     */
    void showLastLoginInfo(int loginType, String msg);

    /**
     * 登录成功，先询问是否保留未登录时记录的数据
     */
    void onLocalDataChecked(Object data);
}
