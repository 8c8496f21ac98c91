/*
 * Loads an article's comments page by page into a list owned by the caller. It then tells a
 * ListRefreshView to redraw, end its refresh state and record the end mark from the response.
 */
package com.dalvario.app.Help.biz;

import com.dalvario.app.Help.ListRefreshView;
import com.dalvario.app.Help.model.HelpGridModel;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

public class ArticleCommentBiz extends CustomBaseBiz<ListRefreshView> {

	public ArticleCommentBiz(ListRefreshView mvpView) {
		super(mvpView);
	}
	/**
	 * 文章评论列表，每页10条
	 */
	public void loadComments(final List<HelpGridModel> items, final int page, int id) {
		// The page size is fixed at 10 here; callers only choose the page number and article id.
		httpRequestDetail(jjbApiStores.getArticleCommentList(id, page, 10),new OnRequestCallback(){
			@Override
			public void onSuccess(Object data,Result result) {
				handleComments((List<HelpGridModel>)data, result);
			}

			public void handleComments(List<HelpGridModel> list,Result result){
				// Page 1 means a fresh load, so earlier items are dropped; later pages append. For
				// example, loading page 1 and then page 2 leaves up to 20 items.
				if (page == 1)
					items.clear();
				items.addAll(list);
				mvpView.notifyDataSetChanged();
				mvpView.completeRefresh(true);//加载完数据成功
				// The end mark is read from the response wrapper rather than from the list.
				mvpView.setEndMark(result.getEndMark());
			}

			// On failure the refresh state is completed as unsuccessful.
			@Override
			public void onFailure(int errorCode, String errorMsg) {
				mvpView.completeRefresh(false);
			}
		});
	}
}
