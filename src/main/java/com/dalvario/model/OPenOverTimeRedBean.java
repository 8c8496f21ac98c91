/*
 * Holds two strings, wallet and amount_yuan, mirroring the opened_data sample in the class
 * comment.
 */
package com.dalvario.model;

public class OPenOverTimeRedBean {
    /*
     "opened_data": {
            "amount_yuan": "1.27",
            "wallet": "微信"
        }
     * */
    public String wallet;
    public String amount_yuan;
}
