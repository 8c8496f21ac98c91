package com.dalvario.modules.finance.dagongloan.helibaopay.view;

/**
 * 合利宝支付页: 短信验证码和支付结果的回调
 */
public interface HeLiBaoPayView {
    void setSmsCode(String msg);

    void smsError(String msg);

    /**
     * url is the server payload as text, or "" when there is none.
     */
    void paySuccess(String url);

    void payError(String msg);
}
