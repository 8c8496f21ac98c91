/*
 * Callbacks ZhimaBiz uses to report a close-order request's success or error message.
 */
package com.dalvario.modules.finance.dagongloan.zhima;

public interface ZhimaView {

    void showToast(String messageText);

    void closeSuccess();
}
