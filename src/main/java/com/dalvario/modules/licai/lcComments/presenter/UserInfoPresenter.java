/*
 * Logs the user in with a user id and check code and builds one LcUserInfo from two parts of the
 * response: profile fields from the top level and login credentials from a nested object. The
 * merged user goes to CommView.setUserInfoValue. A failure produces both a toast and a
 * setErrorInfo call carrying the failure code.
 */
package com.dalvario.modules.licai.lcComments.presenter;

import com.dalvario.base.BaseBiz2;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.modules.licai.Common.Base.LcUrls;
import com.dalvario.modules.licai.lcComments.model.LcUserInfo;
import com.dalvario.modules.licai.lcComments.view.CommView;

import org.json.JSONObject;

public class UserInfoPresenter extends BaseBiz2<LcUserInfo> {
    private CommView view;

    public UserInfoPresenter(CommView view) {
        this.view = view;
    }

    public void loadUserInfo(String userId, String checkCode) {
        HttpRequest.request(LcUrls.unionLogin(userId,checkCode), new ResponseCallback() {
            @Override
            public void onSuccess(int code, String SuccessMsg, Object data) {
                LcUserInfo currentUser = JsonUtil2.parseObject(data, LcUserInfo.class);
                // login credentials come from extraInfo.authInfo
                JSONObject jsonObject = JsonUtil2.getJsonObject(data, "extraInfo");
                LcUserInfo localInfo = JsonUtil2.parseObject(jsonObject, LcUserInfo.class,"authInfo");
                // Only these three fields are copied from authInfo. Anything else parsed there is
                // dropped, and top-level values for these three are overwritten.
                currentUser.Checkcode = localInfo.Checkcode;
                currentUser.Logintime = localInfo.Logintime;
                currentUser.Userid = localInfo.Userid;
                view.setUserInfoValue(currentUser);
            }

            @Override
            public void onFailure(int code, String FailureMsg, Object data) {
                view.showToast(FailureMsg);
                view.setErrorInfo(FailureMsg, code);
            }
        });
    }
}
