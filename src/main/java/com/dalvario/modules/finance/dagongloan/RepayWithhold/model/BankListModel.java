/*
 * Holds a bank's display name and code as two public string fields, with no behavior.
 */
package com.dalvario.modules.finance.dagongloan.RepayWithhold.model;

public class BankListModel {
	
	public String bank_name;
	public String bank_code;
}
