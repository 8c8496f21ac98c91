/*
 * Plain holder for one withdrawal record's avatar, nickname and amount strings.
 */
package com.dalvario.app.invitationshare.model;

public class WithdrawBean {
    //头像
    public String avatar;
    //用户名
    public String nickname;
    //提现金额
    public String amount_yuan;
}
