/*
 * Implements IUserLogin by reporting login state from the application's user flag, the same source
 * UserTokenStore uses, while init does nothing with its context.
 */
package com.dalvario.user.procide;

import android.content.Context;

import com.dalvario.common.arouter.user.IUserLogin;
import com.dalvario.user.application.UserApplication;

/**
 * 本APP接口实现层
 */
public class UserLoginProvide implements IUserLogin {

    @Override
    public boolean isLogin() {
        return UserApplication.getInstance().getUserFlag();
    }

    @Override
    public void init(Context context) {
    }
}
