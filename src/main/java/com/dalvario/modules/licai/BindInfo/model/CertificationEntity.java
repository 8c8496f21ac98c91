package com.dalvario.modules.licai.BindInfo.model;

import com.dalvario.modules.licai.lcComments.model.MyBankcardInfo;
import com.dalvario.modules.licai.lcComments.model.MyReal;

/**
 * 实名认证/绑卡接口返回的数据实体; 认证详情接口还带有 bankcardInfo 和 realnameInfo 两部分
 */
public class CertificationEntity {
    //是否身份认证 1:已认证
    public int isAuthenticated;
    //身份证是否验证通过 1:通过
    public int isIDVerified;
    //真实姓名
    public String realname;
    /**
     * isAuthenticated and isIDVerified are ints where only 1 means yes.
     */
    public String identificationCard;
    public String identificationCardLocal;
    public String telephoneLocal;
    public String remark;
    //银行卡信息
    public String bankCode;
    public String bankName;
    public String cardNumners;
    public String bankIcon;
    //单笔限额
    public String singleLimit;
    //单日限额
    public String dayLimit;
    //百融校验结果
    public boolean checkBaiRong;
    public String errorStr;
    /**
     * Unlike MyBankcardInfo.bankLocal, these two have no initializer, so they are null until
     * filled.
     */
    public MyBankcardInfo bankcardInfo;
    public MyReal realnameInfo;
}
