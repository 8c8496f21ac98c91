/*
 * Loads pages of AboutMine entries from the server for an AboutMineView and pushes the results
 * into that view. Building the object resets the "good" counter through recordNumber. The view
 * supplies the page id for each request. On success the view's data is cleared on refresh and
 * appended otherwise, and the page is advanced only when items arrive. A failed request leaves the
 * data and the page untouched.
 */
package com.dalvario.dgq.aboutMe.biz;

import android.content.Context;

import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.aboutMe.model.AboutMine;
import com.dalvario.dgq.aboutMe.view.AboutMineView;
import com.dalvario.dgq.dao.FriendDao;
import com.dalvario.dgq.dao.NumberDao;
import com.dalvario.dgq.dao.impl.FriendDaoI;
import com.dalvario.dgq.dao.impl.RecordNumberDaoI;
import com.dalvario.enums.ALVActionType;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

public class AboutMineBiz extends CustomBaseBiz<AboutMineView> {
    private final NumberDao recordNumberDao;
    private final FriendDao friendDao;
    private AboutMineView view;

    public AboutMineBiz(AboutMineView view, Context context) {
        super(view);
        this.view = view;
        recordNumberDao = new RecordNumberDaoI(context);
        friendDao = new FriendDaoI(context);
        // Runs once per construction, so the counter is reset each time the screen creates its
        // biz.
        recordNumber();
    }


    public void loadList(final ALVActionType type) {
        // The page comes from view.getPageId(), which the view resets on refresh and advances
        // through addPage.
        httpRequestDetail(dgqApiStores.getApiParamAgreeMine(view.getPageId()), new OnRequestCallback<List<AboutMine>>() {
            @Override
            public void onSuccess(List<AboutMine> s, Result result) {
                handleResult(s, result);
            }


            public void handleResult(List<AboutMine> s, Result result) {
                // Runs on every successful response before any view update, whether or not the
                // returned list is empty.
                friendDao.updateReadStatus(BaseApp.userBaseInfos.uid,-300, 0);
                view.completeRefresh(true, result.getEndMark());
                if (type == ALVActionType.onRefresh) {
                    view.clearDatas();
                }
                // An empty load-more result changes nothing and does not advance the page, so the
                // next load asks for the same page again.
                if (s == null || s.size() == 0) {
                    if (type == ALVActionType.onRefresh) {
                        view.setEmptyView();
                        view.notifyData();
                    }
                } else {
                    view.setDatas(s);
                    view.notifyData();
                    view.addPage();
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                // A failure reports false with end mark 0 and keeps the current data and page.
                view.completeRefresh(false, 0);
            }
        });

    }

    private void recordNumber() {
        recordNumberDao.updateNumber("good", BaseApp.userBaseInfos.uid, 0);
    }

}
