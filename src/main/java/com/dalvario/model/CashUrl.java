/*
 * Holds one public string, to_cash_url, with no logic around it.
 */
package com.dalvario.model;

public class CashUrl {
    public String to_cash_url;
}
