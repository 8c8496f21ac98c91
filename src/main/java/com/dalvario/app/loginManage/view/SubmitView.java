/*
 * Callbacks for submission screens: show a message or report that submission succeeded.
 */
package com.dalvario.app.loginManage.view;

public interface SubmitView {
    void showToast(String toastMsg);

    void setSubmitSucess();
}
