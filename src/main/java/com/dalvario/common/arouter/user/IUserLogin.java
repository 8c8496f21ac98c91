/*
 * ARouter provider contract used to ask whether a user is logged in.
 */
package com.dalvario.common.arouter.user;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IUserLogin extends IProvider {
    boolean isLogin();
}
