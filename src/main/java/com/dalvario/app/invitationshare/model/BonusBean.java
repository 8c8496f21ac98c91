/*
 * Plain data holder for two yuan amounts, both kept as strings.
 */
package com.dalvario.app.invitationshare.model;

public class BonusBean {
    public String first_red_pack_amount_yuan;
    //钱包余额
    public String balance_amount_yuan;
}
