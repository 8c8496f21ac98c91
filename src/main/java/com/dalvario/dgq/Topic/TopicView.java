/*
 * Extends the paged post-list view contract with a toast message and a callback that delivers the
 * topic header details.
 */
package com.dalvario.dgq.Topic;

import com.dalvario.dgq.main.model.HuaTi;
import com.dalvario.dgq.postList.model.JjbPostDetail;
import com.dalvario.paging.PagedDataView;

public interface TopicView extends PagedDataView<JjbPostDetail> {
    void showToast(String string);
    void getHeadDate(HuaTi topic);
}
