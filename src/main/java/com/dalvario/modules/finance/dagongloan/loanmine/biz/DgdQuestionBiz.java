/*
 * Requests one page of questions for a DgdQuestionView and feeds the result back through the
 * view's paging callbacks. A successful response is cast to a model list and handed to handlePage;
 * a failure only reports a refresh with no data.
 */
package com.dalvario.modules.finance.dagongloan.loanmine.biz;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.dalvario.api.IntroduceApi;
import com.dalvario.modules.dagongloan.model.DgdQuestionModel;
import com.dalvario.modules.finance.dagongloan.loanmine.DgdQuestionView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.ArrayList;
import java.util.List;

public class DgdQuestionBiz extends CustomBaseBiz<DgdQuestionView> {
    private final IntroduceApi api = new IntroduceApi();
    private final ArrayList<DgdQuestionModel> datas = new ArrayList<>();

    public DgdQuestionBiz(DgdQuestionView view) {
        super(view);
    }

    public void loadQuestions(final int page) {
        // The second argument comes from the view's getPageId, so the request depends on what the
        // view returns there.
        httpRequestDetail(jrApiStores.getDgdQuestInfo2(page, mvpView.getPageId(), 10), new OnRequestCallback() {
            @Override
            public void onSuccess(Object data, Result result) {
                handlePage((List<DgdQuestionModel>) data, result);
            }

            // A failure ends the load and lets the list be tapped to load the page again; the
            // rows already shown stay.
            @Override
            public void onFailure(int code, String msg) {
                mvpView.completeRefresh(false, -1);
            }

            // setDatas replaces the view's list with this page rather than adding to it.
            // notifyData comes last so the adapter redraws after the list and paging state are
            // set.
            public void handlePage(List<DgdQuestionModel> datas, Result result) {
                mvpView.addPage();
                mvpView.setDatas(datas);
                mvpView.completeRefresh(true, result.getEndMark());
                mvpView.notifyData();
            }
        });
    }
}
