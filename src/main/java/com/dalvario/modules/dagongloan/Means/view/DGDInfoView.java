/*
 * Callbacks MeansPresenter uses to hand profile data, save confirmations, SMS and mobile-change
 * results, and messages to a screen.
 */
package com.dalvario.modules.dagongloan.Means.view;

import com.dalvario.modules.finance.dagongloan.Means.model.DGDInfoModel;

public interface DGDInfoView {

	void UpdataUser();

	void UpdataCompany();

	void UpdataContact();

	void changeMoblie();

	void getSmsCode();

	void getUserInfo(DGDInfoModel infoModel);

	void getCompanyInfo(DGDInfoModel infoModel);

	void getContact(DGDInfoModel infoModel);
	
	void showToast(String str);
}
