/*
 * Callbacks for a step that shows messages or moves on with a mobile number.
 */
package com.dalvario.app.loginManage.view;

public interface SecondStepView {
    void showToast(String toastMsg);

    void stratActTwo(String mobile);
}
