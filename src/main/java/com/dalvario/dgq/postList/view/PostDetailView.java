/*
 * Paged view of JjbPostDetail entries that can also show a detail message.
 */
package com.dalvario.dgq.postList.view;

import com.dalvario.dgq.postList.model.JjbPostDetail;
import com.dalvario.paging.PagedDataView;

public interface PostDetailView extends PagedDataView<JjbPostDetail> {

	void showDetailMessage(String msg);

}
