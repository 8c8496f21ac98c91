/*
 * Presenter for the activity message screen. getMessage requests a page with the given type and
 * xid through dgqApiStores.getActiveMessage, passes the result list to the view's setMessage on
 * success and shows the error text on failure.
 */
package com.dalvario.dgq.message.biz;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.message.MessageEntity;
import com.dalvario.dgq.message.view.IActiviteMessageView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

public class ActiviteMessageBiz extends CustomBaseBiz<IActiviteMessageView> {

    public ActiviteMessageBiz(IActiviteMessageView mvpView) {
        super(mvpView);

    }

    /**
     * As ActiviteMessageActivity calls it, type 1 with xid 0 asks for the first page, and type 2
     * passes the xid of the last shown entry to continue the list.
     */
    public void getMessage(final List<MessageEntity> messageEntityList, int type, int xid) {
        httpRequestDetail(dgqApiStores.getActiveMessage(type, xid), new OnRequestCallback() {
            @Override
            public void onSuccess(Object result, Result rl) {
                handleMessages((List<MessageEntity>) result, rl);

            }

            public void handleMessages(List<MessageEntity> result, Result rl) {
                mvpView.setMessage(result);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                mvpView.showToast(msg);
            }

        });
    }

}
