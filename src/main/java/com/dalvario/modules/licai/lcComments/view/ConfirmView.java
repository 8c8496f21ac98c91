/*
 * Screen contract for ConfirmPresenter and ExtraUserPresenter. setSuccessStatus and
 * setErrorStatus, which ConfirmPresenter calls, come from the DataCallback<ConfirmInfoEntity>
 * supertype. The remaining methods report account registration and payment results.
 */
package com.dalvario.modules.licai.lcComments.view;

import com.dalvario.modules.licai.Common.Base.DataCallback;
import com.dalvario.modules.licai.LianLianAndProtocol.model.PayStatusEntity;
import com.dalvario.modules.licai.lcComments.model.ConfirmInfoEntity;
import com.dalvario.modules.licai.lcComments.model.LcUserInfo;

public interface ConfirmView extends DataCallback<ConfirmInfoEntity> {
    void getJFUserInfo(LcUserInfo data);

    void getFYUserInfo(LcUserInfo user);

    void getJFUserErrorInfo(String msg);

    void getFYUSERErrorInfo(String msg);

    void showToast(String msg);

    void starPlay(PayStatusEntity payStatusEntity);
}
