package com.dalvario.dgq.message.view;

import com.dalvario.dgq.message.MessageEntity;

import java.util.List;

/**
 * 活动消息（热门推荐）回调
 */
public interface IActiviteMessageView {

    void setMessage(List<MessageEntity> messageEntityList);

    /**
     * msg is shown to the user as given.
     */
    void showToast(String msg);
}
