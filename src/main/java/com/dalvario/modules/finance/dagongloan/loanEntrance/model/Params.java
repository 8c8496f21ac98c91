/*
 * Holds only the errorCode and errorStr fields shared by the reply models.
 */
package com.dalvario.modules.finance.dagongloan.loanEntrance.model;

public class Params {
	public int errorCode;
	public String errorStr;
}
