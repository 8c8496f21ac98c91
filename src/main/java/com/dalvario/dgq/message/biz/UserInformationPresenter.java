/*
 * Presenter for the user information view that adds nothing beyond what CustomBaseBiz provides.
 */
package com.dalvario.dgq.message.biz;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.message.view.UserInformationView;

/**
 * 用户个人信息 presenter
 */

public class UserInformationPresenter extends CustomBaseBiz<UserInformationView> {

    public UserInformationPresenter(UserInformationView mvpView) {
        super(mvpView);
    }
}
