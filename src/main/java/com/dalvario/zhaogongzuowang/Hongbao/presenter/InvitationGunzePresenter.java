package com.dalvario.zhaogongzuowang.Hongbao.presenter;

import android.content.Context;

import com.dalvario.app.api.UserApi;
import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.zhaogongzuowang.Hongbao.model.ShareSinglePage;
import com.dalvario.zhaogongzuowang.Hongbao.view.InvitationGunzeView;

/**
 * 规则单页
 */
public class InvitationGunzePresenter extends BaseBiz2 {
    private Context context;
    private InvitationGunzeView view;

    public InvitationGunzePresenter(Context context, InvitationGunzeView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * id selects the single page to load. A failure goes to onRulesLoadFailed with the message,
     * never to showRules.
     */
    public void loadPage(int id) {
        Request(UserApi.getSinglePage(id), new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                view.showRules(JsonUtil2.parseObject(data, ShareSinglePage.class));
            }

            @Override
            public void onError(int code, String msg) {
                view.onRulesLoadFailed(msg);
            }
        });
    }
}
