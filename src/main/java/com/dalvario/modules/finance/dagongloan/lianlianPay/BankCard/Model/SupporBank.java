/*
 * Plain record of one supported bank: name, code, short name and channel.
 */
package com.dalvario.modules.finance.dagongloan.lianlianPay.BankCard.Model;

public class SupporBank {

    public String bankName;

    public String bankCode;

    public String shortName;

    public String channel;

}
