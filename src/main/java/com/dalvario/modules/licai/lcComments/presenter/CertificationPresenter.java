/*
 * Fetches the current user's bank-card and real-name verification details in one request and hands
 * each part to a CertificationView. The parsed response is checked field by field. A present
 * bankcardInfo or realnameInfo goes to its own view method, and a missing one becomes a toast
 * instead, so one part can be shown while the other is reported missing.
 */
package com.dalvario.modules.licai.lcComments.presenter;

import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.modules.licai.BindInfo.model.CertificationEntity;
import com.dalvario.modules.licai.Common.Base.LcUrls;
import com.dalvario.modules.licai.lcComments.view.CertificationView;

public class CertificationPresenter {
    CertificationView view;

    public CertificationPresenter(CertificationView view) {
        this.view = view;
    }

    public void loadCertification() {
        // The ExtendedResponseCallback adds onProgress and onFinish hooks beside onSuccess and
        // onFailure.
        HttpRequest.requestWithCache(LcUrls.authenticateDetail(), new ExtendedResponseCallback() {
            @Override
            public void onSuccess(int code, String SuccessMsg, Object data) {
                CertificationEntity certificationEntity = JsonUtil2.parseObject(data, CertificationEntity.class);
                // With neither part present, the view gets two toasts, the bank-card one first.
                if (certificationEntity.bankcardInfo != null) {
                    view.getMyBankCardInfo(certificationEntity.bankcardInfo);
                } else {
                    view.showToast("没有绑定的银行卡信息");
                }

                if (certificationEntity.realnameInfo != null) {
                    view.getMyRealInfo(certificationEntity.realnameInfo);
                } else {
                    view.showToast("没有实名认证信息");
                }
            }

            @Override
            public void onFailure(int code, String FailureMsg, Object data) {
                view.showToast(FailureMsg);
            }

            @Override
            public void onProgress(int code, String ProgressMsg, Object data) {

            }

            @Override
            public void onFinish(int code, String FinishMsg, Object data) {
                // onFinish parses data and dispatches exactly like onSuccess, so a view reached by
                // both must accept the same bank-card and real-name info arriving twice.
                CertificationEntity certificationEntity = JsonUtil2.parseObject(data, CertificationEntity.class);

                if (certificationEntity.bankcardInfo != null) {
                    view.getMyBankCardInfo(certificationEntity.bankcardInfo);
                } else {
                    view.showToast("没有绑定的银行卡信息");
                }

                if (certificationEntity.realnameInfo != null) {
                    view.getMyRealInfo(certificationEntity.realnameInfo);
                } else {
                    view.showToast("没有实名认证信息");
                }
            }
        });
    }
}
