/*
 * Requests the questions of one help category and passes them to a HelpCategoryView. On failure it
 * passes the error message to showMsg instead.
 */
package com.dalvario.app.Help.biz;

import com.dalvario.app.Help.HelpCategoryView;
import com.dalvario.app.Help.model.Question;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

public class CategoryBiz extends CustomBaseBiz<HelpCategoryView> {
	public CategoryBiz(HelpCategoryView mvpView) {
		super(mvpView);
	}

	/**
	 * 按分类获取问题列表
	 */
	public void loadCategoryList(final int type) {
		// The type is final so the anonymous callback could capture it, but the callback does not
		// read it.
		httpRequestDetail(jrApiStores.getCategoryList(type),new OnRequestCallback(){
			@Override
			public void onSuccess(Object data,Result result) {
				handleCategoryList((List<Question>)data,result);
			}
			public void handleCategoryList(List<Question> questionList,Result result) {
				mvpView.setCategoryList(questionList);
			}
			@Override
			public void onFailure(int errorCode, String errorMsg) {
				mvpView.showMsg(errorMsg);
			}
		});
	}

	
}
