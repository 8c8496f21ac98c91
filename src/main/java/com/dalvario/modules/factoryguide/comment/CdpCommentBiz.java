/*
 * Sends a comment to the server through the inherited `jjbApiStores`. Empty image and department
 * fields are set to empty strings first. On success the view gets the comment object the server
 * returned; on failure it gets the error message.
 */
package com.dalvario.modules.factoryguide.comment;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.model.CdpCommentJson;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

public class CdpCommentBiz extends CustomBaseBiz<CdpCommentView> {
    public CdpCommentBiz(CdpCommentView mvpView) {
        super(mvpView);
    }

    public void submitComment(CdpCommentJson commentJson){
        if (TextUtil.isEmpty(commentJson.images)) {
            commentJson.images = "";
        }
        if (TextUtil.isEmpty(commentJson.department)) {
            commentJson.department = "";
        }
        httpRequestDetail(jjbApiStores.submitComment(commentJson),new OnRequestCallback<CdpCommentJson>() {
            @Override
            public void onSuccess(CdpCommentJson cdpCommentJson, Result result) {
                handleSubmitResult(cdpCommentJson, result);
            }

            // The `Result` argument is ignored; only the returned comment reaches the view.
            public void handleSubmitResult(CdpCommentJson cdpCommentJson, Result result) {
                mvpView.submitSucess(cdpCommentJson);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.submitError(msg);
            }
        });
    }
}
