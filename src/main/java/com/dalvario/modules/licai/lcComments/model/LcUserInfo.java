package com.dalvario.modules.licai.lcComments.model;

/**
 * 理财用户信息; Userid, Logintime, Checkcode 来自 extraInfo.authInfo
 */
public class LcUserInfo {
    public String telephone;
    public String telephoneLocal;
    public String username;
    public String memberID9F;
    public boolean isRealnameAuthenticated;
    public boolean isBankAuthenticated;
    //1:已注册9F
    public int is9FUser;
    public int Userid;
    public String Logintime;
    public String Checkcode;
    //富友账户开通结果
    public String isOpen;
    public String returnCode;
    public String returnMessage;
}
