/*
 * Holds two SelectMoney instances, a primary and a secondary.
 */
package com.dalvario.modules.dagongloan.loanmain.data;

import com.dalvario.modules.dagongloan.model.SelectMoney;

/**
 * 保存两组选额数据
 */
public class SelectMoneyPair {
	public SelectMoney primary;
	public SelectMoney secondary;
}
