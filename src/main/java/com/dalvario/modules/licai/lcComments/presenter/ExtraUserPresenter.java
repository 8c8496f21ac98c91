/*
 * Registers the user with two external accounts and reports each outcome to a ConfirmView. One
 * goes through the BaseBiz2 detail helper, and the other through a raw request whose LcUserInfo is
 * read from the extraInfo key. Each call has its own success and error view methods, so the two
 * can run independently.
 */
package com.dalvario.modules.licai.lcComments.presenter;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.modules.licai.Common.Base.LcUrls;
import com.dalvario.modules.licai.lcComments.model.LcUserInfo;
import com.dalvario.modules.licai.lcComments.view.ConfirmView;

public class ExtraUserPresenter extends BaseBiz2<LcUserInfo> {
    ConfirmView view;

    public ExtraUserPresenter(ConfirmView view) {
        this.view = view;
    }

    public void loadJfUserInfo() {
        RequestDetail(LcUrls.registerTo9F(), new Callback2<LcUserInfo>() {
            @Override
            public void onErrorWithData(int errorCode, String msg, LcUserInfo data) {
                // As with the other Callback2 users, onErrorWithData carries the parsed LcUserInfo
                // and is the success path.
                view.getJFUserInfo(data);
            }

            @Override
            public void onError(int errorCode, String msg) {
                view.getJFUserErrorInfo(msg);
            }
        });
    }

    public void loadFyUserInfo() {

        HttpRequest.request(LcUrls.registerFuYouAccount(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, String SuccessMsg, Object data) {
                // Only the response's extraInfo object is parsed, not its top level.
                LcUserInfo currentUser = JsonUtil2.parseObject(data, LcUserInfo.class, "extraInfo");
                view.getFYUserInfo(currentUser);
            }

            @Override
            public void onFailure(int code, String FailureMsg, Object data) {
                view.getFYUSERErrorInfo(FailureMsg);
            }
        });
    }
}
