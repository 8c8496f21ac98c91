/*
 * Loads the question list for the view and keeps only entries whose is_hot is 1. loadHotQuestions
 * filters each delivered batch into hotQuestions and pushes that list to the view. loadPage
 * fetches a page by id and the view's page id and hands the raw page to the view. loadKefu fetches
 * user-centre info, parses it into kefuEntity and passes it to the view on every callback.
 */
package com.dalvario.modules.dagongloan.loanmine.presenter;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.ListCallback;
import com.dalvario.callback.ListErrorCallback;
import com.dalvario.dgq.entity.EditorialEntity;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.dalvario.api.IntroduceApi;
import com.dalvario.enums.ALVActionType;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.dagongloan.loanmine.KefuQuestionView;
import com.dalvario.modules.dagongloan.model.DgdQuestionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Func:热点问题Presenter
 */

public class HotQuestionPresenter extends BaseBiz2<DgdQuestionModel> {
    private final KefuQuestionView view;
    private final IntroduceApi api;
    /**
     * Owned by this presenter and refilled in place: onPage and onSuccess rebuild it from scratch,
     * while onSuccessPage appends to it.
     */
    private final ArrayList<DgdQuestionModel> hotQuestions;
    /**
     * Holds the last parsed result, which is passed back into parseEditorial as the prior value on
     * the next callback.
     */
    private EditorialEntity kefuEntity;

    public HotQuestionPresenter(KefuQuestionView view) {
        this.view = view;
        api = new IntroduceApi();
        hotQuestions=new ArrayList<DgdQuestionModel>();
    }

    /**
     * Func:加载热点问题
     */
    public void loadHotQuestions() {
        // A refresh-type cached request; the three data callbacks filter out entries that are not
        // hot before updating the view.
        RequestListCache(LoanApi.getArticleList(),ALVActionType.onRefresh,view.getDatas(),new ListCallback<DgdQuestionModel>() {

            @Override
            public void onPage(int nextPage, List<DgdQuestionModel> models, int total) {
                // Clearing first makes a refresh replace the list rather than duplicate it. For
                // example, a batch with is_hot values 1, 0, 1, 1, 0 leaves three entries.
                hotQuestions.clear();
                for (int i=0;i<models.size();i++){
                    if (models.get(i).is_hot==1){
                        hotQuestions.add(models.get(i));
                    }
                }
                view.setDatas(hotQuestions);
                view.notifyData();
            }

            @Override
            public void onError(int type, String msg) {

            }

            @Override
            public void onSuccess(List<DgdQuestionModel> models) {
                hotQuestions.clear();
                for (int i=0;i<models.size();i++){
                    if (models.get(i).is_hot==1){
                        hotQuestions.add(models.get(i));
                    }
                }
                view.setDatas(hotQuestions);
                view.notifyData();
            }

            @Override
            public void onSuccessPage(List<DgdQuestionModel> models, int nextPage) {
                // There is no clear on this path, so the hot entries of each new batch are added
                // after those already held.
                for (int i=0;i<models.size();i++){
                    if (models.get(i).is_hot==1){
                        hotQuestions.add(models.get(i));
                    }
                }
                view.setDatas(hotQuestions);
                view.notifyData();
            }
        });
    }

    /**
     * 加载下一页问题
     */
    public void loadPage(int id) {
        // Unlike loadHotQuestions, this passes the page unfiltered to the view, calling addPage
        // before setting the data and ending the refresh with the server's total.
        RequestList(LoanApi.getArticleListByPage(id,view.getPageId()), ALVActionType.onload,view.getDatas(), new ListErrorCallback<DgdQuestionModel>() {
            @Override
            public void onPage(int nextPage, List<DgdQuestionModel> datas, int total) {
                view.addPage();
                view.setDatas(datas);
                view.completeRefresh(true, total);
                view.notifyData();
            }

            @Override
            public void onError(int state, String error_msg) {
                // Ends the load and lets the list be tapped to load the page again.
                view.completeRefresh(false, -1);
            }

        });

    }

    /**
     * 加载客服
     */
    public void loadKefu(){
        // All four callbacks do the same work, so the view can receive several updates for one
        // request, including from a failure body run through parseEditorial.
        HttpRequest.requestWithCache(ApiRequests.getUserCenterInfo(30000), new ExtendedResponseCallback() {
            @Override
            public void onProgress(int statusCode, String message, Object body) {
                kefuEntity= api.parseEditorial(body,kefuEntity);
                view.setgetKefu(kefuEntity);
            }

            @Override
            public void onFinish(int statusCode, String message, Object body) {
                kefuEntity= api.parseEditorial(body,kefuEntity);
                view.setgetKefu(kefuEntity);
            }

            @Override
            public void onSuccess(int statusCode, String message, Object body) {
                kefuEntity= api.parseEditorial(body,kefuEntity);
                view.setgetKefu(kefuEntity);
            }

            @Override
            public void onFailure(int statusCode, String message, Object body) {
                kefuEntity= api.parseEditorial(body,kefuEntity);
                view.setgetKefu(kefuEntity);
            }
        });
    }
}
