/*
 * Loads the message list a page at a time, plus a kefu entity, and pushes each result into a
 * MessageView. loadMessages builds its request from the view's current page and sends each
 * ListCallback outcome back to the view. Success paths hand over the list, redraw, and end the
 * refresh. Only onPage advances the page counter. The constructor starts loadKefu at once. Every
 * response callback parses the body into kefu and passes it to the view.
 */
package com.dalvario.modules.dagongloan.message.presenter;

import android.content.Context;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.ListCallback;
import com.dalvario.dgq.entity.EditorialEntity;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.dalvario.api.IntroduceApi;
import com.dalvario.enums.ALVActionType;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.dagongloan.message.view.MessageView;
import com.dalvario.modules.dagongloan.model.MessageModel;

import java.util.List;

public class MessagePresenter extends BaseBiz2<MessageModel.ResultsBean> {
    private MessageView view;
    private Context context;
    //客服
    private IntroduceApi kefuParser;
    /**
     * Holds the last parsed entity, and each callback passes it back into parseEditorial together
     * with the new body.
     */
    private EditorialEntity kefu;

    public MessagePresenter(MessageView view, Context context) {
        this.view = view;
        this.context = context;
        //客服
        kefuParser = new IntroduceApi();
        // view and kefuParser are assigned first because the callbacks of this request use both.
        loadKefu();
    }

    public void loadMessages(ALVActionType loadType, final List<MessageModel.ResultsBean> list) {
        // The page is read when the request is built, so onRefresh must reset it to 1 before
        // calling here.
        RequestListCache(LoanApi.getMessageListParams(view.getPage()), loadType, list, new ListCallback() {
            @Override
            public void onSuccess(List list) {
                // A single, non-paged result reports no more pages and end mark 1.
                view.setMessageModelList(list);
                view.notifyData();
                view.completeRefresh(false, 1);
            }

            @Override
            public void onSuccessPage(List list, int i) {
                // Here the refresh is ended before the list is replaced, with more pages allowed
                // and the callback's number as end mark.
                view.completeRefresh(true, i);
                view.setMessageModelList(list);
                view.notifyData();
            }

            @Override
            public void onPage(int totalCount, List list, int code) {
                view.completeRefresh(true, code);
                view.setMessageModelList(list);
                view.notifyData();
                // This is the only place the page counter advances. After the first onPage, the
                // view's page goes from 1 to 2, and the next load-more asks for page 2.
                view.addPage();
            }

            @Override
            public void onError(int code, String t) {
                // On error, only the loading state is ended, with no more pages. The list and the
                // page counter stay unchanged.
                view.completeRefresh(false, 1);
            }
        });
    }

    public void loadKefu() {
        // All four callbacks, onFailure included, parse the body the same way, so the view may
        // receive the entity several times for one request.
        HttpRequest.requestWithCache(ApiRequests.getUserCenterInfo(30000), new ExtendedResponseCallback() {
            @Override
            public void onProgress(int statusCode, String message, Object body) {
                kefu = kefuParser.parseEditorial(body, kefu);
                view.setgetKefu(kefu);
            }

            @Override
            public void onFinish(int statusCode, String message, Object body) {
                kefu = kefuParser.parseEditorial(body, kefu);
                view.setgetKefu(kefu);
            }

            @Override
            public void onSuccess(int statusCode, String message, Object body) {
                kefu = kefuParser.parseEditorial(body, kefu);
                view.setgetKefu(kefu);
            }

            @Override
            public void onFailure(int statusCode, String message, Object body) {
                kefu = kefuParser.parseEditorial(body, kefu);
                view.setgetKefu(kefu);
            }
        });
    }
}
