/*
 * Requests the detail of one towntalk by id and forwards its status to AddFriendView. In the
 * callback shown, the status is forwarded only from onErrorWithData, and plain errors are ignored.
 */
package com.dalvario.dgq.AddFriend.biz;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.dgq.AddFriend.view.AddFriendView;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.postList.model.JjbTolkInfo;

public class CompanyStatusBiz extends BaseBiz2<JjbTolkInfo> {
    private AddFriendView view;

    public CompanyStatusBiz(AddFriendView view) {
        this.view = view;
    }

    public void loadCompanyStatus(int towntalkId) {
        RequestDetail(ApiRequests.getTowntalkDetail(towntalkId), new Callback2<JjbTolkInfo>() {
            @Override
            public void onError(int errCode, String errMsg) {
            }

            @Override
            public void onErrorWithData(int errCode, String errMsg, JjbTolkInfo jjbTolkInfo) {
                // The status is read from the data that arrives with the error callback.
                view.getCompanyStatus(jjbTolkInfo.status);
            }
        });


    }

}
