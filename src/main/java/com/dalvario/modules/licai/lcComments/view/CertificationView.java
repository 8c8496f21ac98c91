/*
 * Callbacks that CertificationPresenter uses to show bank-card info or real-name info, or to toast
 * a message.
 */
package com.dalvario.modules.licai.lcComments.view;

import com.dalvario.modules.licai.lcComments.model.MyBankcardInfo;
import com.dalvario.modules.licai.lcComments.model.MyReal;

public interface CertificationView {
    void getMyBankCardInfo(MyBankcardInfo bankcardInfo);

    void getMyRealInfo(MyReal realInfo);

    void showToast(String reason);
}
