/*
 * Callback contract for a bind-bank-card screen. Besides the shared CertificationEntity data
 * callback, it receives bank phone, bind-card and getReleaName results, plus two kinds of message
 * text.
 */
package com.dalvario.modules.licai.BindInfo.view.contract;

import com.dalvario.modules.licai.BindInfo.model.CertificationEntity;
import com.dalvario.modules.licai.Common.Base.DataCallback;

public interface BindBankCardView extends DataCallback<CertificationEntity> {

    public void getBankPhoneResult(CertificationEntity entity);

    public void showToast(String msg);

    public void BindBankCard(CertificationEntity entity);

    public void showBRmsg(String msg);
    public void getReleaName(CertificationEntity entity);
}
