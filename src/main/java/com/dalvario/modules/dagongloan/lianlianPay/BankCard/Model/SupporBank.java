/*
 * Holds one supported bank's codes and names; the list adapter reads only bankName.
 */
package com.dalvario.modules.dagongloan.lianlianPay.BankCard.Model;

public class SupporBank {
    public String bankCode;
    public String bankName;
    public String channel;
    public String shortName;
}
