/*
 * Callbacks through which MessagePresenter drives the message screen: the page to request, the
 * loaded list, the end of refresh, a redraw, a page advance, and the kefu entity.
 */
package com.dalvario.modules.dagongloan.message.view;

import com.dalvario.dgq.entity.EditorialEntity;
import com.dalvario.modules.dagongloan.model.MessageModel;

import java.util.List;

public interface MessageView {
    int getPage();

    void setMessageModelList(List<MessageModel.ResultsBean> list);

    void completeRefresh(boolean hasMore, int page);

    void notifyData();

    void addPage();

    void setgetKefu(EditorialEntity entity);

}
