/*
 * Callbacks reporting code-send success, login success, or login failure by type, plus messages.
 */
package com.dalvario.app.loginManage.view;

public interface LoginResultView {
    void showToast(String toastMsg);

    void codeSuccess();

    void loginSuccess();

    void loginFail(String loginType);
}
