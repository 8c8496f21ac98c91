/*
 * Declares the callbacks a loan-information screen implements: message setters for company, social
 * and personal details, step-completion calls for those details, contacts, call records and the
 * final update, plus contact and location dialog triggers.
 */
package com.dalvario.modules.dagongloan.loanuserinfo;

/***
 * 借款信息视图
 */
public interface LoanInfoView {
	public void setMyCompanyMessage(String str);
	public void submitMyCompanyInfo();
	public void setSocialMessage(String str);
	public void submitSocialInfo(int changeTo);
	public void setMySelfMessage(String str);
	public void submitMySelfInfo();
	public void submitContactSuccess(boolean upInfo);
	public void showContactDialog(); 
	public void showLocationDialog(); 
	public void updateFinish(boolean upInfo,String amount);
	public void submitUserCallsSuccess(boolean upInfo);
}
