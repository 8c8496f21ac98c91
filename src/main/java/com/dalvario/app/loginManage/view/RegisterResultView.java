/*
 * Callbacks for registration: show a message, or hand over the server response and a string.
 */
package com.dalvario.app.loginManage.view;

public interface RegisterResultView {
    void showToast(String toastMsg);

    void finishAct(Object response, String s);
}
