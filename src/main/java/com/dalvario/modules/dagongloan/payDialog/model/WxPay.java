package com.dalvario.modules.dagongloan.payDialog.model;

/**
 * 微信支付下单结果(调起支付所需参数)
 */
public class WxPay {
    /**
     * Any field absent from the order response stays null.
     */
    public String appid;
    public String mch_id;
    public String nonce_str;
    public String prepay_id;
}
