/*
 * The callbacks the entrance logic uses to report results back to the screen. DgdEntranceActivity
 * implements each one, mostly by opening the next loan screen and finishing.
 */
package com.dalvario.modules.finance.dagongloan.loanEntrance;

import com.dalvario.dgq.jjbHome.model.DgdRefuse;
import com.dalvario.dgq.jjbHome.model.DownLoadModel;
import com.dalvario.model.HaveOldOpenOrder;
import com.dalvario.modules.dagongloan.model.PopupParams;
import com.dalvario.modules.finance.dagongloan.zhima.model.ZhimaParams;

public interface EntranceView {
    void loginSucess();
    void getDownLoadDgd(DownLoadModel downLoadModel);
    void finishAct();
    void showToast(String msg);
    void setGoRefuse(DgdRefuse dgdRefuse);
    /**
     * errType 0 is success, 4 means no order and -500 is a network failure, as the implementer
     * handles them.
     */
    void isOrderSuccess(Object object,int errType);
    void getDgdDialogSuccess();
    void isSelectMoneySuccess();
    void setPopupParams(PopupParams popupParams);
    void showDialog(String msg);
    void getMyUserSuccess();
    void toAuthor(ZhimaParams params);
    void Authored(ZhimaParams params);
    void setHaveOldOpenOrder(HaveOldOpenOrder haveOldOpenOrder);
}
