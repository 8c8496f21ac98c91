/*
 * Callbacks for the check-in screen: info to show or refresh, a check-in error with a code, a
 * message, progress, and a request failure.
 */
package com.dalvario.modules.finance.dagongloan.daka;

import com.dalvario.modules.finance.dagongloan.daka.model.CheckInInfoBean;

public interface CheckInView {

    void onProgress(int progress);

    void showCheckInInfo(CheckInInfoBean checkInInfo);

    void onCheckInError(int code, String error);

    void updateCheckInInfo(CheckInInfoBean checkInInfo);

    void showMessage(String errorMsg);

    void onRequestFailed(); //请求失败回调
}
