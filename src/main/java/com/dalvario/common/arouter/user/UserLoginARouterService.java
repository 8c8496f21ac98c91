/*
 * Looks up the IUserLogin provider through ARouter and returns its answer. Returns false when no
 * provider is found.
 */
package com.dalvario.common.arouter.user;

import com.alibaba.android.arouter.launcher.ARouter;

public class UserLoginARouterService {
    public static boolean isLogin(){
        IUserLogin userService = ARouter.getInstance().navigation(IUserLogin.class);
        if (userService != null) {
            return userService.isLogin();
        }
        return false;
    }
}
