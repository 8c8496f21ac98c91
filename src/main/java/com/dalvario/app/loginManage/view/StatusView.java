/*
 * Callbacks that set a status given as an int and show messages.
 */
package com.dalvario.app.loginManage.view;

public interface StatusView {
    void setSatus(int what);
    void showToast(String toastMsg);
}
