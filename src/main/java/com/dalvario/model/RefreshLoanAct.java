/*
 * Carries a single integer type with no methods of its own.
 */
package com.dalvario.model;

public class RefreshLoanAct {
	public int type;
}
