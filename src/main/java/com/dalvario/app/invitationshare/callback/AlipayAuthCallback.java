/*
 * Callback contract for an Alipay authorization outcome and its auth info.
 */
package com.dalvario.app.invitationshare.callback;

public interface AlipayAuthCallback {
    void success();
    void error(String error);
    void setAlipayAuthInfo(String alipayAuthInfo);
}
