/*
 * Loads the question list with a cached refresh request and feeds the result to the view. onPage
 * and onSuccessPage end the refresh as successful, set the models and notify. onError and
 * onSuccess only end the refresh with false and 0.
 */
package com.dalvario.modules.dagongloan.loanmine.presenter;

import android.content.Context;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.ListCallback;
import com.dalvario.enums.ALVActionType;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.dagongloan.loanmine.DgdQuestionView;
import com.dalvario.modules.dagongloan.model.DgdQuestionModel;

import java.util.List;

public class QuestionListPresenter extends BaseBiz2<DgdQuestionModel> {
    private final DgdQuestionView view;
    private final Context context;

    public QuestionListPresenter(DgdQuestionView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Func:加载常见问题
     */
    public void loadQuestions() {
        RequestListCache(LoanApi.getArticleList(),ALVActionType.onRefresh,view.getDatas(),new ListCallback<DgdQuestionModel>() {

            @Override
            public void onPage(int nextPage, List<DgdQuestionModel> models, int total) {
                // The refresh is ended before the data is set, passing total as the second
                // argument.
                view.completeRefresh(true, total);
                view.setDatas(models);
                view.notifyData();
            }
            @Override
            public void onError(int type, String msg) {
                view.completeRefresh(false, 0);
            }

            @Override
            public void onSuccess(List<DgdQuestionModel> models) {
                view.completeRefresh(false, 0);
            }

            @Override
            public void onSuccessPage(List<DgdQuestionModel> models, int nextPage) {
                // Here nextPage is passed where onPage passes total.
                view.completeRefresh(true, nextPage);
                view.setDatas(models);
                view.notifyData();
            }
        });
    }
}
