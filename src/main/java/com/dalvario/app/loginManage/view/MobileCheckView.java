/*
 * Callbacks for showing messages and for reporting, as an int, whether a mobile number exists.
 */
package com.dalvario.app.loginManage.view;

public interface MobileCheckView {
    void showToast(String toastMsg);

    void mobileIsExist(int what);

}
