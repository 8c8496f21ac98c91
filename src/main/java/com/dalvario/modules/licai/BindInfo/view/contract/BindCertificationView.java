/*
 * Contract for a certification screen that adds nothing beyond the shared CertificationEntity data
 * callback.
 */
package com.dalvario.modules.licai.BindInfo.view.contract;

import com.dalvario.modules.licai.BindInfo.model.CertificationEntity;
import com.dalvario.modules.licai.Common.Base.DataCallback;

public interface BindCertificationView extends
        DataCallback<CertificationEntity> {

}
