/*
 * Fetches article lists for an ArticleView through the inherited httpRequestDetail helper, once
 * for the full list and once for the hot list. Each request gets its own callback, which casts the
 * returned data to a list of HelpGridModel and hands it to the matching view method. A failure in
 * either request is shown as a toast with the error message.
 */
package com.dalvario.app.Help.biz;

import com.dalvario.app.Help.ArticleView;
import com.dalvario.app.Help.model.HelpGridModel;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

public class ArticleBiz extends CustomBaseBiz<ArticleView> {
	public ArticleBiz(ArticleView mvpView) {
		super(mvpView);
	}

	/**
	 * 资讯列表
	 */
	public void loadArticleList() {
		httpRequestDetail(jjbApiStores.getArticleList(),new OnRequestCallback(){
			@Override
			public void onSuccess(Object data,Result result) {
				// The cast is unchecked, so elements that are not HelpGridModel only fail where
				// the view reads them.
				handleArticleList((List<HelpGridModel>)data,result);
			}
			public void handleArticleList(List<HelpGridModel> articleList,Result result) {
				mvpView.getArticleList(articleList);
			}
			@Override
			public void onFailure(int errorCode, String errorMsg) {
				mvpView.showToast(errorMsg);
			}
		});
	}
	
    /**
     * 热门资讯
     */
	public void loadArticleHotList() {
		httpRequestDetail(jjbApiStores.getArticleHotList(),new OnRequestCallback(){
			@Override
			public void onSuccess(Object data,Result result) {
				handleArticleHotList((List<HelpGridModel>)data,result);
			}
			public void handleArticleHotList(List<HelpGridModel> hLists,Result result) {
				mvpView.getArticleHotList(hLists);
			}
			@Override
			public void onFailure(int errorCode, String errorMsg) {
				mvpView.showToast(errorMsg);
			}
		});
	}

}
