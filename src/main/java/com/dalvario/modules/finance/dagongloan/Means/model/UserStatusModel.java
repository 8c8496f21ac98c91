/*
 * Holds the four verification states (identity, company, contacts, phone) as an int code plus a
 * display label each; it is Serializable so MeansFragment can pass it as an Intent extra.
 */
package com.dalvario.modules.finance.dagongloan.Means.model;

import java.io.Serializable;

public class UserStatusModel implements Serializable {
    public int idCardStatus;//身份认证状态
    public String idCardStatusLabel;//身份认证状态描述
    public int companyStatus;//公司认证状态
    public String companyStatusLabel;//公司信息状态描述
    public int contactsStatus;//联系人认证状态
    public String contactsStatusLabel;//联系人认证状态描述
    public int mobileStatus;//手机认证状态
    public String mobileStatusLabel;//手机认证状态描述
}
