/*
 * Drives the help-center data: one request loads the category list and another loads hot questions
 * for a keyword. The two requests do not depend on each other, and nothing here orders them. Each
 * one reports success and failure to its own view method, so an error in one section goes to a
 * different message method than the other's.
 */
package com.dalvario.app.Help.biz;

import com.dalvario.app.Help.HelpDataView;
import com.dalvario.app.Help.model.Category;
import com.dalvario.app.Help.model.Question;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

public class HelpBiz extends CustomBaseBiz<HelpDataView> {
	public HelpBiz(HelpDataView mvpView) {
		super(mvpView);
	}

	/**
	 * 获取帮助中心分类列表
	 */
	public void loadHelpCategories() {
		httpRequestDetail(jrApiStores.getHelpCategory(),new OnRequestCallback(){
			@Override
			public void onSuccess(Object data,Result result) {
				// The cast is unchecked, so a wrong element type only surfaces when the view reads
				// an item.
				handleCategories((List<Category>) data,result);
			}
			public void handleCategories(List<Category> categories, Result result){
				mvpView.setHelpCategoryData(categories);
			}
			@Override
			public void onFailure(int errorCode, String errorMsg) {
				mvpView.showCategoryMsg(errorMsg);
			}
		});
	}

	/**
	 * 获取帮助中心热门问题列表
	 */
	public void loadHotQuestions(String keyword) {
		httpRequestDetail(jrApiStores.getHelpHotQuestion(keyword),new OnRequestCallback(){
			@Override
			public void onSuccess(Object data,Result result) {
				handleQuestions((List<Question>)data, result);
			}

			public void handleQuestions(List<Question> questions, Result result){
				mvpView.setHelpQuestionData(questions);
			}
			@Override
			public void onFailure(int errorCode, String errorMsg) {
				mvpView.showQuestionMsg(errorMsg);
			}
		});
	}
	
}
