/*
 * Callbacks for the profile detail screen: three take a DGDInfoModel for the personal, company or
 * contact section, and the rest carry no data and cover the SMS code, the phone change and the
 * three section submissions, plus showToast.
 */
package com.dalvario.modules.finance.dagongloan.Means.view;

import com.dalvario.modules.finance.dagongloan.Means.model.DGDInfoModel;

public interface DGDInfoView {
    //获取个人信息
    public void getUserInfo(DGDInfoModel userInfo);

    //获取单位信息
    public void getCompanyInfo(DGDInfoModel companyInfo);

    //获取联系人信息
    public void getContact(DGDInfoModel contactInfo);

    //获取短信验证码
    public void getSmsCode();

    //更换手机号
    public void changeMoblie();

    //提交个人信息
    public void UpdataUser();

    //提交公司信息
    public void UpdataCompany();

    //提交联系人信息
    public void UpdataContact();

    public void showToast(String message);
}
