/*
 * Callbacks that a presenter uses to drive the loan information screen: location and contact
 * dialogs, results of the self, company and social submissions with their error messages, toasts,
 * and Zhima authorization steps carrying ZhimaParams, with some success callbacks receiving an
 * encrypt flag and key.
 */
package com.dalvario.modules.finance.dagongloan.loanuserinfo;

import com.dalvario.modules.finance.dagongloan.zhima.model.ZhimaParams;

public interface LoanInfoView {
	 public void showLocationDialog();
	 public void showContactDialog();
	 public void submitMySelfInfo();
	 public void submitMyCompanyInfo();
	 public void submitSocialInfo(int compare_status);
	 public void submitContactSuccess(boolean fromEncrypt , String key);
	 public void submitUserCallsSuccess(boolean fromEncrypt , String key);
	 public void setMySelfMessage(String message);
	 public void setSocialMessage(String message);
	 public void setMyCompanyMessage(String message);
	 public void showToast(String message);
	 public void toAuthor(ZhimaParams zhimaInfo);
	 public void Authored(ZhimaParams zhimaInfo);
	 public void updateFinish(boolean fromEncrypt, String key);
 }
