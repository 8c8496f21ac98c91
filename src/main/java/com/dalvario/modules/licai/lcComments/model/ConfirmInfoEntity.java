package com.dalvario.modules.licai.lcComments.model;

/**
 * 下单(确认购买)返回的订单
 */
public class ConfirmInfoEntity {
    public String orderNumber;
    public String memberID9F;
    /**
     * This is an int here but a String in LcCommEntity.
     */
    public int productIDIn9F;
    //投资金额
    public String assets;
}
