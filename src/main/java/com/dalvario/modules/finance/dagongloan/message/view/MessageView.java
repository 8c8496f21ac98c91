/*
 * Callbacks MessageBiz uses to drive the message screen: read and advance the page, hand back the
 * list, end the refresh, redraw and store customer-service info.
 */
package com.dalvario.modules.finance.dagongloan.message.view;

import com.dalvario.dgq.entity.EditorialEntity;
import com.dalvario.modules.dagongloan.model.MessageModel;

import java.util.List;

/**
 * 消息中心视图层接口
 */
public interface MessageView {
    void setgetKefu(EditorialEntity kefu);

    int getPage();

    void setMessageModelList(List<MessageModel.ResultsBean> messages);

    void completeRefresh(boolean success, int endMark);

    void notifyData();

    void addPage();
}
