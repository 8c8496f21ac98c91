/*
 * Callbacks implemented by WithholdBankInfoActivity, which passes itself to BankCardPresenter.
 * They receive the bank and province lists, a bind-card path, the SMS-sent signal and messages
 * tagged with a code and type.
 */
package com.dalvario.modules.dagongloan.RepayWithhold.view;

import com.dalvario.modules.finance.dagongloan.RepayWithhold.model.BankListModel;
import com.dalvario.modules.dagongloan.model.Province;

import java.util.List;

public interface WithholdView {

    void getBankListData(List<BankListModel> bldList);

    void getProviceCitysData(List<Province> bldList);
    
    void getBindCardData(String bindCardDataJason);
    
    void getSmsCode();
    
    /** Toast提示 */
    void showToast(String error , int code,int type);
}
