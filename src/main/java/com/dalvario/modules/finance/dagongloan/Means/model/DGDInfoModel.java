package com.dalvario.modules.finance.dagongloan.Means.model;

/**
 * One model shared by the personal, company and contact callbacks of DGDInfoView; each fills only
 * the fields of its own section.
 */
public class DGDInfoModel {
    public int companyIndustryId;//公司类型id
    public String companyAddress;//公司地址
    public int uid;
    public String contacts1Num;//联系人一电话
    public int status;
    public String contacts1TypeLabel;//联系人一关系
    public String city;//居住地址市
    public String realName;//真实姓名
    public String contacts2Num;//联系人二电话
    public int id;
    public String companyIndustryLabel;//公司类型
    public String contacts2Name;//联系人二姓名
    public int contacts2TypeId;//联系人二关系id
    public String companyName;//公司名称
    public String idCard;//身份证
    public String mobile;//手机号
    public String contacts2TypeLabel;//联系人二关系
    public String contacts1Name;//联系人一姓名
    public int contacts1TypeId;//联系人一关系id
    /**
     * Compared against 0 like the other status fields: 0 is unverified.
     */
    public int mobileStatus;//手机认证状态
    public String province;//居住地址省
    public int idCardStatus;//身份证认证状态
}
