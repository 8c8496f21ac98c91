/*
 * Callbacks AuthenticationBiz uses to report SMS, verification and profile-refresh results.
 */
package com.dalvario.app.authentication;

public interface IAuthenticationView {
    void showToast(String msg);

    void verifyMobileSucess(JudgeAuthentication judge);

    void verfyMobileFail();

    void updateMyData();
}
