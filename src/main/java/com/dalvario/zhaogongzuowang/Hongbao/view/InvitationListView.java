package com.dalvario.zhaogongzuowang.Hongbao.view;

import java.util.List;

/**
 * 邀请明细列表(邀请收益、系统赠送)
 */
public interface InvitationListView<T> {
    /**
     * The list may be null or empty. InvitationListFragment shows its empty state for both.
     */
    void showList(List<T> list);

    void showMessage(String message);
}
