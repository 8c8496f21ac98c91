/*
 * Callbacks JudgeAuthenticationBiz uses to report the verification check and profile refresh.
 */
package com.dalvario.app.authentication;

public interface IJudgeAuthenticationView {
    void showToast(String msg);

    void setResult(JudgeAuthentication judgeAuthentication);

    void updateMyData();
}
