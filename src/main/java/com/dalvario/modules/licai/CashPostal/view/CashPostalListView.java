/*
 * Contract the presenter uses to read, replace and redisplay the filtered list and to show errors.
 */
package com.dalvario.modules.licai.CashPostal.view;

import com.dalvario.modules.licai.CashPostal.Model.CashPostalEntity;

import java.util.List;

/**
 * 提现已领取界面调用
 * 
 */
public interface CashPostalListView {

	void showToast(String msg);

	List<CashPostalEntity> getCashPostalData();

	void setCashPostalData(List<CashPostalEntity> cashPostalData);

	void notyficData();

}
