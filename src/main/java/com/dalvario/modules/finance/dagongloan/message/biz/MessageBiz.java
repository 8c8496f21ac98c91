/*
 * Loads the message list and the customer-service info on behalf of a MessageView. Creating the
 * object starts the customer-service request at once. loadMessages asks for the page number the
 * view reports and edits the caller's list in place on success. It then tells the view to finish
 * the refresh, store the list, redraw and advance its page counter, in that order. Both requests
 * go through the inherited httpRequestDetail with a callback.
 */
package com.dalvario.modules.finance.dagongloan.message.biz;

import android.content.Context;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.entity.EditorialEntity;
import com.dalvario.dgq.dalvario.api.IntroduceApi;
import com.dalvario.enums.ALVActionType;
import com.dalvario.modules.dagongloan.model.MessageModel;
import com.dalvario.modules.finance.dagongloan.message.view.MessageView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

/**
 * 消息中心业务处理类
 *
 */
public class MessageBiz extends CustomBaseBiz<MessageView> {
    private IntroduceApi editorialApi;
    /**
     * Parsed customer-service entity; each response passes the current value back into
     * parseEditorial together with the new JSON.
     */
    private EditorialEntity kefu;
    private Context context;

    public MessageBiz(MessageView mvpView, Context context) {
        super(mvpView);
        this.context = context;
        editorialApi = new IntroduceApi();
        // The request starts from the constructor, so it runs once per biz object and before any
        // message page is requested.
        loadKefu();
    }

    /**
     * 发来消息请求
     */
    @SuppressWarnings("unchecked")
    public void loadMessages(final ALVActionType actionType, final List<MessageModel.ResultsBean> messages) {
        httpRequestDetail(jrApiStores.getMesaageList(mvpView.getPage()), new OnRequestCallback() {
            @Override
            public void onSuccess(Object data, Result result) {
                onMessagesLoaded((List) data, result);
            }

            @Override
            public void onFailure(int error, String msg) {
                // A failure leaves the list alone and does not advance the page, so the next pull
                // requests the same page again; 1 is forwarded as the end mark.
                mvpView.completeRefresh(false,1);
            }

            public void onMessagesLoaded(List<MessageModel.ResultsBean> data, Result result) {
                // Refresh replaces the contents, load-more appends: a refresh returning 10 items
                // leaves 10, and a following load returning 10 more leaves 20.
                if (actionType == ALVActionType.onRefresh) {
                    messages.clear();
                }
                messages.addAll(data);
                mvpView.completeRefresh(true, result.getEndMark());
                mvpView.setMessageModelList(messages);
                mvpView.notifyData();
                // The page is advanced only here, after a successful response, so the next onLoad
                // asks for the following page.
                mvpView.addPage();
            }


        });
    }

    /**
     * 发来客服信息
     */
    public void loadKefu(){
        // Failures are ignored, and kefu keeps whatever value it already had.
        httpRequestDetail(dgqApiStores.getApiParamUserCenterInfo(30000), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result result) {
                kefu = editorialApi.parseEditorial(result.getJson(), kefu);
                mvpView.setgetKefu(kefu);
            }
            @Override
            public void onFailure(int error, String msg) {
            }
        });
    }
}
