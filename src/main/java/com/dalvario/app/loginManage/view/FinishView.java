/*
 * Callback contract for a presenter to show a message or close the screen.
 */
package com.dalvario.app.loginManage.view;

public interface FinishView {

    void showToast(String toastMsg);

    void finAct();
}
