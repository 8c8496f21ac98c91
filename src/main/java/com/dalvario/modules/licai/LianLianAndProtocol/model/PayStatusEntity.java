package com.dalvario.modules.licai.LianLianAndProtocol.model;

/**
 * 支付下单的返回(连连支付页地址); 常见问题列表也用它放一条问题和答案
 */
public class PayStatusEntity {
    /**
     * lianlianUrl serves the payment response. problemTitle and problemValue serve the FAQ entry.
     */
    public String lianlianUrl;
    public String problemTitle;
    public String problemValue;
}
