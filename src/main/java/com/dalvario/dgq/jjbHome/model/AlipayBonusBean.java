/*
 * Plain data holder for one bonus entry: names, numeric id and type, a picture, and an action
 * key/value pair.
 */
package com.dalvario.dgq.jjbHome.model;

public class AlipayBonusBean {

    /**
     * name : 支付宝现金红包
     * id : 10000436
     * type : 1
     * action_key : 6
     * action_value :
     */
    public String name;
    public String user_name;
    public int id;
    public int type;
    public String picture;
    public int action_key;
    public String action_value;
}
