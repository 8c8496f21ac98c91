/*
 * Callbacks a code-login screen receives: messages, code sent, login with its Result, bind
 * success, and clearing the code.
 */
package com.dalvario.app.loginManage.view;

import com.dalvario.retrofit.Result;

public interface LoginCodeView {
    void showToast(String toastMsg);

    void sendSucess();

    void loginSucess(Result result);

    void bindSucess();

    void clearCode();
}
