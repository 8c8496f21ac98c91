/*
 * Callbacks through which the article loader hands a help screen its category grid, hot list and
 * messages.
 */
package com.dalvario.app.Help;

import com.dalvario.app.Help.model.HelpGridModel;

import java.util.List;

/**
 *@Description:文章数据界面回调
 */
public interface ArticleView {
    void getArticleList(List<HelpGridModel> data);
    void showToast(String toast);
    void getArticleHotList(List<HelpGridModel> data);

}
