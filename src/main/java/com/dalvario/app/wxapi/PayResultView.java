/*
 * Callback through which PayResultBiz delivers a numeric payment result and an error message.
 */
package com.dalvario.app.wxapi;

public interface PayResultView {

    void getPayResult(int resultCode, String errorMessage);
}
