/*
 * Presenter for the message center with a single call, blockUser. It sends UserBlack for the given
 * id. On success it tells the view which user was blocked and then shows a success toast; on
 * failure it shows the server message.
 */
package com.dalvario.dgq.message.biz;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.message.view.ISysMessageView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

/**
 * 通知 presenter
 */

public class SysMessageBiz extends CustomBaseBiz<ISysMessageView> {

    public SysMessageBiz(ISysMessageView mvpView) {
        super(mvpView);
    }

    /**
     * 屏蔽
     */
    public void blockUser(final int userId) {
        httpRequestDetail(dgqApiStores.UserBlack(userId),
                new OnRequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object result, Result rl) {
                        // The view is told about the block before the toast appears, using the id
                        // captured by the final parameter.
                        mvpView.setBlockSuccess(userId);
                        mvpView.showToast("屏蔽成功");
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        mvpView.showToast(msg);
                    }


                });
    }
}
