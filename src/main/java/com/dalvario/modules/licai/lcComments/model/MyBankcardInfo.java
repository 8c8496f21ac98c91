package com.dalvario.modules.licai.lcComments.model;

import com.dalvario.modules.licai.BindInfo.model.ChooseBankEntity;

/**
 * 已绑定的银行卡; bankLocal 是该卡所属银行的本地信息(图标, 限额)
 */
public class MyBankcardInfo {
    public String bankCode;
    public String bankName;
    public String cardNumners;
    /**
     * Starts as an empty ChooseBankEntity, so bankLocal is non-null by default.
     */
    public ChooseBankEntity bankLocal = new ChooseBankEntity();
}
