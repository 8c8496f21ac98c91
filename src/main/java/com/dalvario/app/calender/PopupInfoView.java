/*
 * Callback through which RedPackBiz hands popup info to its view.
 */
package com.dalvario.app.calender;

import com.dalvario.model.OtpopupIinfo;

public interface PopupInfoView {
    void showPopup(OtpopupIinfo info);
}
