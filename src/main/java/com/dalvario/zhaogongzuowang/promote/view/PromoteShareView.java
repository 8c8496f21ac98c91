package com.dalvario.zhaogongzuowang.promote.view;

import com.dalvario.app.userManage.model.JjbUser;

/**
 * 绑定邀请码的结果
 */
public interface PromoteShareView {
    /**
     * user is the inviter parsed from the bind response.
     */
    void showPromoteUser(JjbUser user);

    void showError(String error);
}
