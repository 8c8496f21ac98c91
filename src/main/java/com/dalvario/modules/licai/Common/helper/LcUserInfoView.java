/*
 * Callback that receives the result of LcAccountHelper.loadUserInfo: the merged user info with the
 * caller's tag, or the failure message.
 */
package com.dalvario.modules.licai.Common.helper;

import com.dalvario.modules.licai.lcComments.model.LcUserInfo;

public interface LcUserInfoView {
	public void setUserInfoValue(LcUserInfo userInfo,String tag);
	public void setErrorInfo(String error);
}
