/*
 * Plain public-field holder for invitation-share data: a first-red-pack flag, an amount string and
 * several URLs.
 */
package com.dalvario.app.invitationshare.model;

public class InvitationShareBean {
    public boolean is_first_red_pack;
    public String rule_url;
    public String balance_amount_yuan;
    //钱包URL
    public String wallet_url;
    public String qrcode_share_url;
    //活动图片
    public String index_picture_2;
}
