/*
 * Screen contract shared by CommPresenter and UserInfoPresenter. getTipsdata is the only method
 * the presenters read from, and it supplies the list that the tips request refreshes.
 */
package com.dalvario.modules.licai.lcComments.view;

import com.dalvario.modules.licai.lcComments.model.LcCommEntity;
import com.dalvario.modules.licai.lcComments.model.LcUserInfo;

import java.util.List;

public interface CommView {
    void getCommData(LcCommEntity commEntity);

    void setCommData();

    void showToast(String msg);

    void setUserInfoValue(LcUserInfo currentUser);

    void setErrorInfo(String FailureMsg, int code);

    void getMyNewsOrderInfo(boolean isBuyNewOrder);

    void setTisdata(List<LcCommEntity> lcCommEntities);

    List<LcCommEntity> getTipsdata();
}
