package com.dalvario.zhaogongzuowang.promote.presenter;

import android.content.Context;

import com.dalvario.app.api.UserApi;
import com.dalvario.app.userManage.model.JjbUser;
import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.zhaogongzuowang.promote.view.PromoteShareView;

/**
 * 绑定邀请码，成功后返回邀请人
 */
public class InviterPresenter extends BaseBiz2 {
    private Context context;
    private PromoteShareView view;

    public InviterPresenter(Context context, PromoteShareView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * On success the view gets the inviter parsed from the response; on failure, the server
     * message.
     */
    public void bindInviteCode(String inviteCode) {
        Request(UserApi.bindInviter(inviteCode), new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                view.showPromoteUser(JsonUtil2.parseObject(data, JjbUser.class));
            }

            @Override
            public void onError(int code, String msg) {
                view.showError(msg);
            }
        });
    }
}
