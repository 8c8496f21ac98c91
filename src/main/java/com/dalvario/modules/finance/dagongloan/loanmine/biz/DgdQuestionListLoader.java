/*
 * Loads the question list through RequestListCache as a refresh, giving it the view's current
 * list, and turns each of the four callback outcomes into view calls. Page results set the new
 * list and redraw it; a plain success and an error both report a refresh with no data.
 */
package com.dalvario.modules.finance.dagongloan.loanmine.biz;

import android.content.Context;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.ListCallback;
import com.dalvario.enums.ALVActionType;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.dagongloan.model.DgdQuestionModel;
import com.dalvario.modules.finance.dagongloan.loanmine.DgdQuestionListView;

import java.util.List;

/**
 * 常见问题列表加载
 */

public class DgdQuestionListLoader extends BaseBiz2<DgdQuestionModel> {
    private final DgdQuestionListView view;
    private final Context context;

    public DgdQuestionListLoader(DgdQuestionListView view, final Context context) {
        this.view = view;
        this.context = context;
    }

    public void loadCache() {
        RequestListCache(LoanApi.getArticleList(), ALVActionType.onRefresh, view.getDatas(), new ListCallback<DgdQuestionModel>() {
            @Override
            public void onSuccess(List<DgdQuestionModel> datas) {
                // A plain success is reported the same way as an error: no data, with a mark of 0.
                view.completeRefresh(false, 0);
            }

            @Override
            public void onPage(int total, List<DgdQuestionModel> datas, int endMark) {
                // Unlike DgdQuestionBiz, this reports completion before the list is replaced and
                // redrawn.
                view.completeRefresh(true, endMark);
                view.setDatas(datas);
                view.notifyData();
            }

            @Override
            public void onSuccessPage(List<DgdQuestionModel> datas, int total) {
                // Here the total count, not an end mark, goes into completeRefresh's second
                // argument.
                view.completeRefresh(true, total);
                view.setDatas(datas);
                view.notifyData();
            }

            @Override
            public void onError(int code, String msg) {
                view.completeRefresh(false, 0);
            }
        });
    }
}
