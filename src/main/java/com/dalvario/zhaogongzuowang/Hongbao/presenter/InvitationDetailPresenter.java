package com.dalvario.zhaogongzuowang.Hongbao.presenter;

import com.dalvario.app.api.UserApi;
import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.zhaogongzuowang.Hongbao.view.InvitationListView;

import java.util.List;

/**
 * 邀请明细：type 1 邀请收益(ShareMoneyDetail)，2 系统赠送(ShareMoneySysDetail)
 */
public class InvitationDetailPresenter<T> extends BaseBiz2 {
    private InvitationListView<T> view;
    private Class<T> itemClass;

    /**
     * itemClass must match the type passed to loadList: ShareMoneyDetail for 1 and
     * ShareMoneySysDetail for 2. Otherwise rows parse into the wrong class.
     */
    public InvitationDetailPresenter(InvitationListView<T> view, Class<T> itemClass) {
        this.view = view;
        this.itemClass = itemClass;
    }

    public void loadList(int type, final List<T> list) {
        Request(UserApi.getInviteDetail(type), new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                // The list is cleared only when data arrives. On failure the existing rows stay
                // and only the message is passed on.
                list.clear();
                view.showList(JsonUtil2.parseList(data, itemClass, list));
            }

            @Override
            public void onError(int code, String msg) {
                view.showMessage(msg);
            }
        });
    }
}
